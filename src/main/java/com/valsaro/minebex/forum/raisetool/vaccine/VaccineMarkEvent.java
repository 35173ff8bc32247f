/*
 * Carries a vaccine's id, as a string, and its new done state after a successful mark.
 */
package com.valsaro.minebex.forum.raisetool.vaccine;

import com.valsaro.minebex.model.MineBexBaseModel;

public class VaccineMarkEvent extends MineBexBaseModel {
    public int mDone;
    public String mVaccineId;

    public VaccineMarkEvent(int done, String vaccineId) {
        mDone = done;
        mVaccineId = vaccineId;
    }
}
