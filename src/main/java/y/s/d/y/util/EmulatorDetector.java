/*
 * Reports an emulator when any one of several fingerprint, model, hardware or product checks on
 * the build properties matches.
 */
package y.s.d.y.util;

import android.os.Build;

/**
 * 根据系统的构建信息判断是否运行在模拟器上
 */
public class EmulatorDetector {

	public static boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu") || Build.PRODUCT.startsWith("sdk");
	}
}
