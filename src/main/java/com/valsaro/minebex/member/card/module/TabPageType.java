/*
 * Integer constants for tab page types, with -1 for unknown; the private constructor prevents
 * instances.
 */
package com.valsaro.minebex.member.card.module;

public final class TabPageType {

    /**
     * 商品列表页
     */
    public static final int PAGETYPE_APP = 0;
    /**
     * 未知分类
     */
    public static final int PAGETYPE_UNKNOWN = -1;

    /**
     * 地址列表页
     */
    public static final int PAGETYPE_ADDRESS_LIST = 2;

    private TabPageType() {

    }

    public static void injectModulePageType(Class module) {

    }
}
