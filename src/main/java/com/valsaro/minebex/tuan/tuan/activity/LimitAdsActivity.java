/*
 * Routed screen that shows one LimitPageFragment for a category. The action bar title comes from
 * the "title" extra, defaulting to "限量秒杀", and the "category" extra is passed to the fragment as
 * "cat".
 */
package com.valsaro.minebex.tuan.tuan.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.tuan.fragment.LimitPageFragment;
import com.valsaro.minebex.utils.FragmentNavigator;

@Router(bundleName = "TuanLimit", value = {"bb/tuan/category", "tuan_cat"}, transfer = "desc=>category")
@PageTrack()
public class LimitAdsActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuan_activity_limit_ads);

        Bundle bundle = getIntent().getExtras();
        // Without any extras, neither the title nor the fragment is set up, leaving only the bare
        // layout.
        if (bundle != null) {
            String title = bundle.getString("title", "限量秒杀");
            if (mActionBar != null) {
                mActionBar.setTitle(title);
            }
            loadCategoryFragment();
        }
    }

    private void loadCategoryFragment() {
        // Reads the category straight from the intent; a missing extra passes null under "cat".
        String category = getIntent().getStringExtra("category");
        FragmentNavigator helper = new FragmentNavigator(this);
        Bundle bundle = new Bundle();
        bundle.putString("cat", category);
        helper.showFragment(LimitPageFragment.class.getName(), bundle);
    }
}
