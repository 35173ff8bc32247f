/*
 * Builds a vertical avatar with a caption under it, sized from XML attributes with 60dp and 6dp
 * defaults. setStatus stores the status that should animate and setGifFileName names the asset.
 * Each later updateStatus call compares its argument with that stored status. A match shows the
 * looping asset GIF with one caption colour, and any other value shows the placeholder image with
 * another colour.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 头像布局，可按状态显示GIF动画
 */
public class ProfileAvatarLayout extends LinearLayout {

    private GifImageView avatarView;
    private TextView labelView;

    private int status;
    private String gifFileName;
    private int placeholderResId;

    public ProfileAvatarLayout(Context context) {
        this(context, null);
    }

    public ProfileAvatarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileAvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // 默认头像大小和文字距离头像的距离。
        float defaultAvatarSize = 60;
        float defaultTextPadding = 6;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The defaults are converted from dp to pixels because getDimensionPixelSize returns
        // pixels, so at density 2 they become 120 and 12.
        defaultAvatarSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultAvatarSize, dm);
        defaultTextPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultTextPadding, dm);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProfileAvatarLayout);
        String text = a.getString(R.styleable.ProfileAvatarLayout_palText);
        placeholderResId = a.getResourceId(R.styleable.ProfileAvatarLayout_palImage, 0);
        int avatarSize = a.getDimensionPixelSize(R.styleable.ProfileAvatarLayout_palAvatarSize, (int) defaultAvatarSize);
        int textPadding = a.getDimensionPixelSize(R.styleable.ProfileAvatarLayout_palAvatarTextPadding, (int) defaultTextPadding);
        // The TypedArray is recycled once every attribute has been read, so no read may follow
        // this call.
        a.recycle();

        // The avatar is a square of avatarSize, and the caption below it wraps its text, centred,
        // with textPadding above.
        LinearLayout.LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
        avatarView = new GifImageView(context);
        addView(avatarView, avatarParams);

        LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtParams.gravity = Gravity.CENTER_HORIZONTAL;
        txtParams.topMargin = textPadding;
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13); // 文字大小，注意使用SP单位
        addView(labelView, txtParams);
        labelView.setText(text);
    }

    /**
     * 设置动画的文件名，比如：head.gif.
     */
    public void setGifFileName(String fileName) {
        gifFileName = fileName;
    }

    /**
     * 设置什么状态下，显示动画
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 状态匹配时显示动画，否则显示默认图片
     */
    public final void updateStatus(int status) {
        // status starts at 0, so before setStatus is called an updateStatus(0) counts as a match.
        if (this.status == status) {
            loadGif(gifFileName);
            labelView.setTextColor(0xFFFF4965);
        } else {
            // A placeholder id of 0 comes from a missing palImage attribute.
            avatarView.setImageResource(placeholderResId);
            labelView.setTextColor(0xFF8F8F8F);
        }
    }

    /**
     * 加载GIF图片
     */
    private void loadGif(String gifFileName) {
        try {
            // The file is opened from the app assets by name, and a missing or undecodable file is
            // caught, leaving the current image in place.
            GifDrawable gifFromAssets = new GifDrawable(getResources().getAssets().open(gifFileName));
            gifFromAssets.setLoopCount(0); // 总是循环
            avatarView.setImageDrawable(gifFromAssets);
        } catch (Exception e) {
            // 如果gif文件解析失败，简单的吧异常捕捉下。
            e.printStackTrace();
        }
    }
}
