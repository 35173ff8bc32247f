/*
 * Receives the result of the follow or unfollow action that FollowClickListener routes. It reads
 * that listener's button, item and isFollowed value instead of keeping its own copies.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.utils.ToastUtils;

class FollowCallback implements ActionCallback {
    final FollowClickListener listener;

    FollowCallback(FollowClickListener l) {
        listener = l;
    }

    @Override
    public void onSuccess(ActionResult result, Object value) {
        Boolean res = (Boolean) value;
        // On success, both the label and the stored list are flipped from the state read before
        // the call. A seller that was followed gets "+ 关注" and is removed from the list; any other
        // seller gets "已关注" and is added.
        if (res) {
            listener.button.setText(listener.isFollowed ? "+ 关注" : "已关注");
            listener.refresher.binder.updateFollowedUid(listener.refresher.activity, listener.data
                    .mUid, !listener.isFollowed);
        } else {
            ToastUtils.showToast("调用失败");
        }
    }

    @Override
    public void onFailure(ActionResult result, Throwable e) {
        ToastUtils.showToast("调用失败");
    }

    @Override
    public void onComplete() {

    }
}
