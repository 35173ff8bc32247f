/*
 * Shows the pictures picked for a moment being edited as a grid of square tiles, followed by an
 * add tile while fewer than nine pictures are present. getBasicItemCount and getBasicItemType
 * decide where the add tile (type 1) sits, and the bind step sizes and wires each tile. Taps call
 * back into the hosting C2CMomentEditActivity to pick images or relayout, so the adapter must be
 * built with that activity. Picture taps open an image viewer with the whole list of paths.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class MomentPicAdapter extends HeaderFooterAdapter<ImgItem> {
    private int itemSize;

    public MomentPicAdapter(Activity activity, List<ImgItem> datas) {
        super(activity, datas);
        // Width of one tile is the screen width minus a 31dp margin, split four ways with integer
        // division; on a 1080px screen where 31dp comes to 93px this gives (1080 - 93) / 4 =
        // 246px.
        itemSize = (CommonUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 31)) / 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new PicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_pic_add_container_view, parent, false));
            case 1:
                return new AddPicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_pic_add_container_view, parent, false));
        }
        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (viewHolder.getItemViewType()) {
            case 0: {
                final PicHolder holder = (PicHolder) viewHolder;
                // Tiles are resized on every bind because a recycled view keeps the layout params
                // it last had; width and height get the same value so the tile stays square.
                holder.image.getLayoutParams().width = itemSize;
                holder.image.getLayoutParams().height = itemSize;
                // Removing the picture and then refreshing the whole list shifts later tiles down
                // a position and brings back the add tile when the count drops below nine; the
                // activity is then asked to adjust its bottom layout.
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(position);
                        notifyDataSetChanged();
                        ((C2CMomentEditActivity) mContext).adjustBottomLayout();
                    }
                });
                String data = mData.get(position).getBitmapUrl();
                // Remote URLs get the small size variant; anything else is taken as a local file
                // path.
                if (data.startsWith("http")) {
                    ImageLoader.with(mContext).load(data).small().into(holder.image);
                } else {
                    ImageLoader.with(mContext).load("file://" + data).into(holder.image);//添加本地图片前缀
                }
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets this tile's index plus every item's bitmap URL in list
                        // order, so the index points at the tapped picture; local paths go in
                        // without the file prefix.
                        Intent displayImageIntent = IntentHelper.getDisplayImageIntent(mContext);
                        displayImageIntent.putExtra("index", position);
                        displayImageIntent.putStringArrayListExtra("images", getImageUrls());
                        IntentHelper.startActivityAnimZoomIn((Activity) mContext, displayImageIntent);
                    }
                });
                break;
            }
            case 1: {
                final AddPicHolder holder = (AddPicHolder) viewHolder;
                holder.image.getLayoutParams().width = itemSize;
                holder.image.getLayoutParams().height = itemSize;
                holder.deleteBtn.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.c2c_ic_fabu_add_photo);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The nine-picture cap is checked here as well as in the item count, so a
                        // tap only asks the activity for more images while room remains.
                        if (mData.size() < 9) {
                            ((C2CMomentEditActivity) mContext).pickImages();
                        } else {
                            ToastUtils.showToast("只能添加9张图片");
                        }
                    }
                });
            }
            break;
        }

    }

    private ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (ImgItem item : mData) {
            urls.add(item.getBitmapUrl());
        }
        return urls;
    }

    @Override
    public int getBasicItemType(int position) {
        // With nine pictures every position is a picture; otherwise only the position just past
        // the data is the add tile, e.g. three pictures give types 0, 0, 0, 1.
        if (mData.size() == 9 || position != mData.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size() == 9 ? mData.size() : mData.size() + 1;
    }

    class PicHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        ImageView deleteBtn;

        public PicHolder(View view) {
            super(view);
            image = (SquareImageView) view.findViewById(R.id.iv_best_header_image);
            deleteBtn = (ImageView) view.findViewById(R.id.delete_img);
        }
    }

    class AddPicHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        ImageView deleteBtn;

        public AddPicHolder(View view) {
            super(view);
            image = (SquareImageView) view.findViewById(R.id.iv_best_header_image);
            deleteBtn = (ImageView) view.findViewById(R.id.delete_img);
        }
    }

}
