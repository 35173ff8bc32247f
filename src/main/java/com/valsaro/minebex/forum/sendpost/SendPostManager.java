/*
 * Publishes new forum posts, post updates and comments, uploading local images first when needed,
 * and reports progress to subscribers as EventBus events. publish and publishWithPics post a
 * sending event, then either fire the request directly or open the upload screen through start
 * with a SendPicCallback whose onPicsUploaded stores the returned URLs and continues to the
 * request. The pending callback lives in one static slot shared by start, startForResult and
 * takeCallback, so a new upload screen opens only when no callback is pending. Responses come back
 * through three listener fields that turn results into SendPostEvent or CommentPostEvent of type 2
 * on success or 3 on failure and show toasts.
 */
package com.valsaro.minebex.forum.sendpost;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.request.CommentAddRequest;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.sendpost.activity.SendPostActivity;
import com.valsaro.minebex.forum.sendpost.bean.SendPicResult;
import com.valsaro.minebex.forum.sendpost.bean.SendPostBean;
import com.valsaro.minebex.forum.sendpost.model.ForumSendPostReqResult;
import com.valsaro.minebex.forum.sendpost.request.ForumSendPostRequset;
import com.valsaro.minebex.forum.sendpost.request.ForumUpdatePostRequset;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.forum.base.SimpleForumCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发布Manager
 */
public class SendPostManager {

    private ForumSendPostRequset sendRequest;

    private ForumUpdatePostRequset updateRequest;

    /**
     * Lazily created by getInstance; the listener fields are instance members, so all requests
     * from this instance share one set of callbacks.
     */
    private static SendPostManager instance;

    /**
     * Single slot for the pending upload callback, shared by start, startForResult and
     * takeCallback; a non-null value blocks any new upload screen.
     */
    private static SendPicCallback callback;

    public static SendPostManager getInstance(){
        if(instance == null){
            instance = new SendPostManager();
        }

        return instance;
    }

    /**
     * 打开发布页，同一时间只允许一个上传任务
     */
    public static void start(SendPicCallback sendPostCallback, Activity act, int requestType) {
        // A callback still pending means another upload is in progress, so the call only logs and
        // the new callback is dropped without ever being invoked.
        if(callback == null) {
            callback = sendPostCallback;
            Intent intent = new Intent(act, SendPostActivity.class);
            intent.putExtra("key_type", requestType);
            RouteNavigator.startActivityPushLeft(act, intent);
        }else {
            Log.e("SendPostManager", "上传任务正在进行中...");
        }
    }

    public static void startForResult(SendPicCallback photoCallback, Activity act, int requestType, int requestCode) {
        // Same as start but launches for a result, so the calling activity gets requestCode back;
        // the same one-pending-callback rule applies.
        if(callback == null) {
            callback = photoCallback;
            Intent intent = new Intent(act, SendPostActivity.class);
            intent.putExtra("key_type", requestType);
            RouteNavigator.startActivityPushLeftForResult(act, intent, requestCode);
        }else {
            Log.e("SendPostManager", "上传任务正在进行中...");
        }
    }



    public static SendPicCallback takeCallback() {
        // Hands out the pending callback and empties the slot in one step, which is what lets the
        // next start or startForResult be accepted; a second call returns null.
        SendPicCallback tmp = callback;
        callback = null;
        return tmp;
    }

    /**
     * If pic already uploaded, send request now.
     * Else upload pics first then send request.
     */
    public void publish(SendPostBean sendPostBean, Activity act) {
        // The sending event goes out before any work; with no local images the create request is
        // sent at once, otherwise images are uploaded first and the request follows from the
        // callback.
        EventBus.getDefault().post(new SendPostEvent(1)); //sending
        List<String> localImgList = sendPostBean.getLocalPathList();
        if(localImgList == null || localImgList.isEmpty()) {
            sendNew(sendPostBean);
        } else {
            uploadPicsAndSend(sendPostBean, act);
        }
    }

    /**
     * If pic already uploaded, send request now.
     * Else upload pics first then send request.
     * @param sendPostBean update帖子
     */
    public void publishWithPics(SendPostBean sendPostBean, Activity act, int[] order) {
        // Same split as publish but for editing: the update request is used, and order tells where
        // the already uploaded images sit among the new ones.
        EventBus.getDefault().post(new SendPostEvent(1)); //sending

        List<String> localImgList = sendPostBean.getLocalPathList();
        if(localImgList == null || localImgList.isEmpty()) {
            sendUpdate(sendPostBean);
        } else {
            uploadPicsOrdered(sendPostBean, act, order);
        }
    }

