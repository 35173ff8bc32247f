/*
 * Shows one of two faces over a page: a loading indicator, or content made of an image, a main
 * text, a sub text and a button. resetAsFetching shows the loader and notifies the
 * FetchingListener; the reset overloads show the content and send clicks either to the button or
 * to the whole view. The failure and empty image ids come from XML attributes, and the static
 * image setter is handed to the image view during construction. Hiding the view with GONE reports
 * onHidden.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.loading.LoadingView;

public class EmptyView extends LinearLayout {

    private CustomImageView mImg;
    private TextView mText;
    private Button mButton;

    private int mLoadingFailRes;
    private int mLoadingEmptyRes;

    private LoadingView mLoadingView;

    private View mOldContent;

    /**
     * Shared by every instance and read in init, so it has to be assigned before an EmptyView is
     * inflated to take effect.
     */
    public static ResourceImageView.ImageResourceSetter sImageResourceSetter;
    private TextView mTextStub;

    private FetchingListener listener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this);
        mLoadingView = (LoadingView) findViewById(R.id.empty_loading);
        mOldContent = findViewById(R.id.empty_old_content);
        mImg = (CustomImageView) findViewById(R.id.img_empty);
        mImg.setImageResourceSetter(sImageResourceSetter);
        mText = (TextView) findViewById(R.id.tv_empty);
        mTextStub = (TextView) findViewById(R.id.tv_empty_sub);
        mButton = (Button) findViewById(R.id.btn_empty);
        if (attrs != null) {
            // Missing attributes give 0 for both image ids.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameResource, defStyle, 0);
            mLoadingFailRes = a.getResourceId(R.styleable.FrameResource_empty_error_img, 0);
            mLoadingEmptyRes = a.getResourceId(R.styleable.FrameResource_empty_emp_img, 0);
            a.recycle();

            a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyle, 0);
            int w = a.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_width, 0);
            int h = a.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_height, 0);
            // Only a given side replaces the image size; the other becomes WRAP_CONTENT, e.g.
            // width 48px with no height gives 48px by WRAP_CONTENT.
            if (w != 0 || h != 0) {
                LayoutParams lParams = new LayoutParams((w == 0 ? LayoutParams.WRAP_CONTENT : w),
                        (h == 0 ? LayoutParams.WRAP_CONTENT : h));
                mImg.setLayoutParams(lParams);
            }
            a.recycle();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE reports onHidden; INVISIBLE does not. This callback also fires when an
        // ancestor's visibility changes.
        if (visibility == View.GONE && listener != null) {
            listener.onHidden();
        }
    }

    public interface FetchingListener {

        void onFetching();

        void onHidden();
    }

    public void resetAsFetchingListener(FetchingListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the view's click listener so taps during loading do nothing.
     */
    public void resetAsFetching() {
        setVisibility(View.VISIBLE);
        setOnClickListener(null);
        mLoadingView.setVisibility(View.VISIBLE);
        mOldContent.setVisibility(View.GONE);
        if (listener != null) {
            listener.onFetching();
        }
    }

    public void resetAsFailed(OnClickListener onClickListener) {
        // Image 0 shows the failure image, text 0 the fallback text and sub text 0 the
        // load_failed_stub string; with button -1 the whole view takes the click, e.g. for a
        // retry.
        reset(0, 0, 0, -1, onClickListener);
    }

    public void resetAsEmpty(int textRes, int buttonRes, OnClickListener onClickListener) {
        reset(-2, textRes, -1, buttonRes, onClickListener);
    }

    public void resetAsEmpty(String subText, int buttonString, OnClickListener onClickListener) {
        // The string called subText fills the main text line; the sub text is hidden by passing
        // -1.
        reset(-2, subText, -1, buttonString, onClickListener);
    }

    @Deprecated
    public EmptyView reset(int imageRes, int textRes, int stubRes, int buttonRes, OnClickListener onClickListener) {
        String tempStr;
        // A textRes of 0 selects the built-in fallback text and -1 none.
        if (textRes == 0) {
            tempStr = "网络不给力";
        } else if (textRes == -1) {
            // -1 hides the text, as it hides the image, the sub text and the button
            tempStr = null;
        } else {
            tempStr = getContext().getString(textRes);
        }
        return reset(imageRes, tempStr, stubRes, buttonRes, onClickListener);
    }

    @Deprecated
    public EmptyView reset(int imageRes, String textStr, int stubRes, int buttonRes, OnClickListener onClickListener) {
        setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mOldContent.setVisibility(View.VISIBLE);
        // imageRes codes: -1 hides the image, 0 shows the fail image, -2 and the pages' other
        // negative codes (-3, -5, ...) show the empty image, and any other value is used as a
        // resource id.
        if (imageRes == -1) {

            mImg.setVisibility(View.GONE);
        } else if (imageRes == 0) {

            mImg.setVisibility(View.VISIBLE);
            mImg.setImageResource(mLoadingFailRes);
        } else if (imageRes <= -2) {

            mImg.setVisibility(View.VISIBLE);
            mImg.setImageResource(mLoadingEmptyRes);
        } else {
            mImg.setVisibility(View.VISIBLE);
            mImg.setImageResource(imageRes);
        }
        if (TextUtils.isEmpty(textStr)) {
            mText.setVisibility(View.GONE);
        } else {
            mText.setVisibility(View.VISIBLE);
            mText.setText(textStr);
        }
        if (stubRes == -1) {
            mTextStub.setVisibility(View.GONE);
        } else if (stubRes == 0) {
            mTextStub.setVisibility(View.VISIBLE);
            mTextStub.setText(R.string.load_failed_stub);
        } else {
            mTextStub.setVisibility(View.VISIBLE);
            mTextStub.setText(stubRes);
        }
        // Any value other than -1, 0 included, is used as the button's text resource.
        if (buttonRes != -1) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(buttonRes);
            mButton.setOnClickListener(onClickListener);
            setOnClickListener(null); // 按钮存在时,整体的点击事件只用按钮的
        } else {
            mButton.setVisibility(View.GONE);
            setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * The sub text and the button text are given as strings. An empty one hides its part, as it
     * does for the text; with no button text the whole view takes the click.
     */
    public EmptyView reset(int imageRes, String textStr, String stubStr, String buttonStr, OnClickListener onClickListener) {
        // Hides the sub text and button first, so the whole view takes the click, then shows each
        // of them again only when its string is non-empty.
        reset(imageRes, textStr, -1, -1, onClickListener);
        if (!TextUtils.isEmpty(stubStr)) {
            mTextStub.setVisibility(View.VISIBLE);
            mTextStub.setText(stubStr);
        }
        if (!TextUtils.isEmpty(buttonStr)) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(buttonStr);
            mButton.setOnClickListener(onClickListener);
            setOnClickListener(null);
        }
        return this;
    }
}
