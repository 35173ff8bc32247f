/*
 * Opens a swipe-back screen whose whole content is a DiscoveryBuyHomeFragment. FragmentSwitcher
 * shows it, with an "analyse_target" argument equal to this screen's route.
 */
package com.valsaro.minebex.discovery.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.fragment.DiscoveryBuyHomeFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(bundleName = "Discovery", value = "bb/discovery/buy_triple")
public class DiscoveryBuyHomeActivity extends BaseSwipeBackActivity {

    private FragmentSwitcher fragmentHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 21 and above, content transitions are requested and the exit transition is
        // cleared. A window feature must be requested before super.onCreate and setContentView,
        // which is why this block comes first.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(null);
        }

        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.buy_home_activity_layout);

        fragmentHelper = new FragmentSwitcher(this);

        // 切换到首页
        Bundle args = new Bundle();
        // This is the same route string as the @Router value, so the fragment receives this
        // screen's route.
        args.putString("analyse_target", "bb/discovery/buy_triple");
        fragmentHelper.switchTab(DiscoveryBuyHomeFragment.class.getName(), args, false);
    }
}
