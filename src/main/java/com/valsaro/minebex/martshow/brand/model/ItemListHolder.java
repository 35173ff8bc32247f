/*
 * Mutable wrapper around a single MartItemList reference in a public field, with no serialization
 * annotations.
 */
package com.valsaro.minebex.martshow.brand.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.model.MartItemList;

public class ItemListHolder {
    public MartItemList itemList;

    public ItemListHolder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
