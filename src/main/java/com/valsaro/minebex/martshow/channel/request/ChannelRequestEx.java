/*
 * Builds the request for one page of a channel listing, parsed into ChannelModelListEx. The
 * constructor fixes the API method name from the category, and the setters fill the page and iids
 * parameters. getRestUrl then joins the app version code, page, category, the user's gender-age
 * key and the iids into one path, so the setters are expected to run before the URL is built.
 */
package com.valsaro.minebex.martshow.channel.request;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.channel.model.ChannelModelListEx;
import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DeviceInfo;

public class ChannelRequestEx extends BaseApiRequest<ChannelModelListEx> {

    private String category;

    public ChannelRequestEx(String category) {
        setApiType(1);

        if (!TextUtils.isEmpty(category)) {
            setApiMethod("minebex.martshow.channel.get." + category);
        } else {
            setApiMethod("minebex.martshow.channel.get");
        }
        this.category = category;
    }

    public ChannelRequestEx setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public ChannelRequestEx setIids(String iids){
        // Null becomes an empty string so the path gets an empty last segment rather than the word
        // null.
        if (iids == null){
            iids="";
        }
        mUrlParams.put("iids", iids);
        return this;
    }


    @Override
    protected String getRestUrl() {
        int genderKey = UserManager.getUser().mGenderAgeKey;
        // Example: version code 500, page 2, category shoes, key 3 and empty iids give
        // /channel/500-2-shoes-3-.html under the base address.
        return String.format("%s/channel/%s-%s-%s-%s-%s.html", "http://api.store.example/martshow",
                DeviceInfo.getVersionCode(MineBexApplication.getInstance()),
                mUrlParams.get("page"),
                category,
                genderKey,
                mUrlParams.get("iids"));
    }

}
