/*
 * Screen that shows the same FamilyThemeListFragment as the hot-list screen, differing only in
 * route, page name and default title. Intent extras are handed to the fragment as arguments after
 * an analyse_target naming this route is added, and the top bar shows the "title" extra with the
 * back control hidden.
 */
package com.valsaro.minebex.family.theme;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(value = {"bb/family/theme_list"}, bundleName = "Family")
@PageName(name = "主题页面", enabled = true)
public class FamilyThemeActivity extends BaseActivity {

    private String title;
    FragmentSwitcher pageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.family_activity_fragment);

        // The intent must carry extras; without them this bundle is null and the next line fails.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title", "儿童游乐园");
        HBTopbar topbar = (HBTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(title);
        topbar.setLeftVisible(false);

        bundle.putString("analyse_target", "bb/family/theme_list");
        pageLoader = new FragmentSwitcher(this);
        pageLoader.showFragment(FamilyThemeListFragment.class.getName(), bundle);
    }
}
