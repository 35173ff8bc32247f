/*
 * Builds item holders for a list of plain Object items, creating a MartShowFirstPageItem for each
 * one. The holder is given a fixed size once setSize has stored two non-zero dimensions. Products
 * can be appended with addItems.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.content.Context;

import com.valsaro.minebex.martshow.firstpage.base.BaseItemAdapter;
import com.valsaro.minebex.martshow.firstpage.base.ItemHolder;
import com.valsaro.minebex.martshow.firstpage.holder.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.model.OverseaMartShow;

import java.util.List;

public class SubPageItemAdapter extends BaseItemAdapter<Object> {
    private int width;
    private int height;

    public SubPageItemAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public ItemHolder createHolder(Object item) {
        return buildHolder(item);
    }

    /**
     * A zero width or height is ignored, keeping the previous size, so setSize(300, 0) changes
     * nothing.
     */
    public void setSize(int width, int height) {
        if (width != 0 && height != 0) {
            this.width = width;
            this.height = height;
        }
    }

    // 设置过尺寸时按尺寸创建
    private ItemHolder<Object> buildHolder(Object item) {
        // Until both dimensions are stored, the holder's no-argument constructor is used.
        if (width != 0 && height != 0) {
            return new MartShowFirstPageItem(width, height);
        }
        return new MartShowFirstPageItem();
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void addItems(List<OverseaMartShow> items) {
        // OverseaMartShow items are appended to the same Object list the base adapter reads.
        this.items.addAll(items);
    }
}
