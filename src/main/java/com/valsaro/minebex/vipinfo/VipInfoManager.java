/*
 * Keeps the current VIP info in memory, backed by a JSON copy in secure preferences.
 * loadCachedVipInfo parses the stored JSON into the in-memory copy, falling back to a model with
 * default home-page info. refreshVipInfo sends a request through VipInfoPresent. A response that
 * differs from the in-memory copy by equals replaces it, is saved, and is posted on the default
 * EventBus as a VipInfoUpdateEvent tagged with the caller's source. If loadCachedVipInfo runs
 * first, a response equal to the cache causes no save and no event.
 */
package com.valsaro.minebex.vipinfo;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.vipinfo.event.VipInfoUpdateEvent;
import com.valsaro.minebex.vipinfo.model.VipInfoModel;

import de.greenrobot.event.EventBus;

public final class VipInfoManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no null check or locking.
     */
    private static VipInfoManager sInstance = new VipInfoManager();

    /**
     * Null until loadCachedVipInfo runs or the first response arrives; while null, any response
     * counts as a change.
     */
    VipInfoModel cachedVipInfo;

    private VipInfoManager() {
    }

    public static VipInfoManager getInstance() {
        return sInstance;
    }

    public final VipInfoModel loadCachedVipInfo() {
        // The anonymous TypeToken subclass gives Gson the full runtime type to deserialize into.
        VipInfoModel vipInfo = (VipInfoModel) GsonUtils.fromJson4(readCachedJson(), new TypeToken<VipInfoModel>() {
        }.getType());
        // When no model comes back, or the stored one lacks home_page_info, a fresh model with
        // default home-page info is used, so callers can read mHomePageInfoModel without a null
        // check.
        if (vipInfo == null || vipInfo.mHomePageInfoModel == null) {
            vipInfo = new VipInfoModel();
            vipInfo.setDefaultHomePageInfo();
        }
        this.cachedVipInfo = vipInfo;
        return this.cachedVipInfo;
    }

    /**
     * Same as the two-argument form with isFirstStart false.
     */
    public final void refreshVipInfo(final int source) {
        refreshVipInfo(source, false);
    }

    /**
     * isFirstStart is sent as the request's first_start parameter.
     */
    public final void refreshVipInfo(final int source, boolean isFirstStart) {
        VipInfoPresent.create(new VipInfoPresent.OnVipInfoListener() {
            @Override
            public final void onLoaded(VipInfoModel result) {
                // Relies on VipInfoModel.equals covering every serialized field, so an unchanged
                // response is dropped without a write or an event.
                if (VipInfoManager.this.cachedVipInfo == null
                        || !VipInfoManager.this.cachedVipInfo.equals(result)) {
                    VipInfoManager.this.cachedVipInfo = result;
                    // Saving happens before the post, so a subscriber that reloads from
                    // preferences already sees the new JSON.
                    saveVipInfo(result);
                    EventBus.getDefault().post(new VipInfoUpdateEvent(source, result));
                }
            }
        }, isFirstStart);
    }

    private static String readCachedJson() {
        // Read here and written in saveVipInfo under the same preference key; both must change
        // together.
        return PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_vip_info");
    }

    static void saveVipInfo(VipInfoModel vipInfo) {
        PreferenceUtils.putSecureString(AppGlobals.getApplication(), "minebex_pref_vip_info", GsonUtils.toJson3(vipInfo));
    }
}
