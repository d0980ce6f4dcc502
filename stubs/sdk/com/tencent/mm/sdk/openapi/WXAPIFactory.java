// Stand-in for the WeChat SDK's API factory. The WeChat app is not installed unless a test's own call to
// setInstalled(true) installs it. Installed, it supports timeline shares, keeps each request it is sent
// (requests()) and replies the way the app does: it starts the calling app's <package>.wxapi.WXEntryActivity
// with the reply (code 0, the request's transaction) in the extras, which handleIntent turns back into a
// BaseResp for the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory
{
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final int TIMELINE_API = 0x21020001;
	private static boolean installed = false;
	private static final List<BaseReq> requests = Collections.synchronizedList(new ArrayList<BaseReq>());

	/** Tests only. */
	public static void setInstalled(boolean installed)
	{
		WXAPIFactory.installed = installed;
	}

	/** The requests the installed app was sent, oldest first. */
	public static List<BaseReq> requests()
	{
		return requests;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature)
	{
		return new IWXAPI() {
			private String registeredId = appId;

			public boolean registerApp(String id) {
				registeredId = id;
				return installed;
			}

			public int getWXAppSupportAPI() {
				return installed ? TIMELINE_API : 0;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			public boolean openWXApp() {
				if (!installed) {
					return false;
				}
				try {
					context.startActivity(new Intent(Intent.ACTION_MAIN).setPackage(WECHAT_PACKAGE)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				requests.add(req);
				String pkg = context.getPackageName();
				Intent reply = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
				reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				reply.putExtra("wx_errCode", 0);
				reply.putExtra("wx_transaction", req.transaction);
				context.startActivity(reply);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("wx_errCode")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("wx_errCode", -1);
				resp.errStr = intent.getStringExtra("wx_errStr");
				resp.transaction = intent.getStringExtra("wx_transaction");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
