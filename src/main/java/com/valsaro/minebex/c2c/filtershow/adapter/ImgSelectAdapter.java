/*
 * Drives a list of picked images followed by an optional add tile, layered on
 * BaseHeaderFooterAdapter. getDataCount and getDataItemViewType together decide whether the add
 * tile exists: it is dropped once the picked images plus extraCount reach exactly 9. Each image
 * row shows a border when it is at selectedIndex and a delete icon when it is at the pending
 * index. setSelectedPosition, setPendingPosition and clearPending change that state and ask for
 * rebinds, and tapping the add tile calls the listener given to setAddListener.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class ImgSelectAdapter extends BaseHeaderFooterAdapter<ImgItem> {

    /**
     * The pending flag controls the delete icon; pendingIndex only matters while it is true.
     */
    private boolean pending = false;
    private int selectedIndex = 0;
    private int pendingIndex = 0;

    /**
     * createItemViewHolder treats any view type other than itemViewType as the add tile.
     */
    private int footerViewType = 1;
    private int itemViewType = 0;
    /**
     * Counts toward the limit of 9 without being in data, and is fixed at construction.
     */
    private int extraCount = 0;

    OnAddClickListener addListener;

    public ImgSelectAdapter(Activity context, List<ImgItem> data, int extraCount) {
        super(context, data);
        this.extraCount = extraCount;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public int getDataItemViewType(int position) {
        // Example: 3 images with extraCount 2 give 5, so getDataCount is 4 and position 3 is the
        // add tile; 7 images with extraCount 2 give 9, so every position is an image.
        int count = getAdjustedCount();
        if(count == 9)
            return itemViewType;
        return (position == data.size()) ? footerViewType : itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if(viewType == itemViewType)
            return new ImageViewHolder(inflater.inflate(C2CResources.C2CLayouts.c2c_fliter_pic_item,null));
        else
            return new AddViewHolder(inflater.inflate(C2CResources.C2CLayouts.c2c_footer_filter,null));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AddViewHolder){
            AddViewHolder addHolder = (AddViewHolder) holder;
            addHolder.addImage.setImageResource(C2CResources.C2CDrawables.c2c_ic_fabu_add_white);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hack = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // With no listener set, tapping the add tile does nothing.
                    if(addListener != null)
                        addListener.onAddClick();
                }
            });

        }else if(holder instanceof ImageViewHolder){
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            // Setting GONE in the else branch also clears an icon left on a recycled holder.
            if((pending && position == pendingIndex)){
                imageHolder.deleteImage.setVisibility(View.VISIBLE);
            }else{
                imageHolder.deleteImage.setVisibility(View.GONE);
            }

            String path = "file://"+data.get(position).filePath;
            // The path is kept in the view tag so that rebinding a holder that already shows this
            // file skips a new load; a recycled holder with a different tag reloads.
            if(imageHolder.thumbImage.getTag() == null || !imageHolder.thumbImage.getTag().equals(path)){
                ImageLoader.with(context).load(path).into(imageHolder.thumbImage);
                imageHolder.thumbImage.setTag(path);
            }

            // Both branches set visibility so that a recycled holder never keeps an old border.
            if(position == selectedIndex)
                imageHolder.borderView.setVisibility(View.VISIBLE);
            else
                imageHolder.borderView.setVisibility(View.GONE);
        }
    }

    /**
     * 当前已选图片数与额外数量之和，用于区分是否显示加号
     */
    private int getAdjustedCount() {
        return data.size() + extraCount;
    }

    @Override
    public int getDataCount() {
        // One extra slot for the add tile unless the adjusted count is exactly 9.
        return getAdjustedCount() == 9 ? data.size() : data.size() + 1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbImage, deleteImage;
        View borderView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(C2CResources.C2CIds.filter_image_thumb);
            deleteImage = (ImageView) itemView.findViewById(C2CResources.C2CIds.filter_image_delete);
            borderView = itemView.findViewById(C2CResources.C2CIds.filter_image_border);
            Class<Hack> hack = Hack.class;
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder{
        ImageView addImage;

        public AddViewHolder(View itemView) {
            super(itemView);
            addImage = (ImageView) itemView.findViewById(C2CResources.C2CIds.iv_add_pic);
            Class<Hack> hack = Hack.class;
        }
    }

    public interface OnAddClickListener
    {
        void onAddClick();
    }

    public void setSelectedPosition(int position)
    {
        // Both the old and the new position are rebound so the old border hides and the new one
        // appears.
        int preIndex = selectedIndex;
        selectedIndex = position;
        notifyItemChanged(preIndex);
        notifyItemChanged(selectedIndex);
    }

    /**
     * 标记待删除的图片，并在该图片上显示删除按钮
     */
    public void setPendingPosition(int position)
    {
        pending = true;
        pendingIndex = position;
        // Only the new pending row is rebound here.
        notifyItemChanged(pendingIndex);
    }

    public void clearPending()
    {
        if(pending)
        {
            // pendingIndex goes back to 0 and every row is rebound, so the delete icon disappears
            // wherever it was; calling this when nothing is pending does nothing.
            pending = false;
            pendingIndex = 0;

            notifyDataSetChanged();
        }
    }

    public int getPendingPosition()
    {
        // Returns 0 when nothing is pending, so callers check isPending first.
        return pendingIndex;
    }

    public boolean isPending()
    {
        return pending;
    }

    public void setAddListener(OnAddClickListener l)
    {
        addListener = l;
    }

}
