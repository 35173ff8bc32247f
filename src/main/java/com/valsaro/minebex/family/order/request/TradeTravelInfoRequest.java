package com.valsaro.minebex.family.order.request;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.order.modle.TradeTravelInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public class TradeTravelInfoRequest extends BaseApiRequest<TradeTravelInfo> {
    /**
     * Builds a travel-info lookup request from optional string filters and a quantity.
     */
    public TradeTravelInfoRequest(String skuId, String packageId, String itemType, int num) {
        setApiMethod("minebex.trade.travel.info.get");
        // Only non-empty strings are added, so a null or "" SKU, package id or item type is left
        // out of the URL entirely.
        if (!TextUtils.isEmpty(skuId)) {
            mUrlParams.put("sku_id", skuId);
        }
        if (!TextUtils.isEmpty(packageId)) {
            mUrlParams.put("package_id", packageId);
        }
        if (!TextUtils.isEmpty(itemType)) {
            mUrlParams.put("item_type", itemType);
        }
        // The quantity is always sent, including 0 or negative values, because it has no emptiness
        // check.
        mUrlParams.put("num", num);
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
