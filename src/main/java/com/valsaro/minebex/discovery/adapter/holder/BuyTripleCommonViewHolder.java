/*
 * Binds one general feed card: a product image sized from the item's aspect ratio, the author's
 * avatar and nick, an optional title, content and promotion tag, and a like button. bind sets
 * every view and click listener each time it runs, so a recycled holder keeps nothing from its
 * previous item. Avatar and nick clicks open the user target and log an event, and a card click
 * opens the item target and logs a feed click. The like button passes the login check, then
 * likeRequester, whose BuyTripleCommonLikeCallback updates the item and calls updateFavorView.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleCommonItem;
import com.valsaro.minebex.discovery.util.BuyMoreLikeHelper;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.minebex.common.analyse.AnalyseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用feed流item
 */
public class BuyTripleCommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used for resources, image loading and routing, and cast to Activity by the login check, so
     * it must be an Activity.
     */
    private Context context;

    private ImageView productImage;
    private TextView contentView;

    private TextView favorDescView;
    private LinearLayout imgTagsLayout;
    private TextView titleView;
    private CircleImageView avatarView;
    private TextView nickView;
    private ImageView favorIcon;
    /**
     * Replaced on each bind and read only when the like button is tapped, so a like request always
     * carries the value from the latest bind.
     */
    private String sourceTab = "";
    private LinearLayout favorContainer;
    /**
     * Supplied by whoever creates the holder and used to send like and unlike requests for the
     * bound item.
     */
    private BuyMoreLikeHelper likeRequester;

    public BuyTripleCommonViewHolder(Context context, View itemView, BuyMoreLikeHelper likeRequester) {
        super(itemView);
        this.likeRequester = likeRequester;
        this.context = context;
        productImage = itemView.findViewById(R.id.iv_product);
        contentView = itemView.findViewById(R.id.tv_content);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nickView = itemView.findViewById(R.id.tv_nick);
        favorDescView = itemView.findViewById(R.id.tv_favor_desc);
        imgTagsLayout = itemView.findViewById(R.id.ll_img_tags);
        titleView = itemView.findViewById(R.id.tv_title);
        // Center crop lets any bitmap fill the height computed in bind, whatever the bitmap's own
        // ratio.
        productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        favorIcon = itemView.findViewById(R.id.iv_favor_icon);
        favorContainer = itemView.findViewById(R.id.ll_favor_container);
    }

    /**
     * All arguments are captured by the click listeners made here, so each listener reports the
     * item, position and tab of the bind that created it.
     */
    public final void bind(final DiscoveryBuyTripleCommonItem item, final int position, final String sourceTag, String sourceTab,
                           final String tab) {
        // Must be set before bindFavorClick so the like listener sends this bind's tab.
        this.sourceTab = sourceTab;
        //显示图片
        if (item.mImgWidth != 0 && item.mImgHeight != 0) {
            // Both dimensions must be non-zero, which also keeps the division safe. With a 1080 px
            // screen, 81 px for the 27 dp margin and a 600 by 800 image, the height is 999 * 800 /
            // 600 / 2 = 666 px. Multiplying before dividing keeps the integer result from losing
            // the ratio.
            int screenWidth = AppUtils3.getScreenWidth(this.context);
            int itemWidth = screenWidth - AppUtils3.dpToPx(9 * 3);
            productImage.getLayoutParams().height = itemWidth * item.mImgHeight / item.mImgWidth / 2;
            ImageLoader.with(this.context).load(item.mImg).applyDefaults().into(productImage);
        } else {
            // The fallback ignores the image's ratio and uses half of the screen width less an 18
            // dp margin.
            int itemWidth = AppUtils3.getScreenWidth(context) - AppUtils3.dpToPx(9 * 2);
            productImage.getLayoutParams().height = itemWidth / 2;
            ImageLoader.with(context).load(item.mImg).applyDefaults().into(productImage);
        }

        //显示头像
        if (!TextUtils.isEmpty(item.mAvatar)) {
            ImageRequest imageRequest = ImageLoader.with(context).load(item.mAvatar);
            imageRequest.placeholderResId = 0;
            // A failed load falls back to the default avatar.
            imageRequest.errorRes = R.drawable.avatar_default_boy;
            imageRequest.into(this.avatarView);
        } else {
            // Setting the default directly keeps a recycled holder from showing the previous
            // user's avatar.
            avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_default_boy));
        }
        //显示标题
        if (!TextUtils.isEmpty(item.mTitle)) {
            titleView.setText(item.mTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a card without a title takes no space for it.
            titleView.setVisibility(View.GONE);
        }
        // An empty nick falls back to the fixed text "minebex".
        if (!TextUtils.isEmpty(item.mNick)) {
            nickView.setText(item.mNick);
        } else {
            nickView.setText("minebex");
        }
        // The avatar and nick share the same handler. With an empty mUserTarget a tap does
        // nothing, not even tracking.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!TextUtils.isEmpty(item.mUserTarget)) {
                    Ads ads = new Ads();
                    ads.target = item.mUserTarget;
                    AdRouter.openAd(ads, context);
                    Map<String, Object> map = new HashMap<>();
                    map.put("tab", tab);
                    map.put("user_id", item.mUserId);
                    map.put("item_track_data", item.mItemTrackData);
                    map.put("position", position);
                    EventTracker.getInstance().trackEvent(null, "精选推荐_评论用户头像", map);
                }

            }
        });
        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!TextUtils.isEmpty(item.mUserTarget)) {
                    Ads ads = new Ads();
                    ads.target = item.mUserTarget;
                    AdRouter.openAd(ads, context);
                    Map<String, Object> map = new HashMap<>();
                    map.put("tab", tab);
                    map.put("user_id", item.mUserId);
                    map.put("item_track_data", item.mItemTrackData);
                    map.put("position", position);
                    EventTracker.getInstance().trackEvent(null, "精选推荐_评论用户头像", map);
                }

            }
        });
        // Draws the current like state and installs the like listener for this item.
        bindFavorClick(tab, item, position);
        //显示内容
        if (!TextUtils.isEmpty(item.mContent)) {
            contentView.setText(item.mContent);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // The single promotion is wrapped in a list because showIconPromotions takes a list.
        if (item.mIconPromotion != null) {
            imgTagsLayout.setVisibility(View.VISIBLE);
            ArrayList<IconPromotion> list = new ArrayList<>();
            list.add(item.mIconPromotion);
            LabelIconUtils.showIconPromotions(context, list, imgTagsLayout);
        } else {
            imgTagsLayout.setVisibility(View.GONE);
            // Removing the child views clears tags left by a previous item when this card has
            // none.
            imgTagsLayout.removeAllViews();
        }
        // The card click logs even when the target is empty; only the routing is skipped.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!TextUtils.isEmpty(item.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = item.mTarget;
                    AdRouter.openAd(ads, context);
                }
                String tab2 = tab;
                String.valueOf(item.mBizId);
                int position2 = position;
                DiscoveryUtil.trackFeedItemClick(tab2, item.analyseIdTrackData(), position2, sourceTag);
            }
        });
    }

    /**
     * Calling updateFavorView first makes the icon and count match the item before any tap.
     */
    private void bindFavorClick(final String tab, final DiscoveryBuyTripleCommonItem item, final int position) {
        updateFavorView(item);
        favorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // When the user is not logged in, the redirect happens and neither a request nor a
                // log entry is made.
                if (PageNavigator.redirectIfNotLoggedIn((Activity) context)) return;
                // A liked item sends an unlike with status 1, and an unliked one sends a like with
                // status 0. The callback is told the requested state so it can apply it on
                // success.
                if (item.isFavor) {
                    likeRequester.requestLike(item.mBizId, false, sourceTab,
                            new BuyTripleCommonLikeCallback(BuyTripleCommonViewHolder.this, item, false));
                    trackLikeClick(tab, item, position, 1);
                } else {
                    likeRequester.requestLike(item.mBizId, true, sourceTab,
                            new BuyTripleCommonLikeCallback(BuyTripleCommonViewHolder.this, item, true));
                    trackLikeClick(tab, item, position, 0);
                }
            }
        });
    }

    /**
     * Sends mBizId as neirong_id and then asks AnalyseManager to flush its logs after the event is
     * recorded.
     */
    public static void trackLikeClick(String tab, DiscoveryBuyTripleCommonItem item, int position, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        map.put("neirong_id", item.mBizId);
        map.put("position", position);
        map.put("status", status);
        EventTracker.getInstance().trackEvent(null, "精选推荐_点赞按钮", map);
        AnalyseManager.getInstance().flushLogs();
    }

    /**
     * Package-private so BuyTripleCommonLikeCallback can redraw after a successful request. Only a
     * zero count gives empty text; any other value, negative included, goes through formatWan with
     * 10000.
     */
    final void updateFavorView(DiscoveryBuyTripleCommonItem item) {
        if (item.isFavor) {
            Drawable drawable;
            drawable = this.context.getResources().getDrawable(R.drawable.discovery_buy_item_like);
            favorIcon.setImageDrawable(drawable);
        } else {
            Drawable drawable;
            drawable = this.context.getResources().getDrawable(R.drawable.discovery_buy_item_like_n);
            favorIcon.setImageDrawable(drawable);
        }
        if (item.mFavorNum != 0
        ) {
            favorDescView.setText(AppUtils3.formatWan(item.mFavorNum, 10000));
        } else {
            favorDescView.setText("");
        }
    }
}
