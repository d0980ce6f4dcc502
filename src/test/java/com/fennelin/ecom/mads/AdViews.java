package com.fennelin.ecom.mads;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Finds the views an ad shows, and the link in a page's HTML, as a user would tap it. */
final class AdViews {

	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup && !(root instanceof WebView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	static String link(WebView page) {
		Matcher m = Pattern.compile("href='([^']*)'").matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
		m.find();
		return m.group(1);
	}
}
