/*
 * Builds a GET request for MartGroupListModel whose path comes from a default template or a
 * caller-supplied format, filled with page, page_size, cat, sub_cat and pid in that order.
 * Parameters live in mUrlParams and are read only when getRestUrl runs, so setters can be chained
 * in any order first.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;

@SuppressWarnings("unused")
public class GetMartGroupChannalRequest extends BaseApiRequest<MartGroupListModel> {

    public GetMartGroupChannalRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.martshow.group.get");
        // Only page_size gets a default, 30; page has none until setPage is called.
        setPageSize(30);
    }

    @Override
    protected String getRestUrl() {
        String url = "http://sapi.minebex.com/martshow/group";
        String cat = getCat();
        // Missing sub_cat or pid become empty strings so their path segments keep their places.
        Object subCat = mUrlParams.get("sub_cat") == null ? "" : mUrlParams.get("sub_cat");
        Object pid = mUrlParams.get("pid") == null ? "" : mUrlParams.get("pid");
        // For example, page 1, size 30, cat "a" and nothing else gives group/1-30-a---3.html.
        // A channel format from the tab config takes the same arguments in place of the default.
        Object format = mUrlParams.get("format");
        // An empty format counts as absent. String.format ignores surplus arguments, so a format
        // may use fewer than five specifiers, but positions three to five receive Strings, so a %d
        // there throws IllegalFormatConversionException.
        String template = format != null && format.toString().length() > 0 ? format.toString() : url + "/%d-%d-%s-%s-%s-3.html";
        return String.format(template, mUrlParams.get("page"), mUrlParams.get("page_size"),
                cat, subCat, pid);
    }

    public GetMartGroupChannalRequest setCat(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public GetMartGroupChannalRequest setSubCat(String subCat) {
        mUrlParams.put("sub_cat", subCat);
        return this;
    }

    public GetMartGroupChannalRequest setFormat(String format) {
        mUrlParams.put("format", format);
        return this;
    }

    public GetMartGroupChannalRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMartGroupChannalRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * Turns a stored cat into text and maps an absent one to an empty string, like the handling of
     * sub_cat and pid.
     */
    private String getCat() {
        Object cat = mUrlParams.get("cat");
        return cat != null ? cat.toString() : "";
    }

}
