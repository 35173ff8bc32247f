/*
 * Builds list rows for collocation entries. Each row is inflated once, and its child views are
 * cached in a CollocationHolder stored as the view's tag. Every getView call then rebinds the row
 * with the entry's title, image and a new marker. The marker is shown only when newFlagDisabled is
 * false and the entry's mBeginTime falls on the same day as TimeUtils.elapsedSince(0). Tapping a
 * row opens CollocationDetailActivity with the entry and its cid.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.CollocationDetailActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CollocationDetailProp;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;

import java.util.List;

public final class CollocationAdapter<T> extends BaseDataAdapter<T> {
    private boolean newFlagDisabled = false;
    private int itemPadding = 0;

    public CollocationAdapter(Activity activity, List<T> data) {
        super(activity, data);
        // Converts an 8dp bottom gap to pixels once, here; getView applies it to every row.
        itemPadding = AppUtils3.dpToPx(mActivity, 8);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * The unchecked cast assumes every element of mData is a CollocationDetailProp, whatever T is.
     * Any other element type throws ClassCastException when its row is bound.
     */
    @SuppressWarnings("unchecked")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollocationHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.item_collocation_list, null);
            holder = new CollocationHolder();
            holder.tvMatch = (TextView) convertView.findViewById(R.id.tv_match);
            holder.imgMatch = (SquareImageView) convertView.
            		findViewById(R.id.img_match);
            holder.llBottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.imgNewFlag = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
            convertView.setTag(holder);
        } else {
            holder = (CollocationHolder) convertView.getTag();
        }
        
        // Set on every bind, not only at inflation, so a recycled view also gets the 8dp bottom
        // gap.
        convertView.setPadding(0, 0, 0, itemPadding);

        final CollocationDetailProp prop = (CollocationDetailProp) mData.get(position);
        holder.tvMatch.setText(prop.mTitle);
        // Visibility is set on both branches because a recycled row keeps the marker state of the
        // entry it last showed.
        if (!newFlagDisabled &&
                TimeUtils.isSameDay(TimeUtils.elapsedSince(0), prop.mBeginTime))
            holder.imgNewFlag.setVisibility(View.VISIBLE);
        else
            holder.imgNewFlag.setVisibility(View.GONE);
        // Kept so the anonymous listener can reach the adapter's mActivity. Because prop is final,
        // each row's listener keeps its own entry.
        final CollocationAdapter<T> adapter = this;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(adapter.mActivity, CollocationDetailActivity.class);
                intent.putExtra("prop", prop);
                intent.putExtra("cid", prop.mCid);
                UserNavigator.startActivityWithoutAnim(adapter.mActivity, intent);
            }
        });
        // The loader receives displayType 5 as is.
        ImageRequest request = ImageLoader.with(mActivity).load(prop.mImage);
        request.displayType = 5;
        request.into(holder.imgMatch);
        return convertView;
    }

    /**
     * Caches the child views so that recycled rows skip findViewById.
     */
    static final class CollocationHolder {
        TextView tvMatch;
        SquareImageView imgMatch;
        LinearLayout llBottom;
        CustomImageView imgNewFlag;
    }
}
