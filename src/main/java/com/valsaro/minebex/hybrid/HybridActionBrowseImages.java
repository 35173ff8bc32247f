/*
 * Opens DisplayImageActivity on a list of image URLs sent by the web page, starting at the given
 * index. The JSON array is copied into an ArrayList of strings and passed with the index as Intent
 * extras.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.DisplayImageActivity;
import com.valsaro.minebex.utils.UserNavigator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridActionBrowseImages implements HybridAction {
	@Override
	public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
		JSONArray array = jsonObject.optJSONArray("images");
		// A missing "currentIndex" gives 0, the first image.
		int currentIndex = jsonObject.optInt("currentIndex");
		// A missing or empty "images" array is reported as an invalid parameter and nothing opens.
		if (array != null && array.length() > 0) {
			startDisplayImageActivity(context, generateImageList(array), currentIndex);
			hybridCallback.actionDidFinish(null, null);
		} else {
			hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("images/null or length = 0"), null);
		}
	}

	public void startDisplayImageActivity(Context context, ArrayList<String> images, int index) {
		Intent intent = new Intent(context, DisplayImageActivity.class);
		intent.putExtra("index", index);
		intent.putStringArrayListExtra("images", images);
		// The cast requires the context to be an Activity; any other context throws here.
		UserNavigator.startActivityZoom((Activity)context, intent);

	}

	private ArrayList<String> generateImageList(JSONArray array) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			// Each element is stored in its string form, so entries that are not strings are kept
			// rather than skipped.
			list.add(array.optString(i));
		}
		return list;
	}

}
