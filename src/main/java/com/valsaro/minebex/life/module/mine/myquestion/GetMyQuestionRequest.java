/*
 * Sets up a GET request to the minebex.module.life.user.ask.list API method, typed to return
 * MineMyQuetionDTO.
 */
package com.valsaro.minebex.life.module.mine.myquestion;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.mine.MineMyQuetionDTO;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetMyQuestionRequest extends BaseLocationRequest<MineMyQuetionDTO> {

    public GetMyQuestionRequest() {
        setApiMethod("minebex.module.life.user.ask.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Adds from_source to the URL parameters and returns this, so the call can be chained.
     */
    public GetMyQuestionRequest setFromSource(int fromSource) {
        mUrlParams.put("from_source", fromSource);
        return this;
    }
}
