package com.rentenix.sanguokill.hd;

/** MiApiOfConnect's name for Bota. */
class Qda extends Bota {
}
