/*
 * Click handler for a price-sort filter cell: each click flips the element's sort order, shows its
 * description through the holder's listener, records the adapter position on the element, then
 * posts the element and afterwards a new NewBrandModels on the default EventBus.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.oversea.newbrand.model.FilterElement;
import com.valsaro.minebex.oversea.newbrand.model.NewBrandModels;

import de.greenrobot.event.EventBus;

public final class FilterTypeTwoHolder$1 implements View.OnClickListener {

    private FilterTypeTwoHolder holder;
    private FilterElement element;
    private int position;

    public FilterTypeTwoHolder$1(FilterTypeTwoHolder holder, FilterElement element, int position) {
        this.holder = holder;
        this.element = element;
        this.position = position;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        // TextUtils.equals tolerates null, so only price_asc turns into price_desc, while null or
        // any other sort value becomes price_asc.
        if (TextUtils.equals(element.sort, "price_asc")) {
            element.sort = "price_desc";
        } else {
            element.sort = "price_asc";
        }
        holder.listener.showToast(element.desc);
        element.pos = position;
        EventBus.getDefault().post(element);
        EventBus.getDefault().post(new NewBrandModels());
    }
}
