/*
 * Shows a list of image URLs as a two-column grid of square pictures. Tapping a picture opens the
 * image viewer route with the whole list and the tapped index, and reports the click with the shop
 * id and title. ShopPhotoFragment sets those two public fields right after it constructs the
 * adapter.
 */
package com.valsaro.minebex.life.module.photo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopPhotoAdapter extends BaseRecyclerAdapter<String>{
    /**
     * Set by the fragment after construction; used only for click tracking.
     */
    public int mShopId;
    public String mTitle;

    private int mImageSize;

    public ShopPhotoAdapter(Fragment f, List<String> data) {
        super(f, data);
        // The side of each square is half of what remains after 33dp, the sum of the 12dp and
        // 4.5dp paddings on both columns. For example, a 1080px screen at density 3 gives (1080 -
        // 99) / 2 = 490 by integer division.
        mImageSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(33))/2;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, final int position) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.life_photo_item, viewGroup, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final String data = this.data.get(position);
        ViewHolder holder = (ViewHolder)viewHolder;
        ImageLoader.with(context).load(data).centerCrop().defaultPlaceholder().into(holder.ivImage);
        // Width and height are both set to mImageSize on each bind, so every picture is square
        // whatever the layout file sets.
        holder.ivImage.getLayoutParams().width = mImageSize;
        holder.ivImage.getLayoutParams().height = mImageSize;
        applyItemPadding(position, holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("View onClick eventinject:" + view);
                // The position is captured at bind time, and the viewer receives the adapter's
                // whole current list, so it opens on the tapped image.
                openImageViewer(context, ShopPhotoAdapter.this.data, position);
                PhotoTracker.trackPhotoClick(mShopId, mTitle);
            }
        });
    }

    private void applyItemPadding(int position, View itemView) {
        // Even indices form the left column: 12dp at the outer edge and 4.5dp toward the middle.
        // Odd indices mirror this, so the gap between the columns is 9dp, matching the 9dp bottom
        // gap.
        if(position % 2 == 0) {
            itemView.setPadding(DisplayUtils.dipToPx(12), 0, DisplayUtils.dipToPx(4.5f),
                    DisplayUtils.dipToPx(9));
        }else {
            itemView.setPadding(DisplayUtils.dipToPx(4.5f), 0, DisplayUtils.dipToPx(12),
                    DisplayUtils.dipToPx(9));
        }
    }

    public void openImageViewer(Context context, List<String> data, int position){
        // A null list opens nothing. The list is copied into an ArrayList because the bundle needs
        // one, and the zoom transition runs only when the adapter's context is an Activity.
        if (data != null){
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            bundle.putStringArrayList("images", new ArrayList<>(data));
            HBRouter.open(this.context, "minebex://bb/other/display_image", bundle);
            if (this.context instanceof Activity){
                ((Activity)this.context).overridePendingTransition(R.anim.zoom_in, R.anim.hold);
            }

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
