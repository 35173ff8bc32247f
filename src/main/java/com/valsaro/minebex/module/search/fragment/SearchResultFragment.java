/*
 * Shows the products found for a keyword or category in a pull-to-refresh list, and loads further
 * pages of 40 as the user scrolls. It offers sort tabs (composite, price toggling between
 * ascending and descending, sales volume) and a popup where categories and brands are picked.
 * Every action that changes the query ends in onRefresh, which cancels an unfinished request and
 * builds a new GetSearchItemRequest from shared fields (mSort, mCat, mChannelType, mSelectedBids,
 * mSelectedCids, keyword or option); onMore builds the next page through the same builder. A
 * refresh reply leads to normal results with the sort panel, an empty view, or a zero-result
 * header with recommended words. Analytics maps are built alongside, collection replies update a
 * local cache, and the top bar slides with scrolling.
 */
package com.valsaro.minebex.module.search.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseField;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.mine.collect.MyCollectionActivity;
import com.valsaro.minebex.mine.footprint.MyFootPrintActivity;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.FilterBrand;
import com.valsaro.minebex.model.FilterCate;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.module.search.adapter.SearchFilterAdapter;
import com.valsaro.minebex.module.search.adapter.SearchResultAdapter;
import com.valsaro.minebex.module.search.adapter.SearchResultAdapter2;
import com.valsaro.minebex.module.search.activity.SearchResultActivity;
import com.valsaro.minebex.module.search.model.IntHolder;
import com.valsaro.minebex.module.search.model.SearchCommonWord;
import com.valsaro.minebex.module.search.model.SearchItemList;
import com.valsaro.minebex.module.search.model.SearchResultItem;
import com.valsaro.minebex.module.search.model.SearchSuggestItem;
import com.valsaro.minebex.module.search.request.GetSearchItemRequest;
import com.valsaro.minebex.module.search.view.BrandFilterView;
import com.valsaro.minebex.module.search.view.SearchCommonLableLayout;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceCache;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.collection.CollectionManager;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the list's extra-touch callback so vertical drags can show or hide the top bar, and
 * the collection callback so add and remove favourite replies come back here.
 */
@PageTrack(enabled = true)
public class SearchResultFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, CollectionManager.CollectionCallback {

    /**
     * Items asked per page, both on refresh and on load-more.
     */
    private final static int PAGE_SIZE = 40;
    private static final int SORT_ASC = 1;
    private static final int SORT_DESC = 2;

    /**
     * When the activity's source_page extra equals this value, the channel list comes from the
     * quaners entry of the filter config instead of commons.
     */
    private static final String SOURCE_PAGE_C2C = "c2c";
    /**
     * Fallback for source_page, and also the starting value of mSearchId until a reply carries a
     * non-empty search id.
     */
    private static final String SOURCE_PAGE_DEFAULT = "default";
    /**
     * Compared with the reply's mSearchRecommendType: value 1 leads to the zero-result header with
     * recommended words, hides the sort panel and shortens the top bar slide to 45 dp.
     */
    private static final int NO_SEARCH_RECOMMEND_DATA = 1;
    /**
     * Type 0 is the normal-result case; only this value lets addHeader wire up the sort panel on
     * the first reply.
     */
    private static final int HAVE_SEARCH_RECOMMEND_DATA = 0;
    private SearchCommonLableLayout mLableLayout;
    private TextView mTvLableTip;
    private TextView mTvRecommendTip;
    private TextView mTvNone;
    private TextView mTvKeyWord;
    private TextView mTvNoneResultTip;
    private LinearLayout mLlNoneResultContainer;
    /**
     * Header inflated by setSearchRecommend; each successful refresh removes it from the list
     * first, so at most one such header is attached.
     */
    private ViewGroup mNoneFlilterContainer;

    /**
     * Holds the last refresh's recommend type; showTopBar, hideTopBar and getPageListener also
     * read it to pick slide distances and exposure labels.
     */
    private int mType;//推荐词的种类
    private String mSourcePage;//用于判断进入到的是否为圈儿编辑参与活动中去
    private CollectionManager mCollectionHelper;

    private Button mBtnDone;
    private Button mBtnReset;

    private LinearLayout mLlFilterViewContainer;
    /**
     * Handed to the adapter as its sort name on every successful refresh, so a tab click must set
     * it before the reply arrives.
     */
    private String mSelectTabName; //标记当前条目，点击监听用
    /**
     * buildRequest sends mKeyWord when non-empty and only otherwise mOption; mTarget is sent on
     * the first request only, and mLimitFlag is sent whenever it is non-empty.
     */
    private String mTitle, mKeyWord, mChannelType, mOption, mTarget, mLimitFlag;
    /**
     * Tagged for the analytics annotation; initArguments replaces an empty value with "home", and
     * the analytics maps repeat that fallback.
     */
    @AnalyseField(name = "biz_type")
    private String mSource;

    //pid
    private int mPId;

    /**
     * Pull-to-refresh wrapper; mListView below is the inner list that holds headers, the adapter
     * and the load-more helper.
     */
    protected AutoLoadMoreListView mPullRefreshListView;
    protected AutoLoadMoreListView.LoadMoreListView mListView;
    protected EmptyView mEmptyView;
    protected SearchResultAdapter mBrandAdapter;
    protected View mSortFilter;
    /**
     * Sent as 1 or 0; a refresh reply with a non-empty title can overwrite it with the server's
     * value.
     */
    protected boolean mFilterSellout;
    private View mSortPrice;
    private View mSortSellVolume;

    /**
     * Last page loaded: refresh replies reset it to 1 and load-more replies set it to the reply's
     * page, so onMore always asks for the following page.
     */
    private int mCurrentPage = 1;

    private View mSortPanel;

    private View mSortComposite;
    private View mSortFilterItemBar;
    private TextView mTvClearFilterBar;
    private ImageView mIvSortPriceAsc, mIvSortPriceDesc;
    private ImageView mIvSeacherFilter;
    private RecyclerView mRvSortItem;

    private GetSearchItemRequest mGetSearchItemRequest;

    private BackToTopButton mBackTop;
    private List<String> mFilterBtnList = new ArrayList<>();
    private SearchFilterAdapter mSortFilterAdapter;

    /**
     * Read by the load-more helper; onRefreshDataLoaded and onMoreDataLoaded switch it off once
     * all items, or appended fallback items, are shown.
     */
    protected boolean mCanLoadMore = true;

    /**
     * Starts at 2, so the first tap on the price tab switches to 1 and sorts ascending; each later
     * tap flips it.
     */
    private int mSortConfig = 2; // 1表示升序，2表示降序
    /**
     * Takes "hot", "price_asc", "price_desc" or "sale_num" from the tabs, or the server's sort
     * when a reply carries a title.
     */
    protected String mSort = "hot"; // 服务端排序规则
    /**
     * Set by the popup's touch interceptor when an outside touch lands on the filter tab; the
     * tab's next click only clears it, so that tap closes the popup instead of reopening it.
     */
    private boolean mTouchWindowOutside = false;

    private PopupWindow mFilterWindow;
    private View mFilterView;
    /**
     * Display names of the selected categories and brands, rebuilt by the filter callbacks'
     * onSelectionChanged; onFilterDown turns them into quick-filter chips and analyseResultCount
     * into the filter text.
     */
    private List<String> mFilterCateStringList = new ArrayList<String>();
    private List<String> mFilterBrandStringList = new ArrayList<String>();
    /**
     * True once ids came from the launching intent or a returned result; it drives the filter
     * tab's selected state and whether bids and cids go into analytics.
     */
    private boolean mIsSelected;
    /**
     * Selected brand and category ids, where 0 stands for no restriction: the click, chip and
     * reset handlers put 0 back whenever the list would otherwise end up empty.
     */
    private List<Integer> mSelectedBids;
    private List<Integer> mSelectedCids;
    /**
     * Channel entries from the search filter config; an IntHolder event picks one by index and its
     * name_en becomes the channel type.
     */
    private List<Common> mCommons;

