/*
 * Builds a POST call that marks a physical entry, sending time_id, action and date in the body.
 * Two factories cover the cases. createMarkWithDate always uses action 1 with a caller-supplied
 * date, and createMarkWithAction handles every other action with date 0.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.PhysicalMarkResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PhysicalMarkRequest extends BaseApiRequest<PhysicalMarkResult> {
    public PhysicalMarkRequest(final String timeId, final int action, final long date){
        setApiMethod("minebex.forum.tool.physical.mark");
        setRequestType(NetRequest.RequestType.POST);
        setAction(action);
        setDate(date);
        setTimeId(timeId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public static PhysicalMarkRequest createMarkWithDate(String timeId, long date){
        // Fixes action at 1, the one case createMarkWithAction refuses.
        PhysicalMarkRequest request = new PhysicalMarkRequest(timeId, 1, date);
        return request;
    }

    // action 1 needs a date, so no request is built for it here
    public static PhysicalMarkRequest createMarkWithAction(String timeId, int action){
        if(action == 1){
            return null;
        }
        // Every action other than 1 sends date 0.
        PhysicalMarkRequest request = new PhysicalMarkRequest(timeId, action, 0L);
        return request;
    }

    public PhysicalMarkRequest setTimeId(String timeId) {
        mEntityParams.put("time_id",timeId);
        return this;
    }

    public PhysicalMarkRequest setDate(long date) {
        mEntityParams.put("date", date);
        return this;
    }

    public PhysicalMarkRequest setAction(int action) {
        mEntityParams.put("action",action);
        return this;
    }

    /**
     * Maps 0 to -1 and every other value, including -1, to 0. For example, 0 gives -1 and 1 gives
     * 0.
     */
    public static int zeroToMinusOne(int action){
        return action == 0 ? -1 : 0;
    }
}
