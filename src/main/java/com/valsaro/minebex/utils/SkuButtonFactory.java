package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.model.CtcSKU;

import java.util.List;

/**
 * Makes the buttons of a SKU row. init sets, once for the app, the row's width, the gap between buttons, their
 * padding and text size; create then sizes one set of SKUs alike: each button is as wide as the longest property
 * text needs, but no wider than the row, so the buttons of a row line up.
 */
public class SkuButtonFactory {
    private static int rowWidth;
    private static int margin;
    private static Rect padding;
    private static float textSize;
    private static boolean initialized;

    private final int buttonWidth;

    private SkuButtonFactory(int buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context, int width, int margin, Rect padding, float textSize) {
        SkuButtonFactory.rowWidth = width;
        SkuButtonFactory.margin = margin;
        SkuButtonFactory.padding = padding;
        SkuButtonFactory.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics());
        initialized = true;
    }

    /**
     * The buttons for these SKUs of the given business ("c2c"): the widest property text with the padding sets the
     * width of all of them.
     */
    public static SkuButtonFactory create(List<CtcSKU> skus, String biz) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float widest = 0;
        for (CtcSKU sku : skus) {
            widest = Math.max(widest, paint.measureText(sku.mProps == null ? "" : sku.mProps));
        }
        int width = (int) Math.ceil(widest) + padding.left + padding.right;
        return new SkuButtonFactory(Math.min(width, rowWidth - 2 * margin));
    }

    /** A button showing the SKU's properties, with the SKU as its tag. */
    public SkuButton createButton(Context context, CtcSKU sku, int textColorRes, int backgroundRes) {
        SkuButton button = new SkuButton(context);
        button.setText(sku.mProps);
        button.setTag(sku);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine(true);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setTextColor(ContextCompat.getColorStateList(context, textColorRes));
        button.setBackgroundResource(backgroundRes);
        button.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        button.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** One SKU's button; selected while it is the chosen SKU. */
    public static class SkuButton extends AppCompatTextView {
        public SkuButton(Context context) {
            super(context);
        }
    }
}
