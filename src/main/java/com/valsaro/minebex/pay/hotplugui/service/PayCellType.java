/*
 * Lists the payment-page cell types. Each constant pairs a numeric code with the description
 * string found in a cell's cell_type field. A description is resolved to its constant through a
 * static map, which is built once when the enum class initialises.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页的 ItemCell Type
 */
public enum PayCellType {

    /**
     * Returned for any description not in the map, including null.
     */
    UNKNOWN(0, "unknown"), // 未知类型的类型

    PAY_TIP(1, "pay_tip"),

    PAY_ADDRESS(2, "pay_address"),

    PAY_ID_CARD_NUMBER(3, "pay_id_card_number"),

    PAY_ID_CARD_NUMBER_IMG(4, "pay_id_card_number_img"),

    /**
     * Lookup uses the description, which need not match the constant's name: this constant is
     * matched by "pay_types_section".
     */
    PAY_TYPE_SECTION(5, "pay_types_section"),

    PAY_PRODUCT_SECTION_HEADER(6, "pay_product_section_header"),

    PAY_PRODUCT_MAIL_ADDRESS(7, "pay_product_mail_address"),

    PAY_PRODUCT_INFO(8, "pay_product_info"),

    PAY_PRODUCT_EXPENSE_NORMAL(9, "pay_product_expense_normal"),

    PAY_PRODUCT_EXPENSE_HIGHLIGHT(10, "pay_product_expense_highlight"),

    PAY_PRODUCT_USER_MESSAGE(11, "pay_product_user_message"),

    PAY_LINE(12, "pay_line"),

    PAY_PRODUCT_EXPENSE_NORMAL_PAY(13, "pay_product_expense_normal_pay"),

    PAY_FAIL_PRICE_HEADER_TEXT(14,"pay_fail_price_header_text"),

    PAY_FAIL_PRICE_NORMAL_TEXT(15,"pay_fail_price_normal_text"),

    PAY_FAIL_PRICE_HIGHLIGHT_TEXT(16,"pay_fail_price_highlight_text"),

    PAY_RIGHT_NOW_PRICE_HEADER_TEXT(17,"pay_right_now_price_header_text"),

    PAY_RIGHT_NOW_PRICE_NORMAL_TEXT(19,"pay_right_now_price_normal_text"),

    PAY_RIGHT_NOW_PRICE_HIGHLIGHT_TEXT(20,"pay_right_now_price_highlight_text"),

    PAY_OTHER_COUPON(21,"pay_other_coupon"), //红包

    PAY_OTHER_TYPE(22,"pay_other_type"), //支付方式

    PAY_FAILED_HEADER(23,"pay_failed_header"), //重新支付弹框头部购物车提示

    PAY_ACTIVITY_TITLE(24,"pay_activity_title"), // aa拼团，分享有礼头部提示

    PAY_ACTIVITY_CONTENT(25,"pay_activity_content"), //aa拼团，分享有礼提示信息

    PAY_MEMBER_CARD(26,"pay_member_card"), //支付成功会员卡

    PAY_RETURN_BACK(27,"pay_disable_seven_day_refund"), //不支持七天退货

    PAY_MEMBER_USE_CARD(28,"pay_member_use_card"), // 会员抵扣卡

    PAY_PDT_NUM(29,"pay_change_item_num"), // 商品数量变化

    PAY_USER_AGREEMENT(30,"pay_user_agreement"), // 用户协议部分

    PAY_BEIDAI_FENQI(31,"pay_beidai_term_entry"), //贝贷分期入口

    PAY_VIP_CHECKBOX(32, "pay_vip_checkbox"),

    PAY_VIP_DISCOUNT_INFO(33, "pay_vip_discount_info"),
    ;

    /**
     * Filled in the static block below, which runs after every constant has been constructed. The
     * constructors must not touch this map, because it is still null while they run.
     */
    private static Map<String, PayCellType> mDescCellTypeMap = new HashMap<>();

    static {
        // Descriptions must be unique, because put overwrites and a repeated description would
        // resolve to the later constant.
        PayCellType[] types = PayCellType.values();
        for (PayCellType type : types) {
            mDescCellTypeMap.put(type.getDesc(), type);
        }
    }

    private int code;
    private String desc;

    PayCellType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Resolves by an exact, case-sensitive match on the description, so "pay_line" gives PAY_LINE
     * while "Pay_Line" gives UNKNOWN.
     */
    public static PayCellType getCellTypeByDesc(String desc) {
        PayCellType type = mDescCellTypeMap.get(desc);
        if (type != null) {
            return type;
        } else {
            return UNKNOWN;
        }
    }

    public final String getDesc() {
        return desc;
    }
}
