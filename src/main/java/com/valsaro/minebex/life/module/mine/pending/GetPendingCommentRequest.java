/*
 * Request for the pending-comment shop list: a GET call to the minebex.life.commenting.shoplist
 * API method, typed through BaseLocationRequest to return MineCommonDTO.
 */
package com.valsaro.minebex.life.module.mine.pending;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.mine.MineCommonDTO;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 待点评
 */
public class GetPendingCommentRequest extends BaseLocationRequest<MineCommonDTO> {
    public GetPendingCommentRequest() {
        setApiMethod("minebex.life.commenting.shoplist");
        setRequestType(NetRequest.RequestType.GET);
    }
}
