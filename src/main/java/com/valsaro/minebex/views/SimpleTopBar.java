/*
 * A reusable Android title bar that inflates a fixed layout and lets screens fill its left, right
 * and middle areas with text, icon or custom views. Each constructor inflates the layout first, so
 * every setter can rely on the cached child views. Items added through the add and custom-view
 * methods are wired to this bar's onClick, which forwards the tapped view to the hosting context
 * as a TopBarListener. Screens identify taps by the id passed when an item is added. clearViews
 * empties the three item containers but leaves the title text, title image and background as they
 * are.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.base.AnimationResources;
import com.valsaro.minebex.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SimpleTopBar extends LinearLayout implements OnClickListener {
    /**
     * Child views cached by initViews; all are null until inflation finishes, and the setters
     * below assume they were found in the inflated layout.
     */
    private LinearLayout leftLayout, rightLayout, middleLayout, middleTuanLayout;
    private MarqueeTextView middleTextView;
    private ImageView middleImageView;
    private View rootLayout;

    @Override
    public void onClick(View view) {
        // The context is cast to TopBarListener, so a bar hosted by a context that doesn't
        // implement it fails with a ClassCastException on the first tap.
        NBSEventTrace.onClickEvent(view);
        ((TopBarListener) getContext()).onTopBarSelected(view);
    }

    public SimpleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation runs after super so the fields below are filled before any caller can touch
        // the bar.
        initViews();
        // Reference to the hotfix library's Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public SimpleTopBar(Context context) {
        super(context);
        initViews();
        // Reference to the hotfix library's Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public SimpleTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        // Reference to the hotfix library's Hack class
        Class<Hack> hackClass = Hack.class;
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views as children of the bar,
        // which is why the lookups that follow can find them.
        LayoutInflater.from(getContext()).inflate(AnimationResources.LayoutIds.simple_top, this);
        leftLayout = (LinearLayout) findViewById(AnimationResources.ViewIds.ll_top_left);
        rightLayout = (LinearLayout) findViewById(AnimationResources.ViewIds.ll_top_right);
        middleLayout = (LinearLayout) findViewById(AnimationResources.ViewIds.ll_top_middle);
        middleTextView = (MarqueeTextView) findViewById(AnimationResources.ViewIds.tv_top_middle);
        middleTuanLayout = (LinearLayout) findViewById(AnimationResources.ViewIds.ll_middle_tuan);
        rootLayout = findViewById(AnimationResources.ViewIds.rl_main_layout);
        middleImageView = (ImageView) findViewById(AnimationResources.ViewIds.iv_top_middle);
    }

    public void setLeftViewVisible(boolean isVisble) {
        if (isVisble) {
            leftLayout.setVisibility(VISIBLE);
        } else {
            leftLayout.setVisibility(GONE);
        }
    }

    public void setRightViewVisible(boolean isVisble) {
        if (isVisble) {
            rightLayout.setVisibility(VISIBLE);
        } else {
            rightLayout.setVisibility(GONE);
        }
    }

    public void setMiddleTextViewVisible(boolean isVisble) {
        if (isVisble) {
            middleTextView.setVisibility(VISIBLE);
        } else {
            middleTextView.setVisibility(GONE);
        }
    }

    // alpha 0 - 255
    public void setMiddleTextViewTextAlpha(float alpha) {
        // Only the low 24 colour bits are kept and the alpha byte is replaced, e.g. a colour of
        // 0xFF333333 with alpha 128 becomes 0x80333333; a fractional alpha such as 127.9 is
        // truncated to 127.
        int color = middleTextView.getTextColors().getDefaultColor();
        color = (color & 0xffffff) | ((int) alpha << 24);
        middleTextView.setTextColor(color);
    }
    public void setmMiddleTextViewLength(int length) {
        // Caps the title width at length ems and cuts longer text with a trailing ellipsis.
        middleTextView.setMaxEms(length);
        middleTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setMiddleTextSize(int size) {
        // TextView.setTextSize with one argument reads the value as scaled pixels (sp).
        middleTextView.setTextSize(size);
    }

    public void setMiddleTuanLayoutVisible(boolean isVisble) {
        if (isVisble) {
            middleTuanLayout.setVisibility(VISIBLE);
        } else {
            middleTuanLayout.setVisibility(GONE);
        }
    }

    /**
     * 替换中间条目为自定义view
     */
    public void setMiddleCustomView(View view) {
        // Existing children are removed first, so the tuan area holds one custom view at a time.
        middleTuanLayout.removeAllViews();
        view.setOnClickListener(this);
        middleTuanLayout.addView(view);
    }

    /**
     * 替换中间条目为自定义view,并设置view的宽度为match_parent
     */
    public void setMiddleCustomViewMatchParent(View view) {
        middleTuanLayout.removeAllViews();
        view.setOnClickListener(this);

        // RelativeLayout params mean middleLayout sits inside a RelativeLayout; the LEFT_OF and
        // RIGHT_OF rules resolve against sibling views with those ids, stretching the middle area
        // across the gap between the left and right groups.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.LEFT_OF, AnimationResources.ViewIds.ll_top_right);
        lp.addRule(RelativeLayout.RIGHT_OF, AnimationResources.ViewIds.ll_top_left);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        middleLayout.setLayoutParams(lp);

        middleTuanLayout.addView(view);
    }

    public void setBackground(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for an unknown string.
        rootLayout.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Redirected to the inner root layout, so the bar's visible background is the inflated
        // layout's, not this LinearLayout's own.
        rootLayout.setBackgroundResource(resid);
    }

    public void setBackgroundAlpha(int alpha) {
        // The root's current background drawable is changed in place, taking alpha from 0
        // (transparent) to 255 (opaque).
        Drawable d = rootLayout.getBackground();
        d.setAlpha(alpha);
        rootLayout.setBackgroundDrawable(d);
    }

    public void setTitleColorResource(int resid) {
        middleTextView.setTextColor(getResources().getColor(resid));
    }

    public void setTitleColor(String color) {
        middleTextView.setTextColor(Color.parseColor(color));
    }

    public void setMiddleText(int title) {
        middleTextView.setText(getResources().getString(title));
    }

    public void setMiddleText(CharSequence title) {
        middleTextView.setText(title);
    }

    public void addLeftItem(int id, int imageResid, int strid, int bgResid) {
        // Exactly one of imageResid and strid must be non-zero; if both are zero, or both are set,
        // no item is added.
        if (imageResid == 0 && strid != 0) {
            TextView tvBtn = new TextView(getContext());
            tvBtn.setTextSize(15.0f);
            tvBtn.setTextColor(getResources().getColor(AnimationResources.ColorIds.bg_red));
            tvBtn.setText(getResources().getString(strid));
            tvBtn.setGravity(Gravity.CENTER_VERTICAL);
            addLeftView(id, tvBtn, bgResid);
        } else if (imageResid != 0 && strid == 0) {
            CustomImageView iv = new CustomImageView(getContext());
            iv.setImageResource(imageResid);
            addLeftView(id, iv, bgResid);
        }
    }

    public void addLeftView(int id, View v, int bgResid) {
        // Each item fills the bar's height and wraps its width, so items line up side by side in
        // leftLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        v.setLayoutParams(lp);
        // The id given here is what onTopBarSelected receives on the view, letting the listener
        // tell the items apart.
        v.setId(id);
        v.setPadding(DisplayUtils.dp2px(getContext(), 7.5f), 0, DisplayUtils.dp2px(getContext(), 7.5f), 0);
        // A bgResid of zero or below falls back to the default pressed-state drawable.
        if (bgResid > 0) {
            v.setBackgroundResource(bgResid);
        } else {
            v.setBackgroundResource(AnimationResources.DrawableIds.home_btn_pressed);
        }
        v.setOnClickListener(this);
        leftLayout.addView(v);
    }

    public void addRightItem(int id, int imageResid, int strid, int bgResid) {
        // Same one-of rule as addLeftItem: text alone or image alone, otherwise nothing is added.
        if (imageResid == 0 && strid != 0) {
            TextView tvBtn = new TextView(getContext());
            tvBtn.setTextColor(getResources().getColor(AnimationResources.ColorIds.bg_red));
            tvBtn.setText(getResources().getString(strid));
            tvBtn.setTextSize(15.0f);
            tvBtn.setGravity(Gravity.CENTER_VERTICAL);
            addRightView(id, tvBtn, bgResid);
        } else if (imageResid != 0 && strid == 0) {
            CustomImageView iv = new CustomImageView(getContext());
            iv.setImageResource(imageResid);
            addRightView(id, iv, bgResid);
        }
    }

    /**
     * Mirrors addLeftView but appends to rightLayout, in call order.
     */
    public void addRightView(int id, View v, int bgResid) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        v.setLayoutParams(lp);
        v.setId(id);
        v.setPadding(DisplayUtils.dp2px(getContext(), 7.5f), 0, DisplayUtils.dp2px(getContext(), 7.5f), 0);
        v.setOnClickListener(this);
        if (bgResid > 0) {
            v.setBackgroundResource(bgResid);
        } else {
            v.setBackgroundResource(AnimationResources.DrawableIds.home_btn_pressed);
        }
        rightLayout.addView(v);
    }

    public void setMiddleImageView(int imageResid) {
        // Every call forces the image visible, even if a caller hid it earlier through
        // getMiddleImageView.
        middleImageView.setVisibility(View.VISIBLE);
        middleImageView.setImageResource(imageResid);
    }

    public ImageView getMiddleImageView() {
        return middleImageView;
    }

    public void clearViews() {
        // Only dynamically added items go; the title text, title image and background keep their
        // current state.
        rightLayout.removeAllViews();
        leftLayout.removeAllViews();
        middleTuanLayout.removeAllViews();
    }

    /**
     * Brings the bar back to its freshly inflated state, with no left, right or tuan items.
     */
    public void initView() {
        // Same effect as clearViews.
        clearViews();
    }

    /**
     * Must be implemented by the context that hosts the bar, since onClick casts the context to
     * this type.
     */
    public static interface TopBarListener {
        void onTopBarSelected(View v);
    }
}
