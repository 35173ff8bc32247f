/*
 * Opens BrandSubPageActivity for an ad. It builds an explicit intent that carries the ad's desc as
 * the sub-page id, then starts it through MartShowRouter.startActivityPushLeft.
 */
package com.valsaro.minebex.martshow.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.subpage.BrandSubPageActivity;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class BrandSubPageAdsHandler extends JumpHandler{
    public static String adType = "martshow_subpage_brand";

    public BrandSubPageAdsHandler() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context,BrandSubPageActivity.class);
        // desc goes in unchanged under "subpageId", with no check for null or empty.
        intent.putExtra("subpageId",ads.desc);
        // The cast requires context to be an Activity; any other Context throws
        // ClassCastException.
        MartShowRouter.startActivityPushLeft((Activity) context, intent);
    }
}
