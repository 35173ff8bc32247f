/*
 * Steps like counts held as strings and styles a TextView badge for them. increment and decrement
 * parse the count, change it by one and format it back. Input that is not a plain integer is
 * returned unchanged.
 */
package com.valsaro.minebex.toutiao.util;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class LikeCountUtils {

    public static String increment(String likeCount) {
        String s = likeCount;
        try {
            // Example: "9" becomes "10"; text such as "1.2k" fails to parse and is returned as is.
            int i = Integer.valueOf(likeCount);
            i++;
            s = String.valueOf(i);
        } catch (NumberFormatException e) {
            // ignore
        }
        return s;
    }

    public static String decrement(String likeCount) {
        String s = likeCount;
        try {
            int i = Integer.valueOf(likeCount);
            // There is no floor at zero: "0" becomes "-1", which setLikeCount then hides.
            i--;
            s = String.valueOf(i);
        } catch (NumberFormatException e) {
            // ignore
        }
        return s;
    }

    public static void setLikeCount(TextView textView, String likeCount, int theme) {
        textView.setText(likeCount);
        try {
            int likeCountInt = Integer.valueOf(likeCount);
            // Zero or negative counts hide the view but keep its space. Returning skips the
            // VISIBLE call at the end.
            if (likeCountInt <= 0) {
                textView.setVisibility(View.INVISIBLE);
                return;
            } else if (likeCountInt < 10) {
                // Counts from 1 to 9 use the "single" drawables, and 10 and up use the plain ones.
                // Theme 0 picks the light variant; any other value picks the dark one.
                if (theme == 0) {
                    textView.setBackgroundResource(R.drawable.toutiao_bg_like_count_single);
                } else {
                    textView.setBackgroundResource(R.drawable.toutiao_bg_like_count_single_dark);
                }
            } else {
                if (theme == 0) {
                    textView.setBackgroundResource(R.drawable.toutiao_bg_like_count);
                } else {
                    textView.setBackgroundResource(R.drawable.toutiao_bg_like_count_dark);
                }
            }
        } catch (NumberFormatException e) {
            // ignore
        }
        // Reached for positive counts and for unparsable text, which is shown as is with its
        // background unchanged.
        textView.setVisibility(View.VISIBLE);
    }
}
