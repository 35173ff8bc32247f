/*
 * Drives the add-to-cart success overlay and the bottom bar of the product detail page. bindViews
 * looks up the overlay views and must run before showCartTip or any click, since both use
 * goToCartView. showCartTip slides the overlay in, and when the animation ends it asks the shared
 * CartTipPresenter to post message 100 three seconds later. Tapping the overlay opens the cart
 * route, hides the overlay and removes that message. bind wires a StatusObserver to three model
 * fields, and to a SkuSelector when one is given. checkNotificationEnabled reports whether app
 * notifications are on and, if they are off, offers a dialog that leads to system settings.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.CustomContentDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.SkuSelector;
import com.valsaro.minebex.pdtdetail.footbar.FootBarListener;
import com.valsaro.minebex.pdtdetail.footbar.StatusObserver;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.remind.RemindController;

import java.util.HashMap;
import java.util.Map;

public final class CartButtonPresenter {

    /**
     * Bottom-bar observer created by bind; it stays null until bind runs.
     */
    public StatusObserver bottomBar;
    public PdtDetailModel itemModel;
    public RemindController skuModel;
    public View goToCartView;
    public TextView goToCartDesc;
    public TextView addCartDesc;
    public PdtDetailActivity activity;
    /**
     * Resolved once from the color resource when the presenter is built.
     */
    public int highlightColor;
    /**
     * Its handler is shared with the overlay: showCartTip schedules message 100 on it and the
     * overlay click removes it.
     */
    CartTipPresenter presenter;

    public CartButtonPresenter(PdtDetailActivity activity, PdtDetailModel itemModel, CartTipPresenter presenter, RemindController skuModel) {
        this.activity = activity;
        this.itemModel = itemModel;
        this.presenter = presenter;
        this.skuModel = skuModel;
        highlightColor = ContextCompat.getColor(activity, R.color.color_32bc6f);
    }

    public final void bindViews() {
        goToCartDesc = activity.findViewById(R.id.tv_go_to_cart_desc);
        addCartDesc = activity.findViewById(R.id.tv_add_cart_desc);
        goToCartView = activity.findViewById(R.id.rl_go_to_cart);
        // The tag holds the cart route and the click handler reads it back, so changing the tag
        // changes where the tap leads.
        goToCartView.setTag("minebex://bb/trade/cart");
        goToCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity.trackEvent("商品详情页_底部弹框_立刻结算");
                String cartHref = (String) goToCartView.getTag();
                HBRouter.open(activity, cartHref);
                goToCartView.setVisibility(View.GONE);
                // Removing message 100 together with hiding the overlay keeps the pending delayed
                // message from firing for an overlay that is already gone.
                presenter.handler.removeMessages(100);
            }
        });
        ViewBindHelper.setViewTag(goToCartView, "加购成功浮层");
    }

    public final void bind(SkuSelector skuSelector, ViewGroup container, ItemDetailLoader callback, FootBarListener listener) {
        // A null container falls back to the layout's bottom container.
        if (container == null) {
            container = activity.findViewById(R.id.pdtdetail_bottom_container);
        }
        bottomBar = new StatusObserver(container, itemModel, activity, callback, listener);
        // Each addObserver ties bottomBar to one model field, so it is told about changes to
        // extraHolder, promotionTip and lock.
        itemModel.addObserver(itemModel.extraHolder, bottomBar);
        itemModel.addObserver(itemModel.promotionTip, bottomBar);
        itemModel.addObserver(itemModel.lock, bottomBar);

        // Without a SkuSelector only the bottom bar is wired; the selector listener and its
        // promotionTip observer are skipped.
        if (skuSelector == null) {
            return;
        }
        skuSelector.addListener(bottomBar.bottomBar.skuListener);
        itemModel.addObserver(itemModel.promotionTip, skuSelector.skuObserver);
    }

    public final void showCartTip() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.show_go_to_cart);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                // Once the slide-in finishes, message 100 is scheduled 3000 ms later.
                presenter.sendDelayed(100, 3000);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });

        // Only a hidden overlay is shown, animated and tracked; calling again while it is visible
        // does nothing, so the event fires once per showing.
        if (goToCartView.getVisibility() == View.GONE) {
            goToCartView.setVisibility(View.VISIBLE);
            goToCartView.setAnimation(animation);
            Map<String, Object> params = new HashMap<>();
            params.put("e_name", "底部工具栏_加购成功浮层");
            // iid is the item id, or an empty string when there is no model.
            params.put("iid", itemModel != null ? Integer.valueOf(itemModel.itemId) : "");
            EventTracker.getInstance().trackEvent("float_start", params);
        }
    }

    public final boolean checkNotificationEnabled() {
        // Starts as true, so if the lookup throws, notifications are treated as enabled and no
        // dialog appears.
        boolean ret = true;
        try {
            ret = NotificationManagerCompat.from(AppGlobals.getApplication()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown and false is returned at once; the settings page opens only if the
        // user taps the right button.
        if (!ret) {
            new CustomContentDialog.Builder(activity).addTitle((CharSequence) "重要提醒")
                    .addFootnote("你的小宝无法接收开抢提醒通知，请打开小宝应用通知哦～").setLeftText("知道了").setRightText("前往设置")
                    .setRightListener(new CustomContentDialog.OnContentClickListener() {
                        @Override
                        public void onClick2(CustomContentDialog dialog) {
                            // API 21 and up open the app's notification settings page, passing the
                            // package name and uid as extras.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // 打开应用通知设置页
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("app_package", AppGlobals.getApplication().getPackageName());
                                intent.putExtra("app_uid", AppGlobals.getApplication().getApplicationInfo().uid);
                                activity.startActivity(intent);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                // 打开应用详情页
                                Intent intent = new Intent();
                                // On API 19 the app details page is opened instead.
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + AppGlobals.getApplication().getPackageName()));
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                // Below API 19 the same details page is opened, with
                                // FLAG_ACTIVITY_NEW_TASK added.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    }).create().show();

        }
        return ret;
    }

}
