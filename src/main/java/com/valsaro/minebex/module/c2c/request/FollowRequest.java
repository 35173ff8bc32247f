/*
 * Builds the follow/unfollow POST, parsed into SucessConfirm; the target user and the action type
 * go into mEntityParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;

/**
 * 关注和取消关注
 * <p/>
 * following_uid   要关注的人的用户id
 * <p/>
 * type                             动作类型   0 解除关系 (默认) 1 加为关注 2粉丝感谢 关注
 */
public class FollowRequest extends BaseApiRequest<SucessConfirm> {
    public FollowRequest() {
        setApiMethod("minebex.ctc.user.follow");
        setRequestType(RequestType.POST);
        setTarget(SucessConfirm.class);
    }

    public FollowRequest setFollowingUid(String following_uid) {
        mEntityParams.put("following_uid", following_uid);
        return this;
    }

    /**
     * Uses the key following_uids, separate from following_uid; both can be set on one request,
     * and this class does not decide which one takes effect.
     */
    public FollowRequest setFollowingUids(String following_uids) {
        mEntityParams.put("following_uids", following_uids);
        return this;
    }


    public FollowRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

}
