/*
 * Immutable holder for the values the caller supplies, which BidRequestBuilder.build copies into a
 * request: the request, app and slot identifiers, the slot type, and the requested ad width and
 * height.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

public class BidRequestParams {
    public final String requestId;
    public final String appId;
    public final String adSlotId;
    public final BdydwmApi.AdSlot.StaticInfo.Type adSlotType;
    public final int adWidth;
    public final int adHeight;

    public BidRequestParams(String requestId, String appId, String adSlotId, BdydwmApi.AdSlot.StaticInfo.Type adSlotType, int adWidth, int adHeight) {
        this.requestId = requestId;
        this.appId = appId;
        this.adSlotId = adSlotId;
        this.adSlotType = adSlotType;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }
}
