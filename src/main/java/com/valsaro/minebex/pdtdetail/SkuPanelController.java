package com.valsaro.minebex.pdtdetail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.utils.ConditionChecker;
import com.valsaro.minebex.pdtdetail.utils.VarargsInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Controls the SKU panel and refreshes the kind views when it is notified of changed item details.
 */
public final class SkuPanelController implements Observer {

    /**
     * The listener on the thumbnail that belongs to a selected SKU value.
     */
    public interface ImageClickListener {

        public void onImageClick(String pic, int position);
    }

    /**
     * The kind view data structure.
     */
    static final class KindRow {

        private String kindName;

        View kindView;

        List<View> valueViews;

        /**
         * This is null while nothing in the row is chosen. selectValue sets it to the clicked
         * value and clears it when the same value is clicked again.
         */
        SKU.SKUValue selectedValue = null;

        /**
         * Constructor that creates a row container.
         * @param kindName kind name of the row
         * @param kindView the kind view that contains the SKU panel
         * @param valueViews the list of SKU value views
         */
        public KindRow(String kindName, View kindView, List<View> valueViews) {
            this.kindName = kindName;
            this.kindView = kindView;
            this.valueViews = valueViews;
        }

    }

    /**
     * The SKU option change listener.
     */
    public interface SkuChangeListener {

        /**
         * Called when selected property changes.
         * @param selected the current selected sku
         * @param allOutOfStock true if all values of the last kind row are out of stock, false otherwise
         */
        public void onSkuChanged(SKU.SKUStock selected, boolean allOutOfStock);
    }

    /**
     * The SKU summary callback.
     */
    public interface SkuSummaryListener {

        /**
         * Called to update the SKU summary string.
         * @param summary the summary string
         * @param vid the id of the last selected SKU value
         */
        public void onSkuSummary(String summary, long vid);
    }

    /**
     * The listener to the update of the selected SKU string.
     */
    public interface SkuTextListener {

        /**
         * Called to redraw the sku string.
         * @param skuText the formatted SKU price
         * @param visible View#GONE or View#VISIBLE.
         * @param selectedSKU selected sku if there is one unique SKU, null otherwise
         */
        public void onSkuText(CharSequence skuText, int visible, SKU.SKUStock selectedSKU);
    }

    public static class NoopSkuListener implements SkuTextListener {

        @Override
        public void onSkuText(CharSequence skuText, int visible, SKU.SKUStock selectedSKU) {
            // Empty implementation
        }

    }

    /**
     * The listener to the add cart result.
     */
    public interface CartResultListener {

        void onCartAdded(int skuId, int num);
        void onCartFailed();
    }

    /**
     * The options for add cart request.
     */
    public static final class AddCartOptions {

        /** If it is true, the add cart request checks the shipping area */
        public boolean checkShipping;

        /** If it is true, the pay page is opened directly after adding to cart */
        public boolean payDirect;

        /** If it is true, it is a group purchase */
        public boolean pinTuan;

        /** Number of goods to be purchased, default is 1 */
        public int num;

        public int purchaseType;

        public boolean virtualPurchase = false;

        /**
         * Constructor.
         */
        public AddCartOptions(boolean checkShipping, boolean payDirect, boolean pinTuan) {
            this.checkShipping = checkShipping;
            this.payDirect = payDirect;
            this.pinTuan = pinTuan;

            // Every new option set starts with one unit, and purchaseType stays 0.
            num = 1;
            virtualPurchase = false;
        }

    }

    /**
     * A visitor to visit all possible {@code View}s under certain kind view and corresponding kind title.
     */
    interface ViewVisitor {

        /**
         * Visits the views from the top to bottom of a row.
         * @param v the value view
         * @param values the value views of the kind view
         */
        public void visit(View v, ArrayList<View> values);

    }

    MediaPlayerHelper soundHelper = new MediaPlayerHelper();

    /** The context of the activity */
    final Activity activity;

    /** The pre-selected value id of the first kind */
    long primaryVid;

    /**
     * This is set together with primaryVid from the item's skuId on the first build.
     * Auto-selection also accepts a value whose id matches it.
     */
    long secondaryVid;

    /** The product detail instance */
    ItemDetail item;

    /** If true, show image preview in popup window for each image */
    boolean showThumbnailPopup;

    /** The listener to the SKU option/value change */
    public SkuChangeListener skuChangeListener;

    /** The SKU summary listener */
    public SkuSummaryListener summaryListener;

    public ImageClickListener sizeClickListener;

    public CartResultListener cartListener;

    /** The options for add cart request */
    AddCartOptions cartOptions;

    public Runnable cancelMessages;

    public Callable<SKU.SKUStock> skuSupplier;

    public VarargsInvoker stepRunner;

    public Runnable payDirectAction;

    public ConditionChecker enabledChecker;

    public Observer refreshObserver;

    private List<SkuTextListener> skuListeners = new ArrayList<SkuTextListener>();

    private Runnable updateRunnable;

    /**
     * This runs the refresher at once. item is still null here, so this run only installs the
     * callbacks such as skuSupplier and stepRunner; the rows are built on the first update that
     * supplies an item.
     */
    public SkuPanelController(LinearLayout container, Activity activity,
            ScrollView skuScrollView, long primaryVid, boolean showThumbnailPopup) {
        this.activity = activity;
        this.primaryVid = primaryVid;
        this.showThumbnailPopup = showThumbnailPopup;

        updateRunnable = new SkuPanelRefresher(this, activity, container, skuScrollView);
        updateRunnable.run();
    }

    /**
     * Add the {@code SkuTextListener} on refresh
     * @param listener the listener
     */
    public final void addListener(SkuTextListener listener) {
        skuListeners.add(listener);
    }

    /**
     * Notify all listeners on the sku text change.
     * @param skuText the formated sku text
     * @param visible View#VISIBLE or View#GONE
     * @param selectedSKU the current selected sku or null
     */
    public final void notifyListeners(CharSequence skuText, int visible,
            SKU.SKUStock selectedSKU) {
        // Listeners are called in the order they were added; one added twice is called twice.
        for (SkuTextListener listener : skuListeners) {
            listener.onSkuText(skuText, visible, selectedSKU);
        }
    }

    /**
     * A null sku falls back to the single stock of primaryVid, looked up in detail or, when detail
     * is null, in the current item. The price is read without a further check, so that lookup has
     * to find a stock.
     */
    public final void selectSku(ItemDetail detail, SKU.SKUStock sku) {
        if (sku == null) {
            ItemDetail lastItem = detail == null ? item : detail;
            sku = lastItem.mSKU.getSingleStock(primaryVid);
        }
        CharSequence text = PdtDetailPriceDelegate.formatPriceWithSize(sku.price, 16);
        notifyListeners(text, View.VISIBLE, sku);
    }

    @Override
    public final void update(Observable o, Object arg) {
        if (activity instanceof PdtDetailActivity) {
            item = ((PdtDetailActivity) activity).detailModel.itemDetail.value;
        } else {
            item = (ItemDetail) arg;
        }
        updateRunnable.run();
    }

    /**
     * This returns null until every kind row has a value, and also when the supplier throws.
     */
    public final SKU.SKUStock getSku() {
        try {
            return skuSupplier.call();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
