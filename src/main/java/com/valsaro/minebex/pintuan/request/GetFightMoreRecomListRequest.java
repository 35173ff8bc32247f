/*
 * GET for a recommendation list under a fixed scene_id. The current user's id is attached in
 * encoded form when it is non-zero. Setters add the item id, the page number and the page size.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.utils.Base64Util;

/**
 * 更多拼团更多推荐活动
 */
public class GetFightMoreRecomListRequest extends BaseApiRequest<FightGroupList> {
    public GetFightMoreRecomListRequest() {
        setApiMethod("minebex.module.pintuan.recom.list.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("scene_id","app_pintuan_detail_recom");
        // The uid is read once, when the request is constructed; a uid of 0 adds no xid.
        int uid = UserSessionManager.getUserInfo().mUId;
        if (uid != 0) {
            //uid编码后传输
            String base64Id = Base64Util.encode(Integer.toString(uid).getBytes());
            mUrlParams.put("xid", base64Id);
        }
    }

    public final GetFightMoreRecomListRequest setIids(int iid){
        mUrlParams.put("iids", iid);
        return this;
    }

    public final GetFightMoreRecomListRequest setPageNum(int page){
        mUrlParams.put("page_num", page);
        return this;
    }

    public final GetFightMoreRecomListRequest setPageSize(int size){
        mUrlParams.put("page_size", size);
        return this;
    }

}
