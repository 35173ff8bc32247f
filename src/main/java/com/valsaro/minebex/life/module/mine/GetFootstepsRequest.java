/*
 * Describes the GET call to minebex.life.shop.foot, whose response is parsed into a FootstepsDTO.
 */
package com.valsaro.minebex.life.module.mine;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetFootstepsRequest extends BaseApiRequest<FootstepsDTO> {
    public GetFootstepsRequest() {
        setApiMethod("minebex.life.shop.foot");
        setRequestType(NetRequest.RequestType.GET);
    }
}
