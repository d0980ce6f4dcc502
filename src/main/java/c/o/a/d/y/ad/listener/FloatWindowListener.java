/*
 * A single no-argument callback that implementers handle once the window is gone.
 */
package c.o.a.d.y.ad.listener;

/**
 * 浮动窗口被关闭时回调
 */
public interface FloatWindowListener {
	void onDismiss();
}
