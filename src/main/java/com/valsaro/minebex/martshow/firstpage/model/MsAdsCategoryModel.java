/*
 * Holds category ads, which isValidity trims to a grid of four or eight.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MsAdsCategoryModel extends MineBexBaseModel {

    @SerializedName("items")
    public List<Ads> mItems;

    public boolean isValidity() {
        if (mItems == null || mItems.size() < 4) {
            return false;
        }

        // Sizes 4 to 7 are cut to the first four, exactly 8 stays as is, and more than 8 are cut
        // to eight. Example: 6 becomes 4, 12 becomes 8. subList returns a view backed by the old
        // list.
        if (mItems.size() < 8) {
            mItems = mItems.subList(0, 4);
        } else if (mItems.size() > 8) {
            mItems = mItems.subList(0, 8);
        }

        return true;
    }
}
