/*
 * Runs a rotating banner of feed notices: it fetches a list from the server, then shows one notice
 * at a time through ToastHelper, each for five seconds with a five-second gap. Everything is
 * driven by messages on one Handler: 1 advances to and shows the next notice, 2 hides it, 3 stops
 * and empties the list, 4 fetches again. Each completed fetch schedules the next one ten minutes
 * later, and a non-empty result restarts the rotation from the first notice. The isShowing flag,
 * set from outside, gates display: while it is false the banner stays hidden and message 1 retries
 * every five seconds.
 */
package com.valsaro.minebex.c2c.util;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CFeedNoticeGetModel;
import com.valsaro.minebex.c2c.request.C2CFeedNoticeGetRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C2CFeedNoticeHelper {

    private static C2CFeedNoticeHelper instance;

    /**
     * Notices from the last successful fetch; replaced wholesale on each success and cleared by
     * message 3.
     */
    private List<C2CFeedNoticeGetModel.FeedNotice> notices;

    /**
     * Index of the notice on screen; -1 means none yet, so the first message 1 moves it to 0. Only
     * a fetch result or message 3 resets it.
     */
    private int currentIndex;

    /**
     * Checked by message 1 before anything is shown.
     */
    public boolean isShowing;

    /**
     * Public so callers can post messages 1 to 4 directly. It is built without a Looper argument,
     * so it binds to the thread that first calls getInstance, and that thread must have a Looper.
     */
    public Handler handler;

    /**
     * Last fetch sent; its isFinished flag decides whether requestNotices may start another.
     */
    private C2CFeedNoticeGetRequest noticeRequest;
    private RequestListener requestListener;

    /**
     * Created lazily on first call; every later caller gets the same helper and Handler.
     */
    public static C2CFeedNoticeHelper getInstance() {
        if (instance == null) {
            synchronized (C2CFeedNoticeHelper.class) {
                if (instance == null) {
                    instance = new C2CFeedNoticeHelper();
                }
            }
        }
        return instance;
    }

    private C2CFeedNoticeHelper() {
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Drops any other queued 1 so only one advance is pending, e.g. when a
                        // fetch result and a reschedule both post one.
                        handler.removeMessages(1);
                        if (!isShowing) {
                            dismissAndReschedule();
                            return;
                        }
                        // The index advances before the empty check; the next successful fetch
                        // sets it back to -1 anyway.
                        currentIndex++;
                        if (notices.isEmpty()) {
                            // Nothing to rotate, so fetch instead; requestNotices ignores this
                            // while a fetch is still running.
                            requestNotices();
                            return;
                        }
                        // Once the index passes the end, nothing is posted here, so the rotation
                        // rests until the ten-minute refetch refills the list. Example: with 3
                        // notices, indexes 0, 1 and 2 show at about 0s, 10s and 20s; index 3 falls
                        // through.
                        if (notices.size() > currentIndex) {
                            // A notice missing its message, type or target URL is not shown, but
                            // its five-second slot and the gap after it still pass before the next
                            // one.
                            if (notices.get(currentIndex) != null && !TextUtils.isEmpty(notices.get(currentIndex).message)
                                    && !TextUtils.isEmpty(notices.get(currentIndex).noticeType) && !TextUtils.isEmpty(notices.get(currentIndex).targetUrl)) {
                                // show
                                ToastHelper helper = ToastHelper.getInstance();
                                String icon = notices.get(currentIndex).avatar;
                                String text = notices.get(currentIndex).message;
                                notices.get(currentIndex);
                                String targetUrl = notices.get(currentIndex).targetUrl;
                                // Detaches any earlier banner first, so the shared view is never
                                // attached twice.
                                helper.removeToast();
                                // The view is inflated once and reused; later notices change only
                                // the image, text and click target.
                                if (helper.toastView == null) {
                                    View view = LayoutInflater.from(helper.appContext).inflate(R.layout.c2c_recom_fight_layout, null);
                                    helper.avatarView = view.findViewById(R.id.img_recom_avater);
                                    helper.tipsView = view.findViewById(R.id.tv_recom_tips);
                                    helper.appContext.getResources();
                                    helper.tipsView.setTypeface(Typeface.DEFAULT);
                                    helper.toastView = view;
                                }
                                ImageRequest imageRequest = ImageLoader.with(helper.appContext)
                                        .load(icon);
                                imageRequest.placeholderResId = R.drawable.ic_c2c_avatar_default;
                                imageRequest.displayType = 2;
                                imageRequest.into(helper.avatarView);
                                helper.tipsView.setText(text);
                                helper.toastView.setClickable(true);
                                // The listener is replaced each time, so a tap routes to the URL
                                // of the notice now on screen.
                                helper.toastView.setOnClickListener(new ToastHelper$1(helper, targetUrl));
                                // With an anchor reference set, the banner goes inside that view
                                // only when it is a live FrameLayout; if the view is gone or of
                                // another type, nothing is shown this round. Without an anchor,
                                // the banner is added as a floating window using ToastHelper's
                                // layout params.
                                if (helper.anchorViewRef != null) {
                                    View view = helper.anchorViewRef.get();
                                    if (view != null && (view instanceof FrameLayout)) {
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Margins are converted from dp: topOffset (56 by default,
                                        // changed by setTopOffset) and a fixed 9 on the left.
                                        layoutParams.topMargin = AppUtils3.dpToPx(helper.topOffset);
                                        layoutParams.leftMargin = AppUtils3.dpToPx(9.0F);
                                        // A view can have only one parent, so it is removed from
                                        // any earlier container before it is added.
                                        if (helper.toastView.getParent() != null) {
                                            ((ViewGroup) helper.toastView.getParent()).removeView(helper.toastView);
                                        }
                                        ((FrameLayout) view).addView(helper.toastView, layoutParams);
                                        helper.toastView.clearAnimation();
                                        helper.toastView.setAnimation(AnimationUtils.loadAnimation(helper.appContext, R.anim.anim_toast_enter));
                                    }
                                } else {
                                    helper.windowManager.addView(helper.toastView, helper.layoutParams);
                                }

                                // 埋点
                                if (helper.activityRef != null && helper.activityRef.get() != null) {
                                    // The exposure event is tracked only while the remembered
                                    // activity is alive and has page info; the event name is added
                                    // to that page's params.
                                    PageInfo info = PageInfoManager.getInstance().getPageInfo(helper.activityRef.get());
                                    if (info != null) {
                                        Map<String, Object> hashMap = info.collectParams();
                                        hashMap.put("e_name", "圈儿首页_跑马灯曝光");
                                        AnalyseManager.getAnalyser().trackEvent("float_start", hashMap);
                                    }

                                }
                            }
                            // Posted whether or not a notice was shown, so every slot lasts five
                            // seconds before message 2 hides it.
                            handler.sendEmptyMessageDelayed(2, 5000L);
                            return;
                        }
                        break;
                    case 2:
                        // Hides the current notice and comes back with message 1 in five seconds.
                        dismissAndReschedule();
                        return;
                    case 3:
                        // Order matters here: dismissAndReschedule posts a new 1, and
                        // removeCallbacksAndMessages(null) right after cancels it, along with any
                        // queued 2 or ten-minute 4. After this, nothing restarts until a caller
                        // posts 1 or 4.
                        dismissAndReschedule();
                        handler.removeCallbacksAndMessages(null);
                        notices.clear();
                        currentIndex = -1;
                        return;
                    case 4:
                        // The periodic refresh posted by onComplete.
                        requestNotices();
                        return;
                }
            }
        };

        notices = new ArrayList<>();
        currentIndex = -1;
        requestListener = new RequestListener<C2CFeedNoticeGetModel>() {
            @Override
            public final void onSuccess(C2CFeedNoticeGetModel model) {
                // Each success starts over. The old list and position are dropped even when the
                // new list is empty, and in that case no rotation is started.
                currentIndex = -1;
                notices.clear();
                if (model != null && model.getList() != null && !model.getList().isEmpty()) {
                    notices.addAll(model.getList());
                    // Starts the rotation at once, with the index moving from -1 to 0.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public final void onComplete() {
                // 600000 ms is ten minutes; message 4 then fetches again, which keeps the refresh
                // loop going.
                handler.sendEmptyMessageDelayed(4, 600000L);
            }

            @Override
            public final void onError(Exception exception) {
            }
        };
    }

    /**
     * Starts a fetch unless the previous request is still running, so messages 1 and 4 cannot
     * stack requests.
     */
    private void requestNotices() {
        if (noticeRequest != null && !noticeRequest.isFinished) {
            return;
        }
        noticeRequest = new C2CFeedNoticeGetRequest();
        noticeRequest.setRequestListener(requestListener);
        RequestSender.send(noticeRequest);
    }

    /**
     * Cancels a pending hide, removes the banner, and schedules the next advance five seconds out.
     * This is both the gap between notices and the retry interval while isShowing is false.
     */
    private void dismissAndReschedule() {
        handler.removeMessages(2);
        ToastHelper.getInstance().removeToast();
        handler.sendEmptyMessageDelayed(1, 5000L);
    }

    /**
     * Moves the banner: it sets the window y in pixels and the dp offset used as the anchored top
     * margin. Zero or negative values are ignored and keep the previous offset (56 dp at start).
     */
    public static void setTopOffset(int offset) {
        ToastHelper helper = ToastHelper.getInstance();
        if (offset > 0) {
            helper.layoutParams.y = AppUtils3.dpToPx(offset);
            helper.topOffset = offset;
        }
    }

}
