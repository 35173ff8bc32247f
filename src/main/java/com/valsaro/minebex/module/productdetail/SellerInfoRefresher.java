/*
 * Fills the seller-info section from the item detail currently held in the activity's state and
 * wires its click handlers. run shows the section only for items whose event type is "show" and
 * that are not LiangFanTuan items. For those it sets the title, logo, three summary counts and
 * three colored ratings. For quer-mall items with a uid it also sets up the enter-shop and follow
 * buttons. The listeners it creates keep a reference back to it for the activity, the binder and
 * openTarget.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;

class SellerInfoRefresher implements Runnable {
    final PdtDetailActivity activity;
    final View container;
    final SellerInfoBinder binder;
    final TextView shopTitle;
    final TextView newTotal;
    final CustomImageView shopLogo;
    /**
     * The three array fields each hold three views, in the order SellerInfoBinder builds them, and
     * run indexes them 0 to 2.
     */
    final TextView[] summaryNums;
    final TextView summaryDesc;
    final TextView[] ratingFlags;
    final TextView[] ratingNums;
    final View extraLayout;
    final TextView goToBrand;

    SellerInfoRefresher(SellerInfoBinder b, PdtDetailActivity a, View v,
                        TextView t, TextView n, CustomImageView l,
                        TextView[] sn, TextView sd,
                        TextView[] rf, TextView[] rn, View el, TextView gb) {
        binder = b;
        activity = a;
        container = v;
        shopTitle = t;
        newTotal = n;
        shopLogo = l;
        summaryNums = sn;
        summaryDesc = sd;
        ratingFlags = rf;
        ratingNums = rn;
        extraLayout = el;
        goToBrand = gb;
    }

    @Override
    public void run() {
        // While no detail is loaded yet, the section is left exactly as it was.
        ItemDetail data = activity.state.detailProvider.get();
        if (data == null) {
            return;
        }
        if ("show".equals(data.mEventType) && !data.isLiangFanTuanItem()) {
            container.setVisibility(View.VISIBLE);
        } else {
            // Hiding the container and returning skips all view setup and listener wiring for
            // items that do not qualify.
            container.setVisibility(View.GONE);
            return;
        }
        shopTitle.setText(data.brand);
        // Hidden by default and shown when necessary
        newTotal.setVisibility(View.GONE);

        Resources res = activity.getResources();
        int highColor = res.getColor(R.color.score_level_high);
        int middleColor = res.getColor(R.color.score_level_middle);
        int lowColor = res.getColor(R.color.score_level_low);
        // Ratings at or above this configured edge are styled as high, and all lower ones as low.
        float lowPercentAge = ConfigManager.getInstance().getRatingEdge();

        ImageLoader.with(activity).load(data.logo).into(shopLogo);

        // The slots hold total items, new items and the collection count. The collection count is
        // abbreviated the same way as formatCount, so 25000 becomes "2.5万".
        String[] summaryTexts = new String[3];
        String collectionTotal;
        if (data.mCollectionCount >= 10000) {
            collectionTotal = String.format("%.1f万", data.mCollectionCount / 10000.0);
        } else {
            collectionTotal = String.format("%d", data.mCollectionCount);
        }
        summaryTexts[0] = Integer.toString(data.mTotalItemCount);
        summaryTexts[1] = Integer.toString(data.mItemNewCount);
        summaryTexts[2] = collectionTotal;
        for (int i = 0; i < 3; i++) {
            summaryNums[i].setText(summaryTexts[i]);
        }
        // Quer-mall items show "N人已购买" under the title only once the elapsed time since mBeginTime
        // is positive. Other items replace the new-item count in slot 1 with a buyer count and
        // relabel it "购买人数".
        if ("show".equals(data.mEventType)) {
            if (data.isQuerMallItem()) {
                boolean inSaling = TimeUtils.elapsedSince(data.mBeginTime) > 0;
                if (inSaling) {
                    newTotal.setVisibility(View.VISIBLE);
                    newTotal.setText(String.format("%d人已购买", data.mBrandSoldNum));
                }
            } else {
                int soldCount = activity.state.soldCount;
                // A state value of -1 falls back to the item's mBrandSoldNum. For example, 12000
                // is then shown as "1.2万".
                if (soldCount == -1) {
                    soldCount = data.mBrandSoldNum;
                }
                summaryNums[1].setText(binder.formatCount(soldCount));
                summaryDesc.setText("购买人数");
            }
        }

        float[] ratings = new float[3];
        // An empty rate becomes -1. A rate that is not numeric makes Float.valueOf throw
        // NumberFormatException, which aborts the rest of the refresh.
        ratings[0] = TextUtils.isEmpty(data.mTotalRate) ? -1 : Float.valueOf(data.mTotalRate);
        ratings[1] = TextUtils.isEmpty(data.mShippingRate) ? -1 : Float.valueOf(data.mShippingRate);
        ratings[2] = TextUtils.isEmpty(data.mShippmentRate) ? -1 : Float.valueOf(data.mShippmentRate);
        for (int i = 0; i < 3; i++) {
            float score = ratings[i];
            String rating = Float.toString(score);
            SpannableStringBuilder builder = new SpannableStringBuilder(rating);
            // Each score is shown as Float.toString text, for example "4.8", or "-1.0" for an
            // empty rate. A score at or above the edge gets the high color and the "高" flag; any
            // other gets the middle color, the low background and "低".
            if (score >= lowPercentAge) {
                builder.setSpan(new ForegroundColorSpan(highColor), 0, rating.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ratingFlags[i].setBackgroundResource(R.drawable.bg_score_high);
                ratingFlags[i].setText("高");
            } else {
                builder.setSpan(new ForegroundColorSpan(middleColor), 0, rating.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ratingFlags[i].setBackgroundResource(R.drawable.bg_score_low);
                ratingFlags[i].setText("低");
            }
            ratingNums[i].setText(builder);
        }
        // extra layout of quaner
        if (data.isQuerMallItem() && !TextUtils.isEmpty(data.mUid)) {
            // A fresh enter-shop listener and follow listener replace the previous ones on every
            // refresh, each bound to the current item.
            extraLayout.setVisibility(View.VISIBLE);
            // 进店
            extraLayout.findViewById(R.id.jingdianguangguang).setOnClickListener(
                    new OpenTargetClickListener(this, data));

            // 关注
            boolean isFollowed = binder.isFollowedUid(activity, data.mUid);
            final TextView followButton = (TextView) extraLayout.findViewById(R.id.guanzhu);
            // The label comes from the stored uid list, which matches what FollowCallback writes
            // after a successful toggle.
            followButton.setText(isFollowed ? "已关注" : "+ 关注");
            extraLayout.findViewById(R.id.guanzhu).setOnClickListener(
                    new FollowClickListener(this, data, followButton));


        } else {
            extraLayout.setVisibility(View.GONE);
        }

        // This condition matches the visibility check above, so the container gets a click
        // listener only when it is shown. A new listener is set on each run.
        if ("show".equals(data.mEventType) && !data.isLiangFanTuanItem()) {
            if (data.isQuerMallItem()) {
                goToBrand.setText(">");
            } else {
                goToBrand.setText("进入专场 >");
            }
            container.setOnClickListener(new EventEntryClickListener(this,
                    data));
        }
    }

    /**
     * A nonzero recommended event id opens the brand page for that event. Otherwise a nonempty uid
     * opens the seller's shop. With neither, the click does nothing. Each branch logs the entry
     * click with its own type label.
     */
    final void openTarget(PdtDetailActivity a, ItemDetail data) {
        if (data.mC2CRecomEventId != 0) {
            a.trackEvent("专场入口_点击", "title", "专场入口", "type", "进入专场");
            Intent intent = RouteNavigator.getBrandIntent();
            intent.putExtra("event_id", data.mC2CRecomEventId);
            PageNavigator.startActivity(a,intent);
        } else if (!TextUtils.isEmpty(data.mUid)) {
            a.trackEvent("专场入口_点击", "title", "专场入口", "type", "进店逛逛");
            PageNavigator.openShop(a,data.mUid);
        }
    }
}
