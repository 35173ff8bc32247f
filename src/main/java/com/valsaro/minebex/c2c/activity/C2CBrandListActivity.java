/*
 * Shows the brand list for a single user. onCreate reads the uid extra from the launching intent,
 * and initFragment passes it to a C2CBrandListFragment through its arguments bundle.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.fragment.C2CBrandListFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

@Router(bundleName = "C2C", value = "bb/c2c/brand_list")
@PageTrack(name = "TA的品牌")
public class C2CBrandListActivity extends BaseSwipeBackActivity {

    private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_brand_list);
        // If the launching intent has no uid extra, this value is null and is passed on unchanged.
        userId = getIntent().getStringExtra("uid");
        initFragment();
	}

    private void initFragment() {
        mActionBar.setTitle("TA的品牌");
        FragmentNavigator navigator = new FragmentNavigator(this);
        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        // The fragment is added under the tag c2c_brand_list with the bundle carrying the uid.
        navigator.replaceFragmentWithStats("c2c_brand_list", C2CBrandListFragment.class.getName(), bundle);
    }

}
