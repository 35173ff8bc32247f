/*
 * Inflates the normal price block into a parent LinearLayout and fills it from product detail
 * data. bindPrice first makes the block visible. It then chooses the price colour and the
 * buying-info text by whether the item's begin time has passed, and sizes and loads an optional
 * VIP badge. Finally it sets the sale, original and VIP prices from the showing SKU stock. When
 * there is no stock, it uses item-level prices instead.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.R2;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailPriceArea;
import com.valsaro.minebex.pdtdetail.model.PriceVipIcon;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;

public class PriceNormalHolder extends PriceHolder {

    /**
     * The root of the inflated block; onStateChanged sets its visibility.
     */
    @BindView(R2.id.price_layout_normal)
    View mRoot;
    @BindView(R2.id.price)
    PriceTextView mPrice;
    @BindView(R2.id.origin_price)
    PriceTextView mOriginPrice;
    @BindView(R2.id.buying_info)
    TextView mBuyingInfo;
    @BindView(R2.id.vip_icon)
    ImageView mVipIcon;
    @BindView(R2.id.vip_price)
    PriceTextView mVipPrice;

    /**
     * The layout is inflated with attachToRoot false, so parent only supplies layout params;
     * addView then attaches it. ButterKnife.bind fills the annotated view fields, which are only
     * usable after this constructor returns.
     */
    public PriceNormalHolder(Context context, LinearLayout parent) {
        super(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.pdtdetail_price_normal_933, parent, false);
        parent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public final void bindPrice(ItemDetail item, PdtDetailPriceArea priceArea, int curSoldNum, int predictSoldNum, PriceVipIcon vipIcon, PdtDetailPriceArea.NormalV933Item normalV933Item) {
        onStateChanged(View.VISIBLE);

        // A positive result selects the on-sale branch; zero or negative selects the preview
        // branch with a different price colour.
        long currentTime = TimeUtils.elapsedSince(item.mBeginTime);
        if (currentTime > 0) {
            mPrice.setTextColor(ContextCompat.getColor(context, R.color.pdt_price_area_price_color_2));
            // A sold count of zero or less hides the buying info instead of showing 0.
            if (curSoldNum <= 0) {
                setBuyingInfo("");
            } else {
                StringBuilder soldNumString = new StringBuilder();
                // Example: prefix "sold ", count 120 and postfix " pcs" give "sold 120 pcs".
                // Either affix is skipped when normalV933Item is null or the affix is empty.
                if (normalV933Item != null && !TextUtils.isEmpty(normalV933Item.soldNumPrefix)) {
                    soldNumString.append(normalV933Item.soldNumPrefix);
                }
                soldNumString.append(curSoldNum);
                if (normalV933Item != null && !TextUtils.isEmpty(normalV933Item.soldNumPostfix)) {
                    soldNumString.append(normalV933Item.soldNumPostfix);
                }
                setBuyingInfo(soldNumString.toString());
            }
        } else {
            mPrice.setTextColor(ContextCompat.getColor(context, R.color.pdt_price_area_preview_price_color));
            if (predictSoldNum <= 0) {
                setBuyingInfo("");
            } else {
                StringBuilder followedNumString = new StringBuilder();
                // Unlike the sold branch, nothing is null-checked here: priceArea must be
                // non-null, and StringBuilder appends a null postfix as the text null.
                followedNumString.append(predictSoldNum).append(priceArea.followedNumPostfix);
                setBuyingInfo(followedNumString.toString());
            }
        }

        if (vipIcon != null && !TextUtils.isEmpty(vipIcon.img)) {
            mVipIcon.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = mVipIcon.getLayoutParams();
            // The badge is fixed at 14dp tall and its width keeps the icon's aspect ratio;
            // vipIcon.height must be nonzero. Example: a 60x20 icon at 42px tall gets width
            // 60*42/20 = 126px. Multiplying before dividing keeps integer precision.
            lp.height = AppUtils3.dpToPx(context, 14.0F);
            lp.width = vipIcon.width * lp.height / vipIcon.height;
            mVipIcon.setLayoutParams(lp);
            ImageRequest imageRequest = ImageLoader.with(context).load(vipIcon.img);
            imageRequest.placeholderResId = Integer.MIN_VALUE;
            imageRequest.into(mVipIcon);
        } else {
            mVipIcon.setVisibility(View.GONE);
        }

        SKU.SKUStock stock = item.getShowingPriceSkuStock();
        // Without a showing SKU stock, the item-level price and original price are used, and the
        // VIP price view is left unchanged.
        if (stock == null) {
            mPrice.setPrice(item.mPrice);
            mOriginPrice.setOrigiPrice(item.mPriceOrig);
            return;
        }

        // The main price reads the mIsPintuan field, while the VIP price below calls isPinTuan();
        // the two are evaluated separately.
        mPrice.setPrice(item.mIsPintuan ? stock.pintuanPrice : stock.price);
        mOriginPrice.setOrigiPrice(stock.originPrice);

        if (item.isPinTuan()) {
            mVipPrice.setPrice(stock.vipPintuanPrice);
        } else {
            mVipPrice.setPrice(stock.vipPrice);
        }
    }

    @Override
    public final void onStateChanged(int state) {
        mRoot.setVisibility(state);
    }

    /**
     * A null or empty text hides the view instead of leaving a blank line.
     */
    private void setBuyingInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            mBuyingInfo.setVisibility(View.VISIBLE);
            mBuyingInfo.setText(info);
        } else {
            mBuyingInfo.setVisibility(View.GONE);
        }
    }
}
