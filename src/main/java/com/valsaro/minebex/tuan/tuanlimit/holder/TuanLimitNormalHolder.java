/*
 * Binds a TuanLimitNormalModel to a list row: promotion icons, product image, title, price with an
 * optional CMS line, original price, sale progress, a buy or sold-out action, product tags, an
 * image mask and VIP price info. bindData unwraps the model from a TuanLimitItemModel and returns
 * early if either is missing. Because holders are reused across rows, each optional part has its
 * visibility set in both branches of its check. All three click paths log the same event,
 * differing only by region, and open the model's target.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.util.AdsJumpHelper;
import com.valsaro.minebex.tuan.util.SpanTextHelper;
import com.valsaro.minebex.tuan.tuanlimit.model.ProductDescModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitNormalModel;
import com.valsaro.minebex.tuan.tuanlimit.view.TuanSaleProgressBar;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class TuanLimitNormalHolder extends BaseBizHolder{

    private IconPromotionView promotionView;
    private ImageView productImage;
    private ImageView soldOutImage;
    private ImageView maskImage;
    private TextView maskText;
    private TextView title;
    private TextView priceDesc;
    private TextView cmsInfo;
    private PriceTextView priceOri;
    private TuanSaleProgressBar saleProgressBar;
    private TextView buyExt;
    private LinearLayout buyNowButton;
    private TextView soldOutText;
    private LinearLayout descContainer;
    private LinearLayout normalPriceArea;
    private VipPriceInfoView vipPriceInfo;

    private Context context;

    /**
     * 14dp converted to pixels once, when the class loads, and passed with the title to
     * LabelIconUtils.
     */
    private static final int dp14 = AppUtils3.dpToPx(14.0F);


    /**
     * Private so rows are built through create; each child is looked up once here so bindData does
     * not search for these views again.
     */
    private TuanLimitNormalHolder(Context context,View view) {
        super(view);
        this.context = context;

        promotionView = findView(R.id.iv_promotion_icon);
        productImage = findView(R.id.iv_product_img);
        soldOutImage = findView(R.id.iv_product_sold_out);
        maskImage = findView(R.id.product_img_mask);
        maskText = findView(R.id.product_img_mask_text);
        title = findView(R.id.tv_product_title);
        priceDesc = findView(R.id.tv_price_desc);
        cmsInfo = findView(R.id.tv_cms_info);
        priceOri = findView(R.id.tv_price_ori_desc);
        saleProgressBar = findView(R.id.sale_progressbar);
        buyExt = findView(R.id.tv_buy_ext);
        buyNowButton = findView(R.id.ll_buy_right_now);
        soldOutText = findView(R.id.tv_sold_out);
        descContainer = findView(R.id.ll_product_des_container);
        normalPriceArea = findView(R.id.ll_normal_price_area);
        vipPriceInfo = findView(R.id.vip_price_info);

    }

    /**
     * The cast is unchecked: if the view with that id is not of the type the caller expects,
     * ClassCastException surfaces at the assignment in the caller, not here.
     */
    private <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }
    @Override
    public final void bindData(final BizModel2 data,final int position) {
        // A null model or any other type returns without touching a view, so a reused holder keeps
        // the previous row's content.
        if (data == null || !(data instanceof TuanLimitItemModel)) {
            return;
        }
        TuanLimitItemModel itemModel = (TuanLimitItemModel) data;
        if(itemModel.mTuanLimitNormalModel == null){
            return;
        }
        final TuanLimitNormalModel model = itemModel.mTuanLimitNormalModel;
        //优惠标签
        promotionView.setIconPromotionList(model.mIconPromotions);

        ImageRequest imageRequest = ImageLoader.with(context).load(model.mImg);
        imageRequest.placeholderType = 3;
        imageRequest.into(productImage);
        LabelIconUtils.setTextWithIconUrl(title, model.mTitle, model.mCountryCircleIcon, dp14);
        // mPriceColor is parsed with #FF1A1A given as the default.
        priceDesc.setTextColor(ColorParser.parseColorOrDefault(model.mPriceColor, "#FF1A1A"));
        priceDesc.setText(model.mPriceDesc);

        // The paint belongs to priceDesc and survives rebinds, so both branches set fake bold: it
        // is bold only when the CMS line is hidden.
        Paint paint = priceDesc.getPaint();
        String cmsPrefix = model.mCmsPrefix;
        String cmsDesc = model.mCmsDesc;
        // Prefix and description each count as empty when null or whitespace only. The line hides
        // only if both are empty; e.g. prefix "  " with desc null hides it.
        if ((cmsPrefix == null || cmsPrefix.trim().length() == 0)
                && (cmsDesc == null || cmsDesc.trim().length() == 0)) {
            cmsInfo.setVisibility(View.GONE);
            //如果没有cms标签，那么选取粗体
            paint.setFakeBoldText(true);
        } else {
            // Either part alone is enough to show the line, and SpanTextHelper still receives both
            // raw values, including a null or blank one.
            SpanTextHelper.setHighlightedText(context, cmsInfo, model.mCmsPrefix, model.mCmsDesc);
            cmsInfo.setTextColor(ColorParser.parseColorOrDefault(model.mCmsColor, "#666666"));
            cmsInfo.setVisibility(View.VISIBLE);
            paint.setFakeBoldText(false);
        }

        priceOri.setOrigiPrice(model.mPriceOri);

        saleProgressBar.setSaleDesc(model.mSaleDes);
        saleProgressBar.setSaleProgress(model.mRealProgress);

        // The row counts as sold out only when mSaleNum equals mTotalStock. E.g. 50 of 50 shows
        // the sold-out text and image with mExt as the text; 49 of 50 shows the buy button with
        // mExt in buyExt.
        if (model.mSaleNum == model.mTotalStock) {
            buyNowButton.setVisibility(View.GONE);
            soldOutText.setVisibility(View.VISIBLE);
            soldOutImage.setVisibility(View.VISIBLE);
            soldOutText.setText(model.mExt);
            // Tapping the sold-out text still logs a "button" click and opens the target, just
            // like the buy button.
            soldOutText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("region", "button");
                    extras.put("item_track_data", model.mItemTrackData);
                    extras.put("item_id", model.mIid);
                    // position and data are this bind's final parameters, captured by the listener
                    // when it is created.
                    extras.put("position", position);
                    extras.putAll(((TuanLimitItemModel) data).getAnalyseData());
                    EventTracker.getInstance().logEvent(null, "限量秒杀_list_点击", extras);
                    AdsJumpHelper.openAdTarget(context, model.mTarget);
                }
            });
        } else {
            buyNowButton.setVisibility(View.VISIBLE);
            soldOutText.setVisibility(View.GONE);
            soldOutImage.setVisibility(View.GONE);
            buyExt.setText(model.mExt);

            buyNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("region", "button");
                    extras.put("item_track_data", model.mItemTrackData);
                    extras.put("item_id", model.mIid);
                    extras.put("position", position);
                    extras.putAll(((TuanLimitItemModel) data).getAnalyseData());
                    EventTracker.getInstance().logEvent(null, "限量秒杀_list_点击", extras);
                    AdsJumpHelper.openAdTarget(context, model.mTarget);
                }
            });
        }

        // The whole row logs region "content"; a tap on the buy button or the sold-out text is
        // consumed by that child's own listener and does not reach this one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("region", "content");
                extras.put("item_track_data", model.mItemTrackData);
                extras.put("item_id", model.mIid);
                extras.put("position", position);
                extras.putAll(((TuanLimitItemModel) data).getAnalyseData());
                EventTracker.getInstance().logEvent(null, "限量秒杀_list_点击", extras);
                AdsJumpHelper.openAdTarget(context, model.mTarget);
            }
        });

        //商品标签
        ProductDescModel productDescModel = model.mProductDesc;
        // Tags show only when mTypeDesc is non-empty and mType is non-empty. Old tag views are
        // removed first because the container is reused across binds.
        if (productDescModel != null && productDescModel.mTypeDesc != null
                && productDescModel.mTypeDesc.size() != 0
                && !TextUtils.isEmpty(productDescModel.mType)) {

            descContainer.setVisibility(View.VISIBLE);
            descContainer.removeAllViews();

            for (String descSingle : productDescModel.mTypeDesc) {
                // With a null parent the XML root's layout attributes are dropped and addView
                // supplies default params; this local itemView shadows the holder's field.
                View itemView = LayoutInflater.from(context).inflate(R.layout.tuanlimit_recycle_view_item_tag, null);
                TextView tagDesc = (TextView) itemView.findViewById(R.id.tv_tag_desc);
                tagDesc.setText(descSingle);

                int bgId = 0;
                // mType is checked non-empty above, so switching on it cannot throw.
                // "marketing_desc" caps width at 161dp with the marketing background, and
                // "shop_voucher_desc" uses that background uncapped. Any other type removes
                // padding and leaves bgId 0, which setBackgroundResource treats as no background.
                switch (productDescModel.mType) {
                    case "marketing_desc":
                        tagDesc.setMaxWidth(AppUtils3.dpToPx(161.0F));
                        bgId = R.drawable.tuanlimit_marketing_bg;
                        break;
                    case "shop_voucher_desc":
                        bgId = R.drawable.tuanlimit_marketing_bg;
                        break;
                    default:
                        tagDesc.setPadding(0, 0, 0, 0);
                        break;
                }

                tagDesc.setBackgroundResource(bgId);
                descContainer.addView(itemView);
            }
        } else {
            descContainer.setVisibility(View.GONE);
        }

        //商品图 蒙层背景
        if (!TextUtils.isEmpty(model.mImgMaskBg)) {
            // The mask image and mask text are each shown or hidden from their own field, so
            // either can appear alone.
            ImageRequest maskRequest = ImageLoader.with(context).load(model.mImgMaskBg);
            maskRequest.placeholderResId = Integer.MIN_VALUE;
            maskRequest.into(maskImage);
            maskImage.setVisibility(View.VISIBLE);
        } else {
            maskImage.setVisibility(View.GONE);
        }

        //商品图 蒙层文本
        if (!TextUtils.isEmpty(model.mImgMaskText)) {
            maskText.setText(model.mImgMaskText);
            maskText.setVisibility(View.VISIBLE);
        } else {
            maskText.setVisibility(View.GONE);
        }

        // 优惠信息
        vipPriceInfo.bindInfo(model.vipPriceInfo);

        // 价格区域
        if (model.vipPriceInfo == null) {
            // The normal price area shows only when vipPriceInfo is null; bindInfo above receives
            // the value either way.
            normalPriceArea.setVisibility(View.VISIBLE);
        } else {
            normalPriceArea.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates tuanlimit_recycle_item_normal without attaching it to parent, since RecyclerView
     * adds the row itself. The context is kept for image loading, tag inflation and opening
     * targets.
     */
    public static RecyclerView.ViewHolder create(Context context,ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.tuanlimit_recycle_item_normal, parent, false);
        return new TuanLimitNormalHolder(context, view);
    }
}
