/*
 * Menu item for deleting a product. It only toasts that the phone app cannot delete items
 * published from a computer and points to the web merchant center, then closes the menu popup.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$38 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$38(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        ToastUtils.showToast((CharSequence) "手机端暂不支持删除电脑发布的商品，如有需要请去网页端商家中心");
        activity.menuPopup.dismiss();
    }
}
