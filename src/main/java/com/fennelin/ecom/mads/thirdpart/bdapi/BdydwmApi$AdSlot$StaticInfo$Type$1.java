/*
 * Protobuf lite enum lookup for StaticInfo.Type: converts a wire number through Type.valueOf(int).
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$AdSlot$StaticInfo$Type$1 implements Internal.EnumLiteMap<BdydwmApi.AdSlot.StaticInfo.Type> {
    @Override
    public BdydwmApi.AdSlot.StaticInfo.Type findValueByNumber(int number) {
        return BdydwmApi.AdSlot.StaticInfo.Type.valueOf(number);
    }
}
