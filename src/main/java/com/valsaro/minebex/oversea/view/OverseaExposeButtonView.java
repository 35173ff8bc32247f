/*
 * A compound button of two stacked text labels, inflated from a layout into this LinearLayout. Its
 * colours, backgrounds and text sizes come from a numeric type that applyStyle maps onto the
 * container and both labels. The top label's background doubles as a progress bar: every style
 * gives it a ClipDrawable, and setProgress sets that drawable's level. setType stores the type and
 * restyles, and initViews calls it with the default 0 so a new view is styled at once.
 */
package com.valsaro.minebex.oversea.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class OverseaExposeButtonView extends LinearLayout {
    private TextView topText;
    private TextView bottomText;
    /**
     * inflate with this as the parent returns the parent itself, so container is this view and its
     * background styles the whole button.
     */
    private View container;
    /**
     * Starts at 0, so a view created without a setType call gets the first style.
     */
    private int type = 0;

    public OverseaExposeButtonView(Context context) {
        super(context);
        initViews();
    }

    public OverseaExposeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OverseaExposeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        container = LayoutInflater.from(getContext()).inflate(R.layout.oversea_btn_expose, this);
        topText = (TextView) findViewById(R.id.tv_expose_top);
        bottomText = (TextView) findViewById(R.id.tv_expose_bottom);
        // Must come after both findViewById calls, since applyStyle dereferences topText and
        // bottomText.
        setType(type);
    }

    public void setTopText(String text) {
        topText.setText(text);
    }

    public void setTopBackground(int resId) {
        // Replaces the top background; setProgress casts that background to ClipDrawable, so a
        // resource that is not a clip drawable makes a later setProgress call throw
        // ClassCastException.
        topText.setBackgroundResource(resId);
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }

    /**
     * 按钮的类型，取值 0-5，对应不同的配色
     */
    public void setType(int type) {
        // Values outside 0-5 match no case in applyStyle, so the view keeps whatever styling it
        // already had.
        this.type = type;
        applyStyle();
    }

    /**
     * 设置进度 0-1
     * @param progress
     */
    public void setProgress(float progress) {
        // ClipDrawable levels run from 0 to 10000, so a progress of 0.25 becomes level 2500 and
        // shows a quarter of the drawable.
        ClipDrawable clipDrawable = (ClipDrawable) topText.getBackground();
        clipDrawable.setLevel((int) (progress * 10000));
    }

    /**
     * Each case resets both backgrounds and text colours, so switching types does not leave the
     * earlier look behind. The top text size is set only by type 2, so after type 2 the top label
     * keeps its 10 size under any later type.
     */
    public void applyStyle() {
        switch (type) {
            case 0:
                // red
                container.setBackgroundResource(R.drawable.bg_expose_container_red);
                bottomText.setBackgroundResource(R.drawable.oversea_btn_expose_bottom_red);
                topText.setTextColor(getResources().getColor(R.color.bg_red));
                // Case 0 does not call setProgress, so the level stays whatever the newly loaded
                // drawable starts with.
                topText.setBackgroundResource(R.drawable.oversea_clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                // TextView.setTextSize with one argument uses scaled pixels (sp), so 12 here means
                // 12sp.
                bottomText.setTextSize(12);
                break;
            case 1:
                // green
                container.setBackgroundResource(R.drawable.oversea_bg_expose_container_green);
                bottomText.setBackgroundResource(R.drawable.oversea_btn_expose_bottom_green);
                topText.setTextColor(getResources().getColor(R.color.white));
                topText.setBackgroundResource(R.drawable.oversea_clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                // The progress is reset only after the clip background is in place, because
                // setProgress casts the current top background.
                setProgress(0);
                break;
            case 2:
                // grey
                container.setBackgroundResource(R.drawable.oversea_bg_expose_container_grey);
                bottomText.setBackgroundResource(R.drawable.oversea_btn_expose_bottom_grey);
                topText.setTextColor(getResources().getColor(R.color.text_main_99));
                topText.setTextSize(10);
                topText.setBackgroundResource(R.drawable.oversea_clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                setProgress(0);
                break;
            case 3:
                // hot purple
                container.setBackgroundResource(R.drawable.oversea_bg_hot_purple);
                bottomText.setBackgroundResource(R.drawable.oversea_bg_bottom_purple);
                topText.setTextColor(getResources().getColor(R.color.text_main_99));
                topText.setBackgroundResource(R.drawable.oversea_clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                setProgress(0);
                break;
            case 4:
                // notice normal
                container.setBackgroundResource(R.drawable.oversea_bg_notice_green);
                bottomText.setBackgroundResource(R.drawable.oversea_bg_bottom_green);
                topText.setTextColor(getResources().getColor(R.color.text_main_99));
                topText.setBackgroundResource(R.drawable.oversea_clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                setProgress(0);
                break;
            case 5:
                // notice light
                container.setBackgroundResource(R.drawable.oversea_bg_notice_green_light);
                bottomText.setBackgroundResource(R.drawable.oversea_bg_bottom_white);
                topText.setTextColor(getResources().getColor(R.color.white));
                // Type 5 uses a different clip drawable from the other types, which changes how
                // its filled part looks.
                topText.setBackgroundResource(R.drawable.oversea_clip_progress);
                bottomText.setTextColor(getResources().getColor(R.color.bg_sk_future));
                bottomText.setTextSize(12);
                setProgress(100);
                break;
        }
    }
}
