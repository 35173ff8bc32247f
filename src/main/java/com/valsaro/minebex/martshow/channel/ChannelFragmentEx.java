/*
 * Shows one category's channel as a pull-to-refresh list that loads more rows as it scrolls.
 * onCreate reads cat, title, e_name and iids from saved state or arguments, loads the bundled ad
 * template into an AutumnEngine, and builds an AdCenter whose two view factories render the banner
 * and hot-ad slots. Fetching is handed to ChannelPresenter, which reports back through
 * ChannelView: updateUI replaces or appends adapter rows, and the onReq methods drive the empty
 * view and the list's loading states. Request type 1 is a first load and type 2 a pull-to-refresh.
 * Scroll position and top-bar callbacks are posted as EventBus events.
 */
package com.valsaro.minebex.martshow.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valsaro.minebex.hbautumn.AutumnEngine;
import com.valsaro.minebex.hbautumn.util2.AssetReader;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.TrackedPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.ad.AdCenter;
import com.valsaro.minebex.hbautumn.ad.AdViewFactory;
import com.valsaro.minebex.hbautumn.ad.AutumnAdItemModel;
import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.martshow.base.MartshowBaseFragment;
import com.valsaro.minebex.martshow.channel.adapter.ChannelAdapter;
import com.valsaro.minebex.martshow.channel.holder.ChannelBannerHolder;
import com.valsaro.minebex.martshow.channel.holder.ChannelHotAdsHolder;
import com.valsaro.minebex.martshow.channel.model.ChannelModelListEx;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.util.CommonTrackParams;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日特卖 页面
 */
