/*
 * Stand-in for the audio SDK's live program detail request (not among the embedded SDK sources), written
 * from its callers (the search hits' generateParam): the detail of one id, read from the reply's
 * "data" object.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.LiveProgramInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QTLiveProgramDetailParam extends QTBaseParam<LiveProgramInfo> {

    private int programId;

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    @Override
    public String getApiPath() {
        return "/media/programlives/%d";
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{programId};
    }

    @Override
    public LiveProgramInfo parseJson(JSONObject json) throws JSONException {
        LiveProgramInfo info = new LiveProgramInfo();
        info.fromJson(json.getJSONObject("data"));
        return info;
    }
}
