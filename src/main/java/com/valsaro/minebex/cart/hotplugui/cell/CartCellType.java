/*
 * Lists every cart cell style the server can ask for, each with a numeric code and the desc string
 * that server data uses to name it. A static map from desc to constant is filled once, when the
 * class loads, so getCellTypeByDesc needs only one lookup.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import java.util.HashMap;
import java.util.Map;

public enum CartCellType {
    /**
     * 未知样式（即不支持的样式）
     */
    UNKNOWN(0, "unknown"),

    /**
     * 购物车顶部banner/title
     */
    CART_TOP(1, "top"),

    /**
     * 凑单confable_tip
     */
    CART_TIP(2, "tips"),

    CART_SHOP(3, "shop"),

    /**
     * 每个商品信息
     */
    CART_PRODUCT(4, "product"),

    /**
     * 预售商品信息
     */
    CART_PRODUCT_PRE(5, "product_pre"),

    /**
     * 已删除失效商品
     */
    CART_PRODUCT_INVALID(6, "product_invalid"),

    /**
     * 底部固定，总价信息
     */
    CART_SUMMARY(7, "summary"),

    /**
     * 底部固定，收藏，结算相关
     */
    CART_ACTION(8, "action"),

    /**
     * 结算按钮Cell
     */
    CART_FOOTER(9, "footer"),

    /**
     * 优惠券Cell
     */
    CART_COUPON(10, "coupon"),

    /**
     * 跨境提醒Cell
     */
    CART_OVERSEA_WARNING(11, "oversea_warning"),

    /**
     * 会员卡特权Cell
     */
    CART_TIP_MEMBER_CARD(12, "member_card_tips"),

    /**
     * 购物车凑满cell
     */
    CART_PACK_CELL(13, "pack_sell"),

    /**
     * 每个商品信息-新
     */
    CART_PRODUCT_V2(14, "product_v2"),

    /**
     * 店铺信息-新
     */
    CART_SHOP_V2(15, "shop_v2");



    /**
     * Keyed by desc, so every desc must be unique; if two constants shared one, the later constant
     * in values() order would replace the earlier in the map.
     */
    private static Map<String, CartCellType> mDescCellTypeMap = new HashMap<>();

    static {
        CartCellType[] cellTypeList = CartCellType.values();
        for (CartCellType cellType : cellTypeList) {
            mDescCellTypeMap.put(cellType.getDesc(), cellType);
        }
    }

    private int code;
    private String desc; //用来和后台对接，表明是哪个样式

    CartCellType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }


    /**
     * 根据desc获取CellType
     */
    public static CartCellType getCellTypeByDesc(String desc) {
        // An unlisted desc, or null, finds nothing, because no null key is ever stored. For
        // example "product_v3" returns UNKNOWN rather than null, so callers need no null check.
        CartCellType cellType = mDescCellTypeMap.get(desc);
        if (cellType != null) {
            return cellType;
        }

        return UNKNOWN;
    }
}
