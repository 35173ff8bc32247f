/*
 * A welfare option in a filter that exposes its JSON name and selected flag through the FilterItem
 * getters and setter.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FilterWelfare extends MineBexBaseModel implements FilterItem{
    @Expose
    @SerializedName("wid")
    public int mWid;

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
     * Changes only the in-memory flag first filled from selected, so later calls to getSelected
     * return the new value.
     */
    @Override
    public void setSelected(boolean isSelected) {
        mSelected = isSelected;
    }

}
