/*
 * Shows a MartShowDisplayFragment on a swipe-back screen, titled from the launching intent's
 * "title" extra.
 */
package com.valsaro.minebex.martshow.activity;

import android.os.Bundle;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.firstpage.MartShowDisplayFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

@Deprecated
public class MartShowDisplayActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);

        mActionBar.setTitle(getIntent().getStringExtra("title"));

        // Passes the whole extras bundle, so the fragment receives every key the activity was
        // started with, including "title".
        new FragmentNavigator(this).showFragment(MartShowDisplayFragment.class.getName(),
                getIntent().getExtras());
    }
}
