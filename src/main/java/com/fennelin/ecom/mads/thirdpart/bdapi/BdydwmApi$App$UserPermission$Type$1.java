/*
 * Gives protobuf a number-to-constant lookup for UserPermission.Type, delegating each call to
 * Type.valueOf(int).
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$App$UserPermission$Type$1 implements Internal.EnumLiteMap<BdydwmApi.App.UserPermission.Type> {
    @Override
    public BdydwmApi.App.UserPermission.Type findValueByNumber(int number) {
        return BdydwmApi.App.UserPermission.Type.valueOf(number);
    }
}
