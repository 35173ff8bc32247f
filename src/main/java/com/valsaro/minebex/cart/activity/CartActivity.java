/*
 * A routed screen for the cart path, opened only for logged-in users, that hosts CartFragment in a
 * generic container layout. It copies the push_iid router extra into the fragment arguments under
 * pushIId, together with the analytics target.
 */
package com.valsaro.minebex.cart.activity;

import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.StatusBarUtils2;

@Router(value = {"bb/trade/cart"}, login = true, bundleName = "Core")
public class CartActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        StatusBarUtils2.setStatusBarColor(this, 0, false);

        setContentView(R.layout.activity_fragment_attach);

        Intent intent = getIntent();
        // Stays null when the activity was started without an intent.
        String pushIid = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            pushIid = HBRouter.getString(bundle, "push_iid");
        }

        FragmentSwitcher switcher = new FragmentSwitcher(this);
        // Only these two keys reach the fragment; other incoming extras are not passed on.
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/trade/cart");
        bundle.putString("pushIId", pushIid);
        switcher.showFragment(CartFragment.class.getName(), bundle);
    }
}
