/*
 * Shows a list of image URLs as square cells, each one loaded through ImageLoader into the
 * holder's ImageView. The style passed to the constructor is the view type of every item and also
 * picks the scale type. Style 1 uses scale type 5 and any other style uses 3. Binding is posted to
 * the container, so the container's width is known when its height is set to match it.
 */
package com.valsaro.minebex.forum.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 经验多图列表
 */
public class ExpMultipleImgAdapter extends BaseRecyclerViewAdapter<String> {
    // 图片样式，同时作为item类型
    private int imageStyle;

    public ExpMultipleImgAdapter(Context context, List<String> listData, int imgStyle) {
        super(context, listData);
        imageStyle = imgStyle;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot, leaving RecyclerView to attach the inflated view itself.
        return new ImageViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_exp_multiple_img, parent, false));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder parentHolder, int position) {
        // Only holders created by this adapter are bound; any other holder is left unchanged.
        if (!(parentHolder instanceof ImageViewHolder)) {
            return;
        }
        final String url = mData.get(position);
        final ImageViewHolder imageHolder = (ImageViewHolder)parentHolder;
        final ExpMultipleImgAdapter adapter = this;
        // Before the first layout pass getWidth() returns 0, so posting delays the sizing until
        // the width is known.
        imageHolder.container.post(new Runnable() {
            @Override
            public final void run() {
                // Setting the height equal to the width makes the cell square.
                imageHolder.container.getLayoutParams().height = imageHolder.container.getWidth();
                if (adapter.imageStyle == 1){
                    ImageRequest request = ImageLoader.get(adapter.mContext).load(url);
                    request.scaleType = 5;
                    request.into(imageHolder.image);
                } else {
                    ImageRequest request = ImageLoader.get(adapter.mContext).load(url);
                    request.scaleType = 3;
                    request.into(imageHolder.image);
                }
            }
        });
    }

    @Override
    public final int getItemViewType2(int position) {
        return imageStyle;
    }

    @Override
    public final int getItemCount2() {
        // A null list is treated as empty.
        return mData == null ? 0: mData.size();
    }

    final class ImageViewHolder extends RecyclerView.ViewHolder {
        private ExpMultipleImgAdapter owner;
        FrameLayout container;
        ImageView image;

        private ImageViewHolder(View itemView) {
            super(itemView);
            // Keeps a reference to the adapter that created this holder.
            owner = ExpMultipleImgAdapter.this;
            container = (FrameLayout) itemView.findViewById(R.id.fl_iv_container);
            image = (ImageView) itemView.findViewById(R.id.iv_exp);
        }
    }

}
