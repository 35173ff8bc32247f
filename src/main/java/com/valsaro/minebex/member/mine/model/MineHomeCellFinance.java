/*
 * Models the finance area cell as a list of finance entries, each with a link target, a picture,
 * an HTML title, tip text and a sub-tip with its icon. Gson fills the entries, and
 * MineFinanceBinder draws one view per entry.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 我的金融区
 */
public class MineHomeCellFinance extends MineHomeCellBase {

    @SerializedName("items")
    public List<FinanceItem> financeItems;

    public static class FinanceItem extends MineBexBaseModel {
        @SerializedName("target")
        public String target;
        @SerializedName("picture")
        public String picture;
        /**
         * The JSON key title lands in titleHtml; the finance binder parses it as HTML and shows
         * picture instead only when it is empty.
         */
        @SerializedName("title")
        public String titleHtml;
        @SerializedName("tip")
        public String tip;
        @SerializedName("sub_tip_icon")
        public String subTipIcon;
        @SerializedName("sub_tip")
        public String subTip;
    }
}
