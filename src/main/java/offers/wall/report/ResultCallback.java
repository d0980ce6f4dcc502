/*
 * Called only for an HTTP 200 reply; failures give no callback.
 */
package offers.wall.report;

/**
 * 事件上报成功后回调（在上报线程）
 */
public interface ResultCallback {

	void onComplete();
}
