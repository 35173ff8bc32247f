/*
 * Shows a four-tab pager of collection lists under a top bar whose tab strip drives the pager and
 * whose two right-hand text buttons change with the current tab. onCreate builds the adapter and
 * pager, fills the tab titles, builds the top bar and then picks the starting tab from intent
 * extras. Page changes, button taps and the PullRefreshHandler callbacks all lead to
 * updateEditButtons or onClick. Both read mCurrentPosition and mIsEditing and query or drive the
 * fragment that the adapter returns for that position. The adapter's getItem reuses the fragment
 * found under its switcher tag and builds a new one only when none is found.
 */
package com.valsaro.minebex.mine.collect;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.interfaces.LoadingStateHolder;
import com.valsaro.minebex.interfaces.PullRefreshHandler;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.views.SimpleTopBar;

@PageTrack(value = "我的_我的收藏")
@Router(bundleName = "Base", login = true, value = {"bb/user/my_favor", "my_favor"})
/** 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, PullRefreshHandler,
        SimpleTopBar.TopBarListener {

    private PagerSlidingTabStrip mTab;
    private ViewPager mViewPager;
    private CollectionPagerAdapter mAdapter;

    private TextView mTvEdit;
    private TextView mTvCancel;

    // Holds four slots, and getCount returns this length, so the pager has four tabs and
    // selectInitialTab clamps indexes to 0..3.
    private String[] mTabTitles = new String[4];
    // Index of the shown page, set by selectInitialTab and onPageSelected; it picks the branch in
    // updateEditButtons and onClick.
    private int mCurrentPosition = 0;
    // Used only on tab 3: true means the button reads "编辑". It is reset to true on every page
    // change, flipped by onClick and set directly by setRefreshEnabled.
    private boolean mIsEditing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        this.setContentView(R.layout.activity_mycollection);
        mAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.vp_mine_collection);
        // Titles are filled before the pager gets the adapter and before setupTopBar binds the tab
        // strip, because the strip takes its tab labels from getPageTitle, which reads this array.
        initTabTitles();
        mViewPager.setAdapter(mAdapter);
        // Must follow the pager setup because setupTopBar binds the strip to mViewPager. Its
        // updateEditButtons call sees mCurrentPosition 0 here, since the starting tab is chosen
        // only afterwards.
        setupTopBar((SimpleTopBar) findViewById(R.id.st_top_bar));

        selectInitialTab();
    }

    // Chooses the starting tab by precedence. A "data" extra of "martshow" or "brand" wins;
    // otherwise a non-empty "favortype" is used; otherwise "type" is read as a String or else as
    // an int. For example, favortype "event" gives 1, and an int type of 7 is clamped to 3.
    private void selectInitialTab() {
        int initialIndex = 0;
        //尝试通过data获取
        String data = getIntent().getStringExtra("data");
        // Any other "data" value, including a missing one, falls through to the favortype checks.
        if ("martshow".equals(data)) {
            initialIndex = 2;
        } else if ("brand".equals(data)) {
            initialIndex = 1;
        } else {//尝试通过favortype获取
            String type = getIntent().getStringExtra("favortype");
            if (!TextUtils.isEmpty(type)) {
                if ("item".equals(type)) {
                    initialIndex = 0;
                } else if ("event".equals(type)) {
                    initialIndex = 1;
                } else if ("c2c".equals(type)) {
                    initialIndex = 2;
                } else {
                    // Any non-empty favortype outside the three known values opens the last tab.
                    initialIndex = 3;
                }
            } else {//尝试type为string和int的两种情况
                Bundle extras = getIntent().getExtras();
                // extras.get returns an Object, and instanceof is false for null, so a missing
                // "type" key also reaches the getIntExtra branch.
                if (extras != null && extras.get("type") instanceof String) {
                    String initialType = (String) extras.get("type");
                    if (!TextUtils.isEmpty(initialType)) {
                        if ("item".equals(initialType)) {
                            initialIndex = 0;
                        } else if ("event".equals(initialType)) {
                            initialIndex = 1;
                        } else if ("c2c".equals(initialType)) {
                            initialIndex = 2;
                        } else {
                            initialIndex = 3;
                        }
                    } else {
                        initialIndex = 0;
                    }
                } else {
                    // getIntExtra falls back to 0 when the key is absent, so with no usable extras
                    // the first tab opens.
                    initialIndex = getIntent().getIntExtra("type", 0);
                }
            }
        }

        // Clamps the int path, which is the only one that can leave 0..3. For example, -2 becomes
        // 0 and 9 becomes 3.
        if (initialIndex >= 4) {
            initialIndex = 3;
        }
        if (initialIndex < 0) {
            initialIndex = 0;
        }

        mCurrentPosition = initialIndex;
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    public void setupTopBar(SimpleTopBar topBar) {
        topBar.setMiddleTextViewVisible(false);
        topBar.setMiddleTuanLayoutVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setRightViewVisible(true);
        LayoutInflater layoutInflater = LayoutInflater.from(topBar.getContext());
        // Inflated with a null parent, so the layout params are set explicitly on the next lines
        // before the view goes into the bar.
        View middleView = layoutInflater.inflate(R.layout.discover_top_view, null);
        mTab = (PagerSlidingTabStrip) middleView.findViewById(R.id.discover_strip);
        middleView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.setMiddleCustomView(middleView);
        mTab.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        mTab.setTextColor(getResources().getColor(R.color.text_main_99));
        mTab.setTypeface(FontManager.getTypeface(getResources()), 0);
        mTab.setTabTextSizeSelected(16);
        mTab.setTextSize(15);

        // The strip is bound to the pager before listeners are added; page events then reach the
        // listener below through the strip.
        mTab.setViewPager(mViewPager);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // A page change resets the tab 3 label state to "编辑" before the buttons are
                // recomputed for the new page.
                mCurrentPosition = i;
                mIsEditing = true;
               updateEditButtons();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mTab.setSelectedListener(new PagerSlidingTabStrip.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.vp_mine_collection, (long) position));
            }
        });

        //indicator 高度
        mTab.setIndicatorHeight(3);

        // The id 1 given here is the one onTopBarSelected matches to go back.
        topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);

        LayoutInflater leftlayoutInflater = LayoutInflater.from(topBar.getContext());
        View rightView = leftlayoutInflater.inflate(R.layout.top_menu_collection, null);
        // mTvEdit and mTvCancel must be assigned before updateEditButtons runs, because it
        // dereferences both.
        mTvEdit = (TextView) rightView.findViewById(R.id.tv_menu_edit);
        mTvEdit.setOnClickListener(this);
        mTvCancel = (TextView) rightView.findViewById(R.id.tv_menu_cancel);
        mTvCancel.setOnClickListener(this);
        updateEditButtons();
        // Taps on the two texts in this view go to onClick through the listeners set above, not
        // through onTopBarSelected.
        topBar.addRightView(2, rightView, R.drawable.mypage_btn_pressed);
    }

    // Recomputes the visibility and labels of both buttons for mCurrentPosition from the
    // fragment's state. Tabs 0 and 1 hide both buttons when the fragment reports nothing to edit,
    // and otherwise follow its edit mode. Tab 2 always hides both. Tab 3 follows mIsEditing and
    // then the fragment's loading flag.
    public void updateEditButtons() {
        mTvCancel.setOnClickListener(this);
        if (mCurrentPosition == 0) {
            // Logged on every call while tab 0 is shown, including calls made through onRefresh
            // and during setup.
            AnalyticsUtils.onEventWithLabel("kMyCollectTopBarClicks", "商品收藏");
            // The cast relies on createFragment mapping position 0 to ProductCollectionFragment.
            // Likewise, position 1 must map to BrandCollectionFragment for the casts below and in
            // onClick.
            ProductCollectionFragment itemFragment = (ProductCollectionFragment) mAdapter.getItem(mCurrentPosition);
            // When isEditing reports false, both buttons hide and edit mode is not checked at all.
            if (!itemFragment.isEditing()) {
                mTvEdit.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
                return;
            }
            if (itemFragment.isEditMode()) {
                mTvEdit.setVisibility(View.VISIBLE);
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText("取消");
            } else {
                mTvEdit.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText("编辑");
            }
        } else if (mCurrentPosition == 1) {
            BrandCollectionFragment brandFragment = (BrandCollectionFragment) mAdapter.getItem(mCurrentPosition);
            if (brandFragment.hasCollections()) {
                if (brandFragment.isEditMode()) {
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvCancel.setText("取消");
                } else {
                    mTvEdit.setVisibility(View.GONE);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvCancel.setText("编辑");
                }
            } else {
                mTvEdit.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
            }
        } else if (mCurrentPosition == 2) {
            mTvEdit.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
        } else if (mCurrentPosition == 3) {
            // Tab 3 uses only mTvCancel; mTvEdit is kept hidden here.
            mTvEdit.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            if (mIsEditing) {
                mTvCancel.setText("编辑");
                mIsEditing = true;
            } else {
                mTvEdit.setText("完成");
                mIsEditing = false;
            }

            //刷新
            Fragment fragment = mAdapter.getItem(mCurrentPosition);
            // isLoading has the last word on tab 3. It can hide the button even after its label was
            // set above.
            if (fragment != null && fragment instanceof LoadingStateHolder) {
                if (((LoadingStateHolder) fragment).isLoading()) {
                    mTvCancel.setVisibility(View.VISIBLE);
                } else {
                    mTvCancel.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onTopBarSelected(View view) {
        // Only id 1, the back item added in setupTopBar, has an action; every other id is ignored.
        switch (view.getId()) {
            case 1:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The edit button deletes the current selection on tabs 0 and 1 and does nothing on tabs 2
        // and 3. The cancel button toggles edit mode on tabs 0, 1 and 3.
        int id = v.getId();
        if (id == R.id.tv_menu_edit) {
            if (mCurrentPosition == 0) {
                ((ProductCollectionFragment) mAdapter.getItem(mCurrentPosition)).deleteSelected();
            } else if (mCurrentPosition == 1) {
                ((BrandCollectionFragment) mAdapter.getItem(mCurrentPosition)).deleteSelected();
            }
        } else if (id == R.id.tv_menu_cancel) {
            analyse("我的收藏_编辑_点击");
            // Each tap flips the product fragment's edit mode. Leaving it shows only "编辑";
            // entering it shows "删除" next to "取消".
            if (mCurrentPosition == 0) {
                ProductCollectionFragment itemFragment = (ProductCollectionFragment) mAdapter.getItem(mCurrentPosition);
                if (itemFragment.isEditMode()) {
                    mTvEdit.setVisibility(View.GONE);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvCancel.setText("编辑");
                    itemFragment.exitEditMode();
                } else {
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvEdit.setText("删除");
                    mTvCancel.setText("取消");
                    itemFragment.enterEditMode();
                }
            } else if (mCurrentPosition == 1) {
                final BrandCollectionFragment brandFragment = (BrandCollectionFragment) mAdapter.getItem(mCurrentPosition);
                if (brandFragment.isEditMode()) {//已经在编辑模式
                    mTvEdit.setVisibility(View.GONE);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvCancel.setText("编辑");
                    // On the brand tab, going back to the "编辑" label is paired with
                    // refreshAdapter, not with a separate exit call.
                    brandFragment.refreshAdapter();
                } else {
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvEdit.setText("删除");
                    mTvCancel.setText("取消");
                    brandFragment.enterEditMode();
                }
            } else if (mCurrentPosition == 3) {
                mTvEdit.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.VISIBLE);
                // Tab 3 toggles mIsEditing and passes it to setLoading. Starting from true, one
                // tap shows "完成", stores false and calls setLoading(false); the next tap restores
                // "编辑", true and setLoading(true).
                Fragment fragment = mAdapter.getItem(mCurrentPosition);
                if (fragment != null && fragment instanceof LoadingStateHolder) {
                    if (mIsEditing) {
                        mTvCancel.setText("完成");
                        mIsEditing = false;
                        analyse("我的收藏夹页_编辑");
                    } else {
                        mTvCancel.setText("编辑");
                        mIsEditing = true;
                        analyse("我的收藏夹页_完成");
                    }
                    ((LoadingStateHolder) fragment).setLoading(mIsEditing);
                }
            }
        }
    }


    private class CollectionPagerAdapter extends AnalyseFragmentPagerAdapter {

        public CollectionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0..3 throw ArrayIndexOutOfBoundsException.
            return mTabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The tag is built from the pager id and position, so it finds the fragment the pager
            // already added for that page.
            Fragment fragment
                    = getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.vp_mine_collection, (long) position));
            if (fragment == null) {
                fragment = createFragment(position);
            }
            return fragment;
        }

        /**
         * Positions 0 to 3 map to the product, brand, shop and routed fragments, and any other
         * position gives null. The casts in updateEditButtons and onClick depend on this order.
         */
        private Fragment createFragment(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new ProductCollectionFragment();
            } else if (position == 1) {
                fragment = new BrandCollectionFragment();
            } else if (position == 2) {
                fragment = new ShopCollectionFragment();
            } else if (position == 3) {
                // The tab 3 fragment class comes from ActionRouter.resolve for a route string. It
                // is then built by class name through Fragment.instantiate with no arguments.
                Class<?> forumClass = (Class<?>) ActionRouter.resolve("beibeiaction://minebex/forum_my_favor");
                fragment = Fragment.instantiate(MyCollectionActivity.this, forumClass.getName(), null);
            } else {
                fragment = null;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTabTitles.length;
        }
    }

    // PullRefreshHandler hook that lets a fragment set the tab 3 label state directly.
    @Override
    public void setRefreshEnabled(boolean editing) {
        // Only the flag is stored here; the label changes the next time updateEditButtons runs,
        // for example through onRefresh.
        mIsEditing = editing;
    }

    // PullRefreshHandler hook that lets a fragment request a refresh, for example after its collection
    // count changes.
    @Override
    public void onRefresh() {
        // Recomputes both buttons for the current tab from the fragments' present state.
        updateEditButtons();
    }

    // The title order must match the position order used in createFragment.
    private void initTabTitles() {
        mTabTitles[0] = "商品";
        mTabTitles[1] = "品牌";
        mTabTitles[2] = "店铺";
        mTabTitles[3] = "内容";
    }

}
