/*
 * Feeds a CommonAdapter of mixed Object items whose rows are drawn by a MartShowListItem delegate.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.martshow.adapter.adapterbyzgy.adapteritemview.MartShowListItem;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.comadapter.CommonAdapter;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.comadapter.ItemDelegate;
import com.valsaro.minebex.martshow.model.OverseaMartShow;

import java.util.List;

public final class MartShowListAdapter extends CommonAdapter<Object> {

    /**
     * Both spanCount and columnCount must be set non-zero before createDelegate runs for the
     * two-argument delegate to be used; otherwise the no-argument one is built.
     */
    public int spanCount;
    public int columnCount;

    public MartShowListAdapter(Context context, @Nullable List<Object> items) {
        super(context, items);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Appends directly to the inherited items list, and no refresh call is made here.
     */
    public void addItems(List<OverseaMartShow> items) {
        this.items.addAll(items);
    }

    @NonNull
    @Override
    public ItemDelegate createDelegate() {
        if (columnCount != 0 && spanCount != 0) {
            return new MartShowListItem(spanCount, columnCount);
        } else {
            return new MartShowListItem();
        }
    }
}
