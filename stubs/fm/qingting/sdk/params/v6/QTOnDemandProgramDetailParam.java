/*
 * Stand-in for the audio SDK's on-demand program detail request (not among the embedded SDK sources), written
 * from its callers (the search hits' generateParam): the detail of one id, read from the reply's
 * "data" object.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QTOnDemandProgramDetailParam extends QTBaseParam<OnDemandProgramInfo> {

    private int programId;

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    @Override
    public String getApiPath() {
        return "/media/programs/%d";
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{programId};
    }

    @Override
    public OnDemandProgramInfo parseJson(JSONObject json) throws JSONException {
        OnDemandProgramInfo info = new OnDemandProgramInfo();
        info.fromJson(json.getJSONObject("data"));
        return info;
    }
}
