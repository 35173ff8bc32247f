/*
 * Shows at most the first three of a list of image URLs. When there are more, the third tile gets
 * a mask and a label with the number left over. Every tile opens the same target URL through
 * HBRouter.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileItemImgAdapter extends RecyclerView.Adapter {

    /**
     * The size of the list before trimming, used to work out the overflow label.
     */
    private int totalCount;
    private List<String> imgUrls;
    Context context;
    String targetUrl;

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        SquareRoundedImageView image;
        TextView countLabel;
        FrameLayout mask;

        public ItemViewHolder(View itemView) {
            super(itemView);

            image = (SquareRoundedImageView) itemView.findViewById(R.id.iv_product);
            countLabel = (TextView) itemView.findViewById(R.id.tv_imgs_count);
            mask = (FrameLayout) itemView.findViewById(R.id.fl_mask);
        }
    }

    public ProfileItemImgAdapter(Context context, List<String> imgs, String targetUrl) {
        this.context = context;
        imgUrls = new ArrayList<>();
        // The URLs are copied into a new list, so later changes to the caller's list do not show
        // here.
        imgUrls.addAll(imgs);
        totalCount = imgs.size();
        if (totalCount > 3) {
            // Trimmed to the first three. With five images, three tiles show and totalCount stays
            // 5.
            imgUrls = imgUrls.subList(0, 3);
        }
        this.targetUrl = targetUrl;
    }

    @Override
    public int getItemCount() {
        if (imgUrls == null) {
            return 0;
        } else {
            return imgUrls.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.c2c_profile_item_img, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final String url = imgUrls.get(position);
        viewHolder.image.setVisibility(View.VISIBLE);
        ImageRequest request = ImageLoader.with(context).load(url);
        request.loadMode = 3;
        request.applyOptions().into(viewHolder.image);
        // Mask and label are hidden first on every bind, because a recycled holder may still show
        // them from an earlier third tile.
        viewHolder.mask.setVisibility(View.GONE);
        viewHolder.countLabel.setVisibility(View.GONE);
        // 超过三张，改变最后一张的遮罩层显示和文字描述
        if (position == 2 && totalCount > 3) {
            viewHolder.mask.setVisibility(View.VISIBLE);
            viewHolder.countLabel.setVisibility(View.VISIBLE);
            // With five images, the third tile reads "2+".
            int restCount = totalCount - 3;
            viewHolder.countLabel.setText(restCount + "+");
        }

        // 图片的点击跳转逻辑
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does nothing when the target URL is null or empty.
                if (url != null) {
                    if (!TextUtils.isEmpty(targetUrl)) {
                        HBRouter.open(context, targetUrl);
                    }
                }
            }
        });
    }
}
