/*
 * GET request for one page of milk and diaper brands, returning a MilkDiaperBrandModel. Its URL
 * path is built from the page and category parameters.
 */
package com.valsaro.minebex.oversea.module.selfproduct.request;

import android.annotation.SuppressLint;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.module.selfproduct.dto.MilkDiaperBrandModel;

public class GetMilkDiaperBrandRequest extends BaseApiRequest<MilkDiaperBrandModel> {

    public GetMilkDiaperBrandRequest() {
        setApiMethod("minebex.diaper.milk.brand.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * String.format is called without a Locale, and this annotation silences the lint warning
     * about that.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public String getRestUrl() {
        // Builds base/page-category.html, so page 2 and category 1 give .../2-1.html. A key that
        // was never set is formatted as "null".
        return String.format("%s/%s-%s.html", "http://api.shop.example/oversea/diaper_milk_brand",
                this.mUrlParams.get("page"),
                this.mUrlParams.get("category"));
    }
}
