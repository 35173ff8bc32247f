/*
 * Click handler for one filter option cell. It ignores taps while the cell's text is selected.
 * Otherwise it shows the option's desc as a toast and posts two EventBus events: a new
 * NewBrandModels, then the element stamped with its position.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;

import com.valsaro.minebex.oversea.newbrand.model.FilterElement;
import com.valsaro.minebex.oversea.newbrand.model.NewBrandModels;

import de.greenrobot.event.EventBus;

public final class FilterTypeOneHolder$1 implements View.OnClickListener {
    public FilterTypeOneHolder$1(FilterTypeOneHolder holder, FilterElement filterElement, int pos) {
        this.holder = holder;
        this.element = filterElement;
        this.position = pos;
    }
    private FilterTypeOneHolder holder;
    private FilterElement element;
    private int position;

    @Override
    public final void onClick(View v) {
        if (holder.mTvDesc.isSelected()) return;
        holder.host.showToast(element.desc);
        EventBus.getDefault().post(new NewBrandModels());
        // The position is written onto the element before posting, so subscribers read it from the
        // event itself.
        element.pos = position;
        EventBus.getDefault().post(element);
    }
}
