package net.lorravik.tools.core.util.text;

import android.text.TextUtils;

public class TextUtils2 {

	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}
}
