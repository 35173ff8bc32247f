/*
 * Shows the picked photos as thumbnails, followed by an add cell whose click calls
 * OnAddClickListener. The add cell is dropped when mData.size() plus extraCount equals 9. Two
 * markers decide what each thumbnail shows: selectedIndex draws a border, and while selecting is
 * true the cell at pendingPosition shows its delete icon. startSelecting, stopSelecting and
 * setSelectedIndex change these markers and trigger the matching redraws.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class ImgPickerAdapter extends HeaderFooterAdapter<ImgItem> {

    private OnAddClickListener addListener;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public ImgPickerAdapter(Activity context, List<ImgItem> data, int extraCount) {
        super(context, data);
        this.extraCount = extraCount;
    }

    /**
     * Added to mData.size() when deciding whether the add cell appears. It is set only by the
     * constructor.
     */
    private int extraCount;
    private boolean selecting = false;
    private int selectedIndex = 0;
    private int pendingPosition = 0;
    /**
     * The view type values are 0 for a photo cell and 1 for the add cell, as returned by
     * getBasicItemType.
     */
    private int footerType = 1;
    private int imageType = 0;

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View convertView;
        // 图片
        if (viewType == imageType) {
            convertView = mLayoutInflater.inflate(
                    R.layout.c2c_fliter_pic_item, null);
            holder = new ImageViewHolder(convertView);
        }
        // "+"号图片
        else {
            convertView = mLayoutInflater.inflate(
                    R.layout.c2c_footer_filter, null);
            holder = new AddViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).addIcon.setImageResource(R.drawable.c2c_ic_fabu_add_white);
            // The listener is read at click time, so setAddListener may be called after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addListener != null) {
                        addListener.onAddClick();
                    }
                }
            });
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // Only one cell at a time shows the delete icon: the one last passed to
            // startSelecting.
            if (selecting && position == pendingPosition) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }
            String filePath = "file://" + mData.get(position).filePath;
            // The tag remembers which file the ImageView last loaded. Rebinding the same photo
            // skips a new load, while a recycled holder showing another path reloads.
            if (viewHolder.thumbView.getTag() == null || !viewHolder.thumbView.getTag().equals(filePath)) {
                ImageLoader.with(mContext).load(filePath).into(viewHolder.thumbView);
                viewHolder.thumbView.setTag(filePath);
            }
            if (position == selectedIndex) {
                viewHolder.borderView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.borderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // Example: with 6 photos and extraCount 3 the total is 9, so all 6 positions are photos.
        // With 6 photos and extraCount 2 the total is 8, so position 6, equal to mData.size(), is
        // the add cell.
        if (getTotalCount() == 9) {
            return imageType;
        }
        return position == mData.size() ? footerType : imageType;
    }

    @Override
    public int getBasicItemCount() {
        // Has to agree with getBasicItemType: one extra slot for the add cell unless the total is
        // exactly 9.
        if (getTotalCount() == 9)
            return mData.size();
        return mData.size() + 1;
    }

    private int getTotalCount() {
        return mData.size() + extraCount;
    }

    /**
     * Both the old and new positions are refreshed so the border moves from one cell to the other.
     * Setting the same index refreshes that cell twice.
     */
    public void setSelectedIndex(int newSelectedIndex) {
        int previous = selectedIndex;
        selectedIndex = newSelectedIndex;
        notifyItemChanged(previous);
        notifyItemChanged(selectedIndex);
    }

    public void startSelecting(int position) {
        selecting = true;
        pendingPosition = position;
        // Only the new pending cell is redrawn here.
        notifyItemChanged(pendingPosition);
    }

    public void stopSelecting() {
        // Returns early when not selecting, so repeated calls cause no refresh.
        if (!selecting) {
            return;
        }
        selecting = false;
        pendingPosition = 0;
        // Every cell is redrawn because the delete icon has to disappear from whichever cell
        // showed it, and pendingPosition has just been reset to 0.
        notifyDataSetChanged();
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ImageView deleteView;
        View borderView;

        public ImageViewHolder(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(R.id.filter_image_thumb);
            deleteView = (ImageView) view.findViewById(R.id.filter_image_delete);
            borderView = view.findViewById(R.id.filter_image_border);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView addIcon;

        public AddViewHolder(View view) {
            super(view);
            addIcon = (ImageView) view.findViewById(R.id.iv_add_pic);
        }
    }
}
