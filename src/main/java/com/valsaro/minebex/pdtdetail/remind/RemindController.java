/*
 * Sets and cancels sale reminders for a product detail page. The constructor wires two request
 * callbacks. On success, couponCallback checks the login session and notification permission,
 * builds a RemindEvent, and asks RemindManager to add a reminder that may also grant a coupon. On
 * success, plainCallback checks the login session and deletes the reminder. Results from both flow
 * through the inner RemindStateListener: it shows and hides the activity's loading dialog, posts a
 * RemindChangeEvent on the default EventBus, and refreshes the cart tip and the promotion
 * observers. buildRemindInfo turns product detail data into the RemindInfoModel that these
 * callbacks consume.
 */
package com.valsaro.minebex.pdtdetail.remind;

import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.helper.CartButtonPresenter;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.RemindInfoModel;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionTipModel;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.event.RemindChangeEvent;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.utils.remind.tools.NotifyPermissionChecker;
import com.valsaro.minebex.tuan.tuan.view.NotifyUnableDialog;
import com.valsaro.minebex.utils.remind.tools.RemindRequestCallback;
import com.valsaro.minebex.utils.remind.tools.RemindResultCallback;

import de.greenrobot.event.EventBus;

public final class RemindController {

    /**
     * The calls follow one async remind request: showLoading before it, onRemindDone on success,
     * and hideLoading from the result callback's onComplete.
     */
    public interface RemindStateListener {
        void showLoading();

        void onRemindDone(boolean isRemove, boolean isGetCoupon);

        void hideLoading();
    }

    public RemindResultCallback<RemindInfoModel> couponCallback;
    public RemindRequestCallback<RemindInfoModel> plainCallback;
    public PdtDetailActivity activity;
    public boolean busy = false;
    PdtDetailModel detailModel;
    RemindStateListener callback;

    public RemindController(PdtDetailActivity detailActivity, PdtDetailModel pdtDetailModel) {
        // The listener and both callbacks read activity and detailModel when they run, not when
        // they are built. Assigning those fields at the end of the constructor is therefore
        // enough, as long as no callback fires before then.
        callback = new RemindStateListener() {
            @Override
            public final void showLoading() {
                activity.showLoadingDialog(R.string.loading_message_process, true);
            }

            @Override
            public final void onRemindDone(boolean isRemove, boolean isGetCoupon) {
                EventBus.getDefault().post(new RemindChangeEvent());
                // isRemove true means a cancellation: promotion observers are refreshed and a long
                // toast warns that the item may sell out.
                if (isRemove) {
                    detailModel.notifyObservers(detailModel.promotionTip);
                    ToastUtils.showLongToast("取消成功，可能会抢不到商品哦");
                } else {
                    CartButtonPresenter productPresenter = activity.getProductPresenter();
                    // There are three cart-tip variants. A granted coupon links to the coupon
                    // page. An item that can be pre-added links to the cart. Otherwise a plain
                    // confirmation is shown with an empty link. The link is stored in
                    // goToCartView's tag.
                    if (isGetCoupon) {
                        productPresenter.goToCartDesc.setText("立即查看 >");
                        productPresenter.addCartDesc.setText("设置成功，获得一张优惠券");
                        productPresenter.goToCartView.setTag("minebex://bb/user/coupon");
                    } else if (productPresenter.itemModel.itemDetail.value != null && productPresenter.itemModel.itemDetail.value.mCanPreAddCart) {
                        productPresenter.goToCartDesc.setText("立即查看 >");
                        productPresenter.addCartDesc.setText("成功加入购物车,已设置开售提醒");
                        productPresenter.goToCartView.setTag("minebex://bb/trade/cart");
                    } else {
                        productPresenter.goToCartDesc.setText("");
                        productPresenter.addCartDesc.setText("设置成功，会在商品开售时提醒你");
                        productPresenter.goToCartView.setTag("");
                    }

                    // The tip is shown only after its texts and tag are set, so it displays the
                    // variant chosen above.
                    productPresenter.showCartTip();
                    detailModel.notifyObservers(detailModel.promotionTip);
                }
            }

            @Override
            public final void hideLoading() {
                activity.dismissLoadingDialog();
            }
        };

        // This is a raw RemindResultCallback, so onSuccess receives an Object and casts it to
        // RemindInfoModel; any other result type throws ClassCastException.
        couponCallback = new RemindResultCallback() {
            @Override
            public final void onSuccess(Object obj) {
                RemindInfoModel remindInfoModel = (RemindInfoModel) obj;
                if (activity == null) {
                    return;
                }
                if (UserSessionManager.hasSession()) {
                    // With notifications disabled, a dialog is shown and no reminder is sent;
                    // hideLoading still runs even though showLoading was not called on this path.
                    if (!NotifyPermissionChecker.isNotifyEnabled()) {
                        NotifyUnableDialog.newInstance().show(activity.getSupportFragmentManager(), NotifyUnableDialog.class.getSimpleName());
                        callback.hideLoading();
                        return;
                    }
                    callback.showLoading();
                    // When the model has no title, a default flash-sale title is used, and it is
                    // written back into the model itself.
                    remindInfoModel.mNotifyTitle = TextUtils.isEmpty(remindInfoModel.mNotifyTitle) ? "您关注的秒杀商品即将开抢啦！" : remindInfoModel.mNotifyTitle;
                    RemindEvent remindEvent = new RemindEvent();

                    remindEvent.mIId = remindInfoModel.mIId;
                    remindEvent.mClassId = remindInfoModel.mClassId;
                    remindEvent.mNotifyTitle = remindInfoModel.mNotifyTitle;
                    remindEvent.mNotifyContent = remindInfoModel.mNotifyBody;
                    remindEvent.mBeginTime = remindInfoModel.mNotifyTime;
                    remindEvent.mFloatText = remindInfoModel.mNotifyText;
                    remindEvent.mTarget = remindInfoModel.mNotifyTarget;
                    // The event type is fixed here, while the cancel path uses the model's own
                    // mNotifyType.
                    remindEvent.mType = "MartShow";

                    // The coupon result counts only when an activity id is present.
                    // CouponRemindCallback reports mGetCouponSuccess only when this flag is true,
                    // and otherwise reports false.
                    boolean z = !TextUtils.isEmpty(remindInfoModel.mActivityId);
                    RemindManager.addCouponTakeRemind(remindEvent, remindInfoModel.mActivityId, remindInfoModel.mCoupinType, new CouponRemindCallback(z));
                } else {
                    // Without a session no reminder request is sent; the page is redirected
                    // through the login navigator instead.
                    PageNavigator.redirectIfNotLoggedIn(activity);
                }
            }
        };

        plainCallback = new RemindRequestCallback<RemindInfoModel>() {
            @Override
            public final void onSuccess(RemindInfoModel remindInfoModel) {
                if (activity == null) {
                    return;
                }
                if (UserSessionManager.hasSession()) {
                    callback.showLoading();
                    RemindEvent remindEvent = new RemindEvent();
                    remindEvent.mIId = remindInfoModel.mIId;
                    remindEvent.mClassId = remindInfoModel.mClassId;
                    remindEvent.mNotifyTitle = remindInfoModel.mNotifyTitle;
                    remindEvent.mNotifyContent = remindInfoModel.mNotifyBody;
                    remindEvent.mBeginTime = remindInfoModel.mNotifyTime;
                    remindEvent.mFloatText = remindInfoModel.mNotifyText;
                    remindEvent.mTarget = remindInfoModel.mNotifyTarget;
                    remindEvent.mType = remindInfoModel.mNotifyType;
                    // The byte argument only selects the package-visible constructor, and its
                    // value is ignored.
                    RemindManager.deleteRemind(remindEvent, new NoCouponRemindCallback((byte) 0));
                } else {
                    PageNavigator.redirectIfNotLoggedIn(activity);
                }
            }
        };

        this.activity = detailActivity;
        this.detailModel = pdtDetailModel;
    }