@TrackedPage
public class ChannelFragmentEx extends MartshowBaseFragment implements AutoLoadMoreListView.OnExtraTouchListener,
        PullToRefreshBase.OnShowTopListener, ChannelPresenter.ChannelView {
    public static final String EXTRA_CAT = "cat";
    protected ChannelAdapter mChannelAdapter;
    protected ChannelPresenter mChannelPresenter;
    protected EmptyView mEmptyView;
    protected AutoLoadMoreListView mAutoLoadMoreListView;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ENAME = "e_name";
    public static final String EXTRA_IIDS = "iids";
    private String mCat;
    private String mTitle;
    private String mEName;
    private String mIIds;
    private ExposureTracker mShowListener;
    /**
     * Reused by every getPageListener call, so each call overwrites the same two keys instead of
     * adding entries.
     */
    Map<String, Object> map = new HashMap<String, Object>();
    private AutumnEngine mAutumnEngine;
    /**
     * Static, so the asset text is read once and shared by later instances; if the read yields an
     * empty string, the next onCreate reads the asset again.
     */
    private static String sLocalTemplate;
    /**
     * Holds the exposure upload for refresh data that arrived while mShowListener was still null;
     * each such refresh overwrites it, so only the latest one is kept.
     */
    private Runnable mRecordDelay;
    private AdCenter mAdCenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCat = savedInstanceState.getString(EXTRA_CAT);
            mTitle = savedInstanceState.getString(EXTRA_TITLE);
            mEName = savedInstanceState.getString(EXTRA_ENAME);
            mIIds = savedInstanceState.getString(EXTRA_IIDS);
        } else {
            mCat = getArguments().getString(EXTRA_CAT);
            mTitle = getArguments().getString(EXTRA_TITLE);
            mEName = getArguments().getString(EXTRA_ENAME);
            mIIds = getArguments().getString(EXTRA_IIDS);
        }

        // Each fragment instance gets its own engine, while the template text it is fed is shared
        // through sLocalTemplate.
        mAutumnEngine = new AutumnEngine.EngineBuilder().build(getContext());
        if (TextUtils.isEmpty(sLocalTemplate)) {
            sLocalTemplate = AssetReader.readAsset(getContext(), "template_ad_channel.json");
        }
        // The bundled templates are bound before any request, so ad slots can render at once;
        // updateUI may later bind templates sent with the data.
        AutumnModel model = JsonUtils.fromJsonClass(sLocalTemplate, AutumnModel.class);
        mAutumnEngine.bindData(model.templates);
        mAdCenter = new AdCenter.Builder()
                .setCat(mCat)
                .setEngine(mAutumnEngine)
                .addCallback("channel_home_banner", new AdViewFactory() {
                    @Override
                    public View getView(AutumnAdItemModel autumnTemplateCreator, View convertView, ViewGroup parent, int position, List<Ads> arrAds) {
                        ChannelBannerHolder holder;
                        if (convertView != null && convertView.getTag() instanceof ChannelBannerHolder) {
                            holder = (ChannelBannerHolder) convertView.getTag();
                        } else {
                            // The image size comes from the list column width and is computed only
                            // when a new holder is made.
                            int imgSize = MartShowUtils.getColumnWidth(mApp);
                            holder = new ChannelBannerHolder(getContext(), mCat, imgSize);
                            convertView = holder.createView();
                            convertView.setTag(holder);
                        }
                        holder.bindData(arrAds);
                        return convertView;
                    }
                })
                .addCallback("channel_home_hot_ads", new AdViewFactory() {
                    @Override
                    public View getView(AutumnAdItemModel autumnTemplateCreator, View convertView, ViewGroup parent, int position, List<Ads> arrAds) {
                        ChannelHotAdsHolder holder;
                        if (convertView != null && convertView.getTag() instanceof ChannelHotAdsHolder) {
                            holder = (ChannelHotAdsHolder) convertView.getTag();
                        } else {
                            int imgSize = MartShowUtils.getColumnWidth(mApp);
                            holder = new ChannelHotAdsHolder(getContext(), mCat, imgSize);
                            convertView = holder.createView();
                            convertView.setTag(holder);
                        }
                        holder.bindData(arrAds);
                        return convertView;
                    }
                }).build();

        mChannelPresenter = new ChannelPresenter(this, mCat, this, mIIds);
        mChannelAdapter = new ChannelAdapter(getActivity(), this, mAdCenter, mTitle);
    }

    @Override
    public void onStart() {
        // start runs on every onStart, but stop runs only once, in onDestroy.
        mAdCenter.start();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        mAdCenter.stop();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_layout_martshow_display, container, false);
        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The view starts in the fetching state; onReqSuccess hides it, and onReqError turns it
        // into a retry view for types 1 and 2.
        mEmptyView.resetAsFetching();

        mAutoLoadMoreListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Type 2 marks a pull-to-refresh, so a failure shows the retry view and the retry
                // repeats type 2.
                mChannelPresenter.requestData(2);
            }
        });
        // The presenter decides whether another page exists and fetches it; the list only asks.
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mChannelPresenter.canLoadMore();
            }

            @Override
            public void onLoadMore() {
                mChannelPresenter.loadMore();
            }
        });
        mAutoLoadMoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // This reads the inner list's first visible position and ignores firstVisibleItem.
                // Row 6 or later selects ShowBackTopEvent. The check repeats on every scroll
                // callback.
                if (mAutoLoadMoreListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }
        });
        // Top-bar show and hide requests come from the pull-to-refresh container and from touches
        // on the inner list, through the two listener interfaces this fragment implements.
        mAutoLoadMoreListView.setmOnShowTopListener(this);
        ((AutoLoadMoreListView.LoadMoreListView) mAutoLoadMoreListView.getRefreshableView()).setOnExtraTouchListener(this);

        mAutoLoadMoreListView.setAdapter(mChannelAdapter);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getUserVisibleHint is true by default outside a pager, so a fragment that is not in a
        // pager always loads here.
        if(getUserVisibleHint()){
            mChannelPresenter.requestData(1);
        }
    }


    /**
     * 与 onActivityCreated 配合加载数据：
     * 初始可见的 tab 在 onActivityCreated 中请求，
     * 从其他 tab 切换到此 tab 且已显示时在这里请求
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false until the view is attached, so a hint set before onActivityCreated
        // does not load twice; each later return to this tab reloads with type 1.
        if(getUserVisibleHint()&& isVisible()){
            mChannelPresenter.requestData(1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_CAT, mCat);
        outState.putString(EXTRA_TITLE, mTitle);
        outState.putString(EXTRA_ENAME, mEName);
        outState.putString(EXTRA_IIDS, mIIds);
    }

    @Override
    public List<PageListener> getPageListener() {
        // The tracker wraps mAutoLoadMoreListView, so this must run after onCreateView has set it.
        List<PageListener> list = new ArrayList<>();
        // Each call creates a new ExposureTracker that replaces the old one. The shared map also
        // feeds CommonTrackParams in onResume, and it stays empty until this method fills it.
        mShowListener = new ExposureTracker(mAutoLoadMoreListView);
        list.add(mShowListener);
        map.put("e_name", "今日特卖_专场列表_曝光");
        map.put("tab", mTitle);
        mShowListener.setExtraParams(map);
        // 补发监听器创建前已到达的曝光数据
        if (mRecordDelay != null) {
            // The replay runs after setExtraParams, so the delayed data is sent with e_name and
            // tab already set; clearing the field stops it from being replayed on the next call.
            mRecordDelay.run();
            mRecordDelay = null;
        }
        return list;
    }

    public void goBackTop() {
        if (mAutoLoadMoreListView != null) {
            // Jumps the inner list to row 0 without animation, then hides the back-to-top button
            // and shows the top bar. Does nothing before onCreateView.
            mAutoLoadMoreListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this page puts its own tab back into the common
        // tracking params.
        CommonTrackParams.setParams(map);
    }


    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    @Override
    public void onShowTop() {
        // Posts the same event as onShowTopBar.
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    public void notifyDoubleClickUpdata() {
    }


    @Override
    public void updateUI(final ChannelModelListEx model, boolean isRefresh) {
        // A null model or null row list is ignored without touching the adapter or the empty view,
        // so the list keeps what it showed before.
        if (model == null || model.mMartShows == null) {
            return;
        }

        if (model.templates != null) {
            mAutumnEngine.bindData(model.templates);
        }
        // A refresh replaces rows, title and ads and starts a new exposure batch, since addData
        // gets true; a later page only appends rows and extends that batch.
        if (isRefresh) {
            mChannelAdapter.setData(model.mMartShows, model.mContextTitle);
            mChannelAdapter.setAds(model.ads);
            mChannelAdapter.notifyDataSetChanged();

            if (mShowListener != null) {
                mShowListener.addData(true, model.page_track_data, model.mMartShows);
            } else {
                // The runnable captures this model, so the replay in getPageListener records the
                // last refresh received before the tracker existed.
                mRecordDelay = new Runnable() {
                    @Override
                    public void run() {
                        mShowListener.addData(true, model.page_track_data, model.mMartShows);
                    }
                };
            }
        } else {
            // 加载下一页
            mChannelAdapter.appendData(model.mMartShows);
            mChannelAdapter.notifyDataSetChanged();
            // Pages that arrive while the tracker is null are not recorded, unlike refreshes.
            if (mShowListener != null) mShowListener.addData(false, model.page_track_data, model.mMartShows);
        }
    }

    @Override
    public void onReqStart(int requestType) {

    }

    @Override
    public void onReqSuccess(int requestType) {
        // Hides the empty view after any successful request and clears the load-more footer's
        // loading state.
        mEmptyView.setVisibility(View.GONE);
        mAutoLoadMoreListView.onLoadMoreCompleted();
    }

    @Override
    public void onReqComplete() {
        // Closes the pull-to-refresh header after both success and error.
        mAutoLoadMoreListView.onRefreshComplete();
    }

    @Override
    public void onReqError(final int requestType, Exception e) {
        ((BaseActivity) getActivity()).handleException(e);

        // 首次加载或下拉刷新失败时提供重试
        if (requestType == 1 || requestType == 2) {
            // The retry reuses the failed type, so a failed pull-to-refresh retries as type 2. Any
            // other type, such as a load-more, only marks the footer as failed.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    mChannelPresenter.requestData(requestType);
                }
            });
        }
        // Runs for every request type, including first loads and refreshes.
        mAutoLoadMoreListView.onLoadMoreFailed();
    }
}
