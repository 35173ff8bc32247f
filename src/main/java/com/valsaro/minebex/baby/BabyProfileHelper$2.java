/*
 * Handles the reply to a baby-selection request. When the CommonData reply reports success, it
 * marks the profile whose baby_id equals babyId as selected and every other profile as unselected,
 * then persists the list through saveBabyProfiles with event type 1. A failed reply or a request
 * error instead posts a BabyProfileEvent of type 1 with success false.
 */
package com.valsaro.minebex.baby;

import com.valsaro.minebex.baby.event.BabyProfileEvent;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class BabyProfileHelper$2 implements RequestListener {
    private List list;
    private int babyId;

    @Override
    public final void onSuccess(Object result) {
        CommonData data = (CommonData) result;
        if (data.success) {
            // The list is changed in place, so the caller's list shows the new selection as well.
            for (BabyProfile profile : (List<BabyProfile>) list) {
                if (profile.baby_id == babyId) {
                    profile.setSelected(true);
                } else {
                    profile.setSelected(false);
                }
            }

            BabyProfileHelper.saveBabyProfiles(1, list);
        } else {
            EventBus.getDefault().post(new BabyProfileEvent(1, false));
        }
    }

    @Override
    public final void onError(Exception e) {
        EventBus.getDefault().post(new BabyProfileEvent(1, false));
    }

    @Override
    public final void onComplete() {

    }

    public BabyProfileHelper$2(List list, int babyId) {
        this.list = list;
        this.babyId = babyId;
    }
}
