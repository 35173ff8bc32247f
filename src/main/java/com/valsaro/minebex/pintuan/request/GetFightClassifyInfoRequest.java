/*
 * Builds a GET for a paged classified item search whose parameters are all encoded into the URL
 * path. The constructor fills page 1, size 20 and both id lists as "0". The setters then replace
 * those entries in mUrlParams, and getRestUrl formats them in a fixed order.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.FightClassifyList;

/**
 * 分类页面
 */
public class GetFightClassifyInfoRequest extends BaseApiRequest<FightClassifyList> {

    private String urlFormat = "http://sapi.shop.example/fightgroup/item_search/%d-%d-%s-%s-%s-%s-%s.html";

    public GetFightClassifyInfoRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        mUrlParams.put("page_size", 20);
        setCatIds("0");
        setBids("0");
    }

    @Override
    public String getRestUrl() {
        // page and page_size must stay Integers for the two %d slots; tab, sub_tab and sort are
        // read here but never set by this class.
        return String.format(urlFormat, mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("tab"),
                mUrlParams.get("sub_tab"), mUrlParams.get("sort"), mUrlParams.get("cat_ids"), mUrlParams.get("bids"));
    }

    public final GetFightClassifyInfoRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 二级分类的id
     */
    public final GetFightClassifyInfoRequest setCatIds(String catIds) {
        mUrlParams.put("cat_ids", catIds);
        return this;
    }

    public final GetFightClassifyInfoRequest setBids(String bids) {
        mUrlParams.put("bids", bids);//一级分类的id
        return this;
    }
}
