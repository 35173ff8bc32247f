/*
 * Recommended on-demand entry parsed from JSON. fromJson reads the base fields, then the object id
 * and subtitle, a nested program from detail, the parent's id and name, and a thumbnail map. The
 * parent id also becomes the program's channel id. getUplevelType reports RecommendInfo as the
 * parent type.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.ThumbMapParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播新版
 */
public class RecommendOnDemandInfo extends BaseInfo
{
    /** 点播节目信息 */
    private OnDemandProgramInfo programInfo;
    // 点播相关项
    private String objectId;
    private String parentId;
    private String parentTitle;
    private String subTitle;

    /**
     * Starts as an empty map, so getThumbs is not null before fromJson runs. fromJson then
     * replaces it with the parsed map.
     */
    private HashMap<String, String> thumbs = new HashMap<String, String>();// 缩略图

    @Override
    public void fromJson(JSONObject json) throws JSONException
    {
        super.fromJson(json);
        // Each key here is read with getString or getJSONObject. A missing key throws
        // JSONException, and any fields already set before it stay changed.
        setObjectId(json.getString("object_id"));
        setSubTitle(json.getString("sub_title"));
        programInfo = new OnDemandProgramInfo();
        programInfo.fromJson(json.getJSONObject("detail"));

        JSONObject parent = json.getJSONObject("parent_info");
        parentId = parent.getString("parent_id");
        // This is set after programInfo.fromJson, so the parent id is the channel id the program
        // keeps.
        programInfo.setChannelId(parentId);
        parentTitle = parent.getString("parent_name");
        thumbs = ThumbMapParser.toMap(json.getJSONObject("thumbs"));
    }

    public String getObjectId()
    {
        return objectId;
    }

    public String getParentId()
    {
        return parentId;
    }

    public String getParentTitle()
    {
        return parentTitle;
    }

    public OnDemandProgramInfo getProgramInfo()
    {
        return programInfo;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public HashMap<String, String> getThumbs()
    {
        return thumbs;
    }

    @Override
    public String getUplevelType()
    {
        return (RecommendInfo.class).getSimpleName();
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public void setParentTitle(String parentTitle)
    {
        this.parentTitle = parentTitle;
    }

    public void setProgramInfo(OnDemandProgramInfo programInfo)
    {
        this.programInfo = programInfo;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    @Override
    public String toString()
    {
        return getTitle();
    }
}
