/*
 * Keeps a points balance mirrored from the server. spendPoints and refresh both send a request
 * through AdClient, and any reply that carries a balance is stored in AdClient's settings and then
 * pushed to every registered listener. getBalance only reads that stored copy, so it returns 0
 * until the first such reply arrives.
 */
package net.lorravik.tools.os;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.content.Context;

import net.lorravik.tools.AdClient;

/**
 * 积分管理：余额以服务器为准，保存在本地，变化时告诉每个监听者
 */
public class PointsManager {

	private static PointsManager instance;

	private final List<PointsListener> listeners = new ArrayList<PointsListener>();

	/**
	 * AdClient.getInstance runs on every call, before the singleton is created or returned.
	 */
	public static synchronized PointsManager getInstance(Context context) {
		AdClient.getInstance(context);
		if (instance == null) {
			instance = new PointsManager();
		}
		return instance;
	}

	public void addListener(PointsListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** 最近一次从服务器得到的余额 */
	public int getBalance() {
		return AdClient.settings().getInt("balance", 0);
	}

	/** 消费积分；余额不足时服务器不扣 */
	public void spendPoints(int points) {
		request("/spend", "points=" + points);
	}

	/** 向服务器查询余额 */
	public void refresh() {
		request("/points", "");
	}

	private void request(String path, String query) {
		AdClient.get(path, query, new AdClient.Reply() {
			@Override
			public void onReply(JSONObject json) {
				// A null reply, or one without a balance key, changes nothing and notifies no one.
				// The value is committed before the listeners run, so getBalance called inside
				// onPointsChanged already returns it.
				if (json != null && json.has("balance")) {
					int balance = json.optInt("balance");
					AdClient.settings().edit().putInt("balance", balance).commit();
					for (PointsListener listener : listeners) {
						listener.onPointsChanged(balance);
					}
				}
			}
		});
	}
}
