/*
 * Generic container screen: it sets the action bar title from the title extra and shows the
 * fragment named by the fragment extra, passing the args bundle to it as arguments.
 */
package com.valsaro.minebex.martshow.activity;

import android.os.Bundle;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.utils.FragmentSwitcher;

public class FragmentHolderActivity extends BaseSwipeBackActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        String title = getIntent().getStringExtra("title");
        String tagFragment = getIntent().getStringExtra("fragment");
        Bundle bundle = getIntent().getBundleExtra("args");
        mActionBar.setTitle(title);
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        fragmentSwitcher.showFragment(tagFragment, bundle);
    }
}
