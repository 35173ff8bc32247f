/*
 * Activity opened by the router path bb/beiji/asset that shows the BeiJi home fragment in its
 * content frame.
 */
package com.valsaro.minebex.beiji.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beiji.R;

@Router(bundleName = "BeiJi", value = {"bb/beiji/asset"})
@PageTrack
public class BeiJiHomeActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.beiji_home_activity);

        // A fragment restored by the fragment manager after recreation is reused, so only a fresh
        // start adds a new one; commitAllowingStateLoss does not throw if state was already saved.
        BeiJiFragmentV2 fragment = (BeiJiFragmentV2) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = BeiJiFragmentV2.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.contentFrame, fragment);
            ft.commitAllowingStateLoss();
        }
    }

}
