/*
 * Holds the views of a two-column recommend row, with a left and a right product cell that each
 * have a thumbnail, tag, title, prices, rebate panel and sold/similar panel. The constructor first
 * resolves the plain fields by id through DisplayUtils.findView. It then styles the original
 * prices and sizes the thumbnails. Last, ButterKnife.bind fills the @BindView fields, so those
 * stay null until the constructor ends.
 */
package com.valsaro.minebex.recommend.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recommend.RecommendTitleView;
import com.valsaro.minebex.utils.DisplayUtils;

public class RecommendViewHolder {

    public View headerView;
    public TextView titleView;
    //左边商品标签
    @BindView
    public LinearLayout leftIconPromotions;
    //左边商品
    public View leftItem;
    public ImageView leftThumb;//封面图
    public TextView leftThumbTag;//角标
    public RecommendTitleView leftRecommendTitle;//标题
    public TextView leftPrice;
    public TextView leftOriginalPrice;
    //销售量和找相似
    @BindView
    public View leftSoldAndSimilarPanel;
    @BindView
    public TextView leftBuyersCount;
    @BindView(R.id.selled_count_left)
    public TextView mSellCountLeft;//左边已抢购
    public TextView leftVipReturnPrefix;
    public TextView leftVipReturnPrice;
    public LinearLayout leftVipReturnPanel;//返利金额展示
    @BindView
    public TextView leftFindSimilar;//同款按钮

    @BindView
    public LinearLayout rightIconPromotions;
    //右边商品
    public View rightItem;
    public ImageView rightThumb;
    public TextView rightThumbTag;
    public RecommendTitleView rightRecommendTitle;
    public TextView rightPrice;
    public TextView rightOriginalPrice;
    public TextView rightVipReturnPrefix;
    public TextView rightVipReturnPrice;
    @BindView(R.id.selled_count_right)
    public TextView mSellCountRight;//右边已抢购
    public LinearLayout rightVipReturnPanel;//返利金额展示
    @BindView
    public View rightSoldAndSimilarPanel;
    @BindView
    public TextView rightBuyersCount;
    @BindView
    public TextView rightFindSimilar;


    /**
     * leftOriginalPrice, rightOriginalPrice and both thumbnails are used straight after lookup, so
     * their ids must resolve to views in the given layout.
     */
    public RecommendViewHolder(View view) {
        headerView = DisplayUtils.findView(view, R.id.header);
        titleView = DisplayUtils.findView(view, R.id.tv_title);
        leftItem = DisplayUtils.findView(view, R.id.left_item);
        leftThumb = DisplayUtils.findView(view, R.id.siv_thumb_left);
        leftThumbTag = DisplayUtils.findView(view, R.id.siv_thumb_left_tag);
        leftRecommendTitle = DisplayUtils.findView(view, R.id.left_recommend_title);
        leftPrice = DisplayUtils.findView(view, R.id.tv_price_left);
        leftOriginalPrice = DisplayUtils.findView(view, R.id.tv_ori_price_left);
        // setFlags replaces the paint's whole flag set, so only strike-through and anti-aliasing
        // remain, which draws the original price crossed out.
        leftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        rightItem = DisplayUtils.findView(view, R.id.right_item);
        rightThumb = DisplayUtils.findView(view, R.id.siv_thumb);
        rightThumbTag = DisplayUtils.findView(view, R.id.siv_thumb_tag);
        rightRecommendTitle = DisplayUtils.findView(view, R.id.right_recommend_title);
        rightPrice = DisplayUtils.findView(view, R.id.tv_price);
        rightOriginalPrice = DisplayUtils.findView(view, R.id.tv_ori_price);
        // Same styling as the left original price, applied right after its lookup.
        rightOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        leftVipReturnPrefix = DisplayUtils.findView(view, R.id.tv_vip_return_prefix_left);
        leftVipReturnPrice = DisplayUtils.findView(view, R.id.tv_vip_return_price_left);
        leftVipReturnPanel = DisplayUtils.findView(view, R.id.ll_vip_return_price_left);
        rightVipReturnPrefix = DisplayUtils.findView(view, R.id.tv_vip_return_prefix_right);
        rightVipReturnPrice = DisplayUtils.findView(view, R.id.tv_vip_return_price_right);
        rightVipReturnPanel = DisplayUtils.findView(view, R.id.ll_vip_return_price_right);
        // Two square thumbnails side by side, separated by 1dp
        int width = (DisplayUtils.screenWidth(view.getContext()) - DisplayUtils.dipToPx(view.getContext(), 1.0F)) / 2;
        // Width and height get the same value, so each thumbnail is square.
        leftThumb.getLayoutParams().width = width;
        leftThumb.getLayoutParams().height = width;
        rightThumb.getLayoutParams().width = width;
        rightThumb.getLayoutParams().height = width;

        // This runs last, so none of the code above may read a @BindView field.
        ButterKnife.bind(this, view);
    }
}
