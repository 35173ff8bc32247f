/*
 * Feeds a pager with daily hot-shop cards. Each card shows two product images, a recommendation,
 * and the seller's avatar, nickname, sales and fan counts. Views are cached in a holder kept in
 * the row's tag. The card item is stored in the container's tag, which the click handler reads to
 * open the seller's shop and log the click.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CHotShopItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotPersonDailyAdapter extends RecyclingPagerAdapter<C2CHotShopItem> implements PageComponent {


    public HotPersonDailyAdapter(Activity activity, List<C2CHotShopItem> data) {
        super(activity, data, true);
        Class<Hack> c = Hack.class;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        DailyHolder holder;
        if (convertView == null) {
            holder = new DailyHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_hotperson_dialy_new, parent, false);
            holder.img1 = (ImageView) convertView.findViewById(R.id.c2c_iv_daily_new_img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.c2c_iv_daily_new_img2);
            holder.desc = (TextView) convertView.findViewById(R.id.c2c_tv_daily_new_desc);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.c2c_iv_daily_new_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.c2c_tv_daily_new_nick);
            holder.salesCount = (TextView) convertView.findViewById(R.id.c2c_tv_daily_new_saled_count);
            holder.fansCount = (TextView) convertView.findViewById(R.id.c2c_tv_daily_new_fans_count);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_daily_new_container);
            convertView.setTag(holder);
        } else {
            holder = (DailyHolder) convertView.getTag();
        }
        // A new handler is set on every bind; it reads the item from the container's tag at click
        // time rather than capturing position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                C2CHotShopItem item = (C2CHotShopItem) v.getTag();
                // The item must have user info, since mUerInfo is dereferenced without a check.
                RouteNavigator.openC2cShopHome(mActivity, item.mUerInfo.mUid);

                Map<String, String> params = new HashMap<>();
                params.put("uid", ((C2CHotShopItem) v.getTag()).mUerInfo.mUid);
                AnalyseManager.getInstance().onClick(this, "每日上新_图片__点击", params);
            }
        });
        // mProductImgs must hold at least two entries, because indexes 0 and 1 are read without
        // checks.
        ImageLoader.with(mActivity).load(mData.get(position).mProductImgs.get(0)).into(holder.img1);
        ImageLoader.with(mActivity).load(mData.get(position).mProductImgs.get(1)).into(holder.img2);
        holder.desc.setText(mData.get(position).mRecommend);
        ImageLoader.with(mActivity).load(mData.get(position).mUerInfo.mAvatar).asAvatar().into(holder.avatar);
        holder.nick.setText(mData.get(position).mUerInfo.mNick);
        holder.salesCount.setText(mData.get(position).mUerInfo.mSalesCount);
        String fansCount = mData.get(position).mUerInfo.mFansCount;
        // Counts longer than five characters are shown in 万 with one decimal, truncated: 123456
        // divides to 123.456, truncates to 123, then gives 12.3万.
        if (fansCount.length() > 5) {
            try {
                int totalPrice = (int) (Integer.valueOf(fansCount) / 1000.0);
                fansCount = String.valueOf(totalPrice / 10.0) + "万";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.fansCount.setText(fansCount);
        // The tag is set after the listener, but the listener reads it only when clicked, so it is
        // in place by then.
        holder.container.setTag(mData.get(position));
        return convertView;
    }

    class DailyHolder {
        ImageView img1;
        ImageView img2;
        TextView desc;
        CircleImageView avatar;
        TextView nick;
        TextView salesCount;
        TextView fansCount;
        LinearLayout container;

        DailyHolder() {
            Class<Hack> c = Hack.class;
        }
    }


    @Override
    public int getDataCount() {
        // The pager is told it has Integer.MAX_VALUE pages regardless of how many items mData
        // holds.
        return Integer.MAX_VALUE;
    }
}
