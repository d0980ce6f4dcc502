package com.rentenix.sanguokill.hd;

/** MiApiConnect's name for AdLogger. */
class MILS extends AdLogger {
}
