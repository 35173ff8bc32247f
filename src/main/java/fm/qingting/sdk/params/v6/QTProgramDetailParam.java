/*
 * Describes the detail request for one programme. toArgs supplies the programme id for the single
 * %s in getApiPath, and parseJson passes the response to MediaFormatter as GET_PROGRAM_DETAIL with
 * null in the id slot.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class QTProgramDetailParam extends QTBaseParam {
    /**
     * Empty by default; getmProgramId, getProgramId and their setters use this one field.
     */
    private String programId="";

    public String getmProgramId() {
        return programId;
    }

    public void setmProgramId(String mProgramId) {
        this.programId = mProgramId;
    }

    public String getProgramId() { return programId; }

    public void setProgramId(String programId) { this.programId = programId; }

    public String toString() {
        return "[programId:"+programId+","+super.toString()+"]";
    }

    @Override
    public String getApiPath() {
        return "/media/programs/%s";
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{programId};
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.GET_PROGRAM_DETAIL, this, null, json);
    }
}
