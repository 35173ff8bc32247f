/*
 * Shows a VIP price row made of an optional icon scaled to 14 dp tall, a PriceTextView, and a
 * divider with cost-down text. The constructor reads two XML attributes: whether cost-down may
 * show (default true) and the price text size (default 19 dp in pixels). It then inflates the row
 * layout into this horizontal LinearLayout and looks up the child views. bindInfo, called
 * afterwards, hides the whole view for null data and otherwise shows or hides each part and fills
 * it.
 */
package com.valsaro.minebex.module.vip.priceinfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;

public class VipPriceInfoView extends LinearLayout {
    /**
     * Kept for dp conversions and image loading in bindInfo.
     */
    private Context context;

    private boolean showCostDown;
    /**
     * Stored in pixels; bindInfo converts it back to dp for the price view.
     */
    private float priceSize;

    private ImageView iconView;
    private PriceTextView priceView;
    private View dividerView;
    private TextView costDownView;

    public VipPriceInfoView(Context context) {
        this(context, null);
    }

    public VipPriceInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPriceInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VipPriceInfoView);
        showCostDown = ta.getBoolean(R.styleable.VipPriceInfoView_vipPriceInfoShowCostDown, true);
        priceSize = ta.getDimensionPixelSize(R.styleable.VipPriceInfoView_vipPriceInfoPriceSize, DisplayUtils.dpToPx(19.0F));
        // Both attributes are read before recycle, which returns the TypedArray and makes later
        // reads from it invalid.
        ta.recycle();

        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates with this view as parent, so the children are attached here and the
        // findViewById calls below can find them.
        inflate(context, R.layout.bbsdk_vip_price_info_view, this);

        iconView = (ImageView) findViewById(R.id.vip_price_info_icon);
        priceView = (PriceTextView) findViewById(R.id.vip_price_info_price);
        dividerView = findViewById(R.id.vip_price_info_divider);
        costDownView = (TextView) findViewById(R.id.vip_price_info_cost_down);
    }

    public final void bindInfo(VipPriceInfo info) {
        // Null data hides the entire row instead of leaving the previous content visible.
        if (info == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // 会员价 &logo
        if (info.icon == null || TextUtils.isEmpty(info.icon.img)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            int height = DisplayUtils.dpToPx(context, 14.0F);
            // Height is fixed at 14 dp and width keeps the source aspect ratio: at 2x density,
            // height 28 px and a 60x20 icon give 60*28/20 = 84 px. Multiplying before dividing
            // keeps integer precision.
            int width = info.icon.width * height / info.icon.height;
            // Updates the inflated layout params and sets them again so the new size takes effect.
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            iconView.setLayoutParams(layoutParams);

            ImageRequest request = ImageLoader.with(context)
                    .load(info.icon.img);
            request.placeholderResId = Integer.MIN_VALUE;
            request.into(iconView);
        }

        // Converts the stored pixel size back to dp, so the default 19 dp comes back as about 19.
        int textDpSize = DisplayUtils.pxToDp(context, priceSize);
        priceView.setPriceTextSize(textDpSize);
        priceView.setPrice(info.price);

        // Divider and cost-down text show together, only when the attribute allows it and the text
        // is non-empty.
        if (!showCostDown || TextUtils.isEmpty(info.costDown)) {
            dividerView.setVisibility(View.GONE);
            costDownView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            costDownView.setVisibility(View.VISIBLE);
            costDownView.setText(info.costDown);
        }
    }

}
