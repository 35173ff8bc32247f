/*
 * Maps the "cell_type" strings sent in JSON to enum constants; each constant pairs a number with a
 * description string, and a static table keyed by description serves lookups, with UNKNOWN as the
 * fallback.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import java.util.HashMap;
import java.util.Map;

public enum RefundCellType {
    UNKNOWN(0, "unknown"),

    AS_CT_INFO_IMG(1, "as_tag_info_img"),
    AS_CT_ONLINE_SERVICE(2, "as_online_service"),
    AS_CT_PRODUCT(3, "as_product"),
    AS_CT_REFUND_INFO_TEXT(4, "as_tag_refund_info_text"),
    AS_CT_TAG_BOTTOM_BLANK(5, "as_tag_bottom_blank"),
    AS_CT_TAG_COMMON_TEXT(6, "as_tag_common_text"),
    AS_CT_TAG_LINE(7, "as_tag_line"),
    AS_CT_TAG_MIDDLE_BLANK(8, "as_tag_middle_blank"),
    AS_CT_TAG_SPECIAL_TEXT(9, "as_tag_special_text"),
    AS_CT_TAG_SUB_ADDRESS_TITLE(10, "as_tag_sub_address_title"),
    AS_CT_TAG_SUB_BLANK(11, "as_tag_sub_blank"),
    AS_CT_TAG_SUB_INFO_TEXT(12, "as_tag_sub_info_text"),
    AS_CT_TAG_SUB_LINE(13, "as_tag_sub_line"),
    AS_CT_SUB_NAME_PHONE(14, "as_tag_sub_name_phone"),
    AS_CT_SUB_REFUND_CODE(15, "as_tag_sub_refund_code"),
    AS_CT_SUB_REFUND_TITLE(16, "as_tag_sub_refund_title"),
    AS_CT_TAG_TITLE(17, "as_tag_title"),
    AS_CT_TIME_LINE(18, "as_time_line"),
    AS_CT_TIMER_TEXT(19, "as_tag_timer_text"),
    AS_CT_FOOTER(20, "as_footer");

    /**
     * Filled once when the enum class initializes. It must be declared before the static block,
     * because static initializers run in source order and the loop writes into it. All
     * descriptions differ, so each constant, UNKNOWN included, gets exactly one entry.
     */
    private static Map<String, RefundCellType> mDescCellTypeMap = new HashMap<>();

    static {
        for (RefundCellType cellType : RefundCellType.values()) {
            mDescCellTypeMap.put(cellType.desc, cellType);
        }
    }

    private int code;
    private String desc;

    /**
     * A null or unmatched description returns UNKNOWN rather than null: "as_tag_sub_name_phone"
     * gives AS_CT_SUB_NAME_PHONE, and "foo" gives UNKNOWN.
     */
    public static RefundCellType getCellTypeByDesc(String desc) {
        RefundCellType cellType = mDescCellTypeMap.get(desc);
        if (cellType == null) {
            cellType = UNKNOWN;
        }
        return cellType;
    }

    private RefundCellType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
