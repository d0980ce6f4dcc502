/*
 * Lets protobuf's lite runtime turn a wire number into an Asset constant by delegating to
 * Asset.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$AdSlot$StaticInfo$Asset$1 implements Internal.EnumLiteMap<BdydwmApi.AdSlot.StaticInfo.Asset> {
    @Override
    public BdydwmApi.AdSlot.StaticInfo.Asset findValueByNumber(int number) {
        return BdydwmApi.AdSlot.StaticInfo.Asset.valueOf(number);
    }
}
