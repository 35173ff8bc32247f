/*
 * Binds recommended products into grid cells. Each cell shows a square thumbnail sized to a third
 * of the usable screen width, a title that may start with a country icon, the current price
 * coloured by the oversea flag, and a struck-through original price. Binding also appends the item
 * id to the shared exposedIds buffer, which RecommendSection's exposure task reads. A tap records
 * a click event and then opens the product page.
 */
package com.valsaro.minebex.module.productdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.productdetail.recommend.GetBeiMaTuiJianRequest;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageSpanFactory;
import com.valsaro.minebex.utils.RouteNavigator;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class BeiMaRecommendAdapter extends BaseHeaderFooterAdapter<GetBeiMaTuiJianRequest.BeiMaRecommendItem> {

    private final boolean oversea;
    /**
     * Static, so ids from every adapter instance go into one buffer; each bind appends the id and
     * a comma, e.g. binding items 11 then 12 gives "11,12,", and binding 11 again appends it once
     * more.
     */
    public static StringBuffer exposedIds = new StringBuffer();

    public BeiMaRecommendAdapter(Context context, List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> data, boolean oversea) {
        super(context, data);
        this.oversea = oversea;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.item_ptd_beima_recommed, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder)holder;
        final GetBeiMaTuiJianRequest.BeiMaRecommendItem item = data.get(position);
        exposedIds.append(item.mIid + ",");

        // Strike-through marks this as the original price; anti-aliasing is included in the same
        // flag set because setFlags replaces all paint flags.
        itemHolder.priceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        itemHolder.priceOri.setText("\u00a5" + DisplayUtils.formatPrice(item.mPriceOri, 100));

        // An empty title leaves the view's previous text in place, which for a recycled holder is
        // the text of the last item bound to it.
        if(!TextUtils.isEmpty(item.mTitle)) {
            String imagesJson = null;
            // With a country icon, the title receives a JSON array holding one 50 by 50 image
            // entry; otherwise imagesJson stays null and only the text is passed.
            if(!TextUtils.isEmpty(item.mCountryCircleIcon)) {
                List<HashMap<String, Object>> images = new ArrayList<>();
                HashMap<String, Object> image = new HashMap<String, Object>();
                image.put("type", "image");
                image.put("url", item.mCountryCircleIcon);
                image.put("width", 50);
                image.put("height", 50);
                images.add(image);
                Gson gson = new Gson();
                imagesJson = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson,images) : gson.toJson(images);
            }
            itemHolder.title.setColorText(new ImageSpanFactory(context), imagesJson, item.mTitle);
        }

        // Cell width is a third of the screen minus 36dp; on a 1080px screen at density 3 that is
        // (1080 - 108) / 3 = 324px, used for both sides of the square image.
        int imageLength = (int) ((DisplayUtils.getScreenWidth(MineBexApplication.getInstance())
                - DisplayUtils.dpToPx(MineBexApplication.getInstance(), 36)) / 3F);

        ImageLoader.with(context).load(item.mImg).asThumbnail().into(itemHolder.image);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageLength, imageLength);
        itemHolder.image.setLayoutParams(layoutParams);

        itemHolder.price.setText(DisplayUtils.formatPrice(item.mPrice, 100));
        // The oversea colour pair matches the indicator fill that RecommendSection picks for the
        // same flag.
        if(oversea) {
            itemHolder.priceUnit.setTextColor(0xFF6633DD);
            itemHolder.price.setTextColor(0xFF6633DD);
        } else {
            itemHolder.priceUnit.setTextColor(0xFFFF4965);
            itemHolder.price.setTextColor(0xFFFF4965);
        }
        // position and item are captured per bind, so each listener reports the data it was bound
        // with.
        itemHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Map<String, Object> params = new HashMap<>();
                params.put("event_id", item.mEventId);
                params.put("recom_item_id", item.mIid);
                params.put("recom_id", item.mRecomId);
                analyseOnClick(position, "全球购_商品详情页_贝妈推荐单品", params);
                // context must be an Activity and mIid a decimal integer string; otherwise the
                // cast or Integer.parseInt throws.
                RouteNavigator.openProductWithSales((Activity) context,
                        Integer.parseInt(item.mIid), -1, false, -1, -1);
            }
        });
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data row uses the same single layout.
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView image;
        private ColorTextView title;
        private TextView priceUnit;
        private TextView price, priceOri;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(AppResources.IdRes.iv_ptd_image);
            title = (ColorTextView) itemView.findViewById(AppResources.IdRes.tv_best_title);
            price = (TextView) itemView.findViewById(AppResources.IdRes.tv_best_price);
            priceUnit = (TextView) itemView.findViewById(AppResources.IdRes.tv_best_rmb);
            priceOri = (TextView) itemView.findViewById(AppResources.IdRes.tv_price_ori);
            root = itemView;
        }
    }

}
