/*
 * Shows two products in one row, each with a square image, promotion icons, title, price and sale
 * info. The constructor caches each half's views in parallel two-slot arrays and sizes both image
 * wrappers to half the screen width. bindData() then fills the two halves from the first two items
 * of the wrapper's product item model. A click on either half first reports the item's own
 * click-event data, when present, and then opens its target.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.common.AvatarTextUtil;
import com.valsaro.minebex.martshow.common.PageInfoUtils;
import com.valsaro.minebex.martshow.ex.category.model.MsItemModelWrapper;
import com.valsaro.minebex.martshow.ex.category.model.MsProductItemModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.Map;

public class ProductItemHolder extends BaseBizHolder {

    /**
     * Package-private and assigned at the end of the constructor; the listeners created in
     * bindData() read it when tapped.
     */
    Context context;
    private View[] itemViews = new View[2];
    private RelativeLayout[] imageWrappers = new RelativeLayout[2];
    private IconPromotionView[] promotionViews = new IconPromotionView[2];
    private ImageView[] productImages = new ImageView[2];
    private TextView[] titleViews = new TextView[2];
    private PriceTextView[] priceViews = new PriceTextView[2];
    private TextView[] saleInfoViews = new TextView[2];

    public static final ProductItemHolder create(Context context, ViewGroup parent) {
        return new ProductItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.ms_home_category_item_productitem, parent, false), context);
    }

    private ProductItemHolder(View itemView, Context context) {
        super(itemView);
        itemViews[0] = itemView.findViewById(R.id.v_1);
        itemViews[1] = itemView.findViewById(R.id.v_2);

        // Each image area becomes a square of half the screen width, using integer division: a
        // width of 1080 gives 540 by 540, and a width of 1081 also gives 540.
        int imageWrapperWidth = AppUtils3.getScreenWidth(context) / 2;
        for (int i = 0; i < itemViews.length; i++) {
            imageWrappers[i] = itemViews[i].findViewById(R.id.ms_category_productitem_rl_img_wrapper);
            // The layout params are edited in place before the row is first laid out, so the new
            // size applies at that first layout.
            imageWrappers[i].getLayoutParams().width = imageWrapperWidth;
            imageWrappers[i].getLayoutParams().height = imageWrapperWidth;
            productImages[i] = itemViews[i].findViewById(R.id.ms_category_productitem_iv_product);
            promotionViews[i] = itemViews[i].findViewById(R.id.ms_category_productitem_ipv);
            titleViews[i] = itemViews[i].findViewById(R.id.ms_category_productitem_tv_title);
            priceViews[i] = itemViews[i].findViewById(R.id.ms_category_productitem_ptv_price);
            saleInfoViews[i] = itemViews[i].findViewById(R.id.ms_category_productitem_tv_sale_info);
        }
        this.context = context;
    }

    @Override
    public final void bindData(BizModel2 item, int position) {
        if (!(item instanceof MsItemModelWrapper)) return;

        MsProductItemModel itemModel = ((MsItemModelWrapper) item).mProductItemModel;
        // The model's items list must hold at least two entries; get(1) throws otherwise.
        for (int i = 0; i < 2; i++) {
            final MsProductItemModel.Item productItemModel = itemModel.items.get(i);
            View rootView = itemViews[i];
            ImageView opIv = productImages[i];
            IconPromotionView pv = promotionViews[i];
            TextView tvTitle = titleViews[i];
            PriceTextView ptv = priceViews[i];
            TextView tvSaleInfo = saleInfoViews[i];

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsonObject eventClick = productItemModel.eventClick;
                    // Tracking is skipped when the item has no click-event object or it is empty.
                    // Otherwise its JSON fields become the event map, page info is added, and the
                    // event is sent as event_click.
                    if (eventClick != null && eventClick.size() != 0) {
                        Map<String, Object> map = HotPlugMapper.toMap(eventClick);
                        PageInfoUtils.putPageInfo(map);
                        AnalyseManager.getAnalyser().trackEvent("event_click", map);
                    }
                    // The target opens whether or not tracking ran, and only after it.
                    AdTargetOpener.openAdTarget(context, productItemModel.mTarget);
                }
            });

            ImageRequest iconCreator = ImageLoader.with(context);
            iconCreator.imageType = 3;
            iconCreator.applyOptions().load(productItemModel.mImg).into(opIv);

            pv.setIconPromotionList(productItemModel.mIconPromotion);

            // The country icon is shown only for overseas items that also have a non-empty icon;
            // every other item gets the plain title.
            if (productItemModel.isOversea() && !TextUtils.isEmpty(productItemModel.mCountryIcon)) {
                AvatarTextUtil.setAvatarText(context, tvTitle, 12.0F, productItemModel.mCountryIcon,
                        productItemModel.mTitle);
            } else {
                tvTitle.setText(productItemModel.mTitle);
            }


            // Unlike the other product holders, no color is applied here, so the price view keeps
            // whatever colors it already has.
            ptv.setPrice(productItemModel.mPrice);

            tvSaleInfo.setText(productItemModel.mSaleInfo);

        }

    }
}
