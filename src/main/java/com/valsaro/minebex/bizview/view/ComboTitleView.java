/*
 * Section-title strip driven entirely by the ComboTitleModel given to setTitle. A null or invalid
 * model hides the whole view. Otherwise the title container is scaled from the model's design
 * width (out of 750) to the screen width captured at construction, keeping the model's aspect
 * ratio. The title text is centered and shifted by yOffset through a top or bottom margin, and
 * icons are handed to IconPromotionView. The background is either an image loaded into the title
 * container through a listener or the R.color.white color.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.martshow.view.IconPromotionView;

/**
 * 加集分组标题模块
 *
 */
public class ComboTitleView extends FrameLayout {
    private View gapView;
    private FrameLayout titleRoot;
    private TextView titleView;
    private IconPromotionView iconPromotionView;
    /**
     * Captured once in the constructor and reused by every setTitle call.
     */
    private int screenWidth;
    private int backgroundColor;

    public ComboTitleView(Context context) {
        this(context, null);
    }

    public ComboTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.biz_free_title, this);

        gapView = findViewById(R.id.view_gap);
        titleRoot = (FrameLayout) findViewById(R.id.fl_title_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        iconPromotionView = (IconPromotionView) findViewById(R.id.icon_promotion_view);

        screenWidth = AppUtils3.getScreenWidth(getContext());
        backgroundColor =  ContextCompat.getColor(getContext(), R.color.white);
    }

    public void setTitle(@Nullable ComboTitleModel model) {
        // Both a null model and one whose isValidity() is false fall through to GONE.
        if (model != null && model.isValidity()) {
            //显示整个模块
            setVisibility(View.VISIBLE);

            //设置条目上方的间隙
            if(model.isShowViewGap) {
                gapView.setVisibility(View.VISIBLE);
            } else {
                gapView.setVisibility(View.GONE);
            }

            // 根据屏幕宽度设置标题容器的宽度、高度
            final int newWidth = model.mWidth * screenWidth / 750;
            // Requires a nonzero model.mWidth or the division throws; e.g. mWidth 750 and mHeight
            // 88 on a 1080 px screen give width 1080 and height 88*1080/750 = 126.
            final int newHeight = model.mHeight * newWidth / model.mWidth;
            // Mutates the container's existing layout params in place rather than installing new
            // ones.
            titleRoot.getLayoutParams().width = newWidth;
            titleRoot.getLayoutParams().height = newHeight;

            // 促销图标
            iconPromotionView.setIconPromotionList(model.mIconPromotions);

            //title+位移
            String title = model.mTitle;
            // Sign selects direction: positive pushes the title down, negative pushes it up.
            int yOffset = model.yOffset;
            // Covers both null and empty titles.
            if(TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);

                //title
                titleView.setText(title);

                //上下偏移
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
                // Fresh params on each call, so an offset from an earlier model never carries
                // over.
                params.gravity = Gravity.CENTER;

                // e.g. yOffset -10 yields a 10 px bottom margin; +10 yields a 10 px top margin.
                int marginValue = Math.abs(yOffset);
                if(yOffset == 0) {
                    params.setMargins(0, 0, 0, 0);
                } else if(yOffset > 0) {
                    params.setMargins(0, marginValue, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, marginValue);
                }
                titleView.setLayoutParams(params);
            }

            // 背景图
            final String imgurl = model.mImg;
            // Without a URL the solid color replaces any image background left from an earlier
            // model.
            if (!TextUtils.isEmpty(imgurl)) {
                ImageRequest request = ImageLoader.with(getContext()).load(imgurl);
                // Anonymous inner listener reaching this view's titleRoot and getResources.
                request.loadListener = new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String s, Object o) {
                        // Results that are not Bitmaps, including null, are ignored.
                        if (!(o instanceof Bitmap)) {
                            return;
                        }

                        Drawable drawable = new BitmapDrawable(getResources(), (Bitmap) o);
                        // setBackground exists from API 16; older devices use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            titleRoot.setBackground(drawable);
                        } else {
                            titleRoot.setBackgroundDrawable(drawable);
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String s, String s2) {

                    }
                };
                // The background changes only if the listener reports success; a failed load
                // leaves the earlier background.
                request.start();
            } else {
                titleRoot.setBackgroundColor(backgroundColor);
            }
        } else {
            // Hides the whole module, gap included.
            setVisibility(View.GONE);
        }
    }
}
