package com.valsaro.minebex.martshow.home.util;

import com.valsaro.minebex.baby.model.BabyProfile;

/**
 * Baby profile values the home requests send: those of the selected baby, or 0 when no baby is
 * selected.
 */
public final class HomeConfig {

    public static long getBabyBirthday() {
        BabyProfile baby = SelectedBabyHelper.getSelectedBaby();
        return baby == null ? 0 : baby.birthday;
    }

    public static int getBabyGender() {
        BabyProfile baby = SelectedBabyHelper.getSelectedBaby();
        return baby == null ? 0 : baby.gender;
    }

    public static int getBabyId() {
        BabyProfile baby = SelectedBabyHelper.getSelectedBaby();
        return baby == null ? 0 : baby.baby_id;
    }
}
