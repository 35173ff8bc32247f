/*
 * Runs a category screen for the oversea section: a pull-to-refresh scroll view that holds single
 * image ads, a paged grid of band ads, a tab strip of subcategories over a pager of product
 * fragments, and a sort popup. onCreate reads the "category" extra, seeds one default "全部" tab and
 * wires all views. Later data goes through applyBrandsAndProducts, which sets the title, sort
 * methods, subcategory tabs and band ads. The categories, bandAds and sortMethods lists are shared
 * in place with their adapters, so they are refilled with clear/addAll and never replaced. Sorting
 * and pull-to-refresh both act on the fragment of the current category page and call its refresh.
 */
package com.valsaro.minebex.oversea.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.android.ads.annotation.AdsField;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.fragment.OverseaThemeBandFragment;
import com.valsaro.minebex.oversea.fragment.OverseaThemeFragment;
import com.valsaro.minebex.oversea.model.CategoryModel;
import com.valsaro.minebex.oversea.model.OveaseaBrandsAndProductsModel;
import com.valsaro.minebex.oversea.model.OverseaSortMethod;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.oversea.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 海购分类页面
 */
@Router(bundleName = "Oversea", value = {"oversea_category", "oversea_theme", "bb/oversea/category"}, transfer = "data=>category")
@AdsSchema(value = 73)
@PageTrack(pageName = "全球购_细分类目页", enablePageView = true, enableSubPage = true)
public class OverseaThemeActivity extends BaseSwipeBackActivity {
    // Its refreshable view is the ViewPagerScrollView hosting the category pager; pulling it
    // refreshes the current category fragment.
    public PullToRefreshViewPagerScrollView pullRefreshScrollView;
    // Index of the last selected category tab, written in onPageSelected.
    private int currentPage;
    // The same list instance is handed to BandPagerAdapter, so applyBrandsAndProducts clears and
    // refills it rather than assigning a new list.
    List<Ads> bandAds = new ArrayList<>();
    // Filled from the "category" extra; it is passed to every category and band fragment and is
    // put under "cat" in the pager's analytics map on each page change.
    @AnalyseKey(key = "cat")
    @AdsField
    private String categoryName;// 请求参数，一级分类名字
    // Set to "new" in onCreate and given to each category fragment as its starting sortOrder.
    private String sortMode;// 请求参数，排序模式
    // Passed to each category fragment as its overseaId.
    private String extraFilter;// 请求参数
    // Set once, from the first data that arrives, and then kept.
    private String pageTitle;// 页面标题

    HBTopbar topBar;

    // Backs CategoryPagerAdapter; it starts with one default entry and is swapped for the
    // subcategories at most once.
    private List<CategoryModel> categories = new ArrayList<>();

    private LinearLayout singleAdsContainer;
    private CirclePageIndicator bandIndicator;
    ViewPager bandPager;
    private BandPagerAdapter bandAdapter;
    private FrameLayout bandContainer;
    protected PagerSlidingTabStrip tabStrip;
    private View headerLine;
    ViewPager categoryPager;
    private CategoryPagerAdapter categoryAdapter;
    LinearLayout scrollContainer;
    RelativeLayout tabContainer;
    ImageView arrowIcon;
    TextView catTextView;

    View popupView;
    ViewPagerScrollView scrollView;
    PopupWindow sortPopupWindow;
    View grayBackground;

