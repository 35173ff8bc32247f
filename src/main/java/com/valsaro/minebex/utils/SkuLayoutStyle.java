/*
 * Chooses how wide SKU option buttons are laid out and builds the views for them. sStyles holds
 * candidate styles in priority order, and findStyle returns the first one whose fits accepts every
 * item, falling back to the last. Each concrete style derives mMaxWidth from the layout width, the
 * gap held in mCount and a 4dp spacing. fits compares the text's measured width plus horizontal
 * padding against that width. createView wraps the item in an inner SkuItemView, a container
 * holding one single-line Button; text, color, background and padding are forwarded to the button,
 * and the container always measures to the style's mMaxWidth.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.model.SKU;

import java.util.List;

public abstract class SkuLayoutStyle {
    /**
     * All existing styles.
     */
    public static List<SkuLayoutStyle> sStyles;

    /**
     * Set to 4dp in the constructor and subtracted from mMaxWidth by every concrete style below.
     */
    protected int mSpacingPx;

    /**
     * Layout width.
     */
    private int mWidth;

    /**
     * Horizontal gap between items in a row.
     */
    private int mCount;

    /**
     * Padding around the item view.
     */
    protected Rect mPadding;

    /**
     * Size of text in item view.
     */
    private float mTextSize;

    /**
     * Find a style to display all of the specified items.
     *
     * @param skus The items to display.
     * @return The style.
     */
    public static SkuLayoutStyle findStyle(List<SKU.Value> skus) {
        // sStyles must be filled before any lookup; if it is null, this throws with a message
        // naming prepare.
        if (null == sStyles) {
            throw new RuntimeException("please call prepare(Context context) first!");
        }
        // Order in sStyles sets priority: the first style that fits every item wins, even if a
        // later one also fits.
        for (SkuLayoutStyle style : sStyles) {
            boolean verdict = true;
            // An empty skus list leaves verdict true, so the first style is returned.
            for (SKU.Value sku : skus) {
                if (!style.fits(sku)) {
                    verdict = false;
                    break;
                }
            }
            if (verdict) {
                return style;
            }
        }
        // No style fit all items, so the last one is used; an empty sStyles makes get(-1) throw
        // IndexOutOfBoundsException.
        return sStyles.get(sStyles.size() - 1);
    }

    /**
     * Create a style with specified parameters.
     *
     * @param width   Layout width.
     * @param count   Horizontal gap between items in a row.
     * @param padding Padding around the item view.
     * @param size    Size of text in item view.
     */
    protected SkuLayoutStyle(int width, int count, Rect padding, float size) {
        // Only the inputs are stored here; each subclass derives mMaxWidth from them after this
        // constructor has set mSpacingPx.
        mWidth = width;
        mCount = count;
        mPadding = padding;
        mTextSize = size;

        // Computed from the application context, so AppGlobals must hold the application before
        // any style is built.
        mSpacingPx = AppUtils.dpToPx(AppGlobals.getApplication(), 4);
    }

    /**
     * Test if the style suits the text specified. Generally, only text width affects the verdict.
     *
     * @param sku The item value.
     * @return Returns {@code true} if the style suits the text specified, and {@code false} if not.
     */
    protected abstract boolean fits(Object sku);

    /**
     * Create text paint which has the style's specifications.
     *
     * @return The text paint.
     */
    protected final Paint createTextPaint() {
        // A new Paint is built on every call, so each fits check measures with its own instance.
        Paint p = new Paint();
        // mTextSize is taken as dp and converted to pixels, matching the DIP unit bindView sets on
        // the button, so measured and drawn text agree.
        p.setTextSize(AppUtils.dpToPx(AppGlobals.getApplication(), mTextSize));
        return p;
    }

    /**
     * Create item view from the style.
     *
     * @param context         Context.
     * @param sku             The SKU to display.
     * @param colorRes        Text color resource.
     * @param backgroundResId background drawable.
     * @return The item view.
     */
    public abstract SkuItemView createView(Context context, Object sku, int colorRes, int backgroundResId);

    /**
     * Bind view to the item value.
     *
     * @param view    The view to bind.
     * @param obj     The value to bind.
     * @param colorId Text color resource.
     */
    protected final void bindView(SkuItemView view, Object obj, int colorId, int backgroundResId) {
        view.applyTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        view.setGravity(Gravity.CENTER);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Objects of any other type leave the text unset but are still stored as the tag.
        if (obj instanceof SKU.Value) {
            SKU.Value ob = (SKU.Value) obj;
            view.setText(ob.mValueName);
        } else if (obj instanceof CtcSKU) {//ctc
            CtcSKU ctcSKU = (CtcSKU) obj;
            view.setText(ctcSKU.mProps);
        }
        // The bound object is kept as the view's tag, retrievable later with getTag.
        view.setTag(obj);
        // colorId names a color state list resource, so the text color follows the button's state,
        // such as enabled or disabled.
        view.setTextColor(view.getResources().getColorStateList(colorId));
        view.setBackgroundResource(backgroundResId);
        // All-zero padding is ignored by SkuItemView.setPadding, leaving the Button's default
        // padding in place.
        view.setPadding(mPadding.left, mPadding.top, mPadding.right, mPadding.bottom);
    }

    /**
     * This style has one item per row.
     *
     */
    public static final class FullWidthStyle extends SkuLayoutStyle {
        int mMaxWidth;

        public FullWidthStyle(int width, int count, Rect padding, float size) {
            super(width, count, padding, size);
            // With a 1000px layout and 12px spacing (4dp at density 3), mMaxWidth is 988px.
            mMaxWidth = width - this.mSpacingPx;
        }

        @Override
        protected final boolean fits(Object sku) {
            String str = "";
            if (sku instanceof SKU.Value) {
                SKU.Value ob = (SKU.Value) sku;
                // mValueName for SKU values and mProps for CtcSKU are the same fields bindView
                // displays, so the measured text is the text shown; items of other types measure
                // as the empty string.
                str = ob.mValueName;
            } else if (sku instanceof CtcSKU) {
                CtcSKU ctcSKU = (CtcSKU) sku;
                str = ctcSKU.mProps;
            }
            // Only horizontal padding counts: text measuring 900px with 40px padding on each side
            // needs 980px, which fits within 988px.
            return createTextPaint().measureText(str) + mPadding.left + mPadding.right <= mMaxWidth;
        }

        @Override
        public final SkuItemView createView(Context context, Object sku, int colorId, int backgroundResId) {
            // The inner view is created through this style instance, which gives it access to
            // mMaxWidth.
            View v = new FullWidthItemView(context);
            bindView((SkuItemView) v, sku, colorId, backgroundResId);
            return (SkuItemView) v;
        }

        final class FullWidthItemView extends SkuItemView {
            private FullWidthStyle mOwner;

            public FullWidthItemView(Context context) {
                super(context);
                // Keeps the enclosing style so onMeasure can read its mMaxWidth.
                mOwner = FullWidthStyle.this;
            }

            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // AT_MOST lets the button be narrower than mMaxWidth, and an UNSPECIFIED height
                // lets it take its natural height.
                mButton.measure(View.MeasureSpec.makeMeasureSpec(mOwner.mMaxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The parent's measure specs are ignored: the container is always mMaxWidth wide
                // and as tall as the button.
                setMeasuredDimension(mOwner.mMaxWidth, mButton.getMeasuredHeight());
            }
        }

    }
    /**
     * Items of this style take three quarters of the layout width.
     *
     */
    public static final class ThreeQuartersStyle extends SkuLayoutStyle {
        int mMaxWidth;

        public ThreeQuartersStyle(int width, int count, Rect padding, float size) {
            super(width, count, padding, size);
            // Multiplication happens first, so only the final division truncates: 1000 * 3 / 4 =
            // 750, minus 12px spacing gives 738.
            mMaxWidth = (width * 3 / 4) - this.mSpacingPx;
        }

        @Override
        protected final boolean fits(Object sku) {
            String str = "";
            if (sku instanceof SKU.Value) {
                SKU.Value ob = (SKU.Value) sku;
                str = ob.mValueName;
            } else if (sku instanceof CtcSKU) {
                CtcSKU ctcSKU = (CtcSKU) sku;
                str = ctcSKU.mProps;
            }
            // Example: 700px of text plus 2 x 20px padding is 740px, which exceeds 738, so
            // findStyle moves on to the next style.
            return createTextPaint().measureText(str) + mPadding.left + mPadding.right <= mMaxWidth;
        }

        @Override
        public final SkuItemView createView(Context context, Object sku, int colorId, int backgroundResId) {
            View v = new ThreeQuartersItemView(context);
            bindView((SkuItemView) v, sku, colorId, backgroundResId);
            return (SkuItemView) v;
        }

        final class ThreeQuartersItemView extends SkuItemView {
            private ThreeQuartersStyle mOwner;

            public ThreeQuartersItemView(Context context) {
                super(context);
                mOwner = ThreeQuartersStyle.this;
            }

            /**
             * Measures the same way as FullWidthItemView, but against this style's three-quarters
             * width.
             */
            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(View.MeasureSpec.makeMeasureSpec(mOwner.mMaxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(mOwner.mMaxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    /**
     * Items of this style take four fifths of the layout width.
     *
     */
    public static final class FourFifthsStyle extends SkuLayoutStyle {
        int mMaxWidth;

        public FourFifthsStyle(int width, int count, Rect padding, float size) {
            super(width, count, padding, size);
            // For a 1000px layout, 1000 * 4 / 5 = 800, minus 12px spacing gives 788.
            mMaxWidth = (width * 4 / 5) - this.mSpacingPx;
        }

        @Override
        protected final boolean fits(Object sku) {
            String str = "";
            if (sku instanceof SKU.Value) {
                SKU.Value ob = (SKU.Value) sku;
                str = ob.mValueName;
            } else if (sku instanceof CtcSKU) {
                CtcSKU ctcSKU = (CtcSKU) sku;
                str = ctcSKU.mProps;
            }
            // Text of 760px with 2 x 10px padding needs 780px, which is within 788.
            return createTextPaint().measureText(str) + mPadding.left + mPadding.right <= mMaxWidth;
        }

        @Override
        public final SkuItemView createView(Context context, Object sku, int colorId, int backgroundResId) {
            View v = new FourFifthsItemView(context);
            bindView((SkuItemView) v, sku, colorId, backgroundResId);
            return (SkuItemView) v;
        }

        final class FourFifthsItemView extends SkuItemView {
            private FourFifthsStyle mOwner;

            public FourFifthsItemView(Context context) {
                super(context);
                mOwner = FourFifthsStyle.this;
            }

            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(View.MeasureSpec.makeMeasureSpec(mOwner.mMaxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(mOwner.mMaxWidth, mButton.getMeasuredHeight());
            }
        }
    }
    /**
     * Items of this style take two thirds of the layout width.
     *
     */
    public static final class TwoThirdsStyle extends SkuLayoutStyle {
        int mMaxWidth;

        public TwoThirdsStyle(int width, int count, Rect padding, float size) {
            super(width, count, padding, size);
            // Integer division truncates: 1000 * 2 / 3 = 666, minus 12px spacing gives 654.
            mMaxWidth = (width * 2 / 3) - this.mSpacingPx;
        }

        @Override
        protected final boolean fits(Object sku) {
            String str = "";
            if (sku instanceof SKU.Value) {
                SKU.Value ob = (SKU.Value) sku;
                str = ob.mValueName;
            } else if (sku instanceof CtcSKU) {
                CtcSKU ctcSKU = (CtcSKU) sku;
                str = ctcSKU.mProps;
            }
            // A text width of 640px plus 2 x 10px padding is 660px, which is over 654, so this
            // style rejects it.
            return createTextPaint().measureText(str) + mPadding.left + mPadding.right <= mMaxWidth;
        }

        @Override
        public final SkuItemView createView(Context context, Object sku, int colorId, int backgroundResId) {
            View v = new TwoThirdsItemView(context);
            bindView((SkuItemView) v, sku, colorId, backgroundResId);
            return (SkuItemView) v;
        }

        final class TwoThirdsItemView extends SkuItemView {
            private TwoThirdsStyle mOwner;

            public TwoThirdsItemView(Context context) {
                super(context);
                mOwner = TwoThirdsStyle.this;
            }

            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(View.MeasureSpec.makeMeasureSpec(mOwner.mMaxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(mOwner.mMaxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    /**
     * This style has two items per row.
     *
     */
    public static final class HalfSpacingStyle extends SkuLayoutStyle {
        int mMaxWidth;

        public HalfSpacingStyle(int width, int count, Rect padding, float size) {
            super(width, count, padding, size);
            // One gap separates two items: with width 1000 and gap 20, (1000 - 20) / 2 = 490,
            // minus 12 gives 478.
            mMaxWidth = (width - count) / 2 - this.mSpacingPx;
        }

        @Override
        protected final boolean fits(Object sku) {
            String str = "";
            if (sku instanceof SKU.Value) {
                SKU.Value ob = (SKU.Value) sku;
                str = ob.mValueName;
            } else if (sku instanceof CtcSKU) {
                CtcSKU ctcSKU = (CtcSKU) sku;
                str = ctcSKU.mProps;
            }
            // A 450px text with 2 x 10px padding needs 470px and fits within 478.
            return createTextPaint().measureText(str) + mPadding.left + mPadding.right <= mMaxWidth;
        }

        @Override
        public final SkuItemView createView(Context context, Object sku, int colorId, int backgroundResId) {
            View v = new HalfSpacingItemView(context);
            bindView((SkuItemView) v, sku, colorId, backgroundResId);
            return (SkuItemView) v;
        }

        final class HalfSpacingItemView extends SkuItemView {
            private HalfSpacingStyle mOwner;

            public HalfSpacingItemView(Context context) {
                super(context);
                mOwner = HalfSpacingStyle.this;
            }

            /**
             * Sizes the button to half the row minus the gap, so two of these views plus one gap
             * span the layout width.
             */
            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(View.MeasureSpec.makeMeasureSpec(mOwner.mMaxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(mOwner.mMaxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    /**
     * This style has three items per row.
     *
     */
    public static final class ThirdSpacingStyle extends SkuLayoutStyle {
        int mMaxWidth;

        public ThirdSpacingStyle(int width, int count, Rect padding, float size) {
            super(width, count, padding, size);
            // count << 1 doubles the gap for the two gaps between three items: (1000 - 40) / 3 =
            // 320, minus 12 gives 308.
            mMaxWidth = (width - (count << 1)) / 3 - this.mSpacingPx;
        }

        @Override
        protected final boolean fits(Object sku) {
            String str = "";
            if (sku instanceof SKU.Value) {
                SKU.Value ob = (SKU.Value) sku;
                str = ob.mValueName;
            } else if (sku instanceof CtcSKU) {
                CtcSKU ctcSKU = (CtcSKU) sku;
                str = ctcSKU.mProps;
            }
            // Against 308px, a 290px text with 2 x 10px padding needs 310px and does not fit.
            return createTextPaint().measureText(str) + mPadding.left + mPadding.right <= mMaxWidth;
        }

        @Override
        public final SkuItemView createView(Context context, Object sku, int colorId, int backgroundResId) {
            View v = new ThirdSpacingItemView(context);
            bindView((SkuItemView) v, sku, colorId, backgroundResId);
            return (SkuItemView) v;
        }

        final class ThirdSpacingItemView extends SkuItemView {
            private ThirdSpacingStyle mOwner;

            public ThirdSpacingItemView(Context context) {
                super(context);
                mOwner = ThirdSpacingStyle.this;
            }

            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(View.MeasureSpec.makeMeasureSpec(mOwner.mMaxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(mOwner.mMaxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    /**
     * This style has four items per row.
     *
     */
    public static final class QuarterSpacingStyle extends SkuLayoutStyle {
        int mMaxWidth;

        public QuarterSpacingStyle(int width, int count, Rect padding, float size) {
            super(width, count, padding, size);
            // Three gaps separate four items: (1000 - 60) / 4 = 235, minus 12 gives 223.
            mMaxWidth = (width - 3 * count) / 4 - this.mSpacingPx;
        }

        @Override
        protected final boolean fits(Object sku) {
            String str = "";
            if (sku instanceof SKU.Value) {
                SKU.Value ob = (SKU.Value) sku;
                str = ob.mValueName;
            } else if (sku instanceof CtcSKU) {
                CtcSKU ctcSKU = (CtcSKU) sku;
                str = ctcSKU.mProps;
            }
            // Within 223px, up to 203px of text fits when padding is 10px per side.
            return createTextPaint().measureText(str) + mPadding.left + mPadding.right <= mMaxWidth;
        }

        @Override
        public final SkuItemView createView(Context context, Object sku, int colorId, int backgroundResId) {
            View v = new QuarterSpacingItemView(context);
            bindView((SkuItemView) v, sku, colorId, backgroundResId);
            return (SkuItemView) v;
        }

        final class QuarterSpacingItemView extends SkuItemView {
            private QuarterSpacingStyle mOwner;

            public QuarterSpacingItemView(Context context) {
                super(context);
                mOwner = QuarterSpacingStyle.this;
            }

            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mButton.measure(View.MeasureSpec.makeMeasureSpec(mOwner.mMaxWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                setMeasuredDimension(mOwner.mMaxWidth, mButton.getMeasuredHeight());
            }
        }
    }

    /**
     * This is the basic view of style items.
     *
     */
    public abstract class SkuItemView extends ViewGroup {
        /**
         * The only child; the text and state setters below forward to it.
         */
        protected Button mButton;
        private SkuLayoutStyle mOwner;

        public SkuItemView(Context context) {
            super(context);
            mOwner = SkuLayoutStyle.this;

            mButton = new Button(getContext());
            // The button does not consume taps itself, which leaves click handling to this
            // container.
            mButton.setClickable(false);
            // Single-line text, together with the END ellipsize set in bindView, truncates long
            // names instead of wrapping them.
            mButton.setSingleLine();
            // A zero minimum height lets the height come from text and padding alone, which is the
            // height onMeasure adopts.
            mButton.setMinimumHeight(0);

            mButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            addView(mButton);
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Enabled state lives on the button only; isEnabled reads it back from there, so the
            // pair stays consistent.
            mButton.setEnabled(enabled);
        }

        public final void setText(CharSequence text) {
            mButton.setText(text);
        }

        public void setTextColor(int color) {
            mButton.setTextColor(color);
        }

        public void setTextColor(ColorStateList colors) {
            mButton.setTextColor(colors);
        }

        @Override
        public void setBackgroundDrawable(Drawable drawable) {
            // View.setBackgroundResource reaches this method through setBackground, so the
            // background set in bindView lands on the button instead of the container.
            mButton.setBackgroundDrawable(drawable);
        }

        public void setTextSize(float size) {
            // Defaults to sp units, whereas bindView applies mTextSize in dip through
            // applyTextSize.
            applyTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        public final void applyTextSize(int unit, float size) {
            mButton.setTextSize(unit, size);
        }

        @Override
        public boolean isEnabled() {
            return mButton.isEnabled();
        }

        public void setGravity(int gravity) {
            mButton.setGravity(gravity);
        }

        @Override
        public void setPadding(int left, int top, int right, int bottom) {
            // The check is on the sum, so all-zero padding, or any values summing to zero, leaves
            // the button's padding unchanged.
            if (0 == (left + top + right + bottom)) {
                return;
            }
            mButton.setPadding(left, top, right, bottom);
        }

        /**
         * When the text is too long to fill the button, how should ellipsize be.
         *
         * @param where Specify where to ellipsize text.
         */
        public void setEllipsize(TextUtils.TruncateAt where) {
            mButton.setEllipsize(where);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The button fills the container's full bounds, whose width onMeasure fixed at
            // mMaxWidth.
            mButton.layout(0, 0, getWidth(), getHeight());
        }

    }

}
