/*
 * Binds related moments to grid cells, reusing a holder kept as each cell's tag. Each call sets
 * the small image, the price text, the shortened title and a click listener on the container, so a
 * recycled cell shows nothing from the moment it showed before. A tap passes the moment's type,
 * redirect type, moment id and item id to C2cUtils.jumpToTarget, which picks the target page. A
 * null list counts as no cells.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.bean.RelatedMoment;
import com.valsaro.minebex.views.SquareImageView;

import java.util.List;

/**
 * Grid of the moments related to a product detail: image, price and title. A tap opens the moment
 * through C2cUtils.jumpToTarget.
 */
public class RelatedMomentAdapter2 extends BaseDataAdapter<RelatedMoment> {

    public RelatedMomentAdapter2(Activity activity, List<RelatedMoment> data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RelatedHolder holder;
        if (convertView == null) {
            holder = new RelatedHolder();
            // Inflated with a null parent, so layout params declared on the root of the cell
            // layout are not applied.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_item_product_detail_related_product,
                    null);
            holder.productImage = (SquareImageView) convertView.findViewById(R.id.iv_related_product);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            convertView.setTag(holder);
        } else {
            holder = (RelatedHolder) convertView.getTag();
        }
        RelatedMoment moment = mData.get(position);
        ImageLoader.with(mActivity).load(moment.mImg).small().into(holder.productImage);
        holder.priceView.setText(moment.mShowPrice);

        String title = moment.mTitle;
        // Titles over 15 characters keep their first 15 and gain "…". A 20-character title
        // therefore shows 15 characters plus the ellipsis, 16 in all. Null, empty and short titles
        // pass through unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 15) {
            title = String.format("%s…", title.substring(0, 15));
        }
        holder.titleView.setText(title);

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The moment is read again from mData at click time by the captured position, so
                // the list must still hold that index when the cell is tapped.
                RelatedMoment clicked = mData.get(position);
                C2cUtils.jumpToTarget(mActivity, clicked.mType, clicked.mRedirectType, clicked.mMomentId, clicked.mIId);
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list yields 0, so the grid shows no cells instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    private static class RelatedHolder {
        SquareImageView productImage;
        TextView priceView;
        TextView titleView;
        RelativeLayout containerLayout;
    }
}