    /**
     * Copies the item id and notify fields, so itemDetail and its mNotifyInfo must be non-null.
     * The coupon activity id and type are filled only when the promotion tip has a coupon model
     * that passes isVailidity(). Otherwise they stay unset, and couponCallback then ignores the
     * coupon result.
     */
    public static RemindInfoModel buildRemindInfo(ItemDetail itemDetail, PromotionTipModel promotionTipModel) {
        RemindInfoModel remindInfoModel = new RemindInfoModel();
        remindInfoModel.mIId = itemDetail.mId;
        remindInfoModel.mClassId = itemDetail.mNotifyInfo.mClassId;
        remindInfoModel.mNotifyBody = itemDetail.mNotifyInfo.mNotifyBody;
        remindInfoModel.mNotifyTarget = itemDetail.mNotifyInfo.mNotifyTarget;
        remindInfoModel.mNotifyText = itemDetail.mNotifyInfo.mNotifyText;
        remindInfoModel.mNotifyTime = itemDetail.mNotifyInfo.mNotifyTime;
        remindInfoModel.mNotifyTitle = itemDetail.mNotifyInfo.mNotifyTitle;
        remindInfoModel.mNotifyType = "hybrid";
        if (promotionTipModel != null && promotionTipModel.mCouponInfoModel != null && promotionTipModel.mCouponInfoModel.isVailidity()) {
            remindInfoModel.mActivityId = promotionTipModel.mCouponInfoModel.mActivityId;
            remindInfoModel.mCoupinType = promotionTipModel.mCouponInfoModel.mCouponType;
        }
        return remindInfoModel;
    }

    /**
     * Reports a successful add as not a removal, carrying the coupon outcome only when showCoupon
     * is true. Errors are only printed to the stack trace, and onComplete hides the loading
     * dialog.
     */
    final class CouponRemindCallback implements RemindCallback {
        private boolean showCoupon;
        private RemindController owner;

        public CouponRemindCallback(boolean showCoupon) {
            owner = RemindController.this;
            this.showCoupon = showCoupon;
        }

        @Override
        public final void onSuccess(Object obj) {
            // The result is cast to RemindResponseModel; its mGetCouponSuccess decides which
            // cart-tip variant onRemindDone shows.
            RemindResponseModel remindResponseModel = (RemindResponseModel) obj;
            if (showCoupon) {
                owner.callback.onRemindDone(false, remindResponseModel.mGetCouponSuccess);
            } else {
                owner.callback.onRemindDone(false, false);
            }
        }

        @Override
        public final void onError(Throwable th) {
            th.printStackTrace();
        }

        @Override
        public final void onComplete() {
            owner.callback.hideLoading();
        }
    }

    /**
     * Reports a successful delete as a removal with no coupon. Errors are only printed, and
     * onComplete hides the loading dialog.
     */
    final class NoCouponRemindCallback implements RemindCallback {
        private RemindController owner;

        private NoCouponRemindCallback() {
            owner = RemindController.this;
        }

        NoCouponRemindCallback(byte b) {
            this();
        }

        @Override
        public final void onSuccess(Object obj) {
            owner.callback.onRemindDone(true, false);
        }

        @Override
        public final void onError(Throwable th) {
            th.printStackTrace();
        }

        @Override
        public final void onComplete() {
            owner.callback.hideLoading();
        }
    }
}
