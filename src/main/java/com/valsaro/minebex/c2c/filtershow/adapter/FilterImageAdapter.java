/*
 * Shows a list of chosen local images followed by an add tile, for a picker capped at nine images
 * that also counts reservedCount images not held in mData. getDataCount and getItemType both use
 * getTotalCount to decide whether the extra add row exists, so the two must stay in step. The host
 * sets deleteMode and deleteIndex directly and calls setSelectedIndex to move the highlight
 * border. Taps on the add tile go to listener.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class FilterImageAdapter extends BaseRecyclerViewAdapter<ImgItem> {

    // 普通类型
    private int itemType = 0;
    // 增加类型
    private int footerType = 1;

    /**
     * Images counted toward the nine-image cap but not present in mData; fixed at construction.
     */
    private int reservedCount;

    /**
     * Public so the host can toggle the delete badge; nothing is notified here, so after changing
     * this or deleteIndex the host must rebind the affected rows itself.
     */
    public boolean deleteMode = false;
    private int selectedIndex = 0;
    public int deleteIndex = 0;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public OnAddClickListener listener;

    public FilterImageAdapter(Activity activity, List<ImgItem> dataList, int reservedCount) {
        super(activity, dataList);
        this.reservedCount = reservedCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // View type 0 is an image row; any other type, here 1, is the add tile.
        if (viewType == itemType) {
            View view = mInflater.inflate(R.layout.c2c_fliter_pic_item, null);
            return new ImageHolder(view);
        }
        View view = mInflater.inflate(R.layout.c2c_footer_filter, null);
        return new AddHolder(view);
    }

    @Override
    public int getItemType(int position) {
        // Example: reservedCount 3 with 6 images gives 9, so there is no footer; with 5 images the
        // total is 8 and position 5 is the footer. Only a total of exactly 9 drops it.
        if (getTotalCount() == 9) {//第 9 张时不显示 footer
            return itemType;
        } else if (position == mData.size()) {// footer 位于列表尾部
            return footerType;
        }
        return itemType;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddHolder) {//初始化增加holder
            final AddHolder addHolder = (AddHolder) holder;
            addHolder.addImage.setImageResource(R.drawable.c2c_ic_fabu_add_white);
            addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is a public field the host may leave null, in which case taps
                    // on the add tile do nothing.
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else if (holder instanceof ImageHolder) {
            //内容Holder
            ImageHolder imageHolder = (ImageHolder) holder;
            if (deleteMode && position == deleteIndex) {
                imageHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                imageHolder.deleteView.setVisibility(View.GONE);
            }

            // The tag holds the last loaded URI, so rebinds caused by selection or delete-mode
            // changes don't reload the same file, while a recycled holder that showed another path
            // gets a new load.
            String filePath = "file://" + mData.get(position).filePath;
            if (imageHolder.thumbView.getTag() == null
                    || !imageHolder.thumbView.getTag().equals(filePath)) {
                ImageLoader.with(mContext).load(filePath).into(imageHolder.thumbView);
                imageHolder.thumbView.setTag(filePath);
            }
            if (position == selectedIndex) {
                imageHolder.borderView.setVisibility(View.VISIBLE);
            } else {
                imageHolder.borderView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getDataCount() {
        // Adds one row for the add tile unless the cap is reached, matching the footer rule in
        // getItemType.
        if (getTotalCount() == 9) {
            return mData.size();
        } else {
            return mData.size() + 1;
        }
    }

    private int getTotalCount() {
        return mData.size() + reservedCount;
    }

    final class AddHolder extends RecyclerView.ViewHolder {
        ImageView addImage;

        public AddHolder(View itemView) {
            super(itemView);
            addImage = (ImageView) itemView.findViewById(R.id.iv_add_pic);
        }
    }

    final class ImageHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ImageView deleteView;
        View borderView;

        public ImageHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.filter_image_thumb);
            deleteView = (ImageView) itemView.findViewById(R.id.filter_image_delete);
            borderView = itemView.findViewById(R.id.filter_image_border);
        }
    }

    /**
     * Rebinds only the previous and the new row, so the border moves without refreshing the whole
     * list; if both are the same index, that row is notified twice.
     */
    public void setSelectedIndex(int selectedIndex) {
        int lastIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        notifyItemChanged(lastIndex);
        notifyItemChanged(selectedIndex);
    }
}
