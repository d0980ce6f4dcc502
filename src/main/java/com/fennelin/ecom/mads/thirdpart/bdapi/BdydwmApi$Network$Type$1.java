/*
 * Turns a wire number into a Network.Type constant for the protobuf runtime using Type.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$Network$Type$1 implements Internal.EnumLiteMap<BdydwmApi.Network.Type> {
    @Override
    public BdydwmApi.Network.Type findValueByNumber(int number) {
        return BdydwmApi.Network.Type.valueOf(number);
    }
}
