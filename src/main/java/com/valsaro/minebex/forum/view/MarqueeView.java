package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valsaro.minebex.beibeiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Flips through one TextView per notice at the configured interval.
 */
public class MarqueeView extends ViewFlipper {
    private Context context;
    private List<String> notices;
    private boolean animDurationSet = false;

    private int interval = 2000;
    private int animDuration = 500;
    private int textSize = 14;
    private int textColor = 0xffffffff;
    private boolean singleLine = false;
    private ItemClickListener itemClickListener;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private int animIn = 0;
    private int animOut = 0;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Gives startScrolling a list before setNotices is called.
        if (notices == null) notices = new ArrayList<>();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        interval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        // Recorded so the animations' own durations are overridden only when the attribute is
        // given.
        animDurationSet = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The dimension arrives in px, but TextView.setTextSize(float) takes sp. For example,
            // 42px at scaledDensity 3 becomes 14sp.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = pxToSp(this.context, textSize);
        }
        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        // Unknown values keep the default left, vertically centred gravity.
        int gravityType = typedArray.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        switch (gravityType) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        animIn = typedArray.getResourceId(R.styleable.MarqueeViewStyle_mvAnimIn, 0);
        animOut = typedArray.getResourceId(R.styleable.MarqueeViewStyle_mvAnimOut, 0);
        // Recycled after the last attribute read. No reads may follow.
        typedArray.recycle();
        setFlipInterval(interval);
        Animation animIn;
        if (this.animIn != 0)
            animIn = AnimationUtils.loadAnimation(this.context, this.animIn);
        else
            animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (animDurationSet) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut;
        if (this.animOut != 0)
            animOut = AnimationUtils.loadAnimation(this.context, this.animOut);
        else
            animOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (animDurationSet) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public void showNextNotice() {
        // No-op until notices have been populated.
        if (getChildCount() == 0) return;
        showNext();
        startScrolling();
    }

    private void populateViews() {
        // A null or empty list leaves the previous notice views in place.
        if (notices == null || notices.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final TextView noticeView = createNoticeView(notices.get(i), i);
            final int position = i;
            noticeView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, noticeView);
                    }
                }
            });
            addView(noticeView);
        }
    }

    public void startScrolling() {
        // Flipping starts only with two or more notices. setNotices does not start it, so the
        // caller must call this.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void stopScrolling() {
        stopFlipping();
    }

    private TextView createNoticeView(String notice, int position) {
        TextView textView = new TextView(context);
        textView.setGravity(gravity);
        textView.setText(notice);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setSingleLine(singleLine);
        if (singleLine) textView.setEllipsize(TextUtils.TruncateAt.END);
        // The tag holds the notice index that getPosition reads back.
        textView.setTag(position);
        return textView;
    }

    public int getPosition() {
        // Call only after notices are set. With no children getCurrentView returns null.
        return (int) getCurrentView().getTag();
    }

    public List<String> getNotices() {
        return notices;
    }

    public void setNotices(List<String> notices) {
        this.notices = notices;
        populateViews();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private static int pxToSp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest whole sp.
        return (int) (pxValue / scale + 0.5f);
    }
}
