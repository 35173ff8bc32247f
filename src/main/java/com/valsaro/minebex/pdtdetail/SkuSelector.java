/*
 * Owns the SKU selection row on the product detail page and the SKU dialog behind it. createView
 * inflates the row, builds the summary listener, the refresh task and the observer, and registers
 * them with the model. It must therefore run before update, getSku or showDialog. Changes to the
 * model's lock or itemDetail call update, which runs PromptRefreshTask. Summaries from the dialog
 * reach the row through PromptSummaryListener. getSku builds the dialog on demand and builds it
 * again whenever the cached detail changes.
 */
package com.valsaro.minebex.pdtdetail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.views.SkuDialog;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class SkuSelector implements Observer {
    public SkuDialog skuDialog;
    private Activity activity3;
    private SkuPanelController.SkuSummaryListener promptListener;
    private Runnable refreshTask;
    /**
     * Holds the latest summary from the dialog. When it is empty or null, the refresh lists the
     * SKU kind titles instead.
     */
    String prompt;
    PdtDetailModel model;
    public Observer skuObserver;
    /**
     * A snapshot of model.itemDetail taken by PromptRefreshTask; getSku and the showDialog methods
     * read this field.
     */
    public ItemDetail detail;
    /**
     * Passed to each SkuDialog that getSku builds; the constructor adds the first listener.
     */
    public List<SkuPanelController.SkuTextListener> options = new ArrayList<SkuPanelController.SkuTextListener>();
    View view;
    TextView promptView;

    @Override
    public void update(Observable observable, Object data) {
        // refreshTask is created in createView, so this method relies on createView having run
        // first.
        this.refreshTask.run();
    }

    /**
     * Base click handler for the row. The listeners in PromptRefreshTask call super.onClick so
     * that this tracking runs before their own action.
     */
    public class SkuClickListener implements View.OnClickListener {
        private SkuSelector selector = SkuSelector.this;

        public void onClick(View view) {
            // The event is tracked only when the host activity is a PdtDetailActivity.
            if (this.selector.activity3 instanceof PdtDetailActivity) {
                ((PdtDetailActivity) this.selector.activity3).trackEvent("商品详情页_sku选择_点击", "title", "sku选择入口");
            }
        }
    }

    public SkuSelector(Activity activity, PdtDetailModel model, SkuPanelController.SkuTextListener listener) {
        this.activity3 = activity;
        this.model = model;
        addListener(listener);
    }

    public final View createView(ViewGroup parent) {
        this.view = LayoutInflater.from(this.activity3).inflate(R.layout.pdtdetail_sku_selector, parent, false);
        this.promptView = (TextView) AppUtils3.findView(this.view, R.id.sku_promt_tv);
        this.promptListener = new PromptSummaryListener(this);
        this.refreshTask = new PromptRefreshTask(this);
        this.skuObserver = new SkuObserver(this);
        PdtDetailModel modelx1 = this.model;
        // Changes to extraHolder go to SkuObserver, while changes to lock and itemDetail come to
        // this selector's update.
        modelx1.addObserver(modelx1.extraHolder, this.skuObserver);
        PdtDetailModel modelx = this.model;
        modelx.addObserver(modelx.lock, this);
        modelx = this.model;
        modelx.addObserver(modelx.itemDetail, this);
        return this.view;
    }

    public final void showDialog(boolean buyNow, boolean isPintuan, int selectType, String source) {
        // Without a detail there is nothing to select from, so the call returns without showing
        // anything.
        if (this.detail == null) {
            return;
        }
        this.getSku();
        this.skuDialog.show(buyNow, isPintuan, selectType, source);
    }

    public final void showDialogWithCount(boolean buyNow, boolean isPintuan, int selectType, int buyCount, boolean autoConfirm) {
        if (this.detail == null) {
            return;
        }
        this.getSku();
        this.skuDialog.showWithCount(buyNow, isPintuan, selectType, buyCount, autoConfirm, true, null);
    }

    public final void getSku() {
        // The comparison is by reference, so any new ItemDetail object causes a new dialog, even
        // if its content is equal.
        if (this.skuDialog == null || this.skuDialog.itemDetail != this.detail) {
            this.skuDialog = new SkuDialog(this.activity3, this.model.vid, this.promptListener, this.detail);
            this.skuDialog.setTextListeners(this.options);
        }

    }

    public final void addListener(SkuPanelController.SkuTextListener listener) {
        this.options.add(listener);
    }
}
