/*
 * Lists integer ids for the member card kinds and the common empty view; each value is distinct,
 * so an id picks out one kind.
 */
package com.valsaro.minebex.member.card.module;

public final class MemberCardIds {

    public static final int COMMON_EMPTY_VIEW = 1;

    /**
     * 我的余额
     */
    public static final int MEMBER_MY_MONEY_CARD = 10;

    /**
     * 分割线
     */
    public static final int MEMBER_MY_WALLET_DIVIDER_CARD = 11;

    /**
     * 我的美丽贝
     */
    public static final int MEMBER_MY_SHELL_CARD = 12;

    /**
     * 获取美丽贝
     */
    public static final int MEMBER_GET_SHELL_TASK_CARD = 13;

    /**
     * 新增地址
     */
    public static final int MEMBER_ADD_ADDRESS_CARD = 14;

    /**
     * 地址item
     */
    public static final int MEMBER_ADDRESS_ITEM_CARD = 15;
}
