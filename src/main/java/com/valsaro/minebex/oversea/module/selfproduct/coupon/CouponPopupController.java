/*
 * Shows a coupon dialog over a SelfProductListFragment once the coupon list has arrived and the
 * list's background image has loaded. GetCouponPresent reports the list to onCouponListLoaded,
 * which starts the image load. The success callback builds the dialog and sends message 10 through
 * a WeakHandler, and handleMessage then shows it on the fragment's activity. The fragment is held
 * only weakly, so each step first checks that it still exists.
 */
package com.valsaro.minebex.oversea.module.selfproduct.coupon;

import android.os.Message;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.module.selfproduct.view.fragment.SelfProductListFragment;
import com.valsaro.minebex.utils.WeakHandler;

import java.lang.ref.WeakReference;

/**
 * 储存页面所有Coupon依赖，初始化并展示Coupon弹窗。
 */
public final class CouponPopupController implements GetCouponPresent.CouponListListener, WeakHandler.MessageListener {
    /**
     * Built in a field initializer with this controller as its listener, so coupon list results
     * come back to onCouponListLoaded.
     */
    public GetCouponPresent couponPresenter = new GetCouponPresent(this);
    /**
     * A weak reference does not keep the fragment alive; once it is collected, both loading and
     * showing are skipped.
     */
    private WeakReference<SelfProductListFragment> fragmentRef;
    WeakHandler messageHandler;
    CouponDialog couponDialog;

    public CouponPopupController(SelfProductListFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
        messageHandler = new WeakHandler(this);
    }

    @Override
    public void onCouponListLoaded(final GetCouponPresent.GetCouponListRequest.CouponListModel model) {
        if (fragmentRef != null && fragmentRef.get() != null) {
            ImageRequest request = ImageLoader.with(fragmentRef.get())
                    .load(model.mBackgroundImg);
            request.loadListener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View v) { }

                @Override
                public void onLoadFailed(View v, String failedUrl, String reason) { }

                @Override
                public void onLoadSuccessed(View v, String loadedImageUrl, Object loadedImageObject) {
                    // Only the first successful image load builds the dialog, so later loads reuse
                    // it with the first model.
                    if (couponDialog == null) {
                        couponDialog = CouponDialog.newInstance(model);
                    }
                    // Sent only after couponDialog has been assigned, so handleMessage never sees
                    // a null dialog.
                    messageHandler.sendEmptyMessage(10);
                }
            };
            request.start();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // The fragment can be collected between the image load and this message.
                if (fragmentRef.get() == null) {
                    return;
                }
                couponDialog.show(fragmentRef.get().getActivity().getSupportFragmentManager(), CouponDialog.class.getName());
                break;
            default:
                break;
        }
    }
}
