/*
 * Cycles recommendation notices through FightRecomToast as a single shared instance, driven only
 * by handler messages: 1 shows the next item, 2 hides the toast, 3 hides and clears, and 4
 * fetches. start schedules the first show after 15 seconds. Each shown item stays up for 3
 * seconds, then hideToast schedules the next show 15 seconds later. When the list runs out, a new
 * page is fetched, and a successful reply restarts the cycle from the first item.
 */
package com.valsaro.minebex.tuan.pintuan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tuan.pintuan.model.FightRecomGroupList;
import com.valsaro.minebex.tuan.pintuan.model.FightRecomItem;
import com.valsaro.minebex.tuan.pintuan.request.GetFightRecomListRequest;

import java.util.ArrayList;
import java.util.List;

public class FightRecomPoller {

    private static FightRecomPoller instance;
    private Context context;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the instance, so the
     * first getInstance call must happen on a thread that has a Looper.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showNext();
                    break;
                case 2:
                    hideToast();
                    break;
                case 4:
                    fetchRecomList();
                    break;
                case 3:
                    hideToast();
                    clearItems();
                    break;
            }
        }
    };

    private List<FightRecomItem> recomItems = new ArrayList<>();
    /**
     * -1 means nothing has been shown yet; showNext increments the index before reading an item.
     */
    private int currentIndex = -1;
    GetFightRecomListRequest recomRequest;
    ApiCallback recomListener = new ApiCallback<FightRecomGroupList>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(FightRecomGroupList result) {
            // On an empty or missing list, another fetch is scheduled 10 minutes later. onError
            // schedules nothing.
            if (result == null || result.getList() == null || result.getList().isEmpty()) {
                handler.sendEmptyMessageDelayed(4, 10 * 60 * 1000);
                return;
            }
            // Resets the index so the immediate show message lands on item 0 of the new list.
            currentIndex = -1;
            recomItems.clear();
            recomItems.addAll(result.getList());
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onError(Exception e) {
        }
    };
    /**
     * showNext goes on showing only while this is true; start sets it and stop clears it.
     */
    private boolean paused = false;

    public static FightRecomPoller getInstance(Context context) {
        if (instance == null) {
            synchronized (FightRecomPoller.class) {
                if (instance == null) {
                    instance = new FightRecomPoller(context);
                }
            }
        }
        return instance;
    }

    private FightRecomPoller(Context context) {
        this.context = context;
    }

    /**
     * Only sets the flag and queues a show; items load on the first showNext, whose empty-list
     * branch triggers the fetch.
     */
    public void start() {
        paused = true;
        handler.sendEmptyMessageDelayed(1, 15 * 1000);
    }

    /**
     * hideToast then schedules another show in 15 seconds, which finds the flag cleared and hides
     * again. So while stopped, the handler keeps rechecking every 15 seconds.
     */
    public void stop() {
        paused = false;
        handler.sendEmptyMessage(2);
    }


    /**
     * The clear step removes every pending message, including the show that hideToast just queued,
     * so nothing runs again until start is called.
     */
    public void restart() {
        handler.sendEmptyMessage(3);

    }

    private void fetchRecomList() {
        // Dispatches a new request only when none exists or the last one has finished, so two
        // fetches never overlap.
        if (recomRequest == null || recomRequest.isFinished) {
            recomRequest = new GetFightRecomListRequest();
            recomRequest.setRequestListener(recomListener);
            ApiBlockFilter.dispatch(recomRequest);
        }
    }

    private void clearItems() {
        handler.removeCallbacksAndMessages(null);
        recomItems.clear();
        currentIndex = -1;
    }

    private void showNext() {
        // Drops any duplicate queued show so only one cycle is active.
        handler.removeMessages(1);
        if (!isPaused()) {
            hideToast();
            return;
        }
        currentIndex++;
        // The fetch result, not this method, queues the next show. For example, with 3 items the
        // index reaches 3 and a fetch begins.
        if (recomItems.isEmpty() || recomItems.size() <= currentIndex) {
            fetchRecomList();
        } else {
            // Items missing any text, avatar or token are skipped silently, but they still take
            // the 3-second slot.
            if (isCurrentValid()) {
                FightRecomToast.getInstance(context).show(recomItems.get(currentIndex).mMassage1, recomItems.get(currentIndex).mMassage2,
                        recomItems.get(currentIndex).mAvatar, recomItems.get(currentIndex).mToken);
            }
            handler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    private boolean isCurrentValid() {
        return (recomItems.get(currentIndex) != null)
                && (!TextUtils.isEmpty(recomItems.get(currentIndex).mMassage1))
                && (!TextUtils.isEmpty(recomItems.get(currentIndex).mMassage2))
                && (!TextUtils.isEmpty(recomItems.get(currentIndex).mAvatar))
                && (!TextUtils.isEmpty(recomItems.get(currentIndex).mToken));
    }

    private void hideToast() {
        handler.removeMessages(2);
        FightRecomToast.getInstance(context).dismiss();
        // The 15-second gap between items comes from here.
        handler.sendEmptyMessageDelayed(1, 15 * 1000);
    }

    private boolean isPaused() {
        return paused;
    }

    /**
     * Passes the offset on to the toast, which applies it only on its next show.
     */
    public void setToastY(int y) {
        FightRecomToast.getInstance(context).setOffsetY(y);
    }
}
