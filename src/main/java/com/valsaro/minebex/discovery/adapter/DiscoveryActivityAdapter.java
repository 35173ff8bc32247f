/*
 * Shows a paged list of activity entries. getItemType maps an item whose mType is "activity" to
 * view type 0 and every other item to -1. createHolder inflates a BuyActivityHolder only for type
 * 0. bindHolder fills that holder from the item's mActivityBeen: it fetches a background image
 * through a listener, shows an optional icon, sets the name, the join text and the avatars, and
 * attaches a click listener. The adapter builds its own empty list in the constructor and reads it
 * directly in getItemType.
 */
package com.valsaro.minebex.discovery.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.holder.BuyActivityHolder;
import com.valsaro.minebex.discovery.adapter.holder.BuyActivityImageListener;
import com.valsaro.minebex.discovery.adapter.holder.BuyActivityClickListener;
import com.valsaro.minebex.discovery.model.DiscoveryActivityList;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.ArrayList;

public class DiscoveryActivityAdapter extends PageRecyclerViewAdapter<DiscoveryActivityList.DiscoveryActivityItem> {

    public DiscoveryActivityAdapter(Fragment fragment) {
        // A fresh empty list means mData is non-null before the first page arrives, and
        // getItemType reads mData without a null check.
        super(fragment, new ArrayList<DiscoveryActivityList.DiscoveryActivityItem>());
    }


    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only type 0 gets an inflated view; for any other type the holder stays null and is
        // returned as it is.
        if (viewType == 0) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.discovery_activity_holder, parent, false);
            holder = new BuyActivityHolder(mContext, v);
        }

        return holder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        final DiscoveryActivityList.DiscoveryActivityItem item = getItem(position);
        if (holder instanceof BuyActivityHolder) {
            BuyActivityHolder activityHolder = (BuyActivityHolder) holder;
            // An item without activity data returns before any view of the holder is touched.
            if(item.mActivityBeen == null) return;
            ImageRequest backgroundRequest = ImageLoader.with(activityHolder.context).load(item.mActivityBeen.mBackground);
            // The background is fetched with a listener instead of into(view), so
            // BuyActivityImageListener decides what the loaded image does to this holder.
            backgroundRequest.listener = new BuyActivityImageListener(activityHolder);
            backgroundRequest.fetch();
            // The icon's visibility is set on both branches, so a recycled holder never keeps the
            // icon state of the item it showed before.
            if (!TextUtils.isEmpty(item.mActivityBeen.mActivityIcon)) {
                activityHolder.activityIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(activityHolder.context).load(item.mActivityBeen.mActivityIcon).into(activityHolder.activityIcon);
            } else {
                activityHolder.activityIcon.setVisibility(View.GONE);
            }
            activityHolder.activityName.setText(item.mActivityBeen.mActivityName);
            activityHolder.peopleJoinInView.setText(item.mActivityBeen.mPeopleJoinIn);
            activityHolder.avatarsView.setCircleImg(item.mActivityBeen.mAvatars);
            // The listener gets both the holder and the item, so a tap acts on the item bound at
            // this point.
            activityHolder.containerView.setOnClickListener(new BuyActivityClickListener(activityHolder, item));
            ViewBindHelper.manualBindItemData(activityHolder.containerView, item.getNeZha());
        }
    }

    @Override
    public int getItemType(int position) {
        // equals is called on the literal, so a null mType gives -1 instead of throwing; for
        // example "activity" gives 0 and "banner" gives -1.
        String type = mData.get(position).mType;
        if ("activity".equals(type)) {
            return 0;
        }
        return -1;
    }
}
