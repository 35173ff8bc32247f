/*
 * Shows a theme-group product screen: a banner header with title texts, a sort and filter panel,
 * and a paged product list with pull-to-refresh and automatic load-more. onCreate finds the views
 * and sets up scroll handling, then init picks a fixed adapter or a template-driven adapter by
 * feature switch and requests page 1. buildRequest reads the shared sort, theme id, category and
 * vids fields. The refresh listener replaces the list and rebuilds the header, filter panels and
 * share menu, while the more listener appends the next page. A sticky panel above the list and a
 * copy inside the list header are kept in sync and slide with the top bar.
 */
package com.valsaro.minebex.martshow.themegroup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.hbautumn.AutumnEngine;
import com.valsaro.minebex.hbautumn.adapter.AutumnListAdapter;
import com.valsaro.minebex.hbautumn.util2.AssetReader;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackParam;
import com.valsaro.minebex.annotations.ViewInject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.themegroup.data.model.AutumnThemeGroupModel;
import com.valsaro.minebex.martshow.themegroup.data.model.DoubleItemContext;
import com.valsaro.minebex.martshow.themegroup.data.model.ThemeItemModel;
import com.valsaro.minebex.martshow.themegroup.data.request.AutumnThemeGroupRequest;
import com.valsaro.minebex.martshow.themegroup.filter.SortHeaderView;
import com.valsaro.minebex.martshow.themegroup.filter.StickySortBar;
import com.valsaro.minebex.martshow.themegroup.filter.BrandFilterView;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Implements the list's extra-touch and show-top callbacks so list gestures can show or hide the
 * top bar and sticky panel.
 */
@PageTrack(name = "主题团详情页", autoTrack = true)
@Router(bundleName = "MartShow", value = "bb/martshow/themegroup")
public class ThemeGroupActivity extends BaseSwipeBackActivity implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener {

    /**
     * Theme type whose items are laid out two per row, and which lowers the back-to-top threshold
     * to 5 after a refresh.
     */
    public static final String THEME_TYPE_GROUP = "theme_group";
    @ViewInject
    protected AutoLoadMoreListView mListView;
    @ViewInject
    protected EmptyView mEmptyView;
    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;

    /**
     * 排序
     */
    public String mSort = "hot";
    /**
     * 适配器
     */
    private BaseAdapter mBaseAdapter;
    /**
     * Used only when the dynamic feature is off; otherwise mAutumnListViewAdapter backs the list.
     */
    private ThemeGroupAdapter mThemeGroupAdapter;
    /**
     * 接口
     */
    private AutumnThemeGroupRequest mThemeGroupRequest;
    /**
     * Last page loaded. onMore asks for mCurrentPage + 1, and both listeners overwrite it with
     * data.page from the response.
     */
    private int mCurrentPage = 1;
    private List mList = new ArrayList();

    /**
     * 能否加载下一页
     */
    protected boolean mCanLoadMore = true;
    /**
     * 记录最后一次刷新成功的时间
     */
    protected long mLastRefreshTime = -1;

    /**
     * Sort bar placed over the list in mLlPanelOut. It stays visible while the in-list copy has
     * scrolled off.
     */
    private StickySortBar mBrandOutPanel;

    /**
     * Second list header, scrolling with the content. It is built with a reference to the outer
     * bar so the two can mirror each other.
     */
    private SortHeaderView mBrandInPanel;
    @ViewInject
    private View mLlPanelOut;
    @ViewInject
    private View mSortContainer;

    private ImageView headerImg;
    private TextView headerTitle;
    private TextView headerSubTitle;
    private TextView headerDesc;

    private View shareHeaderView;

    private LinearLayout mImgBackTop;
    /**
     * First visible row index above which the back-to-top button appears, for example row 11 with
     * the default 10.
     */
    private int mNeedShowBackToTopNum = 10;

