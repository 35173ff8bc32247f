/*
 * Builds a POST request that marks a physical-check entry. The constructor puts time_id, date and
 * action into the entity params. Two static factories choose the action: create always sends
 * action 1 with a date, and createForAction sends any other action with date 0.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.raisetool.model.PhysicalMarkResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Description :  体检标记Request
 */
public class PhysicalMarkRequest extends ForumApiRequest<PhysicalMarkResult> {

    public PhysicalMarkRequest(String timeId, int action,long date) {
        setApiMethod("minebex.forum.tool.physical.mark");
        setRequestType(NetRequest.RequestType.POST);
        setAction(action);
        setDate(date);
        setTimeId(timeId);
    }

    public static PhysicalMarkRequest create(String timeId, long date) {
        return new PhysicalMarkRequest(timeId, 1,date);
    }

    /**
     * action 为 1 时返回 null
     */
    public static PhysicalMarkRequest createForAction(String timeId, int action) {
        // Action 1 yields no request here, so callers must check for null before queuing the
        // result.
        if(action== 1){
            return null;
        }else{
            return new PhysicalMarkRequest(timeId,action,0);
        }
    }

    public PhysicalMarkRequest setTimeId(String timeId) {
        mEntityParams.put("time_id", timeId);
        return this;
    }

    public PhysicalMarkRequest setDate(long date) {
        mEntityParams.put("date", date);
        return this;
    }

    public PhysicalMarkRequest setAction(int action)
    {
        mEntityParams.put("action",action);
        return this;
    }

    /**
     * Maps a done value to a flag: 0 gives -1 and any other value gives 0, so flagOf(1) is 0.
     */
    public static int flagOf(int done) {
        return done == 0 ? -1 : 0;
    }
}
