/*
 * Enumerates the after-sale component kinds, each pairing a numeric code with the string key that
 * names it. A string key is resolved back to its kind through a lookup table that is filled once,
 * when the enum class is initialised.
 */
package com.valsaro.minebex.aftersale.sdk.component;

import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;
import java.util.Map;

public enum ComponentType{
    UNKNOWN(0, "unknown"),
    AS_CT_STATUS(1, "as_status"),//售后信息组件
    AS_CT_TIP(2, "as_reminder"),//售后提示组件
    AS_CT_REFUND_TYPE(3, "as_refund_notice"),//售后退款方式提示组件
    AS_CT_ADDRESS(4, "as_logistics"),//售后物流组件
    AS_CT_SELLER_COMMENT(5, "as_arbitration_comments"),//售后卖家操作备注组件
    AS_CT_PROOF(6, "as_arbitration_images"),//售后举证图片组件 含拒绝理由
    AS_CT_ARBITRATION_RESULT(7, "as_arbitration_result"),//售后仲裁结果组件
    AS_CT_SIMPLE(8, "as_detail"),//点击更多，展开的售后详情
    AS_CT_EMS(9, "as_ems"),//填写物流
    AS_CT_ITEM(10, "as_order_item"),//售后详情里面的商品列表
    AS_CT_FOOTER(10, "as_footer");//售后公用底部

    private int code;
    private String desc;

    /**
     * Keyed by desc and filled by the static block below, so it holds every constant.
     */
    private static Map<String, ComponentType> mDescComponentTypeMap = new HashMap<>();

    static {
        // values() can be used here because an enum's static initialisers run after all of its
        // constants have been constructed.
        ComponentType[] types = ComponentType.values();
        for (ComponentType type : types) {
            mDescComponentTypeMap.put(type.desc, type);
        }
    }

    ComponentType(int code, String desc) {
        this.code = code;
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns UNKNOWN for null or any unmatched desc, so callers never receive null.
     */
    public static ComponentType getComponentTypeByDesc(String desc) {
        ComponentType ct = mDescComponentTypeMap.get(desc);
        if (ct == null) {
            return ComponentType.UNKNOWN;
        }
        return ct;
    }
}
