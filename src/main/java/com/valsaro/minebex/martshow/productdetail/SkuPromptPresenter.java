/*
 * Drives the SKU prompt row on the product detail page. Each Observer update reruns
 * refreshRunnable, which reads the current item and shows either the selection text from the SKU
 * dialog or a prompt built from the item's kind names. It also picks a click action: a toast when
 * the sale has ended, when stock is zero, or when the sale hasn't started and pre-add isn't
 * allowed; in every other case the click opens the SKU dialog. The dialog is built lazily and
 * rebuilt when the item object changes, and its selection text comes back through skuTextListener,
 * which reruns the refresh.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.utils.DisplayUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.views.SkuSelectDialog;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SkuPromptPresenter implements Observer {
    private String skuPromptText;
    private SkuSelectDialog skuPopup;
    private final PdtDetailActivity activity;
    private Runnable refreshRunnable;
    private Observer skuObserver;
    /**
     * Listeners registered through addListener; ensurePopup hands them to each SkuSelectDialog it
     * builds.
     */
    private List<SkuSelectorPanel.SkuChangeListener> listeners = new ArrayList<SkuSelectorPanel.SkuChangeListener>();
    private final SkuSelectorPanel.SelectionListener skuTextListener;
    private ItemDetail item;

    public SkuPromptPresenter(final PdtDetailActivity activity, final View root) {
        this.activity = activity;
        skuTextListener = new SkuSelectorPanel.SelectionListener() {
            @Override
            public void onSelectionText(String text) {
                skuPromptText = text;
                // Stores the dialog's text and redraws the row with it. Later refreshes keep
                // showing this text until an empty text brings back the kind-name prompt.
                SkuPromptPresenter.this.update(null, null);
            }
        };
        final TextView skuPromptTv = (TextView) DisplayUtils.findView(root, R.id.sku_promt_tv);
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                final ItemDetail detail = activity.detailData.itemDetail.getValue();
                // Kept in the field so that openSkuPanel and ensurePopup act on the item from the
                // latest refresh.
                item = detail;
                if (detail == null) {
                    if (skuPopup != null && skuPopup.isShowing()) {
                        skuPopup.dismiss();
                    }
                    root.setVisibility(View.GONE);
                    root.setOnClickListener(null);
                } else {
                    root.setVisibility(View.VISIBLE);
                    // Reset to the dark color on every run, because the ended and sold-out
                    // branches gray the text and the item can change state between runs.
                    skuPromptTv.setTextColor(0xFF333333);
                    if (TextUtils.isEmpty(skuPromptText)) {
                        List<SKU.Kind> kinds = detail.mSKU.getKinds();
                        String texts = "";
                        // With kinds named Color and Size, this builds "Color Size ", with a space
                        // after each name.
                        for (int i = 0; i < kinds.size(); i++) {
                            texts += kinds.get(i).mKindName + " ";
                        }
                        skuPromptTv.setText("请选择 " + texts);
                    } else {
                        skuPromptTv.setText(skuPromptText);
                    }
                    // nowOffset is passed as the reference time to the day comparisons below.
                    long nowOffset = TimeUtils.elapsedSince(0L);
                    long endOffset = TimeUtils.elapsedSince(detail.mEndTime);
                    long beginOffset = TimeUtils.elapsedSince(detail.mBeginTime);
                    // The order of checks matters: a positive end offset wins over zero stock, and
                    // both win over a begin time that is still ahead, so an ended sold-out item
                    // shows the ended toast.
                    if (endOffset > 0) {
                        skuPromptTv.setTextColor(0xFFCECECE);
                        root.setOnClickListener(new SkuEntryClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                ToastUtils.showToast("特卖活动已结束，下次早点来哦~");
                            }
                        });
                    } else if (detail.mSKU.getStock() == 0) {
                        skuPromptTv.setTextColor(0xFFCECECE);
                        root.setOnClickListener(new SkuEntryClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                ToastUtils.showToast("被抢光啦，下次早点来哦~");
                            }
                        });
                    } else if (beginOffset < 0) {
                        // Without pre-add, a click only announces the start time; with pre-add,
                        // the click opens the dialog just as it does during the sale.
                        if (!detail.mCanPreAddCart) {
                            long untilBegin = -beginOffset;
                            String text = "";
                            //今天
                            if (TimeUtils.isSameDay(detail.mBeginTime, nowOffset)) {
                                text = PdtDetailActivity.formatTime(detail.mBeginTime * 1000L,
                                        "", "", "HH点");
                            }
                            else if (TimeUtils.isOnOrAfterTwoDaysLater(detail.mBeginTime, nowOffset)) {
                                text = PdtDetailActivity.formatTime(detail.mBeginTime * 1000L,
                                        "MM月", "dd日", "HH点");
                            }
                            else {
                                text = PdtDetailActivity.formatTime(detail.mBeginTime * 1000L,
                                        "", "明天", "HH点");
                            }
                            final String message = String.format("提前收藏商品，%s准时开抢", text);
                            root.setOnClickListener(new SkuEntryClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    ToastUtils.showToast(message);
                                }
                            });
                        } else {
                            root.setOnClickListener(new SkuEntryClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    openSkuPanel(false, detail.isPinTuan(), 0,
                                            "收缩sku浮层， sku点击");
                                }
                            });
                        }
                    } else {
                        root.setOnClickListener(new SkuEntryClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                openSkuPanel(false, detail.isPinTuan(), 0,
                                        "收缩sku浮层， sku点击");
                            }
                        });
                    }
                }
            }
        };

        skuObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // Builds the dialog for the item from the last refresh, so the dialog exists
                // before refreshSku is called on it.
                ensurePopup();
                ItemDetail item = activity.detailData.itemDetail.getValue();
                boolean allKindsHasOneSKU = item.mSKU.allKindsHasOneSKU();
                boolean refresh;
                // For pinTuan items the dialog refreshes only when pin-tuan info exists and has a
                // free coupon; for other items, only when every kind has a single SKU.
                if (item.isPinTuan()) {
                    refresh = activity.detailHolder.pinTuanInfo.get() != null
                            && activity.detailHolder.pinTuanInfo.get().has_free_coupon;
                } else {
                    refresh = allKindsHasOneSKU;
                }
                if (refresh) {
                    skuPopup.refreshSku();
                }
            }
        };
    }

    @Override
    public void update(Observable observable, Object o) {
        refreshRunnable.run();
    }

    public void openSkuPanel(boolean automaticallyBuy, boolean pinTuan, int pinTuanIndex, String fromDescription) {
        // Does nothing until a refresh has seen a non-null item, and again after the item has
        // become null.
        if (item != null) {
            ensurePopup();
            skuPopup.showSkuWithAutoConfirm(automaticallyBuy, pinTuan, pinTuanIndex);
        }
    }

    private void ensurePopup() {
        // The item is compared by reference, so a reloaded detail with a new ItemDetail object
        // gets a fresh dialog even if it describes the same product.
        if (skuPopup == null || skuPopup.itemDetail != item) {
            skuPopup = new SkuSelectDialog(activity, activity.detailHolder.skuParams, skuTextListener, item);
            skuPopup.addSkuListeners(listeners);
        }
    }

    public void addListener(SkuSelectorPanel.SkuChangeListener listener) {
        listeners.add(listener);
    }

    public Observer getObserver() {
        return skuObserver;
    }

    /**
     * The base click action tracks the entry tap. Each subclass calls super first, so the tap is
     * tracked before its toast or dialog.
     */
    public class SkuEntryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            activity.trackEvent("sku选择_点击", "title", "sku选择入口");
        }
    }
}
