/*
 * One row of the VIP selection page, with a type string and either a double-item or single-item
 * payload. Its track-id overrides turn whichever payload fits into a comma-led "iid|trackData"
 * string.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

//页面数据 根据type展示不同类型的item
public class VipSelectItem extends MineBexBaseModel{

    @SerializedName("type")
    public String mType;
    /**
     * The two payloads come from different keys, "type_vip_item_double" and "vip_vip_item_single".
     */
    @SerializedName("type_vip_item_double")
    public VipDoubleModel mVipDoubleModel;
    @SerializedName("vip_vip_item_single")
    public VipSingleModel mVipSingleModel;

    /**
     * Always empty; rows report their ids only through analyseIdTrackData.
     */
    @Override
    public String analyseId() {
        return "";
    }

    /**
     * The double payload is checked first and used only with exactly two items. Otherwise the
     * single payload is used, but only with exactly one item. Any other case gives "".
     */
    @Override
    public String analyseIdTrackData() {
        String ids = "";
        if(mVipDoubleModel != null && mVipDoubleModel.mItems != null && mVipDoubleModel.mItems.size() == 2){
            // For items with iids "11" and "22" and track data "a" and "b", this yields
            // ",11|a,22|b".
            ids += ","+mVipDoubleModel.mItems.get(0).mIId+"|"+mVipDoubleModel.mItems.get(0).mItemTrackData+","
                    +mVipDoubleModel.mItems.get(1).mIId+"|"+mVipDoubleModel.mItems.get(1).mItemTrackData;
            return ids;
        }else if(mVipSingleModel != null && mVipSingleModel.mItems != null && mVipSingleModel.mItems.size() == 1){
            // For one item with iid "7" and track data "t", this yields ",7|t".
            ids += ","+mVipSingleModel.mItems.get(0).mIId +"|"+mVipSingleModel.mItems.get(0).mItemTrackData;
            return ids;
        }
        return "";
    }
}
