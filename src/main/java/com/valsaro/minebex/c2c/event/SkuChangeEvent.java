package com.valsaro.minebex.c2c.event;

import com.valsaro.minebex.c2c.bean.C2CSku;
import com.valsaro.minebex.model.CtcSKU;

/**
 * The choice made in the moment's SKU dialog, handed to the detail page as a SkuSelectEvent: no SKU (null) is
 * sent as a SKU of id 0.
 */
public final class SkuChangeEvent extends SkuSelectEvent {

    public SkuChangeEvent(CtcSKU sku, int num) {
        super(toC2CSku(sku), num);
    }

    private static C2CSku toC2CSku(CtcSKU sku) {
        C2CSku chosen = new C2CSku();
        if (sku != null) {
            chosen.mSkuId = sku.mSkuId;
            chosen.mProps = sku.mProps;
            chosen.mPrice = sku.mPrice;
            chosen.mOriginPrice = sku.mOriginPrice;
            chosen.mStock = sku.mStock;
        }
        return chosen;
    }
}
