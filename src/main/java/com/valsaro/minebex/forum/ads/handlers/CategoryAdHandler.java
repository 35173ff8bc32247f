/*
 * Opens a forum category chosen by an ad, falling back to the full group list when no category id
 * can be found.
 */
package com.valsaro.minebex.forum.ads.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ads.JumpHandler;

import java.util.Map;

public class CategoryAdHandler extends JumpHandler {
    @Override
    public void open(Ads ads, Context context) {
        // The id is read from ads.data first; the raw JSON params are parsed only when that is
        // null or empty.
        String category_id = ads.data;
        if (TextUtils.isEmpty(category_id)){
            Map data = (Map) JsonUtils.fromJsonType(ads.mRawParams, new TypeToken<Map<String, String>>(){}.getType());
            if (data != null){
                // For example params {"category_id":"7"} give "7"; a missing key leaves null.
                category_id = (String) data.get("category_id");
            }
        }
        if (!TextUtils.isEmpty(category_id)){
            ForumIntentHelper.openCategory(context, category_id);
        } else {
            ForumIntentHelper.openAllGroup(context);
        }
    }
}
