/*
 * Receives the point count each time the wall page awards points.
 */
package offers.wall.listener;

/**
 * 积分墙页面发放积分时回调
 */
public interface WallListener {

	void awardPoints(int points);
}
