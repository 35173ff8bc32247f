/*
 * Response body for the category request; Gson fills mCategoryList from the expression_categorys
 * array.
 */
package com.valsaro.minebex.forum.emojifaces.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumEmojiCategoryReqResult extends BaseModel {
    @SerializedName("expression_categorys")
    public List<EmojiCategoryModel> mCategoryList;
}
