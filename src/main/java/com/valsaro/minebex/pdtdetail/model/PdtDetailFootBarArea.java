/*
 * Describes the product detail foot bar: constants name scenes and button types, and three JSON
 * maps hold status entries, per-type button defaults (mBtnConfig) and per-scene button lists.
 * update merges a second instance into this one key by key. The getBtn* methods resolve a button
 * field from the button itself when set, else from the mBtnConfig entry for its type; getKvMap
 * reads only mBtnConfig. The fallbacks see only what mBtnConfig holds at call time, so a merge
 * must come before resolving.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;
import java.util.Map;

/**
 * 详情footbar
 */
public class PdtDetailFootBarArea extends MineBexBaseModel {
    /***场景***/
    // 预告状态
    public static final String PRE_STATUS = "pre_status";
    // 售卖状态
    public static final String ONSALE_STATUS = "onsale_status";
    // 结束状态
    public static final String OVER_STATUS = "over_status";
    // 无库存状态
    public static final String STOCK_EMPTY_STATUS = "stock_empty_status";
    /***状态***/
    // 预告
    public static final String BTN_PREHEAT = "preheat";
    public static final String BTN_PREHEAT_CAN_ADD_CART_COUPON = "preheat_add_cart_coupon";
    // 可以加入购物车的预热
    public static final String BTN_PREHEAT_CAN_ADD_CART = "preheat_add_cart";
    // 预热领券
    public static final String BTN_PREHEAT_COUPON = "preheat_coupon";
    // 超时
    public static final String BTN_OVERTIME = "overtime";
    // 无库存
    public static final String BTN_STOCK_EMPTY = "stock_empty";
    // 拼单不能单独购买
    public static final String BTN_PINTUAN_COULD_NOT_BUY_ALONE = "pintuan_could_not_buy_alone";
    // 拼单购买(立即参团)
    public static final String BTN_PINTUAN_BUY = "pintuan_buy";
    // 拼单购买VIP(立即参团VIP)
    public static final String BTN_PINTUAN_BUY_VIP = "pintuan_buy_vip";
    // 拼单单独购买(原价购买)
    public static final String BTN_PINTUAN_BUY_ALONE = "pintuan_buy_alone";
    // 拼单单独购买VIP(原价购买VIP)
    public static final String BTN_PINTUAN_BUY_ALONE_VIP = "pintuan_buy_alone_vip";

    // --- 魔力商品详情按钮状态 ---

    // 一分购
    public static final String BTN_CONFIRM_BUY_ONE_PRICE_ITEM = "buy_one_price_item";
    // 我要开团
    public static final String BTN_CONFIRM_BECOME_CAPTAIN = "confirm_become_captain";
    // 成为VIP
    public static final String BTN_CONFIRM_BUY_VIP = "buy_vip";

    // ---  补贴商品详情按钮状态 ---
    // 立即购买
    public static final String BTN_BUY_NOW = "buy_immediately";
    // 立即购买，是否赚到
    public static final String BTN_BUY_NOW_EARNCASH = "buy_immediately_earncash";
    // 立即购买，是否赚到，赚到了VIP
    public static final String BTN_BUY_NOW_EARNCASH_VIP = "buy_immediately_earncash_vip";
    // 加入购物车
    public static final String BTN_ADD_CART = "add_cart";

    public static final String BTN_ADD_CART_EARNCASH = "add_cart_earncash";

    // ---  1元秒杀（详情） ---
    // 立即抢购
    public static final String BTN_BUY_ORIGINAL_PRICE = "buy_original_price";


    // --- 付费入会（单独）的三个按钮
    // VIP用户分享
    public static final String BTN_SHARE_VIP = "share_vip";
    // 新人分享
    public static final String BTN_SHARE_NEW_COMMER = "share_new_commer";
    // 分享按钮
    public static final String BTN_SHARE_ICON = "share_icon";

    // --- 通用按钮
    // 购物车按钮
    public static final String BTN_CART = "cart";
    // 分享
    public static final String BTN_SHARE = "share";
    // 加入购物车单独icon
    public static final String BTN_ADD_CART_ICON = "add_cart_icon";
    // 店铺内商品个数
    public static final String BTN_STORE = "store";
    // 请联系我方客服
    public static final String BTN_CUSTOMER_SERVICE = "customer_service";
    // 名单
    public static final String BTN_WINNER_LIST = "winner_list";

    public static final String JSON_TAG_APP = "app";

    /**
     * Status entries by key; in update, incoming values overwrite existing ones for the same key.
     */
    @Expose
    @SerializedName("status_list")
    public Map<String, String> mStatusList;

    /**
     * Per-type defaults looked up by FootBarBtnInfo.type; when null, every fallback returns null,
     * or DEFAULT_RATIO for the ratio.
     */
    @Expose
    @SerializedName("button_conf")
    public Map<String, FootBarBtnInfo> mBtnConfig;

    /**
     * Button lists by scene; update replaces a whole list under a key rather than merging its
     * buttons.
     */
    @Expose
    @SerializedName("scene_list")
    public Map<String, List<FootBarBtnInfo>> mSceneList;

    /**
     * One foot bar button, used both as an entry in a scene list and as a per-type default in
     * mBtnConfig, which fills the first's unset fields.
     */
    public static class FootBarBtnInfo extends MineBexBaseModel {
        /**
         * An absent JSON ratio leaves the field at this value; getBtnRatio treats any ratio not
         * above it, negatives included, as unset.
         */
        public static final float NOT_SET = 0.0f;

        public static final float DEFAULT_RATIO = 0.5f;

