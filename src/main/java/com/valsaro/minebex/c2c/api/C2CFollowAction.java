/*
 * Action that follows or unfollows a user. It builds a FollowRequest from Params and sends it
 * through RequestSender. The request listener's completion, error and success events are relayed
 * to the ActionCallback, and only the response's success flag is reported as the result.
 */
package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

public class C2CFollowAction extends AbstractAction<C2CFollowAction.Params> {

    public static class Params extends MineBexBaseModel {
        public String uid;
        public int type;
    }

    @Override
    public void action(Params obj, final ActionCallback callback) {
        String uid = obj.uid;
        int type = obj.type;

        FollowRequest followRequest = new FollowRequest().setFollowingUid(uid);
        // Only type 0 sends 0 (follow); any other value, such as 1 or 2, is sent as 1 (unfollow).
        if (type == 0) {
            //关注
            followRequest.setType(0);
        } else {
            //解除关注
            followRequest.setType(1);
        }
        followRequest.setRequestListener(new RequestListener() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // The exception is wrapped in a Throwable to fit the callback's error signature.
                callback.onError(new Throwable(e));
            }

            @Override
            public void onSuccess(Object followResponse) {
                // The response must be a SucessConfirm; only its mSuccess flag reaches the caller.
                SucessConfirm confirm = (SucessConfirm) followResponse;
                callback.onResult(confirm.mSuccess);
            }
        });
        RequestSender.send(followRequest);
    }
}
