package com.valsaro.minebex.oversea.module.milkdiaper.data;

public class MilkDiaperBase {

    public static String SCENE;
    public static String CAT;
    public static String BRAND;
    public static String DEFAULT_SUB_SORT;
    public static String DEFAULT_SORT;

    /**
     * All fields stay null until this runs. MilkDiaperFilter reads SCENE at construction, so call
     * this first.
     */
    public static void initConstants() {
        SCENE = "babythings_diaper";
        CAT = "all";
        BRAND = "all";
        DEFAULT_SUB_SORT = "default";
        DEFAULT_SORT = "default";
    }
}
