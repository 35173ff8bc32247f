/*
 * Sets up a GET request to the minebex.life.commented.shoplist API method, built on
 * BaseLocationRequest, whose result is typed as MineCommonDTO.
 */
package com.valsaro.minebex.life.module.mine.has;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.mine.MineCommonDTO;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetCommentedRequest extends BaseLocationRequest<MineCommonDTO> {

    public GetCommentedRequest() {
        setApiMethod("minebex.life.commented.shoplist");
        setRequestType(NetRequest.RequestType.GET);
    }
}
