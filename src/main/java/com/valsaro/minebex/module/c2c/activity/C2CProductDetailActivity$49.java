/*
 * Handler for the activity's UI steps, switching on msg.what. Code 1000 plays hide_go_to_cart on
 * cartAnimView, and code 1001 turns addCartButton back into an enabled add-to-cart button whose
 * click retries. Code 1003 resends the pending request or reloads the product detail. Any other
 * what value is ignored.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that constructs it, so
 * handleMessage runs on that thread.
 */
class C2CProductDetailActivity$49 extends Handler {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$49(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            Animation goToCartAnim = AnimationUtils.loadAnimation(this.activity, R.anim.hide_go_to_cart);
            goToCartAnim.setAnimationListener(new C2CProductDetailActivity$49$1(this));
            this.activity.cartAnimView.startAnimation(goToCartAnim);
        } else if (msg.what == 1001) {
            // The button gets its background, text and a new click listener here, so whatever an
            // earlier state had set is replaced.
            this.activity.addCartButton.setEnabled(true);
            this.activity.addCartButton.setBackgroundResource(R.drawable.btn_add_cart_selector);
            this.activity.addCartButton.setText(R.string.title_add_cart);
            this.activity.addCartButton.setOnClickListener(new C2CProductDetailActivity$49$2(this));
        } else if (msg.what == 1003) {
            // pendingRequest is sent again as the same object, so its retry time and
            // pendingListener are set again and isFinished is cleared first. With no pending
            // request, loadProductDetail runs instead.
            if (this.activity.pendingRequest != null) {
                this.activity.pendingRequest.setRetryTime(MineBexApplication.b().u());
                this.activity.pendingRequest.setRequestListener(this.activity.pendingListener);
                this.activity.pendingRequest.isFinished = false;
                this.activity.sendRequest(this.activity.pendingRequest);
            } else {
                this.activity.loadProductDetail();
            }
        }
    }
}
