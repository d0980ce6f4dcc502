/*
 * Protobuf enum map for Network.SubType; each wire number is resolved through
 * SubType.valueOf(int).
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$Network$SubType$1 implements Internal.EnumLiteMap<BdydwmApi.Network.SubType> {
    @Override
    public BdydwmApi.Network.SubType findValueByNumber(int number) {
        return BdydwmApi.Network.SubType.valueOf(number);
    }
}
