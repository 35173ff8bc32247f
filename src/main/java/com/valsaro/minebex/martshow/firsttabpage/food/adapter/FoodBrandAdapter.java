/*
 * Lays out brand show cards in a RecyclerView, sizing each card's width, image and logo from the
 * screen width given at construction. setData replaces the inherited mData, and binding fills in
 * the logo, main image, title and a promotion label. The label is either the show's own promotion
 * text or, when that is empty, a remaining-time label that getPromotionText builds through
 * formatRemainingTime from the begin and end times. A card click logs an analytics event with the
 * show id and position, then opens the brand page for that id.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.food.model.FoodRecomShow;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Descrip:美食 品牌版适配器
 */
public class FoodBrandAdapter extends HeaderFooterAdapter<FoodRecomShow> {

    private int itemWidth = 0;
    private int imageHeight = 0;
    private int imageWidth = 0;
    private int logoWidth = 0;
    private int logoHeight = 0;
    private LayoutInflater inflater = null;

    public FoodBrandAdapter(Context context, int screenWidth) {
        super(context, new ArrayList<FoodRecomShow>());
        // Sizes scale from a 750-unit design width and multiply before dividing; for a 1080 px
        // screen, itemWidth = 1080*300/750 = 432, imageHeight = 396, and the logo is 164 by 82
        // after integer truncation.
        this.itemWidth = screenWidth * 300/750;
        this.imageWidth = itemWidth;
        this.imageHeight = screenWidth * 275/750;
        this.logoWidth = screenWidth * 114/750;
        this.logoHeight = screenWidth * 57 /750;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all contents with data, which must be non-null; unlike the other food adapters, no
     * cap is applied here.
     */
    public void setData(List<FoodRecomShow> data){
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public int getBasicItemType(int position) {
        // Every position reports type 0, so creation and binding always take the brand-card
        // branch.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            BrandViewHolder holder = new BrandViewHolder(inflater.inflate(R.layout.martshow_layout_food_brand_item, parent, false));
            return holder;
        } else {
            SeeMoreViewHolder holder = new SeeMoreViewHolder(inflater.inflate(R.layout.martshow_item_martshow_product_slide_seemore, parent, false));
            return holder;
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (getBasicItemType(position) == 0) {
            bindBrandView((BrandViewHolder) holder, mData.get(position), position);
        } else if (getBasicItemType(position) == 1) {
        }
    }

    private void bindBrandView(BrandViewHolder holder, final FoodRecomShow show, final int position) {
        if (show != null) {
            // position is captured at bind time, so the event logs the index the card had when it
            // was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计：e_name, router, tab，id，position
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("e_name", "首页_美食_专场区_专场_点击");
                    eventMap.put("router", "bb/martshow/home");
                    eventMap.put("tab", "美食");
                    eventMap.put("id", show.mMid);
                    eventMap.put("position", position);
                    AnalyseManager.getInstance().trackEvent("event_click", eventMap);

                    // The cast requires the adapter's context to be an Activity.
                    com.valsaro.minebex.martshow.util.BrandNavigator.openBrand((Activity)mContext, show.mMid);
                }
            });
            // The logo and the main image use different size and placeholder settings in the image
            // loader.
            ImageLoader.with(mContext).placeholderSmall().load(show.mLogo).into(holder.brandLogo);
            ImageLoader.with(mContext).middle().placeholderMiddle().load(show.mImg).into(holder.productImage);
            if (!TextUtils.isEmpty(show.mTitle)) {
                holder.titleText.setText(show.mTitle);
            } else {
                holder.titleText.setText("");
            }

            // A null or empty result hides the label with GONE, so cards with no promotion give up
            // that space.
            String promotion = getPromotionText(show.mMjPromotion, show.mBeginTime, show.mEndTime);
            if (!TextUtils.isEmpty(promotion)) {
                holder.mjText.setVisibility(View.VISIBLE);
                holder.mjText.setText(promotion);
            } else {
                holder.mjText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取活动信息
     */
    private String getPromotionText(String text, long beginTime, long endTime) {
        // Non-empty promotion text is returned unchanged, whatever the times are; only empty text
        // falls back to the countdown.
        String remainTime = text;
        if (TextUtils.isEmpty(text)) {
            // The countdown applies only while the show is running, meaning its start has been
            // reached and its end has not yet passed, as judged by the sign of elapsedSince.
            if ((TimeUtils.elapsedSince(beginTime) >= 0)
                    && (TimeUtils.elapsedSince(endTime) <= 0)) {
                // Negating the elapsed time since the end turns the not-yet-reached end into a
                // positive amount of time left.
                long offset = -(TimeUtils.elapsedSince(endTime));
                String leftTime = formatRemainingTime(offset);
                remainTime = leftTime;
                // When the formatter returns null, for a minute or less left, the method returns
                // null and the label is hidden.
                if (TextUtils.isEmpty(remainTime))
                    return null;
            } else {
                return null;
            }
        }
        return remainTime;
    }

    /**
     * 格式化时间描述
     */
    private String formatRemainingTime(long seconds) {
        String formattedTime = null;

        // Negative input is turned into its absolute value, so the label never shows a negative
        // count.
        if (seconds < 0L) {
            seconds = 0L - seconds;
        }

        // Strict comparisons pick the band, with the value treated as seconds. 200000 gives
        // 200000/86400 = 2 days, and 7200 gives 2 hours. Exactly 86400 falls to the hour branch
        // and shows 24 hours, and exactly 3600 falls to the last branch.
        if (seconds > 86400L) {
            long leftDay = seconds / 86400L;
            // Any day count above five is shown as the fixed five-day label.
            if (leftDay > 5L) {
                formattedTime = "剩5天";
            } else {
                formattedTime = "剩" + leftDay + "天";
            }
        } else if (seconds > 3600L) {
            long leftHour = seconds / 3600L;
            formattedTime = "剩" + leftHour + "小时";
        } else if (seconds > 60L) {
            // Anything over one minute and up to one hour is shown as one hour; 60 seconds or less
            // leaves the result null.
            formattedTime = "剩1小时";
        }

        return formattedTime;
    }

    /**
     * 品牌“查看更多”的View
     */
    private class SeeMoreViewHolder extends RecyclerView.ViewHolder {

        LinearLayout seeAllLayout;

        public SeeMoreViewHolder(View itemView) {
            super(itemView);
            // The see-more tile takes the image width and the full height of its parent.
            RelativeLayout.LayoutParams seeAllLayoutParams = new RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

            seeAllLayout = (LinearLayout) itemView.findViewById(R.id.ll_see_all);
            seeAllLayout.setLayoutParams(seeAllLayoutParams);
        }
    }

    /**
     * 品牌item
     */
    private class BrandViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout = null;
        RelativeLayout imageContainer = null;
        ImageView productImage = null;
        TextView mjText = null;
        ImageView brandLogo = null;
        TextView titleText = null;

        public BrandViewHolder(View itemView) {
            super(itemView);

            // Setting the width from the constructor gives every card the same screen-based width,
            // whatever the layout file declares.
            RecyclerView.LayoutParams rootLayoutParams = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            rootLayout.setLayoutParams(rootLayoutParams);

            RelativeLayout.LayoutParams imgContainerLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_img_container);
            imageContainer.setLayoutParams(imgContainerLayoutParams);

            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
            mjText = (TextView) itemView.findViewById(R.id.tv_mj);

            RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
            // The logo is sized in proportion to the screen and centred horizontally within its
            // RelativeLayout parent.
            logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            brandLogo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
            brandLogo.setLayoutParams(logoLayoutParams);

            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

}
