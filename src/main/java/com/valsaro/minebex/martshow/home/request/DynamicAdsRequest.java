/*
 * Request for the dynamic ad resources. The constructor fixes the API method and type, while
 * getRestUrl builds the URL at call time from the user tag and the baby's birthday and gender.
 */
package com.valsaro.minebex.martshow.home.request;

import android.content.Context;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.martshow.home.model.DynamicAdsList;
import com.valsaro.minebex.martshow.home.util.HomeConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.PrefUtils;

/**
 * 动态广告资源接口
 */
public class DynamicAdsRequest extends BaseApiRequest<DynamicAdsList> {
    public DynamicAdsRequest() {
        setApiMethod("minebex.martshow.dynamic.ads.get");
        setApiType(1);
    }


    @Override
    protected String getRestUrl() {
        Context appContext = AppGlobals.getApplication();
        // Tag rules: logged-in users get UserTagManager's tag. Users who are logged out but have
        // logged in before (history_login nonzero) keep Integer.MAX_VALUE. Users who have never
        // logged in get 2147483646, one below it.
        int userTag = Integer.MAX_VALUE;
        int history_login = PrefUtils.getInt(appContext, "history_login", Integer.valueOf(0));
        long babyBirthday = HomeConfig.getBabyBirthday();
        long gender = HomeConfig.getBabyGender();
        if (AccountManager.isLoggedIn()) {
            userTag = UserTagManager.getInstance().getUserTag();
        } else if (history_login == 0) {
            userTag = 2147483646;
        }
        String userTagStr = String.valueOf(userTag);
        // Every value is rendered in decimal, for example user_tag=2147483646 for a user who has
        // never logged in.
        return String.format("%s/ads/app.html?user_tag=%s&ad_id=%s&baby_birthday=%s&baby_gender=%s", "http://sapi.shop.example", userTagStr, "599_600", babyBirthday, gender);
    }
}
