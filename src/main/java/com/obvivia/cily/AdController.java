/*
 * Writes display settings into PrefsStore under fixed keys. Each boolean becomes 1 or 0, so every
 * setting is stored as an int.
 */
package com.obvivia.cily;

import android.content.Context;

import com.obvivia.cily.prefs.PrefsStore;

/**
 * Keeps the display settings that AdSdk's static setters pass on.
 */
public class AdController {

	private static AdController instance;

	/**
	 * The instance is created on the first call and holds no state, because every value lives in
	 * PrefsStore.
	 */
	public static AdController getInstance() {
		if (instance == null) {
			instance = new AdController();
		}
		return instance;
	}

	public void setDlm(int dlm, Context context) {
		PrefsStore.putValue(context, "dlm", dlm);
	}

	public void setShowcst(boolean state, Context context) {
		PrefsStore.putValue(context, "showcst", state ? 1 : 0);
	}

	public void setAffirmagain(boolean state, Context context) {
		PrefsStore.putValue(context, "affirmagain", state ? 1 : 0);
	}

	public void setHInstallApp(boolean state, Context context) {
		PrefsStore.putValue(context, "hinstallapp", state ? 1 : 0);
	}

	/**
	 * Unlike the boolean setters, this one stores whatever int it is given.
	 */
	public void setZoclbtn(int state, Context context) {
		PrefsStore.putValue(context, "zoclbtn", state);
	}

	public void setAutoC(boolean state, Context context) {
		PrefsStore.putValue(context, "autoc", state ? 1 : 0);
	}
}
