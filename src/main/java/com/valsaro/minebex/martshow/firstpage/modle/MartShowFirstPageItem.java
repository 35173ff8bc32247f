/*
 * Gson model for one first-page entry, where the type string names which of five nested blocks
 * holds the content. getItem resolves the type to that block, and isValidity applies that block's
 * own minimum-size rule. getActivity returns whichever activity block is present. analyseId and
 * analyseIdTrackData ignore the type: they take the first non-null of the default, banner and item
 * blocks to report identifiers.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MartShowFirstPageItem extends MineBexBaseModel {

    /**
     * Expected values are default_show, banner_show, item_show, activity_show and activity_item;
     * any other value makes getItem return null.
     */
    @SerializedName("type")
    @Expose
    public String mType;

    @SerializedName("default_show")
    @Expose
    public MartShowFirstPageDefaultShow mDefaultShow;


    @SerializedName("banner_show")
    @Expose
    public MartShowFirstPageBannerShow mShowBanners;

    @SerializedName("item_show")
    @Expose
    public MartShowFirstPageItemShow mShowItems;

    @SerializedName("activity_show")
    @Expose
    public MartShowFirstPageActShow mActShows;

    @SerializedName("activity_item")
    @Expose
    public MartShowFirstPageActItem mActItems;

    public MartShowFirstPageItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Valid only when getItem returns a block. An item-show block needs at least two items and an
     * activity block at least three. Default and banner blocks pass with no further check. E.g.
     * type item_show with a one-element items list gives false, and type banner_show with no
     * banner block gives false.
     */
    public boolean isValidity() {
        boolean isValidity = false;
        Object item = getItem();
        if (item != null) {
            if (item instanceof MartShowFirstPageItemShow) {
                if (mShowItems != null && mShowItems.isVadidity()) {
                    isValidity = true;
                }
            } else if (item instanceof MartShowFirstPageActShow) {
                if (mActShows != null && mActShows.isVadidity()) {
                    isValidity = true;
                }
            } else if (item instanceof MartShowFirstPageActItem) {
                if (mActItems != null && mActItems.isVadidity()) {
                    isValidity = true;
                }
            } else {
                isValidity = true;
            }
        }
        return isValidity;
    }

    public Object getItem() {
        // Matching is exact and case-sensitive. An empty or unknown type, or a known type whose
        // block is null, returns null. The result is typed Object, so callers tell blocks apart
        // with instanceof, as isValidity does.
        MineBexBaseModel mineBexBaseModel = null;
        if (!StringUtils.isEmpty(mType)) {
            if (TextUtils.equals("default_show", mType)) {
                mineBexBaseModel = mDefaultShow;
            }  else if (TextUtils.equals("banner_show", mType)) {
                mineBexBaseModel = mShowBanners;
            } else if (TextUtils.equals("item_show", mType)) {
                mineBexBaseModel = mShowItems;
            } else if (TextUtils.equals("activity_show", mType)) {
                mineBexBaseModel = mActShows;
            } else if (TextUtils.equals("activity_item", mType)) {
                mineBexBaseModel = mActItems;
            }
        }
        return mineBexBaseModel;
    }

    public Object getActivity() {
        // Does not look at which type is named. With a nonempty type, the activity_show block wins
        // over activity_item when both are present. An empty type returns null even if an activity
        // block exists.
        MineBexBaseModel mineBexBaseModel = null;
        if (!StringUtils.isEmpty(mType)) {
            if (mActShows != null) {
                mineBexBaseModel = mActShows;
            } else if (mActItems != null) {
                mineBexBaseModel = mActItems;
            }
        }
        return mineBexBaseModel;
    }

    @Override
    public String analyseId() {
        // Checks the default, banner and item blocks in that order and stops at the first non-null
        // one. For the default block it uses mIId, inherited from OverseaMartShow. Activity blocks
        // are never consulted, so an entry with only an activity block gives null.
        String mItemName = null;
        if(mDefaultShow != null){
            mItemName = mDefaultShow.mIId+"";
        }else if(mShowBanners != null){
            mItemName = mShowBanners.analyseId();
        }else if(mShowItems != null){
            mItemName = mShowItems.analyseId();
        }
        return mItemName;
    }

    @Override
    public String analyseIdTrackData() {
        // Uses the same order as analyseId, so the id and the track data always come from the same
        // block.
        String mItemTrackData = null;
        if(mDefaultShow != null){
            mItemTrackData = mDefaultShow.analyseIdTrackData();
        }else if(mShowBanners != null){
            mItemTrackData = mShowBanners.analyseIdTrackData();
        }else if(mShowItems != null){
            mItemTrackData = mShowItems.analyseIdTrackData();
        }
        return mItemTrackData;
    }
}
