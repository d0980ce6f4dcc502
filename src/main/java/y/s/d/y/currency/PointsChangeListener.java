/*
 * Callback receiving the new balance each time it is stored.
 */
package y.s.d.y.currency;

/**
 * 积分余额变化时的回调
 */
public interface PointsChangeListener {

	void onPointsChanged(int points);
}
