/*
 * Sends forum posts, post updates and comments. Callers hand in a SendPostBean or CommentModel.
 * When local pictures are present, SendPostActivity is launched with a PictureUploadCallback whose
 * onPicsUploaded attaches the uploaded URLs and then queues the network request. The static
 * callback acts as a one-at-a-time lock: startSendPost and startSendPostForResult store it only
 * when none is pending, and clearCallback releases it. Progress and outcomes go out on the default
 * EventBus as SendPostParams for posts and updates, or SendPostRecord for comments, usually with a
 * toast. Request fields and listeners belong to the lazily created shared instance, so all callers
 * share them.
 */
package com.valsaro.minebex.forum.sendpost;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.minebex.android.bridge.utils.BridgeHandlerExceptionUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.base.QuietRequestListener;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.request.CommentAddRequest;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.sendpost.activity.SendPostActivity;
import com.valsaro.minebex.forum.sendpost.bean.SendPicResult;
import com.valsaro.minebex.forum.sendpost.bean.SendPostBean;
import com.valsaro.minebex.forum.sendpost.model.ForumSendPostReqResult;
import com.valsaro.minebex.forum.sendpost.request.ForumSendPostRequset;
import com.valsaro.minebex.forum.sendpost.request.ForumUpdatePostRequest;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.BaseApiRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发送帖子辅助类
 */
public class PostSender {
    /**
     * Shared instance; the request fields and listeners below live on it, so every caller sees the
     * same in-flight requests.
     */
    private static PostSender instance;

    /**
     * Created on the first call; each later call returns that same object.
     */
    public static PostSender getInstance() {
        if (instance == null) {
            instance = new PostSender();
        }
        return instance;
    }

    /**
     * New-post outcome handler. Success posts SendPostParams with code 2 and the new mPostId as
     * summary. Failure posts ofTitle with the server message, or null when the message is empty,
     * and toasts the same text or a generic failure text.
     */
    private BridgeApiRequestListener<ForumSendPostReqResult> sendPostListener = new BridgeApiRequestListener<ForumSendPostReqResult>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(ForumSendPostReqResult result) {
            // A null result produces no event and no toast, so subscribers that saw the starting
            // event get no closing one.
            if (result != null) {
                if (result.mSuccess) {
                    SendPostParams params = new SendPostParams(2);
                    params.setSummary(result.mPostId);
                    EventBus.getDefault().post(params);
                    BridgeToastHelper.showToast("帖子发送成功");
                    Log.d("SendPostManager", "帖子发送成功....");
                } else {
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        EventBus.getDefault().post(SendPostParams.ofTitle(result.mMessage));
                        BridgeToastHelper.showToast(result.mMessage);
                    } else {
                        EventBus.getDefault().post(SendPostParams.ofTitle(null));
                        BridgeToastHelper.showToast("帖子发送失败");
                    }
                    Log.d("SendPostManager", "帖子发送失败....");
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // A transport error is reported like an empty-message failure: ofTitle(null) plus the
            // generic toast.
            BridgeHandlerExceptionUtils.handleException(e);
            EventBus.getDefault().post(SendPostParams.ofTitle(null));
            BridgeToastHelper.showToast("帖子发送失败");
            Log.d("SendPostManager", "帖子发送失败....");
        }
    };

