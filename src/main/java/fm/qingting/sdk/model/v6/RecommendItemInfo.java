/*
 * Recommendation entry built from JSON. Besides the BaseInfo fields it holds an object id, a
 * subtitle, the parent's id and name, a nested on-demand program parsed from the detail object,
 * and its thumbnails. The thumbnail getters forward to the ThumbInfo created during fromJson.
 */
package fm.qingting.sdk.model.v6;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendItemInfo extends BaseInfo {
    private int parentId;
    private String parentTitle;
    private String subTitle;
    private OnDemandProgramInfo programInfo;
    private ThumbInfo thumbInfo;
    private String objectId;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        super.fromJson(jsonObject);
        // Keys read with get methods (object_id, sub_title, detail, parent_info, parent_name,
        // thumbs) must be present, or a JSONException is thrown and any fields set before it stay
        // set.
        setObjectId(jsonObject.getString("object_id"));
        setSubTitle(jsonObject.getString("sub_title"));

        programInfo = new OnDemandProgramInfo();
        programInfo.fromJson(jsonObject.getJSONObject("detail"));
        JSONObject parentInfo = jsonObject.getJSONObject("parent_info");

        // The parent id is optional (0 when absent) and is copied into the nested program as its
        // channel id, so the program has to be created and parsed before this step.
        parentId = parentInfo.optInt("parent_id");
        programInfo.setChannelId(parentId);
        parentTitle = parentInfo.getString("parent_name");
        thumbInfo = new ThumbInfo();
        thumbInfo.fromJson(jsonObject.getJSONObject("thumbs"));
    }

    public String getLargeThumb() {
        return thumbInfo.getLargeThumb();
    }

    public String getMediumThumb() {
        return thumbInfo.getMediumThumb();
    }

    public String getObjectId() {
        return objectId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public OnDemandProgramInfo getProgramInfo() {
        return programInfo;
    }

    public String getSmallThumb() {
        return thumbInfo.getSmallThumb();
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Each thumbnail appears twice in the map, once under a size key and once under a named key;
     * see ThumbInfo.toMap.
     */
    public HashMap<String, String> getThumbs() {
        return thumbInfo.toMap();
    }


    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setProgramInfo(OnDemandProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
