/*
 * Keeps the user's baby profiles as a JSON string in secure preferences under minebex_pref_baby
 * and announces changes on the default EventBus. refreshBabyProfiles fetches profiles when a
 * session exists and passes them to saveBabyProfiles, which filters and normalises the list before
 * writing it. loadBabyProfiles and hasBabyProfiles read the list back, and clearBabyProfiles
 * removes it. Listeners tell saves apart by event type: 0 from a refresh here, 1 and 3 from the
 * numbered listener classes. A clear is posted as type 2.
 */
package com.valsaro.minebex.baby;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.baby.event.BabyProfileEvent;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.baby.model.BabyProfileList;
import com.valsaro.minebex.baby.request.GetBabyProfileRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BabyProfileHelper {

    public static void saveBabyProfiles(int eventType, List<BabyProfile> babyProfiles) {
        Application context = AppGlobals.getApplication();
        // A null list writes nothing and posts no event, whereas an empty list is still stored and
        // announced.
        if (babyProfiles == null) return;

        if (babyProfiles != null && !babyProfiles.isEmpty()) {
            Iterator<BabyProfile> iterator = babyProfiles.iterator();
            while (iterator.hasNext()) {
                BabyProfile babyProfile = iterator.next();
                // Profiles with gender 0 are dropped in place. Using the iterator's remove
                // matters, because removing from the list inside a for-each loop would throw
                // ConcurrentModificationException.
                if (babyProfile.gender == 0) {
                    iterator.remove();
                }
            }
        }

        if (babyProfiles != null && !babyProfiles.isEmpty()) {
            boolean hasSelected = false;
            for (BabyProfile babyProfile : babyProfiles) {
                if (babyProfile.isSelected()) {
                    hasSelected = true;
                    break;
                }
            }

            // This keeps at least one profile selected whenever any remain. For example, if two
            // profiles survive and neither has selected equal to 1, the first one becomes
            // selected.
            if (!hasSelected) {
                babyProfiles.get(0).setSelected(true);
            }
        }

        PreferenceUtils.putSecureString(context, "minebex_pref_baby",
                GsonUtils.toJson3(babyProfiles));

        EventBus.getDefault().post(new BabyProfileEvent(eventType, true));
    }

    public static List<BabyProfile> loadBabyProfiles() {
        Application context = AppGlobals.getApplication();
        String jsonString = PreferenceUtils.getSecureString(context, "minebex_pref_baby");
        List<BabyProfile> babyProfiles = GsonUtils.fromJson4(jsonString,
                new TypeToken<List<BabyProfile>>() {
                }.getType());
        // A null parse result becomes an empty list, so callers and hasBabyProfiles never receive
        // null.
        if (null == babyProfiles) {
            babyProfiles = new ArrayList<>();
        }
        return babyProfiles;
    }

    public static void clearBabyProfiles() {
        Application context = AppGlobals.getApplication();
        PreferenceUtils.remove2(context, "minebex_pref_baby");
        // The one-argument constructor marks the clear event as successful.
        EventBus.getDefault().post(new BabyProfileEvent(2));
    }

    public static boolean hasBabyProfiles() {
        List<BabyProfile> babyProfileList = loadBabyProfiles();
        return babyProfileList != null && !babyProfileList.isEmpty();
    }

    public static void refreshBabyProfiles() {
        // Without a session, no request is sent and no event is posted.
        if (!UserSessionManager.hasSession()) {
            return;
        }

        GetBabyProfileRequest request = new GetBabyProfileRequest();
        request.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                saveBabyProfiles(0, ((BabyProfileList) data).mBabyProfiles);
                PreferenceUtils.putBoolean(AppGlobals.getApplication(),
                        "minebex_pref_baby_refresh", true);
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(request);
    }

}
