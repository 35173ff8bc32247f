/*
 * Shows the logged-in user's limited-time sale reminders in two sections, items not yet open and
 * items already open, and lets the user cancel a reminder. Each onResume reloads the list through
 * refreshRemindList, which keeps a single GetTuanMyRemindRequest slot so only one load is pending
 * at a time. mLimitedListListener then either fills the adapter through showItems or switches the
 * EmptyView to its empty or failed state. The scroll listener keeps a sticky section banner in
 * step with the first visible row and records the visible range, which onStop reports as an
 * exposure event. Cancelling goes through MartRemindHelper, and on success the list is refreshed
 * again.
 */
package com.valsaro.minebex.tuan.tuan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.adapter.TuanMyRemindAdapter;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;
import com.valsaro.minebex.tuan.tuan.request.GetTuanMyRemindRequest;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时抢我的提醒列表
 */
@Deprecated
public class LimitMyRemindActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {

    private TuanMyRemindAdapter mAdapter;
    private AutoLoadMoreListView mPullToRefreshList;
    private AutoLoadMoreListView.LoadMoreListView mListView;
    /**
     * Last request issued; prepareRemindRequest replaces it only once it is null or finished.
     */
    private GetTuanMyRemindRequest mRemindRequest;

    /**
     * Sticky banner overlaying the top of the list; its visibility, colour and text are set on
     * every scroll.
     */
    private View mStickerView, mStickerColorView;
    private TextView mStickerText;

