/*
 * Opens the moment detail screen for the id in data, passing the image index from position and,
 * when desc asks for it, a flag to jump to comments.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 打开动态详情页面
 */
public class MomentDetailAdsHandler extends JumpHandler {
    public static String adKey = "wego_moment_detail";

    public MomentDetailAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CMomentDetailActivity.class);
        // momentId is the ad's data, put even when null.
        intent.putExtra("momentId", ads.data);
        intent.putExtra("k_jump_image_position", ads.position//图片所在的索引位置
        );
        // Only a desc that is exactly "comment" sets the flag. A null desc, an empty one or any
        // other value leaves the extra absent rather than false.
        if (!TextUtils.isEmpty(ads.desc) && TextUtils.equals(ads.desc, "comment")) {
            intent.putExtra("k_jump_to_commit", true
            );
        }
        RouteNavigator.startActivityPushLeft((Activity) context, intent);
    }
}
