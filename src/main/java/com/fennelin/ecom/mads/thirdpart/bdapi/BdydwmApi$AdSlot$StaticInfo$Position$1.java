/*
 * Maps a parsed wire number to its Position constant for protobuf lookups, using
 * Position.valueOf(int).
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$AdSlot$StaticInfo$Position$1 implements Internal.EnumLiteMap<BdydwmApi.AdSlot.StaticInfo.Position> {
    @Override
    public BdydwmApi.AdSlot.StaticInfo.Position findValueByNumber(int number) {
        return BdydwmApi.AdSlot.StaticInfo.Position.valueOf(number);
    }
}
