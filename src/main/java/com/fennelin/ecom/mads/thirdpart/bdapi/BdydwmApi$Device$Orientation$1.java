/*
 * Protobuf enum map for Device.Orientation; each wire number is resolved by
 * Orientation.valueOf(int).
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$Device$Orientation$1 implements Internal.EnumLiteMap<BdydwmApi.Device.Orientation> {
    @Override
    public BdydwmApi.Device.Orientation findValueByNumber(int number) {
        return BdydwmApi.Device.Orientation.valueOf(number);
    }
}
