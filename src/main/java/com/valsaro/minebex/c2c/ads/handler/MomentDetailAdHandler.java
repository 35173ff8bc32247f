/*
 * Opens C2CMomentDetailActivity for ads of type wego_moment_detail, passing data as momentId and
 * position as k_jump_image_position.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 跳转到动态详情页，可直接滑到评论区
 */
public class MomentDetailAdHandler extends AdHandler {

    public static String type = "wego_moment_detail";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CMomentDetailActivity.class);
        intent.putExtra("momentId", ads.data);
        intent.putExtra("k_jump_image_position", ads.position);
        // k_jump_to_commit is set to true only when desc equals exactly "comment". Any other desc,
        // including null or empty, leaves the extra absent, and the match is case-sensitive, so
        // "Comment" does not count.
        if (!TextUtils.isEmpty(ads.desc) && TextUtils.equals(ads.desc, "comment")) {
            intent.putExtra("k_jump_to_commit", true);
        }
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
