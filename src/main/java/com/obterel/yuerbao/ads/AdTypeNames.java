/*
 * Holds a static table that maps integer ad type codes to string names. The static initializer
 * fills it once, when the class is first loaded. The table is a mutable public field, so every
 * caller shares and may change the same instance.
 */
package com.obterel.yuerbao.ads;

import androidx.collection.SparseArrayCompat;

/**
 * 广告类型以及名字映射
 */
public final class AdTypeNames {
    public static boolean verbose;
    public static boolean enabled;
    public static SparseArrayCompat<String> typeNames = new SparseArrayCompat<>();

    static {
        typeNames.put(529, "pay_for_qas");
        //专家门诊
        typeNames.put(514, "ask_doctor_fixeds");
        //说贝贝
        typeNames.put(561, "sbeibei_561s");
        typeNames.put(562, "sbeibei_562s");
        typeNames.put(563, "sbeibei_563s");
        typeNames.put(565, "sbeibei_565s");
        typeNames.put(566, "sbeibei_566s");
        typeNames.put(567, "sbeibei_567s");
        typeNames.put(568, "sbeibei_568s");
        typeNames.put(569, "sbeibei_569s");
        typeNames.put(571, "sbeibei_571s");
        typeNames.put(583, "sbeibei_583s");
        typeNames.put(584, "sbeibei_584s");
    }
}
