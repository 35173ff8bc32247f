/*
 * Screen that hosts FamilyThemeListFragment below a top bar whose title comes from the intent's
 * "title" extra, with its own hot-list default. The intent extras, plus an analyse_target naming
 * this route, become the fragment's arguments, so type, city id and title reach the fragment from
 * the same bundle.
 */
package com.valsaro.minebex.family.theme;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(value = {"bb/family/hot_list"}, bundleName = "Family")
@PageName(name = "热玩榜", enabled = true)
public class FamilyHotListActivity extends BaseActivity {

    private String title;
    FragmentSwitcher pageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.family_activity_fragment);

        // getExtras gives null when the intent has no extras, so this screen must be opened with
        // at least one extra.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title", "热玩榜");
        HBTopbar topbar = (HBTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(title);
        topbar.setLeftVisible(false);

        // Added after the title is read, so it reaches the fragment but not the top bar.
        bundle.putString("analyse_target", "bb/family/hot_list");
        pageLoader = new FragmentSwitcher(this);
        pageLoader.showFragment(FamilyThemeListFragment.class.getName(), bundle);
    }
}
