/*
 * Builds a paged GET for MartGroupListModel whose URL comes from a caller-supplied format
 * template. The setters fill mUrlParams and getRestUrl reads them back, so setFormat, setPage and
 * setPageSize must run before the URL is built.
 */
package com.valsaro.minebex.module.martgroup;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class GetMartGroupRequest extends BaseApiRequest<MartGroupListModel> {

    public GetMartGroupRequest() {
        setTarget(MartGroupListModel.class);
        setApiType(1);
        setRequestType(RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        String format = mUrlParams.get("format").toString();

        // Any literal gender_age text in the template is replaced by the stored value, or removed
        // when setGenderAge was never called.
        if (format.contains("gender_age")) {
            format = format.replace("gender_age", mUrlParams.get("gender_age") == null ? "" :
                    mUrlParams.get("gender_age").toString());
        }
        // Example: template "/list/gender_age?p=%d&n=%d" with gender_age "3", page 1 and size 20
        // becomes "/list/3?p=1&n=20".
        return String.format(format, mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetMartGroupRequest setPage(int p) {
        mUrlParams.put("page", p);
        return this;
    }

    public GetMartGroupRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;
    }

    public GetMartGroupRequest setCategory(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public GetMartGroupRequest setFormat(String format) {
        mUrlParams.put("format", format);
        return this;
    }

    public GetMartGroupRequest setGenderAge(int genderAge) {
        mUrlParams.put("gender_age", genderAge + "");
        return this;
    }
}
