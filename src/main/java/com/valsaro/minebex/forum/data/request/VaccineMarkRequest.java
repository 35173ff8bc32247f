/*
 * Builds a POST call that marks a vaccine, sending vaccine_id, action_type and action in the body
 * and parsing a VaccineMarkResult. The two factories pick action_type: 1 for done and 2 for
 * undone. Each passes the caller's long action value through unchanged.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.VaccineMarkResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VaccineMarkRequest extends BaseApiRequest<VaccineMarkResult> {
    public VaccineMarkRequest(String vaccineId, int actionType, long action) {
        setApiMethod("minebex.forum.tool.vaccine.mark");
        setRequestType(NetRequest.RequestType.POST);
        setVaccineId(vaccineId);
        setActionType(actionType);
        setAction(action);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static VaccineMarkRequest createMarkAsDone(String vaccineId, long action) {
        return new VaccineMarkRequest(vaccineId, 1, action);
    }

    public static VaccineMarkRequest createMarkAsUndone(String vaccineId, long action) {
        return new VaccineMarkRequest(vaccineId, 2, action);
    }

    public VaccineMarkRequest setVaccineId(String vaccineId) {
        mEntityParams.put("vaccine_id", vaccineId);
        return this;
    }


    /**
     * Takes a long, matching the constructor's action argument. The value is stored under action,
     * separate from the int stored under action_type.
     */
    public VaccineMarkRequest setAction(long action) {
        mEntityParams.put("action", action);
        return this;
    }

    public VaccineMarkRequest setActionType(int type) {
        mEntityParams.put("action_type", type);
        return this;
    }

}
