/*
 * Holds one search hit parsed from JSON. fromJson requires type and score and copies the optional
 * frequency, category, parent, cover, description and keywords fields only when their keys exist.
 * SearchGroupInfo calls isValid on each docs entry before it builds and fills an instance.
 */
package fm.qingting.sdk.model.search.v6;

import fm.qingting.sdk.model.v6.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchItemInfo extends BaseInfo {
	private String freq;
	private int categoryId;
	private String categoryName;
	private int parentId;
	private String parentName;
	private String parentType;
	private double score;
	/**
	 * fromJson never reads this field; only setTotalScore changes it, so parsed items keep 0.0.
	 */
	private double totalScore;
	private String cover;
	private String description;
	private String keywords;

	/**
	 * Rejects only null. Any non-null object passes, even one lacking the type or score keys, and
	 * fromJson then throws on it.
	 */
	public static boolean isValid(JSONObject json) {
		return json != null;
	}

	/**
	 * type and score are read with getString and getDouble, so a missing key throws JSONException
	 * before any optional field is set. Optional keys that are absent leave the previous value,
	 * which on a new instance is null for strings and 0 for the ids.
	 */
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		setType(json.getString("type"));
		setScore(json.getDouble("score"));

		// The JSON key is the plural freqs, while the field is freq.
		if (json.has("freqs")) {
			setFreq(json.getString("freqs"));
		}
		if (json.has("category_id")) {
			setCategoryId(json.getInt("category_id"));
		}
		if (json.has("category_name")) {
			setCategoryName(json.getString("category_name"));
		}
		if (json.has("parent_id")) {
			setParentId(json.getInt("parent_id"));
		}
		if (json.has("parent_name")) {
			setParentName(json.getString("parent_name"));
		}
		if (json.has("parent_type")) {
			setParentType(json.getString("parent_type"));
		}
		if (json.has("cover")) {
			setCover(json.getString("cover"));
		}
		if (json.has("description")) {
			setDescription(json.getString("description"));
		}
		if (json.has("keywords")) {
			setKeywords(json.getString("keywords"));
		}
	}

	public int getCategoryId() {
		return this.categoryId;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public String getCover() {
		return this.cover;
	}

	public String getDescription() {
		return this.description;
	}

	public String getFreq() {
		return this.freq;
	}

	public String getKeywords() {
		return this.keywords;
	}

	public int getParentId() {
		return this.parentId;
	}

	public String getParentName() {
		return this.parentName;
	}

	public String getParentType() {
		return this.parentType;
	}

	public double getScore() {
		return this.score;
	}

	public double getTotalScore() {
		return this.totalScore;
	}

	@Override
	public String getUplevelType() {
		return null;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFreq(String freq) {
		this.freq = freq;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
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

	public void setScore(double score) {
		this.score = score;
	}

	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

}
