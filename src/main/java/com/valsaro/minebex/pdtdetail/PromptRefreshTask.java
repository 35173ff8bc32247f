/*
 * Refreshes the SKU selector row from the model's current item detail. With no detail, it closes
 * any open SKU dialog and hides the row. Otherwise it shows the row and sets the prompt text,
 * either from the last summary or from the SKU kind titles. It then installs a click listener
 * chosen by whether the end time has passed, the stock is zero, or the item can be bought. Only
 * the last case opens the SKU dialog; the other two show a toast after the base click handling.
 */
package com.valsaro.minebex.pdtdetail;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

final class PromptRefreshTask implements Runnable {
    final SkuSelector selector;

    PromptRefreshTask(SkuSelector s) {
        this.selector = s;
    }

    @Override
    public final void run() {
        // Caches the detail on the selector, because getSku and showDialog read selector.detail
        // rather than the model.
        selector.detail = selector.model.itemDetail.value;
        if (selector.detail == null) {
            // getSku builds the dialog only on demand, so it may not exist yet.
            if (selector.skuDialog != null && selector.skuDialog.isShowing()) {
                selector.skuDialog.dismiss();
            }
            selector.view.setVisibility(View.GONE);
            // Removing the listener stops taps on the hidden row from running any earlier handler.
            selector.view.setOnClickListener(null);
            return;
        }

        selector.view.setVisibility(View.VISIBLE);
        // The normal text color int is set again on every run, because the sold-out cases below
        // replace it with another color.
        selector.promptView.setTextColor(-13421773);
        // An empty prompt means no summary has come back from the dialog yet, so the kind titles
        // are listed instead. For example, kinds titled A and B give the fixed prefix followed by
        // "A B ", with a trailing space.
        if (TextUtils.isEmpty(selector.prompt)) {
            List kinds = selector.detail.mSKU.getKinds();
            String kindNames = "";
            for (int i = 0; i < kinds.size(); i++) {
                kindNames = kindNames + ((SKU.SKUKind) kinds.get(i)).title + " ";
            }
            selector.promptView.setText("请选择 ".concat(String.valueOf(kindNames)));
        } else {
            selector.promptView.setText(selector.prompt);
        }

        ItemDetail current = selector.detail;
        TimeUtils.elapsedSince(0L);
        TimeUtils.elapsedSince(current.mBeginTime);
        // The end-time check comes first, so an item whose end time has passed takes this branch
        // even when stock remains.
        if (TimeUtils.elapsedSince(current.mEndTime) > 0L) {
            selector.promptView.setTextColor(-3223858);
            // selector.new binds the inner SkuClickListener to this selector, and super.onClick
            // runs its tracking before the toast.
            selector.view.setOnClickListener(selector.new SkuClickListener() {
                @Override
                public final void onClick(View view) {
                    super.onClick(view);
                    ToastUtils.showShortToast("已抢光");
                }
            });
        } else if (current.mSKU.getStock() == 0) {
            selector.promptView.setTextColor(-3223858);
            selector.view.setOnClickListener(selector.new SkuClickListener() {
                @Override
                public final void onClick(View view) {
                    super.onClick(view);
                    ToastUtils.showShortToast("被抢光啦，下次早点来哦~");
                }
            });
        } else {
            // For a buyable item, the click restores the pintuan token on the model, then opens
            // the dialog with buyNow false, the item's mIsPintuan flag and select type 0.
            selector.view.setOnClickListener(selector.new SkuClickListener() {
                @Override
                public final void onClick(View view) {
                    super.onClick(view);
                    selector.model.restorePintuanToken();
                    selector.showDialog(false, selector.detail.mIsPintuan, 0, "PdtDetailActivitySKUClick");
                }
            });
        }

        ViewBindHelper.setViewTag(selector.view, "sku区域选择");
    }
}
