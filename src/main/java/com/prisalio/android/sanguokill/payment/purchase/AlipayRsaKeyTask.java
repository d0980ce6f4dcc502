/*
 * Fetches Alipay partner and key settings from a payment server on a background thread and writes
 * them into the static PartnerConfig fields. Then, on the UI thread, it dismisses the progress
 * dialog and asks the Alipay handle to request the purchase. That request runs whether or not the
 * fetch worked, so a failed call leaves the purchase using whatever PartnerConfig already held.
 */
package com.prisalio.android.sanguokill.payment.purchase;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.alipay.pay.PartnerConfig;
import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayRsaKeyTask extends AsyncTask<Void, Void, Void> {
    final AlixpayPruchaseHandle handle;
    final ProgressDialog dialog;

	AlipayRsaKeyTask(AlixpayPruchaseHandle alixpayPruchaseHandle, ProgressDialog dialog) {
		this.handle = alixpayPruchaseHandle;
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		String url = "http://api.payment.example:9090/sanguokill/alipay/getRsaKey.action";
		// The POST body is the literal "1&0&" followed by the native version code, so version code
		// 12 gives "1&0&12".
		String param = "1&0&"+AndroidSanGuoKillUtil.nativeGetVersionCode();
		String methodName = null;
		String ret = AndroidSanGuoKillUtil.sendPostRequest(url,methodName,param);
		if(ret != null && ret.length() > 0) {
			try {
				JSONObject jsonResult = new JSONObject(ret);
				// Only a reply with code 1 and a data object changes PartnerConfig. All four
				// values are read before any is assigned, so a missing key throws JSONException
				// before any assignment and leaves every field unchanged.
				if(jsonResult.getInt("code") == 1) {
					JSONObject data = jsonResult.getJSONObject("data");
					if(data != null) {
						String partner = data.getString("partner");
						String seller = data.getString("seller");
					    String rsaPrivate = data.getString("rsaPrivate");
					    String rsaPublic = data.getString("rsaAlipayPublic");
						
					    PartnerConfig.PARTNER = partner;  
					    PartnerConfig.SELLER = seller; 
					    PartnerConfig.RSA_PRIVATE = rsaPrivate;
					    PartnerConfig.RSA_ALIPAY_PUBLIC = rsaPublic;
					 
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	protected void onCancelled() {
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground, so dismissing the dialog and starting the
		// purchase happen off the background thread.
		this.finishAndRequestPurchase(result);
	}
	
	protected void finishAndRequestPurchase(Void result) {
		dialog.dismiss();

		this.handle.requestPruchase();
	}

}
