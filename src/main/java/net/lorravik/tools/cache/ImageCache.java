/*
 * Loads bitmaps through BitmapLoader and lazily caches string settings from SettingsReader in
 * static fields. The four bitmap methods each make one loader call inside a try block and return
 * null if it throws. The primary and secondary variants use the public URL fields when those are
 * set, and otherwise make the same call as the default loader. Each getCached method reads its
 * setting only while its field is null or empty, stores the result and returns it, so later calls
 * reuse the stored value. All state is static and shared by every caller, and primaryUrl or
 * secondaryUrl must be assigned before the matching load for it to take effect.
 */
package net.lorravik.tools.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import net.lorravik.tools.core.util.image.BitmapLoader;
import net.lorravik.tools.core.data.prefs.SettingsReader;

public class ImageCache {
	/**
	 * Backing field for getCachedC, null until the first read. An empty value counts as unread, so
	 * the next getter call reads again. Each cached field below follows the same rule with its own
	 * getter.
	 */
	private static String cachedC = null;

	private static String cachedD = null;

	private static String cachedE = null;

	private static String cachedF = null;

	private static String cachedG = null;

	private static String cachedH = null;

	private static String cachedI = null;

	private static String cachedJ = null;

	private static String cachedK = null;

	private static String cachedL = null;

	private static String cachedM = null;

	private static String cachedN = null;

	private static String cachedO = null;

	private static String cachedP = null;

	private static String cachedQ = null;

	private static String cachedR = null;

	private static String cachedS = null;

	private static String cachedT = null;

	private static String cachedU = null;

	/**
	 * Read by loadPrimaryBitmap on every call, so a later assignment changes only subsequent loads
	 * and not bitmaps already returned.
	 */
	public static String primaryUrl = null;

	/**
	 * Plays the same role for loadSecondaryBitmap.
	 */
	public static String secondaryUrl = null;

	/**
	 * Returns null instead of propagating if BitmapLoader throws any Exception, so callers must
	 * handle a null Bitmap.
	 */
	public static Bitmap loadDefaultBitmap() {

		Bitmap bitmap = null;
		try {
			bitmap = BitmapLoader.load("");
		} catch (Exception ex) {
		}
		return bitmap;
	}

	/**
	 * Makes the same loader call and returns null on exception, like loadDefaultBitmap.
	 */
	public static Bitmap loadFallbackBitmap() {

		Bitmap bitmap = null;
		try {
			bitmap = BitmapLoader.load("");
		} catch (Exception ex) {
		}
		return bitmap;
	}

	public static Bitmap loadPrimaryBitmap() {

		Bitmap bitmap = null;
		try {
			// TextUtils.isEmpty treats null and empty alike. For example, with primaryUrl left
			// null the default call runs, and with a non-empty URL that URL is loaded.
			bitmap = (TextUtils.isEmpty(primaryUrl))? BitmapLoader.load(""): BitmapLoader.load(primaryUrl);
		} catch (Exception ex) {
		}
		return bitmap;
	}

	public static Bitmap loadSecondaryBitmap() {

		Bitmap bitmap = null;
		try {
			// Chooses between the default call and secondaryUrl in the same way as
			// loadPrimaryBitmap.
			bitmap = (TextUtils.isEmpty(secondaryUrl))? BitmapLoader.load(""): BitmapLoader.load(secondaryUrl);
		} catch (Exception ex) {
		}
		return bitmap;
	}

	/**
	 * The first call reads and stores the setting. A null or empty read result is stored too, so
	 * the read repeats on every call until a non-empty value arrives.
	 */
	public static String getCachedC() {

		String result = null;
		try {
			if (cachedC == null || cachedC.equals("")) {
				// If this read throws, the field keeps its previous value. The catch below takes
				// any Throwable, including Errors, and the method returns null because result is
				// assigned only after this step.
				cachedC = SettingsReader.read("","");
			}
			result = cachedC;
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Uses the same lazy read and null-on-failure pattern as getCachedC, backed by cachedD.
	 */
	public static String getCachedD() {

		String result = null;
		try {
			if (cachedD == null || cachedD.equals("")) {
				cachedD = SettingsReader.read("","");
			}
			result = cachedD;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedE() {

		String result = null;
		try {
			if (cachedE == null || cachedE.equals("")) {
				cachedE = SettingsReader.read("","");
			}
			result = cachedE;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedF() {

		String result = null;
		try {
			if (cachedF == null || cachedF.equals("")) {
				cachedF = SettingsReader.read("","");
			}
			result = cachedF;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedG() {

		String result = null;
		try {
			if (cachedG == null || cachedG.equals("")) {
				cachedG = SettingsReader.read("","");
			}
			result = cachedG;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedH() {

		String result = null;
		try {
			if (cachedH == null || cachedH.equals("")) {
				cachedH = SettingsReader.read("","");
			}
			result = cachedH;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedI() {

		String result = null;
		try {
			if (cachedI == null || cachedI.equals("")) {
				cachedI = SettingsReader.read("","");
			}
			result = cachedI;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedJ() {

		String result = null;
		try {
			if (cachedJ == null || cachedJ.equals("")) {
				cachedJ = SettingsReader.read("","");
			}
			result = cachedJ;
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Uses the same pattern, backed by cachedK, and shares no state with the other getters.
	 */
	public static String getCachedK() {

		String result = null;
		try {
			if (cachedK == null || cachedK.equals("")) {
				cachedK = SettingsReader.read("","");
			}
			result = cachedK;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedL() {

		String result = null;
		try {
			if (cachedL == null || cachedL.equals("")) {
				cachedL = SettingsReader.read("","");
			}
			result = cachedL;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedM() {

		String result = null;
		try {
			if (cachedM == null || cachedM.equals("")) {
				cachedM = SettingsReader.read("","");
			}
			result = cachedM;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedN() {

		String result = null;
		try {
			if (cachedN == null || cachedN.equals("")) {
				cachedN = SettingsReader.read("","");
			}
			result = cachedN;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedO() {

		String result = null;
		try {
			if (cachedO == null || cachedO.equals("")) {
				cachedO = SettingsReader.read("","");
			}
			result = cachedO;
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Uses the same pattern, backed by cachedP.
	 */
	public static String getCachedP() {

		String result = null;
		try {
			if (cachedP == null || cachedP.equals("")) {
				cachedP = SettingsReader.read("","");
			}
			result = cachedP;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedQ() {

		String result = null;
		try {
			if (cachedQ == null || cachedQ.equals("")) {
				cachedQ = SettingsReader.read("","");
			}
			result = cachedQ;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedR() {

		String result = null;
		try {
			if (cachedR == null || cachedR.equals("")) {
				cachedR = SettingsReader.read("","");
			}
			result = cachedR;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedS() {

		String result = null;
		try {
			if (cachedS == null || cachedS.equals("")) {
				cachedS = SettingsReader.read("","");
			}
			result = cachedS;
		} catch (Throwable e) {
		}
		return result;
	}

	public static String getCachedT() {

		String result = null;
		try {
			if (cachedT == null || cachedT.equals("")) {
				cachedT = SettingsReader.read("","");
			}
			result = cachedT;
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Uses the same pattern, backed by cachedU. Adding another cached value needs both a field and
	 * a getter written this way.
	 */
	public static String getCachedU() {

		String result = null;
		try {
			if (cachedU == null || cachedU.equals("")) {
				cachedU = SettingsReader.read("","");
			}
			result = cachedU;
		} catch (Throwable e) {
		}
		return result;
	}
}