    SortAdapter sortAdapter;
    RecyclerView sortRecyclerView;
    private RelativeLayout tabOpenLayout;
    // Final and shared with SortAdapter, so updates refill this same list.
    final List<OverseaSortMethod> sortMethods = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_category);

        // 设置入参数据
        Bundle bundle = getIntent().getExtras();
        // The extra may be of any type; concatenating with "" turns it into a String. Without the
        // extra, categoryName stays null.
        if (bundle.get("category") != null) {
            categoryName = "" + bundle.get("category");
        }
        // The default tab has an empty subcategory value, so the pager has one page before any
        // data arrives.
        sortMode = "new";
        CategoryModel defaultCate = new CategoryModel();
        defaultCate.mKey = "全部";
        defaultCate.mValue = "";
        categories.add(defaultCate);

        // 初始化页面布局
        pullRefreshScrollView = (PullToRefreshViewPagerScrollView) findViewById(R.id.pull_scroll);
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        singleAdsContainer = (LinearLayout) findViewById(R.id.ll_single_ads);
        bandContainer = (FrameLayout) findViewById(R.id.fl_band_cantainer);
        // Hidden until applyBrandsAndProducts receives band ads.
        bandContainer.setVisibility(View.GONE);
        bandPager = (ViewPager) findViewById(R.id.vp_oversea_band);
        bandIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // bandAds is still empty here, so the band adapter reports zero pages.
        bandAdapter = new BandPagerAdapter(getSupportFragmentManager(), bandAds);
        bandPager.setAdapter(bandAdapter);
        bandIndicator.setViewPager(bandPager);
        bandIndicator.setRadius(OverseaUiUtils.dpToPx(this, 4.0F));
        bandIndicator.setFillColor(getResources().getColor(R.color.base_oversea_color_70));
        bandIndicator.setPageColor(getResources().getColor(R.color.alpha_pressed));
        bandIndicator.setStrokeColor(getResources().getColor(R.color.alpha_pressed));
        bandIndicator.setStrokeWidth(0);

        scrollContainer = (LinearLayout) findViewById(R.id.ll_scroll_container);
        categoryPager = (ViewPager) findViewById(R.id.vp_oversea);
        categoryAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        ((ViewPagerAnalyzer) categoryPager).setThisViewPageAdapterBeforePageReady(true);
        categoryPager.setAdapter(categoryAdapter);
        ((ViewPagerAnalyzer) categoryPager).setPageBelong(this);
        // The scroll view is told which pager it contains.
        scrollView = (ViewPagerScrollView) (pullRefreshScrollView.getRefreshableView());
        scrollView.setViewPager((ViewPagerAnalyzer) categoryPager);

        headerLine = findViewById(R.id.v_header_line2);
        // Posted so it runs after layout, when topBar has a height. The pager and gray overlay
        // fill the screen below the top bar. Example: heightPixels 1920, top bar 144, r.top 72
        // gives 1704. grayBackground is assigned further down, but the post runs later, so it is
        // set by then.
        headerLine.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                OverseaThemeActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);// 获取屏幕的可见区域
                categoryPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().heightPixels - topBar.getHeight() - r.top));
                grayBackground.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().heightPixels - topBar.getHeight() - r.top));
            }
        });

        tabContainer = (RelativeLayout) findViewById(R.id.fl_tab_container);
        // The tab row stays hidden until at least two subcategories arrive.
        tabContainer.setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_oversea_tab);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.base_oversea_color));
        tabStrip.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tabStrip.setViewPager(categoryPager);

        arrowIcon = (ImageView) findViewById(R.id.iv_arrow_open);
        tabOpenLayout = (RelativeLayout) findViewById(R.id.rl_tab_open);
        catTextView = (TextView) findViewById(R.id.tv_cat);

        grayBackground = findViewById(R.id.v_bg_gray);
        grayBackground.setVisibility(View.GONE);
        // Tapping the overlay dismisses the popup; the dismiss listener then hides the overlay and
        // rotates the arrow back.
        grayBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortPopupWindow != null) {
                    sortPopupWindow.dismiss();
                }
            }
        });
        tabOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the tab strip, toggles the popup, logs the click, then scrolls the outer
                // view so the tab area's container sits at the top.
                tabStrip.scrollTo(0, 0);
                OverseaThemeActivity.this.toggleSortPopup(OverseaThemeActivity.this);
                analyse("排序按钮_点击");
                scrollView.smoothScrollTo(0, scrollContainer.getTop());
            }
        });

        // 设置监听
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Gets the fragment for the current page from the adapter and reloads it; the cast
                // expects every category page to be an OverseaThemeFragment.
                OverseaThemeFragment overseaThemeFragment = (OverseaThemeFragment) categoryPager.getAdapter()
                        .instantiateItem(categoryPager, categoryPager.getCurrentItem());
                overseaThemeFragment.refresh();
            }

        });
    }

    @Override
    public List<PageListener> getPageListener() {
        // Page tracking is tied to the category pager only.
        return Arrays.asList(new PageListener[]{new ViewPagerPageListener((ViewPagerAnalyzer) categoryPager)});
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    static void toggleSortPopup(final OverseaThemeActivity activity) {
        activity.arrowIcon.clearAnimation();
        // Rotates the arrow half a turn around its centre; fillAfter keeps the end angle, and
        // aminDown turns it back from -180 to 0.
        final RotateAnimation aminUp = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        aminUp.setFillAfter(true);
        aminUp.setDuration(500);
        final RotateAnimation aminDown = new RotateAnimation(-180f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        aminDown.setFillAfter(true);
        aminDown.setDuration(500);

        // Built only once; later calls reuse popupView, sortAdapter and sortRecyclerView.
        if (activity.sortPopupWindow == null) {

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            activity.popupView = layoutInflater.inflate(R.layout.oversea_layout_popup_tab, null, false);
            activity.sortAdapter = activity.new SortAdapter(activity, activity.sortMethods);
            activity.sortAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // A choice updates the highlight, logs the method name, sets that method on
                    // the current category fragment, refreshes it and closes the popup.
                    activity.sortAdapter.selectedIndex = pos;
                    activity.sortAdapter.notifyDataSetChanged();
                    activity.analyse("排序选项名称_点击_" + activity.sortMethods.get(pos).mDesc);
                    OverseaThemeFragment f = (OverseaThemeFragment) activity.categoryPager.getAdapter()
                            .instantiateItem(activity.categoryPager, activity.categoryPager.getCurrentItem());
                    f.sortOrder = activity.sortMethods.get(pos).mMethods;
                    f.refresh();
                    activity.sortPopupWindow.dismiss();
                }
            });
            activity.sortRecyclerView = (RecyclerView) activity.popupView.findViewById(R.id.choose_recyclerview);
            activity.sortRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            activity.sortRecyclerView.setAdapter(activity.sortAdapter);

            activity.sortPopupWindow = new PopupWindow(activity.popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Each row is 44dp plus a 1px divider. At density 3 that is 133px, so three methods give
        // 399px; with no methods the list height is 0. It is recomputed on each toggle because
        // sortMethods can change between calls.
        int itemHeight = OverseaUiUtils.dpToPx(AppGlobals.getApplication(), 44.0F) + 1;// 底下的分割线1px
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                itemHeight * activity.sortMethods.size());
        activity.sortRecyclerView.setLayoutParams(params);

        // Outside touches and focus let the popup close when the user taps elsewhere or presses
        // back.
        activity.sortPopupWindow.setOutsideTouchable(true);
        activity.sortPopupWindow.setFocusable(true);
        activity.sortPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
                R.color.base_act_bg));
        activity.sortPopupWindow.setAnimationStyle(R.style.WindowAnimation);
        // Runs on any dismissal (row choice, outside touch, overlay tap): restores the label
        // colour, hides the overlay and rotates the arrow back.
        activity.sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.catTextView.setTextColor(activity.getResources().getColor(R.color.text_main_66));
                activity.grayBackground.setVisibility(View.GONE);
                activity.arrowIcon.startAnimation(aminDown);
            }

        });
        // Showing: dismiss it. Hidden: rotate the arrow up, highlight the label, drop the popup
        // below the tab container and show the overlay.
        if (activity.sortPopupWindow.isShowing()) {
            activity.sortPopupWindow.dismiss();
            activity.grayBackground.setVisibility(View.GONE);
        } else {
            activity.arrowIcon.startAnimation(aminUp);
            activity.catTextView.setTextColor(activity.getResources().getColor(R.color.text_oversea_filter_bg));
            PopupWindowUtils.showAsDropDown(activity, activity.sortPopupWindow, activity.tabContainer);
            activity.grayBackground.setVisibility(View.VISIBLE);
        }
    }

    // Receives ads for position 73; a null or empty list leaves the current images in place.
    @AdsHandler(id = 73)
    public void showSingleAds(List<Ads> adses) {
        if (Conditions.isEmpty(adses)) {
            return;
        }
        // Cleared first so repeated deliveries replace the images instead of stacking them.
        singleAdsContainer.removeAllViews();
        for (final Ads ad : adses) {
            CustomImageView image = new CustomImageView(OverseaThemeActivity.this);
            int winWidth = OverseaUiUtils.getScreenWidth(OverseaThemeActivity.this);
            // Height keeps the ad's aspect ratio, with 750:300 when a size is missing. Example:
            // screen 1080, ad 750x250 gives 1080*250/750 = 360; no size gives 1080*300/750 = 432.
            // Multiplying before dividing keeps integer precision.
            int height = ad.width == 0 || ad.height == 0 ? (winWidth * 300 / 750) : (winWidth * ad.height / ad.width);
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(winWidth, height);
            // 3dp gap below each image.
            imageLp.setMargins(0, 0, 0, OverseaUiUtils.dpToPx(OverseaThemeActivity.this, 3.0F));
            image.setLayoutParams(imageLp);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(OverseaThemeActivity.this).load(ad.img).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the ad's target through AdRouter.
                    AdRouter.openAd(ad, OverseaThemeActivity.this);
                }
            });
            singleAdsContainer.addView(image);
        }
    }

    /**
     * 应用标题、排序、Tabs和广告的数据
     */
    public final void applyBrandsAndProducts(OveaseaBrandsAndProductsModel info) {
        // The title is taken only from the first response; later responses leave it.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = info.mTitle;
            if (topBar != null) {
                topBar.setTitle(pageTitle);
            }
        }

        // Only a non-empty list replaces the sort methods; otherwise the previous ones stay. The
        // popup height follows the new count on its next toggle.
        if (info.mSortMethods != null && info.mSortMethods.size() > 0) {
            sortMethods.clear();
            sortMethods.addAll(info.mSortMethods);
        }

        // Subcategories are applied once: only while categories still holds just the default entry
        // and the response has at least two.
        if (info != null && info.mSubCats != null && categories.size() == 1 && info.mSubCats.size() > 1) {
            if (info.mSubCats.size() == 1) {
                tabContainer.setVisibility(View.GONE);
            } else {
                tabContainer.setVisibility(View.VISIBLE);
            }

            // Replaced in place, then both the strip and the pager adapter are notified so tabs
            // and pages match the new list.
            categories.clear();
            categories.addAll(info.mSubCats);
            tabStrip.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();

            final OverseaThemeActivity activity = this;
            // With tabs visible, the pager also loses the 40dp tab row and 2px line. Example at
            // density 3: 1920 - 144 - 72 - 120 - 2 = 1582.
            headerLine.post(new Runnable() {
                @Override
                public void run() {
                    Rect r = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);// 获取屏幕的可见区域
                    activity.categoryPager.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels
                            - activity.topBar.getHeight() - r.top - OverseaUiUtils.dpToPx(activity, 40.0F) - 2));// tab的高度40，以及它底下的分割线2px
                }
            });
        }

        //更新轮播广告
        if (info != null && info.mOverseaCategoryAds != null && !info.mOverseaCategoryAds.isEmpty()
                && info.mOverseaCategoryAds.size() != bandAds.size()) {
            // Band ads reload only when the new list is non-empty and its size differs from the
            // current one; a list of equal size is not applied.
            bandAds.clear();
            bandAds.addAll(info.mOverseaCategoryAds);
            bandContainer.setVisibility(View.VISIBLE);
            if (bandAds != null && !bandAds.isEmpty()) {
                // useBandAds makes getItemPosition return POSITION_NONE so every page is rebuilt,
                // and makes instantiateItem push the current slice into each fragment.
                bandAdapter.useBandAds = true;
                bandAdapter.mAds = bandAds;
                bandAdapter.notifyDataSetChanged();
            }
            //最多显示两行的高度
            scrollView.post(new Runnable() {
                // Height by count: up to 4 ads use one 80dp row; 5 to 8 use two rows; more than 8
                // add 28dp for the indicator. Example: 10 ads at density 3 give 240*2 + 84 =
                // 564px.
                @Override public void run() {
                    int itemDefaultHeight =
                        OverseaUiUtils.dpToPx(OverseaThemeActivity.this, 80.0F);
                    FrameLayout.LayoutParams params = null;
                    final int line4 = 4;
                    final int line8 = 8;
                    if (bandAds.size() <= line4) {
                        params =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                itemDefaultHeight);
                    } else if (bandAds.size() > line8) {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                itemDefaultHeight * 2 + OverseaUiUtils.dpToPx(
                                    OverseaThemeActivity.this, 28.0F));
                    } else {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                itemDefaultHeight * 2);
                    }

                    bandPager.setLayoutParams(params);
                }
            });
            // Pages of 8: 10 ads give 2 pages and a 2-dot indicator; 8 or fewer give 1 page, and
            // the indicator turns INVISIBLE, which keeps its space.
            int page = (int) Math.ceil(bandAds.size() / 8f);
            if (page > 1) {
                bandIndicator.setVisibility(View.VISIBLE);
                bandIndicator.setCircleCount(page);
            } else {
                bandIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Attached through the tab strip in onCreate.
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        final public void onPageScrollStateChanged(int state) {
        }

        @Override
        final public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        final public void onPageSelected(int position) {
            // Sets the inherited useMyOwnGesture flag true only for the first tab.
            useMyOwnGesture = position == 0;
            currentPage = position;
            // A new map is built on each selection so the analyzer sees the category name under
            // "cat".
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("cat", categoryName);
            ((ViewPagerAnalyzer) categoryPager).setAdditionMap(map);
        }
    };

    // One page per entry of categories, titled by the entry's mKey.
    final class CategoryPagerAdapter extends AnalyseFragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        final public CharSequence getPageTitle(int position) {
            return categories.get(position).mKey;
        }

        @Override
        final public Fragment getItem(int position) {
            // Each new fragment gets the main category, the entry's value as subcategory, sortMode
            // and extraFilter. The popup highlight is reset to the first method, because a new
            // page starts from the default sort.
            OverseaThemeFragment f = new OverseaThemeFragment();
            CategoryModel model = categories.get(position);
            String cat = categoryName;
            String subCat = model.mValue;
            String sort = sortMode;
            String overseaId = extraFilter;
            String sourceName = model.mKey;
            f.category = cat;
            f.subCategory = subCat;
            f.sortOrder = sort;
            f.overseaId = overseaId;
            f.sourceName = sourceName;
            //reselect first sort method
            if (sortAdapter != null) {
                sortAdapter.selectedIndex = 0;
            }
            return f;
        }

        @Override
        final public int getCount() {
            return categories.size();
        }
    }

    // Splits the band ads into pages of up to 8, one OverseaThemeBandFragment per page.
    final class BandPagerAdapter extends AnalyseFragmentPagerAdapter {
        private OverseaThemeActivity activity;
        private int pageSize = 8;
        private FragmentManager fragmentManager;

        public BandPagerAdapter(FragmentManager fm, List<Ads> ads) {
            super(fm);
            this.activity = OverseaThemeActivity.this;
            this.fragmentManager = fm;
            mAds = ads;
        }

        /**
         * Whether super returns a new or an existing fragment, the current slice is written into
         * it when band ads are in use, so reused pages show the latest list.
         */
        @Override final public Object instantiateItem(ViewGroup container, int position) {
            OverseaThemeBandFragment f =
                    (OverseaThemeBandFragment) super.instantiateItem(container, position);
            if (useBandAds) {
                List<Ads> latestAds = getBandAds(position);
                if (latestAds != null && !latestAds.isEmpty()) {
                    f.ads = latestAds;
                }
            }
            return f;
        }

        boolean useBandAds;
        List<Ads> mAds;
        @Override
        final public CharSequence getPageTitle(int position) {
            return categoryName;
        }

        /**
         * Returns the slice from pos*8 up to the smaller of (pos+1)*8 and the size. Example with
         * 10 ads: page 0 gets indexes 0 to 7, page 1 gets 8 and 9; a page past the end gets an
         * empty list.
         */
        private List<Ads> getBandAds(int pos) {
            List<Ads> ads = new ArrayList<>(pageSize);
            if (mAds != null) {
                int end = (pos + 1) * pageSize;
                if (end > mAds.size()) {
                    end = mAds.size();
                }
                for (int start = 0 == pos ? 0 : (pageSize * pos); start < end; start++) {
                    ads.add(mAds.get(start));
                }
            }
            return ads;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping the
            // old ones.
            return useBandAds ? POSITION_NONE : super.getItemPosition(object);
        }

        @Override
        final public int getCount() {
            if (mAds != null) {
                // Rounds up: 9 ads give 2 pages; an empty list gives 0.
                return (int) Math.ceil(mAds.size() / (pageSize * 1f));
            }

            return 0;
        }

        @Override
        final public Fragment getItem(int position) {
            // An existing fragment is looked up under the tag built from the pager id and
            // position; only when none is found is a new one made, carrying the slice as JSON and
            // the category name.
            OverseaThemeBandFragment f =
                    (OverseaThemeBandFragment) fragmentManager.findFragmentByTag(OverseaUiUtils.makeFragmentName(
                            R.id.vp_oversea_band, position));
            if (null == f) {
                f = new OverseaThemeBandFragment();
                Bundle bundle = new Bundle();
                String ads = GsonUtils.toJson3(getBandAds(position));
                bundle.putString("theme_band_list", ads);
                bundle.putString("theme_band_cat", activity.categoryName);
                f.setArguments(bundle);
            }
            return f;
        }
    }

    // Lists the sort methods from the shared sortMethods list and marks the row at selectedIndex.
    public class SortAdapter extends BaseRecyclerViewAdapter<OverseaSortMethod> {
        private OverseaThemeActivity activity;
        public int selectedIndex = 0;

        public SortAdapter(Context context, List<OverseaSortMethod> s) {
            super(context, s);
            this.activity = OverseaThemeActivity.this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
                int viewType) {
            View layout = LayoutInflater.from(activity).inflate(
                    R.layout.oversea_item_tab, parent, false);
            return new MyViewHolder(layout);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            OverseaSortMethod data = mData.get(position);
            // The selected row shows its marker and the highlight colour; every other row hides
            // the marker and uses the normal colour.
            if (position == selectedIndex) {
                ((MyViewHolder) holder).selectedView.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).titleView.setTextColor(activity.getResources().getColor(R.color.text_oversea_filter_bg));
            } else {
                ((MyViewHolder) holder).selectedView.setVisibility(View.GONE);
                ((MyViewHolder) holder).titleView.setTextColor(activity.getResources().getColor(R.color.text_main_66));
            }
            ((MyViewHolder) holder).titleView.setText(data.mDesc);
        }

        @Override
        public int getItemDataCount() {
            // Row count follows the shared list, so it changes when applyBrandsAndProducts refills
            // it.
            return mData.size();
        }

        @Override
        public int getItemDataViewType(int position) {
            // All rows use a single layout, so there is one view type.
            return 0;
        }

        /**
         * Caches the title and selection marker views of a row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            View selectedView;
            private SortAdapter adapter;

            public MyViewHolder(View itemView) {
                super(itemView);
                adapter = SortAdapter.this;
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                selectedView = itemView.findViewById(R.id.v_bg_choosed);
            }
        }
    }
}
