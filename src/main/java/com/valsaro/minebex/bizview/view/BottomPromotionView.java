/*
 * Promotion banner that inflates a layout with a left container, title, description, price and
 * promotion container, then scales them all from its width, treating 800 px as the reference
 * width. Height is always forced to 152/800 of the width. When widthRatio and the width are both
 * nonzero, every measure pass recomputes the left container width, the margins and the text sizes,
 * and pushes price into the price view if it is nonzero. The promotion container's background can
 * be replaced by the BottomPromotionView$1 image listener.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;

public class BottomPromotionView extends FrameLayout {

    public TextView titleView;
    public TextView descView;
    private PriceTextView priceView;
    private FrameLayout leftContainer;
    /**
     * Fraction of the measured width given to the left container; leaving it 0 skips all
     * proportional sizing in onMeasure.
     */
    public float widthRatio; //左侧容器的宽度比
    private int measuredWidth;
    /**
     * Only applied during measurement, and only when nonzero; assigning it does not itself trigger
     * a layout pass.
     */
    public int price;
    /**
     * Package-private so BottomPromotionView$1 can set its background.
     */
    View promotionContainer;

    public BottomPromotionView(@NonNull Context context) {
        this(context, null);
    }

    public BottomPromotionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPromotionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(getContext(), R.layout.biz_bottom_promotion_view, this);

        leftContainer = root.findViewById(R.id.ll_left_container);
        titleView = root.findViewById(R.id.tv_bottom_promotion_title);
        descView = root.findViewById(R.id.tv_bottom_promotion_desc);
        priceView = root.findViewById(R.id.tv_bottom_promotion_price);
        promotionContainer = root.findViewById(R.id.ll_promotion_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer math, so a 1080 px width gives 1080*152/800 = 205 px of height.
        int height = 152 * MeasureSpec.getSize(widthMeasureSpec) / 800;
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (widthRatio != 0 && measuredWidth != 0) {
            // The cast requires the left container to sit inside a LinearLayout in the inflated
            // layout, or this throws ClassCastException.
            LinearLayout.LayoutParams leftContainerParams = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
            // For example, a 1080 px width with ratio 0.5 gives a 540 px left container.
            leftContainerParams.width = (int) (measuredWidth * widthRatio);
            leftContainer.setLayoutParams(leftContainerParams);

            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams(); //标题
            // Margins scale the same way: 1080*16/800 = 21 px above the title.
            titleParams.setMargins(0, measuredWidth * 16 / 800, 0, 0);
            FrameLayout.LayoutParams descParams = (FrameLayout.LayoutParams) descView.getLayoutParams(); //副标题
            descParams.setMargins(0, 0, 0, measuredWidth * 6 / 800);
            LinearLayout.LayoutParams priceParams = (LinearLayout.LayoutParams) priceView.getLayoutParams();
            priceParams.setMargins(0, measuredWidth * 14 / 800, 0, 0);

            // Sizes are first computed in px as fractions of the width, then passed through
            // AppUtils3.pxToDp before reaching the price view.
            priceView.setPriceTextSize(AppUtils3.pxToDp(getContext(), measuredWidth * 100 / 800));
            priceView.setTagSize(AppUtils3.pxToDp(getContext(), measuredWidth * 72 / 800));

            if (price != 0) {
                priceView.setPrice(price);
                priceView.requestLayout();
                priceView.invalidate();
            }

            // Title size before conversion is 1080*54/800 = 72 px for a 1080 px width, then
            // applied in sp units.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils3.pxToDp(getContext(), measuredWidth * 54 / 800));
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils3.pxToDp(getContext(), measuredWidth * 48 / 800));
        }
        // Children are measured with the caller's width spec but the exact derived height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
