/*
 * Builds and drives a SKU picker: one row of option buttons per SKU kind is inflated into the
 * given layout, one option per row can be selected, and options with no stock given the other
 * rows' picks are deactivated. A full selection resolves one stock, whose price, promotion text
 * and low-stock hint are pushed through the shared SkuPanelController. run() installs the
 * controller's callbacks and runs again on item changes; only the first run with item details
 * builds rows. doAddToCart sends the add-to-cart request, whose callback reports the result,
 * schedules a delayed resend, or chains into a trade-confirm request that opens the pay page.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.DisplayImageActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.module.productdetail.SkuPanelController.CartOptions;
import com.valsaro.minebex.module.productdetail.SkuPanelController.SkuViewVisitor;
import com.valsaro.minebex.module.productdetail.a.Activatable;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.module.productdetail.a.Invoker2;
import com.valsaro.minebex.module.productdetail.views.SKUBtnsLayoutV2;
import com.valsaro.minebex.module.productdetail.views.VerifyCodeDialog;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.BadgeHolder;
import com.valsaro.minebex.utils.ItemFavoriteChecker;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PopupHelper;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * SKU 弹框
 *
 */
class SkuPanelBuilder implements Runnable {
    /**
     * Same page object the controller holds; only buildCartOptions reads it directly, other code
     * goes through controller.activity.
     */
    final PdtDetailActivity activity;
    final SkuPanelController controller;
    /**
     * Container that buildSkuPanels empties and refills with one inflated panel per SKU kind.
     */
    final LinearLayout layout;
    /**
     * Used here only as a one-time flag: it starts true and run() clears it the first time item
     * details exist, so rows are built once per builder.
     */
    boolean checkShipping;
    /**
     * One list of option buttons per SKU kind, in the same order as mSKU.getKinds(); each button's
     * tag is its SKU.Value, and row 0 is the row whose picks drive the gallery and the thumbnail
     * popup.
     */
    List<ArrayList<View>> skuButtonGroups;
    /**
     * Cart id returned by a pay-direct add, kept so the confirm callback can put it into the pay
     * intent.
     */
    String cartIds;
    /**
     * Handler bound to the constructing thread's looper: message 1003 resends addCartRequest after
     * a server wait, message 1004 closes any open popup; hideAction removes both.
     */
    Handler handler;
    /**
     * Last add-to-cart request; while it is not finished doAddToCart sends nothing new, and the
     * handler reuses it for delayed resends.
     */
    AddProductRequest addCartRequest;
    /**
     * Last confirm request, cancelled by confirmCart if it is still running when a new one starts.
     */
    private TradeConfirmRequest confirmRequest;
    /**
     * Each popup is created per show and set to null by dismissPopups once it has been dismissed.
     */
    private PopupWindow thumbnailPopup;
    private PopupWindow sizePopup;
    private View.OnClickListener skuClickListener;
    /**
     * Values picked by the last onSkuSelected, at most one per row, in row order; refreshSelection
     * republishes them.
     */
    private List<SKU.Value> selectedValues;
    /**
     * Shared listener for every add-to-cart send, including handler resends.
     */
    ApiCallback<AddCartResult> addCartCallback;
    private ApiCallback<ConfirmResult> confirmCallback;
    /**
     * Stock matching a full selection, or null while any row lacks a pick; enabledChecker, the
     * controller's stockSource and doAddToCart all key off this.
     */
    SKU.Stock currentStock;

