/*
 * Builds the SKU option rows for an item, keeps each row's selection and the stock-based enabled
 * state of every value, and sends add-to-cart requests for the chosen SKU. The controller creates
 * it and runs it from its constructor and from each update. When the controller has no item yet, a
 * run only installs the callbacks. Later runs build the rows once and then reapply the last
 * selection. A click goes through selectValue, which recomputes activation, the summary and the
 * selected stock, and then reports them through the controller's listeners. addToCart sends one
 * AddProductCartRequest at a time, and its listener handles the results: success feedback, the pay
 * page, the shipping-denied dialog, and delayed resends driven by the handler.
 */
package com.valsaro.minebex.pdtdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pdtdetail.SkuPanelController.AddCartOptions;
import com.valsaro.minebex.pdtdetail.SkuPanelController.KindRow;
import com.valsaro.minebex.pdtdetail.activity.DisplayImageActivity;
import com.valsaro.minebex.pdtdetail.helper.CartButtonPresenter;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.NotifyInfo;
import com.valsaro.minebex.pdtdetail.model.RemindInfoModel;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.remind.RemindController;
import com.valsaro.minebex.pdtdetail.request.AddProductCartRequest;
import com.valsaro.minebex.pdtdetail.utils.ConditionChecker;
import com.valsaro.minebex.pdtdetail.utils.EmptyActionCallback;
import com.valsaro.minebex.pdtdetail.utils.PdtNavigator;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.pdtdetail.utils.VarargsInvoker;
import com.valsaro.minebex.pdtdetail.views.SKUBtnsLayoutV2;
import com.valsaro.minebex.pdtdetail.views.VerifyCodeDialog;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.JingleUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.ProductDetailHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Holds all row and selection state for one controller and reads the item, the pre-selected value
 * ids and the listeners from that controller. It also writes cartOptions and the callback fields
 * back onto the controller.
 */
final class SkuPanelRefresher implements Runnable {

    /** Message that resends the add cart request */
    private static final int MSG_ADDCART_REQUEST = 1003;

    /** Message that hides the popup windows */
    private static final int MSG_HIDE_POPUPWINDOW = 1004;

    /** The popup window to preview the images */
    PopupWindow imagePopup;

    /**
     * The size-table popup for the selected size value. It is built anew on each qualifying click
     * and cleared to null by dismissPopups once it has been dismissed.
     */
    PopupWindow sizePopup;

    /**
     * Shared state lives here: item, primaryVid, secondaryVid and cartOptions are read and written
     * through this reference, and the listeners on it are called after every selection change.
     */
    final SkuPanelController controller;

    /**
     * The same Activity object the controller received, because the controller passes one argument
     * to both. The stepRunner branches on this field, while the rest of the code uses
     * controller.activity.
     */
    private Activity activity;

    /**
     * Scrolled to the first row that has no selection when addToCart is called without a complete
     * SKU.
     */
    private ScrollView scrollView;

    /**
     * Receives one inflated kind view per SKU kind. It is emptied before the rows are rebuilt on
     * the first run.
     */
    private LinearLayout container;

    /**
     * One listener instance is shared by every value button and forwards the click to
     * onValueClicked.
     */
    private View.OnClickListener valueClickListener;

    /** The values of the last selection */
    private List<SKU.SKUValue> pendingSelection;

    /**
     * Rows are built only while this is true. After the first run with an item, later runs only
     * reapply pendingSelection.
     */
    private boolean firstRun;

    /**
     * Reset to true at the start of each row in selectValue and cleared by any value in that row
     * that has stock. It therefore ends up holding the result for the last row in valueRows.
     */
    private boolean allOutOfStock;

    /** The selected sku if there is one unique sku selected, null otherwise */
    private SKU.SKUStock selectedSku;

    /** The value views of each kind row */
    private List<ArrayList<View>> valueRows;

    /**
     * Kept parallel to valueRows. Entry i of each list comes from kind i, and the KindRow's
     * valueViews is the same list object as valueRows entry i.
     */
    private List<SkuPanelController.KindRow> kindRows;

    /** The cart id of the last pay-direct add */
    private String cartId;

    /**
     * Reused for delayed resends. addToCart builds a new one only when this is null or finished,
     * so a second add while a request is in flight sends nothing.
     */
    private AddProductCartRequest cartRequest;

