/*
 * Fills one friends block on the order detail page in one of two modes. bindRecommendFriends
 * inflates up to four friend rows into a LinearLayout. bindInvitedFriends shows either a collapsed
 * summary of up to three avatars, or the title, the assist-double area and a RecyclerView of
 * friends. The constructor only stores the context and an inflater, so the owner must assign root,
 * every view field and adapter before calling a bind. Taps report through the optional
 * ShareTrackListener, and tapping the collapsed summary mutates the model and rebinds it.
 */
package com.valsaro.minebex.beiji.orderdetailv2.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.orderdetailv2.model.BeijiOrderFriend;
import com.valsaro.minebex.beiji.orderdetailv2.model.InvitedFriends;
import com.valsaro.minebex.beiji.orderdetailv2.model.RecommendFriends;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.utils.TextFormatUtils;

import java.util.List;

public final class FriendsModule {

    /**
     * Receives an event label and the current shareInfo; the click handlers call it only when a
     * listener is set.
     */
    public interface ShareTrackListener{
        void onTrack(String str, BBShareModel model);
    }

    public Context context;
    /**
     * Both this and shareInfo are read when a tap happens rather than at bind time, so values
     * assigned after binding still reach later events.
     */
    public ShareTrackListener shareListener;
    public View root;
    public BBShareModel shareInfo;

    // 助力
    public View titleLayout;
    public TextView titleText;
    public View assistDoubleArea;
    public ImageView assistIcon;
    public TextView assistDescText;
    public TextView assistBtnText;
    public RecyclerView friendsRecycler;
    public AssistFriendsAdapter adapter;

    // 展开
    public View expandArea;
    public ImageView avatarFirst;
    public ImageView avatarSecond;
    public ImageView avatarThird;
    public TextView expandTitleText;
    public TextView expandBtnText;

    // 推荐好友
    public LinearLayout friendsContainer;

    private LayoutInflater inflater;

