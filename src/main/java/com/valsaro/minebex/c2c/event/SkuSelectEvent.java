package com.valsaro.minebex.c2c.event;

import com.valsaro.minebex.c2c.bean.C2CSku;

/**
 * Carries the sku and quantity chosen for a moment's product, so the detail page can show the
 * choice and use it for the next add to cart. A sku id of 0 means nothing is chosen.
 */
public class SkuSelectEvent
{
    public C2CSku sku;
    public int num;

    public SkuSelectEvent(C2CSku sku, int num)
    {
        this.sku = sku;
        this.num = num;
    }
}
