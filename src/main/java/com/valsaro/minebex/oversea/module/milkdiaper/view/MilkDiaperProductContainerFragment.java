/*
 * Hosts the product pages of one top-level category: a tab strip over a pager with one
 * product-list fragment per sub-category, plus a drop-down sort menu. Arguments are read in
 * onCreateView before the views are set up, and updateArguments can later swap in new
 * sub-categories and sort options. The chosen sort lives in the sort field, which child fragments
 * read back through getSort. The selected sort and sub-category are also copied into static
 * MilkDiaperBase fields, picked by the category code. The pager's adapter reads subCatItems
 * directly, so tab count, titles and child arguments follow that list.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import com.valsaro.minebex.utils.AppUtils3;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.module.milkdiaper.data.MilkDiaperBase;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperCatItem;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperSortItem;
import com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter.MilkDiaperSortAdapter;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.PopupWindowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 1. 外层 Fragment；
 * 2. 根据 二级类目tabs 数量，初始化 对应数量的 items Fragment；
 */
public class MilkDiaperProductContainerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.psts_indicator)
    PagerSlidingTabStrip mPstsIndicator;
    @BindView(R.id.tv_sort)
    TextView mTvSort;
    @BindView(R.id.iv_sort)
    ImageView mIvSort;
    @BindView(R.id.v_window_surface)
    View mVWindowSurface;
    @BindView(R.id.view_page)
    ViewPagerAnalyzer mViewPage;

    /**
     * Starts with no items in setupViews and is filled only through updateArguments.
     */
    private MilkDiaperSortAdapter sortAdapter;
    /**
     * Top-level category code; it picks the analytics label and which static MilkDiaperBase fields
     * receive the sort and sub-category.
     */
    private String cat;
    /**
     * Computed pager height in pixels; zero means not yet measured, so the measurement runs only
     * once.
     */
    private int viewHeight;
    private CatPagerAdapter pagerAdapter;
    /**
     * Current sort method, shared with child fragments through getSort and written into each new
     * child's arguments.
     */
    private String sort;
    /**
     * One entry per tab; loadArguments never leaves it empty.
     */
    private ArrayList<MilkDiaperCatItem> subCatItems;
    /**
     * Never null after loadArguments, because createFragment reads the category from it.
     */
    private Bundle arguments;
    private String analyseTarget;

    public MilkDiaperProductContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_milk_diaper_product_container, container, false);
        ButterKnife.bind(this, mFragmentView);
        // Arguments must be loaded before setupViews, which reads cat and analyseTarget and builds
        // the adapter over subCatItems.
        loadArguments();
        setupViews();
        return mFragmentView;
    }

    private void loadArguments() {
        arguments = getArguments();
        if (Conditions.isNonNull(arguments)) {
            //子类数据
            subCatItems = arguments.getParcelableArrayList("sub_cat_items");
            // 一级类目
            cat = arguments.getString("cat");
            sort = arguments.getString("sort");
            analyseTarget = arguments.getString("analyse_target");
        } else {
            // An empty Bundle lets later getString calls on it run without a null check; they
            // return null.
            arguments = new Bundle();
        }

        // Missing or empty sub-categories fall back to a single "all" tab, so the pager always has
        // at least one page.
        if (Conditions.isEmpty(subCatItems)) {
            subCatItems = new ArrayList<>();
            subCatItems.add(new MilkDiaperCatItem("全部", "all"));
        }

    }

    // 用新的参数刷新子类目、排序菜单和 tabs
    public void updateArguments(Bundle arguments) {
        // A null bundle is ignored. Only the sub-category list and sort options are read; cat,
        // sort and analyseTarget keep the values from loadArguments.
        if (null != arguments) {
            this.arguments = arguments;
            //子类数据
            if (Conditions.isNonNull(this.arguments.getParcelableArrayList("sub_cat_items"))) {
                this.subCatItems = this.arguments.getParcelableArrayList("sub_cat_items");
            }
            //排序数据菜单变化
            ArrayList<MilkDiaperSortItem> sortItems = this.arguments.getParcelableArrayList("sort_methods");
            // Until setupViews has created sortAdapter, new sort options are dropped.
            if (Conditions.isNonNull(sortItems) && Conditions.isNonNull(sortAdapter)) {
                sortAdapter.clear();
                sortAdapter.addAll(sortItems);
                sortAdapter.notifyDataSetChanged();
            }
            // Notifying the adapter and the tab strip makes them re-read subCatItems for page
            // count and titles.
            if (Conditions.isNonNull(pagerAdapter))
                pagerAdapter.notifyDataSetChanged();
            if (Conditions.isNonNull(mPstsIndicator))
                mPstsIndicator.notifyDataSetChanged();
            if (Conditions.isNonNull(mViewPage)) {
                // 刷新埋点参数信息
                MilkDiaperActivity activity = (MilkDiaperActivity) getActivity();
                activity.setViewPagerAnalyzer(mViewPage);
            }

        }

    }

    private void setupViews() {
        mViewPage.setOffscreenPageLimit(0);
        mViewPage.setPageBelong(this);
        Map<String, String> additionMap = new HashMap<String, String>();
        // Any category other than the diaper and milk powder codes, null included, gets the third
        // label.
        if (TextUtils.equals(cat, "babythings_diaper")) {
            additionMap.put("cat", "纸尿裤");
        } else if (TextUtils.equals(cat, "milk_powder")) {
            additionMap.put("cat", "奶粉");
        } else {
            additionMap.put("cat", "辅食");
        }
        // analyseTarget is null when no arguments were given.
        additionMap.put("router", analyseTarget);

        mViewPage.setAdditionMap(additionMap);
        // The adapter reads this fragment's fields directly, so it must be built after
        // loadArguments.
        pagerAdapter = new CatPagerAdapter(getChildFragmentManager());
        mViewPage.setAdapter(pagerAdapter);
        mPstsIndicator.setViewPager(mViewPage);
        // The tab strip relays the pager's page changes, so onPageSelected here receives them.
        mPstsIndicator.setOnPageChangeListener(this);
        mPstsIndicator.setTextColor(getResources().getColor(R.color.color_3d3d3d));

        // Posted so it runs after the strip is attached, when the window's visible frame is known.
        mPstsIndicator.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (viewHeight == 0) {
                    // 获取状态栏高度
                    Rect frame = new Rect();
                    if (getActivity().getWindow() != null) {
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int titleBarHeight = DisplayUtils.dip2px(44.0F);
                        int tabItemHeight = DisplayUtils.dip2px(45.0F);
                        int screenHeight = getResources().getDisplayMetrics().heightPixels;
                        // Screen height minus title bar, tab item, tab strip and status bar; for
                        // example, with a 1920-pixel screen, 132 and 135 from the two dip2px
                        // calls, a 120-pixel strip and a 72-pixel frame top, the result is 1461.
                        viewHeight = screenHeight - titleBarHeight - tabItemHeight - mPstsIndicator.getLayoutParams().height - frame.top;
                        // Pager and overlay get the same height, so the overlay covers the list
                        // area.
                        mViewPage.getLayoutParams().height = viewHeight;
                        mVWindowSurface.getLayoutParams().height = viewHeight;
                    }
                }
            }
        });

        // Rotates the sort arrow about its center; fill-after holds it at -180 degrees until the
        // reverse animation runs.
        final RotateAnimation showRotateAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showRotateAnim.setFillAfter(true);
        showRotateAnim.setDuration(500);
        final RotateAnimation hideRotateAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideRotateAnim.setFillAfter(true);
        hideRotateAnim.setDuration(500);

        //设置PopupWindow显示的视图
        View sortView = LayoutInflater.from(getActivity()).inflate(R.layout.oversea_layout_popup_tab, null, false);
        RecyclerView recyclerView = (RecyclerView) sortView.findViewById(R.id.choose_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        final PopupWindow popupWindow = new PopupWindow(sortView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap elsewhere dismiss the popup, which runs the dismiss
        // listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                // Every way of closing the popup ends here, undoing the three changes the sort
                // click listener makes when opening it.
                mVWindowSurface.setVisibility(View.GONE);
                mIvSort.startAnimation(hideRotateAnim);
                mTvSort.setTextColor(getResources().getColor(R.color.color_3d3d3d));
            }
        });

        // Starts without items; the sort options arrive through updateArguments.
        sortAdapter = new MilkDiaperSortAdapter(getActivity(), null);
        sortAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(View item, int position) {
                // 排序
                if (popupWindow.isShowing()) {
                    // Clicks count only while the popup is open; the popup is closed first, then
                    // the selection is marked and the sort updated.
                    popupWindow.dismiss();
                    sortAdapter.setSelectedPosition(position);
                    MilkDiaperSortItem sortItem = sortAdapter.getItem(position);
                    sort = sortItem.mMethod;
                    // Only the current page's fragment reloads with the new sort; fragments on
                    // other pages compare against getSort when they are next shown.
                    MilkDiaperProductItemsFragment itemsFragment = (MilkDiaperProductItemsFragment) mViewPage.getAdapter().instantiateItem(mViewPage, mViewPage.getCurrentItem());
                    itemsFragment.setSort(sort);

                    sortAdapter.notifyDataSetChanged();

                    // The chosen sort is also saved in the static field for this category, using
                    // the same three-way split as the analytics label.
                    if (TextUtils.equals(cat, "babythings_diaper")) {
                        MilkDiaperBase.diaperSort = sort;
                    } else if (TextUtils.equals(cat, "milk_powder")) {
                        MilkDiaperBase.milkPowderSort = sort;
                    } else {
                        MilkDiaperBase.otherSort = sort;
                    }
                }
            }
        });
        recyclerView.setAdapter(sortAdapter);
        View.OnClickListener sortClickListener = new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                ((MilkDiaperActivity) getActivity()).scrollToCategoryPanel();
                // One listener serves both the text and the arrow and toggles the popup, after the
                // activity scrolls to its category panel.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Opening shows the overlay, highlights the text and flips the arrow;
                    // onDismiss reverses all three.
                    mVWindowSurface.setVisibility(View.VISIBLE);
                    mTvSort.setTextColor(getResources().getColor(R.color.topbar_bg));
                    PopupWindowUtils.showAsDropDown(getActivity(), popupWindow, view);
                    mIvSort.startAnimation(showRotateAnim);
                }
            }
        };
        mTvSort.setOnClickListener(sortClickListener);
        mIvSort.setOnClickListener(sortClickListener);
    }

    /**
     * Read by child fragments when they load and when they become visible, to compare with their
     * own sort.
     */
    public String getSort() {
        return sort;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes subCatItems, whose size is the pager's page count; the selected value
        // goes to the static field for the current category.
        if (TextUtils.equals(cat, "babythings_diaper")) {
            MilkDiaperBase.diaperSubCat = subCatItems.get(position).mValue;
        } else if (TextUtils.equals(cat, "milk_powder")) {
            MilkDiaperBase.milkPowderSubCat = subCatItems.get(position).mValue;
        } else {
            MilkDiaperBase.otherSubCat = subCatItems.get(position).mValue;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds one MilkDiaperProductItemsFragment per entry in subCatItems, titled by the entry's
     * key.
     */
    private class CatPagerAdapter extends AnalyseFragmentPagerAdapter {

        CatPagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            // Gives zero pages for a null list, though loadArguments never leaves it null.
            return Conditions.isNonNull(subCatItems) ? subCatItems.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subCatItems.get(position).mKey;
        }

        @Override
        public Fragment getItem(int position) {
            // 优先复用 FragmentManager 中已存在的 fragment
            Fragment fn = getChildFragmentManager().findFragmentByTag(
                    AppUtils3.makeSwitcherTag(R.id.vp_container, position));
            // A fragment already held by the child FragmentManager under the tag
            // AppUtils3.makeSwitcherTag gives for vp_container and this position is reused; only
            // when none is found is a new one created.
            if (fn != null) {
                return fn;
            }
            return createFragment(position);
        }

        private Fragment createFragment(int position) {
            // The child gets its sub-category value, the category from the arguments, the sort
            // current at creation and the analytics target.
            Bundle bundle = new Bundle();
            bundle.putString("sub_cat", subCatItems.get(position).mValue);
            bundle.putString("cat", arguments.getString("cat"));
            bundle.putString("sort", sort);
            bundle.putString("analyse_target", analyseTarget);
            return Fragment.instantiate(getActivity(), MilkDiaperProductItemsFragment.class.getName(), bundle);
        }

    }
}
