package com.valsaro.minebex.hbhotplugui.service;

import com.valsaro.minebex.hbhotplugui.HotPlugAdapterHolder;
import com.valsaro.minebex.hbhotplugui.cell.CellList;

/**
 * Turns a page's response into its cells. The holder that registers the parser hands itself in, so the parser
 * reaches the page's CellCreator through it.
 */
public abstract class DataParser<T> {

    protected HotPlugAdapterHolder holder;

    public void attach(HotPlugAdapterHolder holder) {
        this.holder = holder;
    }

    public abstract CellList parse(T data);
}
