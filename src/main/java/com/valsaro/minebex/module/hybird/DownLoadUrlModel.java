/*
 * Wraps a map from string keys to DownLoadDataModel entries, so one JSON object can carry several
 * offline packages.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;

public class DownLoadUrlModel extends MineBexBaseModel {
	@Expose
	public HashMap<String, DownLoadDataModel> mDownPack = new HashMap<String, DownLoadDataModel>();
}
