/*
 * Hosts the cart fragment in a swipe-back activity with the cart title, and tags any launch of the
 * payment screen made from a fragment with a source marker.
 */
package com.valsaro.minebex.settlement.cart;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.settlement.pay.activity.PayActivity;
import com.valsaro.minebex.utils.FragmentNavigator;

/**
 * Registered with the router under the cart page path, with the login flag set.
 */
@Router(bundleName = "Core", value = {"bb/trade/cart_page"}, login = true)
@PageTrack
public class CartActivity extends BaseSwipeBackActivity {

    private FragmentNavigator fragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.activity_fragment_attach);
        mActionBar.setTitle(getString(AppResources.StringRes.title_activity_cart));

        fragmentHelper = new FragmentNavigator(this);
        // Fills the container with the cart fragment, created by class name without arguments.
        fragmentHelper.replaceFragment(CartFragment.class.getName(), null, false);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Intents without an explicit component give a null class name, which never matches, so
        // they pass through unchanged.
        String className = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        // 跳转到收银台，带“来源”
        if (TextUtils.equals(className, PayActivity.class.getName())) {
            // Only intents aimed at PayActivity get the H5 source appended before the normal
            // start.
            appendH5Source(intent);
        }
        super.startActivityFromFragment(fragment, intent, requestCode);
    }
}
