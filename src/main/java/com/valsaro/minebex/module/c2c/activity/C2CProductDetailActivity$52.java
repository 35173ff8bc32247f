/*
 * Runnable that shows the second product detail guide. It places guideImage just above bottomBar,
 * records in prefs that this guide was shown, and opens guidePopup at the bottom of rootView.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.widget.FrameLayout;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;

class C2CProductDetailActivity$52 implements Runnable {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$52(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] bottomLocation = new int[2];
        // getLocationInWindow and getHeight give zeros before bottomBar is laid out, so this must
        // run after layout.
        this.activity.bottomBar.getLocationInWindow(bottomLocation);
        int bottomHiehgt = ToastUtils.d(this.activity) - bottomLocation[1];
        // Example: if ToastUtils.d returns 1920 and the bar's top is at 1700 with height 120, then
        // bottomHiehgt is 220 and dialogMargin is 100. If dpToPx returns 30, the bottom margin
        // becomes 70.
        int dialogMargin = bottomHiehgt - this.activity.bottomBar.getHeight();
        this.activity.guideImage.setImageResource(R.drawable.img_c2c_product_detail_guide_two);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.activity.guideImage.getLayoutParams();
        // 81 is Gravity.BOTTOM (80) combined with CENTER_HORIZONTAL (1).
        params.gravity = 81;
        params.setMargins(0, 0, 0, dialogMargin - AppUtils3.dpToPx(this.activity, 10.0f));
        PrefUtils.setBoolean(this.activity, "c2c_order_detail_guide_two", true);
        // 80 is Gravity.BOTTOM.
        this.activity.guidePopup.showAtLocation(this.activity.rootView, 80, 0, 0);
    }
}
