package com.rentenix.sanguokill.hd;

import android.content.Context;

/** A PrefStore file of the MiApi SDK. */
class BS extends PrefStore {

	BS(Context context, String name) {
		super(context, name);
	}
}
