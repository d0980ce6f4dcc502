/*
 * Maps a wire number to its User.Gender constant for protobuf through Gender.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$User$Gender$1 implements Internal.EnumLiteMap<BdydwmApi.User.Gender> {
    @Override
    public BdydwmApi.User.Gender findValueByNumber(int number) {
        return BdydwmApi.User.Gender.valueOf(number);
    }
}
