/*
 * Category model. The constructor marks the type as category and sets a three-day expiry, and
 * fromJson layers type and section_id over the base parsing.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInfo extends BaseInfo {
	private int sectionId;

	public CategoryInfo() {
		setType("category");
		
		// Three days in milliseconds: 1000*60*60*24*3 = 259,200,000, which still fits in an int.
		expiredTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 3;
	}

	@Override
	public void fromJson(JSONObject json)
			throws JSONException {
		// Base fields are read first so that the type and section id below override them; a
		// missing type or section_id throws JSONException.
		super.fromJson(json);

		setType(json.getString("type"));
		sectionId = json.getInt("section_id");
	}

	public final String getItemListIdentity() {
		return null;
	}

	@Override
	public final String getListIdentity() {
		return null;
	}

	public int getSectionId() {
		return this.sectionId;
	}

	@Override
	public String getUplevelListIdentity() {
		// For example, an uplevel identity of 12 and a type of category give 12+category.
		return getUplevelIdentity() + "+" + getType();
	}

	public final String getUplevelName() {
		return null;
	}

	@Override
	public String getUplevelType() {
		return null;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public final void setUplevelName(String uplevelName) {
	}
}
