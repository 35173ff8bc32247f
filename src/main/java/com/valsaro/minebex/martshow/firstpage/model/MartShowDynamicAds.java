/*
 * Top-level response of the first-page ad interface, parsed by Gson into four lists; loop and room
 * ad elements have their own isValidity, while the two shortcut element types have none.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 大乐购首页接口数据
 */
public class MartShowDynamicAds extends MineBexBaseModel {
    /**
     * Any of these lists stays null when its key is absent from the JSON.
     */
    @Expose
    @SerializedName("carousel_ads")
    public List<MartShowDynamicLoopAds> mLoopAdsList;   // 轮播广告集合
    @Expose
    @SerializedName("promotion_room_ads")
    public List<MartShowDynamicRoomAds> mRoomAdsList;   // 房间广告集合
    @Expose
    @SerializedName("addr_icon_shortcuts")
    public List<FiveShortcutModel> mFiveIconShortCutList; //五点分布icon的快捷入口
    @Expose
    @SerializedName("promotion_v59_pro_shortcuts")
    public List<MartshowFirstPageShortCutPromotionItem> mShortCutPromotionItemList; //六点分布下创意简单入口
}
