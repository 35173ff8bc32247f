/*
 * Shows the limited-time group-buy list for one category and time slot, with pull-to-refresh,
 * automatic load-more, a countdown header, inserted ads and start-of-sale reminders. onCreate
 * reads the arguments and registers on the EventBus. onActivityCreated pushes ads into the adapter
 * and asks for page 1. Refresh and load-more share a single request field, so starting one ends an
 * unfinished other. A successful response fills the adapter, the header timer, the parent's
 * time-slot tabs and the analytics extras. EventBus events can later switch the time slot or
 * rebind ads.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.tuan.tuan.adapter.TuanListAdapter;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;
import com.valsaro.minebex.tuan.tuan.model.TuanTimeSlot;
import com.valsaro.minebex.tuan.tuan.request.GetTuanListRequest;
import com.valsaro.minebex.tuan.tuan.view.NotifyUnableDialog;
import com.valsaro.minebex.tuan.views.LimitHeader;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the extra-touch callbacks so that list gestures are turned into show or hide top bar
 * events.
 */
@PageAnalyse
public class LimitPageFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener{

    /**
     * Pull-to-refresh wrapper; mListView below is its inner list, which carries the load-more
     * callbacks and the header.
     */
    private AutoLoadMoreListView mAutoLoadListView;
    private AutoLoadMoreListView.LoadMoreListView mListView;
    /**
     * Created only for a limit page on the all-category tab, so every use checks it for null.
     */
    private LimitHeader mHeaderView = null;
    private TuanListAdapter mAdapter;

    private EmptyView mEmptyView;
    private BackToTopButton mBackTop;

    /**
     * Last page loaded successfully: a refresh resets it to 1 and each successful load-more adds
     * 1, so the next request asks for mCurrentPage + 1 (after a refresh, page 2 is requested and
     * success sets 2).
     */
    private int mCurrentPage = 1;
    /**
     * Read by the load-more helper; set false on an empty page, otherwise taken from the
     * response's mHasMore.
     */
    private boolean mCanLoadMore;

    /**
     * An empty value means the all-category tab, see isTabCatAll.
     */
    private String mCat = "";
    /**
     * Defaults to "0" and is sent only on the all tab for the current slot.
     */
    private String mTuanId;

    private boolean isLimit = false;
    private boolean isNow;//判断是否为抢购当前区间
    private TuanItem mItemToBeAddedTuanNotice; //判断从通知中心跳转回来时，是否需要添加提醒
    private String mNotifyText; //提醒文案

    private GetTuanListRequest mGetTuanListRequest;

    /**
     * 0 means no slot chosen yet; the first successful refresh replaces it with the response's
     * time_slot_id.
     */
    private int mSelectedTimeSlotId; //当前选中的时间段ID
    private boolean mIsFirstAtNightTab; // 当前是否为第一个夜场
    private boolean mShowCountTimer; //当前是否需要显示倒计时
    private TuanTimeSlot mTimeSot;//当前时间段数据

