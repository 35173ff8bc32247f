/*
 * Hosts OverSeaLastFragment in a plain container screen. The action bar title comes from the
 * "title" extra, and the fragment receives all of the intent's extras unchanged as its arguments.
 */
package com.valsaro.minebex.module.oversea.activitys;

import android.os.Bundle;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.module.oversea.fragment.OverSeaLastFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

public class OverSeaLastActivity extends BaseActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        mActionBar.setTitle(getIntent().getStringExtra("title"));
        FragmentNavigator launcher = new FragmentNavigator(this);
        String fragmentName = OverSeaLastFragment.class.getName();
        launcher.showFragment(fragmentName, getIntent().getExtras());
    }
}
