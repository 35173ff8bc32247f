package com.valsaro.minebex.pdtdetail.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.SkuPanelController;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

/**
 * 商品 sku 选择的 Dialog：规格面板、购买数量和确定按钮。确定时按 mode、buyType 等把购买参数交给规格面板去加购或直接购买。
 */
public class SkuDialog extends Dialog {

    public ItemDetail itemDetail;
    public PurchaseHandler presenter;

    /** 1 拼团购买，2 直接购买（不拼团），其余按 buyType */
    public int mode;
    /** 拼团购买时需要先选收货地址，不直接付款 */
    public boolean needShipping;
    /** 1 立即购买 */
    public int buyType;
    public int purchaseType;
    public boolean isVirtual;
    public boolean fromBuyNow;
    public int sourceType;
    /** 确定按钮只加入购物车 */
    public boolean isAddCart;

    private final Activity activity;
    private final SkuPanelController.SkuSummaryListener summaryListener;
    private SkuRouter.SkuStatusListener statusListener;
    private boolean autoDismiss = true;

    /**
     * The dialog reads the detail right away, so it must not be null.
     */
    public SkuDialog(Activity activity, long vid, SkuPanelController.SkuSummaryListener summaryListener, ItemDetail detail) {
        super(activity, R.style.dialog_dim);
        this.activity = activity;
        this.summaryListener = summaryListener;
        this.itemDetail = detail;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_sku_dialog, null);
        presenter = new PurchaseHandler(view, vid);
        setContentView(view, new ViewGroup.LayoutParams(AppUtils3.getScreenWidth(activity),
                AppUtils3.getScreenHeight(activity) - AppUtils3.dpToPx(activity, 173.0f)));
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Listeners that follow the selected SKU price text, in the order given.
     */
    public final void setTextListeners(List<SkuPanelController.SkuTextListener> listeners) {
        if (listeners != null) {
            for (SkuPanelController.SkuTextListener listener : listeners) {
                presenter.skuPanel.addListener(listener);
            }
        }
    }

    public final void show(boolean buyNow, boolean isPintuan, int selectType, String source) {
        showWithCount(buyNow, isPintuan, selectType, presenter.quantity, false, true, null);
    }

    public final void showSkuPanel(boolean autoDismiss, boolean isPintuan, int selectType, SkuRouter.SkuStatusListener listener) {
        int count = itemDetail.addCartNum > 0 ? itemDetail.addCartNum : presenter.quantity;
        showWithCount(false, isPintuan, selectType, count, false, autoDismiss, listener);
    }

    public final void showPintuanSkuPanel(boolean autoDismiss, boolean isPintuan, int selectType, int mode,
                                          boolean addCart, boolean needShipping, SkuRouter.SkuStatusListener listener) {
        int count = itemDetail.addCartNum > 0 ? itemDetail.addCartNum : presenter.quantity;
        showWithCount(false, isPintuan, selectType, count, false, autoDismiss, listener);
        this.mode = mode;
        this.isAddCart = addCart;
        this.needShipping = needShipping;
    }

    /**
     * With autoConfirm, a detail whose kinds each have one SKU and whose SKU is already chosen is
     * confirmed at once instead of showing the dialog.
     */
    public final void showWithCount(boolean buyNow, boolean isPintuan, int selectType, int buyCount,
                                    boolean autoConfirm, boolean autoDismiss, SkuRouter.SkuStatusListener listener) {
        this.fromBuyNow = buyNow;
        this.buyType = buyNow ? 1 : 0;
        this.isAddCart = !buyNow && !isPintuan;
        this.mode = isPintuan ? 1 : 0;
        this.purchaseType = selectType;
        this.autoDismiss = autoDismiss;
        this.statusListener = listener;
        presenter.skuPanel.update(null, itemDetail);
        presenter.quantity = buyCount > 0 ? buyCount : 1;
        if (presenter.needsReset()) {
            presenter.reset();
        } else {
            presenter.applyCount(0);
        }
        if (autoConfirm && itemDetail.mSKU.allKindsHasOneSKU() && presenter.skuPanel.enabledChecker.check()) {
            presenter.confirmListener.onClick(null);
        } else {
            show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter.skuPanel.cancelMessages != null) {
            presenter.skuPanel.cancelMessages.run();
        }
    }

    public final class PurchaseHandler {
        public final SkuDialog dialog = SkuDialog.this;
        public final SkuPanelController skuPanel;
        public View.OnClickListener confirmListener;
        public int quantity = 1;
        private final TextView countText;
        private final TextView limitPromptText;
        private final View minusButton;

