/*
 * Returns the user's selected baby profile, or null when there is no session, the loaded profile
 * list is null or empty, or no profile is selected.
 */
package com.valsaro.minebex.martshow.home.util;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.baby.model.BabyProfile;

import java.util.List;

public final class SelectedBabyHelper {

    public static BabyProfile getSelectedBaby() {
        if (!UserSessionManager.hasSession())
            return null;

        List<BabyProfile> list = BabyProfileHelper.loadBabyProfiles();
        if (list == null || list.size() == 0)
            return null;

        // The first selected profile in list order wins if several are flagged.
        for (BabyProfile b: list)
            if (b.isSelected())
                return b;

        return null;
    }

}
