/*
 * Click handler for the follow control. Depending on MineBexApplication.b().g(), it either sends
 * the user to LoginActivity or sends a FollowRequest whose response C2CProductDetailActivity$32$1
 * handles.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

class C2CProductDetailActivity$32 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$32(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When g() returns false, a toast asks the user to log in first and LoginActivity starts.
        // No request is sent.
        if (!MineBexApplication.b().g()) {
            ToastUtils.showToast((CharSequence) "请先登录");
            Intent intent = new Intent(this.activity, LoginActivity.class);
            IntentUtils.startActivity(this.activity, intent);
        } else if (this.activity.followed) {
            // This line is reached only while followed is true, so setType receives 0. When
            // followed is false, the click has no effect.
            FollowRequest request = new FollowRequest().setFollowingUid(this.activity.productInfo.mUid).setType(this.activity.followed ? 0 : 1);
            request.setRequestListener(new C2CProductDetailActivity$32$1(this));
            this.activity.sendRequest(request);
        }
    }
}
