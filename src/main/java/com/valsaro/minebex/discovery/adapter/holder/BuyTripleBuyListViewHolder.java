/*
 * Holds the views of a shopping-list card and draws its like state. bindFavor picks the liked or
 * unliked icon from isFavor and shows the like count; BuyTripleBuyListLikeCallback calls it after
 * a request succeeds. The likeRequester passed in is used by BuyTripleBuyListLikeClickListener to
 * send requests, and trackLikeClick logs those taps.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleItem;
import com.valsaro.minebex.discovery.util.BuyMoreLikeHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 导购清单资源位
 */
public class BuyTripleBuyListViewHolder extends RecyclerView.ViewHolder {

    public Context context;

    public SquareRoundedImageView firstImage;
    public TextView titleView;
    public TextView subTitleView;
    /**
     * favorDescView and favorIcon are private and are changed only through bindFavor.
     */
    private TextView favorDescView;
    public CircleImageView avatarView1;
    public CircleImageView avatarView2;
    public CircleImageView avatarView3;
    public LinearLayout imgTagsLayout;

    private ImageView favorIcon;
    public LinearLayout favorContainer;

    /**
     * Package-private so BuyTripleBuyListLikeClickListener, in the same package, can send like
     * requests with it.
     */
    BuyMoreLikeHelper likeRequester;

    public BuyTripleBuyListViewHolder(Context context, View view, BuyMoreLikeHelper likeRequester) {
        super(view);
        this.likeRequester = likeRequester;
        this.context = context;
        firstImage = (SquareRoundedImageView) view.findViewById(R.id.iv_first_img);
        titleView = (TextView) view.findViewById(R.id.tv_buy_list_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_buy_list_sub_title);
        favorDescView = (TextView) view.findViewById(R.id.tv_favor_desc);
        avatarView1 = (CircleImageView) view.findViewById(R.id.iv_avatar_1);
        avatarView2 = (CircleImageView) view.findViewById(R.id.iv_avatar_2);
        avatarView3 = (CircleImageView) view.findViewById(R.id.iv_avatar_3);
        imgTagsLayout = (LinearLayout) view.findViewById(R.id.ll_img_tags);

        favorIcon = (ImageView) view.findViewById(R.id.iv_favor_icon);
        favorContainer = (LinearLayout) view.findViewById(R.id.ll_favor_container);
    }

    /**
     * Reads isFavor and mFavorNum on each call, so it reflects changes the like callback has just
     * made to the item.
     */
    public final void bindFavor(DiscoveryBuyTripleItem item) {
        if (item.mItemBuyList.isFavor) {
            Drawable drawable;
            drawable = context.getResources().getDrawable(R.drawable.discovery_buy_item_like);
            favorIcon.setImageDrawable(drawable);
        } else {
            Drawable drawable;
            drawable = context.getResources().getDrawable(R.drawable.discovery_buy_item_like_n);
            favorIcon.setImageDrawable(drawable);
        }
        // Only zero counts as no likes and gives empty text rather than a digit. Any other value,
        // negative included, goes through formatWan with 10000 as its second argument.
        if (item.mItemBuyList.mFavorNum != 0) {
            favorDescView.setText(AppUtils3.formatWan(item.mItemBuyList.mFavorNum, 10000));
        } else {
            favorDescView.setText("");
        }
    }

    /**
     * Static so the like click listener can log without a holder instance. Callers in this package
     * pass status 1 when the item was already liked and 0 otherwise, and the item's analyseId is
     * sent as neirong_id.
     */
    public static void trackLikeClick(String tab, DiscoveryBuyTripleItem item, int position, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        map.put("neirong_id", item.analyseId());
        map.put("position", position);
        map.put("status", status);
        EventTracker.getInstance().trackEvent(null, "精选推荐_点赞按钮", map);
    }
}
