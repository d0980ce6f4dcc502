/*
 * Base layout for ad content: a vertical stack with a right-aligned close button on top and one
 * subclass view below. The button does nothing until setOnCloseListener assigns an action. The
 * advert id and payload are plain holders for callers.
 */
package c.o.a.d.y.ad.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import c.o.a.d.y.ad.model.AdInfo;

/**
 * 广告内容视图：上面一条工具栏（关闭按钮），下面是子类的内容
 */
public abstract class AdContent extends LinearLayout {
	private final Button toolsBar;
	private String advertId;
	private AdInfo payload;

	protected AdContent(Context context) {
		super(context);
		setOrientation(VERTICAL);
		toolsBar = new Button(context);
		toolsBar.setText("关闭");
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		addView(toolsBar, params);
	}

	/** 子类的内容占满工具栏下面的空间 */
	protected final void addContent(View content) {
		// A height of 0 with weight 1 makes the content take all the space left after the button.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public String getAdvertId() {
		return advertId;
	}

	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	/** 显示着的广告；落地页里没有 */
	public AdInfo getPayload() {
		return payload;
	}

	public void setPayload(AdInfo payload) {
		this.payload = payload;
	}

	public void setVisible(boolean visible) {
		// Uses GONE rather than INVISIBLE, so a hidden view gives up its space.
		setVisibility(visible ? VISIBLE : GONE);
	}

	public void hideToolsBar() {
		// With the button GONE, the content takes its space.
		toolsBar.setVisibility(GONE);
	}

	public void setOnCloseListener(OnClickListener listener) {
		// Replaces any earlier listener; null removes the click action.
		toolsBar.setOnClickListener(listener);
	}
}
