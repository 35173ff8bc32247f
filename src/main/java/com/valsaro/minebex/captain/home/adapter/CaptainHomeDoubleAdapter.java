/*
 * RecyclerView adapter for the captain home list that mixes its own invite and interest cells with
 * cells from BizHolderFactory. getItemViewType2 turns each BizModel's type string into a view
 * type, onCreateItemViewHolder builds the matching holder and onBindItemViewHolder binds it, so
 * the three must stay in step when a type is added. The invite field feeds only the header cell,
 * and the CaptainShareHandler given to the constructor goes to the invite item holders.
 * getAnalysePagedIds also reports exposure of visible invite items as a "list_show" event before
 * deferring to the base class.
 */
package com.valsaro.minebex.captain.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.Track;
import com.valsaro.minebex.captain.home.bean.InviteDoubleItems;
import com.valsaro.minebex.captain.home.viewholder.CaptainDoubleItemHolder;
import com.valsaro.minebex.captain.home.viewholder.CaptainDoubleItemHolderV2;
import com.valsaro.minebex.captain.home.viewholder.CaptainInterestBannerItemHolder;
import com.valsaro.minebex.captain.home.viewholder.CaptainInterestImgItemHolder;
import com.valsaro.minebex.captain.home.viewholder.CaptainInterestProductItemHolder;
import com.valsaro.minebex.captain.home.viewholder.CaptainInterestTitleItemHolder;
import com.valsaro.minebex.captain.home.viewholder.HeaderTitleViewHolder;
import com.valsaro.minebex.captain.home.viewholder.NormalDoubleItemHolder;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptainHomeDoubleAdapter extends PageRecyclerViewAdapter<BizModel> {

    /**
     * Handed to the three invite item holders, view types 1, 2 and 7.
     */
    private CaptainShareHandler shareHelper;

    public CaptainHomeDoubleAdapter(Context context, CaptainShareHandler shareHelper) {
        super(context, new ArrayList<BizModel>());
        this.shareHelper = shareHelper;
    }

    /**
     * Bound only to the header cell; it is never read from the list items.
     */
    public InviteDoubleItems invite;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // The factory holder is the fallback; view types 0 to 7 below replace it, so any factory
        // type in that range would get one of these holders instead.
        RecyclerView.ViewHolder viewHolder = BizHolderFactory.createViewHolder(parent, viewType, null);

        switch (viewType) {
            case 0:

                View inviteHeaderView = LayoutInflater.from(mContext).inflate(
                        R.layout.captain_home_item_invite_header, parent, false);
                viewHolder = new HeaderTitleViewHolder(inviteHeaderView);

                break;

            case 1:
                View normalInviteView = LayoutInflater.from(mContext).inflate(
                        R.layout.captain_home_normal_double_item_invite_container, parent, false);
                viewHolder = new NormalDoubleItemHolder(mContext, normalInviteView, shareHelper);
                break;

            case 2:
                View captainInviteView = LayoutInflater.from(mContext).inflate(
                        R.layout.captain_home_captain_double_item_invite_container, parent, false);
                viewHolder = new CaptainDoubleItemHolder(mContext, captainInviteView, shareHelper);
                break;

            case 3:
                // The interest holders, types 3 to 6, take the parent instead of an inflated view.
                viewHolder = new CaptainInterestBannerItemHolder(mContext, parent);
                break;
            case 4:
                viewHolder = new CaptainInterestTitleItemHolder(mContext, parent);
                break;
            case 5:
                viewHolder = new CaptainInterestProductItemHolder(mContext, parent);
                break;
            case 6:
                viewHolder = new CaptainInterestImgItemHolder(mContext, parent);
                break;
            case 7:
                View captainInviteViewV2 = LayoutInflater.from(mContext).inflate(
                        R.layout.captain_home_captain_double_item_invite_container_v2, parent, false);
                viewHolder = new CaptainDoubleItemHolderV2(mContext, captainInviteViewV2, shareHelper);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Holders are matched by class; a holder that fits no branch is left unbound by this
        // method.
        if (holder instanceof NormalDoubleItemHolder) {
            ((NormalDoubleItemHolder) holder).bind(getItem(pos), pos);

            // Only the last row gets the bottom background; with 5 items, position 4 gets it and
            // positions 0 to 3 get the middle one.
            int bgId = pos != mData.size() - 1 ? R.drawable.captain_home_item_bg_white_middle : R.drawable.captain_bg_item_captain_home_bottom;
            ((NormalDoubleItemHolder) holder).rootView.setBackgroundResource(bgId);
        } else if (holder instanceof CaptainDoubleItemHolder) {
            BizModel data = getItem(pos);
            ((CaptainDoubleItemHolder) holder).bind(data, pos);

            int bgId = pos != mData.size() - 1 ? R.drawable.captain_home_item_bg_white_middle : R.drawable.captain_bg_item_captain_home_bottom;
            ((CaptainDoubleItemHolder) holder).mItemView.setBackgroundResource(bgId);
        } else if (holder instanceof HeaderTitleViewHolder) {
            ((HeaderTitleViewHolder) holder).bind(invite, pos);
        } else if (holder instanceof CaptainInterestTitleItemHolder) {
            BizModel data = getItem(pos);
            ((CaptainInterestTitleItemHolder) holder).bind(data, pos);
        } else if (holder instanceof CaptainInterestImgItemHolder) {
            BizModel data = getItem(pos);
            ((CaptainInterestImgItemHolder) holder).bind(data, pos);
        } else if (holder instanceof CaptainInterestProductItemHolder) {
            BizModel data = getItem(pos);
            ((CaptainInterestProductItemHolder) holder).bind(data, pos);
        } else if (holder instanceof CaptainInterestBannerItemHolder) {
            BizModel data = getItem(pos);
            ((CaptainInterestBannerItemHolder) holder).bind(data, pos);
        } else if(holder instanceof CaptainDoubleItemHolderV2){
            BizModel data = getItem(pos);
            ((CaptainDoubleItemHolderV2) holder).bind(data, pos);
        }
    }

    @Override
    public int getItemViewType2(int pos) {

        // The model's type must not be null, since a switch on a null string throws.
        BizModel data = getItem(pos);

        // View type numbers do not follow the case order: the v2 captain cell is 7. Unknown type
        // strings go to BizHolderFactory.
        switch (data.type) {
            case "recommend_item_header_title"://头部
                return 0;
            case "recommend_item_double_normal":
                return 1;
            case "recommend_item_double_captain"://精选团长推荐
                return 2;
            case "recommend_item_double_captain_v2"://精选团长推荐 - new
                return 7;
            case "captain_interest_banner":
                return 3;
            case "captain_interest_title":
                return 4;
            case "captain_interest_product":
                return 5;
            case "captain_interest_img":
                return 6;
            default:
                return BizHolderFactory.getViewType(data);
        }
    }

    @Override
    public Object getAnalysePagedIds(int firstVisible, int lastVisible, Map<Object, Object> params) {

        // Returns null, sending no event, when the list is empty.
        if (getItemCount() == 0)
            return null;

        //容错处理，防止越界崩溃
        int count = mData.size();

        // Both ends must lie inside mData; with 4 items, a range of 2 to 5 returns null.
        if (firstVisible < 0 || firstVisible >= count
                || lastVisible < 0 || lastVisible >= count)
            return null;

        // Failures while building or sending the event are printed and swallowed, so the base
        // result below is still returned.
        try {
            // One event collects every visible invite item; append is called with each item's iid,
            // track data and type.
            Track.Event eventSku = new Track.Event("邀新专区商品列表_曝光");
            for (int i = firstVisible; i <= lastVisible; i++) {
                BizModel item = mData.get(i);
                Object type = "";
                if (item instanceof InviteDoubleItems.InviteItemsBean) {

                    InviteDoubleItems.InviteItemsBean invite = (InviteDoubleItems.InviteItemsBean) item;

                    if (params != null && !params.values().isEmpty()) {
                        // The type is the first value in params' iteration order, or the empty
                        // string when params is null or empty.
                        type = params.values().toArray()[0];
                    }

                    switch (invite.type) {
                        case "recommend_item_double_normal":

                            List<InviteDoubleItems.InviteItemsBean.NormalItemsBean> normalItems
                                    = invite.recommendItemDoubleNormal.items;
                            // Normal rows need at least two items and captain rows exactly two; in
                            // both cases only the first two are reported.
                            if (normalItems != null && normalItems.size() >= 2) {
                                eventSku.append(normalItems.get(0).iid
                                        , normalItems.get(0).mItemTrackData,type);
                                eventSku.append(normalItems.get(1).iid
                                        , normalItems.get(1).mItemTrackData, type);
                            }
                            break;
                        case "recommend_item_double_captain":
                            List<InviteDoubleItems.InviteItemsBean.CaptainItemsBean> captainItems = invite.recommendItemDoubleCaptain.items;
                            if (captainItems != null && captainItems.size() == 2) {
                                eventSku.append(captainItems.get(0).iid
                                        , captainItems.get(0).mItemTrackData, type);
                                eventSku.append(captainItems.get(1).iid
                                        , captainItems.get(1).mItemTrackData, type);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // The event is sent only when buckets holds entries.
            if (eventSku.buckets != null && eventSku.buckets.size() != 0) {
                eventSku.params.put("router", eventSku.pageName);
                List<Map<String, Object>> eventList = new ArrayList<>();
                // Each bucket key becomes the track_data entry and its value the ids entry of one
                // map in the list.
                for (Object bucket : eventSku.buckets.keySet()) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("ids", eventSku.buckets.get(bucket));
                    item.put("track_data", bucket);
                    eventList.add(item);
                }
                eventSku.params.put("list", eventList);
                // The params map, now holding router and list, goes out under the event name
                // list_show.
                AnalyseManager.getAnalyser().trackEvent("list_show", eventSku.params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached by every in-range call, whether or not an event was sent.
        return super.getAnalysePagedIds(firstVisible, lastVisible, params);
    }
}
