package com.rentenix.sanguokill.hd;

import android.content.Context;

/** A PrefStore file of the MiApi SDK. */
class CookieStore extends PrefStore {

	CookieStore(Context context, String name) {
		super(context, name);
	}
}
