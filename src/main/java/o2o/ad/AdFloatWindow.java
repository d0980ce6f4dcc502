/*
 * A vertical panel with a bold white title over white body text, on a translucent black
 * background. Tapping anywhere on it calls AdFloatWindowManager.dismissFloatWindow with the
 * context and listener it was built with.
 */
package o2o.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.o.a.d.y.ad.listener.FloatWindowListener;

/**
 * AdFloatWindowManager 显示的浮动窗口：标题和内容，点一下关闭
 */
public class AdFloatWindow extends LinearLayout {
	/** 窗口大小（像素），创建时按屏幕密度定 */
	public static int width;
	public static int height;
	private final TextView title;
	private final TextView content;

	public AdFloatWindow(final Context context, final FloatWindowListener listener) {
		super(context);
		// Every construction rewrites the shared static size, and the last window built sets it
		// for all. At density 2.0 the size becomes 400 by 160 pixels; at density 1.5 it becomes
		// 300 by 120.
		float density = getResources().getDisplayMetrics().density;
		width = (int) (200 * density);
		height = (int) (80 * density);
		setOrientation(VERTICAL);
		setBackgroundColor(0xCC000000);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		addView(title);
		content = new TextView(context);
		content.setTextColor(Color.WHITE);
		addView(content);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AdFloatWindowManager.dismissFloatWindow(context, listener);
			}
		});
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setContent(String text) {
		content.setText(text);
	}
}
