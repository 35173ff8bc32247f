/*
 * Shows related moments in a list as an image, price and shortened title, reusing row views
 * through a holder kept in the view tag. A tap logs a click event with the row position, adds
 * detail-page analytics when the host is C2CMomentDetailActivity, then opens the moment through
 * C2cUtils.jumpToTarget.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.c2c.bean.RelatedMoment;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.SquareImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class RelatedMomentAdapter extends BaseDataAdapter<RelatedMoment> {
    public RelatedMomentAdapter(Activity activity, List<RelatedMoment> data) {
        super(activity, data);
    }

    @Override
    public void setData(List<RelatedMoment> data) {
        // The given list replaces the current one by reference, and every row is rebound.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RelatedProductHolder holder = null;
        // A new row gets inflated and its child views cached in a holder; a recycled row gets the
        // holder back from its tag.
        if (convertView == null) {
            holder = new RelatedProductHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_item_product_detail_related_product,
                    null);
            holder.productImage = (SquareImageView) convertView.findViewById(R.id.iv_related_product);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            convertView.setTag(holder);
        } else {
            holder = (RelatedProductHolder) convertView.getTag();
        }
        RelatedMoment product = mData.get(position);
        ImageLoader.with(mActivity).load(product.mImg).small().into(holder.productImage);

        holder.priceView.setText(product.mShowPrice);

        String title = product.mTitle;
        if (!TextUtils.isEmpty(title)) {
            // Titles over 15 characters are cut to 15 plus an ellipsis: a 20-character title shows
            // its first 15 characters followed by "…". Empty or null titles are set unchanged.
            if (title.length() > 15) {
                title = String.format("%s…", title.substring(0, 15));
            }
        }
        holder.titleView.setText(title);

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click position as the event value, whatever the host activity.
                MobclickAgent.onEvent(AppHelper.getApplication(), "kRelatedClick", String.valueOf(position));

                // Detail-page analytics are sent only when hosted by C2CMomentDetailActivity.
                // buildAnalyseParams must include moment_id, because its toString is called. The
                // entity is both ids joined, for example "12" and "34" give "1234".
                if (mActivity instanceof C2CMomentDetailActivity) {
                    Map<String, Object> paramsMap = ((C2CMomentDetailActivity) mActivity).buildAnalyseParams();
                    paramsMap.put("position", position);
                    paramsMap.put("entity", paramsMap.get("moment_id").toString() + mData.get(position)
                            .mMomentId);
                    paramsMap.put("relate_moment_id", mData.get(position).mMomentId);
                    AnalyseManager.getInstance().trackEvent("C2CDetailRelate", paramsMap);
                }

                // The moment is read by position when the click happens, so it reflects the list
                // held at that moment.
                RelatedMoment moment = mData.get(position);
                C2cUtils.jumpToTarget(mActivity, moment.mType, moment.mRedirectType, moment.mMomentId, moment.mIId);

            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    private static class RelatedProductHolder {
        SquareImageView productImage;
        TextView priceView;
        TextView titleView;
        RelativeLayout containerLayout;
    }
}
