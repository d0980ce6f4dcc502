package com.rentenix.sanguokill.hd;

/**
 * Price data of a display ad; DisplayAdManager only declares a field of this type.
 */
class Pric {
}
