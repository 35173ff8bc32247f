/*
 * Turns a poster item's reminder action into reminder requests. couponCallback checks login and
 * notification permission, then adds a reminder that may also claim a coupon; noCouponCallback
 * checks login only, then calls RemindManager.deleteRemind. Each copies the poster's notify fields
 * into a RemindEvent, calls onStart first, and reports through an inner listener to onResult or
 * onError. The activity is held weakly and rechecked before each use.
 */
package com.valsaro.minebex.martshow.home.reminder;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.home.model.MsHomePosterModel;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.utils.remind.tools.NotifyPermissionChecker;
import com.valsaro.minebex.tuan.tuan.view.NotifyUnableDialog;
import com.valsaro.minebex.utils.remind.tools.RemindRequestCallback;
import com.valsaro.minebex.utils.remind.tools.RemindResultCallback;

import java.lang.ref.WeakReference;

public final class PosterRemindHelper {

    public WeakReference<FragmentActivity> activityRef;
    public RemindCallback listener;

    public PosterRemindHelper(final FragmentActivity activity, RemindCallback callback) {
        activityRef = new WeakReference<FragmentActivity>(activity);
        listener = callback;
    }

    public RemindResultCallback<MsHomePosterModel> couponCallback = new RemindResultCallback<MsHomePosterModel>() {
        @Override
        public void onSuccess(MsHomePosterModel eventModel) {
            // Returns silently when the listener is null or the activity has been collected.
            if (listener == null || activityRef == null || activityRef.get() == null) {
                return;
            }
            // Without a session the user is sent to login, and there is no request and no onStart.
            if (!UserSessionManager.hasSession()) {
                PageNavigator.redirectIfNotLoggedIn(activityRef.get());
                return;
            }
            // With notifications off, only NotifyUnableDialog is shown; the delete path lacks this
            // check.
            if (!NotifyPermissionChecker.isNotificationEnabled()) {
                NotifyUnableDialog.newInstance().show(activityRef.get().getSupportFragmentManager(), NotifyUnableDialog.class.getSimpleName());
                return;
            }

            // Fired only once every guard has passed.
            listener.onStart();

            // A default title is written back into the poster model itself, so later reads see it
            // too.
            eventModel.mNotifyTitle = TextUtils.isEmpty(eventModel.mNotifyTitle) ? "您关注的秒杀商品即将开抢啦！" : eventModel.mNotifyTitle;

            RemindEvent event = new RemindEvent();
            event.mIId = eventModel.mIId;
            event.mClassId = eventModel.mNotifyClassId;
            event.mNotifyTitle = eventModel.mNotifyTitle;
            event.mNotifyContent = eventModel.mNotifyBody;
            event.mBeginTime = eventModel.mNotifyTime;
            event.mFloatText = eventModel.mNotifyText;
            event.mTarget = eventModel.mNotifyTarget;
            event.mType = "MartShow";

            String activityId = "";
            int couponType = 0;
            // A coupon counts only when the coupon info holds both an activity id and an image;
            // otherwise the request carries an empty id and type 0.
            boolean hasCoupon = eventModel.mCouponInfo != null && !TextUtils.isEmpty(eventModel.mCouponInfo.activityId) && !TextUtils.isEmpty(eventModel.mCouponInfo.couponImg);
            if (hasCoupon) {
                activityId = eventModel.mCouponInfo.activityId;
                couponType = eventModel.mCouponInfo.couponType;
            }
            RemindManager.addCouponTakeRemind(event, activityId, couponType, new CouponListener(hasCoupon));
        }
    };

    public RemindRequestCallback<MsHomePosterModel> noCouponCallback = new RemindRequestCallback<MsHomePosterModel>() {
        @Override
        public void onSuccess(MsHomePosterModel eventModel) {
            if (listener == null || activityRef == null || activityRef.get() == null) {
                return;
            }
            if (!UserSessionManager.hasSession()) {
                PageNavigator.redirectIfNotLoggedIn(activityRef.get());
                return;
            }
            listener.onStart();

            RemindEvent event = new RemindEvent();
            event.mIId = eventModel.mIId;
            event.mClassId = eventModel.mNotifyClassId;
            event.mNotifyTitle = eventModel.mNotifyTitle;
            event.mNotifyContent = eventModel.mNotifyBody;
            event.mBeginTime = eventModel.mNotifyTime;
            event.mFloatText = eventModel.mNotifyText;
            event.mTarget = eventModel.mNotifyTarget;
            event.mType = "MartShow";

            // Skips the notification check and the default title that the add path applies.
            RemindManager.deleteRemind(event, new NoCouponListener());
        }
    };

    /**
     * Reads helper.listener at call time, so a replaced listener gets the result.
     */
    final class CouponListener implements com.valsaro.minebex.utils.remind.RemindCallback {
        private PosterRemindHelper helper = PosterRemindHelper.this;
        private boolean hasCoupon;

        public CouponListener(boolean hasCoupon) {
            super();
            this.hasCoupon = hasCoupon;
        }

        @Override
        public void onSuccess(Object successModel) {
            // Casts without checking; reports isRemind as false, and coupon success only when
            // hasCoupon is set, else false.
            RemindResponseModel responseModel = (RemindResponseModel) successModel;
            if (helper.listener != null) {
                if (hasCoupon) {
                    helper.listener.onResult(false, responseModel.mGetCouponSuccess);
                } else {
                    helper.listener.onResult(false, false);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // Only prints the trace; the listener hears nothing here.
            t.printStackTrace();
        }

        /**
         * Forwards to the listener's onError every time it runs, provided a listener is set.
         */
        @Override
        public void onComplete() {
            if (helper.listener == null) {
                return;
            }
            helper.listener.onError();
        }
    }

    final class NoCouponListener implements com.valsaro.minebex.utils.remind.RemindCallback {
        private PosterRemindHelper helper = PosterRemindHelper.this;

        @Override
        public void onSuccess(Object successModel) {
            // Always reports isRemind as true and no coupon, unlike the add path, which reports
            // false.
            if (helper.listener != null) {
                helper.listener.onResult(true, false);
            }
        }

        @Override
        public void onError(Throwable t) {
            t.printStackTrace();
        }

        @Override
        public void onComplete() {
            if (helper.listener == null) {
                return;
            }
            helper.listener.onError();
        }
    }

    /**
     * onStart comes before a request, onResult carries the reminder flag and the coupon outcome,
     * and onError comes from the listeners' onComplete.
     */
    public interface RemindCallback {
        void onStart();

        void onResult(boolean isRemind, boolean isGetCouponSuccess);

        void onError();
    }
}
