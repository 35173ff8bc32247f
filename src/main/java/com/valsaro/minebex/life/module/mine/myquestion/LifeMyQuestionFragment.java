/*
 * Runs the my-questions tab: a pull-to-refresh list of the user's questions with an ads header,
 * paged loading, exposure tracking and a floating ask button. MyQuestionDataLoader gets fromSource
 * from the hosting activity before the first load, and it answers through onDataLoaded or
 * onLoadError. Page 1 clears the list and rebinds the ads; later pages append while hasMore holds.
 * When the list is empty, the floating button is hidden and the empty view leads to the ask target
 * instead. Page reports wait in pendingPageRunnable until getPageListener creates the
 * ExposureTracker.
 */
package com.valsaro.minebex.life.module.mine.myquestion;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.analyse.superclass.TrackDataProvider;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseFragment;
import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.mine.MineAdsHeaderHelper;
import com.valsaro.minebex.life.module.mine.MineMyQuetionDTO;
import com.valsaro.minebex.life.module.mine.question.MineQuestionActivity;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的->我的提问Fragment
 */
@ClickTrack(value = "我的_我的提问tab_曝光")
public class LifeMyQuestionFragment extends LifeBaseFragment implements PageDataContract.DataCallback<MineMyQuetionDTO> {

    @BindView
    PullToRefreshRecyclerView mPullRefreshView;
    @BindView
    EmptyView mEmptyView;
    /**
     * Floating ask button, shown only while the list has rows. Its click target and label come
     * from the last loaded page's askJump.
     */
    @BindView
    TextView mMineFloatView;
    private MyQuestionAdapter adapter;
    private MyQuestionDataLoader presenter;
    /**
     * Paging state copied from the last loaded page. The load-more helper reads both values, and
     * only onDataLoaded changes them.
     */
    private boolean hasMore;
    private int currentPage;
    private MineAdsHeaderHelper headerHelper;

