/*
 * A title bar made of a left container, a right container, a middle title that is either text or
 * an image, and a bottom divider, all inflated from one layout. Menu items are created in code,
 * and each item takes the caller's menu id as its view id and reports clicks to this bar. onClick
 * then forwards the clicked view to the hosting context if that context implements
 * TopBarMenuListener. The isLimitTheme flag sets the background and is read by the themed helpers
 * at call time, so setLimitTheme must run before adding themed items; items already added keep
 * their look.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.DisplayUtils;

public class TuanTopBar extends LinearLayout implements View.OnClickListener {
    private LinearLayout mLeftContainer;
    private LinearLayout mRightContainer;
    private TextView mMiddleTextView;
    private ImageView mMiddleImageView;
    private View mDivide;
    private boolean isLimitTheme;

    /**
     * There is no single-argument constructor, so the bar is built with an AttributeSet, as when
     * inflated from XML.
     */
    public TuanTopBar(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();
    }

    public TuanTopBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.tuan_topbar, this);
        mLeftContainer = (LinearLayout) findViewById(R.id.ll_top_left);
        mRightContainer = (LinearLayout) findViewById(R.id.ll_top_right);
        mMiddleTextView = (TextView) findViewById(R.id.tv_top_middle);
        mMiddleImageView = (ImageView) findViewById(R.id.iv_top_middle);
        mDivide = findViewById(R.id.tuan_top_divider);
        // The default is the non-limit theme, which gives a white background until
        // setLimitTheme(true) makes it transparent.
        setLimitTheme(false);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("View onClick eventinject:" + v);
        // If the context does not implement the listener, the click is only logged. The receiver
        // tells items apart by the id they were added with.
        if (getContext() instanceof TopBarMenuListener) {
            ((TopBarMenuListener) getContext()).onTopBarMenuClick(v);
        }
    }

    /**
     * The title is capped at len ems and truncated with a trailing ellipsis.
     */
    public void setMiddleTextViewLength(int len) {
        mMiddleTextView.setMaxEms(len);
        mMiddleTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTitleColorResource(int colorResId) {
        mMiddleTextView.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * The text and the image share the middle slot, so showing one hides the other;
     * showMiddleImage does the reverse.
     */
    public void setMiddleText(String text) {
        mMiddleImageView.setVisibility(View.GONE);
        mMiddleTextView.setVisibility(View.VISIBLE);
        mMiddleTextView.setText(text);
    }

    /**
     * 设置标题，文字颜色随主题变化
     */
    public void setLimitMiddleText(String text) {
        // The colour depends on the theme flag at the time of the call; changing the theme later
        // does not recolour this title.
        setMiddleText(text);
        if (isLimitTheme) {
            mMiddleTextView.setTextColor(Color.parseColor("#FFFDC6"));
        } else {
            mMiddleTextView.setTextColor(Color.parseColor("#3D3D3D"));
        }
    }

    /**
     * 设置标题，文字颜色随主题变化
     */
    public void setMartGroupMiddleText(String text) {
        setMiddleText(text);
        if (isLimitTheme) {
            mMiddleTextView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            mMiddleTextView.setTextColor(Color.parseColor("#4D7DFF"));
        }
    }

    /**
     * 设置16sp加粗的标题
     */
    public void setHBTopbarTitle(String text) {
        setMiddleText(text);
        setTitleColorResource(R.color.color_3d3d3d);
        mMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // Fake bold draws a heavier stroke through the paint instead of needing a bold typeface.
        mMiddleTextView.getPaint().setFakeBoldText(true);
    }

    /**
     * The theme flag picks the arrow drawable, and backResId becomes the view id that onClick
     * reports.
     */
    public void setBackIcon(int backResId) {
        if (isLimitTheme) {
            addLeftIcon(R.drawable.ic_actbar_back_limit, backResId);
        } else
            addLeftIcon(R.drawable.ic_actbar_back, backResId);
    }

    /**
     * Every item added to a container gets the same 7.5 dp side padding and is vertically centred.
     * This method and addRightText also set a pressed-state background, while addRightIcon sets
     * none.
     */
    public void addLeftIcon(int resId, int menuId) {

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp);
        imageView.setId(menuId);
        imageView.setPadding(DisplayUtils.dip2px(getContext(), 7.5f), 0,
                DisplayUtils.dip2px(getContext(), 7.5f), 0);
        imageView.setBackgroundResource(R.drawable.mypage_btn_pressed);
        imageView.setOnClickListener(this);
        mLeftContainer.addView(imageView);
    }

    public void addRightTextThemed(String text, int menuId) {
        if (isLimitTheme)
            addRightText(text, R.color.white, menuId);
        else
            addRightText(text, R.color.color_1a1a64, menuId);

    }

    public void addRightIconThemed(int menuId) {
        if (isLimitTheme)
            addRightIcon(R.drawable.btn_navbar_remind_night, menuId);
        else
            addRightIcon(R.drawable.btn_navbar_remind, menuId);
    }

    public void addRightTextGray(String text, int menuId) {
        if (isLimitTheme)
            addRightText(text, R.color.white, menuId);
        else
            addRightText(text, R.color.text_main_33, menuId);
    }

    public void addRightText(String text, int colorResId, int menuId) {

        TextView textView = new TextView(getContext());
        // The size is 15 in the default TextView unit, which is sp.
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(colorResId));
        textView.setText(text);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setId(menuId);
        textView.setPadding(DisplayUtils.dip2px(getContext(), 7.5f), 0,
                DisplayUtils.dip2px(getContext(), 7.5f), 0);
        textView.setBackgroundResource(R.drawable.selector);
        textView.setOnClickListener(this);
        mRightContainer.addView(textView);
    }

    public void addRightView(int id, View view, int backgroundRes) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lp);
        view.setId(id);
        view.setPadding(DisplayUtils.dip2px(getContext(), 7.5f), 0,
                DisplayUtils.dip2px(getContext(), 7.5f), 0);
        view.setOnClickListener(this);
        // A background id of zero or less falls back to the default pressed background.
        if (backgroundRes > 0) {
            view.setBackgroundResource(backgroundRes);
        } else {
            view.setBackgroundResource(R.drawable.home_btn_pressed);
        }
        mRightContainer.addView(view);
    }

    public void addRightIcon(int resId, int menuId) {

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp);
        imageView.setId(menuId);
        imageView.setPadding(DisplayUtils.dip2px(getContext(), 7.5f), 0,
                DisplayUtils.dip2px(getContext(), 7.5f), 0);
        imageView.setOnClickListener(this);
        mRightContainer.addView(imageView);
    }

    public void showMiddleImage() {
        mMiddleTextView.setVisibility(View.GONE);
        mMiddleImageView.setVisibility(View.VISIBLE);
    }

    public void setMiddleImageView(int resId) {
        showMiddleImage();
        mMiddleImageView.setImageResource(resId);
    }

    public ImageView getMiddleImageView() {
        return mMiddleImageView;
    }

    /**
     * Only the right container is emptied; left items stay and build up with each addLeftIcon
     * call.
     */
    public void clearRightViews() {
        mRightContainer.removeAllViews();
    }

    /**
     * isShow is a boxed Boolean and is unboxed in the check, so it must not be null.
     */
    public void setTuanTopBarBottomDivideShow(Boolean isShow) {
        if (isShow) {
            mDivide.setVisibility(View.VISIBLE);
        } else {
            mDivide.setVisibility(View.GONE);
        }
    }

    public void setLimitTheme(boolean isLimit) {
        isLimitTheme = isLimit;
        if (isLimit) {
            setBackgroundResource(R.color.transparent);
        } else {
            setBackgroundResource(R.color.white);
        }
    }

    /**
     * Implemented by the hosting context to receive clicks on the bar's menu items; the view
     * passed in carries the menu id as its id.
     */
    public static interface TopBarMenuListener {
        public abstract void onTopBarMenuClick(View view);
    }
}
