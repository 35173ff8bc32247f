/*
 * Two stacked labels inflated from a layout, where the top label's background is a ClipDrawable
 * whose level shows progress. setType stores a style number and applyType recolours the view, the
 * bottom label and the top label for styles 0 to 5; any other number changes nothing. Styles 1 to
 * 5 also reset the clip level, while style 0 keeps the current progress.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class ExposeButtonView extends LinearLayout {

    private TextView topText, bottomText;

    public void setTopText(String text){
        topText.setText(text);
    }
    public void setTopBackground(int res){
        topText.setBackgroundResource(res);
    }
    public void setBottomText(String text){
        bottomText.setText(text);
    }

    /**
     * inflate with this as root returns this view itself, so container backgrounds are set on the
     * ExposeButtonView.
     */
    private View container;
    private int type;

    public ExposeButtonView(Context context) {
        super(context);
        // Type 0 is applied by initViews, so every constructor starts in the red style.
        type = 0;
        initViews();
    }

    public ExposeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = 0;
        initViews();
    }

    @TargetApi(11)
    public ExposeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        type = 0;
        initViews();
    }

    public void setType(int type) {
        this.type = type;
        applyType();
    }

    /**
     * Progress from 0 to 1 maps to the clip level from 0 to 10000, e.g. 0.35 gives 3500. The cast
     * requires the top label's background to be a ClipDrawable.
     */
    public void setProgress(float progress) {
        ClipDrawable d = (ClipDrawable) topText.getBackground();
        d.setLevel((int) (progress * 10000));
    }

    private void initViews() {
        container = LayoutInflater.from(getContext()).inflate(R.layout.btn_expose, this);
        topText = (TextView) findViewById(R.id.tv_expose_top);
        bottomText = (TextView) findViewById(R.id.tv_expose_bottom);
        // Views must be found before the style is applied, since applyType uses all three.
        setType(type);
    }

    public void applyType() {
        switch (type) {
            case 0:
                container.setBackgroundResource(R.drawable.bg_expose_container_red);
                bottomText.setBackgroundResource(R.drawable.btn_expose_bottom_red);
                topText.setTextColor(getResources().getColor(R.color.bg_red));
                topText.setBackgroundResource(R.drawable.clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                break;
            case 1:
                container.setBackgroundResource(R.drawable.bg_expose_container_green);
                bottomText.setBackgroundResource(R.drawable.btn_expose_bottom_green);
                topText.setTextColor(getResources().getColor(R.color.white));
                topText.setBackgroundResource(R.drawable.clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                setProgress(0f);
                break;
            // Only style 2 sets the top text size, so a later switch to another style keeps that
            // 10sp size.
            case 2:
                container.setBackgroundResource(R.drawable.bg_expose_container_grey);
                bottomText.setBackgroundResource(R.drawable.btn_expose_bottom_grey);
                topText.setTextColor(getResources().getColor(R.color.text_main_99));
                topText.setTextSize(10);
                topText.setBackgroundResource(R.drawable.clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                setProgress(0f);
                break;
            case 3:
                container.setBackgroundResource(R.drawable.bg_oversea_hot_purple);
                bottomText.setBackgroundResource(R.drawable.bg_oversea_bottom_purple);
                topText.setTextColor(getResources().getColor(R.color.text_main_99));
                topText.setBackgroundResource(R.drawable.clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                setProgress(0f);
                break;
            case 4:
                container.setBackgroundResource(R.drawable.bg_oversea_notice_green);
                bottomText.setBackgroundResource(R.drawable.bg_oversea_bottom_green);
                topText.setTextColor(getResources().getColor(R.color.text_main_99));
                topText.setBackgroundResource(R.drawable.clip_expose_progress);
                bottomText.setTextColor(getResources().getColor(R.color.white));
                bottomText.setTextSize(12);
                setProgress(0f);
                break;
            case 5:
                container.setBackgroundResource(R.drawable.bg_oversea_notice_green_light);
                bottomText.setBackgroundResource(R.drawable.bg_oversea_bottom_white);
                topText.setTextColor(getResources().getColor(R.color.white));
                topText.setBackgroundResource(R.drawable.clip_oversea_progress);
                bottomText.setTextColor(getResources().getColor(R.color.bg_sk_future));
                bottomText.setTextSize(12);
                setProgress(100f);
                break;
        }
    }

}
