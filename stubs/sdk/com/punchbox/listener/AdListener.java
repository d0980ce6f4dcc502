// Stand-in for the ChuKong (punchbox) ad listener: loaded, failed to load, shown, dismissed.
package com.punchbox.listener;

import com.punchbox.exception.PBException;

public interface AdListener
{
	void onReceiveAd();

	void onFailedToReceiveAd(PBException exception);

	void onPresentScreen();

	void onDismissScreen();
}
