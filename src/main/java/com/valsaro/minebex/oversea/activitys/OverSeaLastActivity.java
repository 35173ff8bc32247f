/*
 * Hosts one OverSeaLastFragment inside a swipe-back screen. onCreate sets the shared
 * fragment-attach layout, titles the action bar from the intent's "title" extra, and then hands
 * the fragment its arguments through FragmentNavigator.
 */
package com.valsaro.minebex.oversea.activitys;

import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.oversea.fragment.OverSeaLastFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

public class OverSeaLastActivity extends BaseSwipeBackActivity {
    public OverSeaLastActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        mActionBar.setTitle(getIntent().getStringExtra("title"));
        FragmentNavigator navigator = new FragmentNavigator(this);
        // The whole extras bundle is forwarded, "title" included, so the fragment reads its
        // arguments from the bundle this activity was started with.
        navigator.showFragment(OverSeaLastFragment.class.getName(), getIntent().getExtras());
    }
}
