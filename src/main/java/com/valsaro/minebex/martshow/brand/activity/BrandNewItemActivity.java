/*
 * Shows the paged list of new items for one event, with pull-to-refresh, automatic load-more and a
 * promotion/new-count strip. loadFirstPage replaces the shared mItems list from page 1. It also
 * sets the title, channel and strip from the response. loadNextPage appends the page after mPage,
 * and the server's has-more flag in mHasMore decides whether the list asks for more. Both paths
 * write into the same mItems the adapter was built with and then notify it. Requests still running
 * are finished on destroy or when the same kind of request is sent again.
 */
package com.valsaro.minebex.martshow.brand.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.annotation.ViewField;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.brand.adapter.MartShowBrandAdapter;
import com.valsaro.minebex.martshow.brand.request.GetMartShowNewItemRequest;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.martshow.newbrand.TextUtil;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "", autoTrack = true)
@Router(bundleName = "MartShow", value = {"bb/martshow/all_new_items"})
public class BrandNewItemActivity extends BaseActivity {
    // Starts null and is filled from the first page's event type; the value "oversea" switches the
    // strip's highlight colour.
    protected String mChannel;
    // Taken from the "event_id" extra through toString, so a numeric or string extra both work. It
    // is sent with every page request and analytics event.
    protected String mEventId;
    private String mTag = "BrandNewItemActivity";
    private HBTopbar mTopbar;
    @ViewField
    private AutoLoadMoreListView mListView;
    @ViewField
    private AutoLoadMoreListView.LoadMoreListView mRefreshableView;
    @ViewField
    protected EmptyView mEmptyView;
    private MartShowBrandAdapter<MartShowItem> mAdapter;
    private BackToTopButton mBackToTop;
    private final String mExtra = "";
    private int mScreenWidth = 0;
    private boolean mHasMore = true;//标识是否还有新的数据
    // Number of the last page loaded successfully; loadNextPage asks for mPage + 1.
    private int mPage = 1;
    private int mPageSize = 20;
    // Shared by reference with the adapter, so it is changed in place and then followed by
    // notifyDataSetChanged instead of being replaced.
    private List<MartShowItem> mItems = new ArrayList<>();
    private LinearLayout mManJianLayout;
    private TextView mManJianText;
    private TextView mNewCountText;

