/*
 * Carries a parent's numeric id and type string, filled from JSON by fromJson or through setters;
 * the plain and m-prefixed accessors share the same two fields.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentInfo {

    private int parentId;
    private String parentType;

    /**
     * If "parent_type" is missing, getString throws after the id was already stored, leaving the
     * object half filled.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        setParentId(jsonObject.getInt("parent_id"));
        setParentType(jsonObject.getString("parent_type"));
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentType() {
        return parentType;
    }

    public int getmParentId() {
        return parentId;
    }

    public String getmParentType() {
        return parentType;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setmParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setmParentType(String parentType) {
        this.parentType = parentType;
    }

}
