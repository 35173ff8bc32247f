/*
 * Shows the follow-feed fragment under a "店铺动态" title. When a non-zero "seller_uid" extra is
 * present, the fragment is scoped to that seller through its arguments. If the intent has no
 * extras, finish() is called but the method still goes on, so the title and fragment are set up
 * anyway without seller arguments.
 */
package com.valsaro.minebex.discovery.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.fragment.DiscoveryHomeFollowFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(value = {"bb/discovery/shop_moment"}, bundleName = "Discovery")
public class DiscoveryShopMomentActivity extends BaseSwipeBackActivity {
    private HBTopbar topbar;
    private FragmentSwitcher switcher;
    private int sellerUid = 0;
    private boolean isShopMoment = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.discovery_follow_activity);
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
        } else {
            sellerUid = HBRouter.getInt(getIntent().getExtras(), "seller_uid", 0);
            // A seller id of 0 counts as no seller, so the feed is shown unscoped.
            if (sellerUid != 0) {
                isShopMoment = true;
            }
        }

        topbar = (HBTopbar) findViewById(R.id.hbtopbar);
        topbar.setTitle("店铺动态");

        switcher = new FragmentSwitcher(DiscoveryShopMomentActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/discovery/shop_moment");
        // seller_uid and is_shop_moment are added only for a real seller; analyse_target is always
        // sent.
        if (isShopMoment) {
            bundle.putInt("seller_uid", sellerUid);
            bundle.putBoolean("is_shop_moment", isShopMoment);
        }
        switcher.showFragment(DiscoveryHomeFollowFragment.class.getName(), bundle);
    }

}
