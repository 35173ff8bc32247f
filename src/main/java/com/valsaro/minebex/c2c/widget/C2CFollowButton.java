/*
 * A follow button inflated from a layout that holds an icon and a text view, with its whole look
 * driven by one integer state. setFollowState chooses the background, icon visibility, text colour
 * and label for states 0, 1, 2, 4 and 5. State 3 hides the whole button. Any other value leaves
 * the current look unchanged. The two child views are looked up once in the constructor, so the
 * inflated layout must contain both ids.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.c2c.R;

public class C2CFollowButton extends LinearLayout {

    private TextView followText;
    private ImageView followIcon;

    public C2CFollowButton(Context context) {
        // The constructors chain into the three-argument one, so every creation path inflates the
        // layout and binds the children.
        this(context, null);
    }

    public C2CFollowButton(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public C2CFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_c2c_follow_btn, this);

        followIcon = (ImageView) findViewById(R.id.iv_follow);
        followText = (TextView) findViewById(R.id.tv_follow);
    }

    public final void setFollowState(int i) {
        Resources res = getResources();
        if (i == 1) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.c2c_btn_unfollow);
            followIcon.setImageResource(R.drawable.ic_gz_weiguanzhu);
            followIcon.setVisibility(GONE);
            followText.setTextColor(res.getColor(R.color.text_main_99));
            followText.setText("已关注");
        } else if (i == 2) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.c2c_btn_unfollow);
            followIcon.setVisibility(GONE);
            followIcon.setImageResource(R.drawable.ic_gz_yihuzhu);
            followText.setTextColor(res.getColor(R.color.text_main_99));
            followText.setText("互相关注");
        } else if (i == 0) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.c2c_btn_follow);
            followIcon.setVisibility(VISIBLE);
            followIcon.setImageResource(R.drawable.ic_funline_follow);
            followText.setTextColor(res.getColor(R.color.bg_red_ff4965));
            followText.setText("关注");
        } else if (i == 3) {
            // Only the container is hidden here; background, text and icon stay as the previous
            // state set them. A later call with any other handled state resets all of them and
            // makes the button visible again.
            setVisibility(GONE);
        } else if (i == 4 || i == 5) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.c2c_btn_follow);
            followIcon.setVisibility(GONE);
            followText.setTextColor(res.getColor(R.color.text_main_33));
            // States 4 and 5 share the same background and colour and differ only in the label
            // text.
            followText.setText(i == 4 ? "去看看" : "去小店");
        }
    }

}
