/*
 * Resolves a wire number to a UserPermission Status constant for the protobuf runtime by calling
 * Status.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$App$UserPermission$Status$1 implements Internal.EnumLiteMap<BdydwmApi.App.UserPermission.Status> {
    @Override
    public BdydwmApi.App.UserPermission.Status findValueByNumber(int number) {
        return BdydwmApi.App.UserPermission.Status.valueOf(number);
    }
}
