/*
 * Abstract base for a cell that receives bind and click callbacks for one two-column row. Each
 * constructor stores one holder type, a plain row or a header row, and leaves the other null. The
 * protected getters check the plain holder first and fall back to the header holder, so subclasses
 * can reach the row view, the holder and its sub holders without knowing which kind was passed.
 */
package com.valsaro.minebex.cell.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.cell.holder.BB1x2ItemHolder;
import com.valsaro.minebex.cell.holder.BB1x2ItemHolderWithHeader;
import com.valsaro.minebex.cell.holder.BB1x2SubItemHolder;

/**
 * 1x2item的基类
 */
public abstract class BaseItemCell implements OnItemBindListener, OnItemClickListener {

    protected BB1x2ItemHolder itemHolder;

    private BB1x2ItemHolderWithHeader headerItemHolder;

    public BaseItemCell(BB1x2ItemHolder bb1x2ItemHolder) {
        this.itemHolder = bb1x2ItemHolder;
    }

    public BaseItemCell(BB1x2ItemHolderWithHeader bb1x2ItemHolder) {
        this.headerItemHolder = bb1x2ItemHolder;
    }

    /**
     * Returns the itemView of whichever holder is set, or null if neither was given.
     */
    protected final View getFixedCount() {
        return itemHolder != null ? itemHolder.itemView : (headerItemHolder != null ? headerItemHolder.itemView : null);
    }

    /**
     * Same selection as above but returns the holder itself, typed as the common
     * RecyclerView.ViewHolder base.
     */
    protected final RecyclerView.ViewHolder getFixedViewTypeCount() {
        return itemHolder != null ? itemHolder : (headerItemHolder != null ? headerItemHolder : null);
    }

    protected final BB1x2SubItemHolder getFirstSubHolder() {
        if (itemHolder != null) {
            return itemHolder.firstSubHolder;
        } else if (headerItemHolder != null) {
            return headerItemHolder.firstSubHolder;
        } else {
            return null;
        }
    }

    /**
     * Only the plain holder yields a second sub holder; for a header holder this returns null,
     * just as when no holder is set.
     */
    protected final BB1x2SubItemHolder getSecondSubHolder() {
        if (itemHolder != null) {
            return itemHolder.secondSubHolder;
        } else if (headerItemHolder != null) {
            return null;
        } else {
            return null;
        }
    }

}