    /**
     * Handles page-1 replies: it records the search id, resets scroll and headers, stores the
     * recommend type and then fills the list.
     */
    private ApiCallback<SearchItemList> mMartShowItemRefreshRequestListener = new ApiCallback<SearchItemList>() {

        @Override
        public void onSuccess(SearchItemList searchItemList) {
            if (searchItemList != null) {
                // A reply without a search id keeps the previous one, so analytics keep the last
                // known value.
                if (!TextUtils.isEmpty(searchItemList.mSearchId))
                    mSearchId = searchItemList.mSearchId;
                mBrandAdapter.setKeyword(mSearchId);
                mBrandAdapter.setSortBy(mSelectTabName);
                analyseResultCount(searchItemList.mCount);
                searchIdAnalyse(mSearchId);
                mListView.setSelection(0);
                mEmptyView.setVisibility(View.GONE);
                // The old zero-result header is removed before new data, so a normal result after
                // a zero result shows no stale header.
                if (mNoneFlilterContainer != null) {
                    mListView.removeHeaderView(mNoneFlilterContainer);
                }
                // mType must be stored before onRefreshDataLoaded, because that method reads it to
                // decide whether to replace the list content.
                mType = searchItemList.mSearchRecommendType;
                // 数据处理
                onRefreshDataLoaded(searchItemList);
                // The zero-result header is built after onRefreshDataLoaded, so its disabling of
                // pull-to-refresh overrides the PULL_FROM_START mode set there.
                if (mType == NO_SEARCH_RECOMMEND_DATA) {
                    setSearchRecommend(searchItemList);
                }
            }
        }

        @Override
        public void onComplete() {
            // Ends the pull spinner after both success and error.
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            ToastUtils.show("商品加载失败");
            // The empty view turns into a failure state whose click runs a fresh page-1 request.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });

        }
    };

