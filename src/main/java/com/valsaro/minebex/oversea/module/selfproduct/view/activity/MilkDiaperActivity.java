/*
 * Router-registered screen at bb/oversea/milk_diaper that hosts a SelfProductListFragment.
 * onCreate sets the layout and then has a FragmentSwitcher show the fragment with a bundle that
 * holds its tab title.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.module.selfproduct.view.fragment.SelfProductListFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

/**
 * 奶粉纸尿裤Activity
 */
@Router(bundleName = "Oversea", value = "bb/oversea/milk_diaper")
@PageTrack
public class MilkDiaperActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // The layout is set before FragmentSwitcher is created and asked to show the fragment.
        setContentView(R.layout.activity_milk_diaper);
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        Bundle bundle = new Bundle();
        // The only argument handed to the fragment is this title, under the key tabTitle.
        bundle.putString("tabTitle", "奶粉纸尿裤");
        // The fragment is named by its class name, so renaming SelfProductListFragment needs no
        // change here.
        fragmentSwitcher.showFragment(SelfProductListFragment.class.getName(), bundle);
    }
}
