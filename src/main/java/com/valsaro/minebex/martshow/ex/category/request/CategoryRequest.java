/*
 * Builds the channel listing request, whose result is typed as MsListModel. The constructor fixes
 * the API type and method name and turns a missing channel or filter into an empty string. setPage
 * stores the page in the URL parameters, and getRestUrl reads it back to build the REST path.
 */
package com.valsaro.minebex.martshow.ex.category.request;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.ex.category.model.MsListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DeviceInfo2;

public class CategoryRequest extends BaseApiRequest<MsListModel> {

    private String channel;
    private String filter;

    public CategoryRequest(String channel, String filter) {
        setApiType(1);
        // A non-empty channel is appended to the method name. For example, channel "abc" gives
        // "minebex.martshow.channel.get.abc"; otherwise the bare name is used.
        if (!StringUtils.isEmpty(channel)) {
            setApiMethod("minebex.martshow.channel.get." + channel);
        } else {
            setApiMethod("minebex.martshow.channel.get");
        }

        this.channel = channel;
        this.filter = filter;
        // Null or empty values are stored as "", so getRestUrl formats them as empty path
        // segments.
        if (TextUtils.isEmpty(filter)) {
            this.filter = "";
        }

        if (TextUtils.isEmpty(channel)) {
            this.channel = "";
        }
    }

    /**
     * Returns this so calls can be chained; getRestUrl reads the stored page back out of
     * mUrlParams.
     */
    public final CategoryRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    @Override
    public String getRestUrl() {
        int genderAgeKey = UserSessionManager.getUserInfo().mGenderAgeKey;
        // Hyphen-joined segments are version code, page, channel, gender-age key and filter. With
        // page 2, channel "abc" and no filter, the path ends in "-2-abc-<key>-.html".
        return String.format("%s/channel/%s-%s-%s-%s-%s.html", "http://sapi.shop.example/martshow",
                DeviceInfo2.getVersionCode(AppGlobals.getApplication()), mUrlParams.get("page"), channel,
                genderAgeKey, filter);
    }
}
