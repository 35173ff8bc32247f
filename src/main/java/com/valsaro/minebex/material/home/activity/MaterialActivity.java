/*
 * A login-required route host for the material page: it calls useToolBarHelper(false), inflates a
 * fragment container layout and shows MaterialFragment through FragmentSwitcher.
 */
package com.valsaro.minebex.material.home.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.material.home.fragment.MaterialFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

/**
 * 素材框外壳
 */
@Router(bundleName = "Material", value = {"bb/base/material"}, login = true)
public class MaterialActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        FragmentSwitcher mSwitcher = new FragmentSwitcher(this);
        Bundle args = new Bundle();
        // The analysis target argument repeats this activity's route path, so the fragment
        // receives the route it was opened with.
        args.putString("analyse_target", "bb/base/material");
        mSwitcher.showFragment(MaterialFragment.class.getName(), args);
    }
}
