/*
 * Reports a share action to the server as a GET request that carries the business type and id, and
 * whose reply is ignored.
 */
package com.obterel.yuerbao.utils;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 上报分享接口工具
 */
public final class SendSharedRequestUtil {

    /**
     * Its parameters go in mEntityParams, and its private constructor means only this class
     * creates it.
     */
    static class SharedRequest extends ForumApiRequest<SharedRequestModel> {

        private SharedRequest(long bid, int bizType, long bizId) {
            setApiMethod("yuerbao.user.share.action.get");
            setRequestType(NetRequest.RequestType.GET);
            // bid is sent only when positive; sendSharedAction passes -1, so its requests never
            // include it.
            if (bid > 0) {
                mEntityParams.put("bid", bid);
            }
            mEntityParams.put("biz_type", bizType);
            mEntityParams.put("biz_id", bizId);
        }
    }

    public static void sendSharedAction(int bizType, long bizId) {
        SharedRequest charitySendSharedRequest = new SharedRequest(-1, bizType, bizId);
        // All callbacks are empty, so the reply and any failure are ignored and the caller gets no
        // result.
        charitySendSharedRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
            @Override
            public void onDataLoaded(BaseModel sharedRequestModel) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onLoadFailed(Exception e) {
            }

        });
        charitySendSharedRequest.execute();
    }

    /** operate_code is read into BaseModel's mOperationCode; a second field of that name stops Gson from reading the reply. */
    public static class SharedRequestModel extends BaseModel {
    }
}
