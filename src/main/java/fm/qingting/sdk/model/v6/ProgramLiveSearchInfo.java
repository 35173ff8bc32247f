/*
 * Search result for a live program. Besides SearchInfo's fields, it reads the parent channel's id
 * and name and an update time, and generateParam builds a QTLiveProgramDetailParam from the
 * program's id.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTLiveProgramDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramLiveSearchInfo extends SearchInfo {
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        super.fromJson(jsonObject);
        
        // All three keys are optional; missing ones give 0, an empty string and 0 respectively.
        this.parentId = jsonObject.optInt("parent_id");
        this.parentName = jsonObject.optString("parent_name");
        this.updateTime = jsonObject.optLong("updatetime");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public QTLiveProgramDetailParam generateParam() {
        QTLiveProgramDetailParam param = new QTLiveProgramDetailParam();
        param.setProgramId(getId());
        return param;
    }

    private int parentId;
    
    private String parentName;
    
    private long updateTime;
    
    public String getParentId() {
        return String.valueOf(parentId);
    }
    
    public void setParentId(String parentId) {
        this.parentId = Integer.parseInt(parentId);
    }

    /**
     * parentId also serves as the channel id. getParentId returns it as text and getChannelId as
     * an int, so setParentId and setChannelId both write this one field.
     */
    public void setChannelId(int parentId) {
        this.parentId = parentId;
    }

    public int getChannelId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }
    
    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
    
    public long getUpdateTime() {
        return updateTime;
    }
    
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
