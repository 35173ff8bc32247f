/*
 * Opens the follow feed screen: it sets the follow layout, titles the top bar 关注, and shows
 * DiscoveryHomeFollowFragment through a FragmentSwitcher.
 */
package com.valsaro.minebex.discovery.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.fragment.DiscoveryHomeFollowFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(bundleName = "Discovery", value = {"bb/discovery/follow"})
public class DiscoveryFollowActivity extends BaseSwipeBackActivity {

    private FragmentSwitcher fragmentSwitcher;

    private HBTopbar topbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.discovery_follow_activity);

        topbar = (HBTopbar) findViewById(R.id.hbtopbar);
        topbar.setTitle("关注");

        fragmentSwitcher = new FragmentSwitcher(this);
        Bundle bundle = new Bundle();
        // The fragment receives this screen's router path as its analyse_target argument.
        bundle.putString("analyse_target", "bb/discovery/follow");

        fragmentSwitcher.showFragment(DiscoveryHomeFollowFragment.class.getName(), bundle);
    }
}
