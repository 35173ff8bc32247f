/*
 * Builds the GET request for brands and products filtered by category, returning an
 * OveaseaBrandsAndProductsModel. The setters fill mUrlParams, and getRestUrl joins those values
 * with dashes into one path. The constructor sets no page, page size or filters, so the caller
 * must set them before the URL is built.
 */
package com.valsaro.minebex.module.oversea.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.oversea.model.OveaseaBrandsAndProductsModel;

/**
 * combine search和brand,获取有特卖的商品列表,分品牌
 */
public class GetOverseaByCatRequest extends BaseApiRequest<OveaseaBrandsAndProductsModel> {

    public GetOverseaByCatRequest() {
        setTarget(OveaseaBrandsAndProductsModel.class);
        setApiType(1);
        setRequestType(RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        // page and page_size go into %d slots. Every other value goes into a %s slot. With page 1,
        // size 20, cat "a" and the rest empty, the path ends "/1-20--a---.html".
        return String.format("%s/%d-%d-%s-%s-%s-%s-%s.html",
                REST_HOST_OVERSEA_SEARCH, mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("sort"),
                mUrlParams.get("cat"), mUrlParams.get("sub_cat"),
                mUrlParams.get("oversea_id"), mUrlParams.get("gender_age") == null ? "" : mUrlParams.get("gender_age"));
    }

    public GetOverseaByCatRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaByCatRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    // 特卖排序
    public GetOverseaByCatRequest setSort(String sort) {
        // Null or empty input becomes "", so the segment stays empty instead of printing "null".
        // setCat, setSubCat and setOverseaId below do the same.
        mUrlParams.put("sort", TextUtils.isEmpty(sort) ? "" : sort);
        return this;
    }

    // 主分类
    public GetOverseaByCatRequest setCat(String cat) {
        mUrlParams.put("cat", TextUtils.isEmpty(cat) ? "" : cat);
        return this;
    }

    // 子分类
    public GetOverseaByCatRequest setSubCat(String subCat) {
        mUrlParams.put("sub_cat", TextUtils.isEmpty(subCat) ? "" : subCat);
        return this;
    }

    public GetOverseaByCatRequest setOverseaId(String overseaId) {
        mUrlParams.put("oversea_id", TextUtils.isEmpty(overseaId) ? "" : overseaId);
        return this;
    }

    public GetOverseaByCatRequest setGenderAge(int ageGender) {
        // Stored as a String because its URL slot is %s. When it is never set, the last segment is
        // left empty.
        mUrlParams.put("gender_age", "" + ageGender);
        return this;
    }
}
