/*
 * Search hit for one on-demand program. It reads the shared search fields through SearchInfo, then
 * its own parent fields, and can build the request parameter that fetches the program's details.
 * Several accessor pairs share the same storage: the channel id and the m-prefixed parent getters
 * and setters use the parent fields, and the m-prefixed category pair goes through the base
 * class's category id.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTOnDemandProgramDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramOnDemandSearchInfo extends SearchInfo {
    private String parentType;
    private int parentId;
    private long updateTime;

    private String parentName;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // The base fields are read first, so a hit lacking a required base key such as id or cover
        // fails before any parent field is set.
        super.fromJson(json);
        // Missing parent keys do not throw: optInt and optLong give 0, and optString gives an
        // empty string.
        setParentId(json.optInt("parent_id"));
        setParentType(json.optString("parent_type"));
        setParentName(json.optString("parent_name"));
        setUpdateTime(json.optLong("updatetime"));
    }

    @Override
    public QTOnDemandProgramDetailParam generateParam() {
        // The detail request is keyed only by the search hit's id, used as the program id.
        QTOnDemandProgramDetailParam p = new QTOnDemandProgramDetailParam();
        p.setProgramId(getId());
        return p;
    }

    public int getChannelId() {
        return parentId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentType() {
        return parentType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getmCategoryId() {
        return getCategoryId();
    }

    public int getmParentId() {
        return parentId;
    }

    public String getmParentName() {
        return parentName;
    }

    public String getmParentType() {
        return parentType;
    }

    public void setChannelId(int channelId) {
        this.parentId = channelId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setmCategoryId(int mCategoryId) {
        setCategoryId(mCategoryId);
    }

    public void setmParentId(int mParentId) {
        this.parentId = mParentId;
    }

    public void setmParentName(String mParentName) {
        this.parentName = mParentName;
    }

    public void setmParentType(String mParentType) {
        this.parentType = mParentType;
    }
}
