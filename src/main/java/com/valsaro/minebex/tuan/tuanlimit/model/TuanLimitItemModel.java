/*
 * Wraps one list entry whose JSON carries one of several keyed sub-objects: a RemindTitleModel, a
 * TuanLimitTipModel, a TuanLimitPreModel, a TuanLimitNormalModel, a PreBossRecomModel, a
 * NorBossRecomModel or an ImgCircularBannerModel. Gson fills only the fields whose keys are
 * present and leaves the others null. analyseId and analyseIdTrackData report the id and track
 * data of whichever item field is set, and otherwise fall back to the parent class.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;

public class TuanLimitItemModel extends BizModel {

    @SerializedName("type_tuanlimit_title")
    public RemindTitleModel mRemindTitleModel;

    @SerializedName("type_tuanlimit_tuan_tip")
    public TuanLimitTipModel mTuanLimitTipModel;

    @SerializedName("type_tuanlimit_pre_item")
    public TuanLimitPreModel mTuanLimitPreModel;

    @SerializedName("type_tuanlimit_normal_item")
    public TuanLimitNormalModel mTuanLimitNormalModel;

    @SerializedName("type_tuanlimit_pre_boss_recom")
    public PreBossRecomModel mPreBossRecomModel;

    @SerializedName("type_tuanlimit_nor_boss_recom")
    public NorBossRecomModel mNorBossRecomModel;

    @SerializedName("type_img_circular_banner")
    public ImgCircularBannerModel mImgCircularBannerModel;

    @Override
    public String analyseId() {
        // Checks the fields in a fixed order (normal, pre, pre-recommend, normal-recommend), so if
        // several are set the first one wins. Title, tip and banner entries fall through to super.
        // An unset iid yields "0".
        if (mTuanLimitNormalModel != null) {
            return mTuanLimitNormalModel.mIid + "";
        } else if (mTuanLimitPreModel != null) {
            return mTuanLimitPreModel.mIid + "";
        } else if (mPreBossRecomModel != null) {
            return mPreBossRecomModel.mIid + "";
        } else if (mNorBossRecomModel != null) {
            return mNorBossRecomModel.mIid + "";
        }
        return super.analyseId();
    }

    @Override
    public String analyseIdTrackData() {
        // Uses the same order as analyseId, so the id and the track data always come from the same
        // item.
        if (mTuanLimitNormalModel != null) {
            return mTuanLimitNormalModel.mItemTrackData;
        } else if (mTuanLimitPreModel != null) {
            return mTuanLimitPreModel.mItemTrackData;
        } else if (mPreBossRecomModel != null) {
            return mPreBossRecomModel.mItemTrackData;
        } else if (mNorBossRecomModel != null) {
            return mNorBossRecomModel.mItemTrackData;
        }
        return super.analyseIdTrackData();
    }
}
