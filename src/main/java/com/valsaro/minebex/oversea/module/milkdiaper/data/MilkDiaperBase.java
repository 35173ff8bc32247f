package com.valsaro.minebex.oversea.module.milkdiaper.data;

public class MilkDiaperBase {

    public static String SCENE;
    public static String CAT;
    public static String BRAND;
    public static String DEFAULT_SUB_SORT;
    public static String DEFAULT_SORT;

    /**
     * The category tag of the product page on screen, and the sort and sub-category last chosen
     * on each category's product page.
     */
    public static String sCurrentTag;
    public static String diaperSort;
    public static String milkPowderSort;
    public static String otherSort;
    public static String diaperSubCat;
    public static String milkPowderSubCat;
    public static String otherSubCat;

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
