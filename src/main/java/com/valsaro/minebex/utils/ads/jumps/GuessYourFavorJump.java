/*
 * Opens the guess-you-like page as a jump target, gated on IntentHelper.needJumpToLogin as in
 * MyBalanceJump; the ad argument is never used.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.GuessYouLikeActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 猜你喜欢
 */
public class GuessYourFavorJump extends JumpHandler {
    public static String guessYourFavorKey = "guess_your_favor";

    @Override
    public void open(Ads ad, Context context) {
        // If needJumpToLogin returns true, no Intent is built and open returns without starting
        // GuessYouLikeActivity.
        if (!IntentHelper.needJumpToLogin(((Activity) context))) {
            Intent intent = new Intent(context, GuessYouLikeActivity.class);
            IntentHelper.startActivity(((Activity) context), intent);
        }
    }
}
