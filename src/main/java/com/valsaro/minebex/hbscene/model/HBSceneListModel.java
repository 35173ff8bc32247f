/*
 * Gson wrapper that parses the "dialog_list" array into HBSceneItemModel entries; the list is null
 * if that key is absent.
 */
package com.valsaro.minebex.hbscene.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HBSceneListModel extends MineBexBaseModel {
    @SerializedName("dialog_list")
    public List<HBSceneItemModel> mItemList;

}
