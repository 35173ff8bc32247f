/*
 * One entry of the registration popup, pairing a display title with an Ads object held as its
 * target; either may be null.
 */
package com.valsaro.minebex.member.login.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RegisterPopupMenu extends MineBexBaseModel {
    @Expose
    public String title;
    @Expose
    public Ads target;

    public RegisterPopupMenu() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
