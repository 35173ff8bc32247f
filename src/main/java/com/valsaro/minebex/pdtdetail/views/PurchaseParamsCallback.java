/*
 * Fills the add-cart options passed as the first argument, using the purchase handler's quantity
 * and its dialog's state. It returns the same array, so the caller sees the changes.
 */
package com.valsaro.minebex.pdtdetail.views;

import com.valsaro.minebex.pdtdetail.SkuPanelController;
import com.valsaro.minebex.pdtdetail.utils.VarargsInvoker;

final class PurchaseParamsCallback implements VarargsInvoker {

    private SkuDialog.PurchaseHandler owner;

    /** 实际执行的动作 */
    private String action;

    PurchaseParamsCallback(SkuDialog.PurchaseHandler owner, String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final Object[] invoke(Object... data) {
        SkuPanelController.AddCartOptions options = (SkuPanelController.AddCartOptions) data[0];
        options.num = owner.quantity;
        // Mode 1 sets pinTuan and pays directly unless shipping is needed. Mode 2 pays directly
        // without pinTuan. Otherwise buyType 1 pays directly, and any other case leaves both flags
        // as they came in.
        if (owner.dialog.mode == 1) {
            options.payDirect = true;
            options.pinTuan = true;
            if (owner.dialog.needShipping) {
                options.payDirect = false;
            }
        } else if (owner.dialog.mode == 2) {
            options.payDirect = true;
            options.pinTuan = false;
        } else if (owner.dialog.buyType == 1) {
            options.payDirect = true;
            options.pinTuan = false;
        }

        // The action is checked last, so buy_now and add_cart override whatever payDirect the mode
        // chose.
        if ("buy_now".equals(action)) {
            options.payDirect = true;
        } else if ("add_cart".equals(action)) {
            options.payDirect = false;
        }
        options.purchaseType = owner.dialog.purchaseType;
        options.virtualPurchase = owner.dialog.isVirtual;
        return data;
    }
}
