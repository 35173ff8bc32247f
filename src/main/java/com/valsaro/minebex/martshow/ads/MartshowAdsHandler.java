package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

import java.util.regex.Pattern;

public class MartshowAdsHandler extends AdHandler {

    public static String martshowType = "martshow";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = UriHelper.createViewIntent("minebex://brand");
        try {
            if (!TextUtils.isEmpty(ads.desc)) {
                // A desc of the form 12#34 sets event_id 12 and iid 34.
                if (ads.desc.contains("#")) {
                    String arr[] = ads.desc.split("#");
                    intent.putExtra("event_id", AppUtils3.parseIntSafe(arr[0]));
                    intent.putExtra("iid", AppUtils3.parseIntSafe(arr[1]));
                } else {
                    // Otherwise desc supplies event_id only if it is all digits, and data supplies
                    // iid only if it matches one or more digits; for example desc 12 with data 34.
                    if (TextUtils.isDigitsOnly(ads.desc)) {
                        intent.putExtra("event_id", AppUtils3.parseIntSafe(ads.desc));
                    }
                    if (!TextUtils.isEmpty(ads.data)) {
                        Pattern p = Pattern.compile("[0-9]+");
                        if (p.matcher(ads.data).matches()) {
                            intent.putExtra("iid", AppUtils3.parseIntSafe(ads.data));
                        }
                    }
                }
            } else if (ads.mid > 0) {
                intent.putExtra("event_id", ads.mid);
                if (ads.iid > 0) {
                    intent.putExtra("iid", ads.iid);
                }
            }
            intent.putExtra("h5_source", ads.source);
            BrandShowRouter.startActivityWithAnim2((Activity) context, intent);
        } catch (NumberFormatException e) {

        }
    }
}
