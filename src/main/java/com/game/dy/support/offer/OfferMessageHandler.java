/*
 * Runs the requests DYOfferManager queues: the message code picks the OfferHandle method, arg1
 * holds the key, and for spending arg2 holds the count.
 */
package com.game.dy.support.offer;

import android.os.Handler;
import android.os.Message;

final class OfferMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// An exception from a handler method is printed and caught here, so it does not propagate
		// out of handleMessage.
		try {
			switch (msg.what) {
			case 1083: {
				int type = msg.arg1;
				OfferHandle handle = DYOfferManager.getOfferHandle(type);
				// A null handle means the key was unregistered or its class could not be resolved,
				// and the request is then dropped.
				if (handle != null) {
					handle.loadOffer();
				}
				break;
			}
			case 1084: {
				int type = msg.arg1;
				OfferHandle handle = DYOfferManager.getOfferHandle(type);
				if (handle != null) {
					handle.openPopupOffer();
				}
				break;
			}
			case 1085: {
				int type = msg.arg1;
				OfferHandle handle = DYOfferManager.getOfferHandle(type);
				if (handle != null) {
					handle.openCommonOffer();
				}
				break;
			}
			case 1086: {
				int type = msg.arg1;
				OfferHandle handle = DYOfferManager.getOfferHandle(type);
				if (handle != null) {
					handle.fetchPoints();
				}
				break;
			}
			case 1087: {
				int type = msg.arg1;
				int count = msg.arg2;
				OfferHandle handle = DYOfferManager.getOfferHandle(type);
				if (handle != null) {
					handle.spendPoints(count);
				}
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
