/*
 * Hosts the group-buy home screen by showing FightHomeFragment through FragmentSwitcher. The
 * fragment receives the intent's extras, or an empty bundle, with an "analyse_target" route value
 * added.
 */
package com.valsaro.minebex.pintuan.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.fragment.FightHomeFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(bundleName = "Pintuan", value = {"bb/pintuan/home"})
public class FightHomeActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_home_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        // Added even when the intent carried no extras, since a fresh bundle is used in that case.
        bundle.putString("analyse_target", "bb/pintuan/home");

        FragmentSwitcher switcher = new FragmentSwitcher(this);
        switcher.showFragment(FightHomeFragment.class.getName(), bundle);
    }

    @Override
    public boolean autoTrack() {
        return true;
    }
}
