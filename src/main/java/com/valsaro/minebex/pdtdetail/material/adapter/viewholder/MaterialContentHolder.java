/*
 * Renders one material row: a copyable text block above a three-column grid of images, where
 * tapping an image opens a preview at that image's index. The constructor builds the grid once per
 * holder, with an ItemDecoration that spaces the columns using ImageAdapter's spacing value. bind
 * only swaps in the text, the click handlers and the image list for the current item. ImageAdapter
 * sizes each cell as a square derived from the screen width and loads its URL with ImageLoader.
 */
package com.valsaro.minebex.pdtdetail.material.adapter.viewholder;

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
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.material.model.MaterialListModelBean;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialContentHolder extends BaseBizHolder {

    private TextView contentText;
    private RecyclerView imageList;
    private ImageAdapter imageAdapter;
    /**
     * Only the initial, empty list given to ImageAdapter; bind replaces the adapter's list with
     * the item's own imgs.
     */
    private List<String> images;
    private Context context;

    public MaterialContentHolder(View itemView, final Context context) {
        super(itemView);
        this.context = context;

        contentText = (TextView) itemView.findViewById(R.id.content);
        imageList = (RecyclerView) itemView.findViewById(R.id.imgs);
        // The inner grid neither takes focus nor handles nested scrolling, which leaves scrolling
        // to the outer material list.
        imageList.setFocusable(false);
        imageList.setNestedScrollingEnabled(false);
        images = new ArrayList<>();
        imageAdapter = new ImageAdapter(itemView.getContext(), images);
        final GridLayoutManager layoutManager = new GridLayoutManager(this.context, 3);
        imageList.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Half the adapter's spacing, truncated to int: a spacing of 11.0 px gives 5.
            private int spacing = (int) (imageAdapter.spacing / 2);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                // Column within the 3-column grid. With the 5 px value above, column 0 gets left 0
                // and right 5, column 1 gets left 2 and right 5, and column 2 gets left 5 and
                // right 0; every cell gets 5 on top and bottom. A view with no adapter position
                // gives -1 here, matches no branch and keeps zero side offsets.
                int position = index % 3;

                int leftSpacing = 0;
                int rightSpacing = 0;
                int topSpacing = spacing;
                int bottomSpacing = spacing;
                if (position == 0) {
                    leftSpacing = 0;
                    rightSpacing = spacing;
                } else if (position == 1) {
                    leftSpacing = spacing / 2;
                    rightSpacing = spacing;
                } else if (position == 2) {
                    leftSpacing = spacing;
                    rightSpacing = 0;
                }

                outRect.left = leftSpacing;
                outRect.right = rightSpacing;
                outRect.top = topSpacing;
                outRect.bottom = bottomSpacing;
            }
        });
        imageList.setLayoutManager(layoutManager);
        imageList.setAdapter(imageAdapter);
    }

    @Override
    public void bind(BizModel2 bizModel2, int position) {
        if (bizModel2 instanceof MaterialListModelBean) {
            final MaterialListModelBean.TypeMaterialContentBean content = ((MaterialListModelBean) bizModel2)
                    .typeMaterialContent;
            if (content != null) {
                ViewUtils.setTextOrHideWithVisibility(contentText, content.content, View.GONE);
                // The listener is set on every bind, so a recycled holder copies the current
                // item's text, not an earlier one.
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils3.copyToClipboard(context, content.content, "");
                        ToastUtils.showShortToast("复制成功");
                    }
                });
                // Null imgs is allowed; getItemCount then reports zero cells.
                imageAdapter.setItems(content.imgs);
                ViewBindHelper.setViewTagWithData(contentText, "商品文案", content.getNeZha());
                ViewBindHelper.setViewTag(itemView, "素材列表");
                ViewBindHelper.bindListShowData(itemView, content);
            }
        }
    }

    //图片Adapter
    static final class ImageAdapter extends RecyclerView.Adapter {

        List<String> items;
        Context context;
        public final float spacing;

        ImageAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
            spacing = DeviceInfo2.dipToPx(context, 5.5f);
        }

        @Override
        public int getItemCount() {
            // Null and empty lists both give zero, so onBindViewHolder is never asked for a cell
            // of a missing list.
            return (items == null || items.isEmpty()) ? 0 : items.size();
        }

        public final void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.pdt_material_item_nest_item, parent, false);
            ImageHolder holder = new ImageHolder(view);
            // Cell side = (screen width − 4 × dpToPx(8) − 2 × spacing) / 3, and the width is set
            // equal to the height. For example, a 1080 px screen with dpToPx(8.0f) = 24 and
            // spacing = 16.5 gives (984 − 33) / 3 = 317 px.
            int parentWidth = AppUtils3.getScreenWidth(context) - AppUtils3.dpToPx(8.0f) * 4;
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = (int) ((parentWidth - spacing * 2) / 3);
            layoutParams.width = layoutParams.height;
            holder.itemView.setLayoutParams(layoutParams);
            Logger.info("dana", "parentWidth : " + parentWidth);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ImageHolder imageHolder = (ImageHolder) holder;
            final String url = items.get(position);
            ImageLoader.with(context).load(url).into(imageHolder.image);
            imageHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Reads the position at click time instead of the bound position, so the index
                    // follows the cell if the list shifts.
                    bundle.putInt("index", imageHolder.getAdapterPosition());
                    // The cast requires imgs to be an ArrayList; any other List type throws
                    // ClassCastException on click.
                    bundle.putStringArrayList("images", (ArrayList<String>) items);
                    HBRouter.open(context, "minebex://bb/material/img_preview", bundle);
                }
            });

        }

        final class ImageHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            private ImageAdapter parentAdapter;

            ImageHolder(View itemView) {
                super(itemView);
                parentAdapter = ImageAdapter.this;

                image = (ImageView) itemView.findViewById(R.id.iv_pic);
            }
        }
    }
}
