/*
 * Offer-wall and points helper. showOffers launches MiApiActivity with Bota's URL parameters,
 * showpoints reports the balance cached in SharedPreferences, and the award and spend calls send
 * the amount to the server on a new thread. A success reply overwrites the cached balance with the
 * server's point value and notifies the listener; a null, refused or unparsable reply is reported
 * as a failure. The context, the URL parameters and the notifier are static, so the newest
 * constructor's context and the newest caller's notifier serve every later callback.
 */
package com.rentenix.sanguokill.hd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MiApiOffers {
	static Context context;
	static String oconnectURLParams;
	public static MiApiNotifier miapiNotifier;

	String pointsToSpend = null, pointsToAward=null;

	/**
	 * this.context assigns the static field, so all instances share the newest context. The URL
	 * parameters for point changes are captured once here, while showOffers fetches fresh ones on
	 * each call.
	 */
	public MiApiOffers(Context context) {
		this.context = context;
		Intent i=new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		oconnectURLParams = Bota.getURLParams();
	}

	public void showOffers(MiApiNotifier qmNotifier) {
		miapiNotifier = qmNotifier;
		Intent intent = new Intent(context, MiApiActivity.class);
		// NEW_TASK lets the activity start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("URL_PARAMS", Bota.getURLParams());
		if(MiApiConnect.wlst){
			context.startActivity(intent);
		}
	}

	public void showpoints(MiApiNotifier qmNotifier) {
		miapiNotifier = qmNotifier;
		Thread getPointsThread = new Thread(new Runnable() {
			public void run() {
				// Reads the cached balance without contacting the server; the value is 0 when none
				// has been stored.
				SharedPreferences pointsPreferences = context.getSharedPreferences("miapiPointsPrefrences", Context.MODE_PRIVATE);
				miapiNotifier.getUpdatePoints(pointsPreferences.getInt("miapiOfferPoints", 0));
			}			
		});
		getPointsThread.start();
	}


	/**
	 * Expects JSON with a state string and a data field that holds a JSON string with an int
	 * point. Example: state success and point 120 stores 120 and reports it. data is parsed before
	 * state is checked, so an error reply without data throws, is logged, and returns false.
	 */
	final synchronized boolean handleGetPointsResponse(String responseText) {
		try {
			JSONObject responseData = new JSONObject(responseText);
			String state = responseData.getString("state");
			JSONObject datachild = new JSONObject(responseData.getString("data"));
			if (state.equalsIgnoreCase("success")) {
				int point=datachild.getInt("point");

				SharedPreferences pointsPreferences = context.getSharedPreferences("miapiPointsPrefrences", Context.MODE_PRIVATE);
				int currentPoints = pointsPreferences.getInt("miapiOfferPoints", 0);

				// The server's figure replaces the cached balance outright; the value read just
				// before has no effect.
				currentPoints = point;
				SharedPreferences.Editor editor = pointsPreferences.edit();
				editor.putInt("miapiOfferPoints", currentPoints);
				editor.commit();

				miapiNotifier.getUpdatePoints(currentPoints);

				return true;
			} else if (state.equalsIgnoreCase("error")) {
				Log.i("miapi积分处理", "积分处理失败，未被服务器接受");
			}
		} catch (JSONException jsonException) {
			Log.i("qm", "1005");
		}
		return false;
	}


	public static int showpoints(){
		return 0;
	}
	
	public void awardQmMiPoints(MiApiNotifier qmNotifier, int points) {
		miapiNotifier = qmNotifier;
		// Zero or negative amounts are ignored and produce no callback.
		if (points > 0) {
			pointsToAward = "" + points;
			Thread t = new Thread(new Runnable() {
				public void run() {
					changePoints("award", pointsToAward);
				}
			});
			t.start();
		}
	}
	
	public void spendQmMiPoints(MiApiNotifier qmNotifier, int points) {
		miapiNotifier = qmNotifier;
		if (points > 0) {
			pointsToSpend = "" + points;
			SharedPreferences pointsPreferences = context.getSharedPreferences("miapiPointsPrefrences", Context.MODE_PRIVATE);
			int currentPoints = pointsPreferences.getInt("miapiOfferPoints", 0);
			Thread t = new Thread(new Runnable() {
				public void run() {
					changePoints("spend", pointsToSpend);
				}
			});
			t.start();
		}
	}

	/**
	 * Asks the wall server to award or spend the points and hands its reply on: the notifier hears
	 * the new balance, or the failure when the server refuses or cannot be reached.
	 */
	private void changePoints(String action, String points) {
		String reply = Bsce.connectToURL("http://api.offerwall.example/api/sdk/wallboard/points/" + action + "?",
				oconnectURLParams + "&points=" + points);
		if (reply == null || !handleGetPointsResponse(reply)) {
			miapiNotifier.getUpdatePointsFailed(action + " " + points);
		}
	}

	public void checkUpdate() {
		Thread t = new Thread(new Runnable() {
			public void run() {
			}
		});
		t.start();
	}
	
	protected void upDateApp(String upmesg, int newVerCode, String myver, final String url) {
        // Looper.prepare throws if the calling thread already has a Looper, so this must run on a
        // thread that has none.
        Looper.prepare();

	}
	
}
