/*
 * Resolves a wire number to a Gps.Type constant for protobuf through Type.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$Gps$Type$1 implements Internal.EnumLiteMap<BdydwmApi.Gps.Type> {
    @Override
    public BdydwmApi.Gps.Type findValueByNumber(int number) {
        return BdydwmApi.Gps.Type.valueOf(number);
    }
}
