/*
 * Models one on-demand billboard entry: an id, its parent category, a title and subtitle, and the
 * program it points to. fromJson fills every field from a JSON object after the base class has
 * parsed its own part. The m-prefixed and plain accessors read and write the same fields, and the
 * update time lives in BaseInfo.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandBillboardInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;
	
    private int billboardId;    //榜单id
    private ParentInfo parentInfo;   // 父分类信息
    private String title;       // 榜单标题
    private String subTitle;        // 榜单子标题
    private OnDemandProgramInfo programInfo;
    
    /**
     * Delegates to BaseInfo, so this method and getUpdateTime return the same value.
     */
    public String getmUpdateTime()
    {
    	return getUpdateTime();
    }
    
	public void setmUpdateTime(String updateTime)
	{
		setUpdateTime(updateTime);
	}
    
	public int getmBillboardId()
	{
		return billboardId;
	}

	public void setmBillboardId(int billboardId)
	{
		this.billboardId = billboardId;
	}

	public ParentInfo getmParentInfo()
	{
		return parentInfo;
	}

	public void setmParentInfo(ParentInfo parentInfo)
	{
		this.parentInfo = parentInfo;
	}

	public String getmTitle()
	{
		return title;
	}

	public void setmTitle(String title)
	{
		this.title = title;
	}

	public String getmSubTitle()
	{
		return subTitle;
	}

	public void setmSubTitle(String subTitle)
	{
		this.subTitle = subTitle;
	}

	public OnDemandProgramInfo getmProgramInfo()
	{
		return programInfo;
	}

	public void setmProgramInfo(OnDemandProgramInfo programInfo)
	{
		this.programInfo = programInfo;
	}

	/**
	 * Returns null because no up-level type is given, so callers must allow for null.
	 */
	@Override
	public String getUplevelType() 
	{
		return null;
	}
	
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // Base parsing runs first, so the values set below win over anything it set for the same
        // fields.
        super.fromJson(jsonObject);
    	
        // getInt, getString and getJSONObject throw JSONException on a missing key or a wrong
        // type. That makes id, parent_info, update_time, title, sub_title and detail all required,
        // and a failure partway leaves the earlier fields already set.
        setmBillboardId(jsonObject.getInt("id"));
        
        // Every parse creates a new ParentInfo that replaces any previous one.
        parentInfo = new ParentInfo();
        JSONObject o = jsonObject.getJSONObject("parent_info");
        parentInfo.fromJson(o);

        setmUpdateTime(jsonObject.getString("update_time"));
        
        setmTitle(jsonObject.getString("title"));
        setmSubTitle(jsonObject.getString("sub_title"));
        programInfo = new OnDemandProgramInfo();
        o = jsonObject.getJSONObject("detail");
        programInfo.fromJson(o);
    }
    
	public int getBillboardId() {
		return billboardId;
	}

	public void setBillboardId(int billboardId) {
		this.billboardId = billboardId;
	}

	public ParentInfo getParentInfo() {
		return parentInfo;
	}

	public void setParentInfo(ParentInfo parentInfo) {
		this.parentInfo = parentInfo;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public OnDemandProgramInfo getProgramInfo() {
		return programInfo;
	}

	public void setProgramInfo(OnDemandProgramInfo programInfo) {
		this.programInfo = programInfo;
	}
	

}
