/*
 * Wallet-menu cell model. Its items key maps to WalletMenu entries, each with a title, an amount,
 * a unit, a target link and a click event name.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 钱包菜单 cell。mWalletMenus is null when "items" is absent.
 */
public class MineHomeCellWalletMenu extends MineHomeCellBase {
    @SerializedName("items")
    public List<WalletMenu> mWalletMenus;

    public static class WalletMenu extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        /**
         * Kept as a string beside its unit, so reading the JSON parses no number.
         */
        @SerializedName("amount")
        public String amount;
        @SerializedName("unit")
        public String unit;
        @SerializedName("target_url")
        public String targetUrl;
        @SerializedName("event_click")
        public String eventClick;
    }
}
