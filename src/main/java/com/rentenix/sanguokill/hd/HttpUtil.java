package com.rentenix.sanguokill.hd;

/** The offer wall's name for Bsce's GET helper. */
class HttpUtil extends Bsce {
}
