/*
 * Receives the product detail response and drives how the activity builds its page. On success,
 * bindDetail runs first, then each section is bound in a fixed order, the content view is
 * initialised and the empty view is hidden. A failed response announces the moment as deleted and
 * closes the screen. A transport error turns the empty view into a retry prompt.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.event.DeleteMomentEvent;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.ProductDetail;
import com.valsaro.minebex.utils.ToastUtils;

class ProductDetailRequestListener implements ApiRequestListener<ProductDetail> {
    final C2CProductDetailActivity activity;

    ProductDetailRequestListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(ProductDetail detail) {
        handleDetail(detail);
    }

    public void onComplete() {
    }

    public void handleDetail(ProductDetail detail) {
        if (detail.mSuccess) {
            activity.bindDetail(detail);

            if (MineBexApplication.getInstance().isLogin()) {
                // For a logged-in user who has a record keyed "0" plus the moment id, an
                // ItemDetail event is posted on the EventBus.
                if (MineBexApplication.getInstance().hasRecord("0" + detail.mMomentId)) {
                    de.greenrobot.event.EventBus.getDefault().post(new ItemDetail());
                }
            }

            activity.bindHeader(detail);
            activity.bindMessage(detail);
            activity.bindPrice(detail);
            activity.bindFavUsers(detail);
            activity.showFavUsers(activity.mFavUsers);
            activity.showFavCount();
            activity.bindPictures(detail);
            activity.bindBuyButtons(detail);
            activity.bindUser(detail);
            activity.bindComments(detail);
            activity.bindShareInfo(detail);
            activity.initContentView();
            activity.emptyView.setVisibility(View.GONE);

            // For products, action 10010 is posted to mListView's message queue, so it runs after
            // the current binding pass rather than inline.
            if (detail != null && detail.isProduct()) {
                activity.mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.performAction(10010);
                    }
                });
            }
        } else {
            // A failed response shows its message, posts a DeleteMomentEvent carrying mMomentId,
            // and finishes the activity.
            ToastUtils.showToast(detail.mMessage);
            de.greenrobot.event.EventBus.getDefault().post(new DeleteMomentEvent(activity.mMomentId));
            activity.finish();
        }
    }

    public void onError(Exception e) {
        activity.emptyView.setVisibility(View.VISIBLE);
        // The retry button calls init(false) and puts the empty view back into its fetching state.
        activity.emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.init(false);
                activity.emptyView.resetAsFetching();
            }
        });
        activity.handleException(e);
    }
}
