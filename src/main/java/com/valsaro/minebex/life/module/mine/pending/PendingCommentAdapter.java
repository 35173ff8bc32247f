/*
 * Binds rows of the pending-comment list, each showing a shop image, title, visit info, comment
 * tip and a reward button. The fragment feeds in rows through append, and each bind sets fresh
 * click listeners that capture the row's shop and position. A whole-row click passes shop.target
 * to LifeViewUtils.bind. The button passes shop.ratingTarget instead, or only toasts
 * commentLimitHint when that is empty. Both tracked paths send the same click event through
 * trackShopClick.
 */
package com.valsaro.minebex.life.module.mine.pending;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.life.module.mine.MineCommonDTO;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;

public class PendingCommentAdapter extends BaseRecyclerAdapter<MineCommonDTO.ShopList> {

    public PendingCommentAdapter(Fragment fragment) {
        // Starts from a new empty ArrayList rather than null.
        super(fragment, new ArrayList<MineCommonDTO.ShopList>());
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates life_mine_item_pending_comment without attaching it to the parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.life_mine_item_pending_comment, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // shop and position are final so that the listeners below capture them for this bind.
        final MineCommonDTO.ShopList shop = data.get(position);
        // The image is center-cropped, with the default placeholder shown until it loads.
        ImageLoader
                .with(context)
                .load(shop.img)
                .centerCrop()
                .withDefaultPlaceholder()
                .into(viewHolder.ivProduct);
        LifeViewUtils.bind(viewHolder.tvTitle, shop.title);
        LifeViewUtils.bind(viewHolder.tvTip, shop.visitInfo);
        LifeViewUtils.bind(viewHolder.tvComentTip, shop.commentTip);
        LifeViewUtils.bind(viewHolder.tvComment, shop.rewardText);
        viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("View onClick eventinject:" + view);
                // With no ratingTarget, the button only shows commentLimitHint and sends no click
                // event.
                if (TextUtils.isEmpty(shop.ratingTarget)) {
                    ToastUtils.show(shop.commentLimitHint);
                } else {
                    LifeViewUtils.bind(view, shop.ratingTarget);
                    androidx.collection.ArrayMap<String, Object> map = new androidx.collection.ArrayMap<>();
                    map.put("footprint_id", shop.shopId);
                    trackShopClick(position, shop);
                }
            }
        });
        // A row click is tracked with the same event and shop id as the button.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                LifeViewUtils.bind(v, shop.target);
                trackShopClick(position, shop);
            }
        });
    }

    /**
     * The event carries footprint_id set to the shop id, plus the row position passed to analyse.
     */
    private void trackShopClick(int position, MineCommonDTO.ShopList shopList) {
        androidx.collection.ArrayMap<String, Object> map = new androidx.collection.ArrayMap<>();
        map.put("footprint_id", shopList.shopId);
        analyse(position, "我的_晒足迹列表_点击", map);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        ImageView ivProduct;
        @BindView
        TextView tvTitle;
        @BindView
        TextView tvTip;
        @BindView
        TextView tvComentTip;
        @BindView
        TextView tvComment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
