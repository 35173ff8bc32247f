/*
 * Click handler for a mart-show cell: it copies the adapter's current category into the item's cat
 * field, which openItem then logs, and asks the adapter to open the item.
 */
package com.valsaro.minebex.oversea.adapter;

import android.view.View;

import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

final class MartShowClickListener implements View.OnClickListener {
    private MartShowAdapter2 adapter;
    private OverseaMartShow show;
    private int position;

    MartShowClickListener(MartShowAdapter2 adapter, OverseaMartShow show, int position) {
        this.adapter = adapter;
        this.show = show;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        show.cat = adapter.category;
        adapter.openItem(show, position);
    }
}
