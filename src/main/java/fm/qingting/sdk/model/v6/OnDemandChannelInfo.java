/*
 * Models an on-demand channel on top of ChannelInfo and tags it with the on-demand channel type at
 * construction. fromJson copies the id, text fields, category, record flag and latest program from
 * JSON. The m-prefixed accessors convert to and from the base class's string id.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandChannelInfo extends ChannelInfo
{
	private static final long serialVersionUID = 1L;
	private boolean isRecordEnabled;
    private String latestProgram;        
    private boolean isAutoPlay;
    private Object detail;
    
    public OnDemandChannelInfo()
    {
    	setType(MediaConstants.InfoType.TYPE_ON_DEMAND_CHANNEL);
    }
    
	public String getmDescription() 
	{
		return getDescription();
	}
	
	public String getmUpdateTime()
	{
		return getUpdateTime();
	}
	
	public void setmUpdateTime(String updateTime)
	{
		setUpdateTime(updateTime);
	}

	public void setmDescription(String description)
	{
		setDescription(description);
	}

	public String getmTitle() {
		return getTitle();
	}

	public void setmTitle(String title) {
		setTitle(title);
	}

	/**
	 * Parses the stored string id, so a non-numeric or null id throws NumberFormatException. For
	 * example, setmId(42) stores "42", which reads back as 42.
	 */
	public int getmId() {
		return Integer.parseInt(getId());
	}

	public void setmId(int id) {
		setId(String.valueOf(id));
	}

	public boolean isRecordEnabled()
	{
		return isRecordEnabled;
	}
	
	/**
	 * The boxed accessors share the primitive fields, and passing null to a boxed setter throws
	 * NullPointerException on unboxing.
	 */
	public Boolean getIsRecordEnabled()
	{
		return isRecordEnabled;
	}

	public void setIsRecordEnabled(Boolean isRecordEnabled)
	{
		this.isRecordEnabled = isRecordEnabled;
	}

	public void setRecordEnabled(boolean isRecordEnabled)
	{
		this.isRecordEnabled = isRecordEnabled;
	}

	public String getLatestProgram()
	{
		return latestProgram;
	}

	public void setLatestProgram(String latestProgram)
	{
		// Null is stored as an empty string, so once this setter has run getLatestProgram does not
		// return null.
		this.latestProgram = (latestProgram == null) ? "" : latestProgram ;
	}

	public boolean isAutoPlay()
	{
		return isAutoPlay;
	}

	public Boolean getIsAutoPlay()
	{
		return isAutoPlay;
	}
	
	public void setIsAutoPlay(Boolean isAutoPlay)
	{
		this.isAutoPlay = isAutoPlay;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	public Object getDetail() {
		return detail;
	}

	public void setDetail(Object detail) {
		this.detail = detail;
	}

	@Override
	public String getUplevelType() {
		return MediaConstants.InfoType.TYPE_CATEGORY;
	}
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		super.fromJson(jsonObject);
		
		setId(jsonObject.getString("id"));
        setTitle(jsonObject.getString("title"));     
        setDescription(jsonObject.getString("description"));  
        setUpdateTime(jsonObject.getString("update_time"));
        setCategoryId(jsonObject.getInt("category_id"));
        // Only the value 1 turns recording on; 0, 2 or any other number leaves it off.
        setRecordEnabled(jsonObject.getInt("record_enabled") == 1);
        setLatestProgram(jsonObject.getString("latest_program"));
   	
        // Each parse clears detail, and fromJson never reads it from JSON.
        detail = null;
	}
	


}
