/*
 * Shows a shopping landing page for one product category: diapers when the "category" extra is
 * empty or "babythings_diaper", milk powder for any other value. onCreate reads the intent and
 * then builds the page: a pull-to-refresh scroll view holds the ad panels, a hot-brand grid, a
 * paged grid of other brands, a sort popup and a tab pager with one OverseaDiaperMilkFragment per
 * sub-category. onDataLoaded receives an OverseaDiaperMilkModel and fills the shared brand,
 * sub-category and sort lists in place; the adapters hold these same list objects. The methods
 * marked @AdsHandler each fill one ad panel from a list of Ads. Pull-to-refresh and the sort popup
 * both act only on the fragment currently shown in the pager.
 */
package com.valsaro.minebex.oversea.activitys;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import com.astuetz.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsField;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.adapter.BulletinPagerAdapter;
import com.valsaro.minebex.oversea.adapter.AdsBannerAdapter2;
import com.valsaro.minebex.oversea.adapter.OverseaAdsAdapter;
import com.valsaro.minebex.oversea.adapter.HotSaleBrandAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.fragment.OverseaDiaperMilkFragment;
import com.valsaro.minebex.oversea.fragment.OverseaOtherBrandFragment;
import com.valsaro.minebex.oversea.model.HotSaleBrand;
import com.valsaro.minebex.oversea.model.OverseaDiaperMilkModel;
import com.valsaro.minebex.oversea.model.OverseaOtherBrand;
import com.valsaro.minebex.oversea.model.OverseaSortMethod;
import com.valsaro.minebex.oversea.model.SubCat;
import com.valsaro.minebex.oversea.view.OverseaVerticalViewPager;
import com.valsaro.minebex.oversea.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PopupHelper;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.views.HotspotImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.valsaro.minebex.views.loopview.AdsLoopView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.AppUtils3;

@AdsSchema({169, 171, 173, 175, 177})
@PageName("全球购_奶粉纸尿裤")
public class OverseaDiaperMilkActivity extends BaseActivity {

  // Pull-to-refresh and sort selection cast this pager's current item to
  // OverseaDiaperMilkFragment, so every page must be of that type.
  private ViewPager contentPager;
  private CategoryPagerAdapter categoryAdapter;
  private ViewPagerScrollView scrollView;
  private EmptyView emptyView;
  private PullToRefreshViewPagerScrollView pullRefresh;
  private Handler handler = new Handler();
  private RelativeLayout tabContainer;
  private ImageView arrowOpen;// 排序弹窗的箭头
  private RelativeLayout tabOpenLayout;// 排序按钮
  private TextView catText;
  // Set by the first onDataLoaded call; later calls skip the list merging and only hide the empty
  // view and end the refresh.
  private boolean dataLoaded = false;
  private View bgGray;// 弹窗显示时的灰色背景
  private LinearLayout scrollContainer;
  private PopupWindow popupWindow;
  private View popupView;
  private ViewPager bandPager;
  private CirclePageIndicator circleIndicator;
  private BrandPagerAdapter bandAdapter;
  private RecyclerView chooseRecyclerView;
  private SortMenuAdapter sortAdapter;
  // Index into sortMethods of the last sort chosen; it is read as the "tab" value in analytics
  // before it is overwritten.
  private int selectedSortIndex;
  private AdsLoopView topBanner;
  private LinearLayout bulletinsPanel;
  private BulletinPagerAdapter bulletinAdapter;
  private OverseaVerticalViewPager bulletinsPager;
  protected PagerSlidingTabStrip tabStrip;
  private LinearLayout couponsPanel;
  private RecyclerView singleAdsPanel;
  private RecyclerView doubleAdsPanel;
  AdsBannerAdapter2 dailyPromotionAdapter;
  OverseaAdsAdapter doubleAdsAdapter;
  private RecyclerView hotBrandRecycler;
  private HotSaleBrandAdapter hotBrandAdapter;

