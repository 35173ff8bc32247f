/*
 * Shows a list of recommended author cards followed by one trailing "see more" tile, using the
 * header/footer adapter's basic item hooks. The item count is the author count plus one.
 * getBasicItemType marks only the last position as the more tile, and that type drives both holder
 * creation and binding. Each author card shows the avatar, nickname and introduction plus a
 * subscribe toggle whose state comes from mSubStatus. Toggling sends a subscribe request and, on
 * success, flips the author's status in place and rebinds. Tapping the card opens the author's
 * target in a web view, and the more tile posts a dismiss event.
 */
package com.valsaro.minebex.toutiao.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.toutiao.event.DismissEvent;
import com.valsaro.minebex.toutiao.model.ToutiaoAuthor;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleSubscribeRequest;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CircleImageView;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeAdapter extends HeaderFooterAdapter<ToutiaoAuthor> {

    /**
     * Reassigned to each author holder as it is bound; the click listeners capture info, not this
     * field, so each acts on the author of its own card.
     */
    private SubscribeViewHolder currentHolder;

    public SubscribeAdapter(Context context, List<ToutiaoAuthor> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 inflates the more tile; type 0 and any other value inflate an author card.
        switch (viewType) {
            case 0:
                holder = new SubscribeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.toutiao_item_recommend_sub_normal, viewGroup, false));
                break;
            case 1:
                holder = new MoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.toutiao_item_recommend_sub_more, viewGroup, false));
                break;
            default:
                holder = new SubscribeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.toutiao_item_recommend_sub_normal, viewGroup, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type decides the holder class, so the casts below rely on
        // onCreateBasicItemViewHolder having used the same type for this position.
        int type = getBasicItemType(position);
        switch (type) {
            case 0:
                currentHolder = (SubscribeViewHolder) viewHolder;
                // position is below mData.size() here, because the last position is the only one
                // past the data and it is type 1.
                final ToutiaoAuthor info = mData.get(position);
                // Every card is 125x167 dp with a 6 dp right margin; the first card also gets a 12
                // dp left margin.
                if (position == 0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(125), DisplayUtils.dip2px(167));
                    layoutParams.leftMargin = DisplayUtils.dip2px(12);
                    layoutParams.rightMargin = DisplayUtils.dip2px(6);
                    currentHolder.layout.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(125), DisplayUtils.dip2px(167));
                    layoutParams.rightMargin = DisplayUtils.dip2px(6);
                    currentHolder.layout.setLayoutParams(layoutParams);
                }

                ImageLoader.with(mContext).load(info.mAvatar).middle().into(currentHolder.avatarView);
                currentHolder.titleView.setText(info.mNickName);
                currentHolder.descView.setText(info.mIntroduce);

                // A status of 0 shows the unsubscribed label and positive background; any other
                // value shows the subscribed look.
                if (info.mSubStatus == 0) {
                    currentHolder.subscribeButton.setSelected(false);
                    currentHolder.subscribeButton.setText("+ 订阅");
                    currentHolder.subscribeButton.setBackgroundResource(R.drawable.toutiao_subscribe_positive_bg);
                } else {
                    currentHolder.subscribeButton.setSelected(true);
                    currentHolder.subscribeButton.setText("已订阅");
                    currentHolder.subscribeButton.setBackgroundResource(R.drawable.toutiao_subscribe_nagivate_bg);
                }

                // Listeners are set on every bind, replacing those of the holder's previous author
                // when it is recycled.
                currentHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleSubscribe(info);
                    }
                });

                currentHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the card click with the author uid and adapter position, then opens
                        // the author's mTarge url through the router's web view route.
                        Map<String, Object> eventParams = new HashMap<String, Object>();
                        eventParams.put("owner_id ", info.mUid);
                        eventParams.put("position", position);
                        PageAnalyseManager.getInstance().onClick("头条_精选_订阅号推荐_点击展示区", eventParams);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", info.mTarge);
                        HBRouter.open(mContext, "minebex://bb/base/webview", bundle);
                    }
                });
                break;
            case 1:
                ((MoreViewHolder) viewHolder).seeMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more tile only logs the click and posts DismissEvent; whatever
                        // subscribes to that event decides what happens next.
                        PageAnalyseManager.getInstance().onClick("头条_精选_订阅号推荐_点击更多订阅", null);
                        EventBus.getDefault().post(new DismissEvent());
                    }
                });
                break;
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // Example: with three authors the count is 4, positions 0 to 2 are type 0, and position 3
        // is type 1. An empty list still yields the single more tile.
        return position == getBasicItemCount() - 1 ? 1 : 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list gives no items at all, not even the more tile.
        return mData == null ? 0 : mData.size() + 1;
    }

    /**
     * Views for one author card, looked up once by id when the holder is created.
     */
    class SubscribeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        CircleImageView avatarView;
        TextView titleView;
        TextView subscribeButton;
        TextView descView;

        public SubscribeViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.rl_item_sub_layout);
            avatarView = (CircleImageView) view.findViewById(R.id.cv_item_sub_img);
            titleView = (TextView) view.findViewById(R.id.tv_item_sub_title);
            descView = (TextView) view.findViewById(R.id.tv_item_sub_desc);
            subscribeButton = (TextView) view.findViewById(R.id.tv_subscribe_sub);
        }
    }

    /**
     * Views for the trailing more tile; only seeMoreLayout gets a listener.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView seeMoreText;
        RelativeLayout seeMoreLayout;

        public MoreViewHolder(View view) {
            super(view);
            seeMoreText = (TextView) view.findViewById(R.id.tv_sub_item_seemore);
            seeMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_sub_item_seemore);
        }
    }

    /**
     * Toggles the subscription for one author. The analytics map records the status before the
     * change as flag and, on success, the new status as next_flag.
     */
    private void toggleSubscribe(final ToutiaoAuthor info) {

        final Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("owner_id ", info.mUid);
        eventParams.put("flag", info.mSubStatus);

        // mContext must be an Activity for this cast; the request is only sent when
        // needJumpToLogin returns false.
        if (!IntentHelper.needJumpToLogin((Activity) mContext)) {
            ToutiaoArticleSubscribeRequest request = new ToutiaoArticleSubscribeRequest();
            request.withAuthorUid(info.mUid);
            request.setRequestListener(new RequestListener<CommonData>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(CommonData commonData) {
                    // Status flips only when the response reports success: 0 becomes 1 and any
                    // other value becomes 0. info is the same object held in mData, so the change
                    // survives rebinding.
                    if (commonData.success) {
                        if (info.mSubStatus == 0) {
                            info.mSubStatus = 1;
                        } else {
                            info.mSubStatus = 0;
                        }
                        eventParams.put("next_flag", info.mSubStatus);
                        PageAnalyseManager.getInstance().onClick("头条_订阅_feed_点击", eventParams);
                        // Rebinds all items so this author's button picks up the new status.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
            // Hands the request to RequestGuard; results come back through the listener above.
            RequestGuard.addRequest(request);
        }
    }
}
