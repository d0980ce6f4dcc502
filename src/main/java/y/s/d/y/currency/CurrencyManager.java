/*
 * Keeps the point balance and currency name in private preferences behind a single instance.
 * addPoints and subPoints are synchronized, so each read-modify-write of the balance runs alone.
 * Both store through setPoints, which commits and then reports the new balance to the change
 * listener. addPoints afterwards reports the amount added to the listener held by OfferWalls.
 */
package y.s.d.y.currency;

import android.content.Context;
import android.content.SharedPreferences;

import y.s.d.y.EarnPointsListener;
import y.s.d.y.OfferWalls;

/**
 * 本地保存的积分余额和积分名称；余额变化时通知 PointsChangeListener，增加积分时通知 EarnPointsListener
 */
public class CurrencyManager {

	private static CurrencyManager instance;

	private final SharedPreferences prefs;

	private PointsChangeListener pointsChangeListener;

	private CurrencyManager(Context context) {
		prefs = context.getSharedPreferences("ysdy_currency", Context.MODE_PRIVATE);
	}

	public static synchronized CurrencyManager getInstance(Context context) {
		if (instance == null) {
			instance = new CurrencyManager(context.getApplicationContext());
		}
		return instance;
	}

	public String getCurrencyName() {
		return prefs.getString("name", "积分");
	}

	public void setCurrencyName(String name) {
		prefs.edit().putString("name", name).commit();
	}

	public int getPoints() {
		return prefs.getInt("points", 0);
	}

	/**
	 * @return 是否增加了积分（须为正数）
	 */
	public synchronized boolean addPoints(int points) {
		if (points <= 0) {
			return false;
		}
		setPoints(getPoints() + points);
		EarnPointsListener listener = OfferWalls.getEarnPointsListener();
		if (listener != null) {
			listener.onEarnPoints(points);
		}
		return true;
	}

	/**
	 * @return 是否扣除了积分（须为正数且不超过余额）
	 */
	public synchronized boolean subPoints(int points) {
		// Non-positive amounts and amounts above the balance are refused. With 10 points,
		// subPoints(15) returns false and leaves 10, while subPoints(10) leaves 0.
		if (points <= 0 || points > getPoints()) {
			return false;
		}
		setPoints(getPoints() - points);
		return true;
	}

	private void setPoints(int points) {
		// The listener runs on the calling thread, only after the new value is written.
		prefs.edit().putInt("points", points).commit();
		if (pointsChangeListener != null) {
			pointsChangeListener.onPointsChanged(points);
		}
	}

	public void setPointsChangeListener(PointsChangeListener listener) {
		pointsChangeListener = listener;
	}

	public void removePointsChangeListener() {
		pointsChangeListener = null;
	}
}
