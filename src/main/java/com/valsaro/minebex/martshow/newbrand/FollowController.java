/*
 * Toggles following a user. toggleFollow reads the locally stored follow flag for the uid and
 * sends a FavoriteRequest for the opposite state. A FollowCallback tied to that uid and direction
 * stores the new flag and notifies the FollowListener once the server confirms. Only one request
 * is kept, and starting a new toggle finishes one still in flight.
 */
package com.valsaro.minebex.martshow.newbrand;

import com.valsaro.minebex.martshow.collectex.store.StorePreferences;
import com.valsaro.minebex.martshow.newbrand.request.FavoriteRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

public final class FollowController {

    FollowListener listener;
    private FavoriteRequest request;

    public FollowController(FollowListener listener) {
        this.listener = listener;
    }

    public final void toggleFollow(String uid) {
        if (this.request != null && !this.request.isFinish()) {
            this.request.finish();
        }

		// A uid with no stored flag counts as not followed, so the first toggle follows; type 0
		// asks to follow and 1 asks to unfollow.
		boolean toFollow = !StorePreferences.getFlag(uid, false);
        this.request = new FavoriteRequest();
        this.request.mEntityParams.put("following_uid", uid);
        this.request.mEntityParams.put("type", toFollow ? 0 : 1);
        this.request.setRequestListener(new FollowCallback(uid, toFollow));
        RequestSender.send(this.request);
    }

    public interface FollowListener {
        void onFailure(String data);
        void onFollowed();
        void onUnfollowed();
    }

    final class FollowCallback implements RequestListener {

        private String uid;
        private boolean follow;
        private FollowController owner = FollowController.this;

        public FollowCallback(String uid, boolean follow) {
            this.uid = uid;
            this.follow = follow;
        }

        @Override
        public final void onSuccess(Object obj) {
            FavoriteRequest.FavoriteModel data = (FavoriteRequest.FavoriteModel) obj;
            if (this.owner.listener == null) {
                return;
            }
            // A null response leaves successCheck false, which reports failure with an empty
            // message.
            boolean successCheck = false;
            String message = "";
            if (data != null) {
                successCheck = data.mSuccess;
                message = data.mMessage;
            }

            if (successCheck) {
                // The flag is written before notifying, so listeners that read StorePreferences
                // see the new state, and the next toggleFollow flips from it.
                StorePreferences.putFlag(this.uid, this.follow);
                if (this.follow) {
                    this.owner.listener.onFollowed();
                    return;
                }
                this.owner.listener.onUnfollowed();
                return;
            }
            this.owner.listener.onFailure(message);
        }

        @Override
        public final void onError(Exception e) {
            if (this.owner.listener == null) {
                return;
            }
            // Network errors carry no server message, so a fixed text is chosen by the direction
            // attempted.
            String message = this.follow ? "收藏失败" : "取消收藏失败";
            this.owner.listener.onFailure(message);
        }

        @Override
        public final void onComplete() {
            if (this.owner.listener == null) {
                return;
            }
        }

    }

}
