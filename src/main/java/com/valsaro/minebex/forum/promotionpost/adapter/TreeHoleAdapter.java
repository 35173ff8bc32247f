/*
 * Shows voice comments, each with author details, a hug control and an audio play row. Playback
 * state lives on each ForumPromotionItem (playStatus and mCountDownTime) and in the adapter's
 * playingItem. Outside code drives it with startPlayback, pausePlayback and stopPlayback, using
 * keys from voiceKey, and with updateCountDown; each call redraws the affected row. A hug tap
 * checks login and then calls HugListener.onHug. startHugAnimation plays a one-shot frame
 * animation and, after 3486 ms, HugHandler raises the like count, marks the item liked and redraws
 * the row. While that animation runs, hugAnimating and hugPosition stop a rebind from drawing the
 * static icon over it.
 */
package com.valsaro.minebex.forum.promotionpost.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.views.BridgeCircleImageView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionItem;
import com.valsaro.minebex.forum.view.VolumeView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class TreeHoleAdapter extends BridgePageRecyclerViewAdapter<ForumPromotionItem> {

    /**
     * Both listeners are set through setters; while either is null, its taps are ignored.
     */
    private HugListener hugListener;
    private PlayClickListener playListener;

    /**
     * The item whose remaining time is shown instead of its full length. It is set by status 1 and
     * cleared by status 0, but only when status 0 hits that same item.
     */
    private ForumPromotionItem playingItem;
    /**
     * 是否正在抱抱动画效果
     */
    private boolean hugAnimating;

    /**
     * 抱抱的view在RecyclerView中的位置
     */
    private int hugPosition = -1;

    public TreeHoleAdapter(BridgeFrameFragment fragment, List<ForumPromotionItem> mData) {
        super(fragment, mData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent,
                                                               int viewType) {
        return new TreeHoleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_tree_hole_list_item,parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TreeHoleViewHolder) {
            final TreeHoleViewHolder viewHolder = (TreeHoleViewHolder) holder;
            final ForumPromotionItem item = mData.get(position);

            // Loads the avatar with the loader's small() option into the circular view.
            BridgeImageLoader.with(mFragment)
                    .load(item.mUser.mAvatar)
                    .small()
                    .into(viewHolder.avatarView);

            ForumUtils.setTextAndCheck(item.mUser.mNickName, viewHolder.nameView);
            ForumUtils.setTextAndCheck(item.mCreatedAt, viewHolder.timeView);

            // The hug count view is hidden whenever the count string is empty.
            if (TextUtils.isEmpty(item.mLikeCountStr)) {
                viewHolder.hugCountView.setVisibility(View.GONE);
            } else {
                viewHolder.hugCountView.setVisibility(View.VISIBLE);
            }
            viewHolder.hugCountView.setText(item.mLikeCountStr);

            // Liked rows show a gray "已抱" (hugged) and turn off clicking. The else branch turns it
            // back on, because setOnClickListener makes a view clickable again.
            if (item.isLike()) {
                viewHolder.hugIcon.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.shequ_img_hug_gray)
                );
                viewHolder.hugTextView.setTextColor(Color.parseColor("#A3A3A3"));
                viewHolder.hugTextView.setText("已抱");
                viewHolder.hugLayout.setClickable(false);
            } else {
                // set the hug icon when not playing animation
                if (!hugAnimating || hugPosition != position) {
                    viewHolder.hugIcon.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.shequ_img_hug_red)
                    );
                } else {
                    // Only the row being animated loses its drawable, so the frame animation set
                    // as its background by startHugAnimation stays visible.
                    viewHolder.hugIcon.setImageDrawable(null);
                }
                viewHolder.hugTextView.setTextColor(ContextCompat.getColor(mContext, R.color.bg_red_ff4965));
                viewHolder.hugTextView.setText("抱抱");

                viewHolder.hugLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ForumIntentHelper.checkLogin(mContext)) {
                            return;
                        }

                        if (null != hugListener) {
                            // Passes the comment id, the position at bind time and the icon view
                            // that startHugAnimation can animate.
                            hugListener.onHug(item.mCommentId, position, viewHolder.hugIcon);
                        }
                    }
                });
            }

            // Rows are matched by voiceKey. When playingItem is null its key is null, while a real
            // item's key never is, so no row matches and every row shows its full length.
            if (TextUtils.equals(voiceKey(item), voiceKey(playingItem))) {
                viewHolder.audioTimeView.setText(formatDuration(item.mCountDownTime));
            } else {
                viewHolder.audioTimeView.setText(formatDuration(item.mAudioTime));
            }

            // Example: mAudioTime 15 gives 8 bars and 30 gives 16. A length of 40 or more, or of 0
            // and below, gives 24.
            if (item.mAudioTime > 0 && item.mAudioTime < 20) {
                viewHolder.volumeView.setRectCount(8);
            } else if (item.mAudioTime >= 20 && item.mAudioTime < 40) {
                viewHolder.volumeView.setRectCount(16);
            } else {
                viewHolder.volumeView.setRectCount(24);
            }

            updatePlayIcon(item.playStatus, viewHolder);

            // Reports only the bind-time position; the listener decides what playback to start or
            // stop.
            viewHolder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != playListener) {
                        playListener.onPlayClick(position);
                    }
                }
            });
        }
    }

    /**
     * Example: 125 seconds gives min 2 and sec 5, which is formatted as "2:05".
     */
    private String formatDuration(int duration) {
        final String format = "%d:%02d";
        int min = duration / 60;
        int sec = duration - min * 60;
        return String.format(Locale.getDefault(), format, min, sec);
    }

    /**
     * play status: 0 stopped, 1 playing, 2 paused
     */
    private void updatePlayIcon(int playStatus, TreeHoleViewHolder holder) {
        // Stopped (0) and paused (2) look the same. Any other value leaves both the animation and
        // the icon unchanged.
        switch (playStatus) {
            case 0:
            case 2:
                holder.volumeView.stopAnimating();
                holder.playIcon.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.shequ_img_hd_play)
                );
                break;
            case 1:
                holder.volumeView.startAnimating();
                holder.playIcon.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.shequ_img_hd_zanting)
                );
                break;
            default:
                break;
        }
    }

    /**
     * 停止播放
     *
     * @param voiceKey 评论key
     */
    public void stopPlayback(String voiceKey) {
        setPlayStatus(voiceKey, 0);
    }

    /**
     * 暂停播放
     *
     * @param voiceKey 评论key
     */
    public void pausePlayback(String voiceKey) {
        setPlayStatus(voiceKey, 2);
    }

    /**
     * 开始播放
     *
     * @param voiceKey 评论key
     */
    public void startPlayback(String voiceKey) {
        setPlayStatus(voiceKey, 1);
    }

    /**
     * An unknown key is ignored. Stopping resets the countdown to the full length, and starting
     * makes the item the playing one. Pausing keeps playingItem, so the paused row still shows its
     * remaining time.
     */
    private void setPlayStatus(String voiceKey, int playStatus) {
        ForumPromotionItem item = findItemByVoiceKey(voiceKey);
        if (null == item) {
            return;
        }
        item.playStatus = playStatus;

        if (playStatus == 0) {
            item.mCountDownTime = item.mAudioTime;
            if (item.equals(playingItem)) {
                playingItem = null;
            }
        } else if (playStatus == 1) {
            playingItem = item;
        }

        int position = getPositionForItem(item);
        notifyItemChanged(position);
    }

    /**
     * find target {@link ForumPromotionItem} by voice key
     *
     * @param voiceKey {@link #voiceKey(ForumPromotionItem)}
     * @return null if target not found
     */
    private ForumPromotionItem findItemByVoiceKey(String voiceKey) {
        // Returns the first item whose key matches, and needs mData to be non-null to iterate.
        for (ForumPromotionItem item : mData) {
            if (TextUtils.equals(voiceKey(item), voiceKey)) {
                return item;
            }
        }
        return null;
    }

    /**
     * update count down time.
     *
     * @param progress in second
     */
    public void updateCountDown(ForumPromotionItem item, int progress) {
        // Example: with mAudioTime 30 and progress 12, the countdown becomes 18, which shows as
        // "0:18" while this item is playingItem.
        item.mCountDownTime = item.mAudioTime - progress;

        int position = getPositionForItem(item);
        notifyItemChanged(position);
    }

    public String voiceKey(ForumPromotionItem item) {
        // The key is "voice" plus the comment id. A null item gives null, which is what stops a
        // null playingItem from matching any row.
        return item != null ? "voice" + item.mCommentId : null;
    }

    public ForumPromotionItem getPlayingItem() {
        return playingItem;
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnPlayClickListener(PlayClickListener playClickListener) {
        playListener = playClickListener;
    }

    private class TreeHoleViewHolder extends RecyclerView.ViewHolder {

        BridgeCircleImageView avatarView;
        TextView nameView;
        TextView timeView;
        LinearLayout hugLayout;
        ImageView hugIcon;
        TextView hugTextView;
        TextView hugCountView;
        LinearLayout playLayout;
        ImageView playIcon;
        VolumeView volumeView;
        TextView audioTimeView;

        public TreeHoleViewHolder(View itemView) {
            super(itemView);

            avatarView = (BridgeCircleImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            hugLayout = (LinearLayout) itemView.findViewById(R.id.ll_hug);
            hugIcon = (ImageView) itemView.findViewById(R.id.iv_hug);
            hugTextView = (TextView) itemView.findViewById(R.id.tv_hug);
            hugCountView = (TextView) itemView.findViewById(R.id.tv_hug_number);
            playLayout = (LinearLayout) itemView.findViewById(R.id.ll_play);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play_or_pause);
            volumeView = (VolumeView) itemView.findViewById(R.id.volume_view);
            audioTimeView = (TextView) itemView.findViewById(R.id.tv_audio_time);
        }
    }

    /**
     * If commentId matches no item, nothing happens and no handler is scheduled.
     */
    public void startHugAnimation(String commentId, int position, ImageView iv_hug) {
        //1.找到mData中顶级评论数据
        ForumPromotionItem item = findItemByCommentId(commentId);
        if (item != null) {
            //2.开始播放sprite动画
            if (iv_hug != null) {
                // The foreground drawable is cleared so that the animation set as background can
                // be seen.
                iv_hug.setImageDrawable(null);
                iv_hug.setBackgroundResource(R.drawable.forum_baobao_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_hug.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.setOneShot(true);
                    animationDrawable.start();
                    // The animating flags are set only when the background really is an
                    // AnimationDrawable.
                    hugAnimating = true;
                    hugPosition = position;
                }
            }

            //3.sprite的播放时长3.486秒，handler延迟发消息处理
            HugHandler handler = new HugHandler(this, item, iv_hug);
            handler.sendEmptyMessageDelayed(position, 3486);
        }
    }

    /**
     * 查找对应的model
     */
    private ForumPromotionItem findItemByCommentId(String commentId) {
        if (ForumUtils.isNotEmpty(mData)) {
            for (ForumPromotionItem item : mData) {
                if (TextUtils.equals(item.mCommentId, commentId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * handler处理sprite动画结束后，更新点赞的数据
     */
    private static class HugHandler extends Handler {
        /**
         * Weak references stop the pending message from keeping the adapter, item or view alive.
         * If the adapter or item has been collected, the data update is skipped, but the view is
         * still reset.
         */
        WeakReference<TreeHoleAdapter> adapterRef;
        WeakReference<ForumPromotionItem> itemRef;
        WeakReference<ImageView> viewRef;

        HugHandler(TreeHoleAdapter adapter , ForumPromotionItem item, ImageView view) {
            this.adapterRef = new WeakReference<TreeHoleAdapter>(adapter);
            this.itemRef = new WeakReference<ForumPromotionItem>(item);
            this.viewRef = new WeakReference<ImageView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TreeHoleAdapter adapter = adapterRef.get();
            ForumPromotionItem item = itemRef.get();

            if (adapter != null && item != null) {
                // 抱抱成功，更新UI
                if (item.mLikeCountInt < 10000 && item.mLikeCountInt >= 0) {
                    item.mLikeCountInt++;
                    item.mLikeCountStr = String.valueOf(item.mLikeCountInt) + "人抱抱";
                } else if (item.mLikeCountInt == 10000) {
                    item.mLikeCountStr = "1w+人抱抱";
                }

                // Setting the item as liked makes the next bind show the gray "已抱" state.
                item.mLikedStatus = 1;

                adapter.hugAnimating = false;
                adapter.hugPosition = -1;
                // Redraws the row at the position captured when the hug started, using msg.what.
                adapter.notifyItemChanged(msg.what);
            }

            ImageView view = viewRef.get();
            if (view != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                // Clearing the background lets the next bind's icon drawable show alone.
                view.setBackgroundResource(0);
            }

            // Drops any other messages still queued on this one-use handler.
            removeCallbacksAndMessages(null);
        }
    }

    public void setOnHugListener(HugListener hugListener) {
        this.hugListener = hugListener;
    }

    /**
     * onHug receives the comment id, the bind-time position and the hug icon view.
     */
    public interface HugListener {
        void onHug(String commentId, int position, ImageView iv_hug);
    }

    public interface PlayClickListener {
        void onPlayClick(int position);
    }
}
