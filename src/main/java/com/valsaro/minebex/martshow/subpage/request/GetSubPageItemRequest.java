/*
 * Builds a GET request for one page of items of a brand subpage, parsed as
 * SubPageFragmentItemResult. The chained setters fill mUrlParams, and getRestUrl then packs all
 * six values into one hyphen-separated path segment rather than a query string. All setters should
 * run before the URL is built.
 */
package com.valsaro.minebex.martshow.subpage.request;

import android.text.TextUtils;

import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SubPageFragmentItemResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * @description：品牌场次页面：接口
 */
public class GetSubPageItemRequest extends BaseApiRequest<SubPageFragmentItemResult> {

    public GetSubPageItemRequest() {
        setApiMethod("minebex.martshow.sub.page.item.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    public final GetSubPageItemRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public final GetSubPageItemRequest setPageSize(int page_size){
        mUrlParams.put("page_size", page_size);
        return this;
    }

    public final GetSubPageItemRequest setTabId(String tab_id){
        mUrlParams.put("tab_id", tab_id);
        return this;
    }

    public final GetSubPageItemRequest setSort(String sort){
        // Null or empty values are stored as "", so the segment stays present but empty; setCatId
        // and setBid do the same.
        mUrlParams.put("sort", !TextUtils.isEmpty(sort) ? sort : "");
        return this;
    }

    public final GetSubPageItemRequest setCatId(String catId){
        mUrlParams.put("cat_id", !TextUtils.isEmpty(catId) ? catId : "");
        return this;
    }

    public final GetSubPageItemRequest setBid(String bid){
        mUrlParams.put("bid", !TextUtils.isEmpty(bid) ? bid : "");
        return this;
    }

    @Override
    public String getRestUrl() {
        // Example: page 1, size 20, tab "5", empty sort, cat and bid give
        // .../sub_page_item/1-20-5---.html. Any parameter never set is formatted as the text null.
        return String.format("%s/sub_page_item/%d-%d-%s-%s-%s-%s.html", "http://sapi.mall.example/martshow", mUrlParams.get("page"),
                mUrlParams.get("page_size"), mUrlParams.get("tab_id"), mUrlParams.get("sort"), mUrlParams.get("cat_id"), mUrlParams.get("bid"));
    }
}
