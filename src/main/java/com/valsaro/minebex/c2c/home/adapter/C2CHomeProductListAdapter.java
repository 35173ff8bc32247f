/*
 * Feeds a RecyclerView whose single Object list mixes product cards and ad banners.
 * getItemViewType2 sorts each entry by its class, and createItemViewHolder inflates the matching
 * layout. bindItemViewHolder fills the views and attaches the numbered click listener classes,
 * which read this adapter's activity, tabName, pageType and shared favorRequest. setCountText and
 * setFavorIcon are static so the favourite listener can redraw a row after a request completes.
 * insertAd places one ad into the list, replacing the one it inserted before.
 */
package com.valsaro.minebex.c2c.home.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.home.bean.C2CHomeProductModel;
import com.valsaro.minebex.c2c.home.request.C2CCollectionPair;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public class C2CHomeProductListAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * pageType 1 makes the click listeners prefix their event names, and tabName is copied into
     * each click event. Both are public and read at click time, so changing them affects later
     * events.
     */
    public int pageType;
    public String tabName;

    /**
     * Built once and shared by every row's content text. The bounds are set in the constructor
     * because ImageSpan draws the drawable at its bounds.
     */
    private Drawable quoteIcon;
    Activity activity;
    /**
     * The ad last placed by insertAd, kept so the next call can remove it first.
     */
    private Ads topAd;

    public C2CHomeProductListAdapter(Activity activity, List<Object> list) {
        super(activity, list);
        this.activity = activity;

        // 12dp converted to pixels for the current screen, used as both width and height.
        int iconSize = DisplayUtils.dp2px(12.0F);
        quoteIcon = activity.getResources().getDrawable(R.drawable.c2c_ic_funflat_quote);
        quoteIcon.setBounds(0, 0, iconSize, iconSize);
    }

    @Override
    public final int getItemViewType2(int position) {
        // Types are 1 for a product model, 2 for an ad and -1 for anything else;
        // createItemViewHolder uses the same numbers.
        Object object = getItem(position);
        if (object instanceof C2CHomeProductModel) {
            return 1;
        } else if (object instanceof Ads) {
            return 2;
        }
        return -1;
    }

    @Override
    public final int getItemCount2() {
        // Counts every entry, ads included, so positions here index directly into mData.
        return mData.size();
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType2(position);

        if (type == 1) {

            final ProductViewHolder2 productHolder = (ProductViewHolder2) holder;
            final C2CHomeProductModel model = (C2CHomeProductModel) getItem(position);

            ImageRequest productImageRequest = ImageLoader.with(mContext).load(model.mImage);
            productImageRequest.imageType = 3;
            productImageRequest.applyDefaultOptions().into(productHolder.productImage);
            productHolder.priceView.setPrice(model.mPintuanPrice);
            if (!TextUtils.isEmpty(model.mImageTag)) {
                productHolder.tagIconView.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(model.mImageTag).into(productHolder.tagIconView);
            } else {
                productHolder.tagIconView.setVisibility(View.GONE);
            }

            if (model.mUserInfo != null) {
                ImageRequest avatarRequest = ImageLoader.with(mContext).load(model.mUserInfo.avatar);
                avatarRequest.imageType = 0;
                avatarRequest.asAvatar();
                avatarRequest.into(productHolder.avatarView);
                productHolder.shopNameView.setText(model.mUserInfo.nick);

                if (!TextUtils.isEmpty(model.mUserInfo.verificationText)) {
                    productHolder.userTagView.setVisibility(View.VISIBLE);
                    productHolder.userTagView.setText(model.mUserInfo.verificationText);
                } else {
                    productHolder.userTagView.setVisibility(View.GONE);
                }
            }
            // Avatar and shop name get a listener only when user info exists; setting null
            // otherwise drops a listener left from the row's earlier binding.
            productHolder.avatarView.setOnClickListener(model.mUserInfo != null
                    ? new C2CHomeProductListAdapter$1(this, model, position) : null);
            productHolder.shopNameView.setOnClickListener(model.mUserInfo != null
                    ? new C2CHomeProductListAdapter$2(this, model, position) : null);
            // The whole card opens the product itself; taps on the avatar or shop name are taken
            // by their own listeners.
            productHolder.itemView.setOnClickListener(new C2CHomeProductListAdapter$3(this, model, position));

            if (!TextUtils.isEmpty(model.mContent)) {
                // The leading "[pin]" placeholder is drawn as the quote icon
                SpannableStringBuilder ss = new SpannableStringBuilder(model.mContent)
                        .insert(0, "[pin]");
                ImageSpan imageSpan = new ImageSpan(quoteIcon, ImageSpan.ALIGN_BOTTOM);
                // The span covers indices 0 to 5, exactly the five characters of "[pin]". For
                // example, content "Nice" becomes "[pin]Nice", and the icon replaces the first
                // five characters.
                ss.setSpan(imageSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                productHolder.contentView.setText(ss);
            } else {
                // Cleared explicitly so a recycled row does not keep the previous item's text.
                productHolder.contentView.setText("");
            }

            setCountText(productHolder.collectCountView, model.mFavorNum);
            setFavorIcon(productHolder.collectIconView, model.mIsFavor);

            // Rebuilt on every bind so the listener holds this row's model, position and holder.
            productHolder.collectContainer.setOnClickListener(
                    new C2CHomeProductListAdapter$4(this, model, position, productHolder));

        } else if (type == 2) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            final Ads ads = (Ads) getItem(position);

            if (ads != null) {
                ImageLoader.with(mContext).load(ads.img).applyDefaultOptions().into(adHolder.adImage);
                adHolder.adImage.setOnClickListener(new C2CHomeProductListAdapter$5(this, ads));
            }
        }
    }

    /**
     * Shows blank for 0 or less and the plain number up to 9999. From 10000 up, the value goes to
     * AppUtils3.formatDecimal with divisor 10000 and 1 decimal, followed by 万. Counts above 100000
     * are capped first, so 250000 is formatted as 100000.
     */
    static void setCountText(TextView countView, int count) {
        if (count <= 0) {
            countView.setText("");
        } else if (count <= 9999) {
            countView.setText(String.valueOf(count));
        } else {
            count = count > 100000 ? 100000 : count;
            countView.setText(AppUtils3.formatDecimal(count, 10000, 1) + "万");
        }
    }

    static void setFavorIcon(ImageView iconView, boolean isFavor) {
        if (isFavor) {
            iconView.setImageResource(R.drawable.c2c_ic_nav_collect_sel);
        } else {
            iconView.setImageResource(R.drawable.c2c_ic_nav_collect_nor);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            viewHolder = new ProductViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_layout_home_product_item, parent, false));
        } else if (viewType == 2) {
            viewHolder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_layout_home_product_ads_item, parent, false));
        }

        return viewHolder;
    }

    /**
     * Holds the product card views that binding writes to and that the favourite callbacks update
     * later.
     */
    final class ProductViewHolder2 extends RecyclerView.ViewHolder {

        TextView shopNameView;
        TextView userTagView;
        TextView contentView;
        PriceTextView priceView;
        ImageView productImage;
        ImageView tagIconView;
        ImageView avatarView;
        ImageView collectIconView;
        TextView collectCountView;
        View collectContainer;

        public ProductViewHolder2(View itemView) {
            super(itemView);
            shopNameView = itemView.findViewById(R.id.tv_shop_name);
            userTagView = itemView.findViewById(R.id.tv_user_tag);
            contentView = itemView.findViewById(R.id.tv_content);
            priceView = itemView.findViewById(R.id.tv_price);
            productImage = itemView.findViewById(R.id.iv_product);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            tagIconView = itemView.findViewById(R.id.iv_tag_icon);
            collectCountView = itemView.findViewById(R.id.tv_collect_count);
            collectIconView = itemView.findViewById(R.id.iv_collect);
            collectContainer = itemView.findViewById(R.id.container_collect);
        }
    }

    final class AdViewHolder extends RecyclerView.ViewHolder {

        ImageView adImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.iv_ad);
        }
    }

    /**
     * One request pair for the whole adapter, shared by every product's favourite listener. Its
     * add and delete slots hold the most recent request of each kind across all rows.
     */
    final C2CCollectionPair favorRequest = new C2CCollectionPair();

    public final void insertAd(Ads ad) {
        // Does nothing for a null ad or a null or empty list.
        if (ad != null && mData != null && !mData.isEmpty()) {
            if (this.topAd != null) {
                // The earlier ad is removed by equality before the range check, so the check below
                // uses the size without it.
                mData.remove(this.topAd);
            }
            // position may equal the size to append: with 10 entries, 10 adds at the end, and 11
            // returns without inserting.
            if (ad.position < 0 || ad.position > mData.size()) {
                return;
            }
            this.topAd = ad;
            mData.add(ad.position, this.topAd);
            // A full refresh is used because both a removal and an insertion may have happened.
            notifyDataSetChanged();
        }
    }
}
