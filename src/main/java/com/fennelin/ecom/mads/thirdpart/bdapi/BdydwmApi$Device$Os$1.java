/*
 * Resolves wire numbers to Device.Os constants for protobuf by calling Os.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$Device$Os$1 implements Internal.EnumLiteMap<BdydwmApi.Device.Os> {
    @Override
    public BdydwmApi.Device.Os findValueByNumber(int number) {
        return BdydwmApi.Device.Os.valueOf(number);
    }
}
