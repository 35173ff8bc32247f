/*
 * Shows two products side by side in one list row and binds them from a wrapper's double model.
 * create() inflates the row layout. The constructor caches each half's image, promotion icon,
 * title, price and description views in parallel two-slot arrays. bindData() then fills slot 0 and
 * slot 1 from the model's first two items. Each half gets its own click listener, which opens that
 * item's target and then reports a tracking event built from the wrapper's analytics data plus the
 * item's id.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.common.AvatarTextUtil;
import com.valsaro.minebex.martshow.common.ColorParser;
import com.valsaro.minebex.martshow.ex.category.model.MsDoubleModel;
import com.valsaro.minebex.martshow.ex.category.model.MsItemModelWrapper;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class MsDoubleItemHolder extends BaseBizHolder {
    private Context context;
    /**
     * Every array is indexed the same way: index 0 belongs to the first item view and index 1 to
     * the second, so one index picks out all the views of one product.
     */
    private View[] itemViews = new View[2];
    private ImageView[] productImages = new ImageView[2];
    private IconPromotionView[] promotionViews = new IconPromotionView[2];
    private TextView[] titleViews = new TextView[2];
    private PriceTextView[] priceViews = new PriceTextView[2];
    private TextView[] descViews = new TextView[2];

    private MsDoubleItemHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;

        itemViews[0] = itemView.findViewById(R.id.ms_home_category_product_item1);
        itemViews[1] = itemView.findViewById(R.id.ms_home_category_product_item2);

        // Both halves use the same child ids, so each lookup runs inside that half's root rather
        // than the whole row, where the first match would be returned for both.
        for (int i = 0; i < itemViews.length; i++) {
            productImages[i] = itemViews[i].findViewById(R.id.ms_home_category_product_iv_product);
            promotionViews[i] = itemViews[i].findViewById(R.id.ms_home_category_product_ipv);
            titleViews[i] = itemViews[i].findViewById(R.id.ms_home_category_product_tv_title);
            priceViews[i] = itemViews[i].findViewById(R.id.ms_home_category_banner_ptv_price);
            descViews[i] = itemViews[i].findViewById(R.id.ms_home_category_banner_tv_desc);
        }
    }

    public static MsDoubleItemHolder create(Context context, ViewGroup parent) {
        return new MsDoubleItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.ms_home_category_item_ms_doubleitem, parent, false), context);
    }

    @Override
    public final void bindData(BizModel2 item, int position) {
        // Items of any other model type are ignored, and the row keeps whatever it was last bound
        // to.
        if (!(item instanceof MsItemModelWrapper)) return;

        MsItemModelWrapper itemWrapper = (MsItemModelWrapper) item;
        MsDoubleModel model = itemWrapper.mDoubleModel;
        final HashMap<String, Object> baseData = itemWrapper.getAnalyseData();

        // Exactly two items are read; mItems must hold at least two entries or get(1) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 2; i++) {
            final MsDoubleModel.DoubleItem doubleItem = model.mItems.get(i);
            View rootView = itemViews[i];
            ImageView opIv = productImages[i];
            IconPromotionView pv = promotionViews[i];
            TextView tvTitle = titleViews[i];
            PriceTextView ptv = priceViews[i];
            TextView tvDesc = descViews[i];
            // A new listener is set on every bind, so a recycled row never opens or reports the
            // product it showed before.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdTargetOpener.openAdTarget(v.getContext(), doubleItem.target);
                    // The wrapper's analytics entries are copied into a new map, so item_id and
                    // item_track_data are not written back into the shared baseData.
                    Map<String, Object> map = new HashMap<>();
                    map.putAll(baseData);
                    map.put("item_id", doubleItem.itemId);
                    if (!TextUtils.isEmpty(doubleItem.itemTrackData)) {
                        map.put("item_track_data", doubleItem.itemTrackData);
                    }
                    EventTracker.getInstance().trackEvent(null, "单品列表", map);
                }
            });

            // pv
            pv.setIconPromotionList(doubleItem.iconPromotions);

            // img
            ImageRequest icon = ImageLoader.with(context).load(doubleItem.image);
            icon.imageType = 3;
            icon.applyOptions().into(opIv);

            // info
            if (!TextUtils.isEmpty(doubleItem.countryCircleIcon)) {
                AvatarTextUtil.setAvatarText(context, tvTitle, 14.0F,
                        doubleItem.countryCircleIcon, doubleItem.title);
            } else {
                tvTitle.setText(doubleItem.title);
            }

            // One parsed color drives both the price tag and the price text, so the two always
            // match.
            int priceColor = ColorParser.parseColorOrDefault(doubleItem.mainColor,
                    "#FF4965");
            ptv.setTagColor(priceColor);
            ptv.setPriceTextColor(priceColor);
            ptv.setPrice(doubleItem.price);

            tvDesc.setText(doubleItem.buyingInfo);
        }
    }
}
