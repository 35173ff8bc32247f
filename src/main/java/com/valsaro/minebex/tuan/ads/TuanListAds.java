/*
 * Opens the limit sale screen from an ad. It optionally passes the ad's desc as a tuan id and its
 * data as a starting tab index.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 限时特卖
 */
public class TuanListAds extends JumpHandler {
    public static String key = "tuan_list";

    public TuanListAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads data, Context context) {
        Intent intent = new Intent(context, LimitActivity.class);

        // tuan_id is sent as a string, and only when desc is non-empty.
        if (!TextUtils.isEmpty(data.desc))
            intent.putExtra("tuan_id", data.desc);
        // tab_index is set only for a non-empty digit string; for example, "2" gives tab 2, and
        // anything else sends no tab_index. A digit string beyond int range makes parseInt throw.
        if (!TextUtils.isEmpty(data.data) && TextUtils.isDigitsOnly(data.data))
            intent.putExtra("tab_index", Integer.parseInt(data.data));
        TuanNavigator.startActivityWithTransition((Activity) context, intent);
    }
}
