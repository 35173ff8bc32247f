package com.valsaro.minebex.utils;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads several ad slots in one request; the slots go out by name (e.g. "trade_banners"),
 * joined with ',', and come back as the fields of {@link NewAdsModel}.
 */
public class GetNewAdsRequest extends BaseApiRequest<NewAdsModel> {

    private final List<String> adsTypes = new ArrayList<>();

    public GetNewAdsRequest() {
        setApiMethod("minebex.ads.new.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetNewAdsRequest addAdsType(AdsNewManager.AdsType type) {
        adsTypes.add(type.name().toLowerCase());
        mUrlParams.put("ads_type", TextUtils.join(",", adsTypes));
        return this;
    }
}
