/*
 * Lets a caller take over resource-based image loading on one view while other image setters keep
 * their normal behaviour.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 设置了ImageResourceSetter后，setImageResource交给它加载
 */
public class ResourceImageView extends AppCompatImageView {

    private ImageResourceSetter imageListener;

    public ResourceImageView(Context context) {
        super(context);
    }

    public ResourceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        if (imageListener == null) {
            super.setImageResource(resId);
        } else {
            // The callback receives this view and the id and must put an image on the view itself,
            // since the superclass is not called.
            imageListener.apply(this, resId);
        }
    }

    /**
     * Passing null restores the default AppCompat loading path.
     */
    public void setImageResourceSetter(ImageResourceSetter listener){
        this.imageListener = listener;
    }

    public interface ImageResourceSetter {
        void apply(ResourceImageView view, int resId);
    }

}
