/*
 * Builds a GET request for one page of combined milk-powder and diaper listings, filtered by
 * category, sub-category and sort. Each setter stores its value in mUrlParams and returns this, so
 * calls can be chained. getRestUrl reads those values back, in a fixed order, into the URL path.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.request;

import android.annotation.SuppressLint;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperModel;

public class GetMilkDiaperRequest extends BaseApiRequest<MilkDiaperModel> {

    public GetMilkDiaperRequest(){
        setApiMethod("minebex.diaper.milk.union.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected String getRestUrl() {
        // The segments run in the order page, category, sub-category, sort. Page 1, category
        // "milk_powder", sub-category "c" and sort "default" give
        // ".../1-milk_powder-c-default.html". Any value left unset prints as "null".
        return String.format("%s/%s-%s-%s-%s.html", "http://api.shop.example/oversea/diaper_milk_union", mUrlParams.get("page"), mUrlParams.get("category"), mUrlParams.get(""), mUrlParams.get("sort"));
    }

    //设置当前页
    public GetMilkDiaperRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    //设置当前类目id,尿布或者奶粉
    public GetMilkDiaperRequest setCategory(String category) {
        mUrlParams.put("category", category);
        return this;
    }

    //设置当前子类目id
    public GetMilkDiaperRequest setSubCategory(String cate) {
        // The sub-category is stored under the same key that getRestUrl reads for the third path
        // segment, so the key here and the key there must change together.
        mUrlParams.put("", cate);
        return this;
    }

    //设置当前排序id
    public GetMilkDiaperRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }
}
