/*
 * Binds a three-column grid of moment tiles, each showing the item's first image as cover and a
 * price caption. The caption depends on the item's status, type and stock, and on whether the host
 * is a C2CTopicCircleActivity. Tapping a cover navigates through C2cUtils.jumpToTarget and then
 * logs an event_click carrying the uid, page and tab handed in through the setters.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CTopicCircleActivity;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class TopicAdapter extends RecyclerListAdapter<SimpleMommentItem> {

    /**
     * Tile height for three columns with two 3dp gaps, e.g. on a 1080px wide screen where 3dp is
     * 9px: (1080 - 18) / 3 = 354px. Field initialisers run after the superclass constructor, so
     * mContext here is whatever that constructor left in it.
     */
    private int itemHeight = (DeviceInfo.getWidth(mContext) - DisplayUtils.dip2px(mContext, 3) * 2) / 3;
    private String tab;
    private String page;
    private String uid;

    public TopicAdapter(Fragment fragment) {
        // Starts with no data; getBasicItemCount treats a null list as zero rows.
        super(fragment, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        return new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_topic, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        TopicHolder mHolder = (TopicHolder) viewHolder;
        mHolder.itemView.getLayoutParams().height = itemHeight;
        final SimpleMommentItem itemData = mData.get(position);
        // Only the first image is used as cover, and only when its URL is non-empty.
        if (itemData.mImgItem != null && itemData.mImgItem.size() > 0) {
            String smallImg = itemData.mImgItem.get(0).mUrl;
            if (!TextUtils.isEmpty(smallImg)) {
                ImageLoader.with(mFragment).load(smallImg).middle().optimizeNetwork().into(mHolder.coverImage);
            }
        }
        // Outside the topic circle activity, status -1 shows 已下架 for any type. Types 1, 2 and 4
        // show the price, or 卖光了 when mProductNum is 0, and other types hide the caption.
        if (!(mContext instanceof C2CTopicCircleActivity)) {
            if (itemData.mStatus != -1) {
                // mType is compared through its string form, so the check does not depend on its
                // declared type.
                if (TextUtils.equals(String.valueOf(itemData.mType), "1") || TextUtils.equals(String.valueOf(itemData.mType), "2") || TextUtils.equals(String.valueOf(itemData.mType), "4")) {
                    //商品类型
                    if (itemData.mProductNum != 0) {
                        //有货
                        mHolder.priceText.setVisibility(View.VISIBLE);
                        mHolder.priceText.setText(itemData.mPrice);
                    } else {
                        //没货
                        mHolder.priceText.setVisibility(View.VISIBLE);
                        mHolder.priceText.setText("卖光了");
                    }
                } else {
                    //非商品类型
                    mHolder.priceText.setVisibility(View.GONE);
                }
            } else {
                //已下架
                mHolder.priceText.setVisibility(View.VISIBLE);
                mHolder.priceText.setText("已下架");
            }
        } else {
            // Inside the topic circle activity only type 1 shows a price; status and stock are not
            // consulted.
            if (TextUtils.equals(String.valueOf(itemData.mType), "1")) {
                mHolder.priceText.setVisibility(View.VISIBLE);
                mHolder.priceText.setText(itemData.mPrice);
            } else {
                mHolder.priceText.setVisibility(View.GONE);
            }
        }

        mHolder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from mData at tap time, using the position captured at bind.
                SimpleMommentItem simpleData = mData.get(position);
                C2cUtils.jumpToTarget((Activity) mContext, simpleData.mType, simpleData.mRedirectType, simpleData.mMomentId, simpleData.mItemId);
                // uid, page and tab are read when the tap happens, so they are null unless the
                // setters ran before it; the moment id goes under the key momoent_id.
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("momoent_id", mData.get(position).mMomentId);
                map.put("page", page);
                map.put("tab", tab);
                map.put("position", position);
                AnalyseManager.getInstance().trackEvent("event_click", map);
            }
        });
    }

    @Override
    public int getBasicItemType(int i) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData != null ? mData.size() : 0;
    }


    private static class TopicHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        ImageView deleteImage;
        TextView priceText;

        public TopicHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.img_topic_item);
            priceText = (TextView) view.findViewById(R.id.tv_money);
            deleteImage = (ImageView) view.findViewById(R.id.img_fav_delete);
        }
    }

    public void setPage(String pageParam) {
        page = pageParam;
    }

    public void setTab(String tabParam) {
        tab = tabParam;
    }

    public void setUid(String uidParam) {
        uid = uidParam;
    }
}
