/*
 * Batches repeated votes ("赞") per moment id and sends them in one request once no new vote has
 * arrived for 5 seconds. recordVote counts a tap and restarts the timer, and flushVotes turns the
 * counts into two parallel arrays and hands the request to C2CRequestManager, tied to either the
 * fragment or the activity given to the constructor. A new batch is sent only when no earlier
 * request is still unfinished. A static helper also plays a short fading bubble animation inside a
 * view group.
 */
package com.valsaro.minebex.c2c.util;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.request.C2CMomentVoteRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentVoteHelper {

    /**
     * Only one of activity and fragment is set, depending on the constructor used.
     */
    private Activity activity;
    private Handler handler;
    private Fragment fragment;
    private C2CMomentVoteRequest voteRequest;

    /**
     * Maps a moment id to the number of taps not yet sent.
     */
    private Map<String, Integer> pendingCounts = new HashMap<>();

    public MomentVoteHelper(Activity activity) {
        this.activity = activity;
        // The activity must be non-null, because its main looper is read here.
        handler = new Handler(this.activity.getMainLooper());
    }

    public MomentVoteHelper(Fragment fragment) {
        this.fragment = fragment;
        handler = new Handler(Looper.getMainLooper());
    }

    private final int delayMs = 5 * 1000;
    private final String logTag = "C2CUnLimitVoteHelper";

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flushVotes();
        }
    };

    /**
     * Three calls for the same id within 5 s leave a count of 3, which is sent once, 5 s after the
     * last call.
     */
    public void recordVote(String momentId) {
        int count = pendingCounts.containsKey(momentId) ? pendingCounts.get(momentId) + 1 : 1;

        pendingCounts.put(momentId, count);

        // Removing before posting keeps at most one flush pending, and each new tap pushes the
        // deadline back.
        handler.removeCallbacks(flushTask);
        handler.postDelayed(flushTask, delayMs);
    }

    /**
     * Despite the name, this sends the pending counts right away instead of only cancelling the
     * timer.
     */
    public void cancelFlush() {
        handler.removeCallbacks(flushTask);
        flushVotes();
    }

    // 延迟发送赞
    private void flushVotes() {
        // While an earlier request is unfinished, nothing is sent and the counts stay in the map.
        // No retry is queued here, so they go out with the next recordVote flush or cancelFlush.
        if (voteRequest == null || voteRequest.isFinish()) {
            if (!pendingCounts.isEmpty()) {
                List<String> momentIds = new ArrayList<>();
                List<Integer> counts = new ArrayList<>();

                // One pass over the entries fills both lists, so position i of each refers to the
                // same moment.
                for (Map.Entry<String, Integer> entry : pendingCounts.entrySet()) {
                    momentIds.add(entry.getKey());
                    counts.add(entry.getValue());
                }

                Logger.t(logTag).d("time to sendRequest momentIds: " + momentIds + ", counts: " + counts, new Object[0]);

                voteRequest = new C2CMomentVoteRequest();
                voteRequest.setMomentIds(momentIds.toArray(new String[momentIds.size()]));
                voteRequest.setZanCounts(counts.toArray(new Integer[counts.size()]));
                voteRequest.setRequestListener(listener);
                // If a fragment was given, it takes precedence over the activity for request
                // lifetime.
                if (fragment != null) {
                    C2CRequestManager.addRequest(fragment, voteRequest);
                } else {
                    C2CRequestManager.addRequest(activity, voteRequest);
                }

                // ready to send request
                pendingCounts.clear();
            }
        }
    }

    /**
     * All three callbacks are empty, so the result of a vote request does not change any state
     * here.
     */
    private RequestListener<CommonData> listener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData result) {

        }

        @Override
        public void onError(Exception e) {

        }
    };


    /**
     * 显示气泡小动画
     */
    public static void showBubbleAnimation(final ViewGroup parent, int width, int height) {
        // The width and height are in dp and converted to pixels. The bubble is placed at the
        // bottom centre of the parent.
        final ImageView v = new ImageView(parent.getContext());
        v.setImageResource(R.drawable.shape_circle);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dip2px(parent.getContext(), (float)width), DisplayUtils.dip2px(parent.getContext(), (float)height));
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        parent.addView(v, params);

        // Over 500 ms with acceleration, the bubble fades from 0.7 to 0 and shrinks to zero on
        // both axes at the same time.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0.7f, 0);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(alpha, translationX, translationY);
        animatorSet.setTarget(v);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view when the animation ends keeps repeated calls from piling up
                // invisible views in the parent.
                parent.removeView(v);
            }
        });
        animatorSet.start();
    }

    /**
     * 气泡图片
     */
    public static int[] bubbleDrawables = {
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
            R.drawable.img_live_bubble11,
    };


}
