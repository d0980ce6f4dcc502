package com.game.dy.support.offer;

import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;

import net.lorravik.tools.slidingafxc;
import net.lorravik.tools.os.slidingboxc;
import net.lorravik.tools.os.slidingbsxc;
import net.lorravik.tools.os.slidingbuxc;
import net.lorravik.tools.st.slidingbyxc;
import net.lorravik.tools.st.slidingbzxc;

/**
 * 有米积分墙和插播
 */
public class YouMiOfferHandle extends SdkOfferHandle implements slidingbsxc, slidingbyxc {

	private static YouMiOfferHandle instance;

	public static YouMiOfferHandle getInstance() {
		if (instance == null) {
			instance = new YouMiOfferHandle();
		}
		return instance;
	}

	int key() {
		return DYOfferManager.nativeGetYouMiID();
	}

	public void init() {
		// the same credentials as the game's own YouMi handle: both drive the one SDK
		if (AndroidSanGuoKillUtil.isHDRatio()) {
			slidingafxc.getInstance(activity()).init("YOUR_YOUMI_HD_APP_ID", "YOUR_YOUMI_HD_APP_SECRET", false);
		} else {
			slidingafxc.getInstance(activity()).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		}
		slidingboxc.getInstance(activity()).slifjsd();
		slidingbuxc.getInstance(activity()).sligcsd(this);
	}

	public void exit() {
		slidingboxc.getInstance(activity()).slifisd();
	}

	public void loadOffer() {
		slidingbzxc.sliaysd(activity()).slibmsd();
	}

	public void openCommonOffer() {
		slidingboxc.getInstance(activity()).sligssd();
	}

	public void openPopupOffer() {
		slidingbzxc.sliaysd(activity()).slidisd(activity(), this);
	}

	public void fetchPoints() {
		report(slidingbuxc.getInstance(activity()).sligbsd());
	}

	public void spendPoints(int count) {
		slidingbuxc.getInstance(activity()).sligwsd(count);
	}

	public void slifwsd(int points) {
		report(points);
	}

	public void slibssd() {
		failed("spot not shown");
	}

	public void slibtsd() {
	}

	public void slibusd() {
	}
}
