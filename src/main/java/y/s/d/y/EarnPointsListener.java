/*
 * Callback told how many points were just added to the balance.
 */
package y.s.d.y;

/**
 * 赚到积分时的回调
 */
public interface EarnPointsListener {

	void onEarnPoints(int points);
}
