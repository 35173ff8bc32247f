/*
 * Keeps the SKU prompt row on the detail page in sync with the current item and opens the SKU
 * picker dialog. Each update reruns one refresh routine. That routine sets the prompt text, using
 * either the picker's last hint or a list of the SKU kind names. It then installs a click handler
 * chosen by sale state: ended, sold out, not yet started, or selectable. The picker dialog is
 * created lazily, rebuilt when the item object changes, and sends its hint text back through
 * skuListener. A second observer from getObserver refreshes the dialog when every SKU kind has
 * exactly one option.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.module.productdetail.views.SkuDialog;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SkuPromptController implements Observer {

    /**
     * Given to each SkuDialog. It stores the dialog's hint text and reruns the refresh so the
     * prompt row shows that text.
     */
    private final SkuPanelController.SkuHintListener skuListener;
    private ItemDetail itemDetail;
    private SkuDialog skuView;

    private final PdtDetailActivity activity;
    /**
     * Selection listeners are passed to a dialog only when it is created. Listeners added later
     * reach only dialogs built afterward.
     */
    private List<SkuPanelController.SkuSelectionListener> listeners = new ArrayList<>();
    private String promptText;
    private Runnable refreshRunnable;
    private Observer observer;

    public SkuPromptController(final PdtDetailActivity activity, final View promptView) {
        this.activity = activity;
        skuListener = new SkuPanelController.SkuHintListener() {
            @Override
            public void showHint(String hintText) {
                promptText = hintText;
                update(null, null);
            }
        };
        final TextView promptTextView = (TextView) FragmentHelper.findView(promptView, AppResources.IdRes.sku_promt_tv);
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // The field is updated on every refresh, so onSkuClick and ensureSkuView use the
                // latest item. A null item hides the row and removes its click handler.
                final ItemDetail detail = activity.state.itemData.get();
                itemDetail = detail;
                if (detail == null) {
                    promptView.setVisibility(View.GONE);
                    promptView.setOnClickListener(null);
                    return;
                }
                promptView.setVisibility(View.VISIBLE);
                // With no hint, each kind name is followed by a space. For example, kinds 颜色 and
                // 尺码 give "请选择 颜色 尺码 ".
                if (TextUtils.isEmpty(promptText)) {
                    List<SKU.Kind> kinds = detail.mSKU.getKinds();
                    String keginText = "";
                    for (int i = 0; i < kinds.size(); i++) {
                        keginText += kinds.get(i).mKindName + " ";
                    }
                    promptTextView.setText("请选择 " + keginText);
                } else {
                    promptTextView.setText(promptText);
                }
                long toStartTime = TimeUtils.elapsedSince(detail.mBeginTime);
                long toEndTime = TimeUtils.elapsedSince(detail.mEndTime);
                // The branch order sets priority. The ended check comes first, then zero stock,
                // then a negative value from begin-time elapsedSince. Only when none of these
                // match does a tap open the picker.
                if (toEndTime > 0) {
                    promptTextView.setTextColor(0xffcecece);
                    promptView.setOnClickListener(new PromptClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            super.onClick(v);
                            ToastUtils.showToast("特卖活动已结束，下次早点来哦~");
                        }
                    });

                } else if (detail.mSKU.getStock() == 0) {
                    promptTextView.setTextColor(0xffcecece);
                    promptView.setOnClickListener(new PromptClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            super.onClick(v);
                            ToastUtils.showToast("被抢光啦，下次早点来哦~");
                        }
                    });
                } else if (toStartTime < 0) {
                    long countDown = -toStartTime;
                    final String action;
                    // The countdown is compared against 86400 and 172800, one and two days in
                    // seconds. For example, a countdown of 90000 falls in the second branch and
                    // formats the start time with "明天".
                    if (countDown < 86400L) {
                        action = PdtDetailActivity.formatTime(detail.mBeginTime * 1000L, "", "", "HH点");
                    } else if (countDown < 172800L) {
                        action = PdtDetailActivity.formatTime(detail.mBeginTime * 1000L, "", "明天", "HH点");
                    } else {
                        action = PdtDetailActivity.formatTime(detail.mBeginTime * 1000L, "MM月", "dd日", "HH点");
                    }
                    promptView.setOnClickListener(new PromptClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            super.onClick(v);
                            ToastUtils.showToast(String.format("提前收藏商品，%s准时开抢", action));
                        }
                    });
                } else {
                    promptView.setOnClickListener(new PromptClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            super.onClick(v);
                            onSkuClick(false, detail.isPinTuan(), "收缩sku浮层， sku点击");
                        }
                    });
                }
            }
        };
        observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                ensureSkuView();
                // Every time this observer fires it makes sure a dialog exists. It refreshes the
                // dialog only when every SKU kind has a single option.
                if (activity.state.itemData.get().mSKU.allKindsHasOneSKU()) {
                    skuView.refreshSku();
                }
            }
        };
    }

    @Override
    public void update(Observable observable, Object data) {
        // Observer notifications and new hints both go through the same refresh routine.
        refreshRunnable.run();
    }

    /**
     * Base click handler that logs the SKU entry tap. Each prompt handler calls super.onClick
     * before its own action.
     */
    public class PromptClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            activity.trackEvent("sku选择_点击", "title", "sku选择入口");
        }
    }

    /**
     * Does nothing until a refresh has stored a non-null item. Otherwise it makes sure the dialog
     * matches the current item and shows it.
     */
    public void onSkuClick(boolean withColor, boolean isPiTuan, String title) {
        if (itemDetail == null) {
            return;
        }

        ensureSkuView();
        skuView.showSku(withColor, isPiTuan);
    }

    private void ensureSkuView() {
        // The item is compared by reference, so a new ItemDetail object always causes a new dialog
        // with the current skuId and the stored listeners.
        if (skuView == null || skuView.itemDetail != itemDetail) {
            skuView = new SkuDialog(activity, activity.state.skuId, skuListener, itemDetail);
            skuView.addSkuListeners(listeners);
        }
    }

    public void addListener(SkuPanelController.SkuSelectionListener listener) {
        listeners.add(listener);
    }

    public Observer getObserver() {
        return observer;
    }
}
