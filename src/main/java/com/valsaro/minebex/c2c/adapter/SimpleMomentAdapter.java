/*
 * Shows SimpleMommentItem entries as square thumbnail cells with an optional price. In selection
 * mode, taps toggle a check icon instead of opening the item. Selection is kept in selectedMap
 * keyed by list position, so it survives row recycling but does not follow items if the list order
 * changes; clearSelection empties it. A long press outside selection mode only notifies
 * SelectionListener, leaving it to the caller to turn the mode on and refresh.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;

public class SimpleMomentAdapter extends BaseListAdapter<SimpleMommentItem> {
    /**
     * Maps list position to a checked flag. A missing key and false both mean unchecked.
     */
    private HashMap<Integer,Boolean> selectedMap = new HashMap<>();
    private int itemSize;
    private boolean selectionMode;
    private LayoutInflater inflater;
    private SelectionListener selectionListener;

    public SimpleMomentAdapter(Activity activity, List data) {
        super(activity, data);
        inflater = activity.getLayoutInflater();
        // Side length of each square image: a third of the screen width after removing 3dp. On a
        // 1080-pixel screen at 3x density this gives (1080 - 9) / 3 = 357 px, with integer
        // division dropping any remainder.
        itemSize = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 3)) / 3;
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Only changes the flag. Rows already on screen keep their current check-icon visibility until
     * getView runs for them again.
     */
    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    public void clearSelection() {
        selectedMap.clear();
    }

    public interface SelectionListener{
        void onLongSelect();
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SimpleMomentViewHolder holder;
        if (convertView == null) {
            holder = new SimpleMomentViewHolder();
            convertView = inflater.inflate(R.layout.c2c_item_topic, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_topic_item);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_fav_delete);
            convertView.setTag(holder);
        } else {
            holder = (SimpleMomentViewHolder) convertView.getTag();
        }
        final SimpleMommentItem item = mData.get(position);
        holder.image.getLayoutParams().width = itemSize;
        holder.image.getLayoutParams().height = itemSize;
        // Only the first image of the item is shown, center-cropped as a thumbnail.
        if (item.mImgItem != null && item.mImgItem.size() > 0) {
            String url = item.mImgItem.get(0).mUrl;
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.with(mActivity).load(url).centerCrop().asThumbnail().into(holder.image);
            }
        }
        // Compares the string form of mType, so the price appears only for type 1 items and is
        // hidden for every other type.
        if (TextUtils.equals(String.valueOf(item.mType), "1")) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(item.mPrice);
        } else {
            holder.priceText.setVisibility(View.GONE);
        }

        if (selectionMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (selectedMap.containsKey(position) && selectedMap.get(position)) {
                holder.checkIcon.setImageResource(R.drawable.ic_favorite_checked);
            } else {
                holder.checkIcon.setImageResource(R.drawable.ic_favorite_check);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so they capture this call's position and holder. A
        // click in selection mode toggles both the map entry and the icon directly, without
        // redrawing the list.
        holder.image.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (selectionMode) {
                    if (selectedMap.containsKey(position) && selectedMap.get(position)) {
                        holder.checkIcon.setImageResource(R.drawable.ic_favorite_check);
                        selectedMap.put(position,false);
                    } else {
                        holder.checkIcon.setImageResource(R.drawable.ic_favorite_checked);
                        selectedMap.put(position,true);
                    }
                } else {
                    SimpleMommentItem item = mData.get(position);
                    C2cUtils.jumpToTarget(mActivity, item.mType, item.mRedirectType, item.mMomentId, item.mItemId);
                }
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press so no click follows it. In selection
                // mode, returning false lets the ordinary tap handler run on release.
                if (!selectionMode) {
                    if (selectionListener != null) {
                        selectionListener.onLongSelect();
                    }
                    return true;
                }
                return false;
            }
        });

        return convertView;
    }

    static class SimpleMomentViewHolder {
        public ImageView image;
        public TextView priceText;
        public ImageView checkIcon;

        SimpleMomentViewHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }
}