    public void publishSimple(SendPostBean bean, Activity act){
        // A null order makes uploadPicsOrdered append new images after any existing ones.
        publishWithPics(bean, act, null);
    }

    /**
     * 发表新帖子
     */
    public void sendNew(SendPostBean sendPostBean) {
        sendNewRequest(sendPostBean);
        // Logs the group id and title after the request has been handed off.
        Logger.t("SendPostManager").d("帖子发送中....\n" +
                "groupId " + sendPostBean.getGroupId() + "\n" +
            "postTitle" + sendPostBean.getTitle(), new Object[0]);
    }

    /**
     * 更新
     */
    public void sendUpdate(SendPostBean sendPostBean){
        sendUpdateRequest(sendPostBean);
    }

    /**
     * 照片先上传
     */
    private void uploadPicsAndSend(final SendPostBean sendPostBean, Activity act) {
        // Request type 0 opens the upload screen; when it reports back, the relative image URLs
        // replace the bean's image list and the post is created.
        start(new SendPicCallback() {

            @Override
            public void onPicsUploaded(SendPicResult result) {
                sendPostBean.setImgUrls(result.mRelativeUrl);
                sendNew(sendPostBean);
            }

            @Override
            public List<String> getLocalImages() {
                return sendPostBean.getLocalPathList();
            }
        }, act, 0);
    }

    private void uploadPicsOrdered(final SendPostBean sendPostBean, Activity act, final int[] order) {
        start(new SendPicCallback() {
            @Override
            public List<String> getLocalImages() {
                return sendPostBean.getLocalPathList();
            }

            @Override
            public void onPicsUploaded(SendPicResult result) {
                // This is the result's own list, so the merge below changes it in place.
                List<String> uploaded = result.mRelativeUrl;
                if(sendPostBean.getImgUrls() != null){
                    // Without a usable order (null, or a length differing from the existing image
                    // count) the new uploads are simply appended after the existing URLs.
                    if(order == null || order.length != sendPostBean.getImgUrls().size()){
                        sendPostBean.getImgUrls().addAll(uploaded);
                    } else {
                        // Inserts each existing URL at index order[i] of the uploaded list, in
                        // ascending i; e.g. existing [A,B], order [0,2], uploaded [X,Y] gives
                        // [A,X,Y] then [A,X,B,Y]. Each order[i] must not exceed the list's size at
                        // that step, or add throws.
                        for (int i = 0; i < sendPostBean.getImgUrls().size(); i++){
                            uploaded.add(order[i], sendPostBean.getImgUrls().get(i));
                        }
                        sendPostBean.setImgUrls(uploaded);
                    }
                } else {
                    sendPostBean.setImgUrls(uploaded);
                }
                sendUpdate(sendPostBean);
            }
        }, act, 0);
    }

    public static void prepare(Activity act){
    }

