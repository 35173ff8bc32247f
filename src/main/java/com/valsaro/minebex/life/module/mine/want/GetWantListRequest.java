/*
 * Request for the want list of shops: a GET call to the minebex.life.wanto.shoplist API method,
 * typed through BaseLocationRequest to return MineCommonDTO.
 */
package com.valsaro.minebex.life.module.mine.want;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.mine.MineCommonDTO;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetWantListRequest extends BaseLocationRequest<MineCommonDTO> {

    public GetWantListRequest() {
        setApiMethod("minebex.life.wanto.shoplist");
        setRequestType(NetRequest.RequestType.GET);
    }
}
