/*
 * Captures the scene, brand and category selection for a list, seeding brand and category from
 * MilkDiaperBase constants chosen by the scene.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

import android.text.TextUtils;

import com.valsaro.minebex.oversea.module.milkdiaper.data.MilkDiaperBase;

/**
 * 分类ITEM数据管理类
 */

public class MilkDiaperFilter {
    public String mScene = MilkDiaperBase.SCENE;
    public String mBrand;
    public String mCat;

    public MilkDiaperFilter() {
        // mScene is set by its initializer before this body runs; if initConstants has not been
        // called, SCENE is null and the else branch is taken.
        if (TextUtils.equals(mScene, "babythings_diaper")) {
            mBrand = MilkDiaperBase.BRAND;
            mCat = MilkDiaperBase.DEFAULT_SUB_SORT;
        } else {
            mBrand = MilkDiaperBase.CAT;
            mCat = MilkDiaperBase.DEFAULT_SORT;
        }
    }

}
