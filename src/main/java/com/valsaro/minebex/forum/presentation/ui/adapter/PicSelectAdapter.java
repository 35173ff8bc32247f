/*
 * Shows the picture list of a post being edited, using paths kept in picPaths by the parent
 * adapter. Items of view type 0 act as an add button that opens the multi-picker until nine paths
 * are held. Every other item shows one picture with a delete control. Remote http paths load
 * directly, local paths get a file scheme, and tapping a local picture records editPosition and
 * opens the filter screen for result code 4.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

public class PicSelectAdapter extends PostPicAdapter {
    /**
     * Set just before the filter screen is launched, so the code handling result 4 can tell which
     * picture was opened.
     */
    public int editPosition;//操作的是第几张图片
    private OnPicChangeListener listener;

    public PicSelectAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(context).inflate(ForumRes.Layout.forum_item_add_pic, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type comes from the parent adapter; only 0 is treated as the add button.
        int type = getItemViewType(position);
        PicViewHolder viewHolder = (PicViewHolder) holder;
        if (type == 0) { // 添加图片按钮
            viewHolder.deleteView.setVisibility(View.GONE);
            viewHolder.imageView.setImageResource(ForumRes.Drawable.shequ_c2c_pic_add);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit of nine counts every entry in picPaths, remote and local alike.
                    if (picPaths.size() < 9) {
                        launchMultiPicker();
                    }else {
                        ToastUtils.show("只能添加9张图片");
                    }
                }
            });
        } else {
            // The position is captured at bind time. After a delete, notifyDataSetChanged rebinds
            // every item, so each listener gets its new index.
            final String path = picPaths.get(position);
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picPaths.remove(position);
                    notifyDataSetChanged();
                }
            });

            // The "http" prefix also matches https URLs, which are loaded as they are.
            if (path.startsWith("http")) {
                ImageLoader.with(context).load(path).centerCrop().into(viewHolder.imageView);
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("");
                    }
                });
            } else {
                ImageLoader.with(context).load("file://" + path).into(viewHolder.imageView);
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editPosition = position;
                        Intent intent = new Intent("com.valsaro.minebex.action.filtershow");
                        // The filter screen receives all local paths, not just the tapped one;
                        // request code 4 identifies its result.
                        intent.putStringArrayListExtra("filtershow_pic_array_input", getLocalPaths());
                        intent.putExtra("filtershow_function", "crop_filter_sticker");
                        RouteNavigator.startActivityForResultSafely((Activity) context, intent, 4);
                    }
                });
            }
        }
    }

    public void setListener(OnPicChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the delete control and the picture view once per inflated item.
     */
    private static class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteView;
        public ImageView imageView;

        public PicViewHolder(View itemView) {
            super(itemView);
            deleteView = (ImageView) itemView.findViewById(ForumRes.Id.delete_img);
            imageView = (ImageView) itemView.findViewById(ForumRes.Id.iv_best_header_image);
        }
    }

    public interface OnPicChangeListener {
    }
}
