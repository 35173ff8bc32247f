/*
 * Opens the post list of a forum group named by an ad; unlike the category handler it does nothing
 * when no id is found.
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

public class GroupPostsAdHandler extends JumpHandler {
    @Override
    public void open(Ads ads, Context context) {
        String groupId = ads.data;
        // Falls back to the group_id key in the raw JSON params when ads.data is null or empty.
        if (TextUtils.isEmpty(groupId)){
            Map data = (Map) JsonUtils.fromJsonType(ads.mRawParams, new TypeToken<Map<String, String>>(){}.getType());
            if (data != null){
                groupId = (String) data.get("group_id");
            }
        }
        if (!TextUtils.isEmpty(groupId)){
            ForumIntentHelper.openPostList(context, groupId);
        }
    }
}
