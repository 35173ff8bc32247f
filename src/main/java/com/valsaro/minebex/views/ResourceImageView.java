package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 设置了ResourceImageListener后，忽略setImageResource调用
 */
public class ResourceImageView extends AppCompatImageView {

    private ResourceImageListener imageListener;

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
        }
    }

    public void setImageResourceSetter(ResourceImageListener listener){
        this.imageListener = listener;
    }

    public interface ResourceImageListener {
    }

}
