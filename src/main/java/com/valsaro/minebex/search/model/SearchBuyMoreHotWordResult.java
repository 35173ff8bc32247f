/*
 * Hot search word reply: a success flag, a jump target and a list of HotWord entries, each
 * exposing its title, target and highlight state through ActionItem.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.interfaces.ActionItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchBuyMoreHotWordResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("search_hot_items")
    public List<HotWord> mSearchHotItems;

    @SerializedName("jump_target")
    public String mJumpTarget;

    public static class HotWord extends MineBexBaseModel implements ActionItem {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("jump_target")
        public String mJumpTarget;

        @SerializedName("type")
        public int mType;

        @SerializedName("data")
        public String mData;

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getTarget() {
            return mJumpTarget;
        }

        /**
         * Only type 1 counts as red; type 0, type 2 or a missing key, which leaves 0, all return
         * false.
         */
        @Override
        public boolean isRed() {
            return mType == 1;
        }
    }
}
