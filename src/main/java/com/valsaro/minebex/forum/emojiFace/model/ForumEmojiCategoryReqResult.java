/*
 * Gson-mapped response whose expression_categorys array becomes a list of EmojiCategoryModel.
 */
package com.valsaro.minebex.forum.emojiFace.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumEmojiCategoryReqResult extends BridgeBaseModel {
    @SerializedName("expression_categorys")
    public List<EmojiCategoryModel> mCategoryList;
}
