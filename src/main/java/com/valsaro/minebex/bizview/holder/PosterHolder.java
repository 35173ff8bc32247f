/*
 * Binds a BizModel's posterModel into a poster row. The row shows the banner image, title, group
 * price in two font sizes, struck-through original price, buying info and promotion text. A tap
 * records the click through ItemClickTracker, with page info attached, and then opens the poster's
 * target through HBRouter. Rows with no poster are hidden.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.factory.ItemClickTracker;
import com.valsaro.minebex.bizview.factory.PageInfoUtil;
import com.valsaro.minebex.bizview.factory.PriceTextHelper;
import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.PosterModel;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.HashMap;

/**
 * 海报商品："type_poster" 的图片、标题、拼团价与原价、开抢信息，点击打开商品
 */
public class PosterHolder extends BaseBizHolder {

    private final Context context;
    private final ImageView bannerImg;
    private final TextView title;
    private final TextView price;
    private final TextView oriPrice;
    private final TextView buyingInfo;
    private final TextView promotionTxt;

    private PosterHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bannerImg = (ImageView) itemView.findViewById(R.id.biz_poster_img);
        title = (TextView) itemView.findViewById(R.id.biz_poster_title);
        price = (TextView) itemView.findViewById(R.id.biz_poster_price);
        oriPrice = (TextView) itemView.findViewById(R.id.biz_poster_ori_price);
        buyingInfo = (TextView) itemView.findViewById(R.id.biz_poster_buying_info);
        promotionTxt = (TextView) itemView.findViewById(R.id.biz_poster_promotion);
    }

    public static PosterHolder create(Context context, ViewGroup parent) {
        return new PosterHolder(context, LayoutInflater.from(context).inflate(R.layout.biz_poster_holder, parent, false));
    }

    /**
     * 没有海报数据时不显示
     */
    @Override
    public void bindViewHolder(BizModel2 model, int position) {
        // A model that is not a BizModel also yields null here, so it is hidden too.
        final PosterModel poster = model instanceof BizModel ? ((BizModel) model).posterModel : null;
        if (poster == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        ViewBindUtils.loadImageOrHide(bannerImg, poster.bannerImg, context);
        ViewBindUtils.setTextOrHide(title, poster.title);
        // groupPrice is an integer that formatTrimmedDecimal divides by 100 into a decimal string.
        // That string is passed with the yuan sign and the sizes 12 and 18 to build a two-size
        // price.
        price.setText(PriceTextHelper.buildTwoSizeText(12, 18, "\u00a5",
                AppUtils3.formatTrimmedDecimal(poster.groupPrice, 100)));
        // The raw integer original price goes to the helper, which does its own formatting.
        PriceTextHelper.setPriceStrikethrough(oriPrice, poster.oriPrice);
        ViewBindUtils.setTextOrHide(buyingInfo, poster.buyingInfo);
        ViewBindUtils.setTextOrHide(promotionTxt, poster.promotionTxt);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh map on every click, so params from one click cannot leak into the next.
                HashMap<String, Object> params = new HashMap<>();
                // Page info is attached before tracking so the event carries it; tracking runs
                // before navigation.
                PageInfoUtil.attachPageInfo(params);
                ItemClickTracker.trackItemClick(params, null, poster.title, poster.target, poster.iid,
                        poster.itemTrackData);
                HBRouter.open(context, poster.target);
            }
        });
    }
}
