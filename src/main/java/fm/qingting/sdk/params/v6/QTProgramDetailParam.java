package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;

/**
 * Program id defaults to an empty string; the m-prefixed and plain accessors share one field.
 */
public class QTProgramDetailParam extends QTBaseParam {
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

}
