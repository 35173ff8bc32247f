/*
 * Shows a paged feed of moments, either from followed users or from one seller's shop, depending
 * on the arguments read in onCreate. The view strategy built in createViewStrategy wraps the
 * pull-to-refresh list in a frame that also holds a login prompt and picks the request for each
 * page. Its listener clears the adapter on page one, appends each page's results, and feeds their
 * IDs to the exposure tracker created in getPageListener. EventBus, registered in
 * onActivityCreated and unregistered in onDestroyView, delivers ad, like, delete, tab, login and
 * logout events on the main thread; these patch the adapter, the header or the login tip.
 * Follow-update polling starts on resume or show, stops on pause or hide, and is never started for
 * shop moments.
 */
package com.valsaro.minebex.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.ads.AdsRequest;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryHomeFollowAdapter;
import com.valsaro.minebex.discovery.event.FollowEvent;
import com.valsaro.minebex.discovery.event.LikeChangedEvent;
import com.valsaro.minebex.discovery.event.MomentDeletedEvent;
import com.valsaro.minebex.discovery.event.TabActionEvent;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.model.DiscoveryMomentFollowGetModel;
import com.valsaro.minebex.discovery.model.DiscoveryMomentFollowPollModel;
import com.valsaro.minebex.discovery.request.DiscoveryMomentFollowGetRequest;
import com.valsaro.minebex.discovery.request.DiscoveryShopMomentRequest;
import com.valsaro.minebex.discovery.util.FollowPollManager;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现Tab-首页-Follow
 *
 */
@PageTrack
public class DiscoveryHomeFollowFragment extends FrameFragment {

    /**
     * Set once from the arguments in onCreate; true switches the request to the seller's shop,
     * keeps the login tip hidden and skips polling.
     */
    boolean isShopMoment = false;//是否是店铺moments
    /**
     * Stays 0 when arguments are missing, and is read only when building the shop request.
     */
    int sellerUid = 0;//所属卖家uid
    TextView loginText;//登录提示按钮
    View loginTipView;//登录提示View
    PullToRefreshRecyclerView recyclerView;
    DiscoveryHomeFollowAdapter adapter;
    ImageView headerImage;
    View headerView;
    View dividerView;

