/*
 * Hosts FamilyTopicListFragment under a topbar whose title comes from the title field, defaulting
 * to "热门专题". The activity's intent extras are passed unchanged as the fragment's arguments.
 */
package com.valsaro.minebex.family.home;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.fragment.FamilyTopicListFragment;

@PageName(value = "专题推荐列表页", hasParams = true)
@Router(bundleName = "Family", value = {"bb/family/hot_topic"})
public class FamilyHotTopicListActivity extends BaseActivity {

    // Read in onCreate; if it is still null there, the fixed default title is used.
    @AnalyseParam(name = "title")
    private String title;
    private HBTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.useToolBarHelper(false);
        setContentView(R.layout.family_activity_topic_list);
        if (title == null) {
            title = "热门专题";
        }
        topbar = (HBTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(title);
        topbar.setCustomTitleMode(false);
        showTopicFragment();
    }

    private void showTopicFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FamilyTopicListFragment fragment = new FamilyTopicListFragment();
        fragment.setArguments(getIntent().getExtras());
        // A new fragment replaces whatever is in the container, tagged with its class name.
        ft.replace(R.id.ll_topic_pdt_list, fragment, fragment.getClass().getName());
        // Allowing state loss lets the commit go through even after the activity's state is saved,
        // though the change can then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
