/*
 * Opens the forum post detail screen for a post id taken from an ad, and shows a toast instead
 * when no id can be resolved.
 */
package com.valsaro.minebex.forum.ads.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostDetailActivity;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.JumpHandler;

import java.util.Map;

public class PostDetailAdHandler extends JumpHandler {
    @Override
    public void open(Ads ads, Context context) {
        String postId = ads.data;
        // ads.data wins; the post_id key of the raw JSON params is only consulted when data is
        // null or empty.
        if (TextUtils.isEmpty(postId)){
            Map data = (Map) JsonUtils.fromJsonType(ads.mRawParams, new TypeToken<Map<String, String>>(){}.getType());
            if (data != null){
                postId = (String) data.get("post_id");
            }
        }

        if (!TextUtils.isEmpty(postId)){
            // The id travels to ForumPostDetailActivity as the post_id string extra, launched
            // through the forum helper rather than context.startActivity.
            Intent intent = new Intent(context, ForumPostDetailActivity.class);
            intent.putExtra("post_id", postId);
            ForumIntentHelper.startForumActivity(context, intent);
        } else {
            ToastUtils.show("链接有误");
        }
    }
}