    /**
     * Assigned in getPageListener and called from onSuccess, so getPageListener must have run
     * before the first page arrives.
     */
    RecyclerViewExposureTracker pageTracker;
    /**
     * Handed to the tracker in getPageListener; onSuccess keeps writing the latest page's recom_id
     * into this same map.
     */
    Map<String, String> extraParams = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the fragment falls back to the follow feed with seller uid 0.
        Bundle extra = getArguments();
        if (extra != null) {
            isShopMoment = extra.getBoolean("is_shop_moment", false);
            sellerUid = extra.getInt("seller_uid", 0);
        }
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        RecyclerViewStrategy<DiscoveryMoment, DiscoveryMomentFollowGetModel> strategy
                = new RecyclerViewStrategy<DiscoveryMoment, DiscoveryMomentFollowGetModel>() {

            /**
             * 在上拉拖拽容器外包一层，以添加登录提示
             */
            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                FrameLayout fl = new FrameLayout(getActivity());
                fl.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The list view is added before the tip, so the tip is drawn on top of it.
                fl.addView(super.createView(inflater, container));
                loginTipView = inflater.inflate(R.layout.discovery_layout_home_follow_login_tip, fl, false);
                fl.addView(loginTipView);

                loginText = (TextView) loginTipView.findViewById(R.id.tv_login);
                // Hidden for shop feeds and for signed-in users; the LoginEvent and LogoutEvent
                // handlers toggle it later.
                loginTipView.setVisibility(isShopMoment || UserSessionManager.hasSession() ? View.GONE : View.VISIBLE);
                loginText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentActivity context = getActivity();
                        // The session is checked again at click time, because the user may have
                        // signed in after the tip was shown.
                        if (!UserSessionManager.hasSession()) {
                            Intent login = PageNavigator.createLoginIntent(context);
                            PageNavigator.startActivityWithAnim2(context, login);
                        }
                    }
                });

                //添加”返回顶部“按钮
                recyclerView = refreshLayout.getRefreshableView();
                // Looked up in the whole frame, so the button may come from either the list layout
                // or the tip layout.
                BackToTopButton backTop = (BackToTopButton) fl.findViewById(R.id.back_top);
                backTop.attachToList(refreshLayout, 5);

                return fl;
            }

            @Override
            public DataRequest<DiscoveryMomentFollowGetModel> createRequest(int page) {
                // Both requests get the same page number; only the shop request also takes the
                // seller uid.
                if (isShopMoment) {
                    return new DiscoveryShopMomentRequest(sellerUid, page);
                } else {
                    return new DiscoveryMomentFollowGetRequest(page);
                }
            }

            @Override
            public PageRecyclerViewAdapter<DiscoveryMoment> createRecyclerAdapter() {
                // Kept in a field so the event handlers can find, update and remove moments.
                adapter = new DiscoveryHomeFollowAdapter(DiscoveryHomeFollowFragment.this);
                return adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity());
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // onActivityCreated hides the header, and it becomes visible only when the top ad
                // arrives.
                headerView = inflater.inflate(R.layout.discovery_layout_home_follow_header, container, false);
                headerImage = (ImageView) headerView.findViewById(R.id.iv_header);
                dividerView = headerView.findViewById(R.id.v_divider);
                return headerView;
            }

            @Override
            public RequestListener<DiscoveryMomentFollowGetModel> createRequestListener() {
                return new RequestListener<DiscoveryMomentFollowGetModel>() {
                    @Override
                    public void onSuccess(DiscoveryMomentFollowGetModel model) {
						// Only a List or a ListModel response is used; any other type returns
						// early, leaving the adapter, page and hasMore unchanged.
						List<DiscoveryMoment> list = null;
						if (model instanceof List) {
                            list = (List<DiscoveryMoment>) model;
						} else if (model instanceof ListModel) {
							list = model.getList();
						} else {
							return;
						}

						// Runs before paging so that a first-page response with new items posts
						// its update tip.
						DiscoveryHomeFollowFragment.postFollowUpdateTip(model);

                        // Records the server time of the latest first-page load in preferences.
                        if (model != null && model.mPage == 1) {
                            PreferenceUtils.putLong(getActivity(), "discovery_home_page_refresh_time",
                                    TimeUtils.getServerTimeMillis());
                        }
                        // Here page is still the requested page, because it is advanced only
                        // below, so page == 1 tells the tracker to start a fresh ID set.
                        pageTracker.addIds(page == 1, model.mPageTrackData, list);
                        
                        
                        //记录recom_id
                        String recomId = model.mRecomId;
                        extraParams.put("recom_id", recomId);

                        // A first-page load replaces the content. For example, a refresh after
                        // three pages clears the list, appends the new items and moves page from 1
                        // to 2.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // An empty or null page turns hasMore off and leaves page where it was.
                        if (list != null && !list.isEmpty()) {
                            page++;
                            adapter.addAll(list);
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only the dialog is dismissed; page and hasMore keep their values.
                        DiscoveryHomeFollowFragment.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }
        };

        return strategy;
    }


    public static void postFollowUpdateTip(DiscoveryMomentFollowGetModel model) {

        // Only a first-page response with a positive new count produces a tip. For example,
        // mNewCount 3 yields a text counting three updates, and the tip is not clickable.
        if (model.mPage == 1 && model.mNewCount > 0) {
            DiscoveryMomentFollowPollModel pollResult = new DiscoveryMomentFollowPollModel();
            pollResult.mUpdateContent = String.format("我的关注更新了%d条", model.mNewCount);
            pollResult.mClickable = false;
            FollowPollManager.getInstance().onPollResult(pollResult);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // From here until onDestroyView unregisters, every onEventMainThread handler below can
        // fire.
        EventBus.getDefault().register(this);

        refresh();

        // headerView is null if the strategy created no header; otherwise the header, image and
        // divider stay hidden until an ad is shown.
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
            headerImage.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // The AdsLoadedEvent handler below reacts only to events that carry this same id.
        AdsRequest adsReq = new AdsRequest().setId(417);// 顶部广告
        AdsCacheManager.getInstance().addListener(adsReq);
    }

    public void onEventMainThread(AdsLoadedEvent event) {
        if(event.id == 417 && event.ads != null && !event.ads.isEmpty()){
            // Only the first ad is shown; a click opens it through AdRouter with the fragment's
            // current activity.
            final Ads ad = event.ads.get(0);
            headerView.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(ad.img).into(headerImage);
            final DiscoveryHomeFollowFragment fragment = this;
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, fragment.getActivity());
                }
            });
        }
    }

    public void onEventMainThread(LikeChangedEvent event) {
        // Updates the like count and flag on the adapter's own object, then redraws only that row.
        DiscoveryMoment moment = adapter.findMomentById(event.momentId);
        moment.mLikeCnt = event.likeCount;
        moment.mIsZan = event.isZan;

        int position = adapter.findPosition(moment);
        adapter.notifyItemChanged(position);
    }

    public void onEventMainThread(FollowEvent event) {
    }

    public void onEventMainThread(MomentDeletedEvent event) {
        //移除该条动态
        DiscoveryMoment moment = adapter.findMomentById(event.momentId);
        // Removes the moment from the adapter's backing list directly, so the whole list is
        // redrawn.
        adapter.mData.remove(moment);
        adapter.notifyDataSetChanged();
    }

    // 子tab发现的切换事件
    public void onEventMainThread(TabActionEvent event) {
        // Tab events are shared, and the exact class comparison limits them to fragments of this
        // type.
        if (getClass() == event.fragmentClass) {
            // Action 0 jumps to the top and reloads even when the fragment is not visible; action
            // 1 shows the refresh only when visible and not scrolled.
            if (event.action == 0) {
                //滚动到顶部
                recyclerView.getRefreshableView().scrollToPosition(0);
                refresh();
            } else if(event.action == 1) {
                //刷新
                if (getUserVisibleHint() && recyclerView.getScrollY() == 0) {
                    recyclerView.getRefreshableView().scrollToPosition(0);
                    recyclerView.setRefreshing();
                }
            }
        }
    }

    /**
     * Hides the tip and reloads so the feed matches the new session; logout does the reverse
     * below.
     */
    public void onEventMainThread(LoginEvent event) {
        loginTipView.setVisibility(View.GONE);
        refresh();
    }

    public void onEventMainThread(LogoutEvent event) {
        loginTipView.setVisibility(View.VISIBLE);
        refresh();
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> trackers = new ArrayList<>();

        // Builds a new tracker on each call, replacing the one onSuccess reports to; the router
        // value tells shop and follow feeds apart.
        pageTracker = new RecyclerViewExposureTracker(recyclerView);
        extraParams.put("e_name", "feed流");
        if(isShopMoment){
            extraParams.put("router", "bb/discovery/shop_moment");
        }else{
            extraParams.put("router", "bb/discovery/follow");
        }
        pageTracker.setExtraParams(extraParams);
        trackers.add(pageTracker);

        return trackers;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts message 3 to the poll manager's handler as the view is torn down, before the
        // fragment stops receiving events.
        FollowPollManager.getInstance().handler.sendEmptyMessage(3);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show toggle polling in the same way that pause and resume do.
        if (!hidden) {
            resumePolling();
        } else {
            FollowPollManager.getInstance().stopPolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePolling();
    }

    private void resumePolling() {
        //店铺动态不轮询
        if(isShopMoment){
            return;
        }

        // Polling is tied to the current activity and is stopped again in onPause or when the
        // fragment is hidden.
        FollowPollManager.getInstance().startPolling(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling even for shop feeds, where it was never started.
        FollowPollManager.getInstance().stopPolling();
    }

}
