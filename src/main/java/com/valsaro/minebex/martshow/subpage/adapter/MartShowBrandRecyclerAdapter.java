/*
 * Binds a list of MartShow brands into cells that show a logo, a description line and a right-hand
 * divider. There is one view type, and the row count equals the list size, so each position maps
 * straight to mData. Tapping a cell that has a logo records a click event. It then opens the
 * brand's link through AdRouter or, when there is no link, the brand event page through
 * BrandShowRouter. Cells without a logo do nothing when tapped.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专场-大牌推荐适配器
 */
public class MartShowBrandRecyclerAdapter extends BaseRecyclerViewAdapter<MartShow> {

    public MartShowBrandRecyclerAdapter(Context context, List<MartShow> items) {
        super(context, items);
    }

    @Override
    public final int getViewType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_second_page_layout_big_brand, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // 右侧加竖线分割
        viewHolder.rightDivider.setBackgroundResource(R.color.bg_base);
        // Every third cell, at positions 2, 5, 8 and so on, gets a white right divider. For
        // example, position 5 gives (5 + 1) % 3 == 0.
        if ((position + 1) % 3 == 0) {
            viewHolder.rightDivider.setBackgroundResource(R.color.white);
        }
        final MartShow show = mData.get(position);
        if (!TextUtils.isEmpty(show.mLogo)) {
            viewHolder.logoView.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(show.mLogo).display(viewHolder.logoView);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is tracked before navigation on both branches, with the position,
                    // the link and the brand name.
                    Map<String, Object> propertyKeyValues = new HashMap<>();
                    propertyKeyValues.put("position", position);
                    propertyKeyValues.put("target", show.mLink);
                    propertyKeyValues.put("title", show.mBrand);
                    EventTracker.getInstance().trackEvent(mContext, "大牌推荐_点击", propertyKeyValues);
                    // 有跳转链接优先跳转
                    if (!TextUtils.isEmpty(show.mLink)) {
                        // The link is wrapped in an Ads holding only a target so that AdRouter can
                        // route it.
                        Ads ad = new Ads();
                        ad.target = show.mLink;
                        AdRouter.openAd(ad, mContext);
                    } else {
                        // The cast requires the adapter to have been created with an Activity
                        // context.
                        BrandShowRouter.openBrandEvent((Activity) mContext, show.mEId);
                    }
                }
            });
        } else {
            // Without a logo, the cell also whitens its divider and clears any listener left over
            // from recycling. INVISIBLE keeps the logo's layout space.
            viewHolder.rightDivider.setBackgroundResource(R.color.white);
            viewHolder.rootView.setOnClickListener(null);
            viewHolder.logoView.setVisibility(View.INVISIBLE);
        }
        // The description is set on every path, whether or not there is a logo.
        viewHolder.nameView.setText(show.mDesc);
    }

    @Override
    public final int getRealItemCount() {
        // No header or footer rows are added, so the count is the list size; mData must be
        // non-null.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private View bottomDivider;
        private View rightDivider;
        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            rightDivider = itemView.findViewById(R.id.divide_right);
            bottomDivider = itemView.findViewById(R.id.divide_bottom);
            rootView = itemView;
        }
    }
}