    public FriendsModule(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Requires non-null data. doBasicBind first hides the invited-mode areas, so only the title
     * and the row container remain to decide here.
     */
    public final void  bindRecommendFriends(final RecommendFriends data) {
        doBasicBind();
        if (!TextUtils.isEmpty(data.mTitle)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(data.mTitle);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // A null or empty list only hides the container; rows from an earlier bind stay inside it,
        // unseen.
        if (data.mFriends == null || data.mFriends.isEmpty()) {
            friendsContainer.setVisibility(View.GONE);
        } else {
            friendsContainer.setVisibility(View.VISIBLE);
            // Cleared before adding, so binding again replaces the rows instead of appending to
            // them.
            friendsContainer.removeAllViews();
            // 最多显示4个
            for (int x = 0; x < data.mFriends.size() && x < 4; x++) {
                // The loop stops after index 3: a list of six friends yields four rows, and a list
                // of two yields two.
                final BeijiOrderFriend f = data.mFriends.get(x);
                // Inflated with the container as parent for layout params but not attached;
                // addView below attaches it after its content and listener are set.
                View itemView = inflater.inflate(R.layout.beiji_order_detail_v2_header_inflate_friend, friendsContainer, false);
                ImageView avatar = itemView.findViewById(R.id.avatar);
                TextView nick = itemView.findViewById(R.id.nick);
                TextView desc = itemView.findViewById(R.id.desc);

                ImageLoader.with(context)
                        .load(f.mAvatar)
                        .into(avatar);
                nick.setText(f.mNickName);
                desc.setText(f.mInviteTxt);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareListener != null) {
                            shareListener.onTrack("提现详情页_好友分享推荐_点击", shareInfo);
                        }
                    }
                });
                friendsContainer.addView(itemView);
                // Runs after addView, so the row is already in the container when ViewBindHelper
                // receives it with the friend's getNeZha() value.
                ViewBindHelper.manualBindItemData(itemView, f.getNeZha());
            }
        }
    }

    /**
     * Requires non-null data. The mode depends on mExpendedInfo: when it is non-null only the
     * collapsed summary shows; when it is null the title, assist-double block and friend list
     * show.
     */
    public final void bindInvitedFriends(final InvitedFriends data){
        root.setVisibility(View.VISIBLE);
        // The recommend-mode container is always hidden here, since both invited modes use other
        // views.
        friendsContainer.setVisibility(View.GONE);

        if (data.mExpendedInfo != null) {
            titleLayout.setVisibility(View.GONE);
            assistDoubleArea.setVisibility(View.GONE);
            friendsRecycler.setVisibility(View.GONE);
            expandArea.setVisibility(View.VISIBLE);

            if (data.mExpendedInfo.mAvatars == null) {
                avatarFirst.setVisibility(View.GONE);
                avatarSecond.setVisibility(View.GONE);
                avatarThird.setVisibility(View.GONE);
            } else {
                // All three avatars are hidden first, and only those with a URL at their index are
                // shown again. Two URLs show the first and second avatars; a fourth or later URL
                // is ignored because the loop breaks at index 3.
                avatarFirst.setVisibility(View.GONE);
                avatarSecond.setVisibility(View.GONE);
                avatarThird.setVisibility(View.GONE);
                for (int x = 0; x < data.mExpendedInfo.mAvatars.size(); x++) {
                    String url = data.mExpendedInfo.mAvatars.get(x);
                    if (x == 0) {
                        avatarFirst.setVisibility(View.VISIBLE);
                        ImageLoader.with(context).load(url).into(avatarFirst);
                    } else if (x == 1) {
                        avatarSecond.setVisibility(View.VISIBLE);
                        ImageLoader.with(context).load(url).into(avatarSecond);
                    } else if (x == 2) {
                        avatarThird.setVisibility(View.VISIBLE);
                        ImageLoader.with(context).load(url).into(avatarThird);
                    } else {
                        break;
                    }
                }
            }

            setTextOrHide(expandTitleText, data.mExpendedInfo.mTitle);
            setTextOrHide(expandBtnText, data.mExpendedInfo.mBtnTxt);
            expandArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mutates the caller's model: with mExpendedInfo cleared, the rebind takes the
                    // expanded branch, and any later bind of this same object stays expanded.
                    data.mExpendedInfo = null;
                    bindInvitedFriends(data);
                }
            });
            ViewBindHelper.setViewTag(expandArea, "展开按钮");
        } else {
            expandArea.setVisibility(View.GONE);

            // 助力 title
            if (!TextUtils.isEmpty(data.mTitle)) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText(data.mTitle);
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // 助力翻倍
            if (data.mAssistDoubleInfo != null) {
                assistDoubleArea.setVisibility(View.VISIBLE);
                setImageOrHide(assistIcon, data.mAssistDoubleInfo.mIcon);
                setTextOrHide(assistDescText, data.mAssistDoubleInfo.mDesc);
                setTextOrHide(assistBtnText, data.mAssistDoubleInfo.mBtnTxt);

                assistDoubleArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareListener != null) {
                            //event:点击“助力翻倍”
                            shareListener.onTrack("提现详情页_好友助力团_助力翻倍_点击",shareInfo );
                        }
                    }
                });
                ViewBindHelper.setViewTag(assistDoubleArea, "助力翻倍按钮");
            } else {
                assistDoubleArea.setVisibility(View.GONE);
            }

            // An empty list only hides the recycler; the adapter keeps the items from the last
            // non-empty bind.
            if (data.mFriends == null || data.mFriends.isEmpty()) {
                friendsRecycler.setVisibility(View.GONE);
            } else {
                friendsRecycler.setVisibility(View.VISIBLE);
                // adapter must already be assigned. Its list is emptied and refilled with this
                // data's friends, then the whole RecyclerView is refreshed.
                adapter.mData.clear();
                adapter.mData.addAll(data.mFriends);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets root and the invited-mode areas before a recommend bind; the caller sets the title
     * layout and friend container afterwards.
     */
    private void doBasicBind() {
        root.setVisibility(View.VISIBLE);
        expandArea.setVisibility(View.GONE);
        assistDoubleArea.setVisibility(View.GONE);
        friendsRecycler.setVisibility(View.GONE);
    }

    private void setImageOrHide(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            view.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(url).into(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Static because it touches only its arguments; null or empty text hides the view.
     */
    private static void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the invited friends RecyclerView. Its items live in the base class's mData list,
     * which bindInvitedFriends replaces in place.
     */
    public static final class AssistFriendsAdapter extends BaseRecyclerViewAdapter<BeijiOrderFriend> {
        public AssistFriendsAdapter(Context context, List<BeijiOrderFriend> list) {
            super(context, list);
        }

        @Override
        public int getDataItemViewType(int position) {
            // Every item uses the same view type, so every holder is a FriendHolder and the cast
            // in onBindItemViewHolder holds.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beiji_order_detail_v2_header_recycler_item_friend, parent, false);
            return new FriendHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder h, int position) {
            FriendHolder holder = (FriendHolder) h;

            // Each field is checked on its own, so a friend missing some values still gets a row
            // showing the rest.
            BeijiOrderFriend friend = mData.get(position);

            // avatar
            if (!TextUtils.isEmpty(friend.mAvatar)) {
                holder.avatarView.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(friend.mAvatar).into(holder.avatarView);
            } else {
                holder.avatarView.setVisibility(View.GONE);
            }

            // title
            if (!TextUtils.isEmpty(friend.mNickName)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(friend.mNickName);
            } else {
                // Unlike the avatar and icon, which use GONE, INVISIBLE keeps the nickname's space
                // in the row when it is empty.
                holder.titleView.setVisibility(View.INVISIBLE);
            }

            // icon
            if (!TextUtils.isEmpty(friend.mDescIcon)) {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(friend.mDescIcon).into(holder.iconView);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            // desc
            if (!TextUtils.isEmpty(friend.mDescHtml)) {
                holder.descView.setVisibility(View.VISIBLE);
                // The description is HTML and is converted to styled text by TextFormatUtils
                // before display.
                holder.descView.setText(TextFormatUtils.fromHtml(friend.mDescHtml, 0, null, null));
            } else {
                holder.descView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getDataItemCount() {
            // A null list counts as zero items instead of throwing.
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * Looks up the four child views once when the holder is created, so each bind only sets their
     * content.
     */
    public static class FriendHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView iconView;
        TextView titleView;
        TextView descView;

        public FriendHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
        }
    }
}
