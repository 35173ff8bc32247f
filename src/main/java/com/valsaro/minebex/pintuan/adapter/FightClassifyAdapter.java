/*
 * Binds the product grid of FightClassifyActivity. Rows are stored as Object, but each is cast to
 * FightClassifyItem. Every row gets a square cover half the screen wide, a title with labels,
 * optional buying info, the group price and a struck-through original price. A click opens the
 * product detail and sends a tracking event built from the activity's current tab and sortType, so
 * the adapter must be created with a FightClassifyActivity as its context.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.activity.FightClassifyActivity;
import com.valsaro.minebex.pintuan.model.FightClassifyItem;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.pintuan.utils.ProductRouter;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.pintuan.view.TextLayoutWithLabels;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FightClassifyAdapter extends PageRecyclerViewAdapter<Object> {

    private FightClassifyActivity activity;

    public FightClassifyAdapter(Context context) {
        super(context, new ArrayList<Object>());
        // Throws ClassCastException when the context is any other class; the activity is kept for
        // the tab fields read at click time.
        activity = (FightClassifyActivity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fight_classify_item, parent, false);
        final ClassifyViewHolder holder = new ClassifyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        final ClassifyViewHolder viewHolder = (ClassifyViewHolder) holder;
        // Any item that is not a FightClassifyItem fails here with ClassCastException.
        final FightClassifyItem item = (FightClassifyItem) getItem(position);
        // Half the screen width, truncated to int, is used for both sides: on a 1080 px wide
        // screen the cover is 540 by 540.
        int width = (int) (ScreenUtils.getScreenWidth(AppGlobals.getApplication()) / 2.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        viewHolder.coverImage.setLayoutParams(params);

        ImageRequest imageRequest = ImageLoader.with(mContext).load(item.mImg);
        imageRequest.scaleType = 3;
        imageRequest.build().into(viewHolder.coverImage);
        PintuanUtils.setLabel(mContext, item.mTitle, item.mLabel, viewHolder.titleLayout);

        // Both branches set visibility, so a recycled row never keeps the previous row's buying
        // info.
        if (TextUtils.isEmpty(item.mBuyingInfo)) {
            viewHolder.numInGroupView.setVisibility(View.GONE);
        } else {
            viewHolder.numInGroupView.setVisibility(View.VISIBLE);
            viewHolder.numInGroupView.setText(item.mBuyingInfo);
        }
        viewHolder.priceView.setPriceText(item.mGroupPrice);

        // The original price goes through formatPriceFen with 100 and is shown after a ￥ sign.
        String formatPriceFen = ScreenUtils.formatPriceFen(item.mOriPrice, 100);
        viewHolder.originPriceView.setText("￥" + String.valueOf(formatPriceFen));
        // setFlags replaces every paint flag with just strike-through and anti-aliasing, and this
        // is applied again on each bind.
        viewHolder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null and 0 for the last two arguments of openProductDetail.
                ProductRouter.openProductDetail(mContext, item.mIId, null, 0);

                Map<String, Object> eventMap = new HashMap<>();
                // tab and sortType are read from the activity when the click happens, while
                // position is the value captured when the row was bound.
                eventMap.put("tab", activity.tab);
                eventMap.put("tab_name", activity.sortType);
                eventMap.put("item_id", item.mIId);
                eventMap.put("position", position);
                EventTracker.getInstance().trackEvent(activity, "拼团细分类目_商品list_点击", eventMap);
            }
        });
    }

    @Override
    public int getItemCount2() {
        // No null check here; the constructor passes a new, non-null ArrayList to the base class.
        return mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    final class ClassifyViewHolder extends RecyclerView.ViewHolder {

        CustomImageView coverImage;
        RelativeLayout container;
        TextLayoutWithLabels titleLayout;
        PriceTextView priceView;
        TextView originPriceView;
        TextView numInGroupView;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            coverImage = (CustomImageView) itemView.findViewById(R.id.group_buying_img);
            container = (RelativeLayout) itemView.findViewById(R.id.main_container);
            titleLayout = (TextLayoutWithLabels) itemView.findViewById(R.id.tlwl_fight_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
            numInGroupView = (TextView) itemView.findViewById(R.id.tv_num_in_group);
        }
    }


}
