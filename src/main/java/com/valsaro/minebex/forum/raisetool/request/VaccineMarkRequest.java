/*
 * Builds a POST request that marks a vaccine, sending vaccine_id, action_type and action as entity
 * params. The two factories fix the action type: create sends 1 and createUndo sends 2. In both,
 * action carries the caller's long value.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.raisetool.model.VaccineMarkResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Description : 疫苗标记Request
 */
public class VaccineMarkRequest extends ForumApiRequest<VaccineMarkResult> {

    public VaccineMarkRequest(String vaccineId, int type, long action) {
        setApiMethod("minebex.forum.tool.vaccine.mark");
        setRequestType(NetRequest.RequestType.POST);
        setVaccineId(vaccineId);
        setActionType(type);
        setAction(action);
    }

    /**
     * The detail screen passes the next done state as action here.
     */
    public static VaccineMarkRequest create(String vaccineId, long action) {
        return new VaccineMarkRequest(vaccineId, 1, action);

    }

    /**
     * The detail screen passes a chosen date in seconds since the epoch here, so type 2 carries a
     * schedule time rather than a done flag.
     */
    public static VaccineMarkRequest createUndo(String vaccineId, long action) {
        return new VaccineMarkRequest(vaccineId, 2, action);

    }

    /**
     * 提交参数-疫苗ID
     */
    public VaccineMarkRequest setVaccineId(String vaccineId) {
        mEntityParams.put("vaccine_id", vaccineId);
        return this;
    }

    /**
     * 提交参数-action
     */
    public VaccineMarkRequest setAction(long action) {
        mEntityParams.put("action", action);
        return this;
    }

    /**
     * 提交参数-标记类型
     */
    public VaccineMarkRequest setActionType(int actionType) {
        mEntityParams.put("action_type", actionType);
        return this;
    }


}