    private AutumnEngine mAutumnEngine;
    /**
     * Read from a feature switch before init runs. It decides which adapter is installed and which
     * branch each success handler takes.
     */
    private boolean mUseDynamicFunc = false;
    private AutumnListAdapter mAutumnListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themegroup);
        // The check keeps the activity from being registered with EventBus a second time.
        if(!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
        mListView = (AutoLoadMoreListView) findViewById(R.id.themegroup_listview);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        mLlPanelOut = findViewById(R.id.ll_mj_sort_container);
        // Falls back to 0 and an empty string when the extras lack these keys.
        mThemeId = HBRouter.getInt(getIntent().getExtras(), "theme_id", 0);
        mIid = HBRouter.getString(getIntent().getExtras(), "iid", "");
        mLlPanelOut.setVisibility(View.VISIBLE);
        mSortContainer = findViewById(R.id.ll_sort_panel);
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);

        mUseDynamicFunc = DisplayUtils.isFeatureEnabled("martshow_themegroup_dynamic");
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // A strict comparison, so with a threshold of 5 the button shows from row 6 on.
                if (firstVisibleItem > mNeedShowBackToTopNum) {
                    mImgBackTop.setVisibility(View.VISIBLE);
                } else {
                    mImgBackTop.setVisibility(View.GONE);
                }

                // The header count includes the banner header and the sort header added in
                // initHeaderView. With exactly those two, count - 1 is 1, so the sticky panel
                // appears once the in-list sort header reaches the top.
                int count = mRefreshableView.getHeaderViewsCount();
                // Before the first response mShowFilterBanner is 0, so the outer panel stays
                // hidden until the server returns 1.
                if(mShowFilterBanner != 1){
                    mLlPanelOut.setVisibility(View.GONE);
                }else
                if (firstVisibleItem >= count - 1) {
                    mLlPanelOut.setVisibility(View.VISIBLE);
                } else {
                    // When the banner is at the top, the top bar is brought back. The outer panel
                    // is hidden unless the brand filter popup is open, since the popup hangs from
                    // it.
                    if (firstVisibleItem < count) {
                        showTopBar();
                    }
                    if (mPopupWindowView == null || !mPopupWindowView.isShown()) {
                        mLlPanelOut.setVisibility(View.GONE);
                    }
                }
            }
        });

        // These views are looked up before init, which attaches a click listener to the
        // back-to-top view.
        mPopupWindowView = findViewById(R.id.rl_brand_filter_container);
        mImgBackTop = (LinearLayout) findViewById(R.id.img_back_top);
        // init needs mListView, mRefreshableView, mEmptyView and mImgBackTop to be assigned
        // already.
        init();
    }

    private void init() {
        // The engine is created before the adapters because AutumnListAdapter takes it and
        // templates are bound to it below.
        mAutumnEngine = new AutumnEngine.EngineBuilder().build(this);

        if (!mUseDynamicFunc) {
            mThemeGroupAdapter = new ThemeGroupAdapter(this);
            mListView.setAdapter(mThemeGroupAdapter);
        } else {
            mAutumnListViewAdapter = new AutumnListAdapter(this, mAutumnEngine);
            mListView.setAdapter(mAutumnListViewAdapter);
        }

        // Shows the fetching state until the first response hides it or switches it to the failed
        // state.
        mEmptyView.resetAsFetching();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes false, so no loading dialog opens; the pull-to-refresh header is already
                // the progress indicator.
                ThemeGroupActivity.this.onRefresh(false);
            }
        });
        // The list polls mCanLoadMore, which the success and error handlers update, before it
        // calls onMore.
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });
        mImgBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The top bar is shown as well as jumping to row 0, because hideTopBar may have
                // slid it and the list up.
                showTopBar();
                mRefreshableView.setSelection(0);
            }
        });
        // The panels must exist first, because initHeaderView adds mBrandInPanel's view as a list
        // header.
        initPanelView();
        initHeaderView();

        // Templates come from a bundled asset and are bound before the first request, so
        // updateData can resolve the single and double cell template names.
        AutumnThemeGroupModel model = JsonUtils.fromJsonClass(AssetReader
                .readAsset(this, "template_themegroup.json"), AutumnThemeGroupModel.class);
        mAutumnEngine.bindData(model.templates);

        onRefresh(false);
    }

    private void onMore() {
        // An unfinished request, refresh or load-more, is finished so its result cannot land out
        // of order. buildRequest then replaces the field.
        if (mThemeGroupRequest != null && !mThemeGroupRequest.isFinished) {
            mThemeGroupRequest.finish();
        }
        // The page after the last loaded one. It reuses the sort, theme id and the filter snapshot
        // taken by the last onRefresh.
        mThemeGroupRequest = buildRequest(mCurrentPage + 1, mSort, mThemeId);
        mThemeGroupRequest.setRequestListener(moreRequestListener);
        addRequestToQueue(mThemeGroupRequest);
    }

    private void initHeaderView() {
        // Inflated without a parent, then added as the first list header ahead of the in-list sort
        // panel.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout
                .martshow_themegroup_header, null, false);
        mRefreshableView.addHeaderView(headerView);
        mRefreshableView.addHeaderView(mBrandInPanel.getView());
        headerImg = (ImageView) headerView.findViewById(R.id.martshow_themegroup_header_banner);
        headerTitle = (TextView) headerView.findViewById(R.id.martshow_themegroup_header_title);
        headerSubTitle = (TextView) headerView.findViewById(R.id.martshow_themegroup_header_subtitle);
        headerDesc = (TextView) headerView.findViewById(R.id.martshow_themegroup_header_desc);
    }

    /**
     * Fills the header from a refresh response. A banner with a missing or empty image hides the
     * image view.
     */
    private void showHeaderView(final AutumnThemeGroupModel data) {
        if (data.banner != null && !TextUtils.isEmpty(data.banner.img)) {
            headerImg.setVisibility(View.VISIBLE);
            // Zero sizes default to 750 by 300, which also avoids dividing by zero below.
            if (data.banner.height == 0) {
                data.banner.height = 300;
            }
            if (data.banner.width == 0) {
                data.banner.width = 750;
            }
            // Keeps the banner's aspect ratio at full screen width. For example, a 1080 px screen
            // with a 750 by 300 banner gives 300 * 1080 / 750 = 432 px. Multiplying before
            // dividing keeps integer precision.
            int height = data.banner.height * DisplayUtils.getScreenWidth(AppGlobals.getApplication()) / data
                    .banner.width;
            headerImg.getLayoutParams().height = height;
            ImageLoader.with(this).load(data.banner.img).defaultStyle().into(headerImg);
        } else {
            headerImg.setVisibility(View.GONE);
        }

        // Each text view is hidden when its text is empty and filled otherwise.
        if (TextUtils.isEmpty(data.title)) {
            headerTitle.setVisibility(View.GONE);
        } else {
            headerTitle.setText(data.title);
        }

        if (TextUtils.isEmpty(data.subTitle)) {
            headerSubTitle.setVisibility(View.GONE);
        } else {
            headerSubTitle.setText(data.subTitle);
        }

        if (TextUtils.isEmpty(data.desc)) {
            headerDesc.setVisibility(View.GONE);
        } else {
            headerDesc.setText(data.desc);
        }

    }

    private int catId;
    private List<Integer> vids;
    private AutumnThemeGroupModel.ShareInfo2 mShareInfo;
    private int mShowFilterBanner;


    /**
     * Keeps the filter highlight the same on the sticky bar and on the in-list header.
     */
    public void refreshSelectFilter(boolean hasbrand) {
        if (hasbrand) {
            mBrandOutPanel.highlightFilter();
            mBrandInPanel.showFilterHighlight();
        } else {
            mBrandOutPanel.unhighlightFilter();
            mBrandInPanel.hideFilterHighlight();
        }
    }

    /**
     * Acts only when isFlow is true. The single-argument overload passes !isStart, so a start
     * through it does nothing and an end dismisses the dialog.
     */
    private void setRefreshState(boolean start, boolean isFlow) {
        if (isFlow) {
            if (start) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean visible = false;
        // A share action appears only when the last refresh returned share info.
        // invalidateOptionsMenu after each refresh rebuilds the menu. Item id 1 is matched in
        // onOptionsItemSelected.
        if (mShareInfo != null) {
            MenuItem item = menu.add(0, 1, 0, "share");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_detail_share);
            visible = true;
        }
        return visible;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                startToShare();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reloads page 1. fromPTR true opens the loading dialog, and refreshRequestListener.onComplete
     * closes it.
     */
    public void onRefresh(boolean fromPTR) {
        if (mThemeGroupRequest != null && !mThemeGroupRequest.isFinished) {
            mThemeGroupRequest.finish();
            mThemeGroupRequest = null;
        }
        setRefreshState(true, fromPTR);

        // Takes the current category and vids from the filter controller. Later load-more pages
        // reuse this snapshot through buildRequest.
        if (mPopWindowController != null) {
            catId = mPopWindowController.getCid();
            vids = mPopWindowController.getSelectedVids();
        }

        mThemeGroupRequest = buildRequest(1, mSort, mThemeId);
        // Only the refresh request carries the iid from the launch extras.
        mThemeGroupRequest.setIid(mIid).setRequestListener(refreshRequestListener);
        RequestSender.send(mThemeGroupRequest);
    }

    /**
     * Besides returning the request, this assigns mThemeGroupRequest, so the caller's new request
     * becomes the one that onRefresh and onMore cancel.
     */
    protected AutumnThemeGroupRequest buildRequest(int page, String sort, int themeId) {
        mThemeGroupRequest = new AutumnThemeGroupRequest();
        mThemeGroupRequest.setPage(page);
        mThemeGroupRequest.setSort(sort);
        mThemeGroupRequest.setThemeId(themeId).setCatId(catId).setVids(vids);
        if (vids != null) {
            String str = "";
            // Logs vids separated by spaces, for example [3, 7] gives "3 7 ".
            for (int i : vids) {
                str += String.valueOf(i) + " ";
            }
            Log.i("request catId:", String.valueOf(catId));
            Log.i("request vids:", str);
        }
        return mThemeGroupRequest;
    }

    /**
     * Handles page-1 responses. It replaces the list contents, creates the filter controller on
     * first use and updates the header, panels, title and share info.
     */
    private RequestListener<AutumnThemeGroupModel> refreshRequestListener = new RequestListener<AutumnThemeGroupModel>() {

        @Override
        public void onComplete() {
            // Ends both the load-more footer and the pull-to-refresh header, then dismisses the
            // loading dialog through setRefreshState(false).
            mListView.onLoadMoreCompleted();
            mListView.onRefreshComplete();
            setRefreshState(false);
        }

        @Override
        public void onSuccess(AutumnThemeGroupModel data) {
            if (!mUseDynamicFunc) {
                mThemeGroupAdapter.clearItems();
                mThemeGroupAdapter.addItems(data.list);
                mThemeGroupAdapter.setTemplateType(data.themeType);
                mThemeGroupAdapter.setThemeId(mThemeId);
                // mThemeType is null on the first response, so the first pass only notifies. The
                // adapter is set again only when a later refresh reports a different type.
                if (!TextUtils.isEmpty(mThemeType) &&
                        !TextUtils.equals(mThemeType, data.themeType)) {
                    /*
                     * 前后两次请求的主题类型不同时重新调用setAdapter
                     */
                    mListView.setAdapter(mThemeGroupAdapter);
                } else {
                    mThemeGroupAdapter.notifyDataSetChanged();
                }
            } else {
                updateData(data.list, data.themeType, false);
            }

            // The controller is built once, from the first successful response's brand and
            // category list. Later refreshes reuse it and pass only promotion data to the panels.
            if (mPopWindowController == null) {
                mPopWindowController = new BrandFilterView(mPopupWindowView,
                        ThemeGroupActivity.this, data.mBrandCatLit);
                mPopWindowController.bindHosts(mBrandOutPanel, mBrandInPanel);
                mBrandOutPanel.setListener(mPopWindowController);
                mBrandInPanel.setListener(mPopWindowController);
                mBrandOutPanel.setHeaderView(mBrandInPanel);
            }
            mBrandOutPanel.bindPromotion(data);
            mBrandInPanel.bindPromotion(data);

            mThemeType = data.themeType;
            // Stored for onScroll, which shows the outer panel only when this is 1.
            mShowFilterBanner = data.showFilterBanner;
            if(data.showFilterBanner == 1){
                mBrandInPanel.showHeader();
            }else{
                mBrandInPanel.hideHeader();
                mLlPanelOut.setVisibility(View.GONE);
            }


            if (THEME_TYPE_GROUP.equals(data.themeType)) {
                // The smaller threshold reflects two items per row. Nothing here sets it back to
                // 10.
                mNeedShowBackToTopNum = 5;
            }

            mEmptyView.setVisibility(View.GONE);
            mShareInfo = data.shareInfo;
            setTitle(data.topTitle);
            invalidateOptionsMenu();
            // Elapsed-realtime time of the last successful refresh. onError sets it to -1.
            mLastRefreshTime = SystemClock.elapsedRealtime();

            showHeaderView(data);
            mCurrentPage = data.page;
            // The page and more flag come from the response, so the next onMore continues from
            // what the server reports.
            mCanLoadMore = data.canLoadMore();
        }

        @Override
        public void onError(Exception e) {
            // Stops load-more and replaces the list area with a failed empty view whose click runs
            // a fresh onRefresh.
            mCanLoadMore = false;
            mLastRefreshTime = -1;
            mCanLoadMore = false;
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    onRefresh(false);
                }
            });
            e.printStackTrace();
        }

    };
    /**
     * Handles next-page responses. Its onComplete does nothing, so the list indicators are reset
     * in onSuccess.
     */
    private RequestListener<AutumnThemeGroupModel> moreRequestListener = new RequestListener<AutumnThemeGroupModel>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(AutumnThemeGroupModel data) {

            if (!mUseDynamicFunc) {
                mThemeGroupAdapter.addItems(data.list);
                mThemeGroupAdapter.notifyDataSetChanged();
            } else {
                updateData(data.list, data.themeType, true);
            }

            // A failed page only marks the load-more footer as failed; the items already shown
            // stay.
            mCanLoadMore = data.canLoadMore();

            mListView.onLoadMoreCompleted();
            mListView.onRefreshComplete();
            mCurrentPage = data.page;
        }

        @Override
        public void onError(Exception e) {
            mCanLoadMore = false;

            ((AutoLoadMoreListView.LoadMoreListView) mListView
                    .getRefreshableView()).onLoadMoreFailed();
            e.printStackTrace();
        }

    };
    /**
     * isShow records whether the top bar is expected on screen. isDoing blocks a new slide while
     * one is running, and the animator listeners clear it on end or cancel.
     */
    private boolean isShow = true;
    private boolean isDoing = false;
    /**
     * 44 dp converted to pixels: the distance the sticky panel and the list slide.
     */
    private int topBarHeightPx = DisplayUtils.dip2px(AppGlobals.getApplication(), 44);
    protected long mGmtBegin;
    protected long mGmtEnd;
    protected int mTotalNum;
    /**
     * Null until the first successful refresh creates it. onRefresh, onScroll and onBackPressed
     * check for null.
     */
    private BrandFilterView mPopWindowController;
    @ViewInject
    private View mPopupWindowView;
    protected boolean mFilterSellout;
    protected int mBrandId;
    /**
     * Reported as the theme_id parameter of the page tracking.
     */
    @TrackParam(key = "theme_id")
    private int mThemeId;
    private String mThemeType;
    private int mDiyCatId;
    private String mIid;
    private Dialog mShareSuccessDialog;

    /**
     * 更新数据
     *
     * @param list
     * @param themeType
     * @param append
     */
    private void updateData(List<ThemeItemModel> list, String themeType, boolean append) {
        for (ThemeItemModel model : list) {
            // 价格以分为单位：整元显示整数，否则显示小数
            if (model.price % 100 == 0) {
                model.priceStr = "" + model.price / 100; // 没有小数点不保留小数
            } else {
                model.priceStr = "" + model.price / 100.0;
            }
            if (!TextUtils.isEmpty(model.desc)) {
                // 加上左右引号
                model.desc = "“" + model.desc + "”";
            }
        }

        JsonArray items = new JsonArray();
        // Maps each generated JSON row to the template name the adapter needs to render it.
        Map<JsonObject, String> extraData = new HashMap<>();
        // theme_group rows hold two items each, from getDoubleItemContext. Any other type,
        // including null, gives one row per item.
        if (THEME_TYPE_GROUP.equals(themeType)) {
            for (DoubleItemContext item : getDoubleItemContext(list)) {
                JsonObject actualItem = mAutumnEngine.getTemplateJsonData(item,
                        "theme_group_double_cell");
                items.add(actualItem);
                extraData.put(actualItem, "theme_group_double_cell");
            }
        } else {
            for (ThemeItemModel item : list) {
                JsonObject actualItem = mAutumnEngine.getTemplateJsonData(item,
                        "theme_group_single_cell");
                items.add(actualItem);
                extraData.put(actualItem, "theme_group_single_cell");
            }
        }

        if (append) {
            mAutumnListViewAdapter.appendItems(items, extraData);
        } else {
            mAutumnListViewAdapter.setItems(items, extraData);
        }
    }

    /**
     * Pairs items in order, for example 5 items give [0,1], [2,3], [4]. An empty list gives no
     * rows.
     */
    private List<DoubleItemContext> getDoubleItemContext(List<ThemeItemModel> list) {
        List<DoubleItemContext> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i += 2) {
            DoubleItemContext doubleItemContext = new DoubleItemContext();
            doubleItemContext.items.add(list.get(i));
            // Adds the second item only when one exists, so an odd-length list ends with a
            // single-item row.
            if (i < list.size() - 1) {
                doubleItemContext.items.add(list.get(i + 1));
            }
            result.add(doubleItemContext);
        }
        return result;
    }

    /**
     * setRefreshState(true) therefore shows nothing, and setRefreshState(false) dismisses any open
     * loading dialog.
     */
    private void setRefreshState(boolean isStart) {
        setRefreshState(isStart, !isStart);
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread, so animating views here is
     * allowed.
     */
    public void onEventMainThread(ShowTopBarEvent event) {
        showTopBar();
    }

    @Override
    public void onShowTopBar() {
        showTopBar();
    }

    @Override
    public void onHideTopBar() {
        hideTopBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the in-list header's countdown when the screen is destroyed.
        if(mBrandInPanel!=null)
        mBrandInPanel.cancelCountDown();
    }

    @Override
    public void onShowTop() {
        showTopBar();
    }

    @Override
    public void onBackPressed() {
        // When the brand filter popup is open, back closes it instead of leaving the screen.
        if (mPopupWindowView != null && mPopupWindowView.isShown() && mPopWindowController != null) {
            mPopWindowController.dismiss();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    private void showTopBar() {
        // Runs only while the bar is hidden, no slide is in progress and the panels exist. It
        // moves the sticky panel and the list together from -44 dp to 0 over 300 ms.
        if (!isShow && !isDoing && mBrandOutPanel!=null) {
            isShow = true;
            isDoing = true;

            AnimatorSet anim = new AnimatorSet();

            anim.playTogether(
                    ObjectAnimator.ofFloat(mLlPanelOut, "translationY", -topBarHeightPx, 0),
                    ObjectAnimator.ofFloat(mListView, "translationY", -topBarHeightPx, 0));
            anim.setDuration(300).start();
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isDoing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isDoing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private void hideTopBar() {
        // Does not hide while the brand filter popup is shown, because the popup is anchored under
        // the panel. It slides the panel and list up by 44 dp over 500 ms.
        if (isShow && !isDoing && (mPopupWindowView == null || !mPopupWindowView.isShown())) {
            isShow = false;
            isDoing = true;

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(
                    ObjectAnimator.ofFloat(mLlPanelOut, "translationY", 0, -topBarHeightPx),
                    ObjectAnimator.ofFloat(mListView, "translationY", 0, -topBarHeightPx)
            );
            anim.setDuration(500).start();
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isDoing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isDoing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private void initPanelView() {
        // The sticky bar wraps mLlPanelOut, and the in-list header gets the bar so both can share
        // state.
        mBrandOutPanel = new StickySortBar(mContext, mLlPanelOut, this);
        mBrandInPanel = new SortHeaderView(mContext, mBrandOutPanel, this);
    }

    /**
     * Acts only when the list is already at or past the in-list sort header. The selection is
     * posted so it runs after the pending layout pass. It selects the last header row, for example
     * position 1 with two headers, or 0 with none.
     */
    public void setScrollToPostion() {
        int count = mRefreshableView.getHeaderViewsCount();
        int firstVisibleItem = mRefreshableView.getFirstVisiblePosition();
        if (firstVisibleItem >= count - 1) {
            mRefreshableView.post(new Runnable() {
                @Override
                public void run() {
                    int headerViewsCount = mRefreshableView.getHeaderViewsCount();
                    int position = headerViewsCount;
                    if (headerViewsCount > 0) {
                        position--;
                    }
                    mRefreshableView.setSelection(position);
                }
            });
        }
    }

    private void startToShare() {
        showShareDialog(this, mShareInfo.shareChannel);
    }

    @Override
    public void onShareDialogClick(int channel) {
        // Shares with the fields of the last refresh's share info. The title is passed twice and
        // the last argument is 0.
        if(mShareInfo != null){
            shareToPlatform(channel,
                    mShareInfo.shareDesc, mShareInfo.shareLink,
                    mShareInfo.shareIcon, mShareInfo.shareTitle, mShareInfo.shareTitle,
                    0);
        }
    }
}
