/*
 * A single callback that receives the new points balance as an int.
 */
package net.lorravik.tools.os;

/**
 * 积分余额变化的监听
 */
public interface PointsListener {

	void onPointsChanged(int points);
}