    /**
     * Shared by the first send and every resend, so all results go through the same success,
     * failure and error handling.
     */
    private RequestListener<AddCartResult> addCartListener;

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructed the refresher.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A resend reuses the same request object. Its retry time comes from the current
            // session index, which a failure has already incremented.
            if (msg.what == MSG_ADDCART_REQUEST) {
                // With no request left to resend, the only work is closing the loading dialog that
                // addToCart opened.
                if (cartRequest != null) {
                    cartRequest.setRetryTime(ProductDetailHelper.getSessionIndex());
                    cartRequest.setRequestListener(addCartListener);
                    // Clearing isFinished keeps addToCart from building a second request while
                    // this one is being resent.
                    cartRequest.isFinished = false;
                    RequestSender.send(cartRequest);
                } else if (controller.activity instanceof PdtDetailActivity) {
                    ((PdtDetailActivity) controller.activity).dismissLoadingDialog();
                }
            } else if (msg.what == MSG_HIDE_POPUPWINDOW) {
                // Fired four seconds after a popup is shown, unless the timer is restarted or
                // cancelled first.
                dismissPopups();
            }
        }
    };

    /**
     * Only stores the references and builds the listeners. No views are touched until run().
     */
    SkuPanelRefresher(SkuPanelController controller, Activity activity, LinearLayout container,
            ScrollView scrollView) {
        this.controller = controller;
        this.activity = activity;
        this.container = container;
        this.scrollView = scrollView;

        firstRun = true;
        allOutOfStock = false;
        // The capacity of 3 is only an initial size, and more rows are accepted.
        valueRows = new ArrayList<ArrayList<View>>(3);
        kindRows = new ArrayList<KindRow>();

        valueClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onValueClicked(v);
            }
        };

        // Handles every add-to-cart response, including resends. A successful result runs the
        // feedback and pay-direct branches, and a failed one picks a branch from result.data and
        // result.mWait.
        addCartListener = new RequestListener<AddCartResult>() {

            @Override
            public void onSuccess(final AddCartResult result) {
                if (result.success) {
                    // A success resets the session index, so the next request starts from a fresh
                    // retry count.
                    ProductDetailHelper.resetSession();

                    try {
                        // Any exception while building or sending the tracking parameters is
                        // logged, and the rest of the success handling still runs.
                        Map<String, Object> paramsMap = new HashMap<String, Object>();
                        paramsMap.put("id", controller.item.mId);
                        paramsMap.put("num", controller.cartOptions.num);
                        paramsMap.put("router", controller.cartOptions.num);
                        paramsMap.put("skuId", selectedSku.skuId);
                        paramsMap.put("router", "bb/base/product");
                        // The status is "0" for items that can be added to the cart before sale
                        // and "1" for all other items.
                        if (controller.item.mCanPreAddCart) {
                            paramsMap.put("status", "0");
                        } else {
                            paramsMap.put("status", "1");
                        }

                        AnalyseManager.getAnalyser().trackEvent("add_cart", paramsMap);
                    } catch (Exception e) {
                        Logger.logThrowable("add_cart analyzer err", e);
                    }
                    // The sound plays only when both the config switch and the jingle switch are
                    // on.
                    if (ConfigManager.getInstance().isAddCartSoundOn() && JingleUtils.isJingleOpen()) {
                        MediaPlayerHelper soundHelper = controller.soundHelper;
                        MediaPlayer mp = null;
                        try {
                            // A missing raw resource is caught and ignored, so mp stays null and
                            // no sound is played.
                            mp = MediaPlayer.create(AppGlobals.getApplication()
                                    .getApplicationContext(), R.raw.minebex_sound);
                        } catch (Resources.NotFoundException e) {
                        }
                        if (mp != null) {
                            // The completion listener is built with the controller's soundHelper,
                            // which is handed the player when playback finishes.
                            mp.setOnCompletionListener(new MediaPlayerCompletionListener(soundHelper));
                            try {
                                // A player in the wrong state is ignored rather than failing the
                                // add-to-cart handling.
                                mp.start();
                            } catch (IllegalStateException e) {
                            }
                        }
                    }

                    // Without pay-direct, the user stays on the page and gets in-page feedback:
                    // the cart tip or reminder, the cart badge count and a toast.
                    if (!controller.cartOptions.payDirect) {
                        if (controller.activity instanceof PdtDetailActivity) {
                            CartButtonPresenter presenter = ((PdtDetailActivity) controller.activity)
                                    .getProductPresenter();
                            // For pre-add-cart items, a positive elapsedSince of the begin time
                            // only closes the loading dialog. Zero or below shows either the
                            // reminder, through the coupon callback, or the success texts with the
                            // cart tip.
                            if (presenter.itemModel.itemDetail.value.mCanPreAddCart) {
                                ItemDetail detail = presenter.itemModel.itemDetail.value;
                                long left = TimeUtils.elapsedSince(detail.mBeginTime);
                                if(left > 0) {
                                    presenter.activity.dismissLoadingDialog();
                                }else{
                                    if(presenter.itemModel.canShowPreAddCartPush()){
                                        // The reminder is built from the item and the current
                                        // promotion tip and passed to the SKU model's coupon
                                        // callback in place of the cart tip.
                                        RemindInfoModel info = RemindController.buildRemindInfo(detail,presenter.itemModel.promotionTip.value);
                                        presenter.skuModel.couponCallback.onSuccess(info);
                                    }else {
                                        presenter.goToCartDesc.setText("\u7acb\u523b\u67e5\u770b" + " >");
                                        presenter.addCartDesc.setText("成功加入购物车");
                                        presenter.activity.dismissLoadingDialog();
                                        presenter.showCartTip();
                                    }
                                    // The highlight colour is applied in both sub-branches after
                                    // the texts are set.
                                    presenter.goToCartDesc.setTextColor(presenter.highlightColor);
                                }
                            } else {
                                ((PdtDetailActivity) controller.activity)
                                        .dismissLoadingDialog();
                                // Ordinary items always close the dialog and show the cart tip
                                // first. The texts below only change when elapsedSince of the
                                // begin time is zero or below.
                                presenter.showCartTip();
                                try {
                                    ItemDetail detail = presenter.itemModel.itemDetail.value;
                                    long elapsed = TimeUtils.elapsedSince(detail.mBeginTime);
                                    if (elapsed <= 0) {
                                        // A notice is scheduled only when the pre-add-cart push is
                                        // enabled in config and the item carries notify info.
                                        // Otherwise only the plain success texts are set.
                                        if (ConfigManager.getInstance().isPreAddCartPush() && detail.mNotifyInfo != null) {
                                            presenter.checkNotificationEnabled();
                                            NotifyInfo notifyInfo = detail.mNotifyInfo;
                                            int iid = detail.mId;
                                            try {
                                                // Each text field is URL-encoded as UTF-8 before it
                                                // goes into the action URL. The iid goes in through
                                                // %s and the notify time through %d.
                                                String url = String
                                                        .format("beibeiaction://minebex/process_notice?notice=0&iid=%s&push_title=%s&title=%s&gmt_begin=%d&event_type=%s&class_id=%s&target=%s&notify_text=%s&count_down=1",
                                                                iid,
                                                                URLEncoder.encode(
                                                                        notifyInfo.mNotifyTitle,
                                                                        "utf-8"),
                                                                URLEncoder.encode(
                                                                        notifyInfo.mNotifyBody,
                                                                        "utf-8"),
                                                                notifyInfo.mNotifyTime,
                                                                URLEncoder.encode("hybrid",
                                                                        "utf-8"),
                                                                URLEncoder.encode(
                                                                        notifyInfo.mClassId,
                                                                        "utf-8"),
                                                                URLEncoder.encode(
                                                                        notifyInfo.mNotifyTarget,
                                                                        "utf-8"),
                                                                URLEncoder.encode(
                                                                        notifyInfo.mNotifyText,
                                                                        "utf-8"));
                                                // The action result is ignored through an empty
                                                // callback. Any exception while building or opening
                                                // the URL is printed, and the texts below are still
                                                // set.
                                                ActionRouter.open(url,new EmptyActionCallback());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            presenter.goToCartDesc.setText("\u7acb\u5373\u67e5\u770b" + " >");
                                            presenter.addCartDesc.setText("成功加入购物车,已设置开售提醒");
                                        } else {
                                            presenter.goToCartDesc.setText("\u7acb\u5373\u67e5\u770b" + " >");
                                            presenter.addCartDesc.setText("成功加入购物车");
                                        }

                                        // Shared by both text variants, so the view link is
                                        // highlighted whether or not a reminder was set.
                                        presenter.goToCartDesc.setTextColor(presenter.highlightColor);
                                    }
                                } catch (Exception e) {
                                    // Anything thrown in this block is printed. The cart tip is
                                    // already visible at that point.
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A non-empty result.data is parsed as the new cart count and stored on
                        // the shared badge.
                        MessageBadge badge = BadgeManager.getMessageBadge();
                        if( !TextUtils.isEmpty(result.data))
                        {
                            badge.mCartNumber = Integer.valueOf(result.data);

                            // After the count changes, the detail model notifies its observers so
                            // they can redraw with the new count.
                            if (controller.activity instanceof PdtDetailActivity) {
                                PdtDetailActivity activity = (PdtDetailActivity) controller.activity;
                                activity.detailModel.notifyObservers(activity.detailModel.objectHolder);
                            }
                        }

                        // The server message is shown only when it is non-empty.
                        if( !TextUtils.isEmpty(result.message) )
                            ToastUtils.showShortToast(result.message);
                    }

                    // The pay page is opened only when the server returned a non-zero cart id for
                    // a pay-direct add.
                    if (result.cart_id != 0 && controller.cartOptions.payDirect) {
                        cartId = String.valueOf(result.cart_id);
                        String cartIds = cartId;
                        if (!Conditions.isNull(controller.activity) || !Conditions.isNull(controller.cartOptions)) {
                            Bundle args = new Bundle();
                            args.putString("cart_ids", cartIds);
                            args.putBoolean("pay_direct", true);
                            // nums falls back to "1" when num is zero or negative. For example,
                            // num 0 becomes "1" and num 3 becomes "3".
                            args.putString("nums", String.valueOf(controller.cartOptions.num > 0 ? controller.cartOptions.num : 1));
                            // The group code starts as "1". The detail activity's pintuan token
                            // replaces it unless that token is empty, and other activities use the
                            // item's groupCode when it is non-empty.
                            String groupCode = "1";
                            if (controller.activity instanceof PdtDetailActivity) {
                                groupCode = ((PdtDetailActivity) controller.activity).detailModel.pintuanToken;
                                if (TextUtils.isEmpty(groupCode)) {
                                    groupCode = "1";
                                }
                            } else {
                                if (!TextUtils.isEmpty(controller.item.groupCode)) {
                                    groupCode = controller.item.groupCode;
                                }
                            }
                            Map<String, Object> payParams = new HashMap<String, Object>();
                            // payDirectType is 8 only when both the options and the item are
                            // pin-tuan, and 11 otherwise. The value is sent as JSON in pay_params.
                            if (controller.cartOptions.pinTuan && controller.item.isPinTuan()) {
                                payParams.put("payDirectType", 8);
                            } else {
                                payParams.put("payDirectType", 11);
                            }
                            payParams.put("groupCode", groupCode);
                            args.putString("pay_params", GsonUtils.toJson3(payParams));
                            // The virtual purchase type is added only for virtual purchases. The
                            // pay page gets no such key otherwise.
                            if (controller.cartOptions.virtualPurchase) {
                                args.putInt("virtual_purchase_type", 1);
                            }
                            HBRouter.open(controller.activity, "minebex://bb/trade/pay", args);

                            // The tracking event reports the cart id with num fixed to "1" and
                            // pay_direct true.
                            Map<String, Object> target = new HashMap<String, Object>();
                            target.put("cartId", cartIds);
                            target.put("num", "1");
                            target.put("pay_direct", true);
                            AnalyseManager.getAnalyser().trackEvent("pre_treat", target);
                        }
                        // For pay-direct adds the loading dialog closes here, whether or not the
                        // pay page was opened.
                        if (controller.activity instanceof PdtDetailActivity) {
                            ((PdtDetailActivity) controller.activity).dismissLoadingDialog();
                        }
                    }

                    // Every successful add dispatches its cart id, including a cart id of 0.
                    int addedCartId = result.cart_id;
                    ActionRouter.dispatch(String.format("beibeiaction://minebex/notify_cartid?cartId=%s", Integer.toString(addedCartId)));

                    // The listener receives the selected SKU id and the number from the options of
                    // the request that succeeded.
                    if (controller.cartListener != null) {
                        controller.cartListener.onCartAdded(selectedSku.skuId,controller.cartOptions.num);
                    }
                } else {
                    // Every failure increments the session index first. All branches except a
                    // numeric WAIT reset it again, so only a scheduled resend carries the higher
                    // retry time.
                    ProductDetailHelper.incrementSession();
                    // A shipping denial shows a dialog with three choices: read the shipping
                    // description, add again without the shipping check, or close.
                    if (TextUtils.equals(result.data, "shipping_deny")) {
                        ProductDetailHelper.resetSession();
                        if (controller.activity instanceof PdtDetailActivity) {
                            ((PdtDetailActivity) controller.activity).dismissLoadingDialog();
                        }
                        final Dialog dialog = new Dialog(controller.activity, R.style.dialog_dim);
                        View view = LayoutInflater.from(controller.activity).inflate(R.layout.dialog_addfailed_view, null);
                        ImageView cancel_iv = (ImageView) view.findViewById(R.id.iv_cancel);
                        TextView failed_title = (TextView) view.findViewById(R.id.tv_failed_title);
                        TextView failed_message = (TextView) view.findViewById(R.id.tv_failed_message);
                        TextView change_position = (TextView) view.findViewById(R.id.tv_change_position);
                        TextView back_cart = (TextView) view.findViewById(R.id.tv_back_cart);
                        TextView goh5_tv = (TextView) view.findViewById(R.id.tv_goh5);

                        failed_title.setText("添加购物车失败");
                        failed_message.setText(result.message);
                        // Opens a web view with the configured shipping description link, encoded
                        // as the url parameter.
                        goh5_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "minebex://bb/base/webview?url="
                                        + URLEncoder.encode(ConfigManager.getInstance().getShippingDescLink())
                                        + "&title=" + "关于特定地区不发货";
                                HBRouter.open(controller.activity, url);
                            }
                        });
                        back_cart.setText("继续添加");
                        // Adds again with checkShipping turned off on the same options object, so
                        // the new request sends check_shipping 0.
                        back_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                controller.cartOptions.checkShipping = false;
                                addToCart(controller.cartOptions);
                            }
                        });
                        change_position.setText("再看看");
                        // This button and the close icon only dismiss the dialog and leave the
                        // cart unchanged.
                        change_position.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        cancel_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                        dialog.setContentView(view);
                        // The guard keeps an already visible dialog from being shown a second
                        // time.
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } else if (!TextUtils.isEmpty(result.mWait) && result.mWait.startsWith("WAIT:")) {
                        try {
                            // For example, "WAIT:3" leaves "3" and schedules the resend after 3000
                            // ms. "WAIT:" alone leaves an empty string, which ends in the same
                            // reset and toast through one of the two paths.
                            String time = result.mWait.replace("WAIT:", "");
                            if (TextUtils.isDigitsOnly(time)) {
                                int timeInSecond = Integer.parseInt(time);
                                handler.sendEmptyMessageDelayed(MSG_ADDCART_REQUEST,
                                        timeInSecond * 1000);
                            } else {
                                ProductDetailHelper.resetSession();
                                if (controller.activity instanceof PdtDetailActivity) {
                                    ((PdtDetailActivity) controller.activity).dismissLoadingDialog();
                                }
                                ToastUtils.showShortToast(result.message);
                            }
                        } catch (Exception e) {
                            ProductDetailHelper.resetSession();
                            if (controller.activity instanceof PdtDetailActivity) {
                                ((PdtDetailActivity) controller.activity).dismissLoadingDialog();
                            }
                            ToastUtils.showShortToast(result.message);
                        }

                    } else {
                        // All other failures reset the session, close the dialog and show the
                        // server message.
                        ProductDetailHelper.resetSession();
                        if (controller.activity instanceof PdtDetailActivity) {
                            ((PdtDetailActivity) controller.activity).dismissLoadingDialog();
                        }
                        ToastUtils.showShortToast(result.message);
                    }

                    // onCartFailed is reported for every failed result, including one that has
                    // just scheduled a WAIT resend.
                    if (controller.cartListener != null) {
                        controller.cartListener.onCartFailed();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport error resets the session and lets the detail activity close the
                // dialog and handle the exception before the listener is told.
                ProductDetailHelper.resetSession();
                if (controller.activity instanceof PdtDetailActivity) {
                    ((PdtDetailActivity) controller.activity).dismissLoadingDialog();
                    ((PdtDetailActivity) controller.activity).handleException(e);
                }
                if (controller.cartListener != null) {
                    controller.cartListener.onCartFailed();
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Installs the controller callbacks, builds the rows on the first run with an item, and
     * reapplies the stored selection on every run with an item.
     */
    @Override
    public final void run() {
        // Runs before the item check, so the controller's callbacks exist even when no item has
        // arrived yet. Each run replaces the previous callbacks.
        initialize();
        if (controller.item != null) {

            // Build the kind views on the first run
            if (firstRun) {

                firstRun = false;

                // The ids of the first kind's values are used to check the pre-selected primary
                // value.
                List<Long> keys = controller.item.mSKU.getFirstKindIds();

                // A positive item skuId replaces both pre-selected value ids with that SKU's first
                // and second value ids, when its params are found.
                if (controller.item.skuId > 0) {
                    SKU.SKUParam skuParam = controller.item.mSKU.getSkuParamBySkuId(controller.item.skuId);
                    if (skuParam != null) {
                        controller.primaryVid = skuParam.firstValueId;
                        controller.secondaryVid = skuParam.secondValueId;
                    }
                }

                boolean contain = false;
                if (keys != null) {
                    for (Long key : keys) {
                        // The Long key is unboxed, so this compares by value against the long
                        // field.
                        if (key == controller.primaryVid) {
                            contain = true;
                            break;
                        }
                    }
                }

                // Fall back to the first kind id when the pre-selected one is missing
                if ((controller.primaryVid <= 0 || !contain) && keys != null) {
                    // For example, primaryVid 0 or 99 with keys [11, 12] becomes 11. A key list
                    // that is not null is expected to hold at least one id.
                    controller.primaryVid = keys.get(0);
                }

                Activity context = controller.activity;


                // Clearing both lists and the container together keeps the row indexes in step
                // with the kind order.
                List<SKU.SKUKind> kinds = controller.item.mSKU.getKinds();
                valueRows.clear();
                kindRows.clear();
                container.removeAllViews();

                LayoutInflater inflater = LayoutInflater.from(context);

                final int kindCount = kinds.size();
                for (int i = 0; i < kindCount; i++) {

                    final SKU.SKUKind kind = kinds.get(i);
                    View kindView = inflater.inflate(R.layout.pdtdetail_sku_panel_item, null);

                    // Only the first kind row gets a 12 dp top margin on its divider.
                    if (i == 0) {
                        ViewGroup first = (ViewGroup) AppUtils3.findView(kindView,
                                R.id.layout_divider);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
                        lp.setMargins(0,AppUtils3.dpToPx(context,12),0,0);
                    }

                    TextView sizeTv = (TextView) kindView.findViewById(R.id.tv_sku_size);
                    TextView tvTips = (TextView) kindView.findViewById(R.id.sku_property_tips);
                    SKUBtnsLayoutV2 btnsLayout = (SKUBtnsLayoutV2) AppUtils3.findView(kindView,
                            R.id.sku_btns_layoutv2);
                    // The oversea button style applies only to "oversea" events that are not
                    // pin-tuan.
                    boolean isOversea = "oversea".equals(controller.item.mEventType) && !controller.item.isPinTuan();
                    btnsLayout.setIsOverseaStyle(isOversea);
                    tvTips.setText(kind.title);

                    List<SKU.SKUValue> realValues = kind.values;

                    // Thumbnail culling is skipped for "c2c" items and for items without
                    // thumbnails or kinds. It is applied to every kind row, not only the first.
                    if(!"c2c".equals(controller.item.mEventType)
                            && controller.item.getThumbnails() != null
                            && controller.item.mSKU != null
                            && controller.item.mSKU.getKinds().size() != 0)
                    {
                        List<SKU.SKUValue> cullValues = new ArrayList<SKU.SKUValue>();

                        final List<ItemDetail.Thumbnail> thumbnails = controller
                                .item.getThumbnails();
                        if (thumbnails != null
                                && thumbnails.size() != 0)
                        {
                            // Keep only the values that have a thumbnail, in thumbnail order
                            for(int l = 0;l < thumbnails.size();l++)
                            {
                                long vid = thumbnails.get(l).vid;
                                for(SKU.SKUValue value: realValues)
                                {
                                    if(value.valueId == vid)
                                    {
                                        cullValues.add(value);
                                        break;
                                    }
                                }
                            }

                            if(cullValues.size() != 0)
                            {
                                realValues = cullValues;
                            }
                        }


                    }

                    btnsLayout.setItems(realValues);
                    btnsLayout.setmActivity(context);
                    // Each returned button carries its SKUValue as the view tag, which all later
                    // stock queries read back.
                    final ArrayList<View> values = btnsLayout.buildButtons();
                    for (int j = 0; j < values.size(); j++) {
                        final View v = values.get(j);
                        SKU.SKUValue skuValue = (SKU.SKUValue) v.getTag();

                        // The size-chart link is shown in the row that holds the value whose id
                        // matches the first size item's vid.
                        if (controller.item.mProductSize != null && controller.item.mProductSize.size() > 0) {
                            SizeItem size = controller.item.mProductSize.get(0);
                            long sizeId = Long.valueOf(size.mVid);
                            if (sizeId == skuValue.valueId) {
                                sizeTv.setVisibility(View.VISIBLE);
                                sizeTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (controller.activity instanceof PdtDetailActivity) {
                                            ((PdtDetailActivity) controller.activity).trackEvent("商品详情页_sku选择_尺码表_点击", new String[0]);
                                        }

                                        // The size URL is inserted as given into the web view
                                        // route, with a fixed title and sharing turned off.
                                        String url = "minebex://bb/base/webview?url=" + controller.item.mProductSizeUrl + "&title=尺码表&display_share=false";
                                        HBRouter.open(context, url);
                                    }
                                });
                            }
                        }
                        v.setOnClickListener(valueClickListener);
                    }
                    // Rows are appended in kind order, so index 0 is always the first kind.
                    valueRows.add(values);
                    container.addView(kindView);

                    KindRow row = new KindRow(kind.title, kindView, values);
                    kindRows.add(row);
                }

                // Sets the initial enabled state of every value and may pre-select values. Through
                // selectValue this can already set pendingSelection and selectedSku.
                updateSkuState();
            }

            // Update the selected Value
            if (pendingSelection != null) {
                updateSelectedSku(pendingSelection);
            } else {
                // With no stored selection, the empty list clears the selected SKU, unless the
                // item has no kinds at all, because 0 rows then equals 0 selections.
                List<SKU.SKUValue> selectItems = new ArrayList<SKU.SKUValue>();
                updateSelectedSku(selectItems);
            }
        }
    }

    /**
     * Each callback closes over this refresher, so the controller's entry points always act on the
     * current selection and handler.
     */
    private void initialize() {
        controller.skuSupplier = new Callable<SKU.SKUStock>() {

            @Override
            public SKU.SKUStock call() throws Exception {
                return selectedSku;
            }
        };

        // Builds the default options and passes them through each parameter in turn. Each
        // parameter must be a VarargsInvoker, and element 0 of its result becomes the options for
        // the next one. The final options go to addToCart.
        controller.stepRunner = new VarargsInvoker() {

            @Override
            public Object[] invoke(Object... params) {
                AddCartOptions options = null;

                if (activity instanceof PdtDetailActivity) {
                    // Presell items take payDirect from the item. Other items use the detail
                    // model's ready flag in the detail activity and false anywhere else.
                    options = new AddCartOptions(true, controller.item.isPresellItem()
                            ? controller.item.mPayDirect
                            : ((PdtDetailActivity) activity).detailModel.ready, false);
                } else {
                    options = new AddCartOptions(true, !controller.item.isPresellItem()
                            ? false : controller.item.mPayDirect, false);
                }

                if(params != null) {
                    for(int i=0;i <params.length;i++) {
                        VarargsInvoker invoker = (VarargsInvoker)params[i];
                        Object[] result = invoker.invoke(options);
                        options = (AddCartOptions)result[0];
                    }
                }

                addToCart(options);
                return null;
            }
        };

        // A pay-direct pin-tuan add, with checkShipping, payDirect and pinTuan all true.
        controller.payDirectAction = new Runnable() {

            @Override
            public void run() {
                addToCart(new AddCartOptions(true, true, true));
            }
        };

        // Drops any pending resend and popup auto-hide.
        controller.cancelMessages = new Runnable() {

            @Override
            public void run() {
                handler.removeMessages(MSG_ADDCART_REQUEST);
                handler.removeMessages(MSG_HIDE_POPUPWINDOW);
            }
        };

        // Buying is enabled only while a single SKU is selected, which means every row has a value
        // chosen.
        controller.enabledChecker = new ConditionChecker() {

            @Override
            public boolean check() {
                return selectedSku != null;
            }
        };

        // Lets outside code re-run the enabled-state pass without rebuilding the rows.
        controller.refreshObserver = new Observer() {

            @Override
            public void update(Observable observable, Object data) {
                updateSkuState();
            }
        };
    }

    /**
     * Update the sku state: enable/disable.
     */
    private void updateSkuState() {
        // forEachValue runs the first visitor over every value before the second starts, so all
        // selections are cleared before any pre-selection is made.
        forEachValue(new SkuPanelController.ViewVisitor() {

            @Override
            public void visit(View v, ArrayList<View> values) {
                // Each value is checked on its own. Any value with stock in some combination is
                // activated.
                List<SKU.SKUValue> vids = new ArrayList<SKU.SKUValue>();
                vids.add((SKU.SKUValue) v.getTag());
                int stock = controller.item.mSKU.getStock(vids);

                v.setSelected(false);
                if (stock != 0) {
                    v.setActivated(true);
                    ((TextView) v).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                } else {
                    v.setActivated(false);
                    ((TextView) v).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }

        }, new SkuPanelController.ViewVisitor() {

            // One instance is used across all rows, so the chosen values add up. For example,
            // primary 11 in row 0 and secondary 21 in row 1 give [11] and then [11, 21], each kept
            // only while its stock is positive.
            private List<SKU.SKUValue> candidates = new ArrayList<SKU.SKUValue>();

            @Override
            public void visit(View v, ArrayList<View> values) {
                SKU.SKUValue skuId = (SKU.SKUValue) v.getTag();
                // A value is tried when a primary id is set and the value is the only one in its
                // row or matches the primary or secondary id. A single-value row is pre-selected
                // when its combined stock is positive.
                if (controller.primaryVid != 0 && (values.size() == 1
                        || skuId.valueId == controller.primaryVid
                        || skuId.valueId == controller.secondaryVid)) {
                    candidates.add(skuId);
                    if (controller.item.mSKU
                            .getStock(candidates) > 0) {
                        // All selections were just cleared, so the toggle in selectValue selects
                        // this value.
                        selectValue(v);
                        return;
                    }
                    candidates.remove(skuId);
                }
            }

        });
    }

    /**
     * For each value of each kind, run all its visitors.
     * @param visitors the visitors to visit one value each time
     */
    private void forEachValue(SkuPanelController.ViewVisitor... visitors) {
        // Visitors run in the order given, each over all rows in row order. Null visitors are
        // skipped.
        for (SkuPanelController.ViewVisitor visitor : visitors) {
            if (visitor == null) {
                continue;
            }

            for (ArrayList<View> values : valueRows) {
                for (View v : values) {
                    visitor.visit(v, values);
                }
            }
        }
    }

    /**
     * Toggles v within its row, recomputes which values can still be combined, reports the summary
     * and stores the result as pendingSelection.
     */
    protected final void selectValue(View v) {
        // Values without stock can still be selected. The toast names the kind of the chosen
        // value.
        if (!v.isActivated()) {
            ToastUtils.showShortToast(controller.activity.getString(
                    R.string.empty_stock, ((SKU.SKUValue) v.getTag()).kind.title));
        }

        // A view that is in no row is ignored. This happens before any listener is called.
        SkuPanelController.KindRow row = null;
        for (SkuPanelController.KindRow r : kindRows) {
            if (r.valueViews.contains(v)) {
                row = r;
                break;
            }
        }

        if (row == null) {
            return;
        }

        // Invoke the image click listener
        final SKU.SKUValue value = (SKU.SKUValue) v.getTag();
        List<ItemDetail.Thumbnail> urls = controller.item.getThumbnails();
        for (int i = 0; i < urls.size(); i++) {
            ItemDetail.Thumbnail url = urls.get(i);
            if (url.vid == value.valueId) {
                if (controller.sizeClickListener != null) {
                    controller.sizeClickListener.onImageClick(url.url, i);
                }
                break;
            }
        }

        // For example, in row [A, B] with B selected, clicking A selects A, clears B and sets
        // selectedValue to A. Clicking A again clears both and sets selectedValue to null.
        for (View view : row.valueViews) {
            boolean selected = false;
            if (v == view) {
                if (view.isSelected()) {
                    row.selectedValue = null;
                } else {
                    row.selectedValue = (SKU.SKUValue) v.getTag();
                }

                if (!view.isSelected()) {
                    selected = true;
                }
            }
            view.setSelected(selected);
        }

        // The selections are collected in row order, with at most one per row.
        List<SKU.SKUValue> skuIds = new ArrayList<SKU.SKUValue>(3);
        for (final KindRow kind : kindRows) {
            if (kind.selectedValue != null) {
                skuIds.add(kind.selectedValue);
            }
        }

        // Each row is checked against the selections of the other rows. For example, with red and
        // S selected, the size row queries [red, S] and [red, M], and the colour row queries [S,
        // red] and [S, blue].
        for (final ArrayList<View> values : valueRows) {
            final List<SKU.SKUValue> filter = new ArrayList<SKU.SKUValue>(skuIds);
            // Drop this row's own selected value so that the row is checked against the other rows only
            for (View view : values) {
                // A row holds at most one selected value, so removing the first match drops only
                // this row's own choice.
                if (filter.contains(view.getTag())) {
                    filter.remove(view.getTag());
                    break;
                }
            }
            allOutOfStock = true;
            for (View view : values) {
                final List<SKU.SKUValue> querySkuIds = new ArrayList<SKU.SKUValue>(filter);
                querySkuIds.add((SKU.SKUValue) view.getTag());
                int stock = controller.item.mSKU.getStock(querySkuIds);
                if (stock == 0) {
                    view.setActivated(false);
                } else {
                    allOutOfStock = false;
                    if (!view.isActivated()) {
                        view.setActivated(true);
                    }
                }
            }
        }

        List<SKU.SKUKind> kinds = controller.item.mSKU.getKinds();

        boolean incomplete = false;
        String selectedNote = "";
        String kindNote = "";

        // This local value shadows the controller field. It ends as the value id of the last kind,
        // in kind order, that has a selection, and 0 when nothing is selected.
        long primaryVid = 0;
        String allKindNames = "";
        for (int i = 0; i < kinds.size(); i++) {
            String kindName = kinds.get(i).title + " ";
            allKindNames += kindName;
            boolean selected = false;
            for (int j = 0; j < skuIds.size(); j++) {
                // Selections are matched to kinds by title, not by object identity.
                if (skuIds.get(j).kind.title.equals(kinds.get(i).title)) {
                    selectedNote += String.format("\"%s\" ", skuIds.get(j).title);
                    primaryVid = skuIds.get(j).valueId;
                    selected = true;
                    break;
                }
            }

            if (!selected) {
                kindNote += kindName;
                incomplete = true;
            }
        }

        // For example, kinds "Color" and "Size" with only red selected are incomplete, and the
        // summary lists "Size ". With both selected, it lists the quoted value titles.
        String summary = incomplete ? "请选择 " + kindNote : "已选择 " + selectedNote;

        if (controller.summaryListener != null) {
            controller.summaryListener.onSkuSummary(summary, primaryVid);
        }

        // Stored so that a later run() with refreshed item data reapplies the same selection.
        pendingSelection = skuIds;
        updateSelectedSku(skuIds);
    }

    /**
     * Applies the selection first, so the popups below see the new selected state of v.
     */
    public final void onValueClicked(View v) {
        selectValue(v);

        ArrayList<View> values = null;
        for (ArrayList<View> row : valueRows) {
            if (row.contains(v)) {
                values = row;
                break;
            }
        }

        // The image popup is limited to the first kind row, and only when the controller asks for
        // thumbnail previews.
        if (controller.showThumbnailPopup && values == valueRows.get(0)) {
            SKU.SKUValue value = (SKU.SKUValue) v.getTag();
            List<ItemDetail.Thumbnail> urls = controller.item.getThumbnails();
            for (int i = 0; i < urls.size(); i++) {
                ItemDetail.Thumbnail url = urls.get(i);
                if (url.vid == value.valueId) {
                    // The preview opens only when the click selected the value and its row has
                    // more than one value. Otherwise the open popups are dismissed.
                    if (v.isSelected() && values.size() > 1) {
                        final int index = i;
                        final List<ItemDetail.Thumbnail> fUrls = urls;
                        // Posting defers building the popup until the current click handling has
                        // returned.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                View popUpView = LayoutInflater.from(controller.activity).inflate(
                                        R.layout.pdt_dialog_sku, null);
                                int width = UiUtils.dpToPx(controller.activity, 90);
                                int height = UiUtils.dpToPx(controller.activity, 95);

                                imagePopup = new PopupWindow(popUpView, width, height);
                                imagePopup.setFocusable(false);
                                imagePopup.setOutsideTouchable(true);
                                imagePopup.setBackgroundDrawable(new BitmapDrawable());
                                int[] position = new int[2];
                                v.getLocationOnScreen(position);

                                // For example, with the popup 90 px wide and a 60 px value at x
                                // 100, the popup is centred at 100 - 15 + 5 = 90.
                                int x = 0;
                                if (v.getWidth() <= width) {
                                    x = position[0] - (imagePopup.getWidth() - v.getWidth()) / 2
                                            + UiUtils.dpToPx(controller.activity, 5);
                                } else {
                                    x = position[0] + (v.getWidth() - imagePopup.getWidth()) / 2
                                            + UiUtils.dpToPx(controller.activity, 5);
                                }

                                // Places the popup directly above the value. The window's top is
                                // subtracted to turn screen coordinates into window coordinates.
                                int y = position[1] - imagePopup.getHeight()
                                        - getWindowTop(v);

                                PopupWindowUtils.showAtLocation(controller.activity,
                                        imagePopup, v, Gravity.NO_GRAVITY, x, y);

                                // The viewer gets every thumbnail with the suffix appended and
                                // opens at the clicked value's index.
                                final ArrayList<String> images = new ArrayList<String>(fUrls.size());
                                for (ItemDetail.Thumbnail url : fUrls) {
                                    images.add(url.url + "!640x640.jpg");
                                }
                                ImageView skuImg = (ImageView) popUpView.findViewById(R.id.sku_img);

                                RelativeLayout popLayout = (RelativeLayout) popUpView.findViewById(R.id.popup_window);
                                popLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                controller.activity,
                                                DisplayImageActivity.class);
                                        intent.putExtra("index", index);
                                        intent.putStringArrayListExtra("images", images);
                                        PdtNavigator.startActivityZoom(controller.activity, intent);
                                    }
                                });

                                ImageView cancel = (ImageView) popUpView.findViewById(R.id.sku_close);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissPopups();
                                    }
                                });

                                ImageRequest request = ImageLoader.with(controller.activity)
                                        .load(fUrls.get(index).url);
                                request.displayMode = 5;
                                request.into(skuImg);

                                // Restarts the four-second auto-hide timer, so only the newest
                                // popup's timer stays pending.
                                handler.removeMessages(MSG_HIDE_POPUPWINDOW);
                                handler.sendEmptyMessageDelayed(
                                        MSG_HIDE_POPUPWINDOW, 4 * 1000);
                            }
                        });
                        break;
                    } else {
                        dismissPopups();
                    }

                }
            }
        }


        // 显示尺码详情
        List<SizeItem> sizes = controller.item.mProductSize;
        if (sizes != null && sizes.size() > 0) {
            SKU.SKUValue value = (SKU.SKUValue) v.getTag();
            for (final SizeItem item : sizes) {
                long sizeId = Long.valueOf(item.mVid);
                if (value.valueId == sizeId) {
                    if (v.isSelected() && values.size() > 0) {
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                // Nothing is shown without a size chart URL, and the popups are
                                // left as they were.
                                if (controller.item.mProductSizeUrl == null) {
                                    return;
                                }
                                // Closing the existing popups first means the image popup never
                                // stays open under the size popup.
                                dismissPopups();
                                View popUpView = LayoutInflater.from(controller.activity).inflate(
                                        R.layout.pdt_kind_size, null);

                                LinearLayout containerPop = (LinearLayout) popUpView.findViewById(R.id.ll_size_panel);
                                // Adds up the width of the wider of key and value text, plus 8 dp
                                // and 1 px, for each column. For example, a 30 px key and a 50 px
                                // value at density 1 add 59.
                                float lineWidth = 0;
                                for (int i = 0; i < item.mSizes.size(); i++) {
                                    SizeItem.SizeKV kv = item.mSizes.get(i);
                                    View sizeItemView = LayoutInflater.from(controller.activity).inflate(
                                            R.layout.pdt_size_item_view, null);
                                    containerPop.addView(sizeItemView);
                                    TextView keyTV = (TextView) sizeItemView.findViewById(R.id.size_key);
                                    TextView valueTV = (TextView) sizeItemView.findViewById(R.id.size_value);
                                    View line = sizeItemView.findViewById(R.id.size_line_vertical);

                                    keyTV.setText(kv.mKey);
                                    if (TextUtils.isEmpty(kv.mValue)) {
                                        valueTV.setText("-");
                                    } else {
                                        valueTV.setText(kv.mValue);
                                    }
                                    TextPaint keyTvPaint = keyTV.getPaint();
                                    TextPaint valuePaint = valueTV.getPaint();
                                    float keyWidth = keyTvPaint.measureText(kv.mKey);
                                    float valueWidth = valuePaint.measureText(TextUtils.isEmpty(kv.mValue) ? "-" : kv.mValue);

                                    if (keyWidth > valueWidth) {
                                        lineWidth += (keyWidth + UiUtils.dpToPx(controller.activity, 8) + 1);
                                    } else {
                                        lineWidth += (valueWidth + UiUtils.dpToPx(controller.activity, 8) + 1);
                                    }

                                    // Only the last column hides its vertical divider.
                                    if (i == item.mSizes.size() - 1) {
                                        line.setVisibility(View.GONE);
                                    } else {
                                        line.setVisibility(View.VISIBLE);
                                    }
                                }
                                ImageView cancel = (ImageView) popUpView.findViewById(R.id.sku_close);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissPopups();
                                    }
                                });

                                ImageView sizeArrow = (ImageView) popUpView.findViewById(R.id.size_arrow);

                                int screenWidth = AppUtils3.getScreenWidth(controller.activity);
                                int width = (int) lineWidth;
                                int popWidth = 0;
                                // The width is capped at two thirds of the screen, for example 720
                                // px on a 1080 px screen.
                                if (width >= ((screenWidth << 1) / 3)) {
                                    popWidth = (screenWidth << 1) / 3;
                                } else {
                                    popWidth = width;
                                }
                                int height = UiUtils.dpToPx(controller.activity, 44);

                                int[] position = new int[2];
                                v.getLocationOnScreen(position);
                                int positionX = position[0];
                                int clickItemCenterX = positionX + v.getWidth() / 2;
                                int leftSpace = clickItemCenterX;
                                int rightSpace = screenWidth - clickItemCenterX;

                                int x = 0;
                                int topSpace = UiUtils.dpToPx(controller.activity, 12);
                                // The popup opens toward the side with more room. It is centred on
                                // the value when half its width fits inside that side minus the 12
                                // dp margin, and otherwise pinned 12 dp from the edge. For
                                // example, screen 1080, centre 200 and width 300 give x = 50.
                                if (leftSpace < rightSpace) {
                                    if ((popWidth / 2) < leftSpace - topSpace) {
                                        x = clickItemCenterX - (popWidth / 2);
                                    } else {
                                        x = UiUtils.dpToPx(controller.activity, 12);
                                    }

                                } else {
                                    if ((popWidth / 2) < rightSpace - topSpace) {
                                        x = clickItemCenterX - (popWidth / 2);
                                    } else {
                                        x = screenWidth - popWidth - topSpace;
                                    }

                                }
                                // Points the arrow at the value's centre relative to the popup.
                                // Continuing the example, a value at 170 that is 60 px wide gives
                                // 170 - 50 + 30 - 4 = 146 at density 1.
                                int arrowLeftX = (positionX - x) + v.getWidth() / 2 - UiUtils.dpToPx(controller.activity, 4);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeArrow.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.leftMargin = arrowLeftX;
                                }

                                // The popup is 10 dp wider than the measured content and a fixed
                                // 44 dp tall.
                                sizePopup = new PopupWindow(popUpView, popWidth
                                        + UiUtils.dpToPx(controller.activity, 10), height);


                                sizePopup.setFocusable(false);
                                sizePopup.setOutsideTouchable(true);
                                sizePopup.setBackgroundDrawable(new BitmapDrawable());
                                int y = position[1] - height
                                        - getWindowTop(v);
                                PopupWindowUtils.showAtLocation(controller.activity,
                                        sizePopup, v, Gravity.NO_GRAVITY, x, y);

                                handler.removeMessages(MSG_HIDE_POPUPWINDOW);
                                handler.sendEmptyMessageDelayed(MSG_HIDE_POPUPWINDOW, 4 * 1000);
                            }
                        });
                    } else {
                        dismissPopups();
                    }
                }
            }
        }
    }

    /**
     * Returns the screen y of the root view. Popup y values above are computed relative to the
     * window by subtracting it.
     */
    static int getWindowTop(View anchor) {
        View parentView = anchor.getRootView();
        int[] parentPosition = new int[2];
        parentView.getLocationOnScreen(parentPosition);
        return parentPosition[1];
    }

    /**
     * Only popups that are showing are dismissed and cleared, and calling this when nothing is
     * open does nothing.
     */
    final void dismissPopups() {
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
            imagePopup = null;
        }

        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            sizePopup = null;
        }
    }

    /**
     * Update the selected sku and notify the controller's listeners.
     * @param skuIds the selected values
     */
    private void updateSelectedSku(List<SKU.SKUValue> skuIds) {
        // A single stock is looked up only when every row has a selection. The controller then
        // formats its price and notifies its listeners as visible. Otherwise they get null and
        // GONE.
        if (skuIds.size() == valueRows.size()) {
            selectedSku = controller.item.mSKU.getSingleStock(skuIds);

            controller.selectSku(null, selectedSku);
        } else {
            selectedSku = null;
            controller.notifyListeners(null, View.GONE, selectedSku);
        }

        // Called on every selection update without a null check, so the change listener must be
        // assigned before the first run with an item.
        controller.skuChangeListener.onSkuChanged(selectedSku, allOutOfStock);
    }

    /**
     * Checks login, selection, the verify window and the no-cart flag in that order before
     * building and sending a request.
     */
    final void addToCart(AddCartOptions options) {
        final SkuPanelRefresher refresher = this;
        // Stored before any early return so that the verify dialog, the shipping dialog and the
        // result listener all read the options of this attempt.
        controller.cartOptions = options;

        if (PdtNavigator.redirectIfNotLoggedIn(controller.activity)) {
            return;
        }

        String groupCode;

        // Without a complete SKU, the panel scrolls to the first row that lacks a selection, using
        // that row's top within the container.
        if (selectedSku == null) {
            ToastUtils.showShortToastRes(R.string.no_selected_sku);
            SkuPanelController.KindRow row = null;
            int kindSize = kindRows.size();
            for (int i = 0; i < kindSize; i++) {
                row = kindRows.get(i);
                if (row.selectedValue == null) {
                    View kind = row.kindView;
                    int top = kind.getTop();
                    scrollView.smoothScrollTo(0, top);
                    break;
                }
            }
            return;
        }

        long leftTime = TimeUtils.elapsedSince(0);
        if (controller.item.local_block_interval > 0) {
            // Inside the window from mBeginTime to mBeginTime plus the interval, both exclusive, a
            // verify dialog comes first. For example, a begin time of 1000 with an interval of 60
            // covers 1001 to 1059. On success the interval is zeroed, so the repeated call skips
            // this check.
            if (leftTime > controller.item.mBeginTime && leftTime < controller.item.mBeginTime + controller.item.local_block_interval) {
                VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(controller.activity, new Runnable() {
                    @Override
                    public void run() {
                        controller.item.local_block_interval = 0L;
                        refresher.addToCart(controller.cartOptions);
                    }
                });
                verifyCodeDialog.show();
                return;
            }
        }

        // Items flagged this way report an add to the listener without sending any request.
        if (controller.item.donotdAddToCart) {
            if (controller.cartListener != null) {
                controller.cartListener.onCartAdded(selectedSku.skuId,controller.cartOptions.num);
            }
            return;
        }

        if (cartRequest == null || cartRequest.isFinished) {

            cartRequest = new AddProductCartRequest();
            final int sku_id = selectedSku.skuId;
            cartRequest.mEntityParams.put("sku_id", sku_id);
            // Pay-direct sets type 11. A pin-tuan add then overrides it with 8, so an add that is
            // both uses 8.
            if (options.payDirect) {
                cartRequest.mEntityParams.put("pay_direct", true);
                cartRequest.setPayDirectType(11);
            }

            if (options.pinTuan) {
                cartRequest.setPayDirectType(8);

                // The group code is taken from the token or the item only for pay-direct pin-tuan
                // adds. An empty result falls back to "1".
                groupCode = "1";
                if (options.payDirect) {
                    if (controller.activity instanceof PdtDetailActivity) {
                        groupCode = ((PdtDetailActivity) controller.activity).detailModel.pintuanToken;
                    } else {
                        if (!TextUtils.isEmpty(controller.item.groupCode)) {
                            groupCode = controller.item.groupCode;
                        }
                    }
                }

                if (!TextUtils.isEmpty(groupCode)) {
                    cartRequest.mEntityParams.put("group_code", groupCode);
                } else {
                    cartRequest.mEntityParams.put("group_code", "1");
                }
            }

            cartRequest.mEntityParams.put("iid", controller.item.mId);
            // A fresh request takes the current session index, which the last success or ordinary
            // failure has reset.
            cartRequest.setRetryTime(ProductDetailHelper.getSessionIndex());
            cartRequest.mEntityParams.put("check_shipping", options.checkShipping ? 1 : 0);
            cartRequest.mEntityParams.put("num", options.num);
            cartRequest.mEntityParams.put("purchase_type", options.purchaseType);

            // Pre-add-cart items are tagged so the server can tell them apart from ordinary adds.
            if (controller.item.mCanPreAddCart) {
                cartRequest.mEntityParams.put("cart_add_tag", "pre");
            }

            cartRequest.setRequestListener(addCartListener);
            RequestSender.send(cartRequest);
            // The loading dialog is opened only when a request was actually sent, and the result
            // listener closes it.
            if (controller.activity instanceof PdtDetailActivity) {
                ((PdtDetailActivity) controller.activity).showLoadingDialog(
                        R.string.loading_message_process, true);
            }
        }
    }
}
