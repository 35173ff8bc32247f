/*
 * Shows one of two coupon screens based on the "fragment_key" extra: the user's coupon list, or
 * the use-coupon screen, which receives the order details passed in the intent. On back it hides
 * the soft keyboard when the use-coupon screen was the one shown.
 */
package com.valsaro.minebex.settlement.coupon;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.utils.FragmentNavigator;

import java.util.ArrayList;

@Router(bundleName = "Core", value = {"bb/trade/cash_coupon"}, isPublic = false, login = true)
@PageTrack
public class CouponActivity extends BaseSwipeBackActivity {

    private FragmentNavigator fragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(AppResources.LayoutRes.activity_fragment_attach);

        int fragmentKey = 1;

        if (getIntent() != null) {
            // Normalizes the key: a missing extra or any non-zero value gives 1, and only 0 gives
            // 0; e.g. 5 becomes 1.
            fragmentKey = getIntent().getIntExtra("fragment_key", 1) != 0 ? 1 : 0;
        }

        fragmentHelper = new FragmentNavigator(this);

        showFragment(fragmentKey);

    }

    @Override
    protected boolean onPreFinish() {
        if (getIntent() != null) {
            // Reads the raw extra again, and the keyboard is hidden only when it is exactly 0, the
            // same case that showed the use-coupon screen; peekDecorView can return null before
            // the window is set up, hence the check.
            int current_fg = getIntent().getIntExtra("fragment_key", 1);
            //0-选择现金券界面back时hide keyboard
            if (current_fg == 0) {
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return false;
    }

    private void showFragment(int fragmentKey) {
        // Key 1 shows the coupon list without arguments. Key 0 copies the order extras into
        // arguments for the use-coupon screen, where a missing total_fee or sku_id defaults to 0
        // and missing strings or coupon lists are passed as null.
        if (fragmentKey == 1) {
            fragmentHelper.replaceFragment(ShowCouponFragment.class.getName(), null, false);
        } else {
            Bundle args = new Bundle();
            int total_fee = getIntent().getIntExtra("total_fee", 0);
            args.putInt("total_fee", total_fee);
            int sku_id = getIntent().getIntExtra("sku_id", 0);
            args.putInt("sku_id", sku_id);
            String couponBrandIds = getIntent().getStringExtra("coupon_brand_ids");
            args.putString("coupon_brand_ids", couponBrandIds);
            String ccBrandIds = getIntent().getStringExtra("c2c_coupon_brand_ids");
            args.putString("c2c_coupon_brand_ids", ccBrandIds);
            String cartIds = getIntent().getStringExtra("cart_ids");
            args.putString("cart_ids", cartIds);
            ArrayList<Parcelable> couponInfos = getIntent().getParcelableArrayListExtra("coupons");
            args.putParcelableArrayList("coupons", couponInfos);
            fragmentHelper.replaceFragment(UseCouponFragment.class.getName(), args, false);
        }
    }

}
