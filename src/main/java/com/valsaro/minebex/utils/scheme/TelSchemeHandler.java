package com.valsaro.minebex.utils.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.utils.IntentHelper;

import java.util.regex.Pattern;

public class TelSchemeHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        return Pattern.matches("tel://\\d+", url);
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + url.replace("tel://", "")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // context must be an Activity, because it is cast for the animated start.
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        return true;
    }
}
