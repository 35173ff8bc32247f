/*
 * Shows the shopping cart by placing CartFragment into the generic fragment layout through
 * FragmentNavigator, and adds the H5 source to any PayActivity launch the fragment starts.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valsaro.minebex.R;
import com.valsaro.minebex.settlement.cart.CartFragment;
import com.valsaro.minebex.settlement.pay.activity.PayActivity;
import com.valsaro.minebex.utils.FragmentNavigator;

public class CartActivity extends BaseActivity
{

    private FragmentNavigator fragmentLauncher;

    public CartActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment_attach);
        mActionBar.setTitle(getString(R.string.title_activity_cart));
        fragmentLauncher = new FragmentNavigator(this);
        fragmentLauncher.showFragment(CartFragment.class.getName(), null);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int i)
    {
        // Compares the explicit target's class name; getComponent() returns null for implicit
        // intents, so fragments must name their target class here.
        if (TextUtils.equals(intent.getComponent().getClassName(), PayActivity.class.getName()))
            appendH5Source(intent);
        super.startActivityFromFragment(fragment, intent, i);
    }
}
