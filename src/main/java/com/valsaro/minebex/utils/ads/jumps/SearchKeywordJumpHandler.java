/*
 * Starts SearchResultActivity from the ad: ad.data becomes the keyword, ad.desc the title and
 * ad.mainTitle the channel type.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.search.activity.SearchResultActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class SearchKeywordJumpHandler extends JumpHandler {

    public static String searchKeywordType = "search_keyword";

    public SearchKeywordJumpHandler() {
        // loads the Nuwa Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ad, Context context) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        // Intent extras are looked up by key on the receiving side, so renaming any of these key
        // strings here breaks that link.
        intent.putExtra("key_word", ad.data);
        intent.putExtra("title", ad.desc);
        // Searches launched from an ad always show sorting and always pass mFlag as false.
        intent.putExtra("showSort", true);
        intent.putExtra("mFlag", false);
        intent.putExtra("channel_type", ad.mainTitle);
        PageNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
