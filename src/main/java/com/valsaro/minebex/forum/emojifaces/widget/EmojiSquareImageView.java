/*
 * An image view for emoji that forces its width to equal the height it is offered, so a
 * fixed-height row of emoji keeps every cell square.
 */
package com.valsaro.minebex.forum.emojifaces.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 用于emoji表情的imageview，会维持一个正方形
 */
public class EmojiSquareImageView extends AppCompatImageView {
    public EmojiSquareImageView(Context context) {
        super(context);
    }

    public EmojiSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the height mode, its size becomes an EXACTLY width, so 48px of height gives a
        // 48px width spec; the height spec is passed on unchanged.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        //宽度等于高度
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
