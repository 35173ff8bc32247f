/*
 * A horizontal LinearLayout that shows a LabelInfo's name, plus its price for type 3, and places
 * itself inside a RelativeLayout parent through top and left margins. attachTo first records the
 * parent's size, retrying every 20 ms until the parent has a width, then lays the tag out and adds
 * it. layoutAt clamps the tag so it stays inside the recorded parent size and writes the final
 * offset back into the LabelInfo. moveTo reuses the stored parent size, so attachTo must have run
 * first.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;

public class TagView extends LinearLayout {

    private int offsetX = -1; //layout parent的坐标系，x轴偏移距离
    private int offsetY = -1;
    private int parentWidth; //已attach到parent的tag的情况才有用
    private int parentHeight;

    private LinearLayout tagContainer;
    private LabelAnimationPoint point;
    private TextView bodyText;
    private TextView priceText;

    private boolean pinned = false;

    private LabelInfo labelInfo = null;

    public TagView(Context context)
    {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The inflated children are fetched by id right after inflation; the tag body starts hidden
     * until a label is set.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.c2c_layout_tagview, this);
        setOrientation(HORIZONTAL);

        tagContainer = (LinearLayout) findViewById(R.id.ll_tag);
        bodyText = (TextView) findViewById(R.id.tag_body);
        priceText = (TextView) findViewById(R.id.tag_price);
        point = (LabelAnimationPoint) findViewById(R.id.lap_point);
        tagContainer.setVisibility(GONE);
    }

    public void setLabelInfo(LabelInfo labelInfo) {
        // The view tag is the label's hash, so a null label fails here before any field is
        // touched.
        setTag(labelInfo.hashCode());
        this.labelInfo = labelInfo;
        bodyText.setText(labelInfo.mTagName);
        // Every type, including unknown ones, makes the container visible; only type 3 also shows
        // and fills the price text.
        switch (labelInfo.type) {
            case 0:
                tagContainer.setVisibility(VISIBLE);
                break;
            case 1:
                tagContainer.setVisibility(VISIBLE);
                break;
            case 2:
                tagContainer.setVisibility(VISIBLE);
                break;
            case 3:
                tagContainer.setVisibility(VISIBLE);
                priceText.setVisibility(VISIBLE);
                priceText.setText(labelInfo.mPrice);
                break;
            default:
                tagContainer.setVisibility(VISIBLE);
                break;
        }


    }

    public LabelInfo getLabelInfo() {
        return labelInfo;
    }

    /**
     * 注意：会新建一个RelativeLayout.LayoutParams
     */
    public void attachTo(final ViewGroup parent, final int x, final int y)
    {
        // The size is cached because moveTo and layoutAt clamp against these fields rather than
        // asking the parent again.
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        // Only the width is checked; the retry repeats every 20 ms for as long as the parent
        // reports a width of zero.
        if(parentWidth <= 0)  {
            //系统绘制完成前(如在activity的oncreate回调)获取不到, 延时吧
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachTo(parent, x, y);
                }
            }, 20);
        }
        else {
            layoutAt(x, y);
            parent.addView(this);
        }
    }

    public void moveTo(int x ,int y) {
        // Only the left and top edges are clamped here; layoutAt handles the right and bottom
        // edges.
        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;
        layoutAt(x, y);
    }

    private void layoutAt(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The tag is measured so its own width and height can be used to keep it inside the
        // parent.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A new RelativeLayout.LayoutParams is built on each call, so the parent must be a
        // RelativeLayout for the margins to take effect.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Example: with parentWidth 720, tag width 200 and x 600, the check gives 720-600-200 =
        // -80, so offsetX becomes 520 and the right edge sits at 720.
        if(parentWidth - this.offsetX - width < 0) {
            this.offsetX = parentWidth - width;
        }
        if(parentHeight - this.offsetY - height < 0) {
            this.offsetY = parentHeight - height;
        }
        p.setMargins(this.offsetX, this.offsetY, 0, 0);
        setLayoutParams(p);
        // The clamped position is saved back so the label records where the tag is actually shown.
        if(labelInfo != null) {
            labelInfo.left = this.offsetX;
            labelInfo.top = this.offsetY;
        }
    }

    public void pin() {
        pinned = true;
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * Passes the direction, margins and start position straight to the point view's animation.
     */
    public void layoutPoint(boolean toLeft, int marginH, int marginV, int pointStart) {
        point.startAnimation(toLeft, marginH, marginV, pointStart);
    }
}
