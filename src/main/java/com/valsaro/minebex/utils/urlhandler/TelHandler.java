package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.utils.RouteNavigator;

import java.util.regex.Pattern;

public class TelHandler extends UrlHandler {

    @Override
    public boolean matches(String url) {
        return Pattern.matches("tel://\\d+", url);
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + url.replace("tel://", ""));
        intent.setData(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // context must be an Activity because of this cast.
        RouteNavigator.startActivityPushLeft((Activity) context, intent);
        return true;
    }
}
