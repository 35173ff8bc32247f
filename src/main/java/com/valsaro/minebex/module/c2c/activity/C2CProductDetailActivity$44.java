/*
 * Buy button inside the SKU dialog, which picks one of three outcomes by login state and
 * skuSelected.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

class C2CProductDetailActivity$44 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$44(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MineBexApplication.getApp().isLogin()) {
            // When the user is not logged in, the SKU dialog is cancelled before LoginActivity
            // starts.
            this.activity.skuDialog.cancel();
            Intent intent = new Intent(this.activity, LoginActivity.class);
            IntentUtils.startActivity(this.activity, intent);
        } else if (this.activity.skuSelected) {
            // Cancelling comes before buyProduct. If no SKU is selected, only a toast asking the
            // user to choose a spec appears, and the dialog stays open.
            this.activity.skuDialog.cancel();
            this.activity.buyProduct();
        } else {
            ToastUtils.showToast((CharSequence) "请先选择规格");
        }
    }
}
