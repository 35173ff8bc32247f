/*
 * Builds a brand sale page from data passed in the fragment arguments rather than fetched: a
 * scrolling column holding a hot-spot area, a brand header, a poster header and a category tab
 * pager. onCreateView stacks these views in that order, and onActivityCreated calls loadBrandData,
 * which reads the arguments, parses the "result_data" JSON, fills the header through bindBrandInfo
 * and hands the category list to the pager. The pager adapter creates one
 * MartShowSpecialBrandSubFragment per category, and each of these loads its own items. A countdown
 * is started from the sale end time and stopped in onDestroy.
 */
package com.valsaro.minebex.martshow.brand;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.brand.views.MartHotSpotView;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.subpage.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.minebex.views.ViewPagerScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartshowSpecialBrandFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private PullToRefreshViewPagerScrollView refreshScrollView;
    private ViewPagerScrollView scrollView;
    private LinearLayout scrollContainer;
    private PagerSlidingPictureTabStrip tabStrip;
    private BrandCategoryPagerAdapter pagerAdapter;
    private ImageView brandLogo;
    private ImageView headerImage, posterImage;
    private ImageView countryIcon;
    private TextView sourceText;
    private TextView brandName;
    private TextView saleCount;
    private LinearLayout overseaContainer;
    /**
     * Timer for the sale end; startCountdown replaces it and stopCountdown cancels it, so at most
     * one runs.
     */
    private SaleCountdown countdown;

    private LinearLayout hotSpotContainer;

    private int pageIndex = 1;
    private int pageSize = 30;
    protected String sortKey = "hot";

    /**
     * Categories shown as tabs; loadBrandData points this field at the parsed mCustomCatItems, and
     * the pager adapter reads its size and names.
     */
    public List<MartShowItem> categories = new ArrayList<>();//栏目列表

    private ImageView collectionIcon;
    private TextView collectionText;

    protected View storyContainer;
    protected TextView storyShortText, storyFullText;
    protected ImageView arrowDown, arrowUp;
    /**
     * Once the story layout check sets this it stays true, so later bindings keep the arrows and
     * the two-line clamp even for short text.
     */
    private boolean storyExpanded;

    protected int midId;

    @AnalyseParam(key = "event_id")
    protected int eventId;
    protected int catId;
    protected int brandId;
    protected int itemId;
    protected String logoUrl;
    protected String pageTitle;
    protected String brandText;
    protected String regionType;

    protected long startTime;
    protected long endTime;

    private View brandInfoContainer;

    public MartshowSpecialBrandFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_special_brand, container, false);
        // Each init call adds its view to scrollContainer in call order, so this order is the
        // on-screen order from top to bottom; initRefreshView must run first because it looks up
        // scrollContainer.
        initRefreshView(inflater);
        initHotSpotContainer(inflater);
        initBrandHeader(inflater);
        initPosterHeader(inflater);
        initTabPager(inflater);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBrandData();
    }

    private void initRefreshView(LayoutInflater inflater) {
        refreshScrollView = (PullToRefreshViewPagerScrollView) findViewById(R.id.sv_brand_fragment_special);
        scrollView = (ViewPagerScrollView) refreshScrollView.getRefreshableView();
        scrollContainer = (LinearLayout) findViewById(R.id.ll_scroll_container);

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    private void initHotSpotContainer(LayoutInflater inflater) {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(layoutParams);
        // Vertical holder that bindBrandInfo clears and refills with one view per hot zone.
        hotSpotContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hotSpotContainer.setOrientation(LinearLayout.VERTICAL);
        hotSpotContainer.setLayoutParams(lp);
        linearLayout.addView(hotSpotContainer);
        scrollContainer.addView(linearLayout);
    }

    private void initPosterHeader(LayoutInflater inflater) {
        View posterContainer = getActivity().getLayoutInflater().inflate(R.layout.martshow_layout_brand_header_only_poster, null);
        posterImage = (ImageView) posterContainer.findViewById(R.id.iv_header_union_poster);
        scrollContainer.addView(posterContainer);
    }

    private void initBrandHeader(LayoutInflater inflater) {

        View headerContainer = getActivity().getLayoutInflater().inflate(R.layout.martshow_layout_brand_header_baner, null);
        brandInfoContainer = headerContainer.findViewById(R.id.rl_container_brand_info);
        headerImage = (ImageView) headerContainer.findViewById(R.id.iv_header_image);
        brandLogo = (ImageView) headerContainer.findViewById(R.id.iv_brand_logo);
        overseaContainer = (LinearLayout) headerContainer.findViewById(R.id.ll_oversea_container);
        countryIcon = (ImageView) headerContainer.findViewById(R.id.iv_country_icon);
        sourceText = (TextView) headerContainer.findViewById(R.id.tv_from);

        brandName = (TextView) headerContainer.findViewById(R.id.tv_brand_name);
        saleCount = (TextView) headerContainer.findViewById(R.id.tv_sale_count);

        View collectView = brandInfoContainer.findViewById(R.id.ll_collection);
        collectView.setOnClickListener(this);
        collectionIcon = (ImageView) headerContainer.findViewById(R.id.iv_collection);
        collectionText = (TextView) headerContainer.findViewById(R.id.tv_collection);

        storyContainer = headerContainer.findViewById(R.id.ll_story_container);
        // Hidden until bindBrandInfo finds a non-empty brand story.
        storyContainer.setVisibility(View.GONE);
        final LinearLayout storyMin = (LinearLayout) headerContainer.findViewById(R.id.ll_story_min);
        final LinearLayout storyMax = (LinearLayout) headerContainer.findViewById(R.id.ll_story_max);
        arrowDown = (ImageView) headerContainer.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) headerContainer.findViewById(R.id.arrow_up);
        storyFullText = (TextView) headerContainer.findViewById(R.id.text_story_max);
        storyShortText = (TextView) headerContainer.findViewById(R.id.text_story_min);
        // The story starts collapsed; tapping either half swaps to the other.
        storyMin.setVisibility(View.VISIBLE);
        storyMax.setVisibility(View.GONE);
        storyMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyMin.setVisibility(View.GONE);
                storyMax.setVisibility(View.VISIBLE);
                // Only expanding is reported to analytics, with the event id and type 0.
                Map<String, Object> param = new HashMap<>();
                param.put("event_id", eventId);
                param.put("type", 0);
                analyse("品牌信息", param);
            }
        });

        storyMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyMax.setVisibility(View.GONE);
                storyMin.setVisibility(View.VISIBLE);
            }
        });

        scrollContainer.addView(headerContainer);
    }

    /**
     * 初始化分类标签栏和ViewPager
     */
    private void initTabPager(LayoutInflater inflater) {
        View tabContainer = inflater.inflate(R.layout.martshow_layout_brand_special_body, null);
        viewPager = (ViewPager) tabContainer.findViewById(R.id.vp_special_brand);
        tabStrip = (PagerSlidingPictureTabStrip) tabContainer.findViewById(R.id.psts_special_tab);

        pagerAdapter = new BrandCategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.favor_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), Typeface.NORMAL);

        tabStrip.setIndicatorSmoothOpen(true);
        tabStrip.setColorGradualOpen(true);
        tabStrip.setOverScroll(true);

        tabStrip.setOnPageChangeListener(this);
        tabStrip.setIndicatorHeight(3);

        scrollContainer.addView(tabContainer);
        // Posted so it runs after layout, when the tab strip has a height. The pager then gets the
        // screen height minus the tab strip, the top of the visible window frame and 42dp, e.g.
        // 1920 - 120 - 72 - 126 (42dp at density 3) leaves 1602 pixels.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - tabStrip.getHeight() - rect.top - UiUtils.dpToPx(MineBexApplication.getAppContext(), 42.0F)));
            }
        });
    }

    /**
     * Hides all three header forms, then shows one of them: hot zones when that list is non-empty,
     * otherwise the poster alone when mUnionType is 1, otherwise the brand info block. The first
     * two return early, so the brand story is only bound in the third form.
     */
    public void bindBrandInfo(MartItemList data) {
        hotSpotContainer.setVisibility(View.GONE);
        posterImage.setVisibility(View.GONE);
        brandInfoContainer.setVisibility(View.GONE);
        if (data.mMartshowHotSpotLists != null && !data.mMartshowHotSpotLists.isEmpty()) {
            hotSpotContainer.setVisibility(View.VISIBLE);
            hotSpotContainer.removeAllViews();
            for (int i = 0; i < data.mMartshowHotSpotLists.size(); i++) {
                MartHotZonesModel zone = data.mMartshowHotSpotLists.get(i);
                // The first zone lacking a width, a height or an image ends the loop, so that zone
                // and every zone after it are skipped.
                if (zone.mWidth == 0 || zone.mHeight == 0 || TextUtils.isEmpty(zone.mImg)) {
                    break;
                }
                MartHotSpotView hotSpotView = HotZoneViewFactory.createHotZoneView(getActivity(), hotSpotContainer, zone);
                ImageLoader.with(this).load(zone.mImg).into(hotSpotView);
            }
            return;
        }
        if (data.mUnionType == 1) {
            posterImage.setVisibility(View.VISIBLE);
            if (data.mImgHeight > 0 && data.mImgWidth > 0) {
                // Height that keeps the image's aspect ratio at full screen width, using integer
                // division: a width of 1080 and a 750x400 image give 1080*400/750 = 576. With no
                // size given, the poster stays visible but no image is loaded.
                int scaleHeight = (DisplayUtils.getScreenWidth(getContext())) * data.mImgHeight / data.mImgWidth;
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaleHeight);
                posterImage.setLayoutParams(rl);
                ImageLoader.with(this).placeholderMiddle().load(data.mMainImg).into(posterImage);
            }
            return;
        }

        brandInfoContainer.setVisibility(View.VISIBLE);
        String formatCount = null;
        // Image, region, logo, name and sale count are bound only when both image dimensions are
        // positive.
        if (data.mImgHeight > 0 && data.mImgWidth > 0) {
            int scaleHeight = (DisplayUtils.getScreenWidth(getContext())) * data.mImgHeight / data.mImgWidth;
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaleHeight);
            headerImage.setLayoutParams(rl);

            //大图
            if (!TextUtils.isEmpty(data.mMainImgNologo)) {
                ImageLoader.with(this).placeholderMiddle().load(data.mMainImgNologo).into(headerImage);
            } else {
                ImageLoader.with(this).placeholderMiddle().load(data.mMainImg).into(headerImage);
            }

            //国家
            if (TextUtils.equals("oversea", regionType)) {
                formatCount = "<font color=\"#6633dd\">" + MartshowBrandActivity.formatCount(data.mShowItemTotalSaleNum) + "</font> <font color=\"#666666\">人已购买</font>";
                overseaContainer.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(data.mCountryCircleIcon).placeholderSmall().into(countryIcon);
                sourceText.setText(data.mCountryName + "直采");
            } else {
                formatCount = "<font color=\"#ff4965\">" + MartshowBrandActivity.formatCount(data.mShowItemTotalSaleNum) + "</font> <font color=\"#666666\">人已购买</font>";
                overseaContainer.setVisibility(View.GONE);
            }

            //名称图标
            ImageLoader.with(this).load(data.mLogo).placeholderSmall().into(brandLogo);
            brandName.setText(data.mBrand);
            saleCount.setText(Html.fromHtml(formatCount));
        }
        if (!TextUtils.isEmpty(data.mBrandStory)) {
            storyContainer.setVisibility(View.VISIBLE);
            storyContainer.setBackgroundColor(getResources().getColor(R.color.white));
            storyFullText.setText(data.mBrandStory);
            storyShortText.setText(data.mBrandStory);
            // Line count is only known after layout, hence the post: text over two lines, or a
            // story expanded earlier, shows the arrows and clamps the short view to two lines;
            // otherwise the arrows stay hidden and the short view shows all of the text.
            storyShortText.post(new Runnable() {
                @Override
                public void run() {
                    if (storyShortText.getLineCount() > 2 || storyExpanded) {
                        storyExpanded = true;
                        arrowDown.setVisibility(View.VISIBLE);
                        arrowUp.setVisibility(View.VISIBLE);
                        storyShortText.setMaxLines(2);
                    } else {
                        arrowDown.setVisibility(View.GONE);
                        arrowUp.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Reads the fragment arguments, so they must be set before onActivityCreated.
     */
    protected void loadBrandData() {

        Bundle args = getArguments();
        readArguments(args);

        midId = args.getInt("mid", 0);

        Object obj = args.get("event_id");
        // A missing or non-numeric event_id shows a toast and finishes the host activity; iid is
        // read only when numeric and otherwise leaves itemId unchanged.
        if (obj != null && TextUtils.isDigitsOnly(obj.toString())) {
            eventId = UiUtils.parseIntSafe(obj.toString());
        } else {
            ToastUtils.showToast("参数异常");
            getActivity().finish();
        }

        Object obj1 = args.get("iid");
        if (obj1 != null && TextUtils.isDigitsOnly(obj1.toString())) {
            itemId = UiUtils.parseIntSafe(obj1.toString());
        }
        // The page's whole data set comes from the "result_data" JSON argument; bindBrandInfo and
        // the category list both use this one parsed object.
        MartItemList data = JsonUtils.fromJsonClass(args.getString("result_data"), MartItemList.class);
        bindBrandInfo(data);

        // Empties the previous list object, points the field at the parsed list, then tells the
        // pager and tab strip to rebuild.
        categories.clear();
        categories = data.mCustomCatItems;
        pagerAdapter.notifyDataSetChanged();
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            // Times default to 0 and texts to empty strings when missing; initData and
            // startCountdown run even without arguments.
            startTime = args.getLong("gmt_begin", 0);
            endTime = args.getLong("gmt_end", 0);
            pageTitle = args.getString("title") != null ? args.getString("title") : "";
            brandText = args.getString("brand") != null ? args.getString("brand") : "";
            logoUrl = args.getString("logo") != null ? args.getString("logo") : "";
        }
        initData();
        startCountdown();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * restart the countdown until the sale ends
     */
    private void startCountdown() {
        // Cancelling first keeps a single timer, which then runs for secondsUntil(endTime)
        // converted to milliseconds with a one-second interval, e.g. 90 seconds gives 90000 ms.
        stopCountdown();
        if (countdown == null) {
            countdown = new SaleCountdown(TimeUtils.secondsUntil(endTime) * 1000L, 1000L);
            countdown.start();
        }
    }

    /**
     * stop count down of activity time
     */
    private void stopCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class BrandCategoryPagerAdapter extends AnalyseFragmentPagerAdapter {

        public BrandCategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).mCateName;
        }

        /**
         * Called by the pager when a page needs a fragment; the new fragment receives brandId,
         * catId and eventId through setRequestParams before it is attached, so its first request
         * can carry them.
         */
        @Override
        public Fragment getItem(int position) {
            MartShowSpecialBrandSubFragment fragment = new MartShowSpecialBrandSubFragment();
            fragment.setRequestParams(brandId, catId, eventId);
            return fragment;
        }

        @Override
        public void notifyDataSetChanged() {
            // Also refreshes the tab strip, so its tabs follow changes to categories.
            super.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }

    }

    private class SaleCountdown extends IntervalCountDownTimer {

        public SaleCountdown(final long millisInFuture,
                             final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(final long millisUntilFinished) {
            // Every tick, like the finish, re-runs initData.
            initData();
        }

        @Override
        public void onFinish2() {
            initData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it does not keep ticking after the fragment is destroyed.
        stopCountdown();
    }

}
