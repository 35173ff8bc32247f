/*
 * Shows a RecyclerView list of TopShowItem banners through HeaderFooterAdapter's basic-item hooks,
 * with one view type and a count equal to the data size. onCreateBasicItemViewHolder inflates the
 * banner layout into a holder that finds its two views once. onBindBasicItemView loads the image,
 * writes a countdown and sets a click that opens the show's web page and logs the click.
 */
package com.valsaro.minebex.tuan.bargain.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.tuan.bargain.model.TopShowItem;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopShowAdapter extends HeaderFooterAdapter<TopShowItem> {

    public TopShowAdapter(Context context, List<TopShowItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bargain_top_show_item, parent, false);
        return new TopShowViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        TopShowViewHolder viewHolder = (TopShowViewHolder) holder;
        final TopShowItem item = mData.get(position);
        ImageLoader.with(mContext).placeholderMiddle().load(item.img).into(viewHolder.bannerImage);
        // A negative elapsed time means the start is still ahead, so the text counts down to the
        // start; otherwise it counts down to the end. The text is computed once per bind and is
        // not refreshed by this adapter.
        if (TimeUtils.elapsedSince(item.mGmtBegin) < 0L) {
            // 活动即将开始
            viewHolder.timeText.setText(TuanUtils.formatCountdown("距开始", TimeUtils.secondsUntil(item.mGmtBegin), false));
        } else {
            // 活动时间中
            viewHolder.timeText.setText(TuanUtils.formatCountdown("还剩", TimeUtils.secondsUntil(item.mGmtEnd), false));
        }
        viewHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentHelper.getWebViewIntent(mContext);
                intent.putExtra("url", item.show_url);
                intent.putExtra("display_share", false);
                // The Context given to the constructor must be an Activity, or this cast throws on
                // click.
                IntentHelper.startWebViewActivity((Activity) mContext, intent);
                Map<String, Object> params = new HashMap<>();
                params.put("brand_id", item.bid);
                // Logs the position and brand id captured when the banner was bound.
                analyse(position, "清仓_专场滑动模块_点击", params);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // All basic items share type 0, so any recycled holder can serve any banner.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * Holds the banner image and countdown text, both looked up once per inflated item.
     */
    private class TopShowViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerImage;
        private TextView timeText;
        public TopShowViewHolder(View view) {
            super(view);
            bannerImage = (ImageView) view.findViewById(R.id.bargain_header_top_show_img);
            timeText = (TextView) view.findViewById(R.id.bargain_header_top_show_time);
        }
    }
}
