/*
 * Shows the pictures chosen for a moment being edited as a grid of square cells, plus a trailing
 * add cell while fewer than nine pictures are held. getItemCount2 and getItemViewType2 decide the
 * slots together: with n < 9 items there are n+1 rows and the last is type 1, and at nine every
 * row is type 0. Delete clicks remove an item from the list and ask the host C2CMomentEditActivity
 * to adjust its bottom layout. Add clicks start a multi-pick screen for result 1001. The context
 * is cast to C2CMomentEditActivity, so the adapter must be created from that activity.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class MomentEditPicAdapter extends BaseRecyclerViewAdapter<ImgItem> {
    private int itemSize;

    public MomentEditPicAdapter(Activity activity, List<ImgItem> items) {
        super(activity, items);
        // Four cells per row after 31dp of spacing, e.g. a 1080px screen at density 3: (1080 - 93)
        // / 4 = 246px with integer division.
        itemSize = (AppUtils3.getScreenWidth(activity) - AppUtils3.dpToPx(activity, 8 * 3 + 7)) / 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Both types inflate the same layout; the add cell differs only in how it is
                // bound.
                return new PicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_pic_add_container_view, parent, false));
            case 1:
                return new AddPicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_pic_add_container_view, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder rh, final int position) {
        switch (rh.getItemViewType()) {
            case 0:
                PicViewHolder viewHolder = (PicViewHolder) rh;
                viewHolder.image.getLayoutParams().width = itemSize;
                viewHolder.image.getLayoutParams().height = itemSize;

                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind; the full notifyDataSetChanged
                        // rebinds every cell so later clicks capture the shifted positions.
                        remove(position);
                        notifyDataSetChanged();

                        ((C2CMomentEditActivity) mContext).adjustBottomLayout();
                    }
                });

                String bitmapUrl = mData.get(position).getBitmapUrl();
                if (bitmapUrl.startsWith("http")) {
                    ImageRequest imageRequest = ImageLoader.with(mContext).load(bitmapUrl);
                    imageRequest.placeholderType = 2;
                    imageRequest.into(viewHolder.image);
                } else {
                    ImageLoader.with(mContext).load("file://" + bitmapUrl).into(viewHolder.image);
                }

                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = PageNavigator.createDisplayImageIntent();
                        intent.putExtra("index", position);
                        ArrayList<String> urls = new ArrayList<>();
                        for (ImgItem imgItem : mData) {
                            urls.add(imgItem.getBitmapUrl());
                        }
                        intent.putStringArrayListExtra("images", urls);
                        PageNavigator.startActivityZoom((Activity) mContext, intent);
                    }
                });
                break;
            case 1:
                AddPicViewHolder addPicViewHolder = (AddPicViewHolder) rh;
                addPicViewHolder.image.getLayoutParams().width = itemSize;
                addPicViewHolder.image.getLayoutParams().height = itemSize;

                addPicViewHolder.deleteIcon.setVisibility(View.GONE);
                addPicViewHolder.image.setImageResource(R.drawable.c2c_ic_fabu_add_photo);
                addPicViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Needed even though the add cell disappears at nine, because the cell can
                        // be tapped before a rebind.
                        if (mData.size() < 9) {
                            C2CMomentEditActivity editActivity = (C2CMomentEditActivity) mContext;
                            Intent intent = C2CNavigator.createMultiPickIntent(editActivity);
                            intent.putExtra("pick_extra_last_bucket", true);
                            intent.putExtra("pick_extra_force_crop", true);
                            // Together with the already-picked count, this caps the total at nine
                            // pictures.
                            intent.putExtra("pick_extra_max_select_count", 9);
                            // The count already picked is the activity's imgItems, the list
                            // this adapter shows.
                            intent.putExtra("pick_extra_has_select_count", editActivity.imgItems.size());
                            // The picked images come back to the activity's onActivityResult under
                            // request code 1001.
                            editActivity.startActivityForResult(intent, 1001);
                        } else {
                            ToastUtils.showShortToast("只能添加9张图片");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType2(int position) {
        // At nine pictures there is no add slot, so every position is a picture.
        if (mData.size() == 9) {
            return 0;
        }
        // The extra slot just past the last picture is the add cell.
        if (position == mData.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount2() {
        // The add cell is counted only while fewer than nine pictures are held.
        if (mData.size() == 9) {
            return mData.size();
        }
        return mData.size() + 1;
    }

    /**
     * Picture cell; its delete icon stays visible.
     */
    final class PicViewHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        ImageView deleteIcon;

        public PicViewHolder(View root) {
            super(root);
            image = (SquareImageView) root.findViewById(R.id.iv_best_header_image);
            deleteIcon = (ImageView) root.findViewById(R.id.delete_img);
        }
    }

    /**
     * Add cell; uses the same view ids as PicViewHolder, and its delete icon is hidden in bind.
     */
    final class AddPicViewHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        ImageView deleteIcon;

        public AddPicViewHolder(View root) {
            super(root);
            image = (SquareImageView) root.findViewById(R.id.iv_best_header_image);
            deleteIcon = (ImageView) root.findViewById(R.id.delete_img);
        }
    }
}