        PurchaseHandler(View root, long vid) {
            final ImageView image = (ImageView) root.findViewById(R.id.iv_seller_img);
            final TextView skuText = (TextView) root.findViewById(R.id.tv_sku);
            final TextView priceText = (TextView) root.findViewById(R.id.price);
            final TextView stockText = (TextView) root.findViewById(R.id.tv_stock);
            root.findViewById(R.id.price_promotion).setVisibility(View.GONE);
            LinearLayout container = (LinearLayout) root.findViewById(R.id.ll_container);
            ScrollView scrollView = (ScrollView) root.findViewById(R.id.sv_sku_container);

            List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
            if (thumbnails != null && !thumbnails.isEmpty()) {
                ImageLoader.with(activity).load(thumbnails.get(0).url).into(image);
            }

            skuPanel = new SkuPanelController(container, activity, scrollView, vid, true);
            skuPanel.summaryListener = new SkuPanelController.SkuSummaryListener() {
                @Override
                public void onSkuSummary(String summary, long selectedVid) {
                    skuText.setText(summary);
                    if (summaryListener != null) {
                        summaryListener.onSkuSummary(summary, selectedVid);
                    }
                }
            };
            skuPanel.addListener(new SkuPanelController.SkuTextListener() {
                @Override
                public void onSkuText(CharSequence text, int visible, SKU.SKUStock selected) {
                    priceText.setVisibility(visible);
                    priceText.setText(text);
                    if (selected != null) {
                        stockText.setVisibility(View.VISIBLE);
                        stockText.setText("（库存" + selected.stock + "件）");
                    } else {
                        stockText.setVisibility(View.GONE);
                    }
                }
            });
            skuPanel.cartListener = new SkuPanelController.CartResultListener() {
                @Override
                public void onCartAdded(int skuId, int num) {
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (statusListener != null) {
                        statusListener.onSkuChanged(skuId, num);
                    }
                }

                @Override
                public void onCartFailed() {
                }
            };
            skuPanel.skuChangeListener = new SkuPanelController.SkuChangeListener() {
                @Override
                public void onSkuChanged(SKU.SKUStock selected, boolean allOutOfStock) {
                    applyCount(0);
                }
            };

            confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!skuPanel.enabledChecker.check()) {
                        ToastUtils.showToast("请选择商品款式");
                        return;
                    }
                    String action = isAddCart ? "add_cart" : (fromBuyNow ? "buy_now" : "");
                    skuPanel.stepRunner.invoke(new PurchaseParamsCallback(PurchaseHandler.this, action));
                }
            };
            root.findViewById(R.id.buy_now).setOnClickListener(confirmListener);
            root.findViewById(R.id.iv_close_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            limitPromptText = (TextView) root.findViewById(R.id.limit_promt_tv);
            countText = (TextView) root.findViewById(R.id.tv_num);
            minusButton = root.findViewById(R.id.tv_num_minus);
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyCount(-1);
                }
            });
            root.findViewById(R.id.tv_num_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyCount(1);
                }
            });
        }

        /**
         * The count is above the purchase limit (a limit of 0 or less means no limit).
         */
        public boolean needsReset() {
            int limit = getLimit();
            return limit > 0 && quantity > limit;
        }

        public void reset() {
            quantity = 1;
            applyCount(0);
        }

        private int getLimit() {
            return mode == 1 && itemDetail.mPinTuanData != null ? itemDetail.mPinTuanData.mLimit : itemDetail.mLimitNum;
        }

        /**
         * A step is refused past the selected SKU's stock or past the limit, with a toast; delta 0
         * only refreshes the count views.
         */
        void applyCount(int delta) {
            if (delta != 0 && !skuPanel.enabledChecker.check()) {
                ToastUtils.showToast("请选择商品款式");
                return;
            }
            int limit = getLimit();
            int newCount = Math.max(1, quantity + delta);
            SKU.SKUStock stock = skuPanel.getSku();
            if (delta > 0 && stock != null && newCount > stock.stock) {
                newCount = quantity;
                ToastUtils.showToast("库存不足，请挑选其他款式~");
            } else if (delta > 0 && limit > 0 && newCount > limit) {
                newCount = quantity;
                ToastUtils.showToast(String.format("每人最多只能购买%d件~", limit));
            }
            quantity = newCount;
            minusButton.setEnabled(quantity != 1);
            if (limit > 0) {
                limitPromptText.setVisibility(View.VISIBLE);
                limitPromptText.setText(String.format("每人限购%d件", limit));
            } else {
                limitPromptText.setVisibility(View.GONE);
            }
            countText.setText(Integer.toString(quantity));
        }
    }
}
