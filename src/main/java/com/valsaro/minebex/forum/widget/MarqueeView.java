/*
 * Shows a list of notice strings as TextViews inside a ViewFlipper. The constructor reads style
 * attributes for the flip interval, text size, colour, gravity and single-line mode, and installs
 * the in and out animations. setNotices rebuilds the children and tags each one with its index, so
 * getPosition can map the shown child back to the list. Each child gets a MarqueeItemClickListener
 * that carries the same index.
 */
package com.valsaro.minebex.forum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valsaro.minebex.forum.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    private Context context;
    /** 是否自定义动画时长.*/
    private boolean customDuration = false;
    /** 上下滚动的时间间隔. */
    private int interval = 2000;
    /** 动画时长.*/
    private int animDuration = 500;
    /** 公告列表. */
    public List<String> notices;
    /** 字体大小*/
    private int textSize = 14;
    /** 字体颜色. */
    private int textColor = Color.WHITE;
    /** 是否单行显示*/
    private boolean singleLine = false;
    /** gravity */
    private int gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
    /** custom in anim */
    private int animInRes = 0;
    /** custom out anim */
    private int animOutRes = 0;

    public MarqueeView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        // The field has no initializer, so this check always passes in the constructor and notices
        // starts as an empty list.
        if (notices == null){
            notices= new ArrayList<>();
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, 0, 0 );
        interval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        // Records only whether the attribute was given, so the 500 ms default never replaces an
        // animation resource's own duration.
        customDuration = a.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = a.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        if(a.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // getDimension returns pixels. Dividing by scaledDensity and adding 0.5 before
            // truncation rounds the value back to sp, the unit TextView.setTextSize(float)
            // expects. For example, 42 px at scaledDensity 3 gives 14.5, which becomes 14.
            textSize = (int) a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = (int) (textSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        }
        textColor = a.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        // A value of 0, or anything other than 1 or 2, keeps the default left, vertically centred
        // gravity.
        switch (a.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0)) {
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                break;
        }
        animInRes = a.getResourceId(R.styleable.MarqueeViewStyle_mvAnimIn, 0);
        animOutRes = a.getResourceId(R.styleable.MarqueeViewStyle_mvAnimOut, 0);
        a.recycle();

        setFlipInterval(interval);

        // A custom animation resource is used when one is given; otherwise the bundled marquee
        // animation is used. The same rule applies to the out animation below.
        Animation animIn = animInRes != 0
                ? AnimationUtils.loadAnimation(this.context, animInRes)
                : AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if(customDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = animOutRes != 0
                ? AnimationUtils.loadAnimation(this.context, animOutRes)
                : AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if(customDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     * Needs setNotices to have added children; the tag is the shown notice's index in the notices
     * list.
     */
    public int getPosition() {
        return (Integer) getCurrentView().getTag();
    }

    public List<String> getNotices() {
        return notices;
    }

    public void setNotices(List<String> notices) {
        this.notices = notices;
        // Null or empty input still replaces the field but returns before removeAllViews, so the
        // previous children stay on screen.
        if(this.notices == null || this.notices.size() == 0) {
            return;
        }
        removeAllViews();
        // 添加View
        for (int i = 0; i < this.notices.size(); i++) {
            String notice = this.notices.get(i);
            TextView textView = new TextView(this.context);
            textView.setGravity(gravity);
            textView.setText(notice);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setSingleLine(singleLine);
            if(singleLine) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            textView.setTag(i);
            textView.setOnClickListener(new MarqueeItemClickListener(this, i, textView));
            addView(textView);
        }
    }

    /**
     * MarqueeItemClickListener reads this on each item click.
     */
    OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public interface OnItemClickListener{
    }
}
