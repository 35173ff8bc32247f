/*
 * Binds recommendation models to the cards in the horizontal list. Each card gets an image, a
 * title with an optional round country icon, a price and a click handler. The click handler logs
 * the tap and opens that product's detail page. There is a single row type, and the item count is
 * the size of the model list.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.app.Activity;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.productdetail.recommend.SessionCommandModel;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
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

public class SessionCommandAdapter extends BaseHeaderFooterAdapter<SessionCommandModel> {

    private PdtDetailActivity activity;

    /**
     * The activity is also kept with its concrete type so that click handlers can call its
     * trackEvent.
     */
    public SessionCommandAdapter(PdtDetailActivity activity, List<SessionCommandModel> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(AppResources.LayoutRes.item_recommand_recycleview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position and model are captured as final so the click handler below reports and
        // opens this row's item.
        final SessionCommandModel model = data.get(position);
        // The original price is struck through and formatted, but the view is then set GONE, so it
        // is never shown.
        viewHolder.oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewHolder.oriPriceView.setText("¥" + DisplayUtils.formatPrice(model.mPriceOri, 100));
        viewHolder.oriPriceView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.mTitle)) {
            String actionJson = null;
            // When a country icon exists, it becomes a one-element JSON array describing a 50 by
            // 50 image. ColorTextView receives this JSON along with the title. With no icon, the
            // JSON is null.
            if (!TextUtils.isEmpty(model.mCountryCircleIcon)) {
                List<Map<String, ? extends Object>> actions = new ArrayList<>();
                Map<String, Object> action = new HashMap<>();
                action.put("type", "image");
                action.put("url", model.mCountryCircleIcon);
                action.put("width", 50);
                action.put("height", 50);
                actions.add(action);
                Gson gson = new Gson();
                actionJson = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson((Gson) gson,
                        actions) : gson.toJson(actions);
            }

            // A title is set only when mTitle is non-empty.
            viewHolder.titleView.setColorText(new ImageSpanFactory(context), actionJson, model.mTitle);
        }
        ImageLoader.with(context).load(model.mImg).defaultConfig().into(viewHolder.imageView);
        viewHolder.priceView.setText(DisplayUtils.formatPrice(model.mPrice, 100));
        viewHolder.priceView.getPaint().setFakeBoldText(true);
        // The price and currency text colours change only for items that have a country icon.
        if (!TextUtils.isEmpty(model.mCountryCircleIcon)) {
            viewHolder.rmbView.setTextColor(0xff6633dd);
            viewHolder.priceView.setTextColor(0xff6633dd);
        }
        viewHolder.bestRmbView.getPaint().setFakeBoldText(true);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Logs the row position and the item id, then opens that product. Integer.parseInt
                // throws NumberFormatException if mIid is not a decimal integer.
                activity.trackEvent("商品详情页_优惠搭配_商品", "position", Integer.toString(position), "bundle_item_id", model.mIid);
                RouteNavigator.openProductWithSales((Activity) context, Integer.parseInt(model.mIid), -1, false, -1, -1);
            }
        });
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every row uses the same view type, 0.
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    /**
     * Holds the card's child views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private SquareImageView imageView;
        private ColorTextView titleView;
        private TextView priceView;
        private TextView rmbView;
        private TextView oriPriceView;
        private TextView bestRmbView;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = (SquareImageView) view.findViewById(AppResources.IdRes.iv_best_image);
            titleView = (ColorTextView) view.findViewById(AppResources.IdRes.tv_best_title);
            priceView = (TextView) view.findViewById(AppResources.IdRes.tv_best_price);
            rmbView = (TextView) view.findViewById(AppResources.IdRes.tv_best_rmb);
            oriPriceView = (TextView) view.findViewById(AppResources.IdRes.tv_price_ori);
            bestRmbView = (TextView) view.findViewById(AppResources.IdRes.tv_best_rmb);
        }
    }

}