    /**
     * Handles load-more replies; onLoadMoreCompleted or onLoadMoreFailed lets the list request
     * again on the next scroll to the end.
     */
    protected ApiCallback<SearchItemList> mMartShowItemMoreRequestListener = new ApiCallback<SearchItemList>() {

        @Override
        public void onSuccess(SearchItemList searchItemList) {
            if (searchItemList != null) {
                // 数据处理
                onMoreDataLoaded(searchItemList);
                mListView.onLoadMoreCompleted();
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            ToastUtils.show(AppResources.StringRes.martshow_item_load_failed);
            mListView.onLoadMoreFailed();
        }
    };

    /**
     * Shared analytics map created in generateAdapter and changed by tab clicks, search id updates
     * and recommend analysis; after each change it is handed to the adapter again with
     * setExtraParams.
     */
    private Map<String, Object> mAnalyseMap;

    /**
     * Index into mCommons set by the IntHolder event.
     */
    int mPosition;
    /**
     * Id of the last sort tab clicked, starting with the hot tab id; only the hot and price ids
     * produce a rank name or tab value in the analytics maps, and other stored ids add none.
     */
    private int mLastClickLl = AppResources.IdRes.ll_sort_hot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because generateAdapter and the first
        // request depend on mShowEdit, mTitle, mKeyWord and the other argument fields.
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.search_activity_result, null);
        // source_page comes from the host activity's intent, not the fragment arguments, and falls
        // back to "default".
        mSourcePage = getActivity().getIntent().hasExtra("source_page") ? getActivity().getIntent()
                .getStringExtra("source_page") : SOURCE_PAGE_DEFAULT;
        SearchFilterTopBarList list = ConfigManager.getInstance().getSearchFilterData();
        mCommons = (TextUtils.equals(mSourcePage, SOURCE_PAGE_C2C) ? list.quaners : list.commons);
        // The check keeps the same instance from being registered twice when the view is created
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tab name is set before the first request, because the refresh callback passes it to
        // the adapter.
        mSelectTabName = getActivity().getResources().getString(AppResources.StringRes.order_comprehensive);
        onRefresh();


    }

    /**
     * Reports the result count with a filter description built from the selected names. Example:
     * brands [A, B] and categories [C] give "品牌:A,B;类目:C"; brands only give "品牌:A,B"; nothing
     * selected gives an empty string.
     */
    private void analyseResultCount(int size) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", mKeyWord != null ? mKeyWord : mTitle);
        map.put("biz_type", mSource != null ? mSource : "home");
        map.put("result_count", size);
        map.put("analyse_target", getArguments().getString("analyse_target"));

        StringBuilder brandValue = new StringBuilder();
        if (mFilterBrandStringList != null && !mFilterBrandStringList.isEmpty()) {
            // Every name but the last gets a trailing comma, and the last is appended alone, so
            // there is no dangling separator.
            for (int i = 0; i < mFilterBrandStringList.size() - 1; i++) {
                brandValue.append(mFilterBrandStringList.get(i)).append(",");
            }
            brandValue.append(mFilterBrandStringList.get(mFilterBrandStringList.size() - 1));
        }
        StringBuilder cateValue = new StringBuilder();
        if (mFilterCateStringList != null && !mFilterCateStringList.isEmpty()) {
            for (int i = 0; i < mFilterCateStringList.size() - 1; i++) {
                cateValue.append(mFilterCateStringList.get(i)).append(",");
            }
            cateValue.append(mFilterCateStringList.get(mFilterCateStringList.size() - 1));
        }
        StringBuilder filterValue = new StringBuilder();
        if (!TextUtils.isEmpty(brandValue)) {
            filterValue.append("品牌:").append(brandValue);
        }
        // The semicolon is added only when both a brand part and a category part exist.
        if (!TextUtils.isEmpty(filterValue) && !TextUtils.isEmpty(cateValue)) {
            filterValue.append(";");
        }
        if (!TextUtils.isEmpty(cateValue)) {
            filterValue.append("类目:").append(cateValue);
        }
        map.put("filter", filterValue.toString());
        AnalyseManager.getInstance().trackEvent("event_count", map);
    }

    /**
     * Runs when the popup's Done button is pressed: it rebuilds the chips from the chosen names,
     * category names first and then brand names, requests page 1 again and logs the selection.
     */
    public void onFilterDown() {
        if (mSelectedBids == null) {
            mSelectedBids = new ArrayList<>();
        }
        if (mSelectedCids == null) {
            mSelectedCids = new ArrayList<>();
        }
        // The chip list is cleared and refilled instead of appended to, so chips dropped in the
        // popup disappear.
        mFilterBtnList.clear();
        mFilterBtnList.addAll(mFilterCateStringList);
        mFilterBtnList.addAll(mFilterBrandStringList);
        mSortFilterAdapter.notifyDataSetChanged();
        onRefresh();

        Map<String, Object> map = new HashMap();
        if (mLastClickLl == AppResources.IdRes.ll_sort_hot) {
            map.put("rank_name", getResources().getString(AppResources.StringRes.order_hot));
        } else if (mLastClickLl == AppResources.IdRes.ll_sort_price) {
            map.put("rank_name", getResources().getString(AppResources.StringRes.order_price));
        }
        map.put("page", mPageName);
        map.put("title", mTitle);
        if (mIsSelected) {
            // The JSON array text loses its brackets, e.g. "[3,7]" becomes "3,7".
            map.put("bids", subList(JsonUtils.toJsonString(mSelectedBids)));
            map.put("cids", subList(JsonUtils.toJsonString(mSelectedCids)));
        }

        analyse("搜索结果页_商品list_点击", map);
    }

    /**
     * Strips the first and last characters. Null, empty or one-character input returns null, and
     * "[]" returns an empty string.
     */
    private String subList(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 1) {
            return str.substring(1, str.length() - 1);
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On request code 2015 with RESULT_OK, the selected brand and category ids and the
        // isSelected flag are taken from the returned intent, and the list is requested again.
        if (requestCode == 2015 && resultCode == getActivity().RESULT_OK) {
            if (mSelectedBids == null) {
                mSelectedBids = new ArrayList<>();
            }
            if (mSelectedCids == null) {
                mSelectedCids = new ArrayList<>();
            }
            mSelectedBids = data.getIntegerArrayListExtra("selectedBrands");
            mSelectedCids = data.getIntegerArrayListExtra("selectedCats");
            mIsSelected = data.getBooleanExtra("isSelected", false);
            onRefresh();
            Map<String, Object> map = new HashMap();

            if (mLastClickLl == AppResources.IdRes.ll_sort_hot) {
                map.put("rank_name", getResources().getString(AppResources.StringRes.order_hot));
            } else if (mLastClickLl == AppResources.IdRes.ll_sort_price) {
                map.put("rank_name", getResources().getString(AppResources.StringRes.order_price));
            }

            map.put("keyword", mKeyWord);
            map.put("search_type", mChannelType);

            if (mIsSelected) {
                map.put("bids", subList(JsonUtils.toJsonString(mSelectedBids)));
            }
            analyse("搜索结果页_商品list_点击", map);
        }
    }

    /**
     * Builds the exposure listener for the list and keeps it in showListener, so analyseListShow
     * can report the current page before a tab switch.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listenerList = new ArrayList<PageListener>();
        showListener = new ListViewPageListener(mPullRefreshListView);
        listenerList.add(showListener);
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", mKeyWord != null ? mKeyWord : mTitle);
        map.put("biz_type", mSource != null ? mSource : "home");
        map.put("search_type", mChannelType != null ? mChannelType : "all");
        map.put("search_id", mSearchId);
        map.put("recom_id", mRecomId);
        // An empty keyword means the page was opened from a category, so the category exposure
        // event name is used.
        if (TextUtils.isEmpty(mKeyWord))
            map.put("e_name", "分类搜索结果页_商品list_曝光");
        else
            map.put("e_name", "搜索结果页_商品list_曝光");
        SearchResultAdapter2 adapter2 = mBrandAdapter.getSecondaryAdapter();
        // A non-empty secondary adapter means fallback items were appended, and its exposed ids
        // are reported as a few-result case.
        if (adapter2 != null && adapter2.getData().size() > 0) {
            map.put("item_ids", adapter2.exposedIds.toString());
            map.put("type", "少结果");
        }
        // This runs after the few-result block, so in the zero-result case its item_ids and type
        // replace the values put there.
        if (mType == NO_SEARCH_RECOMMEND_DATA) {
            map.put("item_ids", mBrandAdapter.getFirstAdapter().exposedIds.toString());
            map.put("type", "零结果");
        }
        showListener.setExtraParams(map);

        return listenerList;
    }

    /**
     * Called by EventBus on the main thread through the method-name convention: the event's value
     * selects a channel entry, and the list is requested again for it.
     */
    public void onEventMainThread(IntHolder event) {
        mPosition = event.getValue();
        mChannelType = mCommons.get(mPosition).name_en;
        onRefresh();
    }

    private void initArguments() {
        mKeyWord = getArguments().getString("key_word");
        mOption = getArguments().getString("mOption");
        mLimitFlag = getArguments().getString("limit_channels");
        mSource = getArguments().getString("source");
        // An empty or missing source becomes "home", the same fallback the analytics maps use.
        mSource = TextUtils.isEmpty(mSource) ? "home" : mSource;
        mTarget = getArguments().getString("mTarget");
        mCat = getArguments().getString("cat");
        mChannelType = getArguments().getString("channel_type");
        // A missing title becomes an empty string, so later map puts and comparisons never see
        // null.
        mTitle = getArguments().getString("title") != null ? getArguments().getString("title") : "";
        mShowEdit = getArguments().getBoolean("show_edit");
        // The manager receives this fragment as its callback, so add and delete replies arrive in
        // addCollectionSuccess and delCollectionSuccess.
        mCollectionHelper = new CollectionManager(this);
    }

    private View mMainView;
    private ImageView mFootprint;

    /**
     * Several views belong to the host activity, so this fragment requires a SearchResultActivity
     * with those fields already set.
     */
    private void initView() {
        mMainView = ((SearchResultActivity) getActivity()).containerView;
        mBackTop = ((SearchResultActivity) getActivity()).backToTopButton;
        mFootprint = ((SearchResultActivity) getActivity()).footprintIcon;
        mPullRefreshListView = (AutoLoadMoreListView) findViewById(AppResources.IdRes.listview);
        // Opens the footprint page for logged-in users; others see a toast and go to the login
        // screen.
        mFootprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), MyFootPrintActivity.class);
                    PageNavigator.startActivityWithAnim2(getActivity(), intent);
                } else {
                    ToastUtils.show(AppResources.StringRes.tips_login_first);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    PageNavigator.startActivityWithAnim2(getActivity(), intent);
                }
            }
        });
        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();
        mListView.setMinDistance(200);
        // Reaching the first item shows the top bar again, so the list top is never left under a
        // hidden bar.
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                if (firstVisibleItem == 0) {
                    showTopBar();
                }
            }
        });
        mBackTop.attachToList(mPullRefreshListView, 7);
        // Returning to the top through the button also brings the top bar back.
        mBackTop.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                showTopBar();
            }
        });
        mSortPanel = findViewById(AppResources.IdRes.sort_panel);
        mSortPanel.setSelected(false);

        mSortFilterAdapter = new SearchFilterAdapter(getContext(), mFilterBtnList);
        // A chip tap logs the click, then removes the chip's item from the selected ids by name
        // and requests page 1 again.
        mSortFilterAdapter.setOnFilterClickListener(new SearchFilterAdapter.OnFilterClickListener() {
            @Override
            public void onClick(View v, String str) {
                Map<String, Object> map = new HashMap();
                map.put("page", SearchResultFragment.this.getClass().getSimpleName());
                map.put("search_type", mChannelType);
                map.put("keyword", mKeyWord);
                analyse("搜索结果页_筛选tab_快捷筛选_点击", map);

                // When the adapter holds no chips, the chip bar is hidden and the filter tab and
                // icon lose their selected state.
                if (mSortFilterAdapter.getData().size() == 0) {
                    mSortFilterItemBar.setVisibility(View.GONE);
                    mSortFilter.setSelected(false);
                    mIvSeacherFilter.setSelected(false);
                }

                // The name is matched against categories and then brands, and the loop stops at
                // the first hit. Example: selected cids [5] and a chip for cid 5 give [], then
                // [0].
                for (FilterCate filterCate : mCateList) {
                    if (TextUtils.equals(str, filterCate.mName) && mSelectedCids.contains(new
                            Integer(filterCate.mCid))) {
                        mSelectedCids.remove(new Integer(filterCate.mCid));
                        if (mSelectedCids.size() == 0) {
                            mSelectedCids.add(0);
                        }
                        break;
                    }
                }

                for (FilterBrand filterBrand : mBrandList) {
                    if (TextUtils.equals(str, filterBrand.mName) && mSelectedBids.contains(new
                            Integer(filterBrand.mBid))) {
                        mSelectedBids.remove(new Integer(filterBrand.mBid));
                        if (mSelectedBids.size() == 0) {
                            mSelectedBids.add(0);
                        }
                        break;
                    }
                }
                onRefresh();
            }
        });

        // Pulling works only from the top; setSearchRecommend disables it and onRefreshDataLoaded
        // turns it back on.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                SearchResultFragment.this.onRefresh();
            }
        });
        // The list reports drags through onShowTopBar and onHideTopBar.
        mListView.setOnExtraTouchListener(this);

        mEmptyView = (EmptyView) findViewById(AppResources.IdRes.ev_empty);

        // generateAdapter also sets mPageName and mAnalyseMap, so it must run before any reply
        // callback uses them.
        mBrandAdapter = generateAdapter();

        // The adapter's two item callbacks are routed to delCollection and addCollection.
        mBrandAdapter.setItemListener(new SearchResultAdapter.OnResultItemListener() {

            @Override
            public void onItemAnalyse(SearchResultItem item) {
                delCollection(item);
            }

            @Override
            public void onItemClick(SearchResultItem item) {
                addCollection(item);
            }
        });
        mListView.setAdapter(mBrandAdapter);

        // The list calls onLoadMore only while canLoadMore returns mCanLoadMore.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                SearchResultFragment.this.onMore();
            }

        });


    }

    /**
     * Creates the result adapter and the shared analytics map it receives. mShowEdit decides
     * between cat_name for a category page and keyword for a search page.
     */
    protected SearchResultAdapter generateAdapter() {
        SearchResultAdapter adapter = new SearchResultAdapter(getActivity(), new ArrayList<SearchResultItem>());
        adapter.setSecondKeyword(mSourcePage);
        mPageName = this.getClass().getSimpleName();
        mAnalyseMap = new HashMap<String, Object>();
        if (!mShowEdit) {
            mAnalyseMap.put("cat_name", mTitle);
        } else {
            mAnalyseMap.put("keyword", mKeyWord);
        }
        // When called from initView, mLastClickLl still holds its start value, the hot tab id, so
        // the rank name is the composite label.
        if (mLastClickLl == AppResources.IdRes.ll_sort_hot) {
            mAnalyseMap.put("rank_name", getResources().getString(AppResources.StringRes.order_comprehensive));
        } else if (mLastClickLl == AppResources.IdRes.ll_sort_price) {
            mAnalyseMap.put("rank_name", getResources().getString(AppResources.StringRes.order_price));
        } else if (mLastClickLl == AppResources.IdRes.ll_sort_sell_volume) {
            mAnalyseMap.put("rank_name", getResources().getString(AppResources.StringRes.order_sold_count));
        } else if (mLastClickLl == AppResources.IdRes.ll_sort_filter) {
            mAnalyseMap.put("rank_name", getResources().getString(AppResources.StringRes.order_filter));
        }
        mAnalyseMap.put("page", mPageName);
        mAnalyseMap.put("search_type", mChannelType);
        // The map stores the chip list object itself, so later changes to mFilterBtnList are
        // visible through the map.
        mAnalyseMap.put("filter_name", mFilterBtnList);
        String source = mSource != null ? mSource : "home";
        mAnalyseMap.put("biz_type", source);
        adapter.setExtraParams(mAnalyseMap);
        return adapter;
    }

    /**
     * Builds the request that every refresh and load-more sends, and stores it in
     * mGetSearchItemRequest, the field onRefresh, onMore and the tab handler check for an
     * unfinished request.
     */
    protected GetSearchItemRequest buildRequest(int page, int pageSize, String sort, String cat, boolean filterSellout, String channelType) {
        mGetSearchItemRequest = new GetSearchItemRequest();
        mGetSearchItemRequest.setPage(page);
        mGetSearchItemRequest.setPageSize(pageSize);
        if (!TextUtils.isEmpty(sort))
            mGetSearchItemRequest.setSort(sort);
        // This runs before the channel type below, so a non-empty channelType overwrites the user
        // key that dealWithHotSort sets. Example: sort "hot" with channelType null keeps the key;
        // sort "hot" with channelType "all" sends "all".
        dealWithHotSort(sort);
        if (!TextUtils.isEmpty(cat))
            mGetSearchItemRequest.setCat(cat);
        mGetSearchItemRequest.setFilterSellout(filterSellout ? 1 : 0);
        if (!TextUtils.isEmpty(mKeyWord))
            mGetSearchItemRequest.setKeyword(mKeyWord);
        else if (!TextUtils.isEmpty(mOption))
            mGetSearchItemRequest.setOption(mOption);
        if (!TextUtils.isEmpty(channelType))
            mGetSearchItemRequest.setChannelType(channelType);

        // While mIsFirst is true, ids from the launching intent are merged into the selection
        // before the lists are attached to the request.
        setSelectBids();
        setSelectCids();
        if (!TextUtils.isEmpty(mLimitFlag)) {
            mGetSearchItemRequest.setLimitChannels(mLimitFlag);
        }
        // The raw argument is sent, not the "home" fallback kept in mSource, so the source is sent
        // only when the caller supplied one.
        if (!TextUtils.isEmpty(getArguments().getString("source"))) {
            mGetSearchItemRequest.setSource(getArguments().getString("source"));
        }
        // The target goes only into requests built before addHeader clears mIsFirst.
        if (mIsFirst && !TextUtils.isEmpty(mTarget)) {
            mGetSearchItemRequest.setTarget(mTarget);
        }
        mGetSearchItemRequest.setBrandIds(mSelectedBids);
        mGetSearchItemRequest.setCatIds(mSelectedCids);
        return mGetSearchItemRequest;
    }

    /**
     * Merges brand ids from the activity intent during the first request only. An array that is
     * empty or starts with 0 is ignored; otherwise missing ids are added without duplicates and
     * mIsSelected is set.
     */
    private void setSelectBids() {
        if (mIsFirst) {
            int[] bidsId = getActivity().getIntent().getIntArrayExtra("bids");
            if (bidsId != null && bidsId.length != 0 && bidsId[0] != 0) {
                if (mSelectedBids == null)
                    mSelectedBids = new ArrayList<>();
                for (int i : bidsId) {
                    if (!mSelectedBids.contains(i))
                        mSelectedBids.add(i);
                }
                mIsSelected = true;
            }
        }
    }

    /**
     * Same as setSelectBids, for category ids from the cids extra.
     */
    private void setSelectCids() {
        if (mIsFirst) {
            int[] cidsId = getActivity().getIntent().getIntArrayExtra("cids");
            if (cidsId != null && cidsId.length != 0 && cidsId[0] != 0) {
                if (mSelectedCids == null)
                    mSelectedCids = new ArrayList<>();
                for (int i : cidsId) {
                    if (!mSelectedCids.contains(i))
                        mSelectedCids.add(i);
                }
                mIsSelected = true;
            }
        }
    }

    /**
     * 如有必要，处理传递个服务器的hotSort参数
     */
    private void dealWithHotSort(String sort) {
        if (TextUtils.isEmpty(sort))
            return;
        if (!TextUtils.equals(sort, "hot"))
            return;
        // For the hot sort, the logged-in user's gender-age key is sent as channel type, unless
        // buildRequest replaces it afterwards.
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        if (userInfo != null)
            mGetSearchItemRequest.setChannelType(String.valueOf(userInfo.mGenderAgeKey));
    }

    /**
     * Requests page 1 again. An unfinished request, refresh or load-more, is finished and dropped
     * first, so its reply cannot land on the new list.
     */
    protected void onRefresh() {
        if (mGetSearchItemRequest != null && !mGetSearchItemRequest.isFinished) {
            mGetSearchItemRequest.finish();
            mGetSearchItemRequest = null;
        }
        mListView.setSelection(0);
        mGetSearchItemRequest =
                buildRequest(1, PAGE_SIZE, mSort, mCat, mFilterSellout, mChannelType);
        mGetSearchItemRequest.setRequestListener(mMartShowItemRefreshRequestListener);
        addRequestToQueue(mGetSearchItemRequest);
        // During a pull the spinner already shows progress, so the full-screen fetching state
        // appears only for programmatic refreshes.
        if (!mPullRefreshListView.isRefreshing()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFetching();
        }
    }

    /**
     * Loads the next page only when no request is pending, so an unfinished refresh blocks
     * load-more. Example: after page 1 it asks for page 2 with the same sort, filters and channel.
     */
    public void onMore() {
        if (mGetSearchItemRequest == null || mGetSearchItemRequest.isFinished) {
            mGetSearchItemRequest =
                    buildRequest(mCurrentPage + 1, PAGE_SIZE, mSort, mCat, mFilterSellout, mChannelType);
            mGetSearchItemRequest.setRequestListener(mMartShowItemMoreRequestListener);
            addRequestToQueue(mGetSearchItemRequest);
        }
    }

    protected void onCanLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
    }

    /**
     * Builds the zero-result header with the searched word and, unless the source page is
     * quan_er_edit, the recommend title and tappable recommended words.
     */
    protected void setSearchRecommend(final SearchItemList searchItemList) {
        searchRecommendAnalyse(searchItemList);
        mListView.removeAllViewsInLayout();
        mNoneFlilterContainer = (ViewGroup) getActivity().getLayoutInflater
                ().inflate(AppResources.LayoutRes.header_search_none, null);
        mLlNoneResultContainer = (LinearLayout) mNoneFlilterContainer.findViewById(R
                .id.ll_none_search_container);
        mLlNoneResultContainer.setVisibility(View.VISIBLE);
        // Pulling is disabled while the zero-result header is shown.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mTvNoneResultTip = (TextView) mNoneFlilterContainer.findViewById(AppResources.IdRes.tv_none_result);
        mTvKeyWord = (TextView) mNoneFlilterContainer.findViewById(AppResources.IdRes.tv_keyword);
        mTvNone = (TextView) mNoneFlilterContainer.findViewById(AppResources.IdRes.tv_none);
        // The keyword is read from the activity intent, not from mKeyWord, and is shown between
        // the quote characters of these texts.
        mTvKeyWord.setText("'"
                + getActivity().getIntent().getStringExtra("key_word"));
        mTvNoneResultTip.setText("亲,");
        mTvNone.setText("'暂无搜索结果。");
        mTvNoneResultTip.setVisibility(View.VISIBLE);
        if (TextUtils.equals(mSourcePage, "quan_er_edit")) {
            mListView.addHeaderView(mNoneFlilterContainer);
        } else {
            mTvRecommendTip = (TextView) mNoneFlilterContainer.findViewById(R
                    .id.tv_recommend_tip);
            mTvRecommendTip.setText(searchItemList.mSearchRecommendTitle);
            mTvRecommendTip.setVisibility(View.VISIBLE);
            // Word labels appear only when the reply has at least one common word and its type is
            // 1.
            if (searchItemList.mSearchCommonWords != null && searchItemList.mSearchCommonWords.size
                    () > 0 && searchItemList.mSearchRecommendType == NO_SEARCH_RECOMMEND_DATA) {
                mTvLableTip = (TextView) mNoneFlilterContainer.findViewById(R.id
                        .tv_lable_tip);
                mTvLableTip.setVisibility(View.VISIBLE);
                mLableLayout = (SearchCommonLableLayout) mNoneFlilterContainer.findViewById(R.id
                        .ll_lable_contain);
                mLableLayout.setActivity(getActivity());
                mLableLayout.setVisibility(View.VISIBLE);
                mLableLayout.setItems(searchItemList.mSearchCommonWords);
                mLableLayout.populateViews();
                mLableLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(Object obj) {
                        // Tapping a word starts a new result page for it, saves it as a search
                        // suggestion and logs its position among the shown words. Example: words
                        // [a, b, c] and a tap on b give position 1 and recom_words "a，b，c".
                        String key = ((SearchCommonWord) obj).mKey;
                        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                        intent.putExtra("key_word", key);
                        intent.putExtra("title", key);
                        intent.putExtra("showSort", true);
                        intent.putExtra("channel_type", mChannelType);
                        intent.putExtra("isCommandWord", true);
                        startActivity(intent);

                        SearchSuggestItem item = new SearchSuggestItem(key);
                        PreferenceCache.addSearchSuggestion(MineBexApplication.getInstance(), item);
                        Map<String, Object> map = new HashMap<>();
                        map.put("search_type", mChannelType);
                        map.put("keyword", mKeyWord);
                        map.put("recom_keyword", key);
                        StringBuilder words = new StringBuilder();
                        int position = 0;
                        int size = searchItemList.mSearchCommonWords.size();
                        for (int i = 0; i < size; i++) {
                            if (i == (size - 1)) {
                                words.append(searchItemList.mSearchCommonWords.get(i).mKey);
                            } else {
                                words.append(searchItemList.mSearchCommonWords.get(i).mKey);
                                words.append("，");
                            }
                            if (TextUtils.equals(key, searchItemList.mSearchCommonWords.get(i).mKey)) {
                                position = i;
                            }
                        }
                        map.put("position", position);
                        String source = mSource != null ? mSource : "home";
                        map.put("biz_type", source);
                        map.put("recom_words", words);
                        analyse("搜索无结果页_推荐词_点击", map);
                    }
                });
                // The first recommended word is stored on the first adapter, where it is available
                // with the shown items.
                if (mBrandAdapter != null) {
                    mBrandAdapter.getFirstAdapter().recomKeyword = searchItemList.mSearchCommonWords.get(0).mKey;
                }
            }
            mListView.addHeaderView(mNoneFlilterContainer);
        }
    }

    /**
     * For type 0, the last clicked tab is stored as "tab", with null for tabs other than hot and
     * price; the map always goes back to the adapter afterwards.
     */
    private void searchRecommendAnalyse(SearchItemList searchItemList) {
        if (searchItemList.mSearchRecommendType == HAVE_SEARCH_RECOMMEND_DATA) {
            if (mLastClickLl == AppResources.IdRes.ll_sort_hot) {
                mAnalyseMap.put("tab", getResources().getString(AppResources.StringRes.order_hot));
            } else if (mLastClickLl == AppResources.IdRes.ll_sort_price) {
                mAnalyseMap.put("tab", getResources().getString(AppResources.StringRes.order_price));
            } else {
                mAnalyseMap.put("tab", null);
            }
        }
        mBrandAdapter.setExtraParams(mAnalyseMap);
    }

    /**
     * Keeps the latest search id in the shared map, so the adapter's item analytics carry it.
     */
    private void searchIdAnalyse(String searchId) {
        mAnalyseMap.put("search_id", searchId);
        mBrandAdapter.setExtraParams(mAnalyseMap);
    }

    /**
     * Called after each refresh that returns items. The sort panel is wired up once, on the first
     * type-0 reply; a type-1 reply only shrinks the bottom margin, hides the panel and hides the
     * footprint icon.
     */
    protected void addHeader(final Intent intent, int type) {
        if (mIsFirst && type == HAVE_SEARCH_RECOMMEND_DATA) {
            android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                            .MATCH_PARENT);
            lp.setMargins(0, 0, 0, DisplayUtils.dpToPx(getActivity(), -95));
            mMainView.setLayoutParams(lp);
            mMainView.requestLayout();
            mSortComposite = mSortPanel.findViewById(AppResources.IdRes.ll_filter_composite);
            mSortPrice = mSortPanel.findViewById(AppResources.IdRes.ll_sort_price);

            mSortSellVolume = mSortPanel.findViewById(AppResources.IdRes.ll_sort_sell_volume);
            mSortFilter = mSortPanel.findViewById(AppResources.IdRes.ll_sort_filter);
            mSortFilterItemBar = mSortPanel.findViewById(AppResources.IdRes.ll_sort_filter_bar);
            mTvClearFilterBar = (TextView) findViewById(AppResources.IdRes.tv_clear_filter_sort_bar);
            // Clearing all chips resets both id lists to [0], hides the chip bar and requests page
            // 1 again.
            mTvClearFilterBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopBar();
                    mSortFilterAdapter.clear2();
                    mSortFilterItemBar.setVisibility(View.GONE);
                    mSortFilter.setSelected(false);
                    mSelectedBids.clear();
                    mSelectedCids.clear();
                    mSelectedCids.add(0);
                    mSelectedBids.add(0);
                    onRefresh();
                }
            });

            mRvSortItem = (RecyclerView) mSortPanel.findViewById(AppResources.IdRes.item_sort_filter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvSortItem.setLayoutManager(linearLayoutManager);
            mRvSortItem.setAdapter(mSortFilterAdapter);

            mIvSortPriceAsc = (ImageView) mSortPanel.findViewById(AppResources.IdRes.img_sort_asc_price);
            mIvSortPriceDesc = (ImageView) mSortPanel.findViewById(AppResources.IdRes.img_sort_desc_price);

            mIvSeacherFilter = (ImageView) mSortPanel.findViewById(AppResources.IdRes.iv_seacher_filter);
            // When no selection exists yet, each list starts as [0].
            if (mSelectedBids == null) {
                mSelectedBids = new ArrayList<>();
                mSelectedBids.add(0);
            }
            if (mSelectedCids == null) {
                mSelectedCids = new ArrayList<>();
                mSelectedCids.add(0);
            }

            // The composite tab starts selected, matching the default "hot" sort; all four tabs
            // share mOnClickListener.
            mSortComposite.setSelected(true);
            mSortComposite.setOnClickListener(mOnClickListener);
            mSortPrice.setOnClickListener(mOnClickListener);
            mSortSellVolume.setOnClickListener(mOnClickListener);
            mSortFilter.setOnClickListener(mOnClickListener);

            // For a suggest target, the ids from the intent become chips: brand names first, then
            // category names, skipping 0. Example: mSelectedBids [12] and a brand with mBid 12
            // named X add chip X.
            if (mIsFirst && TextUtils.equals("suggest", mTarget)) {
                for (FilterBrand filterBrand : mBrandList) {
                    for (Integer brand : mSelectedBids) {
                        if (filterBrand.mBid == brand && brand != 0) {
                            mFilterBtnList.add(filterBrand.mName);
                        }
                    }
                }
                for (FilterCate filterCate : mCateList) {
                    for (Integer cate : mSelectedCids) {
                        if (filterCate.mCid == cate && cate != 0) {
                            mFilterBtnList.add(filterCate.mName);
                        }
                    }
                }

                mSortFilterAdapter.notifyDataSetChanged();
                if (mSortFilterAdapter.getData().size() > 0) {
                    mSortFilterItemBar.setVisibility(View.VISIBLE);
                } else {
                    mSortFilterItemBar.setVisibility(View.GONE);
                }
            }
            // Clearing mIsFirst makes this setup, the intent id merge and the target parameter run
            // only once.
            mIsFirst = false;
            mSortFilter.setSelected(mIsSelected);
            if (!mIsFirst) {
                mIvSeacherFilter.setEnabled(false);
            }
        } else if (type == NO_SEARCH_RECOMMEND_DATA) {
            android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                            .MATCH_PARENT);
            lp.setMargins(0, 0, 0, DisplayUtils.dpToPx(getActivity(), -45));
            mMainView.setLayoutParams(lp);
            mMainView.requestLayout();
            mSortPanel.setVisibility(View.GONE);
            mFootprint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * isShow records whether the bar is shown; isDoing blocks a new slide while one is running.
     */
    private boolean isShow = true;
    private boolean isDoing = false;

    /**
     * Slides the container back to translationY 0 over 300 ms, starting 45 dp up in the
     * zero-result case and 87 dp up otherwise; it does nothing while a slide runs or the bar is
     * already shown.
     */
    public void showTopBar() {
        if (!isShow && !isDoing) {
            isShow = true;
            isDoing = true;
            AnimatorSet set = new AnimatorSet();
            if (mType == NO_SEARCH_RECOMMEND_DATA) {
                set.playTogether(ObjectAnimator.ofFloat(mMainView, "translationY", -DisplayUtils.dpToPx(45),
                        0));
            } else {
                set.playTogether(ObjectAnimator.ofFloat(mMainView, "translationY", -DisplayUtils.dpToPx(87),
                        0));
            }

            set.setDuration(300).start();
            set.addListener(new Animator.AnimatorListener() {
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

    /**
     * Mirror of showTopBar: slides the container up by 45 or 87 dp over 500 ms, only from the
     * shown and idle state.
     */
    public void hideTopBar() {
        if (isShow && !isDoing) {
            isShow = false;
            isDoing = true;
            AnimatorSet set = new AnimatorSet();
            if (mType == NO_SEARCH_RECOMMEND_DATA) {
                set.playTogether(ObjectAnimator.ofFloat(mMainView, "translationY", 0,
                        -DisplayUtils.dpToPx(45)));
            } else {
                set.playTogether(ObjectAnimator.ofFloat(mMainView, "translationY", 0,
                        -DisplayUtils.dpToPx(87)));
            }

            set.setDuration(500).start();
            set.addListener(new Animator.AnimatorListener() {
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

    @Override
    public void onShowTopBar() {
        showTopBar();
    }

    @Override
    public void onHideTopBar() {
        hideTopBar();
    }

    /**
     * Handles the four sort panel tabs. A tap while a request is unfinished only shows a toast, so
     * the sort state cannot change under a pending reply.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mGetSearchItemRequest != null && !mGetSearchItemRequest.isFinished) {
                ToastUtils.show("正在获取数据，请稍后...");
                return;
            }
            // Exposure for the current list is reported before the sort changes, so it is counted
            // under the old tab.
            analyseListShow();
            final int id = v.getId();
            if (id == AppResources.IdRes.ll_filter_composite) {
                mSortComposite.setSelected(true);
                mSortPrice.setSelected(false);
                mSortSellVolume.setSelected(false);
                mSort = "hot";
                onRefresh();
                mLastClickLl = v.getId();

                mAnalyseMap.put("rank_name", getActivity().getResources().getString(AppResources.StringRes.order_comprehensive));

                mSelectTabName = getActivity().getResources().getString(AppResources.StringRes.order_comprehensive);
                analyseCatTabClick();
                mBrandAdapter.setExtraParams(mAnalyseMap);


            } else if (id == AppResources.IdRes.ll_sort_price) {
                mSortComposite.setSelected(false);
                mSortPrice.setSelected(true);
                mSortSellVolume.setSelected(false);
                // This value is always replaced in the switch, since mSortConfig only ever holds 1
                // or 2.
                mSort = "price";
                // Toggles the direction. Example: the start value 2 gives 1 and "price_asc" on the
                // first tap, and a second tap gives "price_desc".
                switch (mSortConfig) {
                    case 1:
                        mSortConfig = 2;
                        mSort = "price_desc";
                        mIvSortPriceAsc.setSelected(false);
                        mIvSortPriceDesc.setSelected(true);
                        break;
                    case 2:
                        mSortConfig = 1;
                        mSort = "price_asc";
                        mIvSortPriceAsc.setSelected(true);
                        mIvSortPriceDesc.setSelected(false);
                        break;
                }
                onRefresh();
                mLastClickLl = v.getId();

                mAnalyseMap.put("rank_name", getActivity().getResources().getString(AppResources.StringRes.order_price));

                mSelectTabName = getActivity().getResources().getString(AppResources.StringRes.order_price);
                analyseCatTabClick();
                mBrandAdapter.setExtraParams(mAnalyseMap);


            } else if (id == AppResources.IdRes.ll_sort_sell_volume) {
                mSortComposite.setSelected(false);
                mSortPrice.setSelected(false);
                mSortSellVolume.setSelected(true);
                mSort = "sale_num";
                onRefresh();
                mLastClickLl = v.getId();

                mAnalyseMap.put("rank_name", getActivity().getResources().getString(AppResources.StringRes.sell_num));

                mSelectTabName = getActivity().getResources().getString(AppResources.StringRes.sell_num);
                analyseCatTabClick();
                mBrandAdapter.setExtraParams(mAnalyseMap);

            } else if (id == AppResources.IdRes.ll_sort_filter) {
                // A tap that just closed the popup from outside only consumes the flag; otherwise
                // the tab is marked and the popup opens.
                if (mTouchWindowOutside) {
                    mTouchWindowOutside = false;
                } else {
                    mSortFilter.setSelected(true);
                    mIvSeacherFilter.setSelected(true);
                    mIvSeacherFilter.setEnabled(true);
                    showFilterWindow();
                    mAnalyseMap.put("rank_name", getActivity().getResources().getString(AppResources.StringRes.order_filter));
                    analyseCatTabClick();
                    mBrandAdapter.setExtraParams(mAnalyseMap);
                }

            }
        }
    };

    /**
     * mShowEdit decides between the search-page and the category-page tab event, each with its own
     * identifying field.
     */
    private void analyseCatTabClick() {
        if (mShowEdit) {
            mAnalyseMap.put("keyword", mKeyWord);
            mAnalyseMap.put("search_type", mChannelType);
            analyse("搜索结果页_tab_点击", mAnalyseMap);
        } else {
            mAnalyseMap.put("cat_name", mTitle);
            analyse("分类搜索页结果页_tab_点击", mAnalyseMap);
        }
    }

    private ListViewPageListener showListener;

    /**
     * Reports the list listener's current page, if getPageListener has created it, and then logs
     * an exposure with the current tab and any selected ids.
     */
    private void analyseListShow() {
        if (showListener != null) {
            showListener.reportCurrentPage();
        }
        Map<String, Object> map = new HashMap();
        if (mLastClickLl == AppResources.IdRes.ll_sort_hot) {
            map.put("tab", getResources().getString(AppResources.StringRes.order_hot));
        } else if (mLastClickLl == AppResources.IdRes.ll_sort_price) {
            map.put("tab", getResources().getString(AppResources.StringRes.order_price));
        }
        map.put("page", mPageName);
        map.put("title", mTitle);
        map.put("mKeyWord", mKeyWord);
        if (mIsSelected) {
            if (mSelectedBids != null) {
                map.put("bids", subList(JsonUtils.toJsonString(mSelectedBids)));
            }
            if (mSelectedCids != null) {
                map.put("cids", subList(JsonUtils.toJsonString(mSelectedCids)));
            }
        }
        analyse("搜索结果页_list_曝光", map);
    }

    /**
     * Builds the popup once and reuses it. On each call the category and brand views are recreated
     * from the latest reply's lists, and the popup is shown below the sort panel or closed if it
     * is open.
     */
    private void showFilterWindow() {
        if (mFilterWindow == null) {

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFilterView = inflater.inflate(AppResources.LayoutRes.activity_basefilter_layout, null, false);
            mLlFilterViewContainer = (LinearLayout) mFilterView.findViewById(AppResources.IdRes.ll_filter_view_container);
            mBtnDone = (Button) mFilterView.findViewById(AppResources.IdRes.brand_filter_btn_done);
            mBtnReset = (Button) mFilterView.findViewById(AppResources.IdRes.brand_filter_btn_reset);

            mBtnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset only restores [0] in both lists and redraws the views; no request is
                    // sent until Done.
                    mSelectedBids.clear();
                    mSelectedCids.clear();
                    mSelectedCids.add(0);
                    mSelectedBids.add(0);
                    // either filter view exists only when its list had entries
                    if (mCateFilterView != null) {
                        mCateFilterView.refresh();
                    }
                    if (mBrandFilterView != null) {
                        mBrandFilterView.refresh();
                    }
                }
            });
            mBtnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onFilterDown rebuilds the chips from the names collected in the views'
                    // callbacks, then the popup is closed.
                    onFilterDown();
                    dismissPopupWindow();
                }
            });

            mFilterWindow = new PopupWindow(mFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Old filter views are removed, so views built from the previous reply's lists do not
        // stay.
        mLlFilterViewContainer.removeAllViews();

        if (mCateList != null && mCateList.size() > 0) {
            mCateFilterView = new BrandFilterView<FilterCate>(getActivity());
            mCateFilterView.setData("类别", mCateList, new CateFilterCallback());
            mLlFilterViewContainer.addView(mCateFilterView);
        }

        if (mBrandList != null && mBrandList.size() > 0) {
            mBrandFilterView = new BrandFilterView<FilterBrand>(getActivity());
            mBrandFilterView.setData("品牌", mBrandList, new BrandFilterCallback(), true);
            mLlFilterViewContainer.addView(mBrandFilterView);
        }

        mFilterWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch outside the window on the filter tab itself should not reopen the window
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && mSortFilter.getX() < event.getX() && event.getX() < mSortFilter.getX() + mSortFilter.getWidth() && 0 < -event.getY() && -event.getY() < mSortFilter.getHeight()) {
                    mTouchWindowOutside = true;
                }
                return false;
            }
        });
        mFilterWindow.setOutsideTouchable(true);
        mFilterWindow.setFocusable(false);
        mFilterWindow.setTouchable(true);
        mFilterWindow.setBackgroundDrawable(getResources().getDrawable(AppResources.ColorRes.base_act_bg));
        mFilterWindow.setAnimationStyle(AppResources.StyleRes.WindowAnimation);
        // On close, the chip bar, filter tab and icon follow whether any chips exist; the icon is
        // enabled only when there are none.
        mFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mSortFilterAdapter.getData().size() > 0) {
                    mSortFilterItemBar.setVisibility(View.VISIBLE);
                    mSortFilter.setSelected(true);
                    mIvSeacherFilter.setSelected(true);
                    mIvSeacherFilter.setEnabled(false);
                } else {
                    mSortFilterItemBar.setVisibility(View.GONE);
                    mSortFilter.setSelected(false);
                    mIvSeacherFilter.setSelected(false);
                    mIvSeacherFilter.setEnabled(true);
                }
            }
        });

        if (mFilterWindow.isShowing()) {
            mFilterWindow.dismiss();
        } else {
            mFilterWindow.showAsDropDown(mSortPanel.findViewById(AppResources.IdRes.ll_sort_panel));
        }
    }


    private void dismissPopupWindow() {
        if (mFilterWindow != null && mFilterWindow.isShowing()) {
            mFilterWindow.dismiss();
        }
    }

    /**
     * Fills the list from a page-1 reply. Load-more is allowed only when the reported page size is
     * non-zero and the count exceeds it. Example: count 95 and page size 40 allow it; count 40
     * does not.
     */
    private void onRefreshDataLoaded(SearchItemList searchItemList) {
        onCanLoadMore(searchItemList.mPageSize != 0 && searchItemList.mCount > searchItemList.mPageSize);
        // Only a zero-result reply for the quan_er_edit source leaves the current list and filter
        // data untouched.
        if (mType != NO_SEARCH_RECOMMEND_DATA || !TextUtils.equals(mSourcePage, "quan_er_edit")) {
            mCurrentPage = 1;

            mBrandList = searchItemList.mBrandList;
            mCateList = searchItemList.mCateList;
            mRecomId = searchItemList.mRecomId;
            mBrandAdapter.setFilterType(searchItemList.mSearchRecommendType);
            mBrandAdapter.clear();
            mBrandAdapter.append(searchItemList.mSearchItems);
            // Appended fallback items go to the secondary list and stop load-more, because further
            // pages would follow those items.
            if (searchItemList.mAppendItems != null && !searchItemList.mAppendItems.isEmpty()) {
                mBrandAdapter.appendSecondaryList(searchItemList.mAppendItems);
                onCanLoadMore(false);
            }
            mBrandAdapter.notifyDataSetChanged();
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // With items, the sort panel header is set up and the empty view hidden; otherwise the
            // empty view shows a home button when the activity was opened with a keyword.
            if (searchItemList.mSearchItems != null && !searchItemList.mSearchItems.isEmpty()) {
                addHeader(getActivity().getIntent(), searchItemList.mSearchRecommendType);
                mEmptyView.setVisibility(View.GONE);
            } else {
                if (getActivity().getIntent().hasExtra("key_word"))
                    mEmptyView.resetAsEmpty("暂无正在特卖的相关商品", AppResources.StringRes.go_to_home,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                                    intent.putExtra("tab", 0);
                                    PageNavigator.startActivityWithAnim2(getActivity(), intent);
                                }
                            });
                else
                    mEmptyView.resetAsEmpty("暂无正在特卖的相关商品", -1, null);

                MobclickAgent.onEvent(getActivity(), "kSearchWithNoResult");
            }

            // 修改排序
            if (!TextUtils.isEmpty(searchItemList.mTitle)) {
                // The server's sort and sellout flag are kept for later requests.
                mSort = searchItemList.mSort;
                mFilterSellout = searchItemList.mFilterSellout;
            }
        }
    }

    /**
     * Appends a later page when its page size is positive, then stops load-more once the adapter
     * holds the total count. Example: count 95 with pages of 40 stops after the third page, at 95
     * items.
     */
    protected void onMoreDataLoaded(SearchItemList searchItemList) {
        if (searchItemList.mPageSize > 0) {
            mCurrentPage = searchItemList.mPage;
            mBrandAdapter.append(searchItemList.mSearchItems);
            mBrandAdapter.notifyDataSetChanged();
        }

        // 数据全部加载完毕
        if (searchItemList.mCount <= mBrandAdapter.getData().size()) {
            onCanLoadMore(false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 数据统计
     */
    private void analyseClick(String key) {
        // Logs a hot-word click with this page's name and also sends the word as a click event.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", key);
        map.put("page", SearchResultFragment.class.getSimpleName());
        analyse("search_hot_item", map);
        AnalyseManager.getInstance().clickEvent(key);
    }

    /**
     * Only the last item's pid is kept for the reply callback, so the cache entry is created with
     * the pid of the most recent tap. Adding uses the item's mIId, while deleting uses the pid.
     */
    public void addCollection(SearchResultItem item) {
        this.mPId = item.mPid;
        mCollectionHelper.addCollection(item.mIId, 0);
    }

    public void delCollection(SearchResultItem item) {
        this.mPId = item.mPid;
        mCollectionHelper.deleteCollection(this.mPId + "");
    }

    @Override
    public void addCollectionSuccess(CollectionResult result) {
        // On success the product is added to the local collection cache and the list is redrawn.
        // An "out_of_limit" failure opens a dialog that leads to the collection page; other
        // failures show the server message.
        if (result.success) {
            CollectionProduct product = new CollectionProduct();
            product.productId = mPId;
            CollectionCache.addCollectionProduct(MineBexApplication.getInstance(), product);
            ToastUtils.show("添加收藏成功");
            mBrandAdapter.notifyDataSetChanged();
        } else {
            if (TextUtils.equals("out_of_limit", result.data)) {
                new AlertDialog.Builder(getActivity()).setTitle(AppResources.StringRes.dialog_title_notice).setMessage(result.message).setPositiveButton(AppResources.StringRes.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                        intent.putExtra("type", 0);
                        PageNavigator.startActivityWithAnim2(getActivity(), intent);
                    }
                }).setNegativeButton(AppResources.StringRes.dialog_btn_cancel, null).show();
            } else {
                ToastUtils.show(result.message);
            }
        }
    }

    @Override
    public void delCollectionSuccess(CollectionResult result) {
        if (result.success) {
            // The pid stored by delCollection identifies the cache entry to remove.
            CollectionCache.removeCollectionProduct(MineBexApplication.getInstance(), mPId);
            ToastUtils.show("取消收藏成功");
            mBrandAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(result.message);
        }
    }

    @Override
    public void collectionComplete() {

    }

    private String mCat;
    private boolean mShowEdit;
    /**
     * True until addHeader handles the first normal reply; while true, intent ids and the target
     * go into requests.
     */
    private boolean mIsFirst = true;
    private String mSearchId = SOURCE_PAGE_DEFAULT;
    private String mRecomId;
    /**
     * Filter options from the latest refresh reply that replaced the list; the popup views and the
     * chip handler read them.
     */
    private List<FilterBrand> mBrandList;
    private List<FilterCate> mCateList;
    private String mPageName;

    private BrandFilterView mBrandFilterView;
    private BrandFilterView mCateFilterView;

    /**
     * Supplies category names and ids to the popup view and keeps the label states in step with
     * mSelectedCids.
     */
    private class CateFilterCallback implements BrandFilterView.BrandFilterCallback {

        @Override
        public String getFilterText(int position) {
            // Positions past the end give an empty text. Example: with 3 categories, position 3
            // fails 3 >= 4 and returns "".
            return (null != mCateList && mCateList.size() >= position + 1) ? mCateList.get(position).mName : "";
        }

        @Override
        public int getFilterValue(int position) {
            return (null != mCateList && mCateList.size() >= position + 1) ? mCateList.get(position).mCid : 0;
        }

        @Override
        public void onSelectionChanged(List<BrandFilterView.FilterItem> filterItems) {
            // Names are rebuilt from scratch on each change, collecting only selected non-zero
            // values.
            mFilterCateStringList.clear();
            if (mSelectedCids.contains(0)) {
                // When 0 is selected, the first item is marked as well.
                filterItems.get(0).label.setSelected(true);
            }
            for (BrandFilterView.FilterItem filterItem : filterItems) {
                int value = filterItem.value;
                if (mSelectedCids.contains(value)) {
                    filterItem.label.setSelected(true);
                    if (value != 0) {
                        mFilterCateStringList.add(filterItem.label.getText().toString().trim());
                    }
                } else {
                    filterItem.label.setSelected(false);
                }
            }
        }

        /**
         * A cid of 0 resets to [0]; any other cid is toggled. Example: [0] and a tap on 5 give
         * [5]; another tap on 5 gives [], which becomes [0].
         */
        @Override
        public void onFilterItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            int cid = mCateList.get(position).mCid;
            if (cid == 0) {
                mSelectedCids.clear();
                mSelectedCids.add(0);
            } else {
                if (mSelectedCids.contains(0)) {
                    mSelectedCids.remove(0);
                }
                if (mSelectedCids.contains(new Integer(cid))) {
                    mSelectedCids.remove(new Integer(cid));
                    if (mSelectedCids.size() == 0) mSelectedCids.add(0);
                } else {
                    mSelectedCids.add(new Integer(cid));
                }
            }
        }
    }

    /**
     * Brand counterpart of CateFilterCallback, working on mBrandList, mSelectedBids and
     * mFilterBrandStringList.
     */
    private class BrandFilterCallback implements BrandFilterView.BrandFilterCallback {

        @Override
        public String getFilterText(int position) {
            return (null != mBrandList && mBrandList.size() >= position + 1) ? mBrandList.get(position).mName : "";
        }

        @Override
        public int getFilterValue(int position) {
            return (null != mBrandList && mBrandList.size() >= position + 1) ? mBrandList.get(position).mBid : 0;
        }

        @Override
        public void onSelectionChanged(List<BrandFilterView.FilterItem> filterItems) {
            mFilterBrandStringList.clear();
            if (mSelectedBids.contains(0)) {
                filterItems.get(0).label.setSelected(true);
            }
            for (BrandFilterView.FilterItem filterItem : filterItems) {
                int value = filterItem.value;

                if (mSelectedBids.contains(value)) {
                    filterItem.label.setSelected(true);
                    if (value != 0) {
                        mFilterBrandStringList.add(filterItem.label.getText().toString().trim());
                    }
                } else {
                    filterItem.label.setSelected(false);
                }

            }
        }

        @Override
        public void onFilterItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Same rules as the category click. Example: [0] and a tap on brand 12 give [12]; a
            // tap on brand 0 gives [0] again.
            int bid = mBrandList.get(position).mBid;
            if (bid == 0) {
                mSelectedBids.clear();
                mSelectedBids.add(bid);
            } else {
                if (mSelectedBids.contains(0)) {
                    mSelectedBids.remove(0);
                }
                if (mSelectedBids.contains(new Integer(bid))) {
                    mSelectedBids.remove(new Integer(bid));
                    if (mSelectedBids.size() == 0) mSelectedBids.add(0);
                } else {
                    mSelectedBids.add(new Integer(bid));
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the filter tab state is synced again and a non-empty list is
        // redrawn to show changed collection marks.
        if (isVisibleToUser) {
            if (mSortFilter != null) {
                mSortFilter.setSelected(mIsSelected);
            }
            if (mBrandAdapter != null && mBrandAdapter.getData().size() > 0) {
                mBrandAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // For keyword searches, the first visible item after the headers, counted from 1, is
        // logged doubled. Example: position 5 with one header gives 5 and num 10; a value of 0 or
        // less logs nothing.
        String key = getActivity().getIntent().getStringExtra("key_word");
        if (!TextUtils.isEmpty(key) && mListView != null) {
            int first = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount() + 1;
            if (first > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("key", key);
                map.put("num", first * 2);
                analyse("search_item_show_num", map);
            }
        }
    }
}
