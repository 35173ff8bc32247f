/*
 * Issues a GET for a brand listing page whose path ends with the constructor's brandName plus
 * ".html". The name is inserted as-is through %s, with no encoding.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.OvereaMoreBrandList;

public class OverseaGetMoreBrandRequest extends BaseApiRequest<OvereaMoreBrandList> {
    private String brandName;

    public OverseaGetMoreBrandRequest(String brandName) {
        setApiMethod("minebex.oversea.all.brand.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        this.brandName = brandName;
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/%s.html", "http://sapi.shop.example/oversea/all_brand", brandName);
    }
}
