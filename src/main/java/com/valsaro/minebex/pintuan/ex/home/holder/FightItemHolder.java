/*
 * Binds one group-buy product card in a two-column grid, using the PosterModel inside a
 * FightItemModel. The constructor fixes the card width to half the screen minus a margin and makes
 * the image square. bindData then fills the image, promotion icons, labeled title, prices, up to
 * two coupon tags and buying info. The item's begin and end times and its stock choose both the
 * status badge and the price color, each checked against the current time at bind. Clicks open the
 * item target when one is present and always report an "item" click.
 */
package com.valsaro.minebex.pintuan.ex.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.factory.ItemClickTracker;
import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.PosterModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.ex.home.model.FightItemModel;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.pintuan.view.TextLayoutWithLabels;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

public class FightItemHolder extends BaseBizHolder {

    private Context context;
    private SelectableRoundedImageView image;
    private IconPromotionView promotionView;
    private CustomImageView statusImage;
    private TextView buyCountText;
    private TextLayoutWithLabels titleLayout;
    private PriceTextView oriPriceView;
    private TextView firstCouponText;
    private TextView secondCouponText;
    private PriceTextView priceView;
    private TextView fightNumText;

    private int itemWidth;

    private FightItemHolder(Context context, View view) {
        super(view);

        this.context = context;
        // Takes the screen width less 36 and halves it with integer division. A width of 1080
        // gives (1080 - 36) / 2 = 522, and 1081 also gives 522.
        itemWidth = (PintuanUtils.getScreenWidth3(context) - 36) / 2;

        image = (SelectableRoundedImageView) view.findViewById(R.id.iv_fight_img);
        promotionView = (IconPromotionView) view.findViewById(R.id.biz_item_icon_promotion_view);
        statusImage = (CustomImageView) view.findViewById(R.id.iv_fight_status);
        buyCountText = (TextView) view.findViewById(R.id.tv_fight_buy_count);
        titleLayout = (TextLayoutWithLabels) view.findViewById(R.id.tlwl_fight_title);
        oriPriceView = (PriceTextView) view.findViewById(R.id.tv_ori_price);
        firstCouponText = (TextView) view.findViewById(R.id.tv_first_coupon);
        secondCouponText = (TextView) view.findViewById(R.id.tv_second_coupon);
        priceView = (PriceTextView) view.findViewById(R.id.tv_price_new);
        fightNumText = (TextView) view.findViewById(R.id.tv_fight_num);

        // Setting the image height equal to the card width keeps the image square at any screen
        // size.
        view.getLayoutParams().width = itemWidth;
        image.getLayoutParams().height = itemWidth;
    }

    @Override
    public final void bindData(final BizModel2 bizModel, int pos) {
        if (bizModel == null || !(bizModel instanceof FightItemModel)) {
            return;
        }
        FightItemModel fightItemModel = (FightItemModel) bizModel;
        if (fightItemModel.fightItem == null) {
            return;
        }

        final PosterModel fightItem = fightItemModel.fightItem;

        final String imgUrl = fightItem.bannerImg;
        ImageRequest request = ImageLoader.with(context).load(imgUrl);
        request.loadMode = 3;
        request.prepare().into(image);
        promotionView.setIconPromotionList(fightItem.iconPromotions);
        // Ended takes precedence over sold out. A past endTime shows the over badge even if stock
        // is 0. A future endTime with stock 0 shows the sold-out badge even before beginTime.
        long now = TimeUtils.elapsedSince(fightItem.endTime); //已过endTime的毫秒数
        if (now >= 0L) { //已结束
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.fight_front_over);
        } else if (fightItem.stock == 0) { //库存为0表示为抢光
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.fight_front_nothing);
        } else {
            statusImage.setVisibility(View.GONE);
        }

        ViewBindUtils.setTextOrHide(buyCountText, fightItem.promotionTxt);
        PintuanUtils.setLabels(context, fightItem.title, fightItem.titleTags, titleLayout);
        long begin = TimeUtils.elapsedSince(fightItem.beginTime); //已过beginTime的毫秒数
        // Price colors are chosen in this order: not yet begun is green regardless of stock, then
        // ended or stock 0 share the 8f color, and anything else gets the main color.
        if (begin < 0L) { //未开始
            priceView.setTextColor(context.getResources().getColor(R.color.fight_main_green));
        } else if (TimeUtils.elapsedSince(fightItem.endTime) >= 0L) { //已结束
            priceView.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
        } else if (fightItem.stock == 0) { //库存为0表示为抢光
            priceView.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
        } else {
            priceView.setTextColor(context.getResources().getColor(R.color.fight_main_color));
        }

        oriPriceView.setOrigiPrice(fightItem.oriPrice);
        // A null or empty list hides both coupon views; exactly one tag fills only the first view.
        if (fightItem.couponTagData == null || fightItem.couponTagData.isEmpty()) {
            firstCouponText.setVisibility(View.GONE);
            secondCouponText.setVisibility(View.GONE);
        } else if (fightItem.couponTagData.size() < 2) {
            firstCouponText.setVisibility(View.VISIBLE);
            secondCouponText.setVisibility(View.GONE);
            firstCouponText.setText(fightItem.couponTagData.get(0).tag);
        } else {
            firstCouponText.setVisibility(View.VISIBLE);
            secondCouponText.setVisibility(View.VISIBLE);
            firstCouponText.setText(fightItem.couponTagData.get(0).tag); //只取前2个tag
            secondCouponText.setText(fightItem.couponTagData.get(1).tag);
        }

        priceView.setPrice(fightItem.groupPrice);
        ViewBindUtils.setTextOrHide(fightNumText, fightItem.buyingInfo);

        // Navigation needs a non-empty target, but the click is tracked either way, with the
        // item's id and track data.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(fightItem.target)) {
                    HBRouter.open(context, fightItem.target);
                }
                // The captured bizModel is cast again at click time, so the map reported is
                // whatever getAnalyseData returns at that moment.
                ItemClickTracker.trackItemClick((((FightItemModel) bizModel).getAnalyseData()), "item", fightItem.title, fightItem.target, fightItem.iid, fightItem.itemTrackData);
            }
        });
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fight_item_holder_view, parent, false);
        FightItemHolder viewHolder = new FightItemHolder(context, view);
        return viewHolder;
    }

}
