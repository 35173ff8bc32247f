/*
 * Listener for trade list pages. Each successful page is merged into the adapter and updates the
 * paging counters, the footer and the unpaid badge. An error on the first page turns the empty
 * view into a retry view. Every request, successful or not, ends by hiding the footer and
 * finishing the pull-to-refresh.
 */
package com.valsaro.minebex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.PushNotification;
import com.valsaro.minebex.model.TradeList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.UnpaidNotifier;

class TradeActivity$11 implements ApiRequestListener<TradeList> {
    final TradeActivity activity;

    TradeActivity$11(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        // Only a failed first page changes the empty view; a failed later page leaves the rows
        // already loaded as they are.
        if (activity.tradeListRequest.mPage == 1) {
            activity.emptyView.resetAsFailed(activity.retryClickListener);
        }
    }

    @Override
    public void onComplete() {
        activity.footerView.setVisibility(View.GONE);
        // Clearing loading in onComplete runs after success and error alike.
        activity.loading = false;
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(TradeList list) {
        handleTradeList(list);
    }

    /**
     * 处理订单列表，并为未支付的订单设置提醒通知
     * 
     * @param list
     */
    public void handleTradeList(TradeList list) {
        // Page 1 replaces the list, so the adapter and loadedCount restart from zero.
        if (list.mPage == 1) {
            activity.adapter.clear();
            activity.loadedCount = 0;

            // The footer may have been removed when an earlier load reached the end; a reload
            // attaches it again.
            if (!activity.footerAdded) {
                activity.footerAdded = true;
                ((ListView) activity.listView.getRefreshableView()).addFooterView(activity.footerView);
            }

            // 为未支付的订单设置一个定时提醒未支付通知。
            if (activity.tabType == "WAIT_FOR_PAY" && list.mCount > 0 && list.mTrades != null && !list.mTrades.isEmpty()) {
                // Only the first trade on the page is checked for the reminder.
                long createTime = list.mTrades.get(0).mCreateTime;
                long pastTime = ConfigManager.getInstance().getCurrentTime() - createTime;

                // 超过1200秒未付款，且还没有设置过提醒时才设置。
                if (pastTime > 1200L
                        && !UnpaidNotifier.isScheduled(1, "content://minebex/unpaid/alert")) {
                    // The delay argument is pastTime * 1000 - 600000, e.g. a pastTime of 1500
                    // gives 900000. The isScheduled check with the same id and uri keeps a second
                    // reminder from being scheduled.
                    UnpaidNotifier.schedule(1, "content://minebex/unpaid/alert",
                            PushNotification.buildUnpayNotification(), pastTime * 1000L - 600000L);
                }

            }

        }

        activity.totalCount = list.mCount;
        activity.currentPage = list.mPage;
        // Expects mTrades to be non-null on every page.
        activity.loadedCount += list.mTrades.size();

        // Once every trade is loaded, the footer is removed. With mCount 23 and pages of 10,
        // loadedCount goes 10, 20, 23, so this happens after the third page; the counts must match
        // exactly.
        if (activity.loadedCount == list.mCount) {
            if (activity.footerAdded) {
                activity.footerAdded = false;
                ((ListView) activity.listView.getRefreshableView()).removeFooterView(activity.footerView);
            }
        }

        activity.adapter.getData().addAll(list.mTrades);
        activity.adapter.notifyDataSetChanged();

        // 显示小红点！
        if (TextUtils.equals(activity.tabType, "WAIT_FOR_PAY")) {
            // The badge count becomes the server's total of unpaid trades, not only the trades
            // loaded so far.
            com.valsaro.minebex.utils.BadgeManager.getMessageBadge().mWaitForPay = activity.totalCount;
        }

        // Zero trades shows an empty view whose button returns to the home screen through
        // emptyClickListener.
        if (list.mCount == 0) {
            if (activity.tabType == "WAIT_FOR_PAY") {
                activity.emptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_unpaid_empty, -1, R.string.go_to_home,
                        activity.emptyClickListener);
            } else {
                activity.emptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_to_home,
                        activity.emptyClickListener);
            }
        }
    }

}
