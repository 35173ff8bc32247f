/*
 * Builds a GET request for one page of milk-powder or diaper brands. Callers set the page and
 * category through the chained setters before the request is sent. getRestUrl then reads both
 * values back out of mUrlParams to form the URL path.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.request;

import android.annotation.SuppressLint;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperBrandModel;

/**
 * 获取奶粉尿布品牌列表接口
 */
public class GetMilkDiaperBrandRequest extends BaseApiRequest<MilkDiaperBrandModel> {

    public GetMilkDiaperBrandRequest() {
        setApiMethod("minebex.diaper.milk.brand.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected String getRestUrl() {
        // Page and category fill the path as "page-category.html", so page 2 with category
        // "milk_powder" gives ".../diaper_milk_brand/2-milk_powder.html". String.format prints any
        // unset value as "null".
        return String.format("%s/%s-%s.html", "http://api.shop.example/oversea/diaper_milk_brand", mUrlParams.get("page"), mUrlParams.get("category"));
    }

    //设置当前页
    public GetMilkDiaperBrandRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    //设置当前品牌类型,奶粉或者尿布
    public GetMilkDiaperBrandRequest setCategory(String category) {
        mUrlParams.put("category", category);
        return this;
    }

}
