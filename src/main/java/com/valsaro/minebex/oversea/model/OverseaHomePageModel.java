/*
 * Gson-parsed oversea home page with brand items, background image, logo, hot item tip,
 * recommendation id, jump target, main image size and paging. Each field binds to its
 * SerializedName key, so the JSON key, not the field name, must match the server.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverseaHomePageModel extends MineBexBaseModel{
    @SerializedName("count")
    public int mCount;
    @SerializedName("cat")
    public String mCat;
    @SerializedName("default_bgimg")
    public String mDefaultBgImg;

    /**
     * Height and width arrive as separate keys; each stays 0 if absent.
     */
    @SerializedName("main_img_height")
    public int mMainImgHeight;

    @SerializedName("logo")
    public String mLogo;
    /**
     * Null, not empty, when the oversea_datas key is missing.
     */
    @SerializedName("oversea_datas")
    public List<OverseaItemBrandModel> mOverseaHomeItems;
    @SerializedName("oversea_hot_item_tip")
    public String mOverseaHotItemTip;
    @SerializedName("recom_id")
    public String mRecomId;
    @SerializedName("jump_target")
    public String mJumpTarget;
    @SerializedName("page")
    public int mPage;

    @SerializedName("page_size")
    public int mPageSize;

    @SerializedName("main_img_width")
    public int mMainImgWidth;

    public OverseaHomePageModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
