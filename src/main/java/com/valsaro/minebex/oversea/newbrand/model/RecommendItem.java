/*
 * Data model for a recommended brand entry: display fields for logo, icon, country text, title and
 * jump target, plus a list of recommended items that isRight checks before the entry is used.
 */
package com.valsaro.minebex.oversea.newbrand.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.oversea.model.OverseaRecomItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendItem extends MineBexBaseModel {

    public String logo;
    public int brandId;
    public String icon;
    public String countryDesc;
    public int eventId;
    public String title;
    public String jumpTarget;
    /**
     * Starts empty with an initial capacity of 3, the exact size isRight requires.
     */
    public List<OverseaRecomItem> recommends = new ArrayList<>(3);

    public RecommendItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * True only when recommends is non-null and holds exactly three entries; for example, a list
     * of two or of four both give false.
     */
    public boolean isRight() {
        return recommends != null && recommends.size() == 3;
    }
}
