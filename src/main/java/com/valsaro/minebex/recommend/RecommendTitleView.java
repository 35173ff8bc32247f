/*
 * A title row for recommended items that inflates recommend_title_view into itself and shows a
 * title, optionally beside an ad image. After construction, callers use setTitle. For ads, it
 * shortens the title to a pixel budget once the text view has a measured width.
 */
package com.valsaro.minebex.recommend;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class RecommendTitleView extends FrameLayout {
    private ImageView adImage;
    private TextView titleText;

    public RecommendTitleView(Context context) {
        this(context, null);
    }

    public RecommendTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so both child views are looked up before setTitle can run.
     */
    public RecommendTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.recommend_title_view, this);
        titleText = (TextView) findViewById(R.id.tv_recommend_title);
        adImage = (ImageView) findViewById(R.id.iv_recommend_title_ad);
    }

    /**
     * Without the ad flag, the image is hidden and the full title is set as is.
     */
    public void setTitle(String title, boolean isAd) {
        if (!isAd) {
            adImage.setVisibility(View.GONE);
            titleText.setText(title);
        } else {
            adImage.setVisibility(View.VISIBLE);
            String text = title;

            int width = titleText.getWidth();
            // Before the first layout, the width is 0, so the title is set uncut.
            if (width > 0) {
                // Fit the title into two lines, leaving room for the ad badge
                TextPaint paint = titleText.getPaint();
                int left = titleText.getPaddingLeft();
                int right = titleText.getPaddingRight();
                int textSize = (int) paint.getTextSize();
                // Two lines of inner width minus three text heights, for example (500 - 20 - 20) *
                // 2 - 30 * 3 = 830 px.
                int available = (width - left - right) * 2 - textSize * 3;
                text = (String) TextUtils.ellipsize(title, paint, available, TextUtils.TruncateAt.END);
            }

            titleText.setText(text);
        }
    }
}
