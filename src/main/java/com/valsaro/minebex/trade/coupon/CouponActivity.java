/*
 * Hosts the coupon pages in a single fragment container and picks the page from the "fragment_key"
 * intent extra. A null intent, a missing extra or any value other than 0 shows ShowCouponFragment.
 * A value of 0 shows UseCouponFragment with a copy of the intent extras. Before finishing on that
 * use page, it hides the soft keyboard.
 */
package com.valsaro.minebex.trade.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.FragmentSwitcher;

/**
 * 我的优惠券（现金券）
 */
@Router(value = "bb/trade/cash_coupon", bundleName = "Core", isPublic = false, login = true)
@PageTrack
public class CouponActivity extends BaseSwipeBackActivity {

    private FragmentSwitcher switcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);

        // 是否展示现金券列表
        boolean showCouponList = getIntent() == null || getIntent().getIntExtra("fragment_key", 1) != 0;

        // The switcher is bound to this activity and fills the container from
        // activity_fragment_attach.
        switcher = new FragmentSwitcher(this);
        if (showCouponList) {
            switcher.showFragment(ShowCouponFragment.class.getName(), null);
        } else {
            // The intent is non-null here, because a null intent selects the list branch; the
            // extras are copied into a new Bundle that becomes the fragment's arguments.
            Bundle extras = new Bundle(getIntent().getExtras());
            switcher.showFragment(UseCouponFragment.class.getName(), extras);
        }

    }

    @Override
    public boolean onPreFinish() {
        // Repeats the key test from onCreate, so the keyboard is hidden only on the use-coupon
        // page and only once the window decor view exists.
        if(getIntent() != null && getIntent().getIntExtra("fragment_key", 1) == 0) {
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return false;
    }

}
