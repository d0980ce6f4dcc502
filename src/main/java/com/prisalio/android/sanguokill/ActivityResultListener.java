package com.prisalio.android.sanguokill;

import android.content.Intent;

/**
 * Receives the results SanGuoKillActivity forwards from onActivityResult.
 */
public interface ActivityResultListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