    /**
     * Creates the callbacks up front so later sends and resends reuse the same instances; nothing
     * is inflated until run().
     */
    SkuPanelBuilder(final SkuPanelController controller, final PdtDetailActivity activity, LinearLayout root) {
        this.controller = controller;
        this.activity = activity;
        layout = root;
        checkShipping = true;

        // Initial capacity only; the list grows to one entry per kind.
        skuButtonGroups = new ArrayList<>(3);

        skuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkuClick(view);
            }
        };

        addCartCallback = new ApiCallback<AddCartResult>() {

            @Override
            public void onError(Exception e) {
                // Calls ItemFavoriteChecker.release() and closes the loading dialog before handing
                // the exception to the page.
                ItemFavoriteChecker.release();
                controller.activity.dismissLoadingDialog();
                controller.activity.handleException(e);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AddCartResult result) {
                // On success the loading dialog is closed here only for a plain add; in pay-direct
                // mode it is left for the confirm request's onComplete.
                if (result.success) {
                    ItemFavoriteChecker.release();
                    if (controller.cartAddedListener != null) {
                        controller.cartAddedListener.onCartAdded();
                    }
                    if (!controller.cartOptions.payDirect) {
                        controller.activity.dismissLoadingDialog();
                        controller.activity.showAddCartSuccess();
                        MessageBadge msgBadge = BadgeHolder.getMessageBadge();
                        // result.data carries the new cart count; an empty value leaves the badge
                        // untouched. Example: "3" sets mCartNumber to 3 and refreshes the cart
                        // badge.
                        if (!TextUtils.isEmpty(result.data)) {
                            int cartBadge = Integer.valueOf(result.data);
                            msgBadge.mCartNumber = cartBadge;
                            controller.activity.refreshCartBadge();
                        }
                        if (!TextUtils.isEmpty(result.message)) {
                            ToastUtils.show(result.message);
                        }
                    }
                    // Pay-direct continues straight into a trade confirm for the returned cart id;
                    // a zero cart id starts nothing.
                    if (result.cart_id != 0 && controller.cartOptions.payDirect) {
                        cartIds = String.valueOf(result.cart_id);
                        confirmCart(cartIds);
                    }
                } else {
                    // acquire is called first, and every failure branch below releases again
                    // except the one that schedules a resend.
                    ItemFavoriteChecker.acquire();
                    // "shipping_deny" opens the dialog that lets the user resend with the shipping
                    // check turned off.
                    if (TextUtils.equals(result.data, "shipping_deny")) {
                        ItemFavoriteChecker.release();
                        controller.activity.dismissLoadingDialog();
                        showAddFailedDialog(result);
                        ToastUtils.show(result.message);
                    } else if (!TextUtils.isEmpty(result.mWait) && result.mWait.startsWith("WAIT:")) {
                        // A "WAIT:" reply asks for a resend after the given number of seconds; the
                        // loading dialog stays visible meanwhile.
                        try {
                            // Example: "WAIT:5" leaves "5", which is digits only, so message 1003
                            // is posted 5000 ms later.
                            String second = result.mWait.replace("WAIT:", "");
                            if (TextUtils.isDigitsOnly(second)) {
                                int sec = Integer.parseInt(second);
                                // Digits beyond int range make parseInt throw, which lands in the
                                // catch and ends the attempt with a toast.
                                handler.sendEmptyMessageDelayed(1003, sec * 1000);
                            } else {
                                ItemFavoriteChecker.release();
                                controller.activity.dismissLoadingDialog();
                                ToastUtils.show(result.message);
                            }
                        } catch (Exception e) {
                            ItemFavoriteChecker.release();
                            controller.activity.dismissLoadingDialog();
                            ToastUtils.show(result.message);
                        }
                    } else {
                        ItemFavoriteChecker.release();
                        controller.activity.dismissLoadingDialog();
                        ToastUtils.show(result.message);
                    }
                }
            }
        };

        // Confirm step of pay-direct; onComplete closes the loading dialog that the add-to-cart
        // success path left open.
        confirmCallback = new ApiCallback<ConfirmResult>() {

            @Override
            public void onError(Exception e) {
                controller.activity.handleException(e);
            }

            @Override
            public void onComplete() {
                controller.activity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ConfirmResult result) {
                // A failed confirm only shows the server message and stays on this page.
                if (!result.success) {
                    ToastUtils.show(result.message);
                    return;
                }
                // The default pay method is always replaced, while the method list and promotions
                // are replaced only when present, so an empty list keeps the cached one.
                ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);
                if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
                }

                if (result.mPayPromotions != null) {
                    ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
                }

                // The pay page gets the cart id under "cate_ids", a count of "1", and total_price
                // as both current and original price.
                Intent intent = RouteNavigator.getPayIntent(controller.activity);
                intent.putExtra("cate_ids", cartIds);
                intent.putExtra("nums", "1");
                intent.putExtra("price", result.total_price);
                intent.putExtra("origin_price", result.total_price);
                intent.putExtra("result", result);
                intent.putExtra("pay_direct", true);
                // Group pay-direct adds pay_params JSON holding payDirectType 8 and the page's
                // group code, which falls back to "1" when empty.
                if (controller.cartOptions.payDirectGroup) {
                    Map<String, Object> payParams = new HashMap<>();
                    payParams.put("payDirectType", 8);
                    payParams.put("groupCode", TextUtils.isEmpty(controller.activity.state.groupCode) ? "1" : controller.activity.state.groupCode);
                    intent.putExtra("pay_params", JsonUtils.toJsonString(payParams));
                }
                if (result.mExpenses != null && !result.mExpenses.isEmpty()) {
                    intent.putParcelableArrayListExtra("expenses", result.mExpenses);
                }
                intent.putParcelableArrayListExtra("chosen_carts", result.cart_items);
                controller.activity.startActivity(intent);
            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Resend path: the same request object is reused with a fresh value from
                // ItemFavoriteChecker.getRequestKey() and isFinished cleared, so doAddToCart keeps
                // treating it as in flight.
                if (msg.what == 1003) {
                    if (addCartRequest != null) {
                        addCartRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                        addCartRequest.setRequestListener(addCartCallback);
                        addCartRequest.isFinished = false;
                        RequestSender.send(addCartRequest);
                    } else {
                        // With no request to resend, only the loading dialog is closed.
                        controller.activity.dismissLoadingDialog();
                    }
                } else if (msg.what == 1004) {
                    // Message 1004 is the 4-second auto-close posted by both popup methods.
                    dismissPopups();
                }
            }
        };
    }

    /**
     * Default options for the controller's optionsHandler: shipping check on, no group payment,
     * quantity 1, and pay-direct taken from the item for presell items and from page state
     * otherwise.
     */
    final CartOptions buildCartOptions() {
        boolean isPayDirect;
        if (controller.itemDetail.isPresellItem()) {
            isPayDirect = controller.itemDetail.mPayDirect;
        } else {
            isPayDirect = activity.state.payDirect;
        }
        return new CartOptions(true, isPayDirect, false);
    }

    /**
     * Runs on construction and on every controller update. The callbacks are reinstalled each
     * time, all pointing at this builder, so they exist even before item details arrive; rows are
     * then built once and later runs only republish the selection.
     */
    @Override
    public void run() {
        controller.stockSource = new Callable<SKU.Stock>() {
            @Override
            public SKU.Stock call() throws Exception {
                return currentStock;
            }
        };
        // Each argument must be an Invoker2 that takes the current CartOptions and returns an
        // array whose first element is the next CartOptions; they are applied in order to the
        // defaults from buildCartOptions before sending, and the result is null.
        controller.optionsHandler = new Invoker2() {
            @Override
            public Object[] invoke(Object... args) {
                CartOptions options = buildCartOptions();
                if (args != null) {
                    for (int i = 0; i < args.length; i++) {
                        Invoker2 action = (Invoker2) args[i];
                        options = (CartOptions) action.invoke(options)[0];
                    }
                }
                doAddToCart(options);
                return null;
            }
        };

        // Triggers an add with shipping check, pay-direct and group payment all turned on.
        controller.refreshAction = new Runnable() {
            @Override
            public void run() {
                addToCart(true, true, true);
            }
        };

        // Drops a pending resend and a pending popup auto-close; popups already on screen stay
        // open.
        controller.hideAction = new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(1003);
                handler.removeMessages(1004);
            }
        };

        // Active only while a complete selection has resolved a stock.
        controller.enabledChecker = new Activatable() {
            @Override
            public boolean isActive() {
                return currentStock != null;
            }
        };

        // Re-derives button states when notified, which clears the current selection before
        // reapplying the default picks.
        controller.observer = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                refreshSkuState();
            }
        };

        // Without item details only the callbacks above are installed, as in the controller
        // constructor, which runs this before setting itemDetail.
        if (controller.itemDetail == null) {
            return;
        }
        if (checkShipping) {
            checkShipping = false;
            initSkuPanels();
        }
        // Republishes price and hints for the stored selection on every run, including the first.
        refreshSelection();
    }

    /**
     * Picks the preselected value: selectedKindId is kept only if it appears in
     * mSKU.getFirstKindIds() and is positive, otherwise it becomes the first listed id. Example:
     * ids [11, 12] with selectedKindId 7 gives 11. Rows are then built and default picks applied.
     */
    private void initSkuPanels() {
        boolean found = false;
        List<Integer> firstKindIds = controller.itemDetail.mSKU.getFirstKindIds();
        if (firstKindIds != null) {
            for (int id : firstKindIds) {
                if (id == controller.selectedKindId) {
                    found = true;
                    break;
                }
            }
        }
        if (controller.selectedKindId <= 0 || !found) {
            if (firstKindIds != null) {
                controller.selectedKindId = firstKindIds.get(0);
            }
        }
        buildSkuPanels();
        refreshSkuState();
    }

    /**
     * Resets all buttons in two passes over every row, run in order by forEachSku: the first
     * clears selection and activates each button whose single value has non-zero stock, the second
     * auto-selects buttons through onSkuSelected.
     */
    final void refreshSkuState() {
        forEachSku(new SkuViewVisitor() {
            @Override
            public void visit(View skuButton, ArrayList<View> skuGroup) {
                List<SKU.Value> keyword = new ArrayList<>();
                keyword.add((SKU.Value) skuButton.getTag());
                int stock = controller.itemDetail.mSKU.getStock(keyword);
                skuButton.setSelected(false);
                skuButton.setActivated(stock != 0);
            }
        }, new SkuViewVisitor() {
            // Created once per refreshSkuState call, so it accumulates the values picked so far
            // across all rows in this pass.
            List<SKU.Value> keyword = new ArrayList<>();

            @Override
            public void visit(View skuButton, ArrayList<View> skuGroup) {
                SKU.Value value = (SKU.Value) skuButton.getTag();
                // A row with one button is always a candidate, as is any button whose value id
                // equals selectedKindId.
                boolean isUnreadSku = skuGroup.size() == 1;
                if (isUnreadSku || value.mValueId == controller.selectedKindId) {
                    keyword.add(value);
                    // A candidate is kept only if the values gathered so far plus it still have
                    // stock; otherwise it is removed so later rows are tested without it. Example:
                    // with red picked and no stock for {red, XL}, XL stays unselected.
                    if (controller.itemDetail.mSKU.getStock(keyword) > 0) {
                        // The first pass cleared every selection, so the toggle in onSkuSelected
                        // turns this button on; buttons the first pass left inactive are not
                        // selected.
                        onSkuSelected(skuButton);
                    } else {
                        keyword.remove(value);
                    }
                }
            }
        });
    }

    /**
     * Applies each non-null visitor to every button of every row, finishing one visitor over all
     * rows before starting the next.
     */
    private void forEachSku(SkuViewVisitor... visitors) {
        for (SkuViewVisitor visitor : visitors) {
            if (visitor == null) {
                continue;
            }
            for (ArrayList<View> skuGroup : skuButtonGroups) {
                for (View skuButton : skuGroup) {
                    visitor.visit(skuButton, skuGroup);
                }
            }
        }
    }

    /**
     * Handles a tap or an automatic pick. An inactive button only toasts the empty-stock message
     * with its kind name; an active one is toggled within its row, then the selection list is
     * rebuilt, every button is re-activated or deactivated against the other rows' picks, the hint
     * is pushed, and price and stock are updated.
     */
    protected void onSkuSelected(View selectedButton) {
        if (selectedButton.isActivated()) {
            ArrayList<View> skuGroup = null;
            for (ArrayList<View> buttonList : skuButtonGroups) {
                if (buttonList.contains(selectedButton)) {
                    skuGroup = buttonList;
                    break;
                }
            }

            // Picking in the first row moves the gallery to the first thumbnail whose vid equals
            // the value id and passes its URL to thumbnailListener; no match leaves the gallery as
            // is.
            if (skuGroup == skuButtonGroups.get(0)) {
                SKU.Value value = (SKU.Value) selectedButton.getTag();

                final List<ItemDetail.Thumbnail> thumbnails = controller.itemDetail.getThumbnails();
                for (int i = 0; i < thumbnails.size(); i++) {
                    ItemDetail.Thumbnail img = thumbnails.get(i);
                    if (img.vid == value.mValueId) {
                        controller.activity.setGalleryIndex(i);
                        if (controller.thumbnailListener != null) {
                            controller.thumbnailListener.onThumbnail(img.imgUrl);
                        }
                        break;
                    }
                }
            }

            // Radio-style toggle: other active buttons in the row are deselected and the tapped
            // one flips, so tapping a selected option clears the row's pick; inactive buttons keep
            // their state.
            for (View btn : skuGroup) {
                if (btn.isActivated()) {
                    if (selectedButton != btn) {
                        btn.setSelected(false);
                        continue;
                    }
                    btn.setSelected(!btn.isSelected());
                }
            }

            // Takes the first selected button in each row, in row order, so the list holds at most
            // one value per row.
            List<SKU.Value> selectedValues = new ArrayList<>(3);
            for (ArrayList<View> skuButtonGroup : skuButtonGroups) {
                for (View b : skuButtonGroup) {
                    if (b.isSelected()) {
                        SKU.Value value = (SKU.Value) b.getTag();
                        selectedValues.add(value);
                        break;
                    }
                }
            }

            // Each row is tested against the other rows' picks only: its own pick is removed from
            // the copy, then each button's value is added in turn. Example: with red and M picked,
            // the size row tests {red, S}, {red, M}, {red, L}, and a zero stock deactivates that
            // size.
            for (ArrayList<View> skuButtonGroup : skuButtonGroups) {
                List<SKU.Value> valueList = new ArrayList<>(selectedValues);
                for (View b : skuButtonGroup) {
                    if (valueList.contains(b.getTag())) {
                        valueList.remove(b.getTag());
                        break;
                    }
                }
                for (View skuButton : skuButtonGroup) {
                    List<SKU.Value> values = new ArrayList<>(valueList);
                    values.add((SKU.Value) skuButton.getTag());
                    int stock = controller.itemDetail.mSKU.getStock(values);
                    // Stock 0 deactivates the button; any other value activates it.
                    if (stock == 0) {
                        if (skuButton.isSelected()) {
                            selectedValues.remove(skuButton);
                        }
                        skuButton.setActivated(false);
                    } else {
                        if (!skuButton.isActivated()) {
                            skuButton.setActivated(true);
                        }
                    }
                }
            }

            // Builds the hint by kind name: kinds with no picked value are collected into garbled,
            // picked value names are quoted into select. Example: kinds color and size with only
            // "red" picked gives "请选择 size "; with both picked, "已选择 "red" "M" ".
            List<SKU.Kind> kinds = controller.itemDetail.mSKU.getKinds();
            String hint = "";
            String garbled = "";
            boolean isSelected = true;
            String select = "";
            String garbledKind = "";
            for (int i = 0; i < kinds.size(); ++i) {
                garbledKind += kinds.get(i).mKindName + " ";
                boolean haveKind = false;
                for (int j = 0; j < selectedValues.size(); j++) {
                    if (selectedValues.get(j).mKind.mKindName.equals(kinds.get(i).mKindName)) {
                        haveKind = true;
                        select += String.format("\"%s\" ", selectedValues.get(j).mValueName);
                        break;
                    }
                }
                if (!haveKind) {
                    isSelected = false;
                    garbled += kinds.get(i).mKindName + " ";
                }
            }
            if (!isSelected) {
                hint = "请选择 " + garbled;
            } else {
                hint = "已选择 " + select;
            }

            if (controller.skuHintListener != null) {
                controller.skuHintListener.showHint(hint);
            }

            // Stored so refreshSelection can republish it after a later run.
            this.selectedValues = selectedValues;
            updatePrice(selectedValues);
        } else {
            ToastUtils.show(controller.activity.getString(R.string.empty_stock, ((SKU.Value) selectedButton.getTag()).mKind.mKindName));
        }
    }

    /**
     * Rebuilds all rows from scratch, clearing old buttons and views first so rows never
     * duplicate; rows are appended in kind order, which keeps skuButtonGroups aligned with
     * mSKU.getKinds().
     */
    private void buildSkuPanels() {
        PdtDetailActivity activity = controller.activity;
        SKU sku = controller.itemDetail.mSKU;
        skuButtonGroups.clear();
        layout.removeAllViews();
        List<SKU.Kind> kinds = sku.getKinds();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        int i = 0;
        int size = kinds.size();
        while (i < size) {
            SKU.Kind kind = kinds.get(i);
            View skuPanelView = layoutInflater.inflate(R.layout.pdtdetail_sku_panel_item, null);
            // Only the first panel gets a 12dp top margin on its divider.
            if (i == 0) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((ViewGroup) FragmentHelper.findView(skuPanelView, R.id.layout_divider)).getLayoutParams();
                lp.setMargins(0, FragmentHelper.dp2px(activity, 12.0F), 0, 0);
            }
            final TextView tvSize = (TextView) skuPanelView.findViewById(R.id.tv_sku_size);
            TextView tvPropertyTips = (TextView) skuPanelView.findViewById(R.id.sku_property_tips);
            SKUBtnsLayoutV2 skuBtnsLayout = (SKUBtnsLayoutV2) FragmentHelper.findView(skuPanelView, R.id.sku_btns_layoutv2);
            // Oversea styling applies when mEventType is "oversea" and isPinTuan() is false.
            skuBtnsLayout.setIsOverseaStyle("oversea".equals(controller.itemDetail.mEventType) && !controller.itemDetail.isPinTuan());
            tvPropertyTips.setText(kind.mKindName);
            skuBtnsLayout.setItems(kind.getValues());
            skuBtnsLayout.setmActivity(controller.activity);
            ArrayList<View> skuBtnsList = skuBtnsLayout.createSkuButtons();
            int j = 0;
            while (j < skuBtnsList.size()) {
                View skuButton = skuBtnsList.get(j);
                SKU.Value value = (SKU.Value) skuButton.getTag();
                // The row's size-chart link is shown when any button's value id equals the mVid of
                // the first mProductSize entry, parsed as an integer; tapping it opens
                // mProductSizeUrl in a web page.
                if (controller.itemDetail.mProductSize != null && controller.itemDetail.mProductSize.size() > 0 && Integer.valueOf(controller.itemDetail.mProductSize.get(0).mVid) == value.mValueId) {
                    tvSize.setVisibility(View.VISIBLE);
                    tvSize.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.activity.trackEvent("商品详情页_sku选择_尺码表_点击", new String[0]);
                            Intent intent = new Intent(controller.activity, WebViewActivity.class);
                            intent.putExtra("url", controller.itemDetail.mProductSizeUrl);
                            intent.putExtra("title", "尺码表");
                            intent.putExtra("display_share", false);
                            PageNavigator.startPage(controller.activity, intent);
                        }
                    });
                }
                // All buttons share one listener that routes to onSkuClick.
                skuButton.setOnClickListener(skuClickListener);
                j++;
            }
            skuButtonGroups.add(skuBtnsList);
            layout.addView(skuPanelView);
            i++;
        }
    }

    /**
     * Runs the selection first, then uses the button's new selected state to decide popups; both
     * popups are posted to a new Handler, so they are shown after this click handling returns.
     */
    public void onSkuClick(final View selectedButton) {
        onSkuSelected(selectedButton);
        ArrayList<View> skuGroup = null;
        for (ArrayList<View> buttonList : skuButtonGroups) {
            if (buttonList.contains(selectedButton)) {
                skuGroup = buttonList;
                break;
            }
        }

        // Thumbnail popup only with thumbnailPreview on and only for the first row: it opens when
        // the button is now selected and its row has more than one option, otherwise open popups
        // are closed.
        if (controller.thumbnailPreview && skuGroup == skuButtonGroups.get(0)) {
            SKU.Value value = (SKU.Value) selectedButton.getTag();
            final List<ItemDetail.Thumbnail> thumbnails = controller.itemDetail.getThumbnails();
            for (int i = 0; i < thumbnails.size(); i++) {
                if (thumbnails.get(i).vid == value.mValueId) {
                    if (selectedButton.isSelected() && skuGroup.size() > 1) {
                        final int index = i;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                showThumbnailPopup(selectedButton, index, thumbnails);
                            }
                        });
                        break;
                    }
                    dismissPopups();
                }
            }
        }

        // Size popup for each size item whose mVid matches the tapped value: shown when the button
        // is selected, otherwise popups are closed.
        List<SizeItem> productSize = controller.itemDetail.mProductSize;
        if (productSize != null && productSize.size() > 0) {
            SKU.Value value = (SKU.Value) selectedButton.getTag();
            for (final SizeItem sizeItem : productSize) {
                if (value.mValueId == Integer.valueOf(sizeItem.mVid)) {
                    if (selectedButton.isSelected() && skuGroup.size() > 0) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                showSizePopup(selectedButton, sizeItem);
                            }
                        });
                    } else
                        dismissPopups();
                }
            }
        }
    }

    /**
     * Shows a 90x95dp image bubble above the button; tapping it opens the image viewer at the same
     * index over all thumbnails, and it closes itself after 4 seconds.
     */
    public void showThumbnailPopup(View parent, final int index, final List<ItemDetail.Thumbnail> thumbnails) {
        LayoutInflater layoutInflater = LayoutInflater.from(controller.activity);
        View popuLayout = layoutInflater.inflate(R.layout.dialog_sku, null);

        int popupWidth = FragmentHelper.dp2px(controller.activity, 90.0F);
        int popupHeight = FragmentHelper.dp2px(controller.activity, 95.0F);
        thumbnailPopup = new PopupWindow(popuLayout, popupWidth, popupHeight);
        thumbnailPopup.setFocusable(false);
        thumbnailPopup.setOutsideTouchable(true);
        thumbnailPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] pos = new int[2];
        parent.getLocationOnScreen(pos);
        int left = 0;
        // Both branches centre the popup on the button and shift it right by 5dp. Example: button
        // at x 100, 60px wide, popup 90px gives 100 - 15 + 5dp.
        if (parent.getWidth() <= popupWidth) {
            left = (pos[0] - (thumbnailPopup.getWidth() - parent.getWidth()) / 2) + FragmentHelper.dp2px(controller.activity, 5.0F);
        } else {
            left = (pos[0] + (parent.getWidth() - thumbnailPopup.getWidth()) / 2) + FragmentHelper.dp2px(controller.activity, 5.0F);
        }
        // The vertical position puts the popup's bottom edge popupOffsetY pixels above the
        // button's top.
        PopupHelper.showAtLocation(controller.activity, thumbnailPopup, parent, 0, left, pos[1] - thumbnailPopup.getHeight() - controller.popupOffsetY);

        // Viewer URLs append the "!640x640.jpg" suffix to each thumbnail URL, while the bubble
        // itself loads the plain URL.
        final ArrayList<String> imageUrls = new ArrayList<>(thumbnails.size());
        for (ItemDetail.Thumbnail t : thumbnails) {
            imageUrls.add(t.imgUrl + "!640x640.jpg");
        }

        ImageView skuImage = (ImageView) popuLayout.findViewById(R.id.sku_img);
        RelativeLayout btnPop = (RelativeLayout) popuLayout.findViewById(R.id.popup_window);
        btnPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(controller.activity, DisplayImageActivity.class);
                intent.putExtra("index", index);
                intent.putStringArrayListExtra("images", imageUrls);
                PageNavigator.startImagePreview(controller.activity, intent);
            }
        });

        ImageView close = (ImageView) popuLayout.findViewById(R.id.sku_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopups();
            }
        });

        ImageLoader.with(controller.activity).load(thumbnails.get(index).imgUrl).defaultImage().into(skuImage);
        // Restarts the 4-second auto-close: an earlier pending 1004 is removed so only the latest
        // timer counts.
        handler.removeMessages(1004);
        handler.sendEmptyMessageDelayed(1004, 4000);
    }

    /**
     * Shows a strip of key/value size cells above the button with an arrow under the button's
     * centre; any open popup is closed first.
     */
    public void showSizePopup(View parent, final SizeItem sizeItem) {
        dismissPopups();
        LayoutInflater layoutInflater = LayoutInflater.from(controller.activity);
        View popupLayout = layoutInflater.inflate(R.layout.kind_size, null);

        LinearLayout llSizePanel = (LinearLayout) popupLayout.findViewById(R.id.ll_size_panel);

        // Width estimate: each cell adds the wider of its key and value text plus 8dp and 1px.
        // Example: key 40px and value 60px add 60 + 8dp + 1.
        float sizeMax = 0;
        for (SizeItem.SizeKV kv : sizeItem.mSizes) {
            View sizeItemView = LayoutInflater.from(controller.activity).inflate(R.layout.size_item_view,
                    null);
            llSizePanel.addView(sizeItemView);

            TextView size_key = (TextView) sizeItemView.findViewById(R.id.size_key);
            TextView size_value = (TextView) sizeItemView.findViewById(R.id.size_value);
            size_key.setText(kv.mKey);
            if (TextUtils.isEmpty(kv.mValue)) {
                size_value.setText("-");
            } else {
                size_value.setText(kv.mValue);
            }
            TextPaint paint1 = size_key.getPaint();
            TextPaint paint2 = size_value.getPaint();
            float key = paint1.measureText(kv.mKey);
            // measure the shown text, the value itself may be null
            float value = paint2.measureText(size_value.getText().toString());

            if (key > value) {
                sizeMax = sizeMax + key + FragmentHelper.dp2px(controller.activity, 8.0F) + 1;
            } else {
                sizeMax = sizeMax + value + FragmentHelper.dp2px(controller.activity, 8.0F) + 1;
            }
        }
        ImageView close = (ImageView) popupLayout.findViewById(R.id.sku_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopups();
            }
        });

        ImageView arrow = (ImageView) popupLayout.findViewById(R.id.size_arrow);

        // The width is capped at two thirds of the screen. Example: a 1080px screen caps it at
        // 720px.
        int windowWith = FragmentHelper.getScreenWidth(controller.activity);
        int popupWidth = 0;
        if ((int) sizeMax < windowWith * 2 / 3) {
            popupWidth = (int) sizeMax;
        } else {
            popupWidth = windowWith * 2 / 3;
        }

        int popupHeight = FragmentHelper.dp2px(controller.activity, 44.0F);
        int[] pos = new int[2];
        parent.getLocationOnScreen(pos);
        // left is the button's centre x on screen; left and right are its distances from the two
        // screen edges.
        int left = pos[0] + parent.getWidth() / 2;
        int right = windowWith - left;
        int maringLeft = FragmentHelper.dp2px(controller.activity, 12.0F);

        int h5Args = 0;
        // The popup is centred on the button unless its start would then be at or within 12dp of
        // the nearer edge, in which case it is pinned 12dp from that edge. Example: screen 1080,
        // popup 400, margin 36px, centre 150: 200 >= 114, so the popup starts at 36.
        if (left < right) {
            if (popupWidth / 2 >= (left - maringLeft)) {
                h5Args = FragmentHelper.dp2px(controller.activity, 12.0F);
            } else {
                h5Args = left - popupWidth / 2;
            }

        } else {
            if (popupWidth / 2 >= (right - maringLeft)) {
                h5Args = windowWith - popupWidth - maringLeft;
            } else {
                h5Args = left - popupWidth / 2;
            }

        }
        // Arrow offset inside the popup is the button centre minus the popup's left, less 4dp.
        // Example: button at 100, 60px wide, popup at 36 gives 94 - 4dp.
        int arrowLeft = pos[0] - h5Args + (parent.getWidth() / 2 - FragmentHelper.dp2px(controller.activity, 4.0F));

        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.setMargins(arrowLeft, FragmentHelper.dp2px(controller.activity, 42.0F), 0, 0);
        arrow.setLayoutParams(arrowParams);

        // The window is 10dp wider than the measured content.
        sizePopup = new PopupWindow(popupLayout, popupWidth + FragmentHelper.dp2px(controller.activity, 10.0F), popupHeight);
        sizePopup.setFocusable(false);
        sizePopup.setOutsideTouchable(true);
        sizePopup.setBackgroundDrawable(new BitmapDrawable());

        PopupHelper.showAtLocation(controller.activity, sizePopup, parent, 0, h5Args, pos[1] - popupHeight - controller.popupOffsetY);

        handler.removeMessages(1004);
        handler.sendEmptyMessageDelayed(1004, 4000);
    }

    /**
     * Only popups currently showing are dismissed and cleared; a reference to one that is not
     * showing is kept.
     */
    final void dismissPopups() {
        if (thumbnailPopup != null && thumbnailPopup.isShowing()) {
            thumbnailPopup.dismiss();
            thumbnailPopup = null;
        }
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            sizePopup = null;
        }
    }

    /**
     * A stock is resolved only when the list has one value per row (with zero rows an empty list
     * counts); otherwise stock, price, promotion and stock hint are cleared and hidden.
     */
    private void updatePrice(List<SKU.Value> selectedValues) {
        if (selectedValues.size() == skuButtonGroups.size()) {
            currentStock = controller.itemDetail.mSKU.getSingleStock(selectedValues);
            // A non-zero promotion price wins, except that pocket-money stocks also need the page
            // to show promotions; otherwise mPrice is shown, formatted at size 16.
            if (currentStock.is_pocket_money && currentStock.promotion_price != 0 && controller.activity.isPromotionShown()) {
                controller.notifySelected(ProductPriceController.formatPrice(currentStock.promotion_price, 16.0F), View.VISIBLE, currentStock);
            } else if (!currentStock.is_pocket_money && currentStock.promotion_price != 0) {
                controller.notifySelected(ProductPriceController.formatPrice(currentStock.promotion_price, 16.0F), View.VISIBLE, currentStock);
            } else {
                controller.notifySelected(ProductPriceController.formatPrice(currentStock.mPrice, 16.0F), View.VISIBLE, currentStock);
            }
            // Promotion text follows the same rule and is hidden when none applies.
            if (currentStock.is_pocket_money && !TextUtils.isEmpty(currentStock.promotion) && controller.activity.isPromotionShown()) {
                controller.notifyChanged(currentStock.promotion, View.VISIBLE, currentStock);
            } else if (!currentStock.is_pocket_money && !TextUtils.isEmpty(currentStock.promotion)) {
                controller.notifyChanged(currentStock.promotion, View.VISIBLE, currentStock);
            } else {
                controller.notifyChanged(null, View.GONE, currentStock);
            }


            // Stock hint: 0 or 10 and more clears it, other values up to 3 show the "不足3件" text, 4
            // to 9 the other text. Example: mStock 7 gives the second message.
            if (currentStock.mStock == 0) {
                controller.stockHintListener.showHint(SkuPanelController.StockHintListener.EMPTY_HINT);
            } else if (currentStock.mStock < 10) {
                if (currentStock.mStock <= 3) {
                    controller.stockHintListener.showHint("不足3件");
                } else {
                    controller.stockHintListener.showHint("即将抢光，欲购从速！");
                }
            } else {
                controller.stockHintListener.showHint(SkuPanelController.StockHintListener.EMPTY_HINT);
            }
        } else {
            currentStock = null;
            controller.stockHintListener.showHint(SkuPanelController.StockHintListener.EMPTY_HINT);
            controller.notifySelected(null, View.GONE, currentStock);
            controller.notifyChanged(null, View.GONE, currentStock);
        }
    }

    /**
     * The dialog's runnable clears local_block_interval, so the retried doAddToCart skips the
     * time-window check and reuses the stored options.
     */
    private void showCartLimitDialog() {
        new VerifyCodeDialog(controller.activity, new Runnable() {
            @Override
            public void run() {
                controller.itemDetail.local_block_interval = 0;
                doAddToCart(controller.cartOptions);
            }
        }).show();
    }

    /**
     * The first flag is the shipping check.
     */
    private void addToCart(boolean b, boolean payDirect, boolean payDirectGroup) {
        doAddToCart(new CartOptions(b, payDirect, payDirectGroup));
    }

    /**
     * Single entry point for sending; options are stored on the controller first so the limit
     * dialog, the shipping dialog and confirmCart reuse them. It returns early when needLogin is
     * true or no full selection exists.
     */
    private void doAddToCart(final CartOptions options) {
        controller.cartOptions = options;
        if (PageNavigator.needLogin(controller.activity)) {
            return;
        }
        if (currentStock == null) {
            ToastUtils.show(R.string.no_selected_sku);
            return;
        }
        // Inside the block window, strictly between mBeginTime and mBeginTime +
        // local_block_interval, the verify dialog is shown instead of sending. Example: begin 1000
        // and interval 500 block at now 1200 but not at 1500.
        final long now = TimeUtils.elapsedSince(0L);
        if (controller.itemDetail.local_block_interval > 0 && now > controller.itemDetail.mBeginTime &&
                now < controller.itemDetail.mBeginTime + controller.itemDetail.local_block_interval) {
            showCartLimitDialog();
        } else {
            // While a request is still in flight, further taps do nothing.
            if (addCartRequest == null || addCartRequest.isFinished) {
                TrackingReporter.logEvent(controller.activity, 6202, "加入购物车");
                Map<String, Object> params = new HashMap<>();
                params.put("id", controller.itemDetail.mId);
                params.put("skuId", currentStock.mId);
                params.put("num", 1);
                AnalyseManager.getInstance().trackEvent("add_cart", params);
                AnalyseManager.getInstance().trackEvent("add_cart_realtime", params);
                MobclickAgent.onEvent(controller.activity, "kAddCart");
                // Each send builds a fresh request; group payment adds pay-direct type 8 and the
                // page's group code.
                addCartRequest = new AddProductRequest();
                addCartRequest.setSkuId(currentStock.mId);
                if (options.payDirect) {
                    addCartRequest.setPayDirect();
                }
                if (options.payDirectGroup) {
                    addCartRequest.setPayDirectType(8);
                    addCartRequest.setGroupCode(controller.activity.state.groupCode);
                }
                addCartRequest.setId(controller.itemDetail.mId);
                addCartRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                // The shipping dialog may have turned this flag off in the stored options.
                addCartRequest.setCheckShipping(options.checkShipping);
                addCartRequest.setNum(options.num);
                addCartRequest.setRequestListener(addCartCallback);
                RequestSender.send(addCartRequest);
                // The loading dialog stays until a callback or the confirm step closes it.
                controller.activity.showLoadingDialog(R.string.loading_message_process, true);
            }
        }
    }

    /**
     * Starts the pay-direct confirm for the given cart ids, cancelling an unfinished earlier one;
     * the quantity comes from the stored options when positive, else "1", while the analytics
     * event always reports "1".
     */
    public void confirmCart(String cartIds) {
        if (confirmRequest != null && !confirmRequest.isFinished) {
            controller.activity.cancelRequest(confirmRequest);
        }
        confirmRequest = new TradeConfirmRequest();
        confirmRequest.setCheckShipping(false);
        confirmRequest.setRequestListener(confirmCallback);
        confirmRequest.setCartIds(cartIds).setPayDirect();
        if (controller.cartOptions != null && controller.cartOptions.num > 0) {
            confirmRequest.setNums(controller.cartOptions.num + "");
        } else {
            confirmRequest.setNums("1");
        }
        if (controller.cartOptions.payDirectGroup) {
            confirmRequest.setPayDirectType(8).setGroupCode(controller.activity.state.groupCode);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cartId", cartIds);
        params.put("num", "1");
        params.put("pay_direct", true);
        AnalyseManager.getInstance().trackEvent("pre_treat", params);
        controller.activity.addRequest(confirmRequest);
    }

    /**
     * Shown for a shipping refusal: "继续添加" turns the shipping check off in the stored options and
     * resends, "再看看" and the close icon only dismiss, and the web link opens the shipping
     * description page from ConfigManager.
     */
    private void showAddFailedDialog(AddCartResult result) {
        final Dialog dialog = new Dialog(controller.activity, R.style.dialog_dim);
        View dialog_addcart_view = LayoutInflater.from(controller.activity).inflate(R.layout.dialog_addfailed_view, null);
        ImageView iv_cancel = (ImageView) dialog_addcart_view.findViewById(R.id.iv_cancel);
        TextView tv_failed_title = (TextView) dialog_addcart_view.findViewById(R.id.tv_failed_title);
        TextView tv_failed_message = (TextView) dialog_addcart_view.findViewById(R.id.tv_failed_message);
        TextView tv_change_position = (TextView) dialog_addcart_view.findViewById(R.id.tv_change_position);
        TextView tv_back_cart = (TextView) dialog_addcart_view.findViewById(R.id.tv_back_cart);
        TextView tv_goh5 = (TextView) dialog_addcart_view.findViewById(R.id.tv_goh5);

        tv_failed_title.setText("添加购物车失败");
        tv_failed_message.setText(result.message);
        tv_goh5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(controller.activity, WebViewActivity.class);
                intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                intent.putExtra("title", "关于特定地区不发货");
                PageNavigator.startPage(controller.activity, intent);
            }
        });
        tv_back_cart.setText("继续添加");
        tv_back_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                controller.cartOptions.checkShipping = false;
                doAddToCart(controller.cartOptions);
            }
        });
        tv_change_position.setText("再看看");
        tv_change_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(dialog_addcart_view);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Republishes the stored selection, or an empty one before any pick; with rows present an
     * empty list clears stock, price and hints.
     */
    public void refreshSelection() {
        if (selectedValues != null) {
            updatePrice(selectedValues);
        } else {
            updatePrice(new ArrayList<SKU.Value>());
        }
    }
}
