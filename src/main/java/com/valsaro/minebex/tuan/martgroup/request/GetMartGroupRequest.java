/*
 * Builds a GET request for a group list whose REST URL comes from a caller-supplied format
 * template. A "gender_age" marker in the template is replaced first. Then page, page size, the
 * constant 3 and the event id fill the placeholders in that order.
 */
package com.valsaro.minebex.tuan.martgroup.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;

public class GetMartGroupRequest extends BaseApiRequest<MartGroupListModel> {

    public GetMartGroupRequest() {
        this(null);
    }

    /**
     * A null or empty method leaves the API method unset by this constructor.
     */
    public GetMartGroupRequest(String method) {
        setApiType(1);
        if (!TextUtils.isEmpty(method)) {
            setApiMethod(method);
        }
        setRequestType(NetRequest.RequestType.GET);
        setPageSize(30);
    }

    @Override
    protected String getRestUrl() {
        // setFormat is required, because with no stored format the toString call throws
        // NullPointerException.
        String format = mUrlParams.get("format").toString();
        // The literal marker is swapped for the stored value, or removed if none was set;
        // ".../gender_age/%d-%d.html" with 12 becomes ".../12/%d-%d.html".
        if (format.contains("gender_age")) {
            format = format.replace("gender_age", mUrlParams.get("gender_age") == null ? "" : mUrlParams.get("gender_age").toString());
        }
        // Arguments are positional, and extra ones are ignored by String.format. "%d-%d-%d-%s"
        // with page 1, size 30 and event "e7" yields "1-30-3-e7", and a missing event id formats
        // as "".
        return String.format(format, mUrlParams.get("page"), mUrlParams.get("page_size"), 3, mUrlParams.get("event_id") != null ? mUrlParams.get("event_id") : "");
    }

    public GetMartGroupRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMartGroupRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetMartGroupRequest setCat(String cat) {
        mUrlParams.put("cat", cat);
        return this;
    }

    public GetMartGroupRequest setGenderAgeKey(int genderAge) {
        mUrlParams.put("gender_age", genderAge);
        return this;
    }

    public GetMartGroupRequest setFormat(String format) {
        mUrlParams.put("format", format);
        return this;
    }

    public GetMartGroupRequest setEventId(String eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }
}
