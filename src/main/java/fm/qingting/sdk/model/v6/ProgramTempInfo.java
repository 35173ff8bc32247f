/*
 * Extends a search result with the parent's id, name and type plus an update time, parsed from
 * JSON after the superclass fields. generateParam turns the record into a program-detail request
 * keyed by its id. Plain and m-prefixed accessors read and write the same fields, and the
 * m-prefixed category pair forwards to the superclass.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTOnDemandProgramDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramTempInfo extends SearchInfo {

	private int parentId;
	private String parentName;
	private String parentType;
	private String updateTime;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// Superclass parsing runs first; a JSONException from it stops before any parent field is
		// read.
		super.fromJson(jsonObject);
		setParentId(jsonObject.getInt("parent_id"));
		setParentType(jsonObject.getString("parent_type"));
		setParentName(jsonObject.getString("parent_name"));
		// The key is "updatetime" without an underscore, unlike the parent keys; the value stays
		// an unparsed string.
		setUpdateTime(jsonObject.getString("updatetime"));
	}

	@Override
	public QTOnDemandProgramDetailParam generateParam() {
		QTOnDemandProgramDetailParam p = new QTOnDemandProgramDetailParam();
		// Only the program id is set on the request; parent and category values are not passed on.
		p.setProgramId(getId());
		return p;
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

	public String getUpdateTime() {
		return updateTime;
	}

	public int getmCategoryId() {
		return super.getCategoryId();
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

	public String getmUpdateTime() {
		return updateTime;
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

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setmCategoryId(int categoryId) {
		super.setCategoryId(categoryId);
	}

	public void setmParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setmParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setmParentType(String parentType) {
		this.parentType = parentType;
	}

	public void setmUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
