/*
 * Handles the server response to a like request. On success it marks the item liked, raises its
 * count, and tells the listener. Any message from the server is toasted whether or not the call
 * succeeded. Completion and load failures are ignored.
 */
package com.valsaro.minebex.forum.post;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.utils.ToastUtils;

public final class LikeRequestFactory$1 extends ForumResponseListener<BaseModel> {
    private LikeRequestFactory.Likeable likeable;
    private LikeRequestFactory factory;
    private LikeRequestFactory.OnLikedListener listener;

    public LikeRequestFactory$1(LikeRequestFactory factory, LikeRequestFactory.Likeable likeable, LikeRequestFactory.OnLikedListener listener) {
        super();
        this.factory = factory;
        this.likeable = likeable;
        this.listener = listener;
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        // The like flag is set before the count is changed, so the listener sees both updates
        // together.
        if (baseModel.mSuccess) {
            this.likeable.setLike(true);
            this.likeable.onAddLikeCount();
            this.listener.onLiked(this.likeable);
        }
        // This runs for both successful and failed responses, so a server error text is also
        // shown.
        if (!TextUtils.isEmpty(baseModel.mMessage)) {
            ToastUtils.showShortToast(baseModel.mMessage);
        }
    }

    @Override
    public final void onLoadFailed(Exception exception) {
    }
}
