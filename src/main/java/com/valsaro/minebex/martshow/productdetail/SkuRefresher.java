/*
 * Does the work behind SkuSelectorPanel. It builds one row of value buttons per SKU kind and
 * tracks each button's selected state and activated (in stock) state. It turns a full selection
 * into selectedStock, price, promotion and stock hints, and starts add-to-cart and direct-pay
 * requests. run() wires the panel's hooks to helper objects; on the first run with a product it
 * builds the rows and preselects values, and later runs only recompute price and stock for the
 * kept selection. A click goes onSkuClick → selectValue → updatePriceAndStock. addToCart sends an
 * AddProductRequest whose reply goes to AddCartCallback; that may call confirmCart, whose reply
 * goes to PayNowCallback.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.Analyzer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;
import com.valsaro.minebex.martshow.productdetail.views.SKUBtnsLayoutV2;
import com.valsaro.minebex.martshow.productdetail.views.VerifyCodeDialog;
import com.valsaro.minebex.martshow.util.MartNavigator;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.SKU.Kind;
import com.valsaro.minebex.model.SKU.SKUParam;
import com.valsaro.minebex.model.SKU.Value;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.EventLog;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SkuRefresher implements Runnable {

    /**
     * Product, purchase params, vids and listeners live on the panel and are shared with all the
     * helper callbacks.
     */
    final SkuSelectorPanel panel;

    final Activity activity;

    /**
     * Container that buildKindPanels clears and refills with one inflated item per kind.
     */
    final LinearLayout layout;

    /**
     * True until the first run() that has a product. Rows are built only once, so a later product
     * update keeps the existing buttons.
     */
    boolean needsInit;

    /**
     * One button list per kind, in getKinds order, and each button's tag is its SKU.Value. Entry 0
     * is the first kind, which onSkuClick checks for firstKindOnly.
     */
    List<ArrayList<View>> kindRows;

    private View.OnClickListener skuClickListener;

    /**
     * Package-visible so RetryHandler can reattach it to a resent request.
     */
    RequestListener<AddCartResult> addCartCallback;

    private RequestListener<ConfirmResult> confirmCallback;

    /**
     * Carries message 1003 (WAIT resend) and message 1004 (popup auto-dismiss).
     */
    Handler handler;

    /**
     * The last confirm request, kept so confirmCart can cancel one still running before sending
     * another.
     */
    private TradeConfirmRequest confirmRequest;

    /**购物车请求API**/
    AddProductRequest addCartRequest;

    /**
     * Set from a direct-pay add reply and read by PayNowCallback for the pay intent.
     */
    String cartId;

    private PopupWindow skuPopup;

    private PopupWindow sizePopup;

    /**
     * The last computed selection, holding the first selected value of each row that has one;
     * refresh() reuses it.
     */
    private List<Value> selectedValues;

    /**
     * Null until every kind has a pick. addToCart refuses to send without it, and
     * StockEnabledChecker and StockProvider expose it.
     */
    SKU.Stock selectedStock;

    SkuRefresher(final SkuSelectorPanel panel, final Activity activity, final LinearLayout layout) {
        this.panel = panel;
        this.activity = activity;
        this.layout = layout;
        needsInit = true;
        kindRows = new ArrayList<ArrayList<View>>(3);
        skuClickListener = new SkuClickListener(this);

        addCartCallback = new AddCartCallback(this);
        confirmCallback = new PayNowCallback(this);
        handler = new RetryHandler(this);

    }


    /**
     * Default params for purchaseFilter: shipping check on and no group buy. payDirect comes from
     * the product for presell items, otherwise from the presenter on PdtDetailActivity, otherwise
     * false.
     */
    final SkuSelectorPanel.PurchaseParams buildParams() {
        if (activity instanceof PdtDetailActivity) {
            return new SkuSelectorPanel.PurchaseParams(true,
                    panel.product.isPresellItem() ? panel.product.mPayDirect : ((PdtDetailActivity) activity).presenter.payDirect,
                    false);
        }
        return new SkuSelectorPanel.PurchaseParams(true,
                panel.product.isPresellItem() ? panel.product.mPayDirect : false, false);

    }

    @Override
    public void run() {
        // The hooks are reinstalled on every run, before the product check, so they exist even
        // while the product is still missing.
        panel.stockProvider = new StockProvider(this);
        panel.purchaseFilter = new PurchaseFilterInvoker(this);

        panel.purchaseAction = new PurchaseRunnable(this);
        panel.cancelPending = new CancelPendingRunnable(this);
        panel.canSelect = new StockEnabledChecker(this);
        panel.refreshObserver = new RefreshObserver(this);

        // With no product the run stops here; the panel's update() calls run again once a product
        // arrives.
        if (panel.product == null) { return; }
        if (needsInit) {// 首次进入的时候
            needsInit = false;
            initSelection();
        }

        // Runs on every run that has a product, recomputing price and stock for the kept
        // selection.
        refresh();
    }

    private void initSelection() {
        List<Integer> vids = panel.product.mSKU.getFirstKindIds();
        // 如果有skuId传入的话默认选择sku
        if (panel.product.skuId > 0) {
            // A skuId given with the product preselects both of its values, if the SKU knows that
            // id.
            SKUParam skuParam = panel.product.mSKU.getSkuParamBySkuId(panel.product.skuId);
            if (skuParam != null) {
                panel.firstVid = skuParam.vid1;
                panel.secondVid = skuParam.vid2;
            }
        }
        // firstVid is kept only if it is one of the first kind's ids; otherwise, or when it is not
        // positive, the first id is used. Example: firstVid 42 with ids [10, 11] becomes 10.
        boolean isSkuIdBeyond = false;
        if (vids != null) {
            for (int vid : vids) {
                if (vid == panel.firstVid){
                    isSkuIdBeyond = true;
                    break;
                }
            }
        }
        if (panel.firstVid <= 0 || !isSkuIdBeyond) {
            if (vids != null) {
                panel.firstVid = vids.get(0);
            }

        }
        // The buttons must exist before refreshStates, which walks kindRows.
        buildKindPanels();

        refreshStates();
    }

    /**
     * StockVisitor finishes over every button before SelectionVisitor starts, so all selections
     * are cleared and activation is set before any preselection.
     */
    final void refreshStates() {
        forEachView(new StockVisitor(this), new SelectionVisitor(this));
    }

    /**
     * Null visitors are skipped; each visitor sees every button together with the row it belongs
     * to.
     */
    private void forEachView(SkuSelectorPanel.SkuViewVisitor... callbacks) {
        for (SkuSelectorPanel.SkuViewVisitor cb : callbacks) {
            if (cb == null) {
                continue;
            }
            for (ArrayList<View> skuRow : kindRows) {
                for (View view : skuRow) {
                    cb.visit(view, skuRow);
                }
            }
        }
    }


    protected void selectValue(View view) {
        // A deactivated button has no stock given the other current picks. A toast naming the kind
        // is shown and no state changes.
        if (!view.isActivated()) {// 缺货
            ToastUtils.showToast(activity.getString(R.string.empty_stock,
                    ((SKU.Value) view.getTag()).mKind.mKindName));
            return;
        }

        // The row of the clicked button, used below to update its sibling buttons.
        List<View> viewList = null;
        for (ArrayList<View> arrayList : kindRows) {
            if (arrayList.contains(view)) {
                viewList = arrayList;
                break;
            }
        }
        
        SKU.Value value = (Value) view.getTag();
        // The first thumbnail whose vid matches the value is reported to thumbnailListener with
        // its index.
        List<ItemDetail.Thumbnail> thumbnailList = panel.product.getThumbnails();
        for (int i = 0; i < thumbnailList.size(); i++) {
            ItemDetail.Thumbnail thumbnail = thumbnailList.get(i);
            if (thumbnail.vid == value.mValueId) {
                if (panel.thumbnailListener != null) {
                    panel.thumbnailListener.onThumbnailSelected(thumbnail.imageUrl, i);
                }
                break;
            }
        }

        // Only activated buttons in the row are touched. The others lose their selection and the
        // clicked one toggles, so a second click clears it.
        for (View otherView : viewList) {
            if (!otherView.isActivated()) {
                continue;
            }
            if (view != otherView) {// 其它selected设置为false
                otherView.setSelected(false);
                continue;
            }
            otherView.setSelected(!otherView.isSelected());
        }

        // Collects the first selected button of each row in kind order; a row with no pick adds
        // nothing.
        List<SKU.Value> thumbnailSelection = new ArrayList<SKU.Value>(3);
        // 获取当前所有选择的SKU
        for (ArrayList<View> skuRow : kindRows) {
            for (View skuBtn : skuRow) {            
                if (skuBtn.isSelected()) {
                    thumbnailSelection.add((Value)skuBtn.getTag());
                    break;
                }
            }        
        }

        // 更新其他Sku Kind的状态
        for (ArrayList<View> skuRow : kindRows) {
            // For each row, the selection minus that row's own pick is combined with each of the
            // row's values. A combination with zero stock deactivates the value, and any other
            // combination reactivates it. Example: with red picked, size L is greyed out when red
            // plus L has no stock.
            List<Value> anotherSelection = new ArrayList<Value>(
                    thumbnailSelection);
            for (View skuBtn : skuRow) {                
                if (anotherSelection.contains(skuBtn.getTag())) {
                    anotherSelection.remove(skuBtn.getTag());
                    break;
                }
            }
            
            for (View skuBtn : skuRow) {                
                List<Value> tmpSelection = new ArrayList<SKU.Value>(
                        anotherSelection);
                tmpSelection.add((Value) skuBtn.getTag());
                if (panel.product.mSKU.getStock(tmpSelection) == 0) {
                    if (skuBtn.isSelected()) {
                        thumbnailSelection.remove(skuBtn);
                    }
                    skuBtn.setActivated(false);
                } else if (!skuBtn.isActivated()) {
                    skuBtn.setActivated(true);
                }
            }
        }

        // Builds the hint text. Kind names without a pick form "请选择 …", otherwise the quoted value
        // names form "已选择 …". Example: kinds 颜色 and 尺码 with only red picked give "请选择 尺码 ".
        List<Kind> sKinds = panel.product.mSKU.getKinds();
        String lackStrings = "";
        boolean isLack = false;
        String selectStrings = "";
        String titleStrings = "";
        for (int kindIndex = 0; kindIndex < sKinds.size(); ++kindIndex) {
            boolean isKindSelected = false;
            String singleTitleString = sKinds.get(kindIndex).mKindName + " ";
            titleStrings += singleTitleString;
            for (int selValueIndex = 0; selValueIndex < thumbnailSelection
                    .size(); ++selValueIndex) {
                if (thumbnailSelection
                        .get(selValueIndex).mKind.mKindName.equals(sKinds.get(
                                kindIndex).mKindName)) {
                    isKindSelected = true;
                    selectStrings += String
                            .format("\"%s\" ", thumbnailSelection
                                    .get(selValueIndex).mValueName);
                    break;
                }
            }

            if (!isKindSelected) {
                lackStrings += singleTitleString;
                isLack = true;
            }                      
        }
        String hint;       
        if (isLack) {
            hint = "请选择 " + lackStrings;
        } else {
            hint = "已选择 " + selectStrings;
        }
        if (panel.selectionListener != null) {
            panel.selectionListener.onSelectionText(hint);
        }
        
        // Kept for refresh(), which recomputes price and stock after product updates.
        selectedValues = thumbnailSelection;
        updatePriceAndStock(thumbnailSelection);

    }

    private void buildKindPanels() {
        Context context = panel.activity;
        SKU mSKU = panel.product.mSKU;
        // Clearing both kindRows and the layout keeps them in step, so entry i always holds the
        // buttons of kind i.
        kindRows.clear();
        layout.removeAllViews();

        List<Kind> kinds = mSKU.getKinds();
        LayoutInflater tmpScopeinflater = LayoutInflater.from(context);
        int count = kinds.size();

        for (int i = 0; i < count; ++i) {
            Kind kind = kinds.get(i);

            View item = tmpScopeinflater
                    .inflate(R.layout.pdtdetail_sku_panel_item, null);
            // Only the first kind's divider gets a 12dp top margin.
            if (i == 0) {
                ViewGroup.MarginLayoutParams divider_params = (ViewGroup.MarginLayoutParams) ((ViewGroup) DisplayUtils
                        .findView(item, R.id.layout_divider)).getLayoutParams();
                divider_params.setMargins(0, DisplayUtils.dip2px(context, 12), 0,
                        0);
            }
            TextView tvSize = (TextView) item.findViewById(R.id.tv_sku_size);
            TextView tips = (TextView) item.findViewById(R.id.sku_property_tips);
            SKUBtnsLayoutV2 bsLayout = (SKUBtnsLayoutV2) DisplayUtils.findView(item, R.id.sku_btns_layoutv2);
            // The oversea button style applies only when mEventType is "oversea" and isPinTuan()
            // is false.
            bsLayout.setIsOverseaStyle("oversea".equals(panel.product.mEventType) && !panel.product.isPinTuan());
            tips.setText(kind.mKindName);

            List<SKU.Value> list = kind.getValues();
            // c2c products show every value; other products show only the values that have a
            // thumbnail, through filterByThumbnails.
            if ("c2c".equals(panel.product.mEventType)) {
                bsLayout.setItems(list);
            } else {
                bsLayout.setItems(filterByThumbnails(list));
            }
            bsLayout.setmActivity(panel.activity);
            ArrayList<View> rowViews = bsLayout.buildButtons();            
            for (int vi = 0; vi < rowViews.size(); ++vi) {
                View skuButton = rowViews.get(vi);
                SKU.Value value = (Value) skuButton.getTag();
                // The row's size-chart link is shown when one of its values matches the first size
                // item's vid; mVid is a string parsed as an integer.
                if (panel.product.mProductSize != null
                        && panel.product.mProductSize.size() > 0
                        && Integer.valueOf(panel.product.mProductSize.get(0).mVid) == value.mValueId) {
                    tvSize.setVisibility(View.VISIBLE);
                    tvSize.setOnClickListener(new SizeChartClickListener(this,
                            context));
                }
                skuButton.setOnClickListener(skuClickListener);
            }

            // Added in the same order as the kinds, matching the item just added to the layout.
            kindRows.add(rowViews);

            layout.addView(item);
        }
    }

    /**
     * Returns the values that have a thumbnail, in thumbnail order, one entry per matching
     * thumbnail. It falls back to the full list when there are no thumbnails, no kinds, or no
     * matches. Example: thumbnails for vids [7, 3] and values [3, 5, 7] give [7, 3].
     */
    private List<Value> filterByThumbnails(List<Value> list) {
        if (panel.product.getThumbnails() == null
                || panel.product.mSKU == null
                || panel.product.mSKU.getKinds().size() == 0) {
            return list;
        }
        List<SKU.Value> imageList = new ArrayList<SKU.Value>();
        List<ItemDetail.Thumbnail> thumbnailList = panel.product.getThumbnails();
        if(thumbnailList == null || thumbnailList.size() == 0){
            //本来商品就不全是图片,或者thumbnailList 为空， 则直接返回、
            return list;
        }
        for (int i = 0; i < thumbnailList.size(); i++) {
            int vid = thumbnailList.get(i).vid;
            for (Value value : list) {
                if (value.mValueId == vid) {
                    imageList.add(value);
                    break;
                }
            }
        }
        if(imageList.size() == 0){
            //没有图片数据,该数据为非法数据,返回原列表
            return list;
        }
        return imageList;
    }



    public void onSkuClick(View view) {
        // selectValue runs first, so view.isSelected() below already shows the new state.
        selectValue(view);

        List<View> viewList = null;
        for (ArrayList<View> arrayList : kindRows) {
            if (arrayList.contains(view)) {
                viewList = arrayList;
                break;
            }
        }
        // With firstKindOnly, a first-row value that has a thumbnail shows its image popup if it
        // is now selected and the row has more than one value; otherwise the popups are closed.
        if (panel.firstKindOnly && viewList == kindRows.get(0)) {
            SKU.Value value = (Value) view.getTag();
            List<ItemDetail.Thumbnail> thumbnailList = panel.product.getThumbnails();
            for (int i = 0; i < thumbnailList.size(); i++) {
                ItemDetail.Thumbnail thumbnail = thumbnailList.get(i);
                if (thumbnail.vid == value.mValueId) {
                    if (view.isSelected() && viewList.size() > 1) {
                        // new Handler() posts to the current thread's looper, so the popup is
                        // created after this click returns.
                        new Handler().post(new ThumbnailPopupRunnable(this, view, i, thumbnailList));
                        break;
                    }
                    dismissPopups();
                }
            }
        }
        // Each size item matching the clicked value posts a size popup when the value is selected;
        // otherwise the popups are closed.
        List<SizeItem> sizes = panel.product.mProductSize;
        if (sizes != null && sizes.size() > 0) {
            SKU.Value value = (Value) view.getTag();
            for (SizeItem sizeItem : sizes) {
                if (value.mValueId == Integer.valueOf(sizeItem.mVid)) {
                    if (view.isSelected()
                            && viewList.size() > 0) {
                        new Handler().post(new SizePopupRunnable(this, view,
                                sizeItem));
                        continue;
                    }
                    dismissPopups();
                }
            }
        }

    }

    /**
     * Shows a fixed 90x95dp popup above the anchor with the tapped value's thumbnail. Tapping the
     * popup opens the full image viewer, and message 1004 closes it after 4 seconds.
     */
    public void showImagePopup(View anchor, int pos, List<ItemDetail.Thumbnail> thumbnailList) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sku,
                null);
        int pwidth = ProductDetailUtils.dpToPx(activity, 90);
        int pheight = ProductDetailUtils.dpToPx(activity, 95);
        skuPopup = new PopupWindow(view, pwidth, pheight);
        skuPopup.setFocusable(false);
        skuPopup.setOutsideTouchable(true);
        // Setting a background drawable lets outside touches dismiss the window on platform
        // versions that need one.
        skuPopup.setBackgroundDrawable(new BitmapDrawable());

        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);

        // Centers the popup on the anchor, shifted 5dp right. Example: anchor at x=100, 60px wide,
        // with a 90px popup gives 100 - (90 - 60) / 2 = 85, plus 5dp.
        int px;
        if (anchor.getWidth() <= pwidth) {
            px = locations[0]
                    - (skuPopup.getWidth() - anchor.getWidth())
                    / 2 + ProductDetailUtils.dpToPx(activity, 5);
        } else {
            px = locations[0] + (anchor.getWidth()-skuPopup.getWidth())
                    / 2 + ProductDetailUtils.dpToPx(activity, 5);
        }

        // The y value puts the popup's bottom at the anchor's top, raised by panel.popupOffsetY.
        PopupWindowUtils.showAtLocation(activity,skuPopup,anchor,
                Gravity.NO_GRAVITY,px,
                locations[1] -skuPopup. getHeight() - panel.popupOffsetY);
        ArrayList<String> imageUrls = new ArrayList<String>(thumbnailList.size());
        for (ItemDetail.Thumbnail thumbnail: thumbnailList) {
            // The viewer gets the suffixed URL of every thumbnail; the popup itself loads the
            // plain URL of the tapped one.
            imageUrls.add(thumbnail.imageUrl + "!640x640.jpg");
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.sku_img);
        RelativeLayout popupWindow = (RelativeLayout) view.findViewById(R.id.popup_window);
        popupWindow.setOnClickListener(new ImageClickListener(this, pos, imageUrls));

        ImageView close = (ImageView) view.findViewById(R.id.sku_close);
        close.setOnClickListener(new CloseImagePopupClickListener(this));

        ImageLoader.with(activity).load(thumbnailList.get(pos).imageUrl).large().into(imageView);

        // Removing the pending message first restarts the 4-second timer, so an earlier popup's
        // timer cannot close this one early.
        handler.removeMessages(1004);
        handler.sendEmptyMessageDelayed(1004, 4000);
    }

    public void showSizePopup(View anchor, SizeItem itemSize) {
        // Any open popup is closed first, so at most one size or image popup is shown.
        dismissPopups();
        float textWidth = 0;
        View viewSize = LayoutInflater.from(activity).inflate(R.layout.kind_size,
                null);
        LinearLayout sizeLayout = (LinearLayout) viewSize.findViewById(R.id.ll_size_panel);
        for (SizeItem.SizeKV kv : itemSize.mSizes) {
            View viewSizeItem = LayoutInflater.from(activity).inflate(R.layout.size_item_view,
                    null);
            sizeLayout.addView(viewSizeItem);
            TextView sizeKey = (TextView) viewSizeItem.findViewById(R.id.size_key);
            TextView sizeValue = (TextView) viewSizeItem.findViewById(R.id.size_value);
            sizeKey.setText(kv.mKey);
            // An empty value is displayed as "-".
            if(TextUtils.isEmpty(kv.mValue)){
                sizeValue.setText("-");
            }else {
                sizeValue.setText(kv.mValue);
            }
            TextPaint sizeKeyPaint = sizeKey.getPaint();
            TextPaint sizeValuePaint = sizeValue.getPaint();
            float keyWidth = sizeKeyPaint.measureText(kv.mKey);
            float valueWidth = sizeValuePaint.measureText(kv.mValue);
            // Each column adds its wider text plus 8dp and 1px. Example: columns 30px and 40px
            // wide with 8dp = 24px give 55 + 65 = 120px.
            if (keyWidth > valueWidth) {
                textWidth += keyWidth + ProductDetailUtils.dpToPx(activity, 8) + 1;
            } else {
                textWidth += valueWidth + ProductDetailUtils.dpToPx(activity, 8) + 1;
            }
        }

        ImageView sizeclose = (ImageView) viewSize.findViewById(R.id.sku_close);
        sizeclose.setOnClickListener(new CloseSizePopupClickListener(this));
        ImageView sizeArrow = (ImageView) viewSize.findViewById(R.id.size_arrow);

        int screenWidth = CommonUtils.getScreenWidth(activity);

        int px,pwidth,pheight;
        // The width is capped at two thirds of the screen width.
        if((int)textWidth < screenWidth * 2 / 3){
            pwidth = (int)textWidth;
        }else{
            pwidth = screenWidth * 2 / 3;
        }
        pheight = ProductDetailUtils.dpToPx(activity, 44);

        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        // The popup is centered on the anchor but kept 12dp from the nearer screen edge. Example:
        // screen 1080, anchor middle 100, width 400, 12dp = 36px: 200 >= 64, so x = 36.
        int anchorMiddle = locations[0] + anchor.getWidth()/2;
        int screenLeft = screenWidth - anchorMiddle;
        int popupEdge = ProductDetailUtils.dpToPx(activity, 12);
        if(anchorMiddle < screenLeft){
            if(pwidth/2 >= anchorMiddle - popupEdge){
                px = ProductDetailUtils.dpToPx(activity, 12);            
            }else{
                px = anchorMiddle - pwidth/2;            
            }
        }else{
            if(pwidth/2 >= screenLeft - popupEdge){
                px = screenWidth - pwidth - popupEdge;            
            }else{
                px = anchorMiddle - pwidth/2;            
            }
        }
        int arrowMargin = 0;
        // Offset of the arrow from the popup's left edge to the anchor center, minus 4dp. Example:
        // anchor x 80, width 40, px 36, 4dp = 12px gives 80 - 36 + 20 - 12 = 52.
        arrowMargin = locations[0] - px + anchor.getWidth()/2 - ProductDetailUtils.dpToPx(activity, 4);
        
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout_params.setMargins(arrowMargin, ProductDetailUtils.dpToPx(activity, 42), 0, 0);
        sizeArrow.setLayoutParams(layout_params);
       
        // The window is 10dp wider than the measured text width and a fixed 44dp high.
        sizePopup = new PopupWindow(viewSize, pwidth + ProductDetailUtils.dpToPx(activity, 10), pheight);
        sizePopup.setFocusable(false);
        sizePopup.setOutsideTouchable(true);
        sizePopup.setBackgroundDrawable(new BitmapDrawable());
        PopupWindowUtils.showAtLocation(activity,sizePopup,anchor,
                Gravity.NO_GRAVITY,
            px,
            locations[1] -sizePopup. getHeight() - panel.popupOffsetY);
        
        handler.removeMessages(1004);
        handler.sendEmptyMessageDelayed(1004, 4000);
    }


    final void dismissPopups() {
        // A reference is cleared only when its popup was still showing; one already closed by an
        // outside touch keeps its reference until it is replaced.
        if (skuPopup != null && skuPopup.isShowing()) {
            skuPopup.dismiss();
            skuPopup = null;
        }
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            sizePopup = null;
        }
    }

    private void updatePriceAndStock(List<Value> chooseSkuValues) {
        // Unless every kind has a pick, selectedStock is cleared and the hint, price and promotion
        // are hidden.
        if (chooseSkuValues.size() != kindRows.size()) {// 判断是否全部选择了
            selectedStock = null;
            panel.hintListener.showHint(SkuSelectorPanel.HintListener.NO_HINT);
            panel.notifyPriceChanged(null, View.GONE, selectedStock);
            panel.notifyPromotionChanged(null, View.GONE, selectedStock);

            return;
        }
        // The full selection maps to one stock entry, which addToCart and the panel hooks then
        // use.
        selectedStock = panel.product.mSKU.getSingleStock(chooseSkuValues);

        // 处理价格相关
        if(selectedStock.is_pocket_money && selectedStock.promotion_price != 0){
            // 花呗支付，并且折扣价不为0
            if (activity instanceof PdtDetailActivity) {
                // For pocket-money stock the promotion price is shown only when the activity
                // enables pocket money; otherwise no price update is sent and the previous price
                // stays. A promotion price of 0 shows mPrice for either type.
                PdtDetailActivity pdtActivity = (PdtDetailActivity) activity;
                if (pdtActivity.isPocketMoneyEnabled()) {
                    panel.notifyPriceChanged(
                            ProductDetailPresenter.formatPriceSpan(
                                    selectedStock.promotion_price, 16),
                            View.VISIBLE, selectedStock);
                }

            }
        }else if(!selectedStock.is_pocket_money && selectedStock.promotion_price != 0){
            //非花呗，并且折扣价不为0， 正常显示折扣价
            panel.notifyPriceChanged(
                    ProductDetailPresenter.formatPriceSpan(
                            selectedStock.promotion_price, 16),
                    View.VISIBLE, selectedStock);

        }else{
            //活动价为0， 显示原始价格
            panel.notifyPriceChanged(
                    ProductDetailPresenter.formatPriceSpan(
                            selectedStock.mPrice, 16),
                    View.VISIBLE, selectedStock);

        }

        //处理折息券展示
        if(selectedStock.is_pocket_money && !TextUtils.isEmpty(selectedStock.promotion)){
            //花呗支付，折息券不为空， 则进行处理
            if (activity instanceof PdtDetailActivity) {
                // The same rule applies to the promotion text. For pocket-money stock it is shown
                // only when enabled; otherwise it is left as it was.
                PdtDetailActivity pdtActivity = (PdtDetailActivity) activity;
                if (pdtActivity.isPocketMoneyEnabled()) {
                    panel.notifyPromotionChanged(
                            selectedStock.promotion, View.VISIBLE, selectedStock);
                }

            }
        }else if(!selectedStock.is_pocket_money && !TextUtils.isEmpty(selectedStock.promotion)){
            //非花呗, 折息券不为空， 进行正常展示
            panel.notifyPromotionChanged(
                    selectedStock.promotion, View.VISIBLE, selectedStock);
        }else {//其余情况（非花呗+折扣券为空、花呗+折扣卷为空），进行隐藏处理
            // Reached when the promotion text is empty, for either stock type.
            panel.notifyPromotionChanged(
                    null, View.GONE, selectedStock);
        }

        // A stock of 0, or 10 and above, clears the hint. Below 10, at most 3 (negatives included)
        // shows "不足3件", and 4 to 9 shows "即将抢光，欲购从速！".
        if (selectedStock.mStock == 0) {
            panel.hintListener.showHint(SkuSelectorPanel.HintListener.NO_HINT);
        } else if (selectedStock.mStock < 10){
            if (selectedStock.mStock <= 3) {
                panel.hintListener.showHint("不足3件");
            } else {
                panel.hintListener.showHint("即将抢光，欲购从速！");
            }
        } else {
            panel.hintListener.showHint(SkuSelectorPanel.HintListener.NO_HINT);
        }
    }

    private void showBlockDialog() {
        // Shown inside the block window; the runnable clears that window and then retries the add.
        VerifyCodeDialog dialog = new VerifyCodeDialog(activity, new BlockDialogRunnable(this));
        dialog.show();
    }
    
    /**
     * 快捷购买和加入购物车入口函数
     */
    void purchase(boolean checkShipping, boolean payDirect, boolean groupBuy) {
        addToCart(new SkuSelectorPanel.PurchaseParams(checkShipping, payDirect, groupBuy));
    }

    /**
     * 最终添加到购物车的处理接口
     * 
     * @param params 购买参数
     */
    void addToCart(SkuSelectorPanel.PurchaseParams params) {
        // Stored before any check, so BlockDialogRunnable and ContinueAddClickListener resend
        // these params even when this call returns early.
        panel.purchase = params;
        if (MartNavigator.needJumpToLogin(activity)) { return; }
        if (selectedStock == null) {
            ToastUtils.showToast(R.string.no_selected_sku);
            return;
        }
        long serverTimestamp = TimeUtils.elapsedSince(0);
        // Inside the window that opens local_block_interval after mBeginTime, the verify dialog is
        // shown instead of sending. Example: begin 1000, interval 5 blocks times 1001 to 1004.
        if (panel.product.local_block_interval > 0 &&
                serverTimestamp > panel.product.mBeginTime &&
                serverTimestamp < panel.product.mBeginTime+panel.product.local_block_interval) {

            showBlockDialog();
            return;
        }

        // 如果不能添加到购物车，则直接回调onAddToCart
        if (panel.product.donotdAddToCart) {
            // Such products skip the request and report success with the SKU id and quantity
            // straight away.
            if (panel.addCartListener != null) {
                panel.addCartListener.onAddToCart(selectedStock.mId, panel.purchase.quantity);
            }
            return;
        }
        // 上一次请求未结束时不重复发起
        if (addCartRequest != null && !addCartRequest.isFinished) {
            // Returns while the previous request is unfinished; panel.purchase has already been
            // replaced above.
            return;
        }
        // A new request object for each attempt; RetryHandler later resends this same object.
        addCartRequest = new AddProductRequest();
        addCartRequest.setSkuId(selectedStock.mId);
        // payDirect sends type 11, and group buy then overrides it with 8, so both flags together
        // send 8.
        if (params.payDirect) {
            addCartRequest.setPayDirect();
            addCartRequest.setPayDirectType(11);
        }
        // 拼团商品立即购买
        if (params.groupBuy) {
            addCartRequest.setPayDirectType(8);
            if (activity instanceof PdtDetailActivity) {
                addCartRequest.setGroupCode(((PdtDetailActivity) activity).presenter.groupCode);
            }
        }
        addCartRequest.setId(panel.product.mId);
        // The retry time is EventLog's counter, which AddCartCallback increments on each failure
        // and resets when an attempt ends.
        addCartRequest.setRetryTime(EventLog.getCounter());
        addCartRequest.setCheckShipping(params.checkShipping);
        addCartRequest.setNum(params.quantity);
        if (panel.product.mCanPreAddCart) {
            addCartRequest.setTag("pre");
        }
        addCartRequest.setRequestListener(addCartCallback);
        RequestGuard.addRequest(addCartRequest);
        // The dialog shows after the request is queued, and is closed by AddCartCallback,
        // RetryHandler or PayNowCallback.
        if (activity instanceof PdtDetailActivity) {
            ((PdtDetailActivity) activity).showLoadingDialog(R.string.loading_message_process, true);
        }
    }

    public void confirmCart(String cart_ids) {
        // An unfinished earlier confirm is cancelled through the activity before a new one is
        // built.
        if (confirmRequest != null && !confirmRequest.isFinished) {
            //先停掉之前的任务
            if (activity instanceof PdtDetailActivity) {
                ((PdtDetailActivity) activity).cancelRequest(confirmRequest);
            }
        }
        confirmRequest = new TradeConfirmRequest();
        // Follows the last purchase, so it is false after 继续添加.
        confirmRequest.setCheckShipping(panel.purchase.checkShipping);
        confirmRequest.setRequestListener(confirmCallback);
        confirmRequest.setCartIds(cart_ids).setPayDirect();
        // The quantity falls back to "1" when there is no purchase or it is not positive.
        if (panel.purchase != null && panel.purchase.quantity > 0) {
            confirmRequest.setNums("" + panel.purchase.quantity);
        } else {
            confirmRequest.setNums("1");
        }
        if (panel.purchase.groupBuy && activity instanceof PdtDetailActivity) {
            confirmRequest.setPayDirectType(8).setGroupCode(((PdtDetailActivity) activity).presenter.groupCode);
        }

        // 记录商品详情立即购买发起预处理事件
        Map<String, Object> preTreatAnalyseData = new HashMap<String, Object>();
        preTreatAnalyseData.put("cartId", cart_ids);// 购物车id
        preTreatAnalyseData.put("num", "1");// 商品购买数量
        preTreatAnalyseData.put("pay_direct", true);
        Analyzer.getInstance().recordEvent("pre_treat", preTreatAnalyseData);
        // The confirm request is sent only when hosted by PdtDetailActivity.
        if (activity instanceof PdtDetailActivity) {
            ((PdtDetailActivity) activity).sendRequest(confirmRequest);
        }
    }

    void showAddFailedDialog(AddCartResult result) {
        // A new dialog for each failure. Its two buttons and close icon each get a listener that
        // holds this dialog.
        Dialog mDialog = new Dialog(activity, R.style.dialog_dim);
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_addfailed_view, null);
        ImageView ivCancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        TextView failedTitle = (TextView) contentView.findViewById(R.id.tv_failed_title);
        TextView message = (TextView) contentView.findViewById(R.id.tv_failed_message);
        TextView btn = (TextView) contentView.findViewById(R.id.tv_change_position);
        TextView btn2= (TextView) contentView.findViewById(R.id.tv_back_cart);
        TextView btnshippingDesc = (TextView) contentView
                .findViewById(R.id.tv_goh5);
        failedTitle.setText("添加购物车失败");
        // The body text is the server's failure message.
        message.setText(result.message);
        btnshippingDesc.setOnClickListener(new ShippingDescClickListener(this));

        btn2.setText("继续添加");
        btn2.setOnClickListener(new ContinueAddClickListener(this,
                        mDialog));

        btn.setText("再看看");
        btn.setOnClickListener(new DismissDialogClickListener(this,
                        mDialog));

        ivCancel.setOnClickListener(new CloseDialogClickListener(this,mDialog));
        mDialog.setContentView(contentView);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 批量解析之后刷新SKU状态等
     */
    public void refresh() {
        // An empty list counts as an incomplete pick whenever any kind row exists, so the price
        // and hint are hidden.
        if (selectedValues != null) {
            updatePriceAndStock(selectedValues);
        } else {
            updatePriceAndStock(new ArrayList<Value>());
        }
    }



}
