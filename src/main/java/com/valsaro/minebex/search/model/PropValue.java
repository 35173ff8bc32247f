/*
 * One selectable value of a FilterProp, serving both FilterItem and SelectableItem with the same
 * three methods over its name and selected flag.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PropValue extends MineBexBaseModel implements FilterItem, SelectableItem {
    @Expose
    @SerializedName("vid")
    public int mVid;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("selected")
    public boolean mSelected;

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public boolean getSelected() {
        return mSelected;
    }

    /**
     * Updates the flag in place, so the FilterProp list holding this object sees the change.
     */
    @Override
    public void setSelected(boolean isSelected) {
        mSelected = isSelected;
    }
}