    /**
     * Same event protocol as sendPostListener, but failures are signalled only by the event; no
     * toast is shown on failure.
     */
    private BridgeApiRequestListener<ForumSendPostReqResult> updatePostListener = new BridgeApiRequestListener<ForumSendPostReqResult>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(ForumSendPostReqResult result) {
            if (result != null) {
                if (result.mSuccess) {
                    SendPostParams params = new SendPostParams(2);
                    params.setSummary(result.mPostId);
                    EventBus.getDefault().post(params);
                    BridgeToastHelper.showToast("帖子更新成功");
                    Log.d("SendPostManager", "帖子跟新成功....");
                } else {
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        EventBus.getDefault().post(SendPostParams.ofTitle(result.mMessage));
                    } else {
                        EventBus.getDefault().post(SendPostParams.ofTitle(null));
                    }
                    Log.d("SendPostManager", "帖子更新失败....");
                }
            }
        }

        @Override
        public void onError(Exception e) {
            BridgeHandlerExceptionUtils.handleException(e);
            EventBus.getDefault().post(SendPostParams.ofTitle(null));
            Log.d("SendPostManager", "帖子更新失败....");
        }
    };

    /**
     * Comment outcome handler. It posts SendPostRecord with code 2 and the whole result on
     * success, or ofContent with the server message on failure. The toast shows result.mMessage in
     * both cases.
     */
    private BridgeApiRequestListener commentListener = new QuietRequestListener<ForumCommentResult>() {
        @Override
        public void onSuccess(ForumCommentResult result) {
            if (result.mSuccess) {
                EventBus.getDefault().post(new SendPostRecord(2, result));
            } else {
                EventBus.getDefault().post(SendPostRecord.ofContent(result.mMessage));
            }
            BridgeToastHelper.showToast(result.mMessage);
        }

        @Override
        public void onError(Exception e) {
            // Lets QuietRequestListener handle the exception before the failure toast and the
            // ofContent(null) event.
            super.onError(e);
            BridgeToastHelper.showToast("上传失败");
            EventBus.getDefault().post(SendPostRecord.ofContent(null));
        }
    };
    /**
     * Most recent new-post request; sendNewPost refuses to start another while this one is not
     * finished.
     */
    private ForumSendPostRequset sendPostRequest;
    /**
     * Most recent update request, guarded the same way by sendUpdatePost.
     */
    private ForumUpdatePostRequest updatePostRequest;
    /**
     * Pending upload callback. While it is non-null, further start calls are refused, so it must
     * be cleared with clearCallback when the flow ends.
     */
    private static PictureUploadCallback callback;

    /**
     * Releases the lock; until this runs, every startSendPost and startSendPostForResult call only
     * logs an error.
     */
    public static void clearCallback() {
        callback = null;
    }

    /**
     * Stores the callback and opens SendPostActivity with key_type set to type. If a callback is
     * already pending, nothing is launched and the new callBack is never invoked.
     */
    public static void startSendPost(PictureUploadCallback callBack, Activity activity, int type) {
        if (PostSender.callback == null) {
            PostSender.callback = callBack;
            Intent intent = new Intent(activity, SendPostActivity.class);
            intent.putExtra("key_type", type);
            ForumIntentHelper.startActivityWithAnim(activity, intent);
        } else {
            Log.e("SendPostManager", "上传任务正在进行中...");
        }
    }

    /**
     * Same as startSendPost, but launched for a result with RequestCode so the calling activity
     * gets onActivityResult.
     */
    public static void startSendPostForResult(PictureUploadCallback callBack, Activity activity, int type, int RequestCode) {
        if (PostSender.callback == null) {
            PostSender.callback = callBack;
            Intent intent = new Intent(activity, SendPostActivity.class);
            intent.putExtra("key_type", type);
            ForumIntentHelper.startActivityWithAnimForResult(activity, intent, RequestCode);
        } else {
            Log.e("SendPostManager", "上传任务正在进行中...");
        }
    }

    public static PictureUploadCallback getCallback() {
        return callback;
    }

    /**
     * Posts the starting SendPostParams(1), then takes one of two paths. With local pictures, the
     * post is sent only after upload, from onPicsUploaded. Otherwise it is sent at once. A null or
     * empty path list both take the direct path.
     */
    public void sendPost(final SendPostBean bean, final Activity activity) {
        EventBus.getDefault().post(new SendPostParams(1));
        List<String> pics = bean.getLocalPathList();
        if (pics != null && !pics.isEmpty()) {
            uploadPicsThenSend(bean, activity);
        } else {
            doSendPost(bean, activity);
        }
    }

    /**
     * Update path. order, when given, holds the positions at which already-uploaded images are
     * re-inserted among the new uploads. With no local pictures, the bean's current imgUrls are
     * sent unchanged.
     */
    public void sendPostWithPicOrder(final SendPostBean bean, final Activity activity, final int[] order) {
        EventBus.getDefault().post(new SendPostParams(1));
        List<String> pics = bean.getLocalPathList();
        if (pics != null && !pics.isEmpty()) {
            uploadPicsThenSendOrdered(bean, activity, order);
        } else {
            doUpdatePost(bean, activity);
        }
    }

    /**
     * With a null order, existing images stay first and the newly uploaded ones are appended after
     * them.
     */
    public void sendPostDefault(final SendPostBean bean, final Activity activity) {
        sendPostWithPicOrder(bean, activity, null);
    }

    public void doSendPost(SendPostBean bean, Activity activity) {
        sendNewPost(bean, activity);
        Log.d("SendPostManager", "帖子发送中....\n"
                + "groupId " + bean.getGroupId() + "\n"
                + "postTitle" + bean.getTitle());
    }

    public void doUpdatePost(SendPostBean bean, Activity activity) {
        sendUpdatePost(bean, activity);
    }

    /**
     * Opens the upload screen with type 0. When upload finishes, imgUrls is replaced by the
     * relative URLs and the new post is sent.
     */
    private void uploadPicsThenSend(final SendPostBean bean, final Activity activity) {
        startSendPost(new PictureUploadCallback() {
            @Override
            public List<String> getLocalImages() {
                return bean.getLocalPathList();
            }

            @Override
            public void onPicsUploaded(SendPicResult result) {
                bean.setImgUrls(result.mRelativeUrl);
                doSendPost(bean, activity);
            }
        }, activity, 0);
    }

    private void uploadPicsThenSendOrdered(final SendPostBean bean, final Activity activity, final int[] order) {
        startSendPost(new PictureUploadCallback() {
            @Override
            public List<String> getLocalImages() {
                return bean.getLocalPathList();
            }

            @Override
            public void onPicsUploaded(SendPicResult result) {
                List<String> imgList = result.mRelativeUrl;
                // Merges the images the post already had with the new uploads before sending the
                // update.
                if (bean.getImgUrls() != null) {
                    // 已有图片按给定位置插回新上传的图片列表中
                    if (order != null && order.length == bean.getImgUrls().size()) {
                        for (int i = 0; i < bean.getImgUrls().size(); i++) {
                            // Inserts straight into result.mRelativeUrl, so that list itself
                            // becomes the merged list.
                            imgList.add(order[i], bean.getImgUrls().get(i));
                        }
                        bean.setImgUrls(imgList);
                    } else {
                        // Without a usable order, the new URLs are appended to the bean's existing
                        // list in place.
                        bean.getImgUrls().addAll(imgList);
                    }
                } else {
                    bean.setImgUrls(imgList);
                }
                doUpdatePost(bean, activity);
            }
        }, activity, 0);
    }

    private void sendNewPost(SendPostBean bean, Activity activity) {
        // A call made while the previous request is still running is dropped silently: no request,
        // no event.
        if (sendPostRequest == null || sendPostRequest.isFinish()) {
            sendPostRequest = new ForumSendPostRequset(bean);
            sendPostRequest.setRequestListener(sendPostListener);
            // Posted here as well, so callers that reach doSendPost directly still get the
            // starting event.
            EventBus.getDefault().post(new SendPostParams(1));
            executeRequest(sendPostRequest, activity);
        }
    }

    private void sendUpdatePost(SendPostBean bean, Activity activity) {
        // Same single-in-flight guard as sendNewPost, applied to updates.
        if (updatePostRequest == null || updatePostRequest.isFinish()) {
            updatePostRequest = new ForumUpdatePostRequest(bean);
            updatePostRequest.setRequestListener(updatePostListener);
            EventBus.getDefault().post(new SendPostParams(1));
            executeRequest(updatePostRequest, activity);
        }
    }

    /**
     * Comment flow: opens the upload screen with type 1 for a result with requestCode. The comment
     * is sent only once pictures are uploaded.
     */
    public void sendCommentWithImages(final CommentModel model, final Activity activity, int requestCode) {
        startSendPostForResult(new PictureUploadCallback() {
            @Override
            public List<String> getLocalImages() {
                return model.mLocalImgs;
            }

            @Override
            public void onPicsUploaded(SendPicResult result) {
                // Relative URLs go into the model for the request body, while absolute URLs are
                // handed to the request separately through setImages.
                model.mImgs = result.mRelativeUrl;
                sendCommentRequest(model, result.mAbsoluteUrl, activity);
            }
        }, activity, 1, requestCode);
    }

    private void sendCommentRequest(CommentModel model, List<String> localImgs, Activity activity) {
        // SendPostRecord(1) signals the start of the comment request; commentListener later posts
        // its outcome.
        EventBus.getDefault().post(new SendPostRecord(1));
        // Unlike posts, comments have no in-flight guard, so each call queues a new
        // CommentAddRequest.
        CommentAddRequest request = new CommentAddRequest(model.mCommentId, model.mPost, model.mContent);
        request.putImages(model.mImgs).setImages(localImgs);
        request.setRequestListener(commentListener);
        executeRequest(request, activity);
    }

    protected void executeRequest(BridgeBaseApiRequest request, Activity activity) {
        // Hands the request to BridgeRequestManager, tied to the given activity.
        BridgeRequestManager.addRequest(activity, request);
    }

    /**
     * For the non-bridge new-post request: queued on the activity, which must be a BaseActivity.
     */
    protected void executeRequest(BaseApiRequest request, Activity activity) {
        ((BaseActivity) activity).addRequestToQueue(request);
    }

}