    /**
     * Holds the exposure report when a refresh succeeds before getPageListener has created
     * mShowListener; it is run and cleared there.
     */
    private Runnable mMyShowDelay = null;
    private ListViewPageListener mShowListener;
    /**
     * Shared with mShowListener as its extra params and filled with exposure fields after a
     * refresh.
     */
    private Map<String, Object> mExtraMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initArgument();
        // With no slot chosen the page counts as current; otherwise it is current only if the
        // now_time_id argument, default 0, equals the selected slot.
        if (mSelectedTimeSlotId == 0) {
            isNow = true;
        } else {
            isNow = (getArguments().getInt("now_time_id", 0) == mSelectedTimeSlotId);
        }
        // At first the countdown follows isNow; time-slot events later allow it for types 2, 3 and
        // 5.
        mShowCountTimer = isNow;
        mItemToBeAddedTuanNotice = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);
        mAutoLoadListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        mAutoLoadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(getActivity() instanceof LimitActivity){
                    if(!((LimitActivity)getActivity()).checkStyleChanged())
                        doRefresh();
                }else{
                    doRefresh();
                }
            }
        });
        mListView = (AutoLoadMoreListView.LoadMoreListView) mAutoLoadListView.getRefreshableView();
        mListView.setOnExtraTouchListener(this);
        // The list asks canLoadMore before calling onLoadMore, so mCanLoadMore gates paging.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });
        mAutoLoadListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is told whether the list is moving; its visible rows are refreshed
                // only when scrolling stops.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    mAdapter.setScrolling(false);
                    mAdapter.refreshVisibleItems();
                }else{
                    mAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        mAutoLoadListView.setEmptyView(mEmptyView);
        mEmptyView.resetAsFetching();
        // The header is added before setAdapter, which ListView required on older platform
        // versions; the condition matches the one used for the insert ads.
        if(isLimit && isTabCatAll()){
            mHeaderView = new LimitHeader(getActivity());
            mListView.addHeaderView(mHeaderView);
        }
        mAdapter = new TuanListAdapter(getActivity());
        mAdapter.setTab(getTab());
        // Adapter subscribe and unsubscribe actions go to the reminder listener fields; those are
        // field initializers, so they are already set here.
        mAdapter.setSubscribeListener(mAddFavorNotice::onSetRemind);
        mAdapter.setUnsubscribeListener(mDelFavorNotice::onCancelRemind);
        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);
        // Returns null until getPageListener has created mShowListener.
        mAdapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object o) {
                if (mShowListener != null) {
                    return mShowListener.itemToPage(o);
                }
                return null;
            }
        });

        mBackTop = (BackToTopButton) findViewById(R.id.back_top);
        mBackTop.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                // Going back to the top also asks, over the EventBus, for the top bar to show
                // again.
                EventBus.getDefault().post(new ShowTopBarEvent());
            }
        });
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter exists by now because onCreateView ran first, so the ad setters can use it.
        setImageAdsAndLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header countdown is paused and resumed with the fragment and stopped when the view
        // is destroyed.
        if (mHeaderView != null)
            mHeaderView.resumeCountdown();
        // A reminder left pending by the disabled-notification dialog is added only if the user
        // has since turned notifications on; it is cleared either way, so it gets one retry.
        if (mItemToBeAddedTuanNotice != null) {
            if (NotifyUnableDialog.isNotificationEnabled()) {
                addNoticeItem(mItemToBeAddedTuanNotice);
            }
            mItemToBeAddedTuanNotice = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderView != null)
            mHeaderView.pauseCountdown();
    }

    @Override
    public void onDestroyView() {
        if (mHeaderView != null)
            mHeaderView.stopCountdown();
        mItemToBeAddedTuanNotice = null;
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initArgument() {
        mCat = getArguments().getString("cat", "");
        mTuanId = getArguments().getString("tuanId", "0");
        isLimit = getArguments().getBoolean("is_limit", false);
        mSelectedTimeSlotId = getArguments().getInt("selected_time_id", 0);
    }

    /**
     * Does nothing before the view exists; otherwise it re-reads the arguments, forces isNow true
     * and reloads the ads and page 1.
     */
    public void requestRefresh(){
        if(mAdapter != null){
            isNow = true;
            initArgument();
            setImageAdsAndLoadData();
        }
    }

    /**
     * 设置广告图片并拉取后台数据
     */
    private void setImageAdsAndLoadData() {
        showImageAdOne();
        showImageAdTwo();
        doRefresh();
    }

    /**
     * 按当前时间Tab展示Header 广告
     */
    private void showHeaderAdsByTimeTab() {
        if (mHeaderView != null) {
            // Night mode applies when the parent reported the first night tab or the current slot
            // is a night slot. If bindNightHotAds returns true the normal hot ads are hidden; if
            // it returns false the normal hot ads are bound in their place.
            if (mIsFirstAtNightTab || (mTimeSot != null && mTimeSot.mIsNight)) {
                // 夜场tab
                if (mHeaderView.bindNightHotAds()) {
                    mHeaderView.hideHotAds();
                } else {
                    mHeaderView.bindHotAds();
                }
            } else {
                // 非夜场tab
                mHeaderView.hideNightHotAds();
                mHeaderView.bindThreeAds();
                mHeaderView.bindHotAds();
            }
        }
    }

    /**
     * 第一张运营图
     */
    private void showImageAdOne(){
        // Only the limit page on the all tab shows insert ads, the same condition as the header.
        if (isLimit && isTabCatAll()) {
            List<Ads> mAdsList = MineBexAdsManager.getInstance()
                    .getAds(MineBexAdsManager.AdsType.TuanInsertOneSquares);
            mAdapter.setSingleAds(mAdsList);
        }
    }

    /**
     * 第二张运营图
     */
    private void showImageAdTwo(){
        if (isLimit && isTabCatAll()) {
            List<Ads> ads2 = MineBexAdsManager.getInstance()
                    .getAds(MineBexAdsManager.AdsType.TuanInsertTwoSquares);
            mAdapter.setTwoAds(ads2);
        }
    }

    /**
     * 展示广告数据
     */
    public void onEventMainThread(AdsEvent event) {
        // Failed or null ad events are ignored; the three header ad types all rebind through
        // showHeaderAdsByTimeTab.
        if (event == null || !event.success)
            return;
        switch (event.adsType) {
            case TuanInsertOneSquares:
                showImageAdOne();
                break;
            case TuanInsertTwoSquares:
                showImageAdTwo();
                break;
            case tuanLimitHotAds:
            case tuanLimitNightHotAds:
            case MartGoodsTuanThreeBanners:
                showHeaderAdsByTimeTab();
                break;
            default:
                break;
        }
    }

    /**
     * 事件通知-当前选中时间段Tab改变
     */
    public void onEventMainThread(TuanTimeSlot timeSlot) {
        if (timeSlot == null) return;
        // An event for the slot already shown is dropped, so a repeated event does not send a new
        // request.
        if (mTimeSot != null && mTimeSot.time_slot_id == timeSlot.time_slot_id) return;
        mTimeSot = timeSlot;
        mSelectedTimeSlotId = mTimeSot.time_slot_id;
        // Only type 2 counts as current, but the countdown shows for types 2, 3 and 5; for example
        // type 3 gives isNow false and mShowCountTimer true.
        isNow = (mTimeSot.mType == 2);
        mShowCountTimer = (mTimeSot.mType == 2
                || mTimeSot.mType == 3 || mTimeSot.mType == 5);
        doRefresh();
        // The request is only queued here, so the header ads are rebound at once from the new
        // mTimeSot, before the response arrives.
        showHeaderAdsByTimeTab();
    }

    /**
     * 生成网络请求对象
     */
    private GetTuanListRequest generateRequest() {
        //如果mRequest存在，而且还没执行完请求，self finish;
        if (mGetTuanListRequest != null && !mGetTuanListRequest.isFinished) {
            mGetTuanListRequest.finish();
            mGetTuanListRequest = null;
        }
        // Refresh and load-more share this field, so a load-more started during a refresh ends
        // that refresh, and the reverse.
        mGetTuanListRequest = new GetTuanListRequest();
        mGetTuanListRequest.setCat(mCat);
        // The tuan id is sent only on the all tab for the current slot; in every other case an
        // empty id is sent.
        if (isTabCatAll() && isNow)
            mGetTuanListRequest.setTuanId(mTuanId);
        else
            mGetTuanListRequest.setTuanId("");
        mGetTuanListRequest.setTimeSlotId(mSelectedTimeSlotId);
        return mGetTuanListRequest;
    }

    /**
     * 刷新请求
     */
    private void doRefresh() {
        if (generateRequest() != null) {
            // A refresh always asks for page 1 and its result goes to the new-list listener.
            mGetTuanListRequest.setPage(1).setRequestListener(mGetNewListRequestListener);
            addRequestToQueue(mGetTuanListRequest);
        }
    }

    /**
     * 加载更多
     */
    private void doLoadMore() {
        if (generateRequest() != null) {
            // Asks for the page after the last one loaded; the result goes to the more-list
            // listener.
            mGetTuanListRequest.setPage(mCurrentPage + 1).setRequestListener(
                    mGetMoreListRequestListener);
            addRequestToQueue(mGetTuanListRequest);
        } else {
            mListView.onLoadMoreCompleted();
        }
    }

    /**
     * True for both null and empty categories.
     */
    private boolean isTabCatAll() {
        return TextUtils.isEmpty(mCat);
    }

    /**
     * 设置头部倒计时。
     */
    private void setHeaderTimer(TuanTimeSlot timeSlot, List<String> priceDesc) {
        if (mHeaderView != null) {
            // The timer is hidden in both branches; a countdown for the given slot starts only
            // when mShowCountTimer is set.
            if (mShowCountTimer) {
                mHeaderView.hideTimer();
                mHeaderView.startCountdown(timeSlot);
            } else {
                mHeaderView.hideTimer();
            }
        }
    }

    /**
     * 设置限量秒杀特殊优惠
     */
    private void setSpecialOffer(TuanLimitedList list) {
        if (mHeaderView != null) {
            // The special offer shows only when both the icon and the message are present.
            if (list.mHeaderIcon != null && list.mHeaderMessage != null) {
                mHeaderView.showSpecialOffer(list.mHeaderIcon, list.mHeaderMessage);
            } else {
                mHeaderView.hideSpecialOffer();
            }
        }
    }

    /**
     * Called by the list's extra-touch handling; these only post top bar events and leave the list
     * unchanged.
     */
    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    /**
     * 回到顶部
     */
    public void performBackToTopClick() {
        if (mBackTop != null)
            mBackTop.performBackTop();
    }

    /**
     * 开抢提醒
     */
    private OnSetRemindListener<TuanItem> mAddFavorNotice = new OnSetRemindListener<TuanItem>() {
        @Override
        public void onSetRemind(TuanItem item) {
            // With notifications off, the dialog is shown and the item is kept so that onResume
            // can add it later.
            if (!NotifyUnableDialog.isNotificationEnabled()) {
                NotifyUnableDialog.newInstance().show(getFragmentManager(),
                        NotifyUnableDialog.class.getSimpleName());
                mItemToBeAddedTuanNotice = item;
            } else {
                addNoticeItem(item);
                mItemToBeAddedTuanNotice = null;
            }
        }
    };

    /**
     * 取消提醒
     */
    private OnCancelRemindListener<TuanItem> mDelFavorNotice = new OnCancelRemindListener<TuanItem>() {
        @Override
        public void onCancelRemind(TuanItem item) {
            showLoadingDialog();
            // Cancels by item id; the callback shown below closes the loading dialog.
            MartRemindHelper.cancelRemind(item.mIId, mDelRemindCallBack);
        }
    };

    private void addNoticeItem(TuanItem item) {
        showLoadingDialog();
        // Uses the notify text saved from the last successful refresh, so it is whatever that
        // response carried, with "tuanLimit" as the source tag.
        MartRemindHelper.addRemind(item.mIId, item.mTitle, item.mBeginTime, "tuanLimit",
                mNotifyText, mAddRemindCallBack);
    }

    /**
     * On success the list is redrawn so the item's reminder state changes; errors are only
     * printed, and onComplete closes the loading dialog opened in addNoticeItem.
     */
    private RemindCallback<RemindResponseModel> mAddRemindCallBack = new RemindCallback<RemindResponseModel>() {

        @Override
        public void onSuccess(RemindResponseModel response) {
            mAdapter.notifyDataSetChanged();
            ToastUtils.show("设置成功，将在开抢时通知，\n可在“我的提醒”中查看");
        }

        @Override
        public void onError(Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    private RemindCallback<RemindResponseModel> mDelRemindCallBack = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel response) {
            mAdapter.notifyDataSetChanged();
            ToastUtils.show("取消成功，可能会抢不到商品哦！");
        }

        @Override
        public void onError(Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * 请求回调-获取列表新数据
     */
    private RequestListener<TuanLimitedList> mGetNewListRequestListener = new SimpleListener<TuanLimitedList>() {

        @Override
        public void onSuccess(final TuanLimitedList result) {
            // A null result leaves the list and page number as they were.
            if (result == null)
                return;

            // The page is reset and the adapter cleared first, so an empty response leaves an
            // empty list with the empty view shown.
            mCurrentPage = 1;
            mAdapter.clear();
            if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
                // Falls back to a default message when the server sends no empty text.
                if (TextUtils.isEmpty(result.mEmptyDesc)) {
                    result.mEmptyDesc = "啊哦，该场次还没有商品哦，快去往期捡漏~";
                }
                mEmptyView.resetAsEmpty(result.mEmptyDesc, -1, null);
                mCanLoadMore = false;
            } else {
                if (result.time_slots != null && !result.time_slots.isEmpty()) {
                    // Each slot gets the shared description from the response.
                    for (TuanTimeSlot ts : result.time_slots) {
                        ts.setTimeSlotDesc(result.mTuanTimeSlotDesc);
                    }
                }
                // The first response fixes the slot when none was chosen, so later load-mores ask
                // for that same slot.
                if (mSelectedTimeSlotId == 0) mSelectedTimeSlotId = result.time_slot_id;
                // The all tab attaches back-to-top with the response's new-item count; other tabs
                // attach it to the list alone.
                if (isTabCatAll()) {
                    mBackTop.attachWithNumber(mAutoLoadListView, 10, result.mNewCount, 1);
                } else {
                    mBackTop.attachToList(mAutoLoadListView, 10);
                }
                if (getParentFragment() instanceof LimitFrameFragment) {
                    // The parent gets the slots and the server's current slot id and returns
                    // whether this is the first night tab, which then decides the header ads.
                    mIsFirstAtNightTab = ((LimitFrameFragment) getParentFragment()).setTimeSlots(result.time_slots, result.time_slot_id);
                    showHeaderAdsByTimeTab();
                }
                // Key ads are set only for the current slot.
                if (isNow)
                    mAdapter.setKeyAdsList(result.mKeyAds);
                // The current slot is taken from the parent; the header timer and exposure extras
                // then use that slot.
                if (mSelectedTimeSlotId == 1001) {// 时间段1001时从父Fragment取当前时间段
                    mTimeSot = ((LimitFrameFragment) getParentFragment()).getCurrentTimeSlot();
                    mAdapter.setTimetab(mTimeSot.mShowTime, mTimeSot.mShowDesc);
                    setHeaderTimer(mTimeSot, result.mTuanTips);
                    if (mExtraMap != null) {
                        mExtraMap.put("e_name", "限量秒杀_list_曝光");
                        mExtraMap.put("timetab_status", mTimeSot.mShowDesc);
                        mExtraMap.put("timetab_name", mTimeSot.mShowTime);
                        mExtraMap.put("router", "bb/tuan/limit");
                        mExtraMap.put("tab", getTab());
                    }
                }
                // Finds the selected slot in the response to set the adapter's time tab, the
                // header timer and the exposure extras; a match here overwrites the values set in
                // the 1001 branch.
                if (result.time_slots != null && result.time_slots.size() > 0) {
                    for (TuanTimeSlot nts : result.time_slots) {
                        if (nts.time_slot_id == mSelectedTimeSlotId) {
                            mAdapter.setTimetab(nts.mShowTime, nts.mShowDesc);
                            setHeaderTimer(nts, result.mTuanTips);
                            if (mExtraMap != null) {
                                mExtraMap.put("e_name", "限量秒杀_list_曝光");
                                mExtraMap.put("timetab_status", nts.mShowDesc);
                                mExtraMap.put("timetab_name", nts.mShowTime);
                                mExtraMap.put("router", "bb/tuan/limit");
                                mExtraMap.put("tab", getTab());
                            }
                        }
                    }
                }
                setSpecialOffer(result);
                // Themed items go in first, and recommended items are appended after them.
                mAdapter.addItemsAndThemes(result.mTuanItems, result.mThemeGroups);
                if (result.mTuanRecommend != null && result.mTuanRecommend.mRecommendItems != null) {
                    mAdapter.addItems(result.mTuanRecommend.mRecommendItems);
                }
                mCanLoadMore = result.mHasMore;
            }

            mAdapter.notifyDataSetChanged();
            // Saved for the reminders added later through addNoticeItem.
            mNotifyText = result.mNotifyText;

            // Without a page listener yet, the exposure report waits in mMyShowDelay until
            // getPageListener runs it.
            if (mShowListener == null) {
                mMyShowDelay = new Runnable() {
                    @Override
                    public void run() {
                        recordPageTrackListShow(result);
                    }
                };
            } else {
                recordPageTrackListShow(result);
            }
        }

        @Override
        public void onError(Exception e) {
            // A detached fragment skips the error display.
            if (getActivity() == null)
                return;

            handleException(e);
            // The retry button shows the fetching state, reloads this list, and in LimitActivity
            // also refreshes the activity.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.minebex.log.Logger.log("View onClick eventinject" + ":" + v);
                    mEmptyView.resetAsFetching();
                    doRefresh();
                    if(getActivity() instanceof LimitActivity)
                        ((LimitActivity)getActivity()).refresh();
                }
            });
        }

        @Override
        public void onComplete() {
            mAutoLoadListView.onRefreshComplete();
        }

    };

    /**
     * 请求回调-获取列表下页数据
     */
    private RequestListener<TuanLimitedList> mGetMoreListRequestListener = new SimpleListener<TuanLimitedList>() {

        @Override
        public void onSuccess(TuanLimitedList list) {
            // The load-more state is cleared before anything else, on every successful response.
            mListView.onLoadMoreCompleted();

            // The page advances even when the new page is empty.
            mCurrentPage++;
            if (list.mTuanItems == null || list.mTuanItems.isEmpty()) {
                mCanLoadMore = false;
            } else {
                // 新一页的第一条与已有列表最后一条相同时去掉重复项
                List originData = mAdapter.getData();
                // Compares only when the last adapter entry is a TuanItem, by mIId; for example,
                // if the last id is 123 and the new first id is 123, the new first item is
                // dropped.
                if (originData.get(originData.size() - 1) instanceof TuanItem) {
                    TuanItem previous = (TuanItem) (originData.get(originData.size() - 1));
                    if (previous.mIId == list.mTuanItems.get(0).mIId) {
                        list.mTuanItems.remove(0);
                    }
                }
                mAdapter.addItemsAndThemes(list.mTuanItems, list.mThemeGroups);
                mCanLoadMore = list.mHasMore;
            }
            mAdapter.notifyDataSetChanged();
            // mCurrentPage is already above 1 here, so the exposure is recorded as a non-first
            // page.
            recordPageTrackListShow(list);
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null)
                return;

            handleException(e);
            // Marks the load as failed on the list after the shared exception handling.
            mListView.onLoadMoreFailed();
        }
    };

    /**
     * Has no effect until getPageListener has created mShowListener.
     */
    public void reportListShow() {
        if (mShowListener != null) {
            mShowListener.reportCurrentPage();
        }
    }

    /**
     * The first-page flag is true only when mCurrentPage is 1; recommended items are always
     * recorded with false and only when the list has entries.
     */
    private void recordPageTrackListShow(TuanLimitedList list) {
        if (mShowListener != null && list != null && list.mTuanItems != null) {
            mShowListener.recordListShow(mCurrentPage == 1, list.mPageTrackData, list.mTuanItems);
        }
        if (mShowListener != null && list != null && list.mTuanRecommend != null
                && list.mTuanRecommend.mRecommendItems != null
                && !list.mTuanRecommend.mRecommendItems.isEmpty()) {
            mShowListener.recordListShow(false, list.mPageTrackData, list.mTuanRecommend.mRecommendItems);
        }
    }

    /**
     * Each call builds a new list listener but reuses the same extras map, then runs any exposure
     * report left waiting by an earlier refresh.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<PageListener>();
        mShowListener = new ListViewPageListener(mAutoLoadListView);
        if (mExtraMap == null) {
            mExtraMap = new HashMap<String, Object>();
        }
        mShowListener.setExtraParams(mExtraMap);
        list.add(mShowListener);
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        return list;
    }
}
