/*
 * A composite view that inflates a layout holding a current-level label, a next-level label and a
 * VipLevelProgressBar. Callers set the two labels' text and the progress. Setting the progress
 * also restyles the next-level label, switching its background and text color once the bar is
 * full.
 */
package com.valsaro.minebex.vip.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class VipLevelBar extends LinearLayout {
    private TextView currentVipView;
    private TextView nextVipView;
    private VipLevelProgressBar progressBar;

    public VipLevelBar(Context context) {
        super(context);
        initView(context);
    }

    public VipLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipLevelBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor calls this. findViewById returns null for an id the inflated layout lacks,
     * and the null checks in the setters guard against that.
     */
    private void initView(Context context) {
        inflate(context, R.layout.vip_level_bar_layout, this);
        currentVipView = (TextView)this.findViewById(R.id.current_vip);
        nextVipView = (TextView)this.findViewById(R.id.next_vip);
        progressBar =(VipLevelProgressBar)this.findViewById(R.id.vip_level_progress_bar);
    }

    public void setCurrentVipLevel(String vipText) {
        if (null != currentVipView) {
            currentVipView.setText(vipText);
        }
    }

    public void setNextVipLevel(String vipText) {
        if (null != nextVipView) {
            nextVipView.setText(vipText);
        }
    }

    public void setVipLevelProgress(int progress) {
        if (null != progressBar) {
            progressBar.setProgress(progress);
            // This threshold matches the bar's clamp. At 100 or more the next level counts as
            // reached and takes the current-level style, so 100 or 150 picks this branch and 99
            // picks the other.
            if (progress >= 100) {
                nextVipView.setBackgroundResource(R.drawable.vip_level_current_bg);
                nextVipView.setTextColor(Color.parseColor("#FFDFB4"));
            }else {
                nextVipView.setBackgroundResource(R.drawable.vip_level_next_bg);
                nextVipView.setTextColor(Color.parseColor("#805739"));
            }
        }
    }

    /**
     * Exposes the label views so callers can style them beyond their text.
     */
    public TextView getCurrentVipLevel(){
        return currentVipView;
    }

    public TextView getNextVipLevel(){
        return nextVipView;
    }
}
