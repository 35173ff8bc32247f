/*
 * Popup from the registration response: a title, descriptive text and a list of menu entries,
 * which stays null when the JSON omits it.
 */
package com.valsaro.minebex.member.login.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RegisterPopup extends MineBexBaseModel {
    @Expose
    public String title;
    @Expose
    public String desc;
    @Expose
    public List<RegisterPopupMenu> menus;

    public RegisterPopup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