        public String text;
        public String type;
        public String target;
        public String click_msg;
        public List<String> bg_colors;

        public float ratio = NOT_SET;

        @SerializedName("kv")
        public Map<String, Object> kvMap;
    }

    /**
     * Each map merges the same way: a null map here takes the other's map reference, so both
     * instances then share it; otherwise putAll copies the other's entries, overwriting
     * duplicates, when Conditions.isMapValid accepts them. Example: mBtnConfig {buy:A} merged with
     * {buy:B, cart:C} becomes {buy:B, cart:C}. A null argument changes nothing.
     */
    public void update(PdtDetailFootBarArea OPFootBarArea) {
        if (OPFootBarArea == null) {
            return;
        }
        if (mSceneList == null) {
            mSceneList = OPFootBarArea.mSceneList;
        } else {
            if (Conditions.isMapValid(OPFootBarArea.mSceneList)) {
                mSceneList.putAll(OPFootBarArea.mSceneList);
            }
        }

        if (mStatusList == null) {
            mStatusList = OPFootBarArea.mStatusList;
        } else {
            if (Conditions.isMapValid(OPFootBarArea.mStatusList)) {
                mStatusList.putAll(OPFootBarArea.mStatusList);
            }
        }

        if (mBtnConfig == null) {
            mBtnConfig = OPFootBarArea.mBtnConfig;
        } else {
            if (Conditions.isMapValid(OPFootBarArea.mBtnConfig)) {
                mBtnConfig.putAll(OPFootBarArea.mBtnConfig);
            }
        }
    }

    /**
     * Returns btn.text when non-empty, otherwise the text of the mBtnConfig entry for btn.type,
     * which is returned unchecked and may itself be null or empty; null when btn, mBtnConfig or
     * the entry is missing.
     */
    public String getBtnText(FootBarBtnInfo btn) {
        if (btn == null) {
            return null;
        }

        String text = null;
        if (btn.text == null || btn.text.isEmpty()) {
            if (mBtnConfig == null) {
                return null;
            }

            FootBarBtnInfo btnInfo = mBtnConfig.get(btn.type);
            if (btnInfo != null) {
                text = btnInfo.text;
            }
        } else {
            text = btn.text;
        }

        return text;
    }

    /**
     * Both levels need a positive ratio, and DEFAULT_RATIO stands in for every miss. Example:
     * btn.ratio 0 with config 0.3 gives 0.3; with config 0 gives 0.5; btn.ratio 0.7 gives 0.7
     * without a lookup.
     */
    public float getBtnRatio(FootBarBtnInfo btn) {
        if (btn == null) {
            return FootBarBtnInfo.DEFAULT_RATIO;
        }

        float ratio = FootBarBtnInfo.DEFAULT_RATIO;
        // Float.compare orders NaN above every value, so a NaN ratio counts as set and is returned
        // as is.
        if (Float.compare(btn.ratio, FootBarBtnInfo.NOT_SET) > 0) {
            ratio = btn.ratio;
        } else {
            if (mBtnConfig == null) {
                return ratio;
            }

            FootBarBtnInfo btnInfo = mBtnConfig.get(btn.type);
            if (btnInfo != null && Float.compare(btnInfo.ratio, FootBarBtnInfo.NOT_SET) > 0) {
                ratio = btnInfo.ratio;
            }
        }

        return ratio;
    }

    /**
     * Same fallback as getBtnText, applied to target.
     */
    public String getBtnTarget(FootBarBtnInfo btn) {
        if (btn == null) {
            return null;
        }

        String target = null;
        if (btn.target == null || btn.target.isEmpty()) {
            if (mBtnConfig == null) {
                return null;
            }

            FootBarBtnInfo btnInfo = mBtnConfig.get(btn.type);
            if (btnInfo != null) {
                target = btnInfo.target;
            }
        } else {
            target = btn.target;
        }

        return target;
    }

    /**
     * Same fallback for click_msg; an empty string on the button counts as unset.
     */
    public String getBtnClickMsg(FootBarBtnInfo btn) {
        if (btn == null) {
            return null;
        }

        String clickMsg = null;
        if (btn.click_msg == null || btn.click_msg.isEmpty()) {
            if (mBtnConfig == null) {
                return null;
            }

            FootBarBtnInfo btnInfo = mBtnConfig.get(btn.type);
            if (btnInfo != null) {
                clickMsg = btnInfo.click_msg;
            }
        } else {
            clickMsg = btn.click_msg;
        }

        return clickMsg;
    }

    /**
     * An empty list counts as unset like a null one; the stored list itself is returned, so caller
     * changes reach this model.
     */
    public List<String> getBtnBgColors(FootBarBtnInfo btn) {
        if (btn == null) {
            return null;
        }

        List<String> btnBgColors = null;
        if (btn.bg_colors == null || btn.bg_colors.isEmpty()) {
            if (mBtnConfig == null) {
                return null;
            }

            FootBarBtnInfo btnInfo = mBtnConfig.get(btn.type);
            if (btnInfo != null) {
                btnBgColors = btnInfo.bg_colors;
            }
        } else {
            btnBgColors = btn.bg_colors;
        }

        return btnBgColors;
    }

    /**
     * Ignores any kvMap on btn itself; null when btn, mBtnConfig or the type's entry is missing.
     */
    public Map<String, Object> getKvMap(FootBarBtnInfo btn) {
        if (btn == null || mBtnConfig == null) {
            return null;
        }
        FootBarBtnInfo btnInfo = mBtnConfig.get(btn.type);
        if (btnInfo != null) {
            return btnInfo.kvMap;
        }
        return null;
    }
}