    private int mTextColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.martshow_activity_newitem_brand);
        Object eventObj = getIntent().getExtras().get("event_id");
        try {
            if (eventObj != null) {
                mEventId = eventObj.toString();
            } else {
                mEventId = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScreenWidth = ScreenSizeUtil.getScreenWidth(this);
        initTopbar();
        // Views and the adapter must exist before loadFirstPage, because its listener writes to
        // them.
        initViews();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes requests still in flight so that their listeners do not update views of a
        // destroyed activity.
        if (mRequest != null && !mRequest.isFinish()) {
            mRequest.finish();
            mRequest = null;
        }
        if (mLoadMoreRequest != null && !mLoadMoreRequest.isFinish()) {
            mLoadMoreRequest.finish();
            mLoadMoreRequest = null;
        }
    }

    private void initTopbar() {
        mTopbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        mTopbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                switch (view.getId()) {
                    case 2:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        mTopbar.setTitle("");
    }

    private void initViews() {
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Shows the loading state until the first response swaps it for the list, the empty prompt
        // or the failure prompt.
        mEmptyView.resetAsFetching();
        mAdapter = createAdapter();

        mListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        mRefreshableView.setEmptyView(mEmptyView);
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        mRefreshableView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mBackToTop = (BackToTopButton) findViewById(R.id.back_top);
        mBackToTop.attachToList(mListView, 5);
        initManJian();
    }

    /**
     * 初始化满减
     */
    private void initManJian() {
        mManJianLayout = (LinearLayout) findViewById(R.id.ll_mj);
        mManJianText = (TextView) findViewById(R.id.tv_mj);
        mNewCountText = (TextView) findViewById(R.id.tv_new_count);
        mManJianLayout.setVisibility(View.GONE);
    }

    /**
     * 更新满减信息
     */
    private void updateManJian(String manJian, int count) {
        if (TextUtils.equals("oversea", mChannel)) {
            mTextColor = getResources().getColor(R.color.base_oversea_color);
        } else {
            mTextColor = getResources().getColor(R.color.favor_red);
        }

        // The strip is hidden only when there is no promotion text and no positive count. Example:
        // empty text with count 3 shows the strip, makes the text INVISIBLE so it keeps its space,
        // and shows "3".
        if (StringUtils.isEmpty(manJian) && count <= 0) {
            mManJianLayout.setVisibility(View.GONE);
        } else {
            mManJianLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(manJian)) {
                mManJianText.setVisibility(View.VISIBLE);
                TextUtil.setHighlightedDigits(mManJianText, manJian, mTextColor);
            } else {
                mManJianText.setVisibility(View.INVISIBLE);
            }
            if (count > 0) {
                mNewCountText.setVisibility(View.VISIBLE);
                mNewCountText.setText(count + "");
            } else {
                mNewCountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建列表适配器
     */
    protected MartShowBrandAdapter createAdapter() {
        // Built while mChannel is still null; the first successful response sets the channel and
        // event id on the adapter.
        MartShowBrandAdapter adapter = new MartShowBrandAdapter(this, mItems);
        adapter.setChannel(mChannel);
        adapter.setEventId(mEventId);
        return adapter;
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        // Attaches the event id to the page-view analytics that are gathered from the list's
        // scrolling.
        ListViewPageListener pageAnalyser = new ListViewPageListener(mListView);
        pageListeners.add(pageAnalyser);
        Map<String, Object> args = new HashMap<>();
        args.put("e_name", "");
        args.put("event_id", mEventId);
        pageAnalyser.setExtraParams(args);
        return pageListeners;
    }

    private GetMartShowNewItemRequest mRequest = null;
    private RequestListener<MartItemList> mFirstListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {
            // Runs whatever the outcome, so the pull-to-refresh indicator always stops.
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartItemList result) {
            // A null result or an empty item list counts as "nothing to show". It brings up the
            // empty prompt with a retry button and hides the strip, and the old items are left
            // unchanged.
            if (result != null && CollectionUtils.isNotEmpty(result.mMartSHowItems)) {
                mHasMore = result.mHasMore != 0;
                if (!StringUtils.isEmpty(result.mTagTitle)) {
                    mTopbar.setTitle(result.mTagTitle);
                }
                mChannel = result.mEventType;
                mAdapter.setChannel(mChannel);
                mAdapter.setEventId(mEventId + "");
                updateManJian(result.mManJianPromotion, result.mCount);
                // Page 1 replaces the whole list, so a pull-to-refresh does not duplicate items.
                mItems.clear();
                if (result.mMartSHowItems != null) mItems.addAll(result.mMartSHowItems);
                mAdapter.notifyDataSetChanged();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.reset(-2, "", -1, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reloads page 1 and returns the empty view to its loading state.
                        loadFirstPage();
                        mEmptyView.resetAsFetching();
                    }
                });
                mManJianLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadFirstPage();
                    mEmptyView.resetAsFetching();
                }
            });
            mEmptyView.setVisibility(View.VISIBLE);
            mManJianLayout.setVisibility(View.GONE);
        }
    };

    private void loadFirstPage() {
        // Finishes an unfinished first-page request before sending the new one, so only the newest
        // page-1 response reaches the listener.
        if (mRequest != null && !mRequest.isFinish()) {
            mRequest.finish();
            mRequest = null;
        }
        // Resets paging so that the next load-more asks for page 2.
        mPage = 1;
        mRequest = new GetMartShowNewItemRequest();
        mRequest.withPage(mPage);
        mRequest.withEventId(mEventId);
        mRequest.setRequestListener(mFirstListener);
        addRequestToQueue(mRequest);
    }

    private GetMartShowNewItemRequest mLoadMoreRequest = null;
    private RequestListener<MartItemList> mLoadMoreListener = new SimpleListener<MartItemList>() {
        @Override
        public void onSuccess(MartItemList result) {
            if (result != null && CollectionUtils.isNotEmpty(result.mMartSHowItems)) {
                mHasMore = result.mHasMore != 0;
                // mPage moves forward only after a page arrives with items. Example: mPage 1
                // requests page 2, and on success mPage becomes 2.
                mPage++;
                mItems.addAll(result.mMartSHowItems);
                mAdapter.notifyDataSetChanged();
                mRefreshableView.onLoadMoreCompleted();
            } else {
                // An empty page ends paging and puts the list in its load-more-failed state.
                mHasMore = false;
                onError( new RuntimeException());
            }
        }

        @Override
        public void onError(Exception e) {
            mRefreshableView.onLoadMoreFailed();
        }
    };

    private void loadNextPage() {
        if (mLoadMoreRequest != null && !mLoadMoreRequest.isFinish()) {
            // Finishes an earlier load-more still in flight so that two pages are not appended at
            // once.
            mLoadMoreRequest.finish();
        }
        mLoadMoreRequest = new GetMartShowNewItemRequest();
        // Since mPage only moves forward on success, a failed page is asked for again with the
        // same number next time.
        mLoadMoreRequest.withPage(mPage + 1);
        mLoadMoreRequest.withEventId(mEventId);
        mLoadMoreRequest.setRequestListener(mLoadMoreListener);
        addRequestToQueue(mLoadMoreRequest);
    }

}
