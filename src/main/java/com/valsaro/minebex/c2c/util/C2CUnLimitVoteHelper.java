/*
 * Collects repeated like taps on moments and sends them in batches. Each tap adds one to a
 * per-moment count, and a delayed runnable on the main looper sends all counts in one vote request
 * five seconds after the last tap; flushVotes sends at once. Only one request is in flight at a
 * time, and counts leave the map as soon as a request is handed to C2CRequestManager.
 */
package com.valsaro.minebex.c2c.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.request.C2CMomentVoteRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class C2CUnLimitVoteHelper {
    /**
     * Eleven bubble drawables, in the same order as LiveBubbleRes.bubbleResIds.
     */
    public static int[] bubbleResIds = new int[]{
            R.drawable.img_live_bubble1,
            R.drawable.img_live_bubble2,
            R.drawable.img_live_bubble3,
            R.drawable.img_live_bubble4,
            R.drawable.img_live_bubble5,
            R.drawable.img_live_bubble6,
            R.drawable.img_live_bubble7,
            R.drawable.img_live_bubble8,
            R.drawable.img_live_bubble9,
            R.drawable.img_live_bubble10,
            R.drawable.img_live_bubble11};
    private final int delayMs;
    /**
     * Logger tag for the batch log line.
     */
    private final String tag;

    private Activity activity;
    /**
     * The constructor used sets exactly one of these two, and that one picks the request route in
     * sendVotes.
     */
    private Fragment fragment;

    private Handler handler;

    /**
     * Moment id to taps not yet sent. This plain HashMap is shared with the main-thread runnable,
     * so recordVote and flushVotes belong on the main thread.
     */
    private Map<String, Integer> pendingVotes;
    /**
     * Last request sent; while it is unfinished, sendVotes waits.
     */
    private C2CMomentVoteRequest voteRequest;

    private Runnable sendRunnable;
    /**
     * The listener ignores the outcome, so sent counts are not put back on failure.
     */
    private RequestListener<CommonData> voteListener;

    public C2CUnLimitVoteHelper(Fragment fragment) {
        delayMs = 5000;
        tag = "C2CUnLimitVoteHelper";

        pendingVotes = new HashMap<>();

        sendRunnable = new Runnable() {
            @Override
            public final void run() {
                sendVotes();
            }};
        voteListener = new RequestListener<CommonData>() {

            @Override
            public final void onSuccess(CommonData data) {
            }

            @Override
            public final void onError(Exception exception) {
            }

            @Override
            public final void onComplete() {
            }};

        this.fragment = fragment;
        // Main looper, so the delayed send always runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化 {@code C2CUnLimitVoteHelper}
     *
     * @param activity 接受请求结果的Activity
     */
    public C2CUnLimitVoteHelper(Activity activity) {
        delayMs = 5000;
        tag = "C2CUnLimitVoteHelper";

        pendingVotes = new HashMap<>();

        sendRunnable = new Runnable() {
            @Override
            public final void run() {
                sendVotes();
            }};
        voteListener = new RequestListener<CommonData>() {

            @Override
            public final void onSuccess(CommonData data) {
            }

            @Override
            public final void onError(Exception exception) {
            }

            @Override
            public final void onComplete() {
            }};

        this.activity = activity;
        this.handler = new Handler(activity.getMainLooper());
    }

    /**
     * Debounced: each tap cancels the pending send and schedules a new one five seconds out.
     * Example: taps on moment "a" at 0s, 1s and 2s leave {a=3}, which is sent at about 7s.
     */
    public final void recordVote(String momentId) {
        int count;
        if (pendingVotes.containsKey(momentId)) {
            count = 1 + pendingVotes.get(momentId);
        } else {
            count = 1;
        }
        pendingVotes.put(momentId, count);
        handler.removeCallbacks(sendRunnable);
        handler.postDelayed(sendRunnable, 5000L);
    }

    public final void flushVotes() {
        // Cancels the timer first so it cannot send again. If a request is still running,
        // sendVotes returns early and nothing reschedules it, so the counts wait for the next tap
        // or flush.
        handler.removeCallbacks(sendRunnable);
        sendVotes();
    }

    private void sendVotes() {
        if (voteRequest != null && !voteRequest.isFinish()) {
            // 上个请求没结束，先等待完成
            return;
        }
        if (pendingVotes.isEmpty()) {
            // 没有点赞，不发送请求
            return;
        }
        // 取出pending votes record
        List<String> momentIds = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        // Keys and values are read in one pass, so momentIds[i] and counts[i] describe the same
        // moment.
        for (Map.Entry<String, Integer> entry : pendingVotes.entrySet()) {
            momentIds.add(entry.getKey());
            counts.add(entry.getValue());
        }
        Logger.t(tag).d("time to sendRequest momentIds: " + momentIds + ", counts: " + counts, new Object[0]);
        // 构建ids, counts请求
        voteRequest = new C2CMomentVoteRequest();
        voteRequest.setMomentIds(momentIds.toArray(new String[momentIds.size()]));
        voteRequest.setZanCounts(counts.toArray(new Integer[counts.size()]));
        voteRequest.setRequestListener(voteListener);
        // The fragment is used when set; the Activity constructor leaves it null.
        if (fragment != null) {
            C2CRequestManager.addRequest(fragment, voteRequest);
        } else {
            C2CRequestManager.addRequest(activity, voteRequest);
        }

        // 清空成员变量pending votes
        pendingVotes.clear();
    }
}
