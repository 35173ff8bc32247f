/*
 * RecyclerView adapter that shows sold-out recommendation items in one view type. It binds a title
 * with an optional country icon, an image and a price, and on tap it sends a click event, then
 * opens that product's detail page. While binding it keeps the highest position bound in
 * maxShownIndex, and destroyListShow later reads that value to send one exposure event listing ids
 * up to that position. Both events send the recomId the caller sets and the fItemId given at
 * construction.
 */
package com.valsaro.minebex.pdtdetail.recommend;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.Gson;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BitmapProvider2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.SquareImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class YiQiangGuangRcAdapter extends BaseRecyclerViewAdapter<GetYiQiangGuangRequest.YiQiangGuangItem> {

    /**
     * This is assigned from outside and stays null until then, in which case events carry a null
     * recom_id.
     */
    public String recomId;
    private int fItemId;
    /**
     * Starts at 0 and only grows, so it is never lowered if the list later shrinks.
     */
    private int maxShownIndex;
    private PdtDetailActivity activity;


    public YiQiangGuangRcAdapter(PdtDetailActivity activity, List<GetYiQiangGuangRequest.YiQiangGuangItem> itemModels, int fItemId) {
        super(activity, itemModels);
        this.activity = activity;
        this.fItemId = fItemId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ColorTextView title;
        private TextView price;
        private TextView rmbPrice;
        private YiQiangGuangRcAdapter adapter;
        private TextView rmbSymbol;
        private SquareImageView image;
        private View itemView;
        private TextView oriPrice;

        /**
         * Every subview is looked up once per holder, so binding does no view searches.
         */
        public ViewHolder(View view) {
            super(view);
            adapter = YiQiangGuangRcAdapter.this;
            itemView = view;

            image = view.findViewById(R.id.iv_best_image);
            title = view.findViewById(R.id.tv_best_title);
            price = view.findViewById(R.id.tv_best_price);
            rmbSymbol = view.findViewById(R.id.tv_best_rmb);
            oriPrice = view.findViewById(R.id.tv_price_ori);
            rmbPrice = view.findViewById(R.id.tv_best_rmb);

        }

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.pdt_recommand_item_recycleview,
                parent,
                false
        );
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final GetYiQiangGuangRequest.YiQiangGuangItem item = mData.get(position);
        // Rows are not bound in order, so the maximum is kept rather than the latest position:
        // binding 0, then 5, then 3 leaves 5.
        if (maxShownIndex < position) {
            maxShownIndex = position;
        }


        // setFlags replaces the paint's existing flags with strike-through plus anti-alias rather
        // than adding to them.
        viewHolder.oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewHolder.oriPrice.setText("¥" + AppUtils3.formatTrimmedDecimal(item.mPriceOri, 100));
        viewHolder.oriPrice.setVisibility(View.GONE);
        // An empty or null title skips setColorText, so the title view keeps whatever it already
        // showed.
        if (!TextUtils.isEmpty(item.mTitle)) {
            String img = null;
            // With a country icon, the title gets a JSON array holding one image span sized 50 by
            // 50, for example [{"type":"image","url":…,"width":50,"height":50}], though HashMap
            // key order may vary; without an icon, img stays null and only the text is set.
            if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
                ArrayList<Map<String, Object>> params = new ArrayList<>();
                Map<String, Object> imgSpan = new HashMap<>();
                imgSpan.put("type", "image");
                imgSpan.put("url", item.mCountryCircleIcon);
                imgSpan.put("width", 50);
                imgSpan.put("height", 50);
                params.add(imgSpan);
                img = new Gson().toJson(params);
            }
            viewHolder.title.setColorText(new BitmapProvider2(mContext), img, item.mTitle);
        }
        ImageRequest imageRequest = ImageLoader.with(mContext).load(item.mImg);
        imageRequest.imageType = 3;
        imageRequest.into(viewHolder.image);

        // The price uses the same divisor of 100 as the original price, and the symbol and price
        // take one of two colors depending on whether a country icon is present.
        viewHolder.price.setText(AppUtils3.formatTrimmedDecimal(item.mPrice, 100));
        viewHolder.price.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
            viewHolder.rmbSymbol.setTextColor(0xFF6633DD);
            viewHolder.price.setTextColor(0xFF6633DD);
        } else {
            viewHolder.rmbSymbol.setTextColor(0xFFFF4965);
            viewHolder.price.setTextColor(0xFFFF4965);
        }
        viewHolder.rmbPrice.getPaint().setFakeBoldText(true);
        // The listener reads recomId when the row is clicked, not when it is bound, while position
        // keeps the value captured at bind time.
        final YiQiangGuangRcAdapter adapter = this;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Map<String, Object> serviceArgs = new HashMap<>();
                serviceArgs.put("recom_id", adapter.recomId);
                serviceArgs.put("f_item_id", adapter.fItemId);
                serviceArgs.put("position", position);
                serviceArgs.put("item_id", item.mIid);
                serviceArgs.put("e_name", "商详页_已抢光_推荐商品_点击");
                serviceArgs.put("router", "bb/base/product");

                AnalyseManager.getAnalyser().trackEvent("event_click", serviceArgs);
                // mIid must be an integer string, because Integer.parseInt throws
                // NumberFormatException on anything else, including null; the click event is
                // already tracked by then.
                PageNavigator.openProductDetail((Activity) adapter.mContext, Integer.parseInt(item.mIid), -1, false, -1, -1);
            }
        });
    }

    @Override
    public final int getDataCount() {
        return mData.size();
    }

    // Reports the exposure of all items shown so far
    public final void destroyListShow() {
        try {
            StringBuilder sb = new StringBuilder();
            // The loop stops at maxShownIndex or at the list end, whichever comes first, skips
            // null entries and puts a comma after each id. With ids 11, 12, 13, 14 and
            // maxShownIndex 2, ids becomes "11,12,13,". An empty list sends an empty string.
            for (int i = 0; i <= maxShownIndex && i < mData.size(); i++) {
                if (mData.get(i) != null) {
                    sb.append(mData.get(i).mIid);
                    sb.append(",");
                }
            }
            Map<String, Object> serviceArgs = new HashMap<>();
            serviceArgs.put("recom_id", recomId);
            serviceArgs.put("f_item_id", fItemId);
            serviceArgs.put("ids", sb.toString());
            serviceArgs.put("e_name", "商详页_已抢光_推荐商品_曝光");
            serviceArgs.put("router", "bb/base/product");
            AnalyseManager.getAnalyser().trackEvent("list_show", serviceArgs);
        } catch (Exception e) {
            Logger.logThrowable("YiQiangGuangRcAdapter.destoryListShow error", e);
        }
    }

    @Override
    public final int getDataItemViewType(int i) {
        return 0;
    }
}
