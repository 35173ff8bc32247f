/*
 * Shared base holding down_level and a raw nezha JSON object; it serializes itself with
 * GsonUtils.toJson3 and returns null for every analyse id.
 */
package com.valsaro.minebex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MineBexBaseModel implements IdAnalyse {
	@Expose
	@SerializedName("down_level")
	public int mDownLevel;
	@Expose
	@SerializedName("nezha")
	public JsonObject mNeZha;

	public String toJsonString() {
		return GsonUtils.toJson3(this);
	}

	@Override
	public String analyseIdName() {
		return null;
	}

	@Override
	public String analyseId() {
		return null;
	}

	@Override
	public String analyseRecomId() {
		return null;
	}

	@Override
	public String analyseIdTrackData() {
		return null;
	}
	/**
	 * Looks up this model's key in keyMap and appends the model to that key's PagedToStringList,
	 * creating the list on first use; with no key nothing is added. Two models mapped to key A end
	 * up in one list of two.
	 */
	@Override
	public void fillPagedMap(Map<Object, Object> keyMap, HashMap<Object, PagedToStringList> pagedMap) {
		Object key = keyMap.get(this);
		if (key != null) {
			if (pagedMap.get(key) == null) {
				pagedMap.put(key, new PagedToStringList());
			}
			pagedMap.get(key).add(this);
		}

	}

	@Override
	public JsonObject getNeZha() {
		return mNeZha;
	}
}
