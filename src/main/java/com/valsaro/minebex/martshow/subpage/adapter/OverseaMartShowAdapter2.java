/*
 * Supplies list rows that are all bound by MartShowFirstPageItem2, making a new binder for each
 * object passed to getBinder. The stored image size is passed to the binder only after
 * setImageSize has been given two non-zero values; until then the binder's no-argument constructor
 * is used.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.content.Context;

import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.BaseListAdapter;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.ItemBinder;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.MartShowFirstPageItem2;
import com.valsaro.minebex.martshow.model.OverseaMartShow;

import java.util.List;

public class OverseaMartShowAdapter2 extends BaseListAdapter<Object> {

    private int imageWidth;
    private int imageHeight;

    public OverseaMartShowAdapter2(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public ItemBinder getBinder(Object obj) {
        return createPresenter(obj);
    }

    /**
     * Ignores the call when either dimension is zero, so an earlier valid size is kept; for
     * example (300, 0) leaves both fields unchanged.
     */
    public void setImageSize(int imageWidth, int imageHeight) {
        if (imageWidth != 0 && imageHeight != 0) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

    }

    private ItemBinder<Object> createPresenter(Object obj) {
        return imageWidth != 0 && imageHeight != 0 ? new MartShowFirstPageItem2(imageWidth, imageHeight) : new MartShowFirstPageItem2();
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Appends to the item list inherited from BaseListAdapter and stores the entries as plain
     * objects; no refresh is requested here.
     */
    public void addItems(List<OverseaMartShow> items) {
        this.items.addAll(items);
    }
}
