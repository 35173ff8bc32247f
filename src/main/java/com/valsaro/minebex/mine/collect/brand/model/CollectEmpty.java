/*
 * Field-less model that BrandItem.getItem returns ahead of any payload, and that
 * BrandItem.isValidity accepts as valid.
 */
package com.valsaro.minebex.mine.collect.brand.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CollectEmpty extends MineBexBaseModel {
    public CollectEmpty() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
