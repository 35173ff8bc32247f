/*
 * Cycles recommendation popups on a Handler message loop. start posts SHOW_NEXT after 5 seconds.
 * showNext displays the current item through FightRecomToastHelper and queues HIDE_CURRENT 5
 * seconds later, and hideCurrent queues the next SHOW_NEXT 5 seconds after that. When the list
 * runs out, requestList fetches a new one. On success the listener replaces the items and restarts
 * at the first; an empty result retries after 10 minutes, and a failure schedules nothing.
 */
package com.valsaro.minebex.pintuan.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.pintuan.model.FightRecomGroupList;
import com.valsaro.minebex.tuan.pintuan.model.FightRecomItem;
import com.valsaro.minebex.tuan.pintuan.request.GetFightRecomListRequest;

import java.util.ArrayList;
import java.util.List;

public class FightRecomPopupController {


    private static FightRecomPopupController instance;

    /**
     * It is created without a Looper argument, so it is bound to the looper of the thread that
     * first calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_NEXT:
                    showNext();
                    break;
                case HIDE_CURRENT:
                    hideCurrent();
                    break;
                // hideCurrent queues a SHOW_NEXT that clearItems then removes with every other
                // pending message, so nothing runs afterwards until start is called or an
                // in-flight request returns.
                case RESET:
                    hideCurrent();
                    clearItems();
                    break;
                case REQUEST_LIST:
                    requestList();
                    break;
                default:
                    break;
            }
        }
    };
    private List<FightRecomItem> items = new ArrayList<>();
    private int currentIndex = -1;
    GetFightRecomListRequest request;
    RequestListener listener = new RequestListener<FightRecomGroupList>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(FightRecomGroupList data) {
            if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                // The index is set to -1 because showNext increments before reading, so the first
                // item shown is index 0.
                currentIndex = -1;
                items.clear();
                items.addAll(data.getList());
                handler.sendEmptyMessage(SHOW_NEXT);
            } else {
                // 10 * 60 * 1000 ms is 10 minutes before the next fetch.
                handler.sendEmptyMessageDelayed(REQUEST_LIST, 10 * 60 * 1000);
            }
        }


        @Override
        public void onError(Exception e) {

        }
    };
    private boolean running = false;

    public static FightRecomPopupController getInstance() {
        if (instance == null) {
            synchronized (FightRecomPopupController.class) {
                if (instance == null) {
                    instance = new FightRecomPopupController();
                }
            }
        }
        return instance;
    }

    private FightRecomPopupController() {
    }


    public void start() {
        running = true;
        handler.sendEmptyMessageDelayed(SHOW_NEXT, 5000);
    }

    public void stop() {
        running = false;
        handler.sendEmptyMessage(HIDE_CURRENT);
    }

    public void reset() {
        handler.sendEmptyMessage(RESET);
    }

    private void requestList() {
        // A new request is made only when none exists or the last one finished, so at most one
        // fetch is in flight.
        if (request == null || request.isFinished) {
            request = new GetFightRecomListRequest();
            request.setRequestListener(listener);
            RequestGuard.addRequest(request);
        }
    }

    private void clearItems() {
        handler.removeCallbacksAndMessages(null);
        items.clear();
        currentIndex = -1;
    }

    private void showNext() {
        handler.removeMessages(SHOW_NEXT);
        if (!isRunning()) {
            // While stopped, hideCurrent queues another SHOW_NEXT, so the two reschedule each
            // other every 5 seconds without showing anything.
            hideCurrent();
            return;
        }
        currentIndex++;
        // Example: with 3 items the index runs 0, 1, 2. At 3 a refetch starts and nothing is
        // queued here, so the cycle waits for the listener.
        if (items.isEmpty() || items.size() <= currentIndex) {//列表轮播完后重新请求
            requestList();
            return;
        }
        // An item missing any of its four strings is not shown, but HIDE_CURRENT is still queued,
        // so its turn still takes 5 seconds plus the 5-second gap.
        if (hasCurrentItem()) {
            FightRecomToastHelper.getInstance().show(items.get(currentIndex).mMassage1, items.get(currentIndex).mMassage2, items.get(currentIndex).mAvatar, items.get(currentIndex).mToken);
        }
        handler.sendEmptyMessageDelayed(HIDE_CURRENT, 5000);

    }

    private boolean hasCurrentItem() {
        if (items.get(currentIndex) != null
                && !TextUtils.isEmpty(items.get(currentIndex).mMassage1)
                && !TextUtils.isEmpty(items.get(currentIndex).mMassage2)
                && !TextUtils.isEmpty(items.get(currentIndex).mAvatar)
                && !TextUtils.isEmpty(items.get(currentIndex).mToken)) {
            return true;
        }
        return false;
    }


    private void hideCurrent() {
        handler.removeMessages(HIDE_CURRENT);
        FightRecomToastHelper.getInstance().hide();
        handler.sendEmptyMessageDelayed(SHOW_NEXT, 5000);
    }

    private boolean isRunning() {
        return running;
    }


    public void setToastOffsetY(int offset) {
        FightRecomToastHelper.getInstance().setOffsetY(offset);
    }

    private static final int SHOW_NEXT = 1;
    private static final int HIDE_CURRENT = 2;
    private static final int RESET = 3;
    private static final int REQUEST_LIST = 4;

}
