/*
 * Feeds a looping ViewPager of daily-new shop cards, each with two product images, a
 * recommendation text, the owner's avatar and nickname, and sales and fan counts. The reported
 * count is Integer.MAX_VALUE, and the base class wraps each position onto the item list, so paging
 * continues indefinitely. Views follow the holder pattern: a new view stores its DailyNewHolder in
 * its tag, and a reused view reads it back. A click on the card container opens the shop home and
 * records an event, reading the shop from the container's tag.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.Analytics;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CHotShopItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C2CHoPersonDailyNewAdapter extends BasePagerAdapter<C2CHotShopItem> implements Analytics {
    public C2CHoPersonDailyNewAdapter(Activity activity, List<C2CHotShopItem> list) {
        // wrapContent true makes the base size the ViewPager to the first card.
        super(activity, list, true);
    }

    @Override
    public int getDataCount() {
        // Effectively endless; real indices come from the modulo in the base class.
        return Integer.MAX_VALUE;
    }

    @Override
    public View obtainItemView(int position, View convertView, ViewGroup container) {
        View view = convertView;
        DailyNewHolder holder = null;

        if (view == null) {
            holder = new DailyNewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.c2c_item_hotperson_dialy_new, container, false);
            holder.image1 = view.findViewById(R.id.c2c_iv_daily_new_img1);
            holder.image2 = view.findViewById(R.id.c2c_iv_daily_new_img2);
            holder.desc = view.findViewById(R.id.c2c_tv_daily_new_desc);
            holder.avatar = view.findViewById(R.id.c2c_iv_daily_new_avatar);
            holder.nick = view.findViewById(R.id.c2c_tv_daily_new_nick);
            holder.salesCount = view.findViewById(R.id.c2c_tv_daily_new_saled_count);
            holder.fansCount = view.findViewById(R.id.c2c_tv_daily_new_fans_count);
            holder.container = view.findViewById(R.id.ll_daily_new_container);
            //先将DailyNewHolder对象保存在view中
            view.setTag(holder);
        } else {
            // A reused view was built by this method, so its tag holds the holder.
            holder = (DailyNewHolder) convertView.getTag();
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from the tag instead of capturing position, so a recycled view
                // opens the data last bound to it.
                PageNavigator.openShopHome(activity, ((C2CHotShopItem) v.getTag()).mUerInfo.mUid);
                Map<String, String> map = new HashMap<>();
                map.put("uid", ((C2CHotShopItem) v.getTag()).mUerInfo.mUid);
                EventTracker.getInstance().trackEvent(this, "每日上新_图片__点击", map);
            }
        });
        // Each item needs at least two product images, since indices 0 and 1 are read directly.
        ImageLoader.with(activity).load(items.get(position).mProductImgs.get(0)).centerCrop().into(holder.image1);
        ImageLoader.with(activity).load(items.get(position).mProductImgs.get(1)).centerCrop().into(holder.image2);
        holder.desc.setText(items.get(position).mRecommend);
        ImageRequest ir = ImageLoader.with(activity).load(items.get(position).mUerInfo.mAvatar);
        ImageRequest request = ir;
        request.displayType = 2;
        request.into(holder.avatar);
        holder.nick.setText(items.get(position).mUerInfo.mNick);
        holder.salesCount.setText(items.get(position).mUerInfo.mSalesCount);
        String countStr = items.get(position).mUerInfo.mFansCount;
        // Counts longer than five characters are shown in units of ten thousand with one truncated
        // decimal. For example, "123456" gives 123456 / 1000.0 = 123.456, cast to 123, then
        // divided by 10.0 to give "12.3万".
        if (countStr.length() > 5) {
            try {
                countStr = (int) (Integer.valueOf(countStr) / 1000.0) / 10.0 + "万";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.fansCount.setText(countStr);
        // Set last, so the click handler above sees this position's item.
        holder.container.setTag(items.get(position));

        return view;
    }

    final class DailyNewHolder {
        ImageView image1;
        ImageView image2;
        TextView desc;
        CircleImageView avatar;
        TextView nick;
        TextView salesCount;
        TextView fansCount;
        LinearLayout container;
    }
}
