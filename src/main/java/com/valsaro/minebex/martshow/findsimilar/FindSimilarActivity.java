/*
 * Shows the items similar to one item, identified by iid, scene_id and event_id taken from the
 * launch intent or from saved state. FindSimilarPresenter sends the request, and presenterCallback
 * fills the adapter, stops the refresh spinner or switches the empty view to a retry state.
 * Pull-to-refresh, the retry button and onCreate all reload through loadSimilarItems. A popup
 * under the "more" button offers home, messages and feedback. An exposure tracker, created in
 * getPageListener, receives trackParams and the tracking data of each load.
 */
package com.valsaro.minebex.martshow.findsimilar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.HomeTabLauncher;
import com.valsaro.minebex.martshow.findsimilar.adapter.FindSimilarAdapter;
import com.valsaro.minebex.martshow.findsimilar.model.FindSimilarBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(value = "bb/trade/similar_items", bundleName = "MartShow", isPublic = false)
@PageTrack(enabled = true)
public class FindSimilarActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.fl_more)
    FrameLayout mFlMore;
    @BindView(R.id.pull_to_refresh_recyclerview)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.back_top)
    BackToTopButton mBackToTop;

    FindSimilarAdapter adapter;
    PopupWindow moreWindow;
    private View moreView;

    /**
     * Also copied into trackParams as f_item_id and into the adapter on every load.
     */
    @AnalyseKey(name = "f_item_id")
    int itemId;
    private String sceneId;
    private long eventId;

    private FindSimilarPresenter presenter;
    RecyclerViewExposureTracker pageTracker;

    /**
     * Map passed to the exposure tracker: getPageListener puts scene_id, f_item_id and e_name, and
     * each successful load adds recom_id.
     */
    Map<String, String> trackParams = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.find_similar_activity);
        ButterKnife.bind(this);
        // A fresh launch reads the extras, with 0 as the default ids; a restore reads the same
        // three keys that onSaveInstanceState writes, so the key names must stay in step.
        if (savedInstanceState == null) {
            itemId = HBRouter.getInt(getIntent().getExtras(), "iid", 0);
            sceneId = getIntent().getStringExtra("scene_id");
            eventId = HBRouter.getLong(getIntent().getExtras(), "event_id", 0L);
        } else {
            itemId = savedInstanceState.getInt("iid", 0);
            sceneId = savedInstanceState.getString("scene_id");
            eventId = savedInstanceState.getLong("event_id");
        }
        // presenterCallback is a field initializer, so it is already assigned when onCreate passes
        // it here; the presenter must exist before loadSimilarItems runs at the end of onCreate.
        presenter = new FindSimilarPresenter(presenterCallback);

        moreView = getLayoutInflater().inflate(R.layout.footprint_more_popwindown, null, false);
        // The popup is 120dp wide and as tall as its content.
        moreWindow = new PopupWindow(moreView, DisplayUtils.dpToPx(this, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        moreView.findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreWindow.dismiss();
                HomeTabLauncher.launchHomeTab(FindSimilarActivity.this);
            }
        });
        moreView.findViewById(R.id.go_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreWindow.dismiss();
                // Without a session, a toast is shown and the login screen opens instead of the
                // message center.
                if (UserSessionManager.hasSession()) {
                    Intent intent = PageNavigator.createC2CMessageCenterIntent();
                    HomeTabLauncher.startActivityWithAnim2(FindSimilarActivity.this, intent);
                } else {
                    ToastUtils.showShortToastRes(R.string.tips_login_first);
                    Intent intent = PageNavigator.createLoginIntent((Context) FindSimilarActivity.this);
                    HomeTabLauncher.startActivityWithAnim2(FindSimilarActivity.this, intent);
                }
                moreWindow.dismiss();
            }
        });
        moreView.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreWindow.dismiss();
                Ads ads = new Ads();
                ads.target = "http://m.shop.example/help/feedback.html?source=itemDetail";
                AdRouter.openAd(ads, FindSimilarActivity.this);
                moreWindow.dismiss();
            }
        });
        // The transparent background together with outside touchability lets a tap outside the
        // popup dismiss it.
        moreWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        moreWindow.setOutsideTouchable(true);
        // The empty view shows the fetching state until the first callback hides it or marks it
        // failed.
        mEmptyView.resetAsFetching();
        mFlBack.setOnClickListener(this);
        mFlMore.setOnClickListener(this);
        // A grid with a span count of 1 lays items out in a single vertical column.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        // Pulling reissues the same request; the presenter finishes any unfinished earlier one
        // first.
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadSimilarItems();
            }
        });
        // sceneId is already read above, so the adapter receives the real value.
        adapter = new FindSimilarAdapter(this, sceneId);
        // all similar items arrive in one response, so paging is off
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean canLoadMore() {
                return false;
            }
        });
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);
        mBackToTop.attachToList(mPullToRefreshRecyclerView, 10);
        // Initial load; the callbacks decide whether the list or the failed empty view appears.
        loadSimilarItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detach the callback and cancel a pending request
        FindSimilarPresenter presenter = this.presenter;
        presenter.listener = null;
        if (presenter.request != null && !presenter.request.isFinish()) {
            presenter.request.finish();
        }
    }

    /**
     * Receives the presenter's results and applies them to the list, the empty view and the
     * tracking state.
     */
    private FindSimilarPresenter.Callback presenterCallback = new FindSimilarPresenter.Callback() {
        @Override
        public void onLoadDone() {
            // Called from the presenter's onComplete whenever the listener is still set, so the
            // refresh spinner stops on success and on failure.
            FindSimilarActivity.this.mPullToRefreshRecyclerView.onRefreshComplete();
        }

        @Override
        public void onDataLoaded(List<FindSimilarBaseModel> panelList, String recomId, String pageTrackData) {
            mEmptyView.setVisibility(View.GONE);
            trackParams.put("recom_id", recomId);
            // pageTracker stays null until getPageListener has run, so the ids are only reported
            // once it exists.
            if (pageTracker != null)
                pageTracker.addIds(true, pageTrackData, panelList);

            // The adapter keeps the tracking data of the latest load alongside the rows it
            // renders.
            adapter.pageTrackData = pageTrackData;
            adapter.recomId = recomId;
            adapter.fItemId = itemId;
            // An empty result still hides the empty view and shows a single PromotionModel2 row, so a
            // successful load never shows the error state.
            if (panelList.size() == 0) {
                adapter.mData.clear();
                adapter.mData.add(new PromotionModel2());
                adapter.notifyDataSetChanged();
            } else {
                adapter.mData.clear();
                adapter.mData.addAll(panelList);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoadFailed() {
            // The retry handler puts the empty view back into the fetching state before requesting
            // again.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmptyView.resetAsFetching();
                    loadSimilarItems();
                }
            });
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same keys that onCreate reads on restore.
        outState.putInt("iid", itemId);
        outState.putString("scene_id", sceneId);
        outState.putLong("event_id", eventId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_back) {
            PageNavigator.finishActivityRightOut(this);
            return;
        }
        // A tap only shows the popup when it is not already showing, shifted 80dp left of the
        // "more" button.
        if (id == R.id.fl_more && !moreWindow.isShowing()) {
            moreWindow.showAsDropDown(mFlMore, DisplayUtils.dpToPx(FindSimilarActivity.this, -80.0F), 0);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListenerList = new ArrayList<>();
        // Each call builds a new tracker and fills trackParams, and that tracker is the one
        // onDataLoaded later feeds.
        pageTracker = new RecyclerViewExposureTracker(mPullToRefreshRecyclerView);
        pageListenerList.add(pageTracker);
        trackParams.put("scene_id", sceneId);
        trackParams.put("f_item_id", itemId + "");
        trackParams.put("e_name", "推荐商品_曝光");
        pageTracker.setExtraParams(trackParams);
        return pageListenerList;
    }

    /**
     * Shared by the initial load, pull-to-refresh and the retry button; the ids come from the
     * fields set in onCreate.
     */
    final void loadSimilarItems() {
        presenter.load(itemId, eventId, sceneId);
    }
}
