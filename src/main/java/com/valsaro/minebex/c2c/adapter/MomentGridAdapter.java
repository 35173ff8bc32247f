/*
 * Displays moments as square cover images sized for a three-column grid, with a price on type-1
 * moments and an optional selection mode. In selection mode a tap toggles a checkmark recorded in
 * selectedMap by list position; otherwise a tap opens the moment's target through
 * C2cUtils.jumpToTarget and a long press notifies the OnLongPressListener. setSelectMode and
 * clearSelection change only state, so visible rows show the change on their next getView.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 动态的网格Adapter
 */
public class MomentGridAdapter extends BaseDataAdapter<SimpleMommentItem> {
    /**
     * Selection state keyed by list position; a missing key means unselected.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private LayoutInflater inflater;
    private boolean selectMode;
    private OnLongPressListener longPressListener;
    private int itemWidth;

    public MomentGridAdapter(Activity activity, List data) {
        super(activity, data);

        inflater = activity.getLayoutInflater();
        // Screen width minus 3dp, split in three; on a 1080px screen where 3dp converts to 9px,
        // each cover is (1080 - 9) / 3 = 357px square.
        itemWidth = (CommonUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 3)) / 3;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void clearSelection() {
        selectedMap.clear();
    }

    public interface OnLongPressListener {
        void onLongPress();
    }

    public void setLongPressListener(OnLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MomentViewHolder holder;
        if (convertView == null) {
            holder = new MomentViewHolder();
            convertView = inflater.inflate(R.layout.c2c_item_topic, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_topic_item);
            holder.price = (TextView) convertView.findViewById(R.id.tv_money);
            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.img_fav_delete);
            convertView.setTag(holder);
        } else {
            holder = (MomentViewHolder) convertView.getTag();
        }

        SimpleMommentItem item = mData.get(position);
        // Width and height are both set to itemWidth on the existing layout params, keeping the
        // cover square.
        holder.image.getLayoutParams().width = itemWidth;
        holder.image.getLayoutParams().height = itemWidth;
        // Only the first image serves as the cover; with no images or an empty URL nothing is
        // loaded.
        if (item.mImgItem != null && item.mImgItem.size() > 0) {
            String coverUrl = item.mImgItem.get(0).mUrl;
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoader.with(mActivity).load(coverUrl).middle().optimizeNetwork().into(holder.image);
            }
        }

        // mType is compared as text, so type 1 shows the price and any other type hides it with
        // GONE.
        if (TextUtils.equals(String.valueOf(item.mType), "1")) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(item.mPrice);
        } else {
            holder.price.setVisibility(View.GONE);
        }
        if (selectMode) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
            // containsKey is checked first because get on a missing key returns null, which would
            // fail when unboxed to boolean.
            if (selectedMap.containsKey(position) && selectedMap.get(position)) {
                holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_checked);
            } else {
                holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_check);
            }
        } else {
            holder.favoriteIcon.setVisibility(View.GONE);
        }

        // The click listener updates the icon through this holder, so the checkmark changes
        // without a list refresh.
        final MomentViewHolder clickHolder = holder;
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    // A checked position becomes unchecked and any other becomes checked, with the
                    // icon switched to match.
                    if (selectedMap.containsKey(position) && selectedMap.get(position)) {
                        clickHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_check);
                        selectedMap.put(position, false);
                    } else {
                        clickHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_checked);
                        selectedMap.put(position, true);
                    }
                } else {
                    SimpleMommentItem clickedItem = mData.get(position);
                    C2cUtils.jumpToTarget(mActivity, clickedItem.mType, clickedItem.mRedirectType, clickedItem.mMomentId, clickedItem.mItemId);
                }
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only outside selection mode; in selection mode false
                // is returned and the event is left unhandled here.
                boolean result = false;
                if (!selectMode) {
                    if (longPressListener != null) {
                        longPressListener.onLongPress();
                    }
                    result = true;
                }
                return result;
            }
        });

        return convertView;
    }

    static class MomentViewHolder {
        public ImageView image;
        public TextView price;
        public ImageView favoriteIcon;
    }
}
