/*
 * Polls for followed-moment updates on the main thread. startPolling arms a delayed MSG_POLL, poll
 * sends one request, and each completed request arms the next poll a minute later. Results become
 * a short toast through onPollResult, which other callers can also feed. The activity is held
 * weakly, and polling ends by itself once that activity is gone or finishing. stopPolling removes
 * the pending poll and finishes an unfinished request.
 */
package com.valsaro.minebex.discovery.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.minebex.discovery.model.DiscoveryMomentFollowPollModel;
import com.valsaro.minebex.discovery.request.DiscoveryMomentFollowPollRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 关注动态轮询：关注页可见时定时请求关注更新，有更新时提示用户
 */
public final class FollowPollManager {

    /** 发起一次轮询 */
    private static final int MSG_POLL = 1;
    /** 停止轮询并取消进行中的请求 */
    private static final int MSG_STOP = 3;

    /** 轮询间隔 */
    private static final long POLL_INTERVAL_MS = 60 * 1000L;

    /**
     * Created lazily on the first getInstance call; every caller then shares its handler and
     * state.
     */
    private static FollowPollManager sInstance;

    private WeakReference<Activity> activityRef;
    private DiscoveryMomentFollowPollRequest pollRequest;

    /**
     * Bound to the main looper, so poll and stopPolling run on the UI thread whichever thread
     * sends the messages.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_POLL) {
                poll();
            } else if (msg.what == MSG_STOP) {
                stopPolling();
                // With the activity dropped, any later MSG_POLL returns early until startPolling
                // is called again.
                activityRef = null;
            }
        }
    };

    public static FollowPollManager getInstance() {
        if (sInstance == null) {
            sInstance = new FollowPollManager();
        }
        return sInstance;
    }

    /**
     * 从现在起每个间隔请求一次，重复调用只保留一个待发的轮询
     */
    public void startPolling(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // Removing first replaces any queued poll instead of adding one: two calls within a minute
        // leave one poll, due a minute after the second call.
        handler.removeMessages(MSG_POLL);
        handler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS);
    }

    public void stopPolling() {
        handler.removeMessages(MSG_POLL);
        // Finishes the request only while it is still running; the field is cleared either way.
        if (pollRequest != null && !pollRequest.isFinished) {
            pollRequest.finish();
        }
        pollRequest = null;
    }

    private void poll() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        // Returns without scheduling again, so polling stops once the page is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        pollRequest = new DiscoveryMomentFollowPollRequest();
        pollRequest.setRequestListener(new RequestListener<DiscoveryMomentFollowPollModel>() {
            @Override
            public void onSuccess(DiscoveryMomentFollowPollModel result) {
                onPollResult(result);
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
                // Rescheduled in onComplete, which covers both success and error, so a failed poll
                // is still retried a minute later.
                handler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS);
            }
        });
        RequestSender.send(pollRequest);
    }

    /**
     * 有更新文案时提示一次；轮询结果和关注页首页刷新结果都走这里
     */
    public void onPollResult(DiscoveryMomentFollowPollModel result) {
        // Missing or empty text means there is no update, so nothing is shown.
        if (result == null || TextUtils.isEmpty(result.mUpdateContent)) {
            return;
        }
        ToastUtils.showShortToast(result.mUpdateContent);
    }
}
