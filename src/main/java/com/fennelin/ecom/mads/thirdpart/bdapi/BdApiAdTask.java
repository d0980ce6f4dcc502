package com.fennelin.ecom.mads.thirdpart.bdapi;

import com.fennelin.ecom.mads.AdResponseHandler;
import com.fennelin.ecom.mads.AsyncTaskEx;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the bid server for the ads of one slot: POSTs the BidRequest that BidRequestBuilder makes
 * from the params and hands the answer to the handler on the main thread as the JSON the views
 * read, a banner as {"ad":{"content":html},"ctl":{"ris":30}} and an interstitial as
 * {"ad":[{"content":html},...]}; "" when no ad came, processError when the request failed.
 */
public class BdApiAdTask extends AsyncTaskEx {

    /** The bid server; SDKUtils.serverUrl points it elsewhere when server.base is set. */
    public static final String URL = "http://bdapi.example/bdapi/bid";

    /** Seconds a banner stays before the next request. */
    private static final int BANNER_REFRESH = 30;

    private final String deviceInfo;
    private final AdResponseHandler handler;

    public BdApiAdTask(String deviceInfo, AdResponseHandler handler) {
        this.deviceInfo = deviceInfo;
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object... params) {
        BidRequestParams p = (BidRequestParams) params[0];
        try {
            byte[] request = BidRequestBuilder.build(p).toByteArray();
            BdydwmApi.BidResponse response;
            try (InputStream in = SDKUtils.open(URL, deviceInfo, "application/x-protobuf", request)) {
                response = BdydwmApi.BidResponse.parseFrom(in);
            }
            if (response.getAdsCount() == 0) {
                return "";
            }
            JSONArray ads = new JSONArray();
            for (BdydwmApi.Ad ad : response.getAdsList()) {
                ads.put(new JSONObject().put("content", ad.getHtmlSnippet()));
            }
            if (p.adSlotType == BdydwmApi.AdSlot.StaticInfo.Type.BANNER) {
                return new JSONObject().put("ad", ads.get(0)).put("ctl", new JSONObject().put("ris", BANNER_REFRESH)).toString();
            }
            return new JSONObject().put("ad", ads).toString();
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            handler.processError(((Exception) result).toString(), (Exception) result);
        } else {
            handler.processResponse((String) result);
        }
    }
}
