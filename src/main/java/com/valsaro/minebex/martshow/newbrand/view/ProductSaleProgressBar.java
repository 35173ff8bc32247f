/*
 * Shows an item's sold share as a progress bar inside a frame. The child layout is inflated when
 * XML inflation finishes. setProgressBarColor picks the clip and oval drawable resources, and then
 * setSaleProgress turns sale and stock into a percentage and picks one of those drawables
 * according to the value.
 */
package com.valsaro.minebex.martshow.newbrand.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.martshow.R;

/**
 * 物品销量进度条
 */
public class ProductSaleProgressBar extends FrameLayout {
    private ProgressBar progressBar;
    private final float textSize;
    private final int textColor;
    /**
     * These stay 0 until setProgressBarColor runs, so it must be called before setSaleProgress.
     */
    private int clipDrawableRes;
    private int ovalDrawableRes;
    /**
     * Kept so setProgressBarColor can read the styled attributes again after construction.
     */
    private AttributeSet attributes;
    private Context context;

    public ProductSaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributes = attrs;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProductSaleProgressBar);
        this.textColor = a.getColor(R.styleable.ProductSaleProgressBar_saleProgressTextColor, Color.WHITE);
        Resources res = getResources();
        float textSizeDefault = res.getDimension(R.dimen.sale_progressbar_text);
        this.textSize = a.getDimension(R.styleable.ProductSaleProgressBar_saleProgressTextSize, textSizeDefault);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // progressBar is null until this runs, so setSaleProgress needs the view to have been
        // inflated from XML first.
        LayoutInflater.from(getContext()).inflate(R.layout.sale_progress_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.sale_percent_pb);
    }

    public final void setSaleProgress(int sale, int stock) {
        int saleProgress;
        if (stock <= 0) {
            saleProgress = 100;
        } else {
            // The percentage is rounded up, so a small sale still shows: 1 of 200 gives 0.5,
            // rounded up to 1. A stock of 0 or less shows as 100.
            saleProgress = (int) Math.ceil(sale * 100f / stock);
            if (saleProgress > 100) {
                saleProgress = 100;
            }
            // Rounding must not show full while stock remains: 199 of 200 gives 99.5, which ceil
            // makes 100, and this step turns it into 99.
            if (saleProgress == 100 && sale < stock) {
                saleProgress = 99;
            }
        }

        Drawable progressDrawable;
        // From 15 upward the oval drawable is used; below 15, the clip drawable.
        if (saleProgress >= 15) {
            progressDrawable = ContextCompat.getDrawable(getContext(), ovalDrawableRes);
        } else {
            progressDrawable = ContextCompat.getDrawable(getContext(), clipDrawableRes);
        }
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setProgress(saleProgress);
    }

    public void setProgressBarColor(int color) {
        TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.ProductSaleProgressBar);
        int overseaColor = context.getResources().getColor(R.color.base_oversea_color);
        // Only an exact match with the overseas color chooses the overseas defaults. In either
        // branch, drawables set in the XML attributes take priority over the defaults.
        if (color == overseaColor) {
            clipDrawableRes = a.getResourceId(R.styleable.ProductSaleProgressBar_saleProgressDrawableClip, R.drawable.over_sea_bg_process_clip);
            ovalDrawableRes = a.getResourceId(R.styleable.ProductSaleProgressBar_saleProgressDrawableOval, R.drawable.over_sea_bg_process_oval);
        } else {
            clipDrawableRes = a.getResourceId(R.styleable.ProductSaleProgressBar_saleProgressDrawableClip, R.drawable.def_sale_progress_bg_clip);
            ovalDrawableRes = a.getResourceId(R.styleable.ProductSaleProgressBar_saleProgressDrawableOval, R.drawable.def_sale_progress_bg_oval);
        }
        a.recycle();
    }
}
