/*
 * A horizontal label widget that inflates a tag layout, fills it from a LabelInfo and places
 * itself in a RelativeLayout parent using top-left margins clamped to the parent's size. attachTo
 * waits until the parent has a width, then positions the label and adds it; setPosition moves a
 * label that is already attached. Each placement writes the final coordinates back into the
 * current LabelInfo, so setLabelInfo must run first for the info to follow them. The fixed flag is
 * only stored and reported.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;

/**
 * 贴标签 具体展现
 */
public class LabelView extends LinearLayout {
    private LinearLayout tagLayout;
    private TextView bodyText, priceText;
    private LabelAnimationPoint animationPoint;
    private int parentWidth, parentHeight;

    /**
     * Stays -1 until the first placement sets real coordinates.
     */
    private int left = -1;
    private int top = -1;

    private boolean fixed = false;    //是否已固定位置

    private LabelInfo labelInfo = null;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(C2CResources.layout.c2c_layout_tagview, this);
        setOrientation(LinearLayout.HORIZONTAL);
        tagLayout = (LinearLayout) findViewById(C2CResources.id.ll_tag);
        bodyText = (TextView) findViewById(C2CResources.id.tag_body);
        priceText = (TextView) findViewById(C2CResources.id.tag_price);
        animationPoint = (LabelAnimationPoint) findViewById(C2CResources.id.lap_point);

        // The tag stays hidden until setLabelInfo makes it visible.
        tagLayout.setVisibility(View.GONE);
    }

    public void setLabelInfo(LabelInfo labelInfo) {
        // The view tag holds the info's hash code, so callers can find this view by it.
        setTag(labelInfo.hashCode());
        this.labelInfo = labelInfo;
        bodyText.setText(labelInfo.mTagName);
        // Every type shows the tag layout; only type 3 also shows the price text and fills it.
        switch (labelInfo.type) {
            case 0:
                tagLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                tagLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                tagLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                tagLayout.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(labelInfo.mPrice);
                break;
            default:
                tagLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public LabelInfo getLabelInfo() {
        return labelInfo;
    }

    public void attachTo(final ViewGroup parent, final int posX, final int posY) {
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        // A width of zero means the parent has not been laid out yet, so clamping would have no
        // bounds; it retries every 20 ms until a width appears.
        if (parentWidth <= 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachTo(parent, posX, posY);
                }
            }, 20);
        } else {
            applyPosition(posX, posY);
            parent.addView(this);
        }
    }

    /**
     * 设置左上角坐标
     * @param l 左坐标
     * @param t 上坐标
     */
    public void setPosition(int l, int t) {
        // Only this path raises negative coordinates to 0; attachTo passes its coordinates
        // straight to applyPosition.
        if(l < 0){
            l = 0;
        }
        if(t < 0){
            t = 0;
        }
        applyPosition(l, t);
    }

    private void applyPosition(int l, int t) {
        left = l;
        top = t;
        // Measuring first gives the label's own size, which the clamping below needs.
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int specW = getMeasuredWidth();
        int specH = getMeasuredHeight();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Pulls the label back inside the parent, e.g. parentWidth 500, width 120, left 450 gives
        // 500-450-120 = -70, so left becomes 380.
        if (parentWidth - left - specW < 0) {    //不能超出范围 限制
            left = parentWidth - specW;
        }
        if (parentHeight - top - specH < 0) {
            top = parentHeight - specH;
        }

        // The position is stored as margins, which take effect when the parent is a
        // RelativeLayout.
        lp.setMargins(left, top, 0, 0);
        setLayoutParams(lp);
        if(labelInfo != null){
            labelInfo.left = left;
            labelInfo.top = top;
        }
    }

    /**
     * Only sets the flag; isFixed reports it.
     */
    public void fix(){
        this.fixed = true;
    }

    public boolean isFixed(){
        return this.fixed;
    }

    public void startAnimation(boolean reversed, int duration, int repeat, int mode){
        animationPoint.startAnimation(reversed, duration, repeat, mode);
    }
}
