/*
 * Hosts a three-tab favourites screen (products, stores, content) in a view pager, with an
 * edit/finish button pair in the top bar that switches the current tab in and out of edit mode.
 * The pager adapter creates or reuses each tab's fragment; the product and store tabs are driven
 * through EditableCollection and the content tab through LoadingStateHolder. updateEditButtons
 * brings the top bar in line with the current tab when a page is selected, when a CollectEvent
 * arrives over EventBus and when onRefresh runs. For the first two tabs it does this by simulating
 * clicks, so onClick both swaps the buttons and notifies the fragment.
 */
package com.valsaro.minebex.martshow.collectex;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.interfaces.LoadingStateHolder;
import com.valsaro.minebex.interfaces.PullRefreshHandler;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.ClickEventTracker;
import com.valsaro.minebex.martshow.collectex.product.ProductCollectFragment;
import com.valsaro.minebex.martshow.collectex.store.StoreCollectFragment;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;
import com.valsaro.minebex.views.tabstrip.tab.BaseCell;
import com.valsaro.minebex.views.tabstrip.viewpager.TabStripViewPagerHelper;
import com.valsaro.minebex.views.tabstrip.transition.TabTransitionBuilder;

import de.greenrobot.event.EventBus;

@Router(bundleName = "MartShow", value = {"bb/user/my_favor", "my_favor"}, login = true)
@PageTrack("我的_我的收藏")
public class CollectActivity extends BaseSwipeBackActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PullRefreshHandler {

    // Contract for the product and store tabs. The activity calls onEditStarted and onEditFinished
    // from the top bar, and reads isEditing and hasItems to choose the visible button and whether
    // the edit area shows.
    public interface EditableCollection {
        void onEditStarted();

        void onEditFinished();

        boolean isEditing();

        boolean hasItems();
    }

    private int currentPage = 0; // 记录当前tab位置

    private TextView editButton;
    private TextView finishButton;
    private RelativeLayout editArea;

