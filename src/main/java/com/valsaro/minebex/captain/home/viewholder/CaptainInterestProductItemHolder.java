/*
 * Renders an interest-product cell. bind accepts only a CaptainInterestBean whose item is an
 * InterestProduct, then renderItems rebuilds up to three product tiles inside mProductContainer
 * and sets the footer text. Each tile is inflated from its own layout and sized to a third of the
 * width left after screen margins, holder padding and the two gaps between tiles. Each tile is
 * filled with an image, title, price and special price. mProductContainer and mFooterText are
 * filled by ButterKnife.bind in the constructor, so they are usable only once construction has
 * finished. Tapping a tile opens its mTarget through AdsJumper.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainInterestBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public class CaptainInterestProductItemHolder extends BaseBizHolder {

    @BindView(R.id.product_container)
    LinearLayout mProductContainer;
    @BindView(R.id.footer_text)
    TextView mFooterText;

    public CaptainInterestProductItemHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the layout is not added to parent here; the parent only
        // supplies the layout params.
        super(LayoutInflater.from(context).inflate(R.layout.captain_home_cell_interest_product, parent, false));
        // Runs after super so itemView already exists; it assigns the two @BindView fields from
        // that view.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(BizModel2 model, int position) {
        // Other model types, or a bean whose item is not an InterestProduct, return without
        // touching the views, so whatever was bound before stays on screen.
        if (!(model instanceof CaptainInterestBean)) {
            return;
        }

        CaptainInterestBean bean = (CaptainInterestBean) model;
        if (!(bean.getItem() instanceof CaptainInterestBean.InterestProduct)) {
            return;
        }

        CaptainInterestBean.InterestProduct item = (CaptainInterestBean.InterestProduct) bean.getItem();
        renderItems(item.mItems);
        // GONE is passed as the visibility setTextOrHideWithVisibility uses when it does not show
        // the text.
        ViewUtils.setTextOrHideWithVisibility(mFooterText, item.mFooterText, View.GONE);
    }

    private void renderItems(List<CaptainInterestBean.InterestProduct.Item> items) {
        // A null or empty list leaves the container untouched.
        if (items == null || items.isEmpty()) {
            return;
        }

        // Clearing first keeps repeated binds of the same holder from stacking tiles.
        mProductContainer.removeAllViews();
        // Caps the row at three tiles: five items give count 3, two items give 2, and each of
        // those two is still a third of the width.
        int count = items.size() > 3 ? 3 : items.size();
        for (int i = 0; i < count; i++) {
            CaptainInterestBean.InterestProduct.Item item = items.get(i);
            View itemView = LayoutInflater.from(this.itemView.getContext())
                    .inflate(R.layout.captain_home_cell_interest_product_item, mProductContainer, false);
            ImageView productImage = itemView.findViewById(R.id.product_img);
            ImageView priceIcon = itemView.findViewById(R.id.product_price_icon);
            TextView productTitle = itemView.findViewById(R.id.product_title);
            PriceTextView productPrice = itemView.findViewById(R.id.product_price);
            TextView productCms = itemView.findViewById(R.id.product_cms);


            int space = this.itemView.getResources().getDimensionPixelOffset(R.dimen.captain_margin_5); //容器内item之间距离
            int containerMarginLeftAndRight = this.itemView.getResources().getDimensionPixelSize(R.dimen.captain_margin_8) << 1; //容器的左右margin
            int padding = this.itemView.getPaddingLeft() + this.itemView.getPaddingRight();

            //可用宽度 = 屏幕宽度 - 容器左右margin - 容器左右padding - item之间距离
            int maxItemWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication()) - containerMarginLeftAndRight - padding - (space << 1);
            // Worked example: a screen width of 1080 and a captain_margin_8 of 24 (doubled by << 1
            // to 48) give the first two terms. Add holder padding 0 and a captain_margin_5 of 15
            // (doubled to 30 for two gaps). That gives 1080 − 48 − 0 − 30 = 1002, so itemWidth =
            // 334.
            int itemWidth = maxItemWidth / 3;
            // The cast holds because the tile was inflated with mProductContainer, a LinearLayout,
            // as parent. The last tile gets no right margin, so only the two gaps counted in the
            // width formula are used.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            lp.width = itemWidth;
            if (i == (count - 1)) {
                lp.rightMargin = 0;
            } else {
                lp.rightMargin = space;
            }
            itemView.setLayoutParams(lp);

            // The image is made square at the tile width.
            ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            productImage.setLayoutParams(layoutParams);

            ImageLoader.with(this.itemView.getContext())
                    .load(item.mImg)
                    .into(productImage);

            ViewUtils.setTextOrHideWithVisibility(productTitle, item.mTitle, View.GONE);

            // The icon starts GONE on every tile and its image is only loaded when mNormalPrice
            // exists. With a null mNormalPrice neither price view is touched, so both keep their
            // freshly inflated state.
            priceIcon.setVisibility(View.GONE);
            if (item.mNormalPrice != null) {
                ViewUtils.loadImageIntoView(this.itemView.getContext(), priceIcon, item.mNormalPrice.mPriceIcon);
                // A price of zero or less hides productPrice. For a positive price, priceType 0
                // selects the larger bold style (price size 16, tag 14), and any other value
                // selects the smaller normal style (13 and 13).
                if (item.mNormalPrice.mPrice <= 0) {
                    productPrice.setVisibility(View.GONE);
                } else {
                    if (item.mNormalPrice.priceType == 0) {
                        productPrice.setTextColor(Color.parseColor("#FFFF1A1A"));
                        productPrice.setPriceTextSize(16);
                        productPrice.setTagSize(14);
                        productPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        productPrice.setTextColor(Color.parseColor("#FF333333"));
                        productPrice.setPriceTextSize(13);
                        productPrice.setTagSize(13);
                        productPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    productPrice.setVisibility(View.VISIBLE);
                    productPrice.setPrice(item.mNormalPrice.mPrice);
                }

                // The special price takes the opposite emphasis: normal size 12 for priceType 0,
                // bold size 14 otherwise. Its text is mSpecialPricePrefix followed by the value
                // formatted by AppUtils3.formatTrimmedDecimal with 100 as second argument.
                if (item.mNormalPrice.mSpecialPrice <= 0) {
                    productCms.setVisibility(View.GONE);
                } else {
                    if (item.mNormalPrice.priceType == 0) {
                        productCms.setTextColor(Color.parseColor("#FF666666"));
                        productCms.setTextSize(12);
                        productCms.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        productCms.setTextColor(Color.parseColor("#FFFF1A1A"));
                        productCms.setTextSize(14);
                        productCms.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    productCms.setVisibility(View.VISIBLE);
                    String mCmsPrice = AppUtils3.formatTrimmedDecimal(item.mNormalPrice.mSpecialPrice, 100);
                    ViewUtils.setTextOrHideWithVisibility(productCms,
                            item.mNormalPrice.mSpecialPricePrefix + mCmsPrice, View.GONE);
                }
            }

            // item is the loop's own local, so each listener captures the target of its own tile.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsJumper.open(v.getContext(), item.mTarget);
                }
            });

            // Tags the tile through ViewBindHelper with a fixed label string and the item's
            // getNeZha() data.
            ViewBindHelper
                    .setViewTagWithData(itemView, "团长tab_自购返现&分享赚钱商品", item.getNeZha());

            mProductContainer.addView(itemView);
        }
    }
}
