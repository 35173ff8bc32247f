/*
 * Rotates server-fetched feed notices through the shared RecomFightToast on a timer driven
 * entirely by messages on one Handler. startTracking anchors the toast to the activity and queues
 * the first play message; play and hide then alternate, each queuing the next after 3000 ms. When
 * the list is empty, a play triggers a fetch, and a successful fetch replaces the list and
 * restarts playback. Every completed fetch queues another fetch ten minutes later. The running
 * flag, the notice list and noticeIndex are shared by the handler and the request listener.
 */
package com.valsaro.minebex.c2c.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.c2c.bean.C2CFeedNoticeGetModel;
import com.valsaro.minebex.c2c.request.C2CFeedNoticeGetRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class FeedNoticeManager {

    private static FeedNoticeManager instance;

    private FeedNoticeManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static FeedNoticeManager getInstance() {
        if (instance == null) {
            synchronized (FeedNoticeManager.class) {
                if (instance == null) {
                    instance = new FeedNoticeManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null activity does nothing. The content view becomes the anchor, so the toast is added
     * inside the activity's own layout instead of as a separate window. The first notice appears
     * 3000 ms later.
     */
    public void startTracking(Activity activity) {
        if(activity != null) {
            View view = activity.findViewById(android.R.id.content);
            RecomFightToast.getInstance().setAnchorView(view);
            RecomFightToast.getInstance().setActivity(activity);
            running = true;
            handler.sendEmptyMessageDelayed(HANDLER_PLAY_MSG, 3000L);
        }
    }

    /**
     * hideNotice still queues a play message, and showNext answers it by hiding again for as long
     * as running stays false.
     */
    public void stop() {
        running = false;
        handler.sendEmptyMessage(HANDLER_HIDE_MSG);
    }

    /**
     * Hiding queues a play, but clearNotices then removes every pending message, including that
     * play and any queued fetch. After a restart nothing runs again until startTracking is called.
     */
    public void restart(){
        handler.sendEmptyMessage(HANDLER_CLEAR_MSG);
    }

    /**
     * The four message codes are the only entry points for playing, hiding, clearing and fetching,
     * so all timing state lives in this handler's queue.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_PLAY_MSG:
                    showNext();
                    break;
                case HANDLER_HIDE_MSG:
                    hideNotice();
                    break;
                case HANDLER_CLEAR_MSG:
                    hideNotice();
                    clearNotices();
                    break;
                case HANDLER_REQUEST_MSG:
                    requestNotices();
                    break;
            }
        }
    };

    private void requestNotices() {
        // Only one fetch is in flight at a time. A call made while the previous request is
        // unfinished is ignored.
        if(request == null || request.isFinished){
            request = new C2CFeedNoticeGetRequest();
            request.setRequestListener(listener);
            RequestGuard.addRequest(request);
        }
    }

    private void clearNotices() {
        // Passing null removes every callback and message from this handler, not only one message
        // code.
        handler.removeCallbacksAndMessages(null);
        notices.clear();
        noticeIndex = -1;
    }

    private void showNext(){
        // Dropping any other queued play keeps duplicate messages from advancing the index twice.
        handler.removeMessages(HANDLER_PLAY_MSG);
        if(!isRunning()){
            hideNotice();
            return;
        }
        // The index is advanced before use, so the first call after a reset moves it from -1 to 0.
        noticeIndex++;
        if(notices.isEmpty()){
            // No message is queued on this path. Playback resumes only when onSuccess posts a
            // play.
            requestNotices();
        }else if(notices.size() > noticeIndex){
            // An incomplete entry is skipped without being shown, but the hide below is still
            // queued so the rotation moves on.
            if(hasCurrentNotice()) {
                RecomFightToast.getInstance()
                        .show(notices.get(noticeIndex).avatar, notices.get(noticeIndex).message
                        ,notices.get(noticeIndex).noticeType, notices.get(noticeIndex).targetUrl);
            }
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_MSG, 3000L);
        }

    }

    /**
     * The avatar is not checked; show accepts whatever avatar value the entry holds.
     */
    private boolean hasCurrentNotice() {
        return  notices.get(noticeIndex) != null
                && !TextUtils.isEmpty(notices.get(noticeIndex).message)
                && !TextUtils.isEmpty(notices.get(noticeIndex).noticeType)
                && !TextUtils.isEmpty(notices.get(noticeIndex).targetUrl);
    }

    /**
     * Each hide queues the next play 3000 ms later, so a notice shows for 3 s and then leaves a 3
     * s gap.
     */
    private void hideNotice() {
        handler.removeMessages(HANDLER_HIDE_MSG);
        RecomFightToast.getInstance().dismiss();
        handler.sendEmptyMessageDelayed(HANDLER_PLAY_MSG, 3000L);
    }

    private static final int HANDLER_PLAY_MSG = 0x01;
    private static final int HANDLER_HIDE_MSG = 0x02;
    private static final int HANDLER_CLEAR_MSG = 0x03;
    private static final int HANDLER_REQUEST_MSG = 0x04;

    private List<C2CFeedNoticeGetModel.FeedNotice> notices = new ArrayList<>();
    /**
     * -1 means no notice of the current list has been shown yet.
     */
    private int noticeIndex = -1;
    C2CFeedNoticeGetRequest request;

    RequestListener<C2CFeedNoticeGetModel> listener = new RequestListener<C2CFeedNoticeGetModel>() {
        @Override
        public void onComplete() {
            //getNotice之后，10分钟后再决定要不要再请求
            handler.sendEmptyMessageDelayed(HANDLER_REQUEST_MSG, 10 * 60 * 1000);
        }

        @Override
        public void onSuccess(C2CFeedNoticeGetModel result) {
            // The old list is always discarded. An empty or null result leaves it empty and queues
            // no play.
            noticeIndex = -1;
            notices.clear();
            if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                notices.addAll(result.getList());
                handler.sendEmptyMessage(HANDLER_PLAY_MSG);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    private boolean running = false;

    private boolean isRunning() {
        return running;
    }

    /**
     * The value is in dp; RecomFightToast ignores values of zero or less.
     */
    public void setToastMarginTop(int topDp){
        RecomFightToast.getInstance().setMarginTop(topDp);
    }
}
