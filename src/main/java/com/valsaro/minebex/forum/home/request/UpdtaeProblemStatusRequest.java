/*
 * POST that records the option chosen for a growth problem, with both values sent in the entity
 * body.
 */
package com.valsaro.minebex.forum.home.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdtaeProblemStatusRequest extends ForumApiRequest<BaseModel> {

    public UpdtaeProblemStatusRequest(int growId, int status) {
        setApiMethod("yuerbao.tool.czbh.problem.option");

        setRequestType(NetRequest.RequestType.POST);
        putEntityParam("grow_id", growId);
        // The status argument is sent under option_type, and no api_v URL parameter is set here.
        putEntityParam("option_type", status);
    }

}
