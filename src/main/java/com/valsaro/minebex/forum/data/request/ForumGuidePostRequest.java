/*
 * Builds a POST call to the guide-post API method, sending the group id string and the baby
 * birthday as body entity parameters exactly as the caller passes them.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumGuidePostRequest extends BaseApiRequest<CommonData> {

    public ForumGuidePostRequest(String gids, long baby_birthday) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.forum.initial.guide.post");
        mEntityParams.put("group_ids", gids);
        mEntityParams.put("baby_birthday", baby_birthday);
    }
}
