/*
 * Sends like and unlike requests for a post or a comment. When the server reports success, it
 * flips the target's liked flag, adjusts its count and notifies the caller. The constructor fixes
 * the kind of target. buildRequest picks one of four request classes from that kind and the
 * action, and each public method attaches a listener and queues the request with the request
 * manager. toggleLike reads the target's current state to choose between unlike and like, so
 * isLike must be accurate before the call. Any server message is shown as a toast whether or not
 * the action succeeded.
 */
package com.valsaro.minebex.forum.data.like;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.bridge.forum.BaseRequestHelper;
import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.QuietRequestListener;
import com.valsaro.minebex.forum.data.request.ForumCommentDeleteLikeRequest;
import com.valsaro.minebex.forum.data.request.ForumCommentLikeAddRequest;
import com.valsaro.minebex.forum.data.request.ForumPostLikeAddRequest;
import com.valsaro.minebex.forum.data.request.ForumPostLikeDeleteRequest;

/**
 *
 * 点赞操作的工具
 */
public class LikeHelper extends BaseRequestHelper {
    private int likeType;
    /**
     * Kept so every request is queued against the same context that was passed to the base helper.
     */
    private Context context;
    public LikeHelper(Context context, int likeType) {
        super(context);
        this.likeType = likeType;
        this.context = context;
    }
    public void like(final LikeTarget target, final LikeCallback callback){

        BridgeBaseApiRequest<ForumBaseModel> request = buildRequest(target, true);

        // A null request means likeType was neither 0 nor 1; the call then does nothing and the
        // callback never fires.
        if (request == null) {
            return ;
        }
        request.setRequestListener(new QuietRequestListener<ForumBaseModel>(){
            @Override
            public void onSuccess(ForumBaseModel result) {
                super.onSuccess(result);
                // The target's state changes only on success, and the callback is skipped on
                // failure, so the caller gets no result in that case.
                if(result.mSuccess){
                    target.setLike(true);
                    target.onAddLikeCount();
                    callback.onLikeResult(target);
                }
                if (!TextUtils.isEmpty(result.mMessage)) {
                    BridgeToastHelper.showToast(result.mMessage);
                }
            }
        });
        BridgeRequestManager.addRequest(context, request);
    }
    // likeType: 0 为帖子，1 为评论
    private BridgeBaseApiRequest<ForumBaseModel> buildRequest(LikeTarget target, boolean isLike) {
        // Stays null when likeType matches no case; like checks for that before attaching a
        // listener.
        BridgeBaseApiRequest<ForumBaseModel> request = null;
        switch (likeType){
            case 0:
                if (isLike) {
                    // The id string must parse as an int: "123" becomes 123, while a non-numeric
                    // id makes parseInt throw NumberFormatException before any request exists.
                    request = new ForumPostLikeAddRequest(Integer.parseInt(target.getId()));
                } else {
                    request = new ForumPostLikeDeleteRequest(Integer.parseInt(target.getId()));
                }
                break;
            case 1:
                if (isLike) {
                    request = new ForumCommentLikeAddRequest(Integer.parseInt(target.getId()));
                } else {
                    request = new ForumCommentDeleteLikeRequest(Integer.parseInt(target.getId()));
                }
                break;
        }
        return request;
    }

    public void unlike(final LikeTarget target, final LikeCallback callback){
        BridgeBaseApiRequest<ForumBaseModel> request = buildRequest(target, false);
        request.setRequestListener(new QuietRequestListener<ForumBaseModel>(){
            @Override
            public void onSuccess(ForumBaseModel result) {
                super.onSuccess(result);
                if(result.mSuccess){
                    target.setLike(false);
                    target.onDeleteLikeCount();
                    callback.onLikeResult(target);
                }
                if (!TextUtils.isEmpty(result.mMessage)) {
                    BridgeToastHelper.showToast(result.mMessage);
                }
            }
        });
        BridgeRequestManager.addRequest(context, request);
    }

    public void toggleLike(final LikeTarget target, final LikeCallback callback){
        if (target.isLike()){
            unlike(target, callback);
        }else{
            like(target, callback);
        }
    }

    /**
     * Implemented by the liked item. This helper calls getId, isLike, setLike and the two count
     * methods; the getLikeCount getters are not called here.
     */
    public interface LikeTarget {
        String getId();
        int getLikeCountInt();
        String getLikeCount();
        void onAddLikeCount();
        void onDeleteLikeCount();
        boolean isLike();
        void setLike(boolean isLike);
    }
    /**
     * Receives the same target object after its flag and count have been updated.
     */
    public interface LikeCallback {
         void onLikeResult(LikeTarget likeAble);
    }

}
