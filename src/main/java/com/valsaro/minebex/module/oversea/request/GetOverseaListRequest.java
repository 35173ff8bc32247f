/*
 * Builds the GET request for the brand list, returning an OverseaList. It uses either the default
 * brand path or a caller-supplied format string. Setters fill mUrlParams, and the constructor
 * seeds every value the default path reads. getRestUrl picks the path based on whether customUrl
 * is set.
 */
package com.valsaro.minebex.module.oversea.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.oversea.model.OverseaList;

public class GetOverseaListRequest extends BaseApiRequest<OverseaList> {

    private static final int DEFAULT_PAGE = 1;
    private static final int DEFAULT_PAGE_SIZE = 20;


    /**
     * A format string that replaces the default path when it is not empty.
     */
    private String customUrl;


    public GetOverseaListRequest() {
        setTarget(OverseaList.class);
        setApiType(1);
        setSupportCache(false);
        setApiMethod("minebex.oversea.brand.get");
        setRequestType(RequestType.GET);
        setPage(DEFAULT_PAGE);
        setPageSize(DEFAULT_PAGE_SIZE);
        setCat("all");
        setBegin(0);
        setEnd(0);
        setGenderAge(0);
    }

    @Override
    protected String getRestUrl() {
        String url = "";
        // A non-empty customUrl takes priority. begin, end and cat are then not used.
        if (!TextUtils.isEmpty(customUrl)) {
            /**
             * 自定义URL中gender_age转换为%d
             */
            if (customUrl.contains("gender_age")) {
                // The field itself is overwritten, so later calls no longer find "gender_age" and
                // keep the %d already inserted.
                customUrl = customUrl.replace("gender_age", "%d");
            }
            // Specifiers are filled in order with page, page_size and gender_age. Java ignores any
            // arguments left unused.
            url = String.format(customUrl,
                    mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("gender_age"));
        } else {
            // With the constructor defaults, the path ends "/1-20-0-0-all-0.html". The values are
            // page 1, size 20, begin 0, end 0, cat "all" and gender_age 0.
            url = String.format("%s/%d-%d-%d-%d-%s-%d.html",
                    REST_HOST_OVERSEA_BRAND, mUrlParams.get("page"), mUrlParams.get("page_size"),
                    mUrlParams.get("begin"), mUrlParams.get("end"), mUrlParams.get("cat"), mUrlParams.get("gender_age"));
        }
        return url;
    }

    public GetOverseaListRequest setCat(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public GetOverseaListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetOverseaListRequest setGenderAge(int ageGender) {
        mUrlParams.put("gender_age", ageGender);
        return this;
    }

    public GetOverseaListRequest setBegin(int begin) {
        mUrlParams.put("begin", begin);
        return this;
    }

    public GetOverseaListRequest setEnd(int end) {
        mUrlParams.put("end", end);
        return this;
    }

    public void setCustomUrl(String url) {
        this.customUrl = url;
    }
}