  // hotBrandAdapter holds this same list, so it is filled in place and then notified rather than
  // replaced.
  private List<HotSaleBrand> hotSaleBrands = new ArrayList<HotSaleBrand>();
  // BrandPagerAdapter holds this same list; its size drives the band pager height and the
  // indicator page count.
  private List<OverseaOtherBrand> otherBrands = new ArrayList<OverseaOtherBrand>();
  // Starts with a single "all" entry, so the pager has one tab before any data arrives; the whole
  // list is replaced once the model supplies sub-categories.
  private List<SubCat> subCats = new ArrayList<SubCat>();
  private View headerLine;
  private TextView catTitle;
  private FrameLayout bandContainer;

  // Final and filled in place so that the SortMenuAdapter, which is built with this list, sees the
  // model's sort methods.
  private final List<OverseaSortMethod> sortMethods = new ArrayList<OverseaSortMethod>();
  private String title;
  protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    // Previously selected page, used to report which tab was left.
    private int lastPage = 0;

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
      // The first tab sets useMyOwnGesture to true and every other tab sets it to false.
      useMyOwnGesture = position == 0 ? true : false;
      // The count is 1 when a single dragging or settling state has come since the pager was last
      // idle. A finger swipe normally reaches 2 (dragging, then settling), so the tab-click event
      // is sent only for a change that settles without dragging.
      if (scrollStateCount == 1) {
        Map<String, String> ev = new HashMap<String, String>();
        // "tab_name" is the new tab's key; "tab" is added only when the selection actually moved.
        // Example: going from page 0 to 2 sends both keys, while reselecting 2 sends only
        // "tab_name".
        ev.put("tab_name", subCats.get(position).mKey);
        if (lastPage != position) {
          ev.put("tab", subCats.get(lastPage).mKey);
        }
        // The diaper category gets its own event name; every other category is reported as milk
        // powder.
        if (TextUtils.equals(category, "babythings_diaper")) {
          analyse("今日特卖_纸尿裤页面_tab点击", ev);
        } else {
          analyse("今日特卖_奶粉页面_tab点击", ev);
        }
      }
      lastPage = position;
      if (subCats != null && subCats.get(position) != null) {
        ErrorReporter.onEvent("KGlobalFineClassifyProductTabClicks", subCats.get(position).mKey);
      }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
      // Dragging and settling each add one, and idle resets the count, so onPageSelected can tell
      // how the change began.
      if (i == ViewPager.SCROLL_STATE_DRAGGING) {
        scrollStateCount++;
      }
      if (i == ViewPager.SCROLL_STATE_SETTLING) {
        scrollStateCount++;
      }
      if (i == ViewPager.SCROLL_STATE_IDLE) {
        scrollStateCount = 0;
      }
    }
  };
  public int scrollStateCount = 0;
  // Cached in initData and used to size the coupon images.
  private int screenWidth;
  // Only onError acts, printing the stack trace; success and completion do nothing.
  public RequestListener<OverseaDiaperMilkModel> dataCallback =
      new RequestListener<OverseaDiaperMilkModel>() {

        @Override
        public void onSuccess(OverseaDiaperMilkModel result) {

        }

        @Override
        public void onError(Exception e) {
          e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
      };
  // Taken from the intent, or "babythings_diaper" by default. It selects titles, analytics names
  // and share content, and it is passed to the fragments and adapters.
  @AdsField
  private String category;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.oversea_layout_diper_milk);
    // Must run before initViews, which reads category for the hot-brand adapter and the section
    // title.
    initData();
    initViews();
  }

  // Moves the bulletin pager forward one item and schedules itself again 3000 ms later. Removing
  // pending copies first leaves at most one copy queued from here. If anything throws, the trace
  // is printed and postDelayed is not reached, so the loop stops.
  private Runnable autoScrollTask = new Runnable() {
    @Override
    public void run() {
      try {
        int current = bulletinsPager.getCurrentItem();
        current++;
        bulletinsPager.setCurrentItem(current);
        handler.removeCallbacks(this);
        handler.postDelayed(this, 3000);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  // The "all" tab is added first so the tab pager is never empty. Example: with no extras,
  // category is "babythings_diaper" and the title is 纸尿裤; with category "x" and no title extra,
  // the title is 奶粉.
  private void initData() {
    SubCat allSubCat = new SubCat();
    screenWidth = DisplayUtils.getScreenWidth(MineBexApplication.getApp());
    allSubCat.mKey = "全部";
    allSubCat.mValue = "all";
    subCats.add(allSubCat);
    category =
        TextUtils.isEmpty(getIntent().getStringExtra("category")) ? "babythings_diaper"
            : getIntent().getStringExtra("category");
    if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
      if (TextUtils.equals("babythings_diaper", category)) {
        title = "纸尿裤";
      } else {
        title = "奶粉";
      }
    } else {
      title = getIntent().getStringExtra("title");
    }
    mActionBar.setTitle(title);
  }

  // Looks up and wires every widget inside the inflated content layout, then adds that layout to
  // the scroll view at the end.
  private void initViews() {
    pullRefresh = (PullToRefreshViewPagerScrollView) findViewById(R.id.pull_scroll);
    emptyView = (EmptyView) findViewById(R.id.ev_empty);
    // Shows the loading state until onDataLoaded hides the empty view.
    emptyView.resetAsFetching();
    scrollView = (ViewPagerScrollView) pullRefresh.getRefreshableView();
    // instantiateItem returns the fragment already attached at the current position, so only the
    // visible tab reloads.
    pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        ((OverseaDiaperMilkFragment) contentPager.getAdapter().instantiateItem(contentPager,
            contentPager.getCurrentItem())).reload();
      }
    });

    View contentView =
        LayoutInflater.from(this).inflate(R.layout.oversea_layout_diaper_milk_cotent, null);
    contentPager = (ViewPager) contentView.findViewById(R.id.vp_oversea);
    categoryAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
    contentPager.setAdapter(categoryAdapter);
    ((ViewPagerAnalyzer) contentPager).setPageBelong(this);
    scrollView.setViewPager((ViewPagerAnalyzer) contentPager);

    // 按可见区域高度动态设置内容区和灰色背景的高度
    headerLine = contentView.findViewById(R.id.v_header_line2);
    // Posted so that it runs after layout, when the action bar height and the visible frame's top
    // (the status bar inset) are known. Example: 1920 px screen - 144 px bar - 72 px top = 1704
    // px.
    headerLine.post(new Runnable() {
      @Override
      public void run() {
        Rect frame = new Rect();
        OverseaDiaperMilkActivity.this.getWindow().getDecorView()
            .getWindowVisibleDisplayFrame(frame);
        contentPager.setLayoutParams(new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels
                - mActionBar.getHeight() - frame.top));
        // The gray backdrop gets the same height so it covers the content area while the sort
        // popup is open.
        bgGray.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDisplayMetrics().heightPixels - mActionBar.getHeight() - frame.top));
      }
    });

    tabContainer = (RelativeLayout) contentView.findViewById(R.id.fl_tab_container);
    tabContainer.setVisibility(View.VISIBLE);
    tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.psts_oversea_tab);
    tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red_ff4965));
    tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
    // The strip takes over the pager's page-change callbacks and forwards them to this listener.
    tabStrip.setOnPageChangeListener(pageChangeListener);
    tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), 0);
    tabStrip.setViewPager(contentPager);

    arrowOpen = (ImageView) contentView.findViewById(R.id.iv_arrow_open);
    tabOpenLayout = (RelativeLayout) contentView.findViewById(R.id.rl_tab_open);
    catText = (TextView) contentView.findViewById(R.id.tv_cat);
    bgGray = contentView.findViewById(R.id.v_bg_gray);
    // Stays hidden until the sort popup opens; the popup's dismiss listener hides it again.
    bgGray.setVisibility(View.GONE);
    bgGray.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The popup is created lazily on the first sort tap, so it can still be null here.
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      }
    });
    scrollContainer = (LinearLayout) contentView.findViewById(R.id.ll_scroll_container);
    // After toggling, the page scrolls so the tab area is at the top and the dropdown appears just
    // below the visible tabs.
    tabOpenLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleSortPopup();
        analyse("排序按钮_点击");
        scrollView.smoothScrollTo(0, scrollContainer.getTop());
      }
    });
    hotBrandRecycler = (RecyclerView) contentView.findViewById(R.id.rv_hot_brand);
    // A two-column grid with 9 dp spacing; the adapter shares hotSaleBrands and uses category.
    hotBrandRecycler.setLayoutManager(new UnLimitGridLayoutManager(mContext, 2));
    hotBrandAdapter = new HotSaleBrandAdapter(mContext, hotSaleBrands, category);
    hotBrandRecycler.addItemDecoration(new GridSpacingItemDecoration(DisplayUtils.dip2px(9.0f), true));
    hotBrandRecycler.setAdapter(hotBrandAdapter);
    catTitle = ((TextView) contentView.findViewById(R.id.tv_cat_title));
    if (TextUtils.equals(category, "babythings_diaper")) {
      catTitle.setText("热销纸尿裤品牌");
    } else {
      catTitle.setText("热销奶粉品牌");
    }

    bandContainer = (FrameLayout) contentView.findViewById(R.id.fl_band_cantainer);
    // Hidden until refreshBands runs with a non-empty brand list.
    bandContainer.setVisibility(View.GONE);
    bandPager = (ViewPager) contentView.findViewById(R.id.vp_oversea_diapermilk_band);
    circleIndicator = (CirclePageIndicator) contentView.findViewById(R.id.indicator);
    // The adapter gets otherBrands by reference; it splits the list into pages of 12.
    bandAdapter = new BrandPagerAdapter(getSupportFragmentManager(), otherBrands);
    setupBandPager();
    
    topBanner = (AdsLoopView)contentView.findViewById(R.id.adloop_act_adloopview);
    bulletinsPanel = (LinearLayout)contentView.findViewById(R.id.ll_bulletins_panel);
    bulletinsPager = (OverseaVerticalViewPager)contentView.findViewById(R.id.vp_bulletins);
    bulletinsPager.setFocusableInTouchMode(false);
    couponsPanel = (LinearLayout)contentView.findViewById(R.id.ll_coupons);
    singleAdsPanel = (RecyclerView)contentView.findViewById(R.id.rv_single_ads_panel);
    doubleAdsPanel = (RecyclerView)contentView.findViewById(R.id.rv_double_ads_panel);
    // showDoubleAds only replaces the adapter and layout manager, so the spacing decoration is
    // added once here and does not pile up on repeated calls.
    doubleAdsPanel.addItemDecoration(new GridSpacingItemDecoration(DisplayUtils.dip2px(9.0f), true));
    
    scrollView.addView(contentView);
  }

  // Binds the circle indicator to the band pager and styles it: 3.5 dp radius, red for the current
  // page, a translucent color for the others, and no stroke.
  private void setupBandPager() {
    bandPager.setAdapter(bandAdapter);
    circleIndicator.setViewPager(bandPager);
    circleIndicator.setRadius(DisplayUtils.dip2px(this, 3.5f));
    circleIndicator.setFillColor(getResources().getColor(R.color.bg_red_ff4965));
    circleIndicator.setPageColor(getResources().getColor(R.color.alpha_pressed));
    circleIndicator.setStrokeColor(getResources().getColor(R.color.alpha_pressed));
    circleIndicator.setStrokeWidth(0);
  }

  // Called once the brand list has been filled. Each row is 80 dp high: up to 4 brands use 1 row,
  // 5–8 use 2, 9–12 fall to the else branch with 3, and more than 12 use 3 rows plus 28 dp for the
  // indicator.
  public void refreshBands() {
    bandContainer.setVisibility(View.VISIBLE);
    bandAdapter.setBrands(otherBrands);
    // Posted so the new layout params apply after the now-visible container has been laid out.
    scrollView.post(new Runnable() {

      @Override
      public void run() {
        DisplayUtils.getScreenWidth(MineBexApplication.getApp());
        int height = DisplayUtils.dip2px(80.0f);
        
        FrameLayout.LayoutParams layoutParams ;
        if(otherBrands.size() <= 4){
          layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height);
        }else if(otherBrands.size() > 4 && otherBrands.size() <= 8){
          layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height * 2);
        }else if(otherBrands.size() > 12){
          layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height * 3 + DisplayUtils.dip2px(28.0f));
        }else{
          layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height * 3);
        }
        bandPager.setLayoutParams(layoutParams);
      }
    });

    // Example: 13 brands give ceil(13/12) = 2 pages, so the indicator shows 2 circles; 12 brands
    // give 1 page, so it is made invisible while keeping its space.
    int pageNum = (int) Math.ceil(otherBrands.size() * 1.0f / 12);

    if (pageNum > 1) {
      circleIndicator.setVisibility(View.VISIBLE);
      circleIndicator.setCircleCount(pageNum);
    } else {
      circleIndicator.setVisibility(View.INVISIBLE);
    }
  }

  // Opens the sort popup or closes it, rotating the arrow -180° on open and back on dismiss. New
  // animations and a new dismiss listener are made on each call, so the listener always runs this
  // call's rotateBack.
  private void toggleSortPopup() {
    // Clears the kept end state of the previous rotation before a new one starts.
    arrowOpen.clearAnimation();
    final RotateAnimation rotate =
        new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    rotate.setFillAfter(true);
    rotate.setDuration(500);
    final RotateAnimation rotateBack =
        new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    rotateBack.setFillAfter(true);
    rotateBack.setDuration(500);

    // The popup, its adapter and its RecyclerView are built once and reused; the adapter reads
    // sortMethods live.
    if (popupWindow == null) {
      LayoutInflater mLayoutInflater =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      popupView = mLayoutInflater.inflate(R.layout.oversea_layout_popup_tab, null, false);
      sortAdapter = new SortMenuAdapter(this, sortMethods);
      // Order matters here: "tab" reads selectedSortIndex before it is updated, so the event
      // carries both the old and the new sort. Only the fragment on screen receives the new sort.
      sortAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          sortAdapter.setSelectedPosition(position);
          sortAdapter.notifyDataSetChanged();
          Map<String, String> ev = new HashMap<String, String>();
          ev.put("tab", sortMethods.get(selectedSortIndex).mDesc);
          ev.put("tab_name", sortMethods.get(position).mDesc);
          if (TextUtils.equals(category, "babythings_diaper")) {
            analyse("今日特卖_纸尿裤页面_tab排序点击", ev);
          } else {
            analyse("今日特卖_奶粉页面_tab排序点击", ev);
          }
          selectedSortIndex = position;
          ((OverseaDiaperMilkFragment) contentPager.getAdapter().instantiateItem(contentPager,
              contentPager.getCurrentItem())).setSort(sortMethods.get(position).mMethods);
          ErrorReporter.onEvent("kGlobalsaleClassifySortClicks", sortMethods.get(position).mMethods);
          popupWindow.dismiss();
        }
      });
      chooseRecyclerView = (RecyclerView) popupView.findViewById(R.id.choose_recyclerview);
      chooseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      chooseRecyclerView.setAdapter(sortAdapter);
      popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Each row is 44 dp plus a 1 px divider. Example at density 3 with 3 sorts: (132 + 1) * 3 =
    // 399 px.
    int height = DisplayUtils.dip2px(MineBexApplication.getApp(), 44.0f) + 1;
    LinearLayout.LayoutParams popLayoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height
            * sortMethods.size());
    chooseRecyclerView.setLayoutParams(popLayoutParams);
    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.base_act_bg));
    popupWindow.setAnimationStyle(R.style.WindowAnimation);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        bgGray.setVisibility(View.GONE);
        arrowOpen.startAnimation(rotateBack);
      }
    });
    // When the popup is open, dismissing it also fires the dismiss listener, which rotates the
    // arrow back.
    if (popupWindow.isShowing()) {
      popupWindow.dismiss();
      bgGray.setVisibility(View.GONE);
    } else {
      arrowOpen.startAnimation(rotate);
      // The popup drops down under the tab container while the gray backdrop dims the content
      // below.
      PopupHelper.showAsDropDown(this, popupWindow, tabContainer);
      bgGray.setVisibility(View.VISIBLE);
    }
  }

  // Every call hides the empty view and ends any refresh. Only the first call copies the model's
  // lists, and each list is touched only when the model's version is non-null and non-empty.
  public void onDataLoaded(OverseaDiaperMilkModel model) {
    emptyView.setVisibility(View.GONE);
    pullRefresh.onRefreshComplete();
    if (!dataLoaded) {
      if (model.mHotSaleBrands != null && model.mHotSaleBrands.size() > 0) {
        // Appended without clearing; this is safe only because the branch runs a single time.
        hotSaleBrands.addAll(model.mHotSaleBrands);
        hotBrandAdapter.notifyDataSetChanged();
      }
      if (model.mSubCats != null && model.mSubCats.size() > 0) {
        subCats.clear();
        subCats.addAll(model.mSubCats);
        // Both the strip and the adapter are notified so the tabs and pages are rebuilt from the
        // new subCats.
        tabStrip.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
        // Recomputes the pager height as in initViews, also subtracting 40 dp and 2 px. Example:
        // 1704 px - 120 px - 2 px = 1582 px at density 3.
        headerLine.post(new Runnable() {
          @Override
          public void run() {
            Rect frame = new Rect();
            OverseaDiaperMilkActivity.this.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
            contentPager.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels
                    - mActionBar.getHeight() - frame.top - DisplayUtils.dip2px(
                    OverseaDiaperMilkActivity.this, 40.0f) - 2));
          }
        });
      }
      if (model.mSortMethods != null && model.mSortMethods.size() > 0) {
        sortMethods.clear();
        sortMethods.addAll(model.mSortMethods);
      }
      if (model.mOtherBrands != null && model.mOtherBrands.size() > 0) {
        otherBrands.clear();
        otherBrands.addAll(model.mOtherBrands);
        refreshBands();//放到品牌集合的set中去
      }
      // Set even when every model list was empty, so later loads never merge data.
      dataLoaded = true;
    }
   
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.clear();
    // Item id 1 is matched in onOptionsItemSelected to open the share dialog.
    MenuItem menuShare = menu.add(Menu.NONE, 1, Menu.NONE, R.string.ic_actionbar_menu_share);
    menuShare.setIcon(R.drawable.ic_details_share);
    menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 1:
        showShareDialog(this, null);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  // The share link, logo and title follow the category, with diaper versus any other category. The
  // chosen channel's name is logged before the base class handles the click.
  @Override
  public void onShareDialogClick(int channel) {
    String url = "";
    String logo = "";
    String shareTitle = "";
    if (TextUtils.equals(category, "babythings_diaper")) {
      url = "http://m.shop.example/app/oversea/diaper.html";
      logo = "http://img.shop.example/m/images/party/2014/11/fenxiang/znk.png";
      shareTitle = "纸尿裤专区";
    } else {
      url = "http://m.shop.example/app/oversea/milk.html";
      logo = "http://img.shop.example/m/activity-logo.png";
      shareTitle = "奶粉专区";
    }
    shareToPlatform(channel, "【特卖分享】这是我在优品商城发现的特卖商品，性价比不错，而且还包邮！", url, logo,
        shareTitle, null, 0);
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", AppUtils3.getShareChannelName(channel));
    analyse("分享点击", params);
    super.onShareDialogClick(channel);
  }
  
  // Rebuilds the coupon panel on every call, with one full-width image per ad. Width is the screen
  // width minus 18 dp, and height keeps the ad's aspect ratio. Example: a 1080 px screen at
  // density 3 gives 1026 px; a 750x200 ad gives 1026 * 200 / 750 = 273 px using integer division.
  @AdsHandler(id = 177)
  private void showCoupons(List<Ads> couponAds) {
    if (couponAds != null && !couponAds.isEmpty()) {
      couponsPanel.setVisibility(View.VISIBLE);
      couponsPanel.removeAllViews();
      for (Ads item : couponAds) {
        // A zero width would cause division by zero below, and a zero height would make an empty
        // view, so such ads are skipped.
        if(item.height == 0 || item.width == 0){
          continue;
        }
        int imgViewWidth = screenWidth - DisplayUtils.dip2px(18.0f);
        int imgViewHeight = imgViewWidth * item.height / item.width;
        HotspotImageView adsImage = new HotspotImageView(mContext);
        adsImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(imgViewWidth, imgViewHeight);
        param.setMargins(DisplayUtils.dip2px(9.0f), 0, DisplayUtils.dip2px(9.0f), 0);
        adsImage.setLayoutParams(param);
        ImageLoader.with(mContext).load(item.img).into(adsImage);
        adsImage.setData(item);
        couponsPanel.addView(adsImage);
      }
    } else {
      couponsPanel.setVisibility(View.GONE);
    }
  }

  // Shows the ads in a two-column grid, creating a new adapter on each call; an empty or null list
  // hides the panel.
  @AdsHandler(id = 175)
  private void showDoubleAds(List<Ads> doubleAds) {
    if (doubleAds != null && !doubleAds.isEmpty()) {
      doubleAdsPanel.setVisibility(View.VISIBLE);
      doubleAdsAdapter = new OverseaAdsAdapter(mContext, doubleAds);
      doubleAdsPanel.setLayoutManager(new UnLimitGridLayoutManager( mContext, 2));
      doubleAdsPanel.setAdapter(doubleAdsAdapter);
    } else {
      doubleAdsPanel.setVisibility(View.GONE);
    }

  }

  // Fills a vertical pager with bulletins and schedules autoScrollTask to page through them; an
  // empty or null list hides the panel.
  @AdsHandler(id = 173)
  private void showBulletins(List<Ads> bulletins) {
    if (bulletins != null && !bulletins.isEmpty()) {
      bulletinsPanel.setVisibility(View.VISIBLE);
      bulletinAdapter = new BulletinPagerAdapter(getSupportFragmentManager(), bulletins);
      bulletinsPager.setAdapter(bulletinAdapter);
      if (bulletins.size() <= 1) {
        handler.removeCallbacks(autoScrollTask);
      } else {
        handler.postDelayed(autoScrollTask, 5000);
      }
      handler.postDelayed(autoScrollTask, 3000);
    } else {
      bulletinsPanel.setVisibility(View.GONE);
    }
  }

  // Shows the daily promotions as a single-column list, with a new adapter on each call.
  @AdsHandler(id = 171)
  private void showDailyPromotions(List<Ads> dailyPromotions) {
    if (dailyPromotions != null && !dailyPromotions.isEmpty()) {
      singleAdsPanel.setVisibility(View.VISIBLE);
      dailyPromotionAdapter = new AdsBannerAdapter2(mContext, dailyPromotions);
      singleAdsPanel.setLayoutManager(new UnLimitLinearLayoutManager(mContext));
      singleAdsPanel.setAdapter(dailyPromotionAdapter);
    } else {
      singleAdsPanel.setVisibility(View.GONE);
    }

  }

  // Gives the loop view new data, or hides it when the list is null or empty.
  @AdsHandler(id = 169)
  private void showTopBanner(List<Ads> tops) {
    if (tops != null && !tops.isEmpty()) {
      topBanner.refreshData(tops);
    } else {
      topBanner.setVisibility(View.GONE);
    }
  }

  // One tab per subCats entry; the key is the tab title. Each fragment gets the category and its
  // tab's key and value as "cat", "tab" and "sub_cat".
  private class CategoryPagerAdapter extends AnalyseFragmentPagerAdapter {
    public CategoryPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return subCats.get(position).mKey;
    }

    @Override
    public Fragment getItem(int position) {
      Bundle bundle = new Bundle();
      bundle.putString("cat", category);
      bundle.putString("tab", subCats.get(position).mKey);
      bundle.putString("sub_cat", subCats.get(position).mValue);
      return Fragment.instantiate(mContext, OverseaDiaperMilkFragment.class.getName(), bundle);
    }

    @Override
    public int getCount() {
      return subCats.size();
    }
  }

  // Pages the brand list 12 at a time. Once setBrands has run, brandsChanged stays true, so every
  // notify makes the pager rebind all its pages. On each rebind, a fragment that already exists is
  // handed its new slice directly.
  private class BrandPagerAdapter extends AnalyseFragmentPagerAdapter {

    final int pageSize = 12;
    private boolean brandsChanged;
    private List<OverseaOtherBrand> brands;
    private FragmentManager fragmentManager;

    public BrandPagerAdapter(FragmentManager fm, List<OverseaOtherBrand> brands) {
      super(fm);
      this.fragmentManager = fm;
      this.brands = brands;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager drop and re-instantiate each page, which routes every page
      // through instantiateItem and its slice update.
      return brandsChanged ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public int getCount() {
      // Example: 13 brands give 2 pages and an empty list gives 0; a null list also gives 0.
      return brands != null ? (int) (Math.ceil(brands.size() * 1.0f / pageSize)) : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      OverseaOtherBrandFragment fragment =
          (OverseaOtherBrandFragment) super.instantiateItem(container, position);
      // A reused fragment still has the slice from its original arguments, so the current slice is
      // pushed into it here.
      if (brandsChanged) {
        fragment.setBrandList(getBrandSublist(position));
      }
      return fragment;
    }

    /**
     * Reuses the fragment the FragmentManager already holds under the tag built from the band
     * pager id and the position; otherwise it creates a new one.
     */
    public OverseaOtherBrandFragment getBandFragment(int position) {
      OverseaOtherBrandFragment fragment =
          (OverseaOtherBrandFragment) fragmentManager.findFragmentByTag(DisplayUtils.makeFragmentName(
              R.id.vp_oversea_diapermilk_band, position));
      if (fragment == null) {
        return createBandFragment(position);
      }
      return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return category;
    }

    @Override
    public Fragment getItem(int position) {
      return getBandFragment(position);
    }

    private OverseaOtherBrandFragment createBandFragment(int position) {
      OverseaOtherBrandFragment fragment = new OverseaOtherBrandFragment();
      Bundle args = new Bundle();
      // The slice is passed to the new fragment as a JSON string in its arguments.
      args.putString("brand_list", JsonUtils.toJsonString(getBrandSublist(position)));
      args.putString("cat", category);
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * Example with 30 brands: position 1 covers indices 12 to 23, and position 2 covers 24 to 29
     * because the end is capped at the size. A position past the last page gives a start at or
     * past the end, and so an empty list.
     */
    private List<OverseaOtherBrand> getBrandSublist(int position) {
      List<OverseaOtherBrand> list = new ArrayList<OverseaOtherBrand>(12);

      if (brands != null) {
        int mPageNum = position + 1;
        int startIndex, endIndex;
        endIndex = mPageNum * pageSize;
        if (endIndex > brands.size()) {
          endIndex = brands.size();
        }
        if (position == 0) {
          startIndex = 0;
        } else {
          startIndex = (mPageNum - 1) * pageSize;
        }
        for (int i = startIndex; i < endIndex; i++)
          list.add(brands.get(i));
      }
      return list;
    }

    /**
     * A null or empty list is ignored, so the pages already shown stay in place.
     */
    public void setBrands(List<OverseaOtherBrand> brands) {
      if (brands != null && !brands.isEmpty()) {
        brandsChanged = true;
        this.brands = brands;
        notifyDataSetChanged();
      }
    }
  }

  // The row at selectedPosition shows the red check icon and red text; every other row hides the
  // icon and uses gray text. The position starts at 0, so the first sort shows as chosen before
  // any tap.
  public class SortMenuAdapter extends HeaderFooterAdapter<OverseaSortMethod> {
    public int selectedPosition = 0;

    public SortMenuAdapter(Context context, List<OverseaSortMethod> data) {
      super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
      return new SortViewHolder(LayoutInflater.from(OverseaDiaperMilkActivity.this).inflate(
          R.layout.oversea_item_tab, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
      OverseaSortMethod entity = mData.get(position);
      ((SortViewHolder) (holder)).checkIcon.setImageResource(R.drawable.oversea_ic_pitch_red);
      // Holders are recycled, so both branches set the icon visibility and the text color.
      if (position == selectedPosition) {
        ((SortViewHolder) (holder)).checkIcon.setVisibility(View.VISIBLE);
        ((SortViewHolder) (holder)).titleView.setTextColor(OverseaDiaperMilkActivity.this.getResources().getColor(
            R.color.bg_red_ff4965));
      } else {
        ((SortViewHolder) (holder)).checkIcon.setVisibility(View.GONE);
        ((SortViewHolder) (holder)).titleView.setTextColor(OverseaDiaperMilkActivity.this.getResources().getColor(
            R.color.text_main_66));
      }
      ((SortViewHolder) (holder)).titleView.setText(entity.mDesc);
    }

    @Override
    public int getBasicItemType(int position) {
      // All rows share one view type.
      return 0;
    }

    @Override
    public int getBasicItemCount() {
      return mData.size();
    }

    public void setSelectedPosition(int position) {
      selectedPosition = position;
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
      TextView titleView;
      ImageView checkIcon;

      public SortViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        checkIcon = (ImageView) itemView.findViewById(R.id.v_bg_choosed);
      }
    }
  }
}
