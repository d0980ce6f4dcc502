/*
 * Turns a wire number into a CreativeType constant for the protobuf runtime through
 * CreativeType.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$CreativeType$1 implements Internal.EnumLiteMap<BdydwmApi.CreativeType> {
    @Override
    public BdydwmApi.CreativeType findValueByNumber(int number) {
        return BdydwmApi.CreativeType.valueOf(number);
    }
}