    private CollectPagerAdapter pagerAdapter;
    // Read only for the content tab: true shows the edit button, false shows the finish button. It
    // is reset to true on every page change and is also set by setRefreshEnabled.
    private boolean editMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.collecy_activity_mycollection_ex);

        HBScrollSlidingTabStrip tabIndicator = (HBScrollSlidingTabStrip) findViewById(R.id.collect_tab_indicator);
        BaseCell baseCell = new BaseCell(CollectActivity.this, 3, R.drawable.martshow_striptab_bg_left, R.drawable.martshow_striptab_bg_mid, R.drawable.martshow_striptab_bg_right) {
            @Override
            public final int adjustStart(int value) {
                return value;
            }
            @Override
            public final int adjustEnd(int value) {
                return value;
            }
        };
        tabIndicator.setScrollBar(baseCell);
        tabIndicator.setOnTransitionListener(new TabTransitionBuilder().setColor(Color.WHITE, 0xFF333333));
        HBTopbar topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        topbar.findViewById(R.id.fl_back).setOnClickListener(this);
        editArea = (RelativeLayout) topbar.findViewById(R.id.rl_edit_area);
        editButton = (TextView) topbar.findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        finishButton = (TextView) topbar.findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(this);

        pagerAdapter = new CollectPagerAdapter(CollectActivity.this, getSupportFragmentManager());
        ViewPagerAnalyzer pager = (ViewPagerAnalyzer) findViewById(R.id.vp_collect);
        pager.setOnPageChangeListener(this);

        TabStripViewPagerHelper helper = new TabStripViewPagerHelper(tabIndicator, pager);
        // These setters are static, so they act on the helper class rather than on this helper
        // instance.
        TabStripViewPagerHelper.setLeftBackground(R.drawable.martshow_striptab_tab_left_bg);
        TabStripViewPagerHelper.setCenterBackground(R.drawable.martshow_striptab_tab_bg);
        TabStripViewPagerHelper.setRightBackground(R.drawable.martshow_striptab_tab_right_bg);

        helper.setAdapter(pagerAdapter);
        helper.selectPage(0, true);
        // Registered last, once pagerAdapter and editArea exist, because the event handler calls
        // updateEditButtons, which uses both.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 恢复状态出错时忽略异常
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        currentPage = position;
        // Any page change drops the content tab back to the edit-button state before the bar is
        // synced for the new position.
        editMode = true;
        updateEditButtons();
        if (position == 0) {
            ClickEventTracker.trackClick("收藏夹_顶部_商品tab", "bb/user/my_favor");
        } else if (position == 1) {
            ClickEventTracker.trackClick("收藏夹_顶部_店铺tab", "bb/user/my_favor");
        } else if (position == 2) {
            ClickEventTracker.trackClick("收藏夹_顶部_内容tab", "bb/user/my_favor");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_back) {
            PageNavigator.finishActivityRightOut(this);
        } else if (id == R.id.tv_edit) {
            editButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            if (currentPage == 0) {
                ClickEventTracker.trackClick("收藏夹_商品_管理", "bb/user/my_favor");
                ((EditableCollection)pagerAdapter.createFragment(currentPage)).onEditStarted();
            } else if (currentPage == 1) {
                ClickEventTracker.trackClick("收藏夹_店铺_管理", "bb/user/my_favor");
                ((EditableCollection)pagerAdapter.createFragment(currentPage)).onEditStarted();
            } else if (currentPage == 2) {
                Fragment fragment = pagerAdapter.createFragment(currentPage);
                if (fragment instanceof LoadingStateHolder) {
                    editMode = false;
                    ((LoadingStateHolder) fragment).setLoading(false);
                }
            }
        } else if (id == R.id.tv_finish) {
            finishButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            if (currentPage == 0 || currentPage == 1) {
                ((EditableCollection) pagerAdapter.createFragment(currentPage)).onEditFinished();
            } else if (currentPage == 2) {
                Fragment fragment = pagerAdapter.createFragment(currentPage);
                if (fragment instanceof LoadingStateHolder) {
                    editMode = true;
                    ((LoadingStateHolder) fragment).setLoading(true);
                }
            }
        }
    }

    // For products and stores with items, the edit area is shown and the matching button is
    // clicked, which runs onClick. For example, if isEditing() is true, tv_edit is clicked, so the
    // finish button appears, onEditStarted is called again and a manage click is tracked. With no
    // items, finish is clicked before the area is hidden, so the tab leaves edit mode.
    private void updateEditButtons() {
        if (currentPage == 0 || currentPage == 1) {
            Fragment fragment = pagerAdapter.createFragment(currentPage);
            if (fragment != null && fragment instanceof EditableCollection) {
                EditableCollection collection = (EditableCollection) fragment;
                if (collection.hasItems()) {
                    editArea.setVisibility(View.VISIBLE);
                    if (collection.isEditing()) {
                        editButton.performClick();
                    } else {
                        finishButton.performClick();
                    }
                } else {
                    finishButton.performClick();
                    editArea.setVisibility(View.GONE);
                }
            }
        } else if (currentPage == 2) {
            // The content tab's edit area shows only while its fragment reports isLoading().
            // editMode then sets button visibility directly, without clicks.
            Fragment fragment = pagerAdapter.createFragment(currentPage);
            if (fragment != null && fragment instanceof LoadingStateHolder && ((LoadingStateHolder) fragment).isLoading()) {
                editArea.setVisibility(View.VISIBLE);
                if (editMode) {
                    finishButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                }
            } else {
                editArea.setVisibility(View.GONE);
            }
        }
    }

    // Supplies the three tabs named in titles. The activity also uses createFragment to reach the
    // current tab's fragment, which reuses the result of getPageFragment when that is not null.
    final class CollectPagerAdapter extends TabStripViewPagerHelper.TabPagerAdapter {
        private CollectActivity activity;
        private final String[] titles = new String[] {"商品", "店铺", "内容"};

        private CollectPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
            activity = CollectActivity.this;
        }

        /**
         * Position 0 gets the launching intent's "push" extra, or an empty string when there is no
         * intent. Position 2 is instantiated by name, with no arguments, from the class
         * ActionRouter.resolve returns. Any other position yields null.
         */
        private Fragment newFragment(int position) {
            if (position == 0) {
                return ProductCollectFragment.newInstance(activity.getIntent() != null ? activity.getIntent().getStringExtra("push") : "");
            } else if (position == 1) {
                return new StoreCollectFragment();
            } else if (position == 2) {
                return Fragment.instantiate(activity, ((Class)ActionRouter.resolve("beibeiaction://minebex/forum_my_favor")).getName(), null);
            }
            return null;
        }

        @Override
        public final int getTabCount() {
            return titles.length;
        }

        @Override
        public final String[] getTitles() {
            return titles;
        }

        @Override
        public final Fragment createFragment(int position) {
            Fragment fragment = getPageFragment(position);
            if (fragment == null) {
                fragment = newFragment(position);
            }
            return fragment;
        }
    }

    // EventBus calls this on the main thread for each posted CollectEvent; a null event is
    // ignored, otherwise the top bar is synced again.
    public void onEventMainThread(CollectEvent event){
        if(event == null ){
            return;
        }
        updateEditButtons();
    }

    // Marker event with no fields, posted on EventBus so that this screen re-syncs its edit
    // controls.
    public static final class CollectEvent {

    }

    @Override
    public final void setRefreshEnabled(boolean enable) {
        editMode = enable;
    }

    @Override
    public final void onRefresh() {
        updateEditButtons();
    }
}
