/*
 * Shows a vertical list of image URLs, one ImageView per URL, sized to a fixed width with its
 * height reset on each bind and set from the URL by PostViewHelper.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.forum.guide.PostViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

public class ImageAdapter extends BaseHeaderFooterAdapter<String> {
    /**
     * 0 means no width was set, and binding then falls back to screen width minus 24dp;
     * CommentAdapter2 sets screen width minus 71dp.
     */
    public int imageWidth = 0;

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    public ImageAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(ForumRes.Layout2.forum_layout_item_img, parent, false));
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        holder.imageView.getLayoutParams().width = imageWidth > 0 ? imageWidth : DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 24f);
        // Height is reset to 0 on every bind so a recycled view does not keep the previous image's
        // height before setAspectRatioFromUrl runs.
        holder.imageView.getLayoutParams().height = 0;
        PostViewHelper.setAspectRatioFromUrl(holder.imageView, data.get(position));
        // Loaded with fitCenter and no placeholder or fade, so nothing is shown until the image
        // arrives.
        ImageLoader.with(context).load(data.get(position)).noPlaceholder().fitCenter().noFade().into(holder.imageView);
    }

    @Override
    public int getDataItemViewType(int position) {
        return 1;
    }

    @Override
    public int getDataCount() {
        return data != null ? data.size() : 0;
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(ForumRes.Id.iv_post_img);
        }
    }
}
