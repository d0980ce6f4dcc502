/*
 * Maps a wire number to its Device.Sensor constant for protobuf parsing, via Sensor.valueOf.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.google.protobuf.Internal;

final class BdydwmApi$Device$Sensor$1 implements Internal.EnumLiteMap<BdydwmApi.Device.Sensor> {
    @Override
    public BdydwmApi.Device.Sensor findValueByNumber(int number) {
        return BdydwmApi.Device.Sensor.valueOf(number);
    }
}
