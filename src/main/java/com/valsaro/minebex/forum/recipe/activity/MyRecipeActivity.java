/*
 * Hosts two recipe tabs in a ViewPager with a SmartTabLayout, plus a back button and an edit
 * toggle in the action bar. Edit mode is not switched directly on click: the edit button posts a
 * RecipeFavorEvent with the opposite of the current state. This activity's own subscriber then
 * stores the event's flag and restyles the button, so every subscriber sees the same state change.
 * A tab change always posts an event that leaves edit mode. It shows the edit button only on the
 * first tab, and only while setEditButtonVisible has not hidden it.
 */
package com.valsaro.minebex.forum.recipe.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.obterel.yuerbao.forum.ForumBaseActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.recipe.event.RecipeFavorEvent;
import com.valsaro.minebex.forum.recipe.fragment.RecipeFavoriteListFragment;
import com.valsaro.minebex.forum.recipe.fragment.RecipePostListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布的美食 和 收藏的美食
 */
@PageTrack(value = "我的食谱")
@Router(bundleName = "Forum", value = {"bb/forum/my_recipe"}, login = true)
public class MyRecipeActivity extends ForumBaseActivity implements View.OnClickListener {
    private TextView editButton;
    // Mirrors the flag of the last RecipeFavorEvent received; clicks only post events and never
    // set it directly.
    private boolean editing = false;
    // Remembers the last setEditButtonVisible value, so that switching back to the first tab does
    // not show a button that was hidden.
    private boolean editVisible = true;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_my_recipe);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                onBackPressed();
            }
        });

        editButton = (TextView) findViewById(R.id.action_bar_edit);
        editButton.setOnClickListener(this);

        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter must be set before tabLayout.setViewPager, because the tab strip builds its
        // tabs from the adapter's titles.
        viewPager.setAdapter(new RecipePagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 发布列表界面没有编辑按钮
                if(position == 0 && editVisible){
                    editButton.setVisibility(View.VISIBLE);
                }else {
                    editButton.setVisibility(View.GONE);
                }
                // Any tab change ends edit mode by posting false, which also resets the button
                // text through this activity's own handler.
                EventBus.getDefault().post(new RecipeFavorEvent(false));

                Map map = new HashMap<>();
                // The selected tab's title from the adapter is what gets reported as the tab
                // value.
                map.put("tab", viewPager.getAdapter().getPageTitle(position));
                analyse("我的食谱页_分类tab", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Registration comes last, after editButton has been found, because the event handler
        // restyles that button.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Logger.log("View onClick eventinject:" + v);
        if (v.getId() == R.id.action_bar_edit) {
            if (editing) {
                analyse("我的食谱页_完成");
            } else {
                analyse("我的食谱页_编辑");
            }

            // The button is not updated here; it changes when this event comes back through
            // onEventMainThread.
            EventBus.getDefault().post(new RecipeFavorEvent(!editing));
        }
    }

    private void updateEditButton(boolean editing) {
        if (editing) {
            editButton.setText("完成");
            editButton.setTextColor(getResources().getColor(R.color.forum_bg_red_ff4965));
        } else {
            editButton.setText("编辑");
            editButton.setTextColor(getResources().getColor(R.color.text_main_33));
        }
    }

    public void setEditButtonVisible(boolean visible) {
        editVisible = visible;
        // Visibility changes at once, and the stored flag keeps later tab switches consistent with
        // it.
        editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(RecipeFavorEvent event) {
        editing = event.editing;
        updateEditButton(event.editing);
    }

    @Override
    public void onBackPressed() {
        analyse("我的食谱页_返回");
        super.onBackPressed();
    }

    static class RecipePagerAdapter extends AnalyseFragmentPagerAdapter{
        private String[] titles = new String[]{"收藏的食谱", "发布的食谱"};

        public RecipePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the favourites list and any other position gives the posted list,
            // matching the order of titles.
            return position == 0 ? RecipeFavoriteListFragment.newInstance() : RecipePostListFragment.newInstance();
        }

        @Override
        public int getCount() {
            // The tab count comes from titles, so adding a tab needs both a new title and a branch
            // in getItem.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
