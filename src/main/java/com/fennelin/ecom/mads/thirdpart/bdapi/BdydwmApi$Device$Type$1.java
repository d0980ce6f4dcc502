/*
 * Protobuf lookup from wire number to Device.Type, delegating to Type.valueOf(int).
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$Device$Type$1 implements Internal.EnumLiteMap<BdydwmApi.Device.Type> {
    @Override
    public BdydwmApi.Device.Type findValueByNumber(int number) {
        return BdydwmApi.Device.Type.valueOf(number);
    }
}
