/*
 * Stores a numeric user tag used for ad targeting, held in a field and in preferences under
 * "user_tag". A single instance subscribes to EventBus once register() is called. Promotion and
 * login events start a background tag request and then reload all ads. Logout reloads ads without
 * a new request. getUserTag() rereads the stored value on every call, starts a request when
 * nothing is stored, and never returns the -1 marker.
 */
package com.valsaro.minebex.ad;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MineBexUserTag;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.e.PromotionModel2;
import com.valsaro.minebex.model.net.request.GetUserTagRequest;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 用户标签管理.
 */
public final class UserTagManager {

    private boolean tagRequested = false;

    int userTag;

    private UserTagManager() {
    }

    private static UserTagManager instance;
    public static synchronized UserTagManager getInstance() {
        if(instance == null) {
            instance = new UserTagManager();
        }
        return instance;
    }

    /**
     * The isRegistered check makes repeated calls harmless, so events are not delivered to this
     * object twice.
     */
    public synchronized void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(PromotionModel2 bus) {
        refreshAds();
    }

    public void onEventMainThread(LoginEvent bus) {
        refreshAds();
    }

    public void onEventMainThread(LogoutEvent logoutEvent) {
        MineBexAdsManager.getInstance().loadAllAds();
    }

    /**
     * When tagRequested is set, no request is started.
     */
    private void fetchUserTag() {
        if (tagRequested) {
            return;
        }

        // The request runs through AppExecutors instead of inline. A thrown exception is only
        // printed. A null result leaves both the field and the stored preference unchanged.
        AppExecutors.get().execute(new Runnable() {
            @Override
            public void run() {
                MineBexUserTag resultData = null;
                GetUserTagRequest request = new GetUserTagRequest();
                try {
                    resultData = request.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resultData != null) {
                    userTag = resultData.mUserTag;
                    PreferenceUtils.putInt(AppGlobals.getApplication(), "user_tag", resultData.mUserTag);
                }
            }
        });
    }

    private void refreshAds() {
        fetchUserTag();
        MineBexAdsManager.getInstance().loadAllAds();
    }

    public int getUserTag() {
        // -1 means nothing is stored yet. For example, a stored 5 returns 5, while an empty store
        // starts a fetch and returns 0 for now.
        userTag = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "user_tag", -1);
        if (userTag == -1) {
            fetchUserTag();
        }
        int tag = userTag;
        return tag == -1 ? 0 : tag;
    }

}
