/*
 * Shows post images as square cells, where each String in mList is an image URL. Binding waits
 * until the cell's container has been laid out, sets the container's height to its width, and then
 * loads the URL into the ImageView. There is one view type, and a null list counts as empty.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class PostImageAdapter extends BaseRecyclerViewAdapter<String> {

    public PostImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public final int getItemViewType2(int position) {
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_item_img, parent, false));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        final ImageViewHolder imageHolder = (ImageViewHolder) holder;
        final String imageUrl = mList.get(position);
        // Posting defers the work until after the pending layout pass; before layout, getWidth()
        // returns 0 and the cell would be given zero height.
        imageHolder.container.post(new Runnable() {
            @Override
            public void run() {
                //noinspection SuspiciousNameCombination
                imageHolder.container.getLayoutParams().height = imageHolder.container.getWidth();
                // The load runs inside the Runnable, after the height is set, with the URL and
                // holder captured as finals.
                ImageRequest request = ImageLoader.with(mContext).load(imageUrl);
                request.placeholderType = 3;
                request.into(imageHolder.imageView);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        return mList != null ? mList.size() : 0;
    }

    final static class ImageViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView imageView;

        /**
         * Private constructor, called only by onCreateViewHolder2, which inflates against the
         * parent without attaching to it.
         */
        private ImageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_image_container);
            imageView = (ImageView) itemView.findViewById(R.id.iv_post_img);
        }
    }
}
