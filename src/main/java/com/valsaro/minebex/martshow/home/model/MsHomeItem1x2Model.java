/*
 * Row of two items side by side; valid only when the items list holds two or more entries, so a
 * single item fails.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.cell.model.BB1X2Item;

import java.util.List;

public class MsHomeItem1x2Model extends BaseModel {
    @SerializedName("items")
    public List<BB1X2Item> mItems;
    @Override
    public boolean isValidity() {
        return mItems != null && mItems.size() >= 2;
    }
}
