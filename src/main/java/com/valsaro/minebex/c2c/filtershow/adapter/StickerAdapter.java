/*
 * Shows stickers in a grid of fixed-height cells, each with an optional hot or new badge and an
 * optional name, loading each image from its URL with ImageLoader. The constructor fixes the cell
 * height and whether names show, and onBindItemHolder applies both to every recycled cell.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

public class StickerAdapter extends PageRecyclerViewAdapter<StickerInfo> {

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filtershow_fragment_sticker_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder followHolder = (ViewHolder) holder;
        // The height is forced on each bind so cells keep the computed size whatever the layout
        // declares; the step is skipped if the view has no layout params yet.
        if (followHolder.itemView.getLayoutParams() != null) {
            followHolder.itemView.getLayoutParams().height = imageHeight;
        }

        final StickerInfo info = mData.get(position);
        // mark 2 shows the hot badge and 1 the new badge; any other value clears the drawable and
        // hides the badge, so a recycled cell doesn't keep an old one.
        if (info.mark == 2) {
            //处理热门
            followHolder.flagView.setVisibility(View.VISIBLE);
            followHolder.flagView.setImageResource(R.drawable.c2c_img_fabu_hot);
        } else if (info.mark == 1) {
            //处理新品
            followHolder.flagView.setVisibility(View.VISIBLE);
            followHolder.flagView.setImageResource(R.drawable.c2c_img_fabu_new);
        } else {
            followHolder.flagView.setImageResource(0);
            followHolder.flagView.setVisibility(View.GONE);
        }

        if (showTitle == 0) {
            followHolder.nameView.setVisibility(View.GONE);
        } else {
            followHolder.nameView.setVisibility(View.VISIBLE);
            followHolder.nameView.setText(info.stickerTitle);
        }

        ImageLoader.with(mFragment).load(info.imageUrl).into(followHolder.imageView);
    }

    @Override
    public int getDataCount() {
        return mData.size();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView flagView;
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sticker_img);
            flagView = (ImageView) itemView.findViewById(R.id.sticker_flag);
            nameView = (TextView) itemView.findViewById(R.id.sticker_name);
        }
    }

    /**
     * Cell height in pixels, set once in the constructor from the screen width.
     */
    private int imageHeight;
    private int showTitle;

    /**
     * Passes null for both base-class arguments and leaves imageHeight and showTitle at 0.
     */
    protected StickerAdapter() {
        super((Context) null, (List) null);
    }

    /**
     * mode 0 (decoration stickers) hides the names, mode 1 (activity stickers) shows them. The
     * image part of a cell is square: a quarter of the screen width less the list's 9dp padding on
     * both sides and the three 9dp gaps between the four columns.
     */
    public StickerAdapter(Fragment fragment, List<StickerInfo> data, int mode) {
        super(fragment, data);
        showTitle = mode;
        Context context = fragment.getContext();
        // Example: on a 1080px screen where 9dp is 27px, this gives (1080 - 135) / 4 = 236px after
        // integer division.
        imageHeight = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 9) * 5) / 4;
    }

}
