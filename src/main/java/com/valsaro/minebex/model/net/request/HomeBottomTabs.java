/*
 * Gson data model for one home-screen bottom tab, with each string field filled from the JSON key
 * named in its SerializedName annotation.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeBottomTabs extends MineBexBaseModel {

    /**
     * The tab type is kept as a raw string, and nothing here restricts it to a fixed set of
     * values.
     */
    @Expose
    @SerializedName("type")
    public String mTabType;

    @Expose
    @SerializedName("img")
    public String mTabImg;

    /**
     * The image shown when the tab is selected, used in place of the plain image above.
     */
    @Expose
    @SerializedName("select_img")
    public String mTabSelectImg;

    @Expose
    @SerializedName("name")
    public String mTabname;

    public HomeBottomTabs() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
