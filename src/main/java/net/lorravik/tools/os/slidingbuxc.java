package net.lorravik.tools.os;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.content.Context;

import net.lorravik.tools.slidingafxc;

/**
 * 积分管理：余额以服务器为准，保存在本地，变化时告诉每个监听者
 */
public class slidingbuxc {

	private static slidingbuxc instance;

	private final List<slidingbsxc> listeners = new ArrayList<slidingbsxc>();

	public static synchronized slidingbuxc getInstance(Context context) {
		slidingafxc.getInstance(context);
		if (instance == null) {
			instance = new slidingbuxc();
		}
		return instance;
	}

	public void sligcsd(slidingbsxc listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** 最近一次从服务器得到的余额 */
	public int sligbsd() {
		return slidingafxc.settings().getInt("balance", 0);
	}

	/** 消费积分；余额不足时服务器不扣 */
	public void sligwsd(int points) {
		request("/spend", "points=" + points);
	}

	/** 向服务器查询余额 */
	public void refresh() {
		request("/points", "");
	}

	private void request(String path, String query) {
		slidingafxc.get(path, query, new slidingafxc.Reply() {
			@Override
			public void onReply(JSONObject json) {
				if (json != null && json.has("balance")) {
					int balance = json.optInt("balance");
					slidingafxc.settings().edit().putInt("balance", balance).commit();
					for (slidingbsxc listener : listeners) {
						listener.slifwsd(balance);
					}
				}
			}
		});
	}
}
