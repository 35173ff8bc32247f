/*
 * Holds two mart shows shown side by side in one DoubleHotViewHolder row. The index is the first
 * show's list position, and the second uses index plus one.
 */
package com.valsaro.minebex.martshow.subchannel.model;

import com.valsaro.minebex.martshow.model.MartShow;

/**
 * Double hot line brand item model
 */
public final class MartShowPair {

    public MartShow first, second;
    public int index;

    public MartShowPair(MartShow first, MartShow second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }
}