    /**
     * Listener for create requests: a null result posts no event, so subscribers stay in the
     * sending state; success posts type 2 with the new post id as payload.
     */
    private RequestListener<ForumSendPostReqResult> sendCallback = new RequestListener<ForumSendPostReqResult>() {
        @Override
        public void onSuccess(ForumSendPostReqResult result) {
            if(result != null) {
                if(result.mSuccess){
                    SendPostEvent successEv = new SendPostEvent(2);
                    successEv.setPayload(result.mPostId);

                    EventBus.getDefault().post(successEv); //success
                    ToastUtils.showToast("帖子发送成功");
                    Logger.t("SendPostManager").d("帖子发送成功....", new Object[0]);
                }else{
                    // Failure posts type 3 carrying the server message when there is one, else
                    // null, and shows a matching toast.
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        EventBus.getDefault().post(SendPostEvent.createWithMessage(result.mMessage));
                        ToastUtils.showToast(result.mMessage);
                    } else {
                        EventBus.getDefault().post(SendPostEvent.createWithMessage(null));
                        ToastUtils.showToast("帖子发送失败");
                    }

                    Logger.t("SendPostManager").d("帖子发送失败....", new Object[0]);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Transport or parsing errors go to ErrorHandler first, then end as a type 3 event
            // with no message.
            ErrorHandler.handleException(e);
            EventBus.getDefault().post(SendPostEvent.createWithMessage(null));
            ToastUtils.showToast("帖子发送失败");
            Logger.t("SendPostManager").d("帖子发送失败....", new Object[0]);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Mirrors sendCallback for post updates, but failures post the type 3 event without showing a
     * toast.
     */
    private RequestListener<ForumSendPostReqResult> updateCallback = new RequestListener<ForumSendPostReqResult>() {
        @Override
        public void onSuccess(ForumSendPostReqResult result) {
            if(result != null) {
                if(result.mSuccess){
                    SendPostEvent successEv = new SendPostEvent(2);
                    successEv.setPayload(result.mPostId);

                    EventBus.getDefault().post(successEv); //success
                    ToastUtils.showToast("帖子更新成功");

                    Logger.t("SendPostManager").d("帖子跟新成功....", new Object[0]);
                }else{
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        EventBus.getDefault().post(SendPostEvent.createWithMessage(result.mMessage));
                    } else {
                        EventBus.getDefault().post(SendPostEvent.createWithMessage(null));
                    }

                    Logger.t("SendPostManager").d("帖子更新失败....", new Object[0]);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
            EventBus.getDefault().post(SendPostEvent.createWithMessage(null));

            Logger.t("SendPostManager").d("帖子更新失败....", new Object[0]);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Comment listener built on SimpleForumCallback; onSuccess reads result fields directly, so it
     * expects a non-null result, and shows the server message as a toast whether or not the
     * comment succeeded.
     */
    private RequestListener commentCallback = new SimpleForumCallback<ForumCommentResult>() {
        @Override
        public void onSuccess(ForumCommentResult result) {
            if (result.mSuccess) {
                EventBus.getDefault().post(new CommentPostEvent(2, result));
            } else{
                EventBus.getDefault().post(CommentPostEvent.createWithMessage(result.mMessage));
            }
            ToastUtils.showToast(result.mMessage);
        }

        @Override
        public void onError(Exception e) {
            // Lets the base class handle the error before the failure toast and a type 3
            // CommentPostEvent with no message.
            super.onError(e);

            ToastUtils.showToast("上传失败");
            EventBus.getDefault().post(CommentPostEvent.createWithMessage(null));
        }
    };

    private void sendNewRequest(SendPostBean sendPostBean) {
        // Stores the request in a field, attaches sendCallback and posts the sending event just
        // before dispatch.
        sendRequest = new ForumSendPostRequset(sendPostBean);
        sendRequest.setRequestListener(sendCallback);
        EventBus.getDefault().post(new SendPostEvent(1)); //sending
        executeRequest(sendRequest);
    }

    private void sendUpdateRequest(SendPostBean sendPostBean){
        // Same as sendNewRequest but with the update request and updateCallback.
        updateRequest = new ForumUpdatePostRequset(sendPostBean);
        updateRequest.setRequestListener(updateCallback);
        EventBus.getDefault().post(new SendPostEvent(1)); //sending
        executeRequest(updateRequest);
    }

    /**
     * 发送评论
     */
    public void sendComment(final CommentModel commentModel, Activity act, int requestCode){
        //首先上传图片
        startForResult(new SendPicCallback() {
            @Override
            public List<String> getLocalImages() {
                return commentModel.mLocalImgs;
            }

            @Override
            public void onPicsUploaded(SendPicResult result) {
                // Relative URLs are stored on the model and later given to putImages, while the
                // absolute URLs are passed on to setImages.
                commentModel.mImgs = result.mRelativeUrl;
                submitComment(commentModel, result.mAbsoluteUrl);
            }
        }, act, 1, requestCode);
    }

    private void submitComment(CommentModel model, List<String> absoluteUrls){
        // Signals that the comment is sending before the request is built and dispatched through
        // executeRequest.
        EventBus.getDefault().post(new CommentPostEvent(1));
        CommentAddRequest request = new CommentAddRequest(model.mCommentId, model.mPost, model.mContent);
        request.putImages(model.mImgs).setImages(absoluteUrls);
        request.setRequestListener(commentCallback);
        executeRequest(request);
    }

    protected void executeRequest(BaseApiRequest request){
        // Every request made here passes through ApiBlockFilter.dispatch; being protected, this is
        // the one place a subclass can override to change how requests are dispatched.
        ApiBlockFilter.dispatch(request);
    }
}
