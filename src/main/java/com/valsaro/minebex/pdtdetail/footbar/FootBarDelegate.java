/*
 * Base for a foot bar implementation: it holds the page model, the container view and the listener
 * for user actions, while subclasses supply the button list and react to a selected SKU.
 */
package com.valsaro.minebex.pdtdetail.footbar;

import android.view.ViewGroup;

import com.valsaro.minebex.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.SKU;

import java.util.List;

public abstract class FootBarDelegate {
    protected PdtDetailModel model;
    protected ViewGroup container;
    protected FootBarListener listener;

    public FootBarDelegate(PdtDetailModel model, ViewGroup container, FootBarListener listener_) {
        this.model = model;
        this.container = container;
        this.listener = listener_;
    }

    public abstract List<PdtDetailFootBarArea.FootBarBtnInfo> getButtons();

    protected abstract void onSkuSelected(SKU.SKUStock sku);

    /**
     * Receives status strings such as over_status or onsale_status; the base implementation does
     * nothing with them.
     */
    public void onStateChanged(String newState) {
    }
}
