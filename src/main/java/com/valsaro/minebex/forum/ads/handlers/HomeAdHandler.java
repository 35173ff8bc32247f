/*
 * Ad handler that opens the forum home screen, whatever data or params the ad carries.
 */
package com.valsaro.minebex.forum.ads.handlers;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class HomeAdHandler extends JumpHandler {
    @Override
    public void open(Ads ads, Context context) {
        ForumIntentHelper.openHome(context);
    }
}
