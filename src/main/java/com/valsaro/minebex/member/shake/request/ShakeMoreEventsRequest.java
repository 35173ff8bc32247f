/*
 * Builds the URL for the shake more-events request from the id given to setId, a user tag and the
 * common device parameters. setId has to be called before getRestUrl, because the ad_id value is
 * read from the same "id" entry.
 */
package com.valsaro.minebex.member.shake.request;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.member.shake.model.ShakeMoreEvents;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 摇一摇，更多活动请求
 */
public class ShakeMoreEventsRequest extends BaseApiRequest<ShakeMoreEvents> {

    private static final String DOMAIN = "http://dsapi.example";

    public ShakeMoreEventsRequest() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // The user tag is the real tag when a session exists. Without a session it is
        // Integer.MAX_VALUE - 1 if the stored history_login is 0, and stays Integer.MAX_VALUE for
        // any other value.
        int uTag = Integer.MAX_VALUE;
        int historyLogin = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "history_login", Integer.valueOf(0));
        if (UserSessionManager.hasSession()) {
            uTag = UserTagManager.getInstance().getUserTag();
        } else if (historyLogin == 0) {
            uTag = Integer.MAX_VALUE - 1;
        }

        return String.format("%s/ads/app.html?ad_id=%s&user_tag=%d&client_info=%s", DOMAIN, mUrlParams.get("id"),
                uTag, DeviceInfo2.buildCommonParams(false));
    }

    public final ShakeMoreEventsRequest setId(int id) {
        mUrlParams.put("id", String.valueOf(id));
        return this;
    }
}
