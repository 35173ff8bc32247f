/*
 * Maps the integer link type read from jump JSON to a page kind; the codes are 0, 1, 3 and 100,
 * and no constant uses 2.
 */
package com.valsaro.minebex.member.card.jump;

/**
 * 链接的类型，用来指示哪个类接收
 */
public enum LinkPageType {
    COMMON_ITEM_LIST(0),//普通商品列表
    WEB(1), // H5页面
    ADDRESS_ITEM_DETAIL(3),//支持按收货地址排序的列表
    UNKNOWN(100); // 未知跳转类型

    private int mType; // type

    LinkPageType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Linear search over values(); an unmatched code returns null, not UNKNOWN.
     */
    public static LinkPageType valueOf(int type) {

        for (LinkPageType tpype : values()) {
            if (tpype.getType() == type) {
                return tpype;
            }
        }

        return null;
    }
}
