/*
 * Feeds a paged view of hot shops, each page showing two product images, a recommendation, the
 * seller's avatar, nickname, sales and fan count. It extends ListPagerAdapter with the last
 * constructor flag set and reports Integer.MAX_VALUE as its item count. Each page keeps its views
 * in a tag-held holder, reuses them on recycling, and stores the shown item on the container so a
 * tap can open that seller's shop home and log an analytics event.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CHotShopItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotShopAdapter extends ListPagerAdapter<C2CHotShopItem> implements PageComponent {

    public HotShopAdapter(Activity activity, List<C2CHotShopItem> list) {
        super(activity, list, true);
    }

    @Override
    public View getPageView(int position, View convertView, ViewGroup parent) {
        HotShopViewHolder holder;
        if (convertView == null) {
            holder = new HotShopViewHolder();
            // Views are looked up only when the page is new; recycled pages take them from the
            // tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.c2c_item_hotperson_dialy_new, parent, false);
            holder.image1 = (ImageView) convertView.findViewById(R.id.c2c_iv_daily_new_img1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.c2c_iv_daily_new_img2);
            holder.descView = (TextView) convertView.findViewById(R.id.c2c_tv_daily_new_desc);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.c2c_iv_daily_new_avatar);
            holder.nickView = (TextView) convertView.findViewById(R.id.c2c_tv_daily_new_nick);
            holder.salesView = (TextView) convertView.findViewById(R.id.c2c_tv_daily_new_saled_count);
            holder.fansView = (TextView) convertView.findViewById(R.id.c2c_tv_daily_new_fans_count);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_daily_new_container);
            convertView.setTag(holder);
        } else {
            holder = (HotShopViewHolder) convertView.getTag();
        }

        // The listener reads the item from the container's tag, which is set at the end of this
        // method, so it always acts on the item last bound to the view.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.jumpToShopHomeActivity(activity, ((C2CHotShopItem) v.getTag()).mUerInfo.mUid);
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("uid", ((C2CHotShopItem) v.getTag()).mUerInfo.mUid);
                // this here is the anonymous click listener, which is passed as the event source.
                PageAnalyseManager.getInstance().onClick(this, "每日上新_图片__点击", eventMap);
            }
        });
        // Each item needs at least two product images, since a shorter list makes get throw an
        // IndexOutOfBoundsException.
        ImageLoader.with(activity).load(items.get(position).mProductImgs.get(0)).placeholderMiddle().into(holder.image1);
        ImageLoader.with(activity).load(items.get(position).mProductImgs.get(1)).placeholderMiddle().into(holder.image2);
        holder.descView.setText(items.get(position).mRecommend);
        ImageLoader.with(activity).load(items.get(position).mUerInfo.mAvatar).small().into(holder.avatarView);
        holder.nickView.setText(items.get(position).mUerInfo.mNick);
        holder.salesView.setText(items.get(position).mUerInfo.mSalesCount);
        String fansCount = items.get(position).mUerInfo.mFansCount;

        // Counts longer than five digits are shown in units of ten thousand with one decimal, for
        // example "123456" becomes 123456 / 1000.0 = 123.456, cast to 123, divided by 10.0 to give
        // "12.3万".
        if (fansCount.length() > 5) {
            try {
                // A value that is not a valid int makes valueOf throw; the catch then keeps the
                // original string.
                fansCount = String.valueOf((int) (Integer.valueOf(fansCount) / 1000.0) / 10.0) + "万";
            } catch (Exception e) {
                // 转化异常时，忽略，直接展示完整数字
                e.printStackTrace();
            }
        }
        holder.fansView.setText(fansCount);
        holder.container.setTag(items.get(position));
        return convertView;
    }

    @Override
    public int getItemCount() {
        // The pager is reported as having as many pages as an int can count.
        return Integer.MAX_VALUE;
    }

    class HotShopViewHolder {
        ImageView image1, image2;
        TextView descView;
        CircleImageView avatarView;
        TextView nickView;
        TextView salesView;
        TextView fansView;
        LinearLayout container;
    }
}
