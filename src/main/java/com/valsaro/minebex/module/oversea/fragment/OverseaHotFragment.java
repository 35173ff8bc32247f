/*
 * Shows a paged list of overseas promotion items for one time slot, topped by an ad banner header
 * and a countdown header, with an optional floating copy of the countdown header. onCreate reads
 * the fragment arguments, and onCreateView builds the list, its headers and the adapter, registers
 * for EventBus ad events, then starts the first page load and the banner refresh. First-page and
 * next-page loads share the single promotionRequest field. hotListener replaces the list and
 * restarts the timers, while moreListener appends items and advances page. Remind add and remove
 * requests come from adapter callbacks and also update local preferences.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.dialog.MessageDialogBuilder;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.oversea.adapter.OnFavorRemindAddListener;
import com.valsaro.minebex.module.oversea.adapter.OnFavorRemindRemoveListener;
import com.valsaro.minebex.module.oversea.adapter.OverseaItemAdapter;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.module.oversea.model.OverseaPromotion;
import com.valsaro.minebex.module.oversea.request.GetOverseaPromotionRequest;
import com.valsaro.minebex.module.oversea.request.OverseaFavorRemindAddRequest;
import com.valsaro.minebex.module.oversea.request.OverseaFavorRemindDelRequest;
import com.valsaro.minebex.module.tuan.model.TimeSlots;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.ExceptionUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerListener;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

public class OverseaHotFragment extends BaseMinebexFragment {
    /**
     * Copied from the latest first-page result in applyPromotion. The timer methods compare them
     * with TimeUtils.elapsedSince to decide between counting to the start, counting to the end, or
     * hiding the timers.
     */
    protected long startTime = 0;
    protected long endTime = 0;

    /**
     * Last page number applied to the list. It is reset to 1 on each first-page success and raised
     * only when a next-page result arrives, so a failed load-more keeps the same number and the
     * retry asks for the same page.
     */
    protected int page;
    /**
     * Returned by canLoadMore. It stays true while the server's total count exceeds the number of
     * items held by the adapter.
     */
    protected boolean hasMore;
    protected BackToTopButton backToTopButton;
    protected AutoLoadMoreListView listView;
    protected LoadMoreListView refreshableListView;
    protected EmptyView emptyView;
    protected BaseListAdapter adapter;
    /**
     * Shared by first-page and next-page loads. buildPromotionRequest replaces it only after it
     * has finished, so a refresh and a load-more never run at the same time.
     */
    protected GetOverseaPromotionRequest promotionRequest;
    protected View headerSeckillView;
    protected LinearLayout headerAdsContainer;
    protected TimeSlots timeSlot;

    protected TextView timeDescView;
    protected TextView newTimeView;
    protected CountingTimerView countdownTimer;
    protected View headerLabel;

    /**
     * exposeTimeLayout and the fields ending in 1 belong to the floating header in the root
     * layout, outside the list. onScroll shows or hides it only when showSection is true.
     */
    protected View exposeTimeLayout;
    protected View headerLabel1;
    protected TextView timeDescView1;
    protected TextView newTimeView1;
    protected CountingTimerView countdownTimer1;

    private Dialog remindDialog;

    protected AdClickHandler adsJumper;

    protected OverseaFavorRemindDelRequest favorRemindDelRequest;
    protected OverseaFavorRemindAddRequest favorRemindAddRequest;

    protected String sortMode;
    protected int sortIndex;

    /**
     * Set on each first-page success and shown in both the in-list and the floating time views.
     */
    String tabStartTip;
    LinearLayout timeLayout1;

    private int overseaId;

    private String tabName;

    /**
     * Defaults are set before the arguments are read. timeSlot stays null when the slot argument
     * is missing or empty, and a null timeSlot later removes the countdown header.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortMode = "new";
        sortIndex = 0;
        page = 1;

        adsJumper = AdClickHandler.getInstance();

        if (getArguments() != null) {
            String slot = getArguments().getString("slot");
            if (!TextUtils.isEmpty(slot)) {
                // The slot argument is a JSON string parsed into a TimeSlots object.
                timeSlot = JsonUtils.fromJsonClass(slot, TimeSlots.class);
            }
        }
        // Each argument falls back to a default (empty name, false, id 0) when the fragment has no
        // arguments bundle.
        tabName = getArguments() != null ? getArguments().getString("tab_name") : "";
        showSection = getArguments() != null ? getArguments().getBoolean("showSection", false) : false;
        overseaId = getArguments() != null ? getArguments().getInt("oversea_id", 0) : 0;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_oversea_seckill, container, false);
        // Built once per view creation. Its message matches the toast shown after a reminder is
        // added.
        remindDialog = new MessageDialogBuilder().create(getActivity(), "设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");

        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            SimpleDateFormat format = new SimpleDateFormat("");

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The first visible position i decides the floating header. With headerCount 3,
                // positions 0 and 1 hide it and position 2 shows it with the tab tip. Position 5
                // maps to adapter item 2, and the floating header is shown only when that item's
                // section position is 0.
                if (adapter != null && showSection) {
                    if (i < headerCount - 1) {
                        exposeTimeLayout.setVisibility(View.GONE);
                    } else if (i == headerCount - 1) {
                        exposeTimeLayout.setVisibility(View.VISIBLE);
                        newTimeView1.setText(tabStartTip);
                        timeLayout1.setVisibility(View.VISIBLE);
                    } else {
                        if (adapter instanceof OverseaItemAdapter) {
                            int realPos = i - headerCount;
                            OverseaItemAdapter itemAdapter = (OverseaItemAdapter) adapter;
                            int index = itemAdapter.getSectionPosition(realPos);
                            if (index != 0) {
                                OverseaItem item = itemAdapter.getItem(index);
                                exposeTimeLayout.setVisibility(View.GONE);
                            } else {
                                exposeTimeLayout.setVisibility(View.VISIBLE);
                                newTimeView1.setText(tabStartTip);
                                timeLayout1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
        // The load-more helper asks canLoadMore before calling loadNextPage, so load-more stops
        // once hasMore turns false.
        refreshableListView = (LoadMoreListView) listView.getRefreshableView();
        //为listview添加"加载更多监听"
        refreshableListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        // The list shows emptyView while the adapter is empty. It starts in the fetching state
        // until hotListener resets it to the no-items or failed state.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        // Added first, so the banner container sits above the countdown header in the list.
        headerAdsContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_listview, refreshableListView, false);
        refreshableListView.addHeaderView(headerAdsContainer);

        //添加headerview
        headerSeckillView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_oversea_seckill, refreshableListView, false);
        countdownTimer = (CountingTimerView) headerSeckillView.findViewById(R.id.ctv_expose_left_time);
        timeDescView = (TextView) headerSeckillView.findViewById(R.id.tv_time_desc);

        newTimeView = (TextView) headerSeckillView.findViewById(R.id.tv_new_time);
        headerLabel = headerSeckillView.findViewById(R.id.view_header_label);
        refreshableListView.addHeaderView(headerSeckillView);

        //悬浮的限时参展表头view
        exposeTimeLayout = rootView.findViewById(R.id.rl_expose_time1);
        timeLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_time1);
        countdownTimer1 = (CountingTimerView) rootView.findViewById(R.id.ctv_expose_left_time1);
        timeDescView1 = (TextView) rootView.findViewById(R.id.tv_time_desc1);
        newTimeView1 = (TextView) rootView.findViewById(R.id.tv_new_time1);
        headerLabel1 = rootView.findViewById(R.id.v_header_label);

        // Slot type 3 uses the future colour and every other type uses red. The in-list and
        // floating headers always get the same colour, and this step is skipped when no slot was
        // passed.
        if (timeSlot != null) {
            switch (timeSlot.type) {
                case 3:
                    newTimeView1.setTextColor(getResources().getColor(R.color.bg_sk_future));
                    headerLabel1.setBackgroundColor(getResources().getColor(R.color.bg_sk_future));
                    newTimeView.setTextColor(getResources().getColor(R.color.bg_sk_future));
                    headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_sk_future));
                    break;
                default:
                    newTimeView1.setTextColor(getResources().getColor(R.color.bg_red));
                    headerLabel1.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    newTimeView.setTextColor(getResources().getColor(R.color.bg_red));
                    headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    break;
            }
        }

        // Registered here and unregistered in onDestroyView, so AdsEvent delivery follows the
        // view's lifetime rather than the fragment's.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // createAdapter assigns the field itself and also returns it, so this line stores the same
        // object again before it is attached to the list.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        // The list request is queued before the banners are built from whatever ads the ads
        // manager currently holds.
        loadFirstPage();
        refreshTopBanners();
        return rootView;
    }

    /**
     * Converts the last visible list position to an adapter position by subtracting the header
     * views. For example, last visible 12 with 3 headers gives item 9, whose tag is returned. It
     * returns null before the view exists.
     */
    public String clearInjectedFields() {
        if (listView != null && adapter != null) {
            ListView lv = (ListView) listView.getRefreshableView();
            int lastItemPosition = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();
            return adapter.getItemTag(lastItemPosition);
        }
        return null;
    }

    /**
     * 刷新顶部图片
     */
    private void refreshTopBanners() {
        // Cleared first so that repeated calls from ad events do not stack duplicate banners. An
        // early return below therefore leaves the container empty.
        headerAdsContainer.removeAllViews();
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(AdsType.OverseaShangouTopBanners);
        // No banners are shown when the ads list is missing or empty, or when the slot type is 0.
        if (adsList == null || adsList.isEmpty() || timeSlot.type == 0) {
            return;
        }
        for (final Ads ads : adsList) {
            ImageView img = new CustomImageView(getActivity());
            int screenWidth = DisplayUtils.getScreenWidth((Context) getActivity());
            // Keeps the ad's aspect ratio at full screen width. On a 1080 px screen a 750x200 ad
            // gets 288 px. Without sizes the 160/750 ratio applies: 1080*160/750 gives 230 after
            // integer division.
            int imgHeight = ads.width != 0 && ads.height != 0 ? screenWidth * ads.height / ads.width : screenWidth * 160 / 750;
            LinearLayout.LayoutParams param
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(param);
            ImageLoader.with(this).load(ads.img).into(img);
            headerAdsContainer.addView(img);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the click with the ad description, or an empty string when it is null,
                    // before handing the ad to the click handler.
                    TrackingReporter.logEvent(getActivity(), 6005, String.valueOf(AdsType.TuanToday.getId()),
                            ads.desc == null ? "" : ads.desc, "");
                    AdClickHandler.getInstance().handleClick(ads, new AdsJumpCallback() {
                        @Override
                        public void onJumped() {
                            ToastUtils.afterAdJump(getActivity());
                        }

                        @Override
                        public void onUnknownTarget() {
                            // A jump target the handler cannot route is reported to analytics with
                            // the target and the full ad JSON.
                            MobclickAgent.onEvent(MineBexApplication.getApp(), "", String.format("in ExposeTodayFragment showAd, unknow ad jump target[%s], ad content[%s] ", ads.target, ads.toJsonString()));
                        }

                        @Override
                        public void onFinish() {

                        }
                    }, getActivity());
                }
            });
        }
    }

    /**
     * EventBus calls this on the main thread. Banners are rebuilt only for a successful event of
     * the top-banner type, and other ad types are ignored.
     */
    public void onEventMainThread(AdsEvent adsEvent) {
        if (adsEvent.success) {
            if (AdsType.OverseaShangouTopBanners == adsEvent.type) {
                refreshTopBanners();
            }
        }
    }

    /**
     * The adapter calls these two listeners from item buttons, and they forward to
     * removeFavorRemind and addFavorRemind.
     */
    private OnFavorRemindRemoveListener favorClickListener = new OnFavorRemindRemoveListener() {

        @Override
        public void onRemoveRemind(OverseaItem item1) {
            OverseaHotFragment.this.removeFavorRemind(item1);
        }
    };

    private OnFavorRemindAddListener remindClickListener = new OnFavorRemindAddListener() {

        @Override
        public void onAddRemind(OverseaItem item1) {
            OverseaHotFragment.this.addFavorRemind(item1);
        }
    };

    /**
     * Number of leading list positions that onScroll treats as headers. It drops by one when
     * updateHeaderTimer removes the countdown header, which shifts every realPos computed in
     * onScroll.
     */
    int headerCount = 3;

    protected BaseListAdapter createAdapter() {
        adapter = new OverseaItemAdapter(getActivity());
        ((OverseaItemAdapter) adapter).setTabName(tabName);
        ((OverseaItemAdapter) adapter).setPageName(OverseaHotFragment.this.getClass().getSimpleName());
        ((OverseaItemAdapter) adapter).setOnFavorRemindAddListener(remindClickListener);
        ((OverseaItemAdapter) adapter).setOnFavorRemindRemoveListener(favorClickListener);

        return adapter;
    }

    /**
     * Returns a fresh request when none exists or the last one finished, otherwise null so callers
     * skip loading. It uses page size 20 with begin and end at 0. A slot adds its id, and slot
     * type 0 also sets begin to 1.
     */
    protected GetOverseaPromotionRequest buildPromotionRequest() {

        if (promotionRequest == null || promotionRequest.isFinished) {
            promotionRequest = new GetOverseaPromotionRequest();
            promotionRequest.setOverseaId(overseaId)
                    .setPageSize(20)
                    .setBegin(0)
                    .setEnd(0);
            if (timeSlot != null) {
                promotionRequest.setTimeSlotId(timeSlot.time_slot_id);
                if (timeSlot.type == 0) {
                    promotionRequest.setBegin(1);
                }
            }
            return promotionRequest;
        } else
            return null;
    }

    /**
     * The loading indicator is shown first. A new add request is sent only when no earlier one is
     * still running, and its onComplete dismisses the indicator.
     */
    public void addFavorRemind(final OverseaItem item) {
        showLoading();
        if (favorRemindAddRequest == null || favorRemindAddRequest.isFinish()) {
            favorRemindAddRequest = new OverseaFavorRemindAddRequest().setIid(item.mIId);
            favorRemindAddRequest.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    onFavorRemindAdded((CommonData) result);
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                public void onFavorRemindAdded(CommonData data) {
                    // On success the item is stored as a local reminder and the adapter redraws,
                    // so the item's remind state comes from local preferences.
                    PrefUtils.addRemindItem(app, item);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
                    ToastUtils.afterRemindAdded(getActivity());
                }

                @Override
                public void onError(Exception e) {
                    ExceptionUtils.handle(e);
                }
            });
            addRequest(favorRemindAddRequest);
        }
    }

    public void removeFavorRemind(final OverseaItem item) {
        // Mirrors addFavorRemind. Only one delete request runs at a time, and on success the local
        // reminder is removed by item id before the list redraws.
        showLoading();
        if (favorRemindDelRequest == null || favorRemindDelRequest.isFinish()) {
            favorRemindDelRequest = new OverseaFavorRemindDelRequest().setIid(item.mIId);
            favorRemindDelRequest.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    onFavorRemindRemoved((CommonData) result);
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                public void onFavorRemindRemoved(CommonData data) {
                    //删除本地提醒
                    PrefUtils.removeRemindItem(app, item.mIId);
                    ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
                    adapter.notifyDataSetChanged();
                    ToastUtils.afterRemindRemoved(getActivity(), item);
                }

                @Override
                public void onError(Exception e) {
                    ExceptionUtils.handle(e);
                }
            });
            addRequest(favorRemindDelRequest);
        }
    }

    /**
     * elapsedRealtime of the last successful first-page load. It is set back to -1 when a
     * first-page load fails while attached to an activity.
     */
    protected long lastRefreshTime = -1;

    protected void loadFirstPage() {
        loadPromotion(false);
    }

    /**
     * Always asks for page 1 through hotListener, with cached data allowed for display. The user's
     * gender-age key is added only when user info exists. The list scrolls to the top only when a
     * request was actually queued.
     */
    protected void loadPromotion(final boolean fromCache) {
        if (buildPromotionRequest() != null) {
            promotionRequest.setPage(1)
                    .setRequestListener(hotListener)
                    .setUseCacheForDisplay(true);
            final MinebexUserInfo userInfo = MineBexApplication.getApp().getUserInfo();
            if (userInfo != null) {
                promotionRequest.setGenderAge(userInfo.mGenderAgeKey);
            }
            addRequest(promotionRequest);

            //放到顶部
            refreshableListView.setSelection(0);
        }
    }

    /**
     * Requests page + 1 through moreListener, and page itself advances only in applyMorePromotion.
     * When another request is still running, the list is told the load-more finished so it can
     * trigger again later.
     */
    protected void loadNextPage() {
        if (buildPromotionRequest() != null) {
            promotionRequest.setPage(page + 1)
                    .setRequestListener(moreListener);
            final MinebexUserInfo userInfo = MineBexApplication.getApp().getUserInfo();
            if (userInfo != null) {
                promotionRequest.setGenderAge(userInfo.mGenderAgeKey);
            }
            addRequest(promotionRequest);
        } else {
            refreshableListView.onLoadMoreCompleted();

        }
    }

    /**
     * Both countdown timers pause and resume with the fragment. onDestroyView stops them before
     * the view goes away.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countdownTimer != null)
            countdownTimer.pause();
        if (countdownTimer1 != null)
            countdownTimer1.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countdownTimer != null)
            countdownTimer.resume();
        if (countdownTimer1 != null)
            countdownTimer1.resume();
    }

    @Override
    public void onDestroyView() {
        if (countdownTimer != null)
            countdownTimer.stop();
        if (countdownTimer1 != null)
            countdownTimer1.stop();
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    protected ApiRequestListener<OverseaPromotion> hotListener = new SimpleListener<OverseaPromotion>() {
        @Override
        public void onSuccess(final OverseaPromotion result) {
            applyPromotionResult(result);
        }

        @Override
        public void onComplete() {
            // Runs after success or error, ending the pull-to-refresh animation and the loading
            // dialog in both cases.
            TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(page), "");
            listView.onRefreshComplete();
            dismissLoadingDialog();
        }

        // Resets page to 1 and clears the adapter before appending, so a refresh always replaces
        // the list instead of adding to it.
        public void applyPromotionResult(OverseaPromotion result) {
            page = 1;
            adapter.clear();
            if (result.mHotItems != null && !result.mHotItems.isEmpty()) {
                OverseaItem item = result.mHotItems.get(0);
                // When there are at least two items, the first item takes the second item's begin
                // time.
                if (result.mHotItems.size() > 1) {
                    item.mBeginTime = result.mHotItems.get(1).mBeginTime;
                }
                adapter.append(result.mHotItems);
                // For example, a count of 45 with 20 items loaded leaves hasMore true. Once 45
                // items are held it turns false.
                hasMore = result.mCount > adapter.getData().size();
            } else {
                emptyView.reset(R.drawable.img_hwgou_none, R.string.no_recom, -1, -1, null);
                hasMore = false;
            }

            // With no new items the button only scrolls back to the top. Otherwise it also shows
            // result.mNewCount.
            if (result.mNewCount == 0) {
                backToTopButton.attachToList(listView, 10);
            } else {
                backToTopButton.attachWithNumber(listView, 10, result.mNewCount, 1);
            }

            // Without a server tip, the tip is built from the configured start time placed into a
            // string resource.
            if (!TextUtils.isEmpty(result.mTabStartTip)) {
                tabStartTip = result.mTabStartTip;
            } else {
                String updateTime = ConfigManager.getInstance().getStartTime();
                tabStartTip = getString(R.string.tip_martshow_up_time, updateTime.substring(0, updateTime.indexOf("")));
            }
            newTimeView.setText(tabStartTip);

            adapter.notifyDataSetChanged();
            lastRefreshTime = SystemClock.elapsedRealtime();
            applyPromotion(result);
        }

        @Override
        public void onError(final Exception e) {
            // The activity handles the error, and the empty view switches to a failed state whose
            // click reloads page 1 and shows fetching again.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                lastRefreshTime = -1;
            }
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    protected ApiRequestListener<OverseaPromotion> moreListener = new SimpleListener<OverseaPromotion>() {

        @Override
        public void onSuccess(final OverseaPromotion result) {
            applyMorePromotion(result);
        }

        @Override
        public void onError(final Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            refreshableListView.onLoadMoreFailed();
        }

        // Advances page and ends the load-more state before applying items. If the first new item
        // has the same id as the last loaded one (for example both 42), that duplicate is dropped
        // before appending. An empty result stops further loading.
        public void applyMorePromotion(OverseaPromotion result) {
            page = page + 1;
            TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(page), "");
            refreshableListView.onLoadMoreCompleted();
            if (result.mHotItems != null && !result.mHotItems.isEmpty()) {
                List<OverseaItem> items = adapter.getData();
                int latestIIid = items.get(items.size() - 1).mIId;
                if (latestIIid == result.mHotItems.get(0).mIId) {
                    result.mHotItems.remove(0);
                }
                adapter.append(result.mHotItems);
                hasMore = result.mCount > adapter.getData().size();
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Only first-page results reach here, so next-page results never move the timers.
     */
    protected void applyPromotion(OverseaPromotion result) {
        startTime = result.mTimeBegin;
        endTime = result.mTimeEnd;
        updateHeaderTimer(true);
    }

    /**
     * isGetNet true follows a network result and sets up timers from scratch. false rechecks the
     * current time and acts only at the exact moment startTime or endTime is reached.
     */
    public void updateHeaderTimer(boolean isGetNet) {
        if (isGetNet) {
            if (timeSlot != null) {
                if (timeSlot.type == 0) {
                    countdownTimer.setVisibility(View.GONE);
                    timeDescView.setVisibility(View.GONE);
                } else {
                    countdownTimer.setVisibility(View.VISIBLE);
                    timeDescView.setVisibility(View.VISIBLE);
                    // A negative elapsedSince(startTime) counts down to the start. Otherwise a
                    // negative elapsedSince(endTime) counts down to the end, and past both the
                    // timer and label are hidden.
                    if (TimeUtils.elapsedSince(startTime) < 0) { // 未开枪
                        countdownTimer.start(startTime);
                        timeDescView.setText(R.string.start_shop);
                    } else if (TimeUtils.elapsedSince(endTime) < 0) { // 已开抢，未结束
                        countdownTimer.start(endTime);
                        timeDescView.setText("");
                    } else { // 已结束
                        countdownTimer.setVisibility(View.GONE);
                        timeDescView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a slot the countdown header is removed and headerCount drops, so
                // onScroll's position arithmetic follows the shorter header list.
                refreshableListView.removeHeaderView(headerSeckillView);
                headerCount--;
            }

        } else {
            // At the exact start the header switches to counting toward endTime with the end
            // label. At the exact end both views are hidden.
            if (TimeUtils.elapsedSince(startTime) == 0) { // 刚开抢
                countdownTimer.setVisibility(View.VISIBLE);
                timeDescView.setVisibility(View.VISIBLE);
                countdownTimer.start(endTime);
                timeDescView.setText(R.string.end_of_shop);
            } else if (TimeUtils.elapsedSince(endTime) == 0) { // 已经结束
                countdownTimer.setVisibility(View.GONE);
                timeDescView.setVisibility(View.GONE);
            }
        }

        // The floating header's timer is updated only when sections are shown.
        if (showSection) {
            updateSectionTimer(isGetNet);
        }
    }

    /**
     * Read from the "showSection" argument in onCreate, defaulting to false.
     */
    boolean showSection;

    /**
     * Mirrors updateHeaderTimer for the floating header, but only for a slot with type other than
     * 0. When counting to the start, the timer's time-up listener reloads page 1 so the list
     * refreshes as sales open.
     */
    public void updateSectionTimer(boolean isGetNet) {
        if (isGetNet) {
            if (timeSlot != null && timeSlot.type != 0) {
                if (TimeUtils.elapsedSince(startTime) < 0) { // 未开枪
                    countdownTimer1.setVisibility(View.VISIBLE);
                    countdownTimer1.start(startTime);
                    countdownTimer1.setOnCountingTimerListener(new CountingTimerListener() {
                        @Override
                        public void onTimeUp() {
                            loadFirstPage();
                        }
                    });
                    timeDescView1.setText(R.string.start_shop);
                } else if (TimeUtils.elapsedSince(endTime) < 0) { // 已开抢，未结束
                    countdownTimer1.setVisibility(View.VISIBLE);
                    countdownTimer1.start(endTime);
                    timeDescView1.setText("");
                } else { // 已结束
                    countdownTimer1.setVisibility(View.GONE);
                    timeDescView1.setVisibility(View.GONE);
                }
            }
        } else {
            // In the recheck path only the exact start moment matters here. It switches the
            // floating timer to count toward endTime.
            if (TimeUtils.elapsedSince(startTime) == 0) {// 刚开抢
                countdownTimer1.setVisibility(View.VISIBLE);
                countdownTimer1.start(endTime);
                timeDescView1.setText(R.string.end_of_shop);
            }
        }
    }


}
