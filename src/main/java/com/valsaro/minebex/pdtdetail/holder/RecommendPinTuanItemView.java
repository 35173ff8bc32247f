/*
 * Vertical layout for one group-buy recommendation entry that inflates its own content and binds
 * the image, title, price, group-buy label and sale tip fields. All three constructors chain into
 * the last one, so inflation and binding happen the same way whether the view is created in code
 * or from XML.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.PriceTextView;

public class RecommendPinTuanItemView extends LinearLayout {

    @BindView(R.id.iv_product)
    public ImageView mIvProduct;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_price)
    public PriceTextView mTvPrice;
    @BindView(R.id.pintuan_label)
    public TextView mPintuanLabel;
    @BindView(R.id.sale_tip)
    public TextView mSaleTip;

    public RecommendPinTuanItemView(Context context) {
        // Both shorter constructors delegate down, so the full setup runs exactly once.
        this(context, null);
    }

    public RecommendPinTuanItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPinTuanItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation is set before inflation, so the inflated children stack vertically.
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's children become children of this view, which lets
        // bind(this) find them.
        LayoutInflater.from(getContext()).inflate(R.layout.pdt_pintuan_recommend_item_layout, this, true);
        // Binding uses this view as the source, so every id must be in the layout inflated above.
        ButterKnife.bind(this);
    }
}
