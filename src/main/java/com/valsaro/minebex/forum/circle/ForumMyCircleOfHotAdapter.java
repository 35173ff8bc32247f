/*
 * RecyclerView adapter for the circle list, reading rows from the mData list held by
 * BaseRecyclerViewAdapter. Each item's mUiType becomes its view type, so the divider type inflates
 * a bare divider layout and every other type an icon, title and count row. Binding fills the
 * title, a capped count badge and either a local or a remote icon. A click on a row opens its
 * target URL through UrlRouter and logs an analytics event carrying the title.
 */
package com.valsaro.minebex.forum.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的育儿圈适配器
 */
public class ForumMyCircleOfHotAdapter extends BaseRecyclerViewAdapter<ForumCircleOfHotMomItem> {

    public ForumMyCircleOfHotAdapter(Context context) {
        // Passes null as the initial data; getDataCount guards against a null list, so the adapter
        // shows zero rows until items are added.
        super(context, null);
    }

    @Override
    public int getDataCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getDataViewType(int pos) {
        // Gson-built server items leave mUiType at 0, so all of them share one view type; only the
        // divider uses another.
        return mData.get(pos).mUiType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ForumCircleOfHotMomItem.TYPE_DIVIDER_LINE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.forum_item_circle_of_hot_mom_divider_line, parent, false);
            return new DividerViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.forum_item_circle_of_hot_mom, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Divider rows hold no views, so there is nothing to bind for them.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ForumCircleOfHotMomItem item = mData.get(position);
        itemHolder.titleView.setText(item.mTitle);
        // Badge text, e.g. 150 shows "99+", 7 shows "7", and 0 or the default -1 sets empty text,
        // so a recycled view loses an old number.
        if (item.mCount > 99) {
            itemHolder.countView.setText("99+");
        } else if (item.mCount > 0) {
            itemHolder.countView.setText(String.valueOf(item.mCount));
        } else {
            itemHolder.countView.setText("");
        }
        // Positive resource ids mark the locally added entries; server items keep -1 and load
        // their icon from the URL.
        if (item.mIconSrcId > 0) {
            itemHolder.iconView.setImageResource(item.mIconSrcId);
        } else {
            ImageLoader.with(mContext).load(item.mIconUrl).into(itemHolder.iconView);
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.mUiType != ForumCircleOfHotMomItem.TYPE_DIVIDER_LINE) {
                    UrlRouter.openUrl(item.mTargetUrl, mContext);

                    Map<String, String> params = new HashMap<>();
                    params.put("title", item.mTitle);
                    // super.analyse is reached through the outer class name because this code runs
                    // inside the anonymous listener; position is the value captured when the row
                    // was bound.
                    ForumMyCircleOfHotAdapter.super.analyse(position, "我的育儿圈_菜单入口点击", params);
                }
            }
        });
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Holds no views; it exists only so the divider row has a holder type of its own.
     */
    final class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
