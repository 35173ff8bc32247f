/*
 * Hosts a two-tab recipe screen, a favourites list and a posted list, with an edit/done button in
 * the custom action bar. Edit state travels only through RecipeEditEvent on the default EventBus.
 * The button click, any tab change and a long press in the list adapter all post events. This
 * activity's own subscriber is what actually flips editMode and restyles the button. The activity
 * registers with the bus at the end of onCreate and unregisters in onDestroy, so it only reacts to
 * events posted between those two points.
 */
package com.valsaro.minebex.forum.raisetool.recipe.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.bridge.activity.BridgeBaseActivity;
import com.minebex.android.bridge.analyse.BridgeBaseFragmentAdapter;
import com.minebex.android.bridge.utils.BridgeCustomFont;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.raisetool.recipe.event.RecipeEditEvent;
import com.valsaro.minebex.forum.raisetool.recipe.fragment.RecipeFavoriteListFragment;
import com.valsaro.minebex.forum.raisetool.recipe.fragment.RecipePostListFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@PageTrack(value = "我的食谱")
@Router(bundleName = "Forum", login = true, value = "bb/forum/my_recipe")
public class MyRecipeActivity extends BridgeBaseActivity implements View.OnClickListener {
    private TextView editButton;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Set only by onEventMainThread from the last RecipeEditEvent received; onClick posts its
     * negation, so a click while false requests edit mode and a click while true requests done.
     */
    private boolean editMode = false;
    /**
     * Whether the edit button may appear at all; onPageSelected checks it so returning to the
     * first tab does not re-show a button hidden through setEditButtonVisible(false).
     */
    private boolean editEnabled = true;

    public MyRecipeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.forum_activity_my_recipe);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editButton = (TextView) findViewById(R.id.action_bar_edit);
        editButton.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_viewpager);
        tabStrip.setTypeface(BridgeCustomFont.getFontTypeFace(getResources()), 0);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Adapter order fixes tab order: position 0 is the favourites list, the only tab on which
        // the edit button is shown below.
        viewPager.setAdapter(new RecipePagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // edit button only shows on the first tab
                if (position == 0 && editEnabled) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
                // Every tab change posts editing=false, so switching tabs always ends edit mode
                // and resets the button to its normal label.
                EventBus.getDefault().post(new RecipeEditEvent(false));
                Map<String,Object> eventMap=new HashMap<>();
                // The analytics tab value is the adapter's page title, so selecting position 1
                // logs the posted-recipes title.
                eventMap.put("tab",viewPager.getAdapter().getPageTitle(position));
                analyse("我的食谱页_分类tab",eventMap);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Registered last, after editButton is assigned, because onEventMainThread writes to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_edit) {
            if(editMode){
                analyse("我的食谱页_完成");
            }else {
                analyse("我的食谱页_编辑");
            }
            // editMode is not changed here; it flips when this same activity receives the event in
            // onEventMainThread, along with whatever else is subscribed.
            EventBus.getDefault().post(new RecipeEditEvent(!editMode));
        }
    }

    private void updateEditButton(boolean isEditMode) {
        if (isEditMode) {
            editButton.setText("完成");
            editButton.setTextColor(getResources().getColor(R.color.forum_bg_red_ff4965));
        } else {
            editButton.setText("编辑");
            editButton.setTextColor(getResources().getColor(R.color.text_main_33));
        }
    }

    /**
     * Stores the flag for later tab changes and applies it at once, whichever tab is currently
     * showing.
     */
    public void setEditButtonVisible(boolean visible) {
        editEnabled = visible;
        editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by EventBus on the main thread for each RecipeEditEvent, including ones posted by
     * this activity and by RecipeListAdapter's long press.
     */
    public void onEventMainThread(RecipeEditEvent event) {
        editMode = event.editing;
        updateEditButton(event.editing);
    }

    @Override
    public void onBackPressed() {
        analyse("我的食谱页_返回");
        super.onBackPressed();
    }

    static class RecipePagerAdapter extends BridgeBaseFragmentAdapter {
        /**
         * The array length sets getCount, and the titles also serve as the analytics tab values.
         */
        private String[] titles = new String[]{"收藏的食谱", "发布的食谱"};

        public RecipePagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Index 0 builds the favourites fragment and any other index the posted fragment,
            // creating a new instance each call.
            return position == 0 ? RecipeFavoriteListFragment.newInstance() : RecipePostListFragment.newInstance();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
