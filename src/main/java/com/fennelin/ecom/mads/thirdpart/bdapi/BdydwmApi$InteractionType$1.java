/*
 * Lets protobuf convert a wire number into an InteractionType constant by calling
 * InteractionType.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$InteractionType$1 implements Internal.EnumLiteMap<BdydwmApi.InteractionType> {
    @Override
    public BdydwmApi.InteractionType findValueByNumber(int number) {
        return BdydwmApi.InteractionType.valueOf(number);
    }
}
