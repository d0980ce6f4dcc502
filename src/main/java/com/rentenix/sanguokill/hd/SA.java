package com.rentenix.sanguokill.hd;

import android.content.Context;

/** A PrefStore file of the MiApi SDK. */
class SA extends PrefStore {

	SA(Context context, String name) {
		super(context, name);
	}
}
