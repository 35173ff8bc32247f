/*
 * Public face of SKU selection on the product page. It holds the product, preselection vids,
 * purchase params and listeners, while SkuRefresher does the work. The constructor creates the
 * refresher and runs it once; as an Observer, update() reloads the product and runs it again. The
 * refresher fills in the hook fields (stockProvider, purchaseFilter, purchaseAction,
 * cancelPending, canSelect, refreshObserver), which callers use to read the selected stock or
 * start a purchase. Price and promotion changes go out to every SkuChangeListener in the order
 * they were added.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.notice.Checkable2;
import com.valsaro.minebex.martshow.productdetail.notice.Invoker2;
import com.valsaro.minebex.model.SKU;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * SKU Kind 选择面板，为PdtDetailActivity提供SKU选择的相关逻辑
 *
 */
public class SkuSelectorPanel implements Observer{

    final Activity activity;

    /**
     * Null until update() supplies it, so the constructor's run only installs the hooks.
     */
    ItemDetail product;

    /**
     * Value id of the first kind to preselect; initSelection replaces it when it is not a
     * first-kind id. It stays 0 only when getFirstKindIds is null, which turns preselection off.
     */
    int firstVid;

    /**
     * Second value to preselect, taken from the skuId's param; 0 unless a matching skuId was
     * given.
     */
    int secondVid;

    /**
     * Limits thumbnail popups to clicks in the first kind row.
     */
    boolean firstKindOnly;

    /**
     * Extra upward shift applied to the y position of both popups.
     */
    int popupOffsetY;

    /**
     * Must be set before a product arrives, since updatePriceAndStock calls it without a null
     * check. NO_HINT (null) clears the hint.
     */
    public HintListener hintListener;

    public SelectionListener selectionListener;

    public AddCartListener addCartListener;

    public ThumbnailListener thumbnailListener;

    /**
     * The SkuRefresher, run from the constructor and again from update().
     */
    private Runnable updater;

    /**
     * Receives text with a View visibility; the text is null with GONE while the selection is
     * incomplete.
     */
    public static interface SkuChangeListener {
        void onPriceChanged(CharSequence text, int visibility, SKU.Stock stock);
        void onPromotionChanged(CharSequence text, int visibility, SKU.Stock stock);
    }

    /**
     * 遍历SKU按钮时的回调接口
     */
    interface SkuViewVisitor {
        /**
         * Gets each button together with the row it belongs to, so a visitor can tell single-value
         * rows apart.
         */
        void visit(View view, ArrayList<View> row);
    }

    public void addListener(SkuChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners are called in the order they were added.
     */
    public void notifyPriceChanged(CharSequence text, int visibility, SKU.Stock stock) {
        for (SkuChangeListener listener : listeners) {
            listener.onPriceChanged(text, visibility, stock);
        }
    }

    public void notifyPromotionChanged(CharSequence text, int visibility, SKU.Stock stock) {
        for (SkuChangeListener listener : listeners) {
            listener.onPromotionChanged(text, visibility, stock);
        }
    }
    /**
     * Public and only ever added to here.
     */
    public List<SkuChangeListener> listeners = new ArrayList<SkuChangeListener>();

    /**
     * Base class with empty callbacks, for listeners that handle only one of the two events.
     */
    public static class NoOpSkuListener implements SkuChangeListener {

        @Override
        public void onPriceChanged(CharSequence text, int visibility, SKU.Stock stock) {
        }

        @Override
        public void onPromotionChanged(CharSequence text, int visibility, SKU.Stock stock) {
        }
    
        /**
         * 相当于调用
         * <code>
         * onPriceChanged(null, -1, null);<br/>
         * </code>
         */
        protected void reset() {
            // -1 is not one of the View visibility constants, so a subclass can recognise it as
            // the reset call.
            onPriceChanged(null, -1, null);
        }
    
        /**
         * True only for a chosen, non-pocket-money stock with a non-zero promotion price.
         */
        protected boolean isPurchasable(SKU.Stock selectedStock) {
            return selectedStock != null && !selectedStock.is_pocket_money
                    && selectedStock.promotion_price != 0;
        }
    
    }

    /**
     * Set by the refresher's run(); getStock() reads selectedStock through it.
     */
    public Callable<SKU.Stock> stockProvider;

    /**
     * Builds the default params, applies any Invoker2 filters passed in, and adds to the cart.
     */
    public Invoker2 purchaseFilter;

    public Runnable purchaseAction;

    /**
     * Drops the pending resend and popup auto-dismiss messages.
     */
    public Runnable cancelPending;

    /**
     * Enabled once every kind has a pick.
     */
    public Checkable2 canSelect;

    public Observer refreshObserver;

    /**
     * Thumbnail回调接口
     */
    public static interface ThumbnailListener{
        void onThumbnailSelected(String thumbnailUrl, int showIndex);
    }

    /**
     * 选择提示回调接口
     */
    public static interface HintListener{
        /**
         * Null means no hint.
         */
        static String NO_HINT = null;

        void showHint(String hint);
    }

    public static interface SelectionListener{
        void onSelectionText(String selectionText);
    }

    /**
     * Played by AddCartCallback after a successful add when the sound switches are on.
     */
    MinebexSoundPlayer jinglePlayer = new MinebexSoundPlayer();

    /**
     * 商品详情通知购物车刷新回调
     */
    public static interface AddCartListener {
        /**
         * 通知加入购物车成功
         *
         * @param productCartId 添加到购物车的SKU ID
         * @param quantity    购买个数
         */
        void onAddToCart(int productCartId, int quantity);

        /**
         * 通知加入购物车失败
         */
        void onAddToCartFailed(String message);
    }

    // 记录加入购物车时，用户选择的商品数量等信息
    PurchaseParams purchase;

    /**
     * 根据不同的商品详情，创建含有不同Api Callback函数的SKU Kind Button
     */
    public SkuSelectorPanel(LinearLayout ll, Activity context,
            Object lifecycleBinding, int vid, int offsetY, boolean firstKindOnly) {
        activity = context;
        firstVid = vid;
        popupOffsetY = offsetY;

        this.firstKindOnly = firstKindOnly;
        // This first run only installs the hooks, because product is still null.
        updater = new SkuRefresher(SkuSelectorPanel.this, context, ll);
        updater.run();
    }

    public static class PurchaseParams {

        /**
         * quantity starts at 1; the three flags drive addToCart and confirmCart.
         */
        public PurchaseParams(boolean checkShipping, boolean payDirect, boolean groupBuy) {
            super();
            this.checkShipping = checkShipping;
            this.payDirect = payDirect;
            this.groupBuy = groupBuy;
            quantity = 1;
        }

        public int quantity;
        public boolean checkShipping;
        public boolean payDirect;
        public boolean groupBuy;

    }
    
    @Override
    public void update(Observable observable, Object data) {
        // On PdtDetailActivity the product comes from the presenter and data is ignored; elsewhere
        // data is cast to ItemDetail.
        if (activity instanceof PdtDetailActivity) {
            product = ((PdtDetailActivity) activity).presenter.detailModel.getItemDetail();
        } else {
            product = (ItemDetail) data;
        }
        updater.run();
    }

    /**
     * Returns null when nothing is fully selected, or when stockProvider is missing or throws.
     */
    public SKU.Stock getStock() {
        SKU.Stock stock = null;
        try {
            stock = stockProvider.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stock;
    }

}