    /**
     * Report of the latest page, held while analyticsTracker is null. getPageListener runs it once
     * and then clears it.
     */
    private Runnable pendingPageRunnable = null;
    private ExposureTracker analyticsTracker;
    /**
     * Extra tracking parameters shared with the tracker. They are created once in getPageListener
     * and updated with each page's track data and city.
     */
    private androidx.collection.ArrayMap<String, Object> trackParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.life_mine_myquestion_fragment, container, false);
        ButterKnife.bind(this, mFragmentView);
        initViews();
        return mFragmentView;
    }

    /**
     * Puts the empty view into its fetching state, wires the adapter's load-more, header and
     * track-data hooks and the refresh listener, sets fromSource and then requests page 1.
     */
    private void initViews() {
        mEmptyView.resetAsFetching();
        RecyclerView recyclerView = mPullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyQuestionAdapter(this, null);
        // Load-more is offered only while hasMore holds, and it always asks for the page after the
        // last one that succeeded.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadPage(currentPage + 1);
            }
        });
        recyclerView.setAdapter(adapter);

        View header = LayoutInflater.from(getActivity())
                .inflate(R.layout.life_mine_header, recyclerView, false);
        adapter.setHeaderView(header);
        headerHelper = new MineAdsHeaderHelper(header);
        // Item track data comes from the tracker once it exists, and is null before
        // getPageListener has run.
        adapter.setTrackDataProvider(new TrackDataProvider() {
            @Override
            public Object getTrackData(Object o) {
                return analyticsTracker != null ? analyticsTracker.getItemTrackData(o) : null;
            }
        });

        presenter = new MyQuestionDataLoader(this);
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadPage(1);
            }
        });
        // The activity is cast to MineQuestionActivity, so any other host throws
        // ClassCastException here. fromSource is set before the first loadPage call.
        presenter.fromSource = ((MineQuestionActivity) getActivity()).getFromSource();
        presenter.loadPage(1);
    }

    /**
     * Stops both the refresh spinner and the load-more footer first, whichever of the two started
     * the load.
     */
    @Override
    public void onDataLoaded(final MineMyQuetionDTO dto) {
        mEmptyView.setVisibility(View.GONE);
        hasMore = dto.hasMore;
        currentPage = dto.page;
        mPullRefreshView.onRefreshComplete();
        adapter.finishLoadMore();

        // Page 1 replaces both the rows and the header ads; any other page is appended after the
        // rows already shown.
        if (dto.page == 1) {
            adapter.clear();
            headerHelper.bindAds(dto.lifeMineAds);
        }
        adapter.append(dto.askList);
        adapter.notifyDataSetChanged();
        // Checked after appending, so only an empty page 1 shows the empty view, with the server's
        // emptyTip or a default tip. The floating button is hidden there, because the empty view's
        // own button takes the same ask target.
        if (adapter.getDataCount() == 0) {
            mMineFloatView.setVisibility(View.GONE);
            String tip = TextUtils.isEmpty(dto.emptyTip) ? "暂时没有发布问题哟~" : dto.emptyTip;
            mEmptyView.reset(R.drawable.life_common_img_shell, tip,
                    -1, R.string.life_mine_back_home_visit_question_style,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("View onClick eventinject:" + v);
                            // When askJump or its target is missing, this falls back to a fixed
                            // home link. The floating button below makes the same choice.
                            String target = dto.askJump == null || TextUtils.isEmpty(dto.askJump.target) ?
                                    "http://www.mall.example?beibeiapp_info={\"target\":\"bb/life/home\", \"index\": 1}" :
                                    dto.askJump.target;
                            LifeViewUtils.openTarget(getContext(), target);
                        }
                    });
        } else {
            // The listener captures this dto, so the button follows the askJump of the most recent
            // load.
            mMineFloatView.setVisibility(View.VISIBLE);
            mMineFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    String target = dto.askJump == null || TextUtils.isEmpty(dto.askJump.target) ?
                            "http://www.mall.example?beibeiapp_info={\"target\":\"bb/life/home\", \"index\": 1}" :
                            dto.askJump.target;
                    LifeViewUtils.openTarget(getContext(), target);
                }
            });
            // The button's label is askJump.text, or the 问大家 default when askJump or its text is
            // missing.
            String tip = dto.askJump == null || TextUtils.isEmpty(dto.askJump.text) ?
                    "问大家" : dto.askJump.text;
            mMineFloatView.setText(tip);
        }

        dispatchPageData(dto);
    }

    /**
     * Only a failed page 1 shows the failed state, whose retry reloads that page. A failed later
     * page keeps the rows and leaves currentPage as it was, so the next load-more repeats that
     * page.
     */
    @Override
    public void onLoadError(Exception e, final int page) {
        handleException(e);
        mPullRefreshView.onRefreshComplete();
        adapter.finishLoadMore();
        if (page == 1) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    presenter.loadPage(page);
                }
            });
        }
    }

    /**
     * Copies the page's track data and the city name into trackParams when they exist. It then
     * reports the page at once, or defers the report until the tracker exists.
     */
    private void dispatchPageData(final MineMyQuetionDTO dto) {
        if (trackParams != null) {
            trackParams.put("track_data", dto.pageTrackData);
            trackParams.put("city", CityLocationHelper.getInstance().getCityName());
        }
        if (analyticsTracker == null) {
            // tracker is created in getPageListener; report once it exists
            pendingPageRunnable = new Runnable() {
                @Override
                public void run() {
                    reportPageData(dto);
                }
            };
        } else {
            reportPageData(dto);
        }
    }

    /**
     * Empty question lists are skipped. The tracker gets whether this is page 1, along with the
     * page's track data and questions.
     */
    private void reportPageData(MineMyQuetionDTO dto) {
        if (analyticsTracker != null && CollectionUtils.isNotEmpty(dto.askList)) {
            analyticsTracker.addIds(currentPage == 1, dto.pageTrackData, dto.askList);
        }
    }

    /**
     * Creates a new ExposureTracker on every call and attaches trackParams to it. trackParams are
     * built only on the first call, with this tab's fixed router, tab and element names. Any
     * deferred page report is then flushed into the tracker.
     */
    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> list = new ArrayList<>();

        analyticsTracker = new ExposureTracker(mPullRefreshView);
        if (trackParams == null) {
            trackParams = new androidx.collection.ArrayMap<>();
            trackParams.put("router", "bb/life/mine");
            trackParams.put("tab", "我的提问");
            trackParams.put("e_name", "问题列表");
        }
        analyticsTracker.setExtraParams(trackParams);
        list.add(analyticsTracker);

        // Runs after the tracker is assigned, so that reportPageData finds it. It is cleared
        // afterwards so the page is reported only once.
        if (pendingPageRunnable != null) {
            pendingPageRunnable.run();
            pendingPageRunnable = null;
        }
        return list;
    }

}
