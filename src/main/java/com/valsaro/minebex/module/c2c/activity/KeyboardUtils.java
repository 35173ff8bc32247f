package com.valsaro.minebex.module.c2c.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;

/**
 * Soft keyboard and follow-area helpers of the c2c pages.
 */
public class KeyboardUtils {

    /**
     * Shows the soft keyboard when it is hidden and hides it when it is shown.
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Code 0 shows the red follow look with its icon. Codes 1 (followed) and 2 (following each
     * other) show the grey look with the icon hidden. Code 3 hides the area. Codes 4 and 5 show the
     * follow background with dark text and no icon, labelled for a moment (4) or a shop (5). Any
     * other code leaves the views unchanged.
     */
    public static void updateFollowView(int isFollow, ImageView followIcon, View followLayout, TextView followText) {
        Resources res = followLayout.getResources();
        if (isFollow == 1 || isFollow == 2) {
            followLayout.setVisibility(View.VISIBLE);
            followLayout.setBackgroundResource(R.drawable.c2c_btn_unfollow);
            followIcon.setVisibility(View.GONE);
            followText.setTextColor(res.getColor(R.color.text_main_99));
            followText.setText(isFollow == 1 ? "已关注" : "互相关注");
        } else if (isFollow == 0) {
            followLayout.setVisibility(View.VISIBLE);
            followLayout.setBackgroundResource(R.drawable.c2c_btn_follow);
            followIcon.setVisibility(View.VISIBLE);
            followIcon.setImageResource(R.drawable.ic_funline_follow);
            followText.setTextColor(res.getColor(R.color.bg_red_ff4965));
            followText.setText("关注");
        } else if (isFollow == 3) {
            followLayout.setVisibility(View.GONE);
        } else if (isFollow == 4 || isFollow == 5) {
            followLayout.setVisibility(View.VISIBLE);
            followLayout.setBackgroundResource(R.drawable.c2c_btn_follow);
            followIcon.setVisibility(View.GONE);
            followText.setTextColor(res.getColor(R.color.text_main_33));
            followText.setText(isFollow == 4 ? "去看看" : "去小店");
        }
    }
}
