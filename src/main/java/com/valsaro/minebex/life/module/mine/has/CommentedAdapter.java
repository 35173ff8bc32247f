/*
 * Renders one list row for each shop in the commented-shops tab, on top of BaseRecyclerAdapter.
 * createItemViewHolder inflates the row layout, and ButterKnife fills the ViewHolder's views from
 * it. bindItemViewHolder copies one ShopList's image, texts, like count and rating into those
 * views. It also sets a click handler that opens the item's target, or shows a toast when there is
 * none, and then reports the click through trackItemClick.
 */
package com.valsaro.minebex.life.module.mine.has;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.life.module.mine.MineCommonDTO;
import com.valsaro.minebex.life.tracking.LifeViewUtils;

import java.util.List;

/**
 * 已点评Adapter
 */
public class CommentedAdapter extends BaseRecyclerAdapter<MineCommonDTO.ShopList> {

    public CommentedAdapter(Fragment fragment, List<MineCommonDTO.ShopList> data) {
        super(fragment, data);
    }

    /**
     * viewType is ignored, so every item row uses the same commented-shop layout; the header view
     * is set separately by the fragment.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.life_mine_item_commented, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // data and context are fields of BaseRecyclerAdapter; position indexes straight into data.
        final MineCommonDTO.ShopList item = data.get(position);
        ImageLoader.with(context)
                .load(item.img)
                .applyDefaults()
                .applyListOptions()
                .into(viewHolder.ivProduct);
        LifeViewUtils.bindText(viewHolder.tvTitle, item.title);
        LifeViewUtils.bindText(viewHolder.tvArea, item.address);
        LifeViewUtils.bindText(viewHolder.tvAwardTip, item.awardTip);
        LifeViewUtils.bindText(viewHolder.tvFeature, item.featureTag);
        LifeViewUtils.bindText(viewHolder.tvComment, item.commentInfo);
        // A like count of zero hides the counter instead of showing "0". Any other value, negative
        // ones included, is shown as its decimal text.
        if (item.likeCount == 0) {
            viewHolder.tvLike.setVisibility(View.GONE);
        } else {
            viewHolder.tvLike.setVisibility(View.VISIBLE);
            viewHolder.tvLike.setText(String.valueOf(item.likeCount));
        }
        LifeViewUtils.bindText(viewHolder.tvTime, item.commentTime);

        // The stored rating is divided by ten as a float, so a value of 45 becomes 4.5 stars and
        // 50 becomes 5.
        float rating = item.rating / 10f;
        viewHolder.rbComment.setRating(rating);

        // Holders are recycled, so each bind replaces the listener; item and position are those of
        // the row most recently bound to this holder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                // With a null or empty target the row opens nothing and shows the item's
                // noTargetTip as a short toast instead. The click is tracked in both cases.
                if (!TextUtils.isEmpty(item.target)) {
                    LifeViewUtils.handleTarget(v, item.target);
                } else {
                    Toast.makeText(context, item.noTargetTip, Toast.LENGTH_SHORT).show();
                }
                // 点击埋点
                trackItemClick(position, item);
            }
        });
    }

    /**
     * Builds a fresh argument map with the shop's id under footprint_id and passes it, with the
     * row position and the event name, to analyse from BaseRecyclerAdapter.
     */
    private void trackItemClick(int position, MineCommonDTO.ShopList shop) {
        androidx.collection.ArrayMap<String, Object> args = new androidx.collection.ArrayMap<>();
        args.put("footprint_id", shop.shopId);
        analyse(position, "我的_我的足迹列表_点击", args);
    }

    /**
     * Holds one row's views. ButterKnife.bind in the constructor assigns the annotated fields from
     * itemView, so they are set as soon as the holder exists.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        ImageView ivProduct;
        @BindView
        TextView tvTitle;
        @BindView
        TextView tvArea;
        @BindView
        TextView tvAwardTip;
        @BindView
        TextView tvFeature;
        @BindView
        TextView tvComment;
        @BindView
        TextView tvLike;
        @BindView
        TextView tvTime;
        @BindView
        RatingBar rbComment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
