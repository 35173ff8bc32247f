/*
 * Shows one content cell of the material list: a text block that copies itself to the clipboard on
 * tap and a non-scrolling three-column grid of square images. The constructor builds a nested
 * RecyclerView with its own ImageAdapter, a GridLayoutManager and an item decoration whose offsets
 * come from the adapter's spacing. bindViewHolder later swaps the adapter's image list for the
 * item's imgs. Each image cell is sized from the screen width when it is created, and tapping one
 * opens a preview route with the tapped index and the whole list.
 */
package com.valsaro.minebex.material.home.adapter.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.material.home.bean.MaterialListModelBean;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialContentHolder extends BaseBizHolder {

    private Context context;

    private TextView contentView;
    private RecyclerView imagesRecycler;
    private List<String> imageUrls;
    private ImageAdapter imageAdapter;

    public MaterialContentHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        contentView = itemView.findViewById(R.id.content);
        imagesRecycler = itemView.findViewById(R.id.imgs);

        // Keeps the inner grid from taking focus or joining nested scrolling with the outer list.
        imagesRecycler.setFocusable(false);
        imagesRecycler.setNestedScrollingEnabled(false);
        // This empty list only serves until the first bind, where setImages replaces the adapter's
        // reference.
        imageUrls = new ArrayList<>();
        imageAdapter = new ImageAdapter(itemView.getContext(), imageUrls);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // Offsets for a three-column grid, depending on the column of the cell
        imagesRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Half the adapter's spacing, truncated to int; it is read from imageAdapter, so the
            // adapter has to be built before this decoration.
            private int halfSpacing = (int) (imageAdapter.spacing / 2);

            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Column index from the adapter position, e.g. position 4 gives 4 % 3 = 1, the
                // middle column; a view with no adapter position gives -1 % 3 = -1, which matches
                // no branch and leaves the horizontal offsets unset.
                int pos = parent.getChildAdapterPosition(view) % 3;
                outRect.top = halfSpacing;
                outRect.bottom = halfSpacing;
                if (pos == 0) {
                    outRect.left = 0;
                    outRect.right = halfSpacing;
                } else if (pos == 1) {
                    // The middle column gets halfSpacing / 2 on its left and halfSpacing on its
                    // right, while the outer columns have no offset on their outer edge.
                    outRect.left = halfSpacing / 2;
                    outRect.right = halfSpacing;
                } else if (pos == 2) {
                    outRect.left = halfSpacing;
                    outRect.right = 0;
                }
            }
        });
        imagesRecycler.setLayoutManager(layoutManager);
        imagesRecycler.setAdapter(imageAdapter);
    }

    @Override
    public final void bindViewHolder(BizModel2 item, int position) {
        if (item instanceof MaterialListModelBean) {
            MaterialListModelBean tag = (MaterialListModelBean) item;
            // An item without a content sub-bean changes nothing, so the views keep whatever this
            // reused holder showed before.
            if (tag.typeMaterialContent != null) {
                final MaterialListModelBean.TypeMaterialContentBean contentBean = tag.typeMaterialContent;
                ViewUtils.setTextOrHideWithVisibility(contentView, contentBean.content, View.GONE);
                // A new listener is set on every bind so the copy uses this item's text, captured
                // in contentBean.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        AppUtils3.copyToClipboard(context, contentBean.content, "");
                        ToastUtils.showShortToast("复制成功");
                    }
                });
                // Replaces the grid's list reference and refreshes it; a null imgs gives an item
                // count of zero.
                imageAdapter.setImages(contentBean.imgs);
                ViewBindHelper.setViewTagWithData(contentView, "商品文案", contentBean.getNeZha());
                ViewBindHelper.setViewTag(itemView, "素材列表");
                ViewBindHelper.bindListShowData(itemView, contentBean);
            }
        }
    }

    /**
     * Adapter for the image grid; its spacing, in pixels from 5.5 dp, is also read by the
     * decoration set up in the holder's constructor.
     */
    final static class ImageAdapter extends RecyclerView.Adapter {

        Context context;
        List<String> images;
        public final float spacing;

        public ImageAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
            spacing = DeviceInfo2.dipToPx(context, 5.5f);
        }

        public final void setImages(List<String> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public final int getItemCount() {
            // Null and empty both give zero items.
            return (images == null || images.isEmpty()) ? 0 : images.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.material_home_cell_captain_recom_material_item_nest_item, parent, false);
            ImageViewHolder holder = new ImageViewHolder(itemView);
            // Available width is the screen width less four times 8 dp, e.g. a 1080 px screen at
            // 3x density gives 1080 - 24 * 4 = 984 px.
            int parentWidth = AppUtils3.getScreenWidth(context) - AppUtils3.dpToPx(8f) * 4;
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Each cell is a square a third of what remains after two spacings; with spacing 5.5
            // dp = 16.5 px at 3x, (984 - 33) / 3 = 317 px.
            layoutParams.width = layoutParams.height = (int) ((parentWidth - spacing * 2) / 3);
            holder.itemView.setLayoutParams(layoutParams);

            Logger.info("noel", "parentWidth : " + parentWidth);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            String url = images.get(position);
            ImageLoader.with(context).load(url).into(imageHolder.imageView);

            imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Bundle args = new Bundle();
                    // The index is read at tap time from getAdapterPosition rather than from the
                    // position captured at bind, so it follows later shifts in the list.
                    args.putInt("index", imageHolder.getAdapterPosition());
                    // The cast needs images to be an ArrayList at run time; any other List type
                    // throws ClassCastException on tap.
                    args.putStringArrayList("images", (ArrayList<String>) images);
                    HBRouter.open(context, "minebex://bb/material/img_preview", args);
                }
            });
        }

        final class ImageViewHolder extends RecyclerView.ViewHolder {

            private ImageAdapter adapter;
            public ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                this.adapter = ImageAdapter.this;
                imageView = itemView.findViewById(R.id.iv_pic);
            }
        }
    }
}
