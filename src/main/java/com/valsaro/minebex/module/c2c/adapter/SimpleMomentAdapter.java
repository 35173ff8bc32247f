/*
 * Binds moments to cells showing the first image, center-cropped, and a price label that is
 * visible only for type 1. Images load through the fragment passed in, not the activity. Tapping
 * the image opens the moment via C2cUtils.jumpToTarget and then sends "event_click" to
 * AnalyseManager with the user id, moment id, page, tab and position. Tab, page and user come from
 * setters and are read only at tap time. If a setter was never called, its value goes into the
 * event map as null.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.bean.SimpleMommentItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts and favourites of the profile tabs: the first image of each moment, with its price for
 * product moments. A tap opens the moment and is tracked with the tab, page and user set here.
 */
public class SimpleMomentAdapter extends BaseListAdapter<SimpleMommentItem> {
    /**
     * Image requests are tied to this fragment rather than to mActivity.
     */
    private Fragment fragment;
    private String tabName;
    private String pageName;
    private String userId;

    public SimpleMomentAdapter(Activity activity, List<SimpleMommentItem> data, Fragment fragment) {
        super(activity, data);
        this.fragment = fragment;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MomentHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_item_topic, parent, false);
            holder = new MomentHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img_topic_item);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (MomentHolder) convertView.getTag();
        }
        SimpleMommentItem item = mData.get(position);
        // The image is left untouched when the moment has no images or the first URL is empty.
        if (item.mImgsItem != null && item.mImgsItem.size() > 0) {
            String url = item.mImgsItem.get(0).mUrl;
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.with(fragment).load(url).centerCrop().into(holder.image);
            }
        }
        // Only type 1 (a product moment) shows its price.
        if (item.mType == 1) {
            // Visibility is set in both branches because a recycled cell may come from a moment of
            // the other type.
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(item.mPrice);
        } else {
            holder.priceText.setVisibility(View.GONE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again by the captured position when tapped, so mData must still hold
                // that index.
                SimpleMommentItem clicked = mData.get(position);
                C2cUtils.jumpToTarget(mActivity, clicked.mType, clicked.mRedirectType, clicked.mMomentId, clicked.mItemId);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", userId);
                map.put("momoent_id", clicked.mMomentId);
                map.put("page", pageName);
                map.put("tab", tabName);
                // position is the cell index captured when this view was last bound.
                map.put("position", position);
                AnalyseManager.getInstance().trackEvent("event_click", map);
            }
        });
        return convertView;
    }

    static class MomentHolder {
        ImageView image;
        TextView priceText;
    }
}
