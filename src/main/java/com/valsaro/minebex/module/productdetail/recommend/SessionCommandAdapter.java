/*
 * Shows recommended products in a grid that places two items per row. Each cell shows an image, a
 * title with an optional round country icon, a formatted price and a sale tip. Tapping a cell logs
 * a click event and opens the product page. getData creates the list on first use. getCount
 * reports one cell even when there is no data. bindItemView hands each cell to bindView, which
 * either inflates a new cell or reuses one, then fills it from the model at that position.
 */
package com.valsaro.minebex.module.productdetail.recommend;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.DoubleItemAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.productdetail.ProductPriceController;
import com.valsaro.minebex.utils.ImageSpanFactory;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.SquareImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class SessionCommandAdapter extends DoubleItemAdapter<SessionCommandModel> {

    SpannableString spannableTitle = null;

    public SessionCommandAdapter(Activity activity, List<SessionCommandModel> data) {
        super(activity, data);
    }

    /**
     * Creates an empty list on first access when mData is null, so callers always get a non-null
     * list to read or append to.
     */
    @Override
    public List<SessionCommandModel> getData() {
        if (mData == null) {
            mData = new ArrayList<SessionCommandModel>();
        }
        return mData;
    }

    @Override
    protected void bindItemView(int position, ViewGroup convertView, ViewGroup parent) {
        bindView(position, convertView, parent);
    }

    /**
     * The position itself serves as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An empty list yields a count of 1 instead of 0; otherwise the parent adapter's count is
     * used.
     */
    @Override
    public int getCount() {
        return mData.isEmpty() ? 1 : super.getCount();
    }

    private void bindView(final int position, ViewGroup convertView, ViewGroup parent) {
        ViewHolder holder;
        ViewGroup itemView = convertView;
        // With no cell to reuse, the layout is inflated and its four child views are looked up
        // once into a holder; otherwise the holder is taken from the cell's tag.
        if (itemView == null) {
            itemView = (ViewGroup)View.inflate(mActivity, AppResources.LayoutRes.item_session_command, parent);
            holder = new ViewHolder();
            holder.imageView = (SquareImageView) itemView
                    .findViewById(AppResources.IdRes.iv_best_image);
            holder.titleView = (ColorTextView) itemView.findViewById(AppResources.IdRes.tv_best_title);
            holder.priceView = (TextView) itemView.findViewById(AppResources.IdRes.price_tv);
            holder.boughtView = (TextView) itemView
                    .findViewById(AppResources.IdRes.tv_have_bought);
            parent.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        final SessionCommandModel model = mData.get(position);

        // The sale tip is only written when present, so a reused cell keeps its earlier text when
        // mSaleTip is null.
        if (model.mSaleTip != null) {
            holder.boughtView.setText(model.mSaleTip);
        }

        if (!TextUtils.isEmpty(model.mTitle)) {
            String images = null;
            // A country icon URL becomes a one-element JSON array with type "image", the url, and
            // width and height of 50. ColorTextView renders that array together with the title
            // through an ImageSpanFactory. Without an icon, images stays null.
            if (!TextUtils.isEmpty(model.mCountryCircleIcon)) {
                List<Map<String, Object>> imgList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("type", "image");
                map.put("url", model.mCountryCircleIcon);
                map.put("width", 50);
                map.put("height", 50);
                imgList.add(map);
                Gson gson = new Gson();
                // Serialization goes through the NBS instrumentation wrapper around Gson's toJson.
                images = NBSGsonInstrumentation.toJson(gson, imgList);
            }
            holder.titleView.setColorText(new ImageSpanFactory(parent.getContext()), images, model.mTitle);
        }

        ImageLoader.with(mActivity)
        .load(model.mImg)
        .defaultOptions()
        .into(holder.imageView);

        holder.priceView.setText(ProductPriceController.formatPrice(model.mPrice,
                16.0f));

        // Cells with a country icon draw their price in a fixed opaque color.
        if (!TextUtils.isEmpty(model.mCountryCircleIcon)) {
            holder.priceView.setTextColor(0xff6633dd);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the NBS tracing agent before doing anything else.
                NBSEventTrace.onClickEvent(v);
                // 埋点
                Map<String, String> params = new HashMap<>();
                // The analytics event carries the item and recommendation ids along with the
                // position. The navigation below calls Integer.parseInt on mIid, which throws
                // NumberFormatException if mIid is null or not numeric.
                params.put("recom_item_id", model.mIid);
                params.put("recom_id", model.mRecomId);
                analyse(position, "专场推荐_list_点击", params);
                RouteNavigator.openProductWithSales(mActivity, Integer.parseInt(model.mIid), -1, false, -1, -1);
            }
        });
    }

    /**
     * Caches the child views so a reused cell needs no new findViewById calls.
     */
    private static class ViewHolder {
        SquareImageView imageView;
        ColorTextView titleView;
        TextView priceView;
        TextView boughtView;
    }
}
