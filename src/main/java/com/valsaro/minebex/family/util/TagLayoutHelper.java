/*
 * Fills a LinearLayout with one small red text label per tag, and hides the layout when there are
 * no tags.
 */
package com.valsaro.minebex.family.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;

import java.util.List;

/**
 * 填充tag标签
 */
public class TagLayoutHelper {

    public static void fillTags(Context mContext, List<String> tags, LinearLayout tagLayout){
        // A null context or layout leaves the layout untouched.
        if (mContext == null || tagLayout == null) {
            return;
        }
        if (tags != null && tags.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            // Old labels are removed first, so refilling a reused layout does not stack tags.
            tagLayout.removeAllViews();
            for (String desc : tags) {
                TextView tv = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins and padding are raw pixels, while setTextSize(11) is in sp; the 18px
                // right margin spaces the labels apart.
                layoutParams.setMargins(0, 0, 18, 0);
                tv.setLayoutParams(layoutParams);
                tv.setPadding(6, 1, 6, 1);
                tv.setTextSize(11);
                tv.setText(desc);
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(AppResources.DrawableRes.family_bg_red_conner));
                tv.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.bg_red));
                tagLayout.addView(tv);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }
}
