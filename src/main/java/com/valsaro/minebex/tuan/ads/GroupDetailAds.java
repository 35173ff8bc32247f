/*
 * Opens the group detail screen for an ad. It passes the item id parsed from the ad's data field,
 * the ad's token and a fixed h5 source tag.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.GroupDetailActivity;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 团详情
 */
public class GroupDetailAds extends JumpHandler {

    public static String key = "group_detail";

    public GroupDetailAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, GroupDetailActivity.class);

        // Extras are added only when data is a non-empty digit string; for example, "1234" gives
        // iid 1234. Otherwise the screen still opens, with no extras. A digit string beyond int
        // range, such as ten nines, makes parseInt throw.
        if (!TextUtils.isEmpty(ads.data) && TextUtils.isDigitsOnly(ads.data)) {
            intent.putExtra("iid", Integer.parseInt(ads.data));
            intent.putExtra("token", ads.mToken);
            intent.putExtra("source", "h5");

        }
        TuanNavigator.startActivityWithTransition((Activity) context, intent);
    }
}
