/*
 * Fills one search result group from a JSON object. The group type comes from groupValue, and the
 * nested doclist supplies maxScore and a docs array whose entries become SearchItemInfo objects.
 * Entries that SearchItemInfo.isValid rejects are dropped.
 */
package fm.qingting.sdk.model.search.v6;

import fm.qingting.sdk.model.v6.BaseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupInfo extends BaseInfo {
	private String groupType;
	private double maxScore;
	/**
	 * Raw list of SearchItemInfo objects; stays null until a doclist containing docs is parsed.
	 */
	private ArrayList items;

	/**
	 * Keys that are absent leave fields unchanged, so maxScore stays 0.0 on a fresh object. A docs
	 * array replaces items with a new list, and each docs element must be a JSON object or the
	 * cast throws.
	 */
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json.has("groupValue")) {
			setGroupType(json.getString("groupValue"));
		}

		if (json.has("doclist")) {
			JSONObject doclistJson = json.getJSONObject("doclist");
			if (doclistJson.has("maxScore")) {
				setMaxScore(doclistJson.getDouble("maxScore"));
			}

			if (doclistJson.has("docs")) {
				JSONArray subJsons = doclistJson.getJSONArray("docs");
				items = new ArrayList();
				int count = subJsons.length();

				for (int i = 0; i < count; i++) {
					JSONObject subJson = (JSONObject) subJsons.get(i);
					if (SearchItemInfo.isValid(subJson)) {
						SearchItemInfo subInfo = new SearchItemInfo();
						subInfo.fromJson(subJson);
						items.add(subInfo);
					}
				}
			}
		}
	}

	public String getGroupType() {
		return this.groupType;
	}

	public ArrayList getItems() {
		return this.items;
	}

	public double getMaxScore() {
		return this.maxScore;
	}

	@Override
	public String getUplevelType() {
		return null;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setMaxScore(double maxScore) {
		this.maxScore = maxScore;
	}
}
