/*
 * Sends like and unlike requests for one kind of forum item and, on a successful reply, updates
 * the item's like flag and count before notifying the caller. toggleLike picks add or remove from
 * the target's current flag. Both paths build a request through buildLikeRequest using the type
 * fixed at construction, attach a listener, and hand it to the inherited addRequest for tag-based
 * dispatch. Any server message is shown as a toast whether or not the call succeeded.
 */
package com.valsaro.minebex.forum.data.interaction;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.SimpleForumCallback;
import com.valsaro.minebex.forum.data.request.ForumCommentDeleteLikeRequest;
import com.valsaro.minebex.forum.data.request.ForumCommentLikeAddRequest;
import com.valsaro.minebex.forum.data.request.ForumPostLikeAddRequest;
import com.valsaro.minebex.forum.data.request.ForumPostLikeDeleteRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 点赞帮手
 */
public class LikeHelper extends RequestManager {

    /**
     * type selects the request family, 0 for post likes and 1 for comment likes; the superclass
     * may register this helper with the context for later cancellation.
     */
    public LikeHelper(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Called only after a successful add or remove; the same method serves both directions, so
     * read target.isLike() to tell them apart.
     */
    public interface LikeCallback {
        void onLiked(LikeTarget target);
    }

    public interface LikeTarget {
        boolean isLike();

        void setLike(boolean like);

        String getId();

        String getLikeCount();

        int getLikeCountInt();

        void onAddLikeCount();

        void onDeleteLikeCount();
    }

    private int type;


    public void addLike(final LikeTarget target, final LikeCallback callback) {
        BaseApiRequest<ForumBaseModel> request = buildLikeRequest(target, true);
        request.setRequestListener(new SimpleForumCallback<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel result) {
                super.onSuccess(result);
                // State changes only when mSuccess is true; a failed reply leaves the flag and
                // count untouched but still shows its message.
                if (result.mSuccess) {
                    target.setLike(true);
                    target.onAddLikeCount();
                    callback.onLiked(target);
                }
                if (!TextUtils.isEmpty(result.mMessage)) {
                    ToastUtils.show(result.mMessage);
                }
            }
        });
        addRequest(request);
    }

    /**
     * The id from getId() is parsed as an int, so a non-numeric id throws NumberFormatException
     * before any request is built; a type other than 0 or 1 returns null.
     */
    private BaseApiRequest<ForumBaseModel> buildLikeRequest(LikeTarget target, boolean isLike) {
        BaseApiRequest<ForumBaseModel> request = null;
        switch (type) {
            case 0: {
                int postId = Integer.parseInt(target.getId());
                if (isLike) {
                    request = new ForumPostLikeAddRequest(postId);
                } else {
                    request = new ForumPostLikeDeleteRequest(postId);
                }
            }
            break;
            case 1: {
                int commentId = Integer.parseInt(target.getId());
                if (isLike) {
                    request = new ForumCommentLikeAddRequest(commentId);
                } else {
                    request = new ForumCommentDeleteLikeRequest(commentId);
                }
            }
            break;
            default:
                break;
        }
        return request;
    }

    public void removeLike(final LikeTarget target, final LikeCallback callback) {
        BaseApiRequest<ForumBaseModel> request = buildLikeRequest(target, false);
        request.setRequestListener(new SimpleForumCallback<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel result) {
                super.onSuccess(result);
                // Mirrors addLike: on success the flag is cleared and the count is lowered before
                // the callback runs.
                if (result.mSuccess) {
                    target.setLike(false);
                    target.onDeleteLikeCount();
                    callback.onLiked(target);
                }
                if (!TextUtils.isEmpty(result.mMessage)) {
                    ToastUtils.show(result.mMessage);
                }
            }
        });
        addRequest(request);
    }

    /**
     * Chooses from the target's current flag, e.g. isLike() true sends the delete request and on
     * success sets it to false.
     */
    public void toggleLike(LikeTarget target, LikeCallback callback) {
        if (target.isLike()) {
            removeLike(target, callback);
        } else {
            addLike(target, callback);
        }
    }

}