    /**
     * Number of list header views, read after the dummy header is added, used to turn list
     * positions into adapter positions.
     */
    private int mHeaderCount = 0;
    /**
     * Visible range in adapter positions, written by the scroll listener and read by
     * trackListShow; both stay 0 until the first scroll callback.
     */
    private int mFirstVisiblePosition, mLastVisiblePosition;
    private EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_limit_remind);
        setupTopBar((TuanTopBar) findViewById(R.id.top_bar));
        mPullToRefreshList = (AutoLoadMoreListView) findViewById(R.id.listview);
        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshRemindList();
            }
        });
        mPullToRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mAdapter != null) {
                    // Position 0 is kept as is, otherwise the header count is removed, e.g. with
                    // one header and firstVisibleItem 5 this gives 4.
                    mFirstVisiblePosition = firstVisibleItem == 0 ? firstVisibleItem : firstVisibleItem - mHeaderCount;
                    // Worked example: mFirstVisiblePosition 4, one header and 6 visible rows give
                    // (4 - 1) + 6 - 1 = 8.
                    mLastVisiblePosition = (mFirstVisiblePosition - mHeaderCount) + visibleItemCount - mHeaderCount;//去除headerview的计数
                    // With section titles the banner stays hidden while firstVisibleItem is at or
                    // below mHeaderCount; without them it appears as soon as row 0 scrolls away.
                    if (mAdapter.hasSectionTitle()) {
                        //头部覆盖图
                        if (firstVisibleItem <= mHeaderCount) {
                            mStickerView.setVisibility(View.GONE);
                        } else {
                            mStickerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (firstVisibleItem == 0) {
                            mStickerView.setVisibility(View.GONE);
                        } else {
                            mStickerView.setVisibility(View.VISIBLE);
                        }
                    }

                    // The section type of the first visible adapter row picks the banner: 2 gives
                    // the red already-open message, and 1 or any other value gives the green
                    // not-yet-open message. At firstVisibleItem 0 with one header the position
                    // passed is -1.
                    int secondType = mAdapter.getSectionType(firstVisibleItem - mHeaderCount);
                    if (secondType == 1) {
                        mStickerColorView.setBackgroundResource(R.color.color_2ccc8c);
                        mStickerText.setTextColor(getResources().getColor(R.color.color_2ccc8c));
                        mStickerText.setText("商品还未开抢，敬请期待");
                    } else if (secondType == 2) {
                        mStickerColorView.setBackgroundResource(R.color.bg_red_ff4965);
                        mStickerText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                        mStickerText.setText("以下商品已开抢，千万别错过哦");
                    } else {
                        mStickerColorView.setBackgroundResource(R.color.color_2ccc8c);
                        mStickerText.setTextColor(getResources().getColor(R.color.color_2ccc8c));
                        mStickerText.setText("商品还未开抢，敬请期待");
                    }
                }
            }
        });

        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullToRefreshList.getRefreshableView();
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Fetching state stays up until the first response replaces it.
        mEmptyView.resetAsFetching();

        //添加头部点位view
        View headerView = LayoutInflater.from(this).inflate(R.layout.tuan_my_remind_dummy_header, mListView, false);
        mListView.addHeaderView(headerView);

        mStickerView = findViewById(R.id.remind_sticker_view);
        mStickerText = ((TextView) findViewById(R.id.remind_sticker_text));
        mStickerColorView = findViewById(R.id.remind_sticker_color);
        mAdapter = new TuanMyRemindAdapter(this);
        mAdapter.setOnCancelRemindListener(mCancelRemindListener);
        mListView.setAdapter(mAdapter);
        // Read after addHeaderView so that the dummy header is counted; the scroll listener's
        // position arithmetic depends on this value.
        mHeaderCount = mListView.getHeaderViewsCount();
        BackToTopButton backToTopButton = (BackToTopButton) this.findViewById(R.id.back_top);
        backToTopButton.attachToList(mPullToRefreshList, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新列表需要登录，登录不成功的，提示一下
        if (AccountManager.isLoggedIn()) {
            refreshRemindList();
        } else {
            showAccountErrorDialog();
        }
    }

    /**
     * The exposure report runs on every stop, using whatever range the scroll listener last
     * recorded.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //埋点
        trackListShow();
    }

    private void setupTopBar(TuanTopBar topBar) {
        topBar.setBackIcon(1);
        topBar.setMiddleText("我的提醒");
        topBar.setTitleColorResource(R.color.color_1a1a64);
    }

    @Override
    public void onTopBarMenuClick(View view) {
        switch (view.getId()) {
            // Matches the value passed to setBackIcon in setupTopBar.
            case 1:
                onBackPressed();
                break;
        }
    }

    /**
     * Puts the empty view into its no-reminder state first, then offers a login dialog; the
     * negative button only dismisses it.
     */
    private void showAccountErrorDialog() {
        //显示空页面，并告知原因
        showNoRemindTip();
        //给个登录按钮引导登录
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(R.string.error_account);
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int i) {
                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + i);
                // After the login screen returns, onResume runs again and loads the list if the
                // account is now logged in.
                TuanNavigator.startLogin(LimitMyRemindActivity.this);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 上报列表曝光埋点
     */
    private void trackListShow() {
        int firstVisiblePosition = mFirstVisiblePosition;
        int lastVisiblePosition = mLastVisiblePosition;
        // The adapter builds the id string for the recorded first-to-last range.
        String idString = mAdapter.getAnalyseIds(firstVisiblePosition, lastVisiblePosition);
        Map<String, Object> datas = new HashMap<>();
        datas.put("router", "bb/tuan/limit_my_remind");
        datas.put("ids", idString);
        datas.put("e_name", "我的提醒_商品list_曝光");
        AnalyseManager.getInstance().trackEvent("list_show", datas);
    }

    /**
     * Items whose elapsedSince value for mNotifyTime is negative go to openedItems, and zero or
     * positive values go to unOpenItems. setData receives the not-opened list first.
     */
    private void showItems(List<TuanItem> tuanItems) {
        //分类，进行时间区块标示
        List<TuanItem> openedItems = new ArrayList<>();
        List<TuanItem> unOpenItems = new ArrayList<>();
        for (TuanItem item : tuanItems) {
            long timeDiff = TimeUtils.elapsedSince(item.mNotifyTime);
            if (timeDiff < 0) {
                openedItems.add(item);
            } else {
                unOpenItems.add(item);
            }
        }
        // Cleared before setting data so that a refresh replaces the previous rows instead of
        // adding to them.
        mAdapter.clear();
        mAdapter.setData(unOpenItems, openedItems);
    }

    /**
     * 说明没有提醒记录
     */
    private void showNoRemindTip() {
        // The button on this empty state closes the activity.
        mEmptyView.reset(-2, "暂无设置",
                "设置了提醒的贝妈们都捷足先登了",
                "去逛逛",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        finish();
                    }
                });
    }


    /**
     * Returns a new request only when none is pending (null or isFinished), storing it in
     * mRemindRequest first. Otherwise it returns null, so refreshRemindList skips the load rather
     * than queuing a duplicate.
     */
    private GetTuanMyRemindRequest prepareRemindRequest() {
        boolean ready = false;
        GetTuanMyRemindRequest preparedRequest = null;
        if (mRemindRequest == null || mRemindRequest.isFinished) {
            ready = true;
        }
        if (ready) {
            mRemindRequest = new GetTuanMyRemindRequest();
            preparedRequest = mRemindRequest;
        }
        return preparedRequest;
    }
    /**
     * 添加取消提醒操作
     */
    private OnCancelRemindListener<TuanItem> mCancelRemindListener = new OnCancelRemindListener<TuanItem>() {
        @Override
        public void onCancelRemind(final TuanItem item) {
            // The loading dialog is dismissed in mCancelRemindResponseListener.onFinish.
            showLoadingDialog();
            MartRemindHelper.cancelRemind(item.mIId, mCancelRemindResponseListener);
        }
    };
    /**
     * onError only prints the stack trace; onFinish dismisses the loading dialog after either
     * outcome.
     */
    private RemindCallback mCancelRemindResponseListener = new RemindCallback<RemindResponseModel>() {

        @Override
        public void onSuccess(RemindResponseModel data) {
            // This reload is skipped if a list request is still pending.
            refreshRemindList();
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
        }

        @Override
        public void onError(Throwable e) {
                e.printStackTrace();
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    };

    private RequestListener<TuanLimitedList> mLimitedListListener = new RequestListener<TuanLimitedList>() {
        @Override
        public void onComplete() {
            // Ends the pull-to-refresh spinner whether the load succeeded or failed.
            mPullToRefreshList.onRefreshComplete();
        }

        @Override
        public void onSuccess(TuanLimitedList data) {
            List<TuanItem> items = null;
            if (data != null) {
                items = data.mTuanItems;
            }
            // Null data, null items and an empty list all lead to the same no-reminder tip.
            if (data == null || items == null || items.size() <= 0) {
                showNoRemindTip();
            } else {
                mEmptyView.setVisibility(View.GONE);
                showItems(data.mTuanItems);
            }
        }

        @Override
        public void onError(Exception e) {
            // The retry click queues a new load and then puts the view back into its fetching
            // state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新加请求数据
                    Logger.log("View onClick eventinject:" + v);
                    refreshRemindList();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    private void refreshRemindList() {
        GetTuanMyRemindRequest preparedRequest = prepareRemindRequest();
        if (preparedRequest != null) {
            preparedRequest.setRequestListener(mLimitedListListener);
            addRequestToQueue(preparedRequest);
            // Jumps back to the top only when a request was actually queued.
            mListView.setSelection(0);
        }
    }
}
