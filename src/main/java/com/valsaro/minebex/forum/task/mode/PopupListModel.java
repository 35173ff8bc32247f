/*
 * Holds the popup list read from the "popups" JSON key as PopupItem entries.
 */
package com.valsaro.minebex.forum.task.mode;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;

public class PopupListModel extends BaseModel {

    @SerializedName("popups")
    public ArrayList<PopupItem> mPopupList;
}
