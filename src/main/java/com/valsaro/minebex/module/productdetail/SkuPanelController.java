/*
 * Holds the state and listeners the SKU panel shares with SkuPanelBuilder, which it creates and
 * runs in its constructor. At that first run itemDetail is not yet set, so the builder only
 * installs its callbacks into the public fields here. When notified as an Observer, it reloads
 * item details from the page and runs the builder again, which builds the rows once. Price and
 * promotion updates from the builder fan out to every registered selection listener.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.module.productdetail.a.Activatable;
import com.valsaro.minebex.module.productdetail.a.Invoker2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public class SkuPanelController implements Observer {
    final PdtDetailActivity activity;
    /**
     * Options of the latest add-to-cart, set by the builder before each send and reused by its
     * retry dialogs and confirm step.
     */
    CartOptions cartOptions;
    /**
     * Value id to preselect; the builder replaces it with the first listed id when it is not among
     * them.
     */
    int selectedKindId;
    /**
     * Extra pixels left between a popup and its button.
     */
    int popupOffsetY;
    public Observer observer;
    boolean thumbnailPreview;
    public Runnable hideAction;
    public Runnable refreshAction;
    public Activatable enabledChecker;
    public Invoker2 optionsHandler;
    private Runnable updateRunner;
    public List<SkuSelectionListener> selectionListeners = new ArrayList<>();
    public StockHintListener stockHintListener;
    public SkuHintListener skuHintListener;
    public CartAddedListener cartAddedListener;
    public ThumbnailListener thumbnailListener;

    ItemDetail itemDetail;
    public Callable<SKU.Stock> stockSource;

    public SkuPanelController(LinearLayout root, PdtDetailActivity activity,
            ProductPriceController.PriceCallback priceCallback, int kindId, int offsetY, boolean preview) {
        this.activity = activity;
        selectedKindId = kindId;
        popupOffsetY = offsetY;
        thumbnailPreview = preview;
        updateRunner = new SkuPanelBuilder(this, activity, root);
        updateRunner.run();
    }

    public void addSelectionListener(SkuSelectionListener selectionListener) {
        selectionListeners.add(selectionListener);
    }

    public void notifySelected(CharSequence text, int visibility, SKU.Stock stock) {
        for (SkuSelectionListener listener : selectionListeners) {
            listener.onSelected(text, visibility, stock);
        }
    }

    public void notifyChanged(CharSequence text, int visibility, SKU.Stock stock) {
        for (SkuSelectionListener listener : selectionListeners) {
            listener.onChanged(text, visibility, stock);
        }
    }

    /**
     * Loads the latest item details before rerunning, so the builder always works on current data.
     */
    @Override
    public void update(Observable observable, Object o) {
        itemDetail = activity.state.itemDetailSource.getItemDetail();
        updateRunner.run();
    }

    /**
     * Returns the builder's current stock, null until each row has a pick; an exception from the
     * source is printed and also yields null.
     */
    public SKU.Stock getStock() {
        SKU.Stock stock = null;
        try {
            stock = stockSource.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stock;
    }

    /**
     * num starts at 1 and is sent as the quantity; confirmCart uses it when positive.
     */
    public static class CartOptions {
        public boolean checkShipping;
        public boolean payDirect;
        public boolean payDirectGroup;
        public int num;

        public CartOptions(boolean checkShipping, boolean payDirect, boolean payDirectGroup) {
            this.checkShipping = checkShipping;
            this.payDirect = payDirect;
            this.payDirectGroup = payDirectGroup;
            num = 1;
        }
    }

    public interface CartAddedListener {
        void onCartAdded();
    }

    public interface SkuHintListener {
        void showHint(String hint);
    }

    public interface ThumbnailListener {
        void onThumbnail(String url);
    }

    public interface StockHintListener {
        /**
         * null, which the builder passes to clear the stock hint.
         */
        String EMPTY_HINT = null;

        void showHint(String hint);
    }

    public interface SkuSelectionListener {
        void onSelected(CharSequence text, int visibility, SKU.Stock stock);

        void onChanged(CharSequence text, int visibility, SKU.Stock stock);
    }

    /**
     * Called once per button, together with the row list that holds it.
     */
    interface SkuViewVisitor {
        void visit(View view, ArrayList<View> skuGroup);
    }
}
