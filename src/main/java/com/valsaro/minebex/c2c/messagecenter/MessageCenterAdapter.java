package com.valsaro.minebex.c2c.messagecenter;

import android.app.Activity;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.im.IMContactPrefs;
import com.valsaro.minebex.c2c.im.immodel.IMShieldUser;
import com.valsaro.minebex.c2c.messagecenter.model.CustomConversation;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.ViewHolder;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MessageCenterAdapter extends HeaderFooterAdapter<Object> {

    private ConversationDao conversationDao;
    /**
     * This 17-digit pattern (4-digit year, then month, day, hour, minute, second, 3-digit millis)
     * is used both to parse IM times and to format custom item times.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    public MessageCenterAdapter(Activity context, List<Object> data) {
        super(context, data);
        conversationDao = ConversationDao.getInstant(context);
    }

    /**
     * Rebuilds every ChatConversation entry from the local database, attaches contact info and
     * flags pinned chatters, then applies shield marks and re-sorts by time.
     */
    public synchronized void reloadConversations() {
        List<ChatConversation> conversations = conversationDao.getConversationList();
        List<String> topConversationIds = IMContactPrefs.getStickContacts(mContext);
        if (topConversationIds != null && !topConversationIds.isEmpty()) {
            List<ChatConversation> tempConversations = new ArrayList<>();
            // The loop runs over a copy because pinned conversations are removed from the original
            // list inside it, which would otherwise throw ConcurrentModificationException.
            tempConversations.addAll(conversations);

            SparseArray<ChatConversation> topConversations = new SparseArray<>(topConversationIds.size());
            for (ChatConversation conversation : tempConversations) {
                String chatterId = conversation.getmChatterId();
                ChatContact chatter = conversationDao.getContact(chatterId);
                // 设置会话对应联系人信息
                conversation.setOpposite(chatter);
                if (topConversationIds.contains(chatterId)) {
                    // 将置顶会话从内存中取出来
                    conversations.remove(conversation);

                    // 预存置顶信息, 在列表中显示状态
                    conversation.setNeedTop(true);
                    // The key is the id's position in the pinned id list. SparseArray keeps keys
                    // in order, so valueAt walks pinned conversations in that list's order: for
                    // ids [b, a], b gets key 0 and comes first.
                    topConversations.put(topConversationIds.indexOf(chatterId), conversation);
                }
            }

            List<ChatConversation> topList = new ArrayList<>(topConversations.size());
            for (int i = 0; i < topConversations.size(); i++) {
                topList.add(topConversations.valueAt(i));
            }
            // Pinned conversations go in front here, but sortByTime later reorders all of mData by
            // time; needTop still picks the row background.
            conversations.addAll(0, topList);
        } else {
            for (ChatConversation conversation : conversations) {
                String chatterId = conversation.getmChatterId();
                ChatContact chatter = conversationDao.getContact(chatterId);
                // 设置会话对应联系人信息
                conversation.setOpposite(chatter);
            }
        }

        // Only the old IM conversations are dropped; CustomConversation entries stay in place.
        Iterator iterator = mData.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof ChatConversation) {
                iterator.remove();
            }
        }
        mData.addAll(conversations);
        markShieldedConversations();
        sortByTime();
        notifyDataSetChanged();
    }

    /**
     * 获取黑名单并标记显示不提醒红点
     */
    public void markShieldedConversations() {
        List<IMShieldUser> shieldUsers = ((C2CMessageCenterActivity) mContext).getShieldUsers();
        if (shieldUsers == null || shieldUsers.isEmpty()) {
            return;
        }

        for (Object object : mData) {
            if (object instanceof ChatConversation) {
                ChatConversation conversation = (ChatConversation) object;
                String chatterId = conversation.getmChatterId();
                if (shieldUsers.contains(new IMShieldUser(chatterId)))
                    conversation.setIsBeSheild(true);
                else
                    conversation.setIsBeSheild(false);
            }
        }
    }

    /**
     * Replaces every CustomConversation entry while keeping IM conversations, then re-sorts the
     * mixed list.
     */
    public void updateCustomConversations(List<CustomConversation> conversations) {
        Iterator iterator = mData.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof CustomConversation) {
                iterator.remove();
            }
        }
        mData.addAll(conversations);
        sortByTime();
        notifyDataSetChanged();
    }

    public void sortByTime() {
        Collections.sort(mData, new Comparator<Object>() {
            @Override
            public int compare(Object deg1, Object deg2) {
                // Both item kinds are brought to milliseconds: gmt_last_message is in seconds and
                // is multiplied by 1000, while the IM time string is parsed. An item of another
                // type, or one whose time is empty or cannot be parsed, gets 0 and sinks to the
                // end.
                long t1 = 0;
                long t2 = 0;
                if (deg1 instanceof CustomConversation)
                    t1 = ((CustomConversation) deg1).gmt_last_message * 1000L;
                if (deg2 instanceof CustomConversation)
                    t2 = ((CustomConversation) deg2).gmt_last_message * 1000L;
                try {
                    if (deg1 instanceof ChatConversation)
                        t1 = parseTimeToMillis(((ChatConversation) deg1).getmNewestMsgTime());
                    if (deg2 instanceof ChatConversation)
                        t2 = parseTimeToMillis(((ChatConversation) deg2).getmNewestMsgTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 按时间倒序排列，最新的在前
                return t1 < t2 ? 1 : (t1 > t2 ? -1 : 0);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c2c_item_message_center, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ConversationViewHolder conversationHolder = (ConversationViewHolder) holder;
        Object object = getItem(position);
        if (object instanceof ChatConversation) {
            ChatConversation conversation = (ChatConversation) object;
            ChatContact chatter = conversation.getOpposite();
            String chatterId = conversation.getmChatterId();
            String chatterName = (chatter != null) ? chatter.getmNick() : conversation.getNick();
            String chatterAvatar = (chatter != null) ? chatter.getmAvatar() : conversation.getAvatar();
            if (chatter != null) {
                if (chatter.isOfficial()) {
                    conversationHolder.officialText.setVisibility(View.VISIBLE);
                } else {
                    conversationHolder.officialText.setVisibility(View.GONE);
                }
                ChatContact.Verification verification = chatter.getmVerification();
                if (verification != null && verification.getvType() > 0) {
                    conversationHolder.verifiedIcon.setVisibility(View.VISIBLE);
                } else {
                    conversationHolder.verifiedIcon.setVisibility(View.GONE);
                }
            } else {
                conversationHolder.officialText.setVisibility(View.GONE);
                conversationHolder.verifiedIcon.setVisibility(View.GONE);
            }
            String newestMsg = conversation.getmNewestMsgContent();
            String newestMsgTime = conversation.getmNewestMsgTime();
            boolean isBeShield = conversation.isBeSheild();
            int unreadCount = conversation.getmUreadCount();


            if (!TextUtils.isEmpty(chatterName)) {
                conversationHolder.nameText.setText(chatterName);
            } else if (!TextUtils.isEmpty(chatterId)) {
                conversationHolder.nameText.setText(chatterId);
            }
            conversationHolder.messageText.setText(newestMsg);
            conversationHolder.timeText.setText(DateUtils.rebuildChatTime(newestMsgTime));

            // The unread badge is hidden for shielded conversations, and any count above 99 shows
            // as "99+".
            if (unreadCount > 0 && !isBeShield) {
                conversationHolder.unreadText.setVisibility(View.VISIBLE);
                if (unreadCount > 99) {
                    conversationHolder.unreadText.setText("99+");
                } else {
                    conversationHolder.unreadText.setText(String.valueOf(unreadCount));
                }
            } else {
                conversationHolder.unreadText.setVisibility(View.GONE);
            }

            if (isBeShield) {
                conversationHolder.disturbIcon.setVisibility(View.VISIBLE);
            } else {
                conversationHolder.disturbIcon.setVisibility(View.GONE);
            }

            if (conversation.isNeedTop()) {
                // Both branches set a background because holders are recycled between pinned and
                // unpinned rows.
                conversationHolder.itemView.setBackgroundColor(Color.parseColor("#f9f9f9"));
            } else {
                conversationHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            ImageLoader.with(mContext)
                    .load(chatterAvatar).small()
                    .placeholder(R.drawable.ic_c2c_avatar_default)
                    .into(conversationHolder.avatarView);

        } else if (object instanceof CustomConversation) {
            CustomConversation conversation = (CustomConversation) object;
            // Every optional view is set on each bind since one holder type serves both item
            // kinds.
            conversationHolder.officialText.setVisibility(View.GONE);
            conversationHolder.verifiedIcon.setVisibility(View.GONE);
            conversationHolder.nameText.setText(conversation.menu_name);
            conversationHolder.messageText.setText(conversation.last_message);
            // The seconds value is formatted into the same pattern as IM times so rebuildChatTime
            // receives a string of one format.
            conversationHolder.timeText.setText(DateUtils.rebuildChatTime(formatMillis(conversation.gmt_last_message)));
            int unreadCount = 0;

            // 按菜单类型取对应的未读数
            if (conversation.menu_type == 233) {
                unreadCount = BadgeManager.getMessageBadge().mActivityMsgCount;
            } else if (conversation.menu_type == 243) {
                unreadCount = BadgeManager.getMessageBadge().mXiaobaoMsgCount;
            }

            if (unreadCount > 0) {
                conversationHolder.unreadText.setVisibility(View.VISIBLE);
                if (unreadCount > 99) {
                    conversationHolder.unreadText.setText("99+");
                } else {
                    conversationHolder.unreadText.setText(String.valueOf(unreadCount));
                }
            } else {
                conversationHolder.unreadText.setVisibility(View.GONE);
            }
            conversationHolder.disturbIcon.setVisibility(View.GONE);
            conversationHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            ImageLoader.with(mContext)
                    .load(conversation.menu_icon)
                    .placeholder(R.drawable.ic_c2c_avatar_default)
                    .into(conversationHolder.avatarView);
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses the same view type and layout.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarView;
        TextView nameText;
        ImageView verifiedIcon;
        TextView officialText;
        TextView messageText;
        TextView unreadText;
        TextView timeText;
        ImageView disturbIcon;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) ViewHolder.getView(itemView, R.id.iv_user_header_porprait);
            verifiedIcon = (ImageView) ViewHolder.getView(itemView, R.id.iv_daren_v);
            officialText = (TextView) ViewHolder.getView(itemView, R.id.tv_official);
            nameText = (TextView) ViewHolder.getView(itemView, R.id.tv_customor_name);
            messageText = (TextView) ViewHolder.getView(itemView, R.id.tv_message);
            unreadText = (TextView) ViewHolder.getView(itemView, R.id.tv_num);
            timeText = (TextView) ViewHolder.getView(itemView, R.id.tv_message_time);
            disturbIcon = (ImageView) ViewHolder.getView(itemView, R.id.iv_disturb);
        }
    }

    /**
     * Returns 0 for an empty or null string, or for one that does not match the pattern.
     */
    private long parseTimeToMillis(String time) {
        long timeInMills = 0;
        if (!TextUtils.isEmpty(time)) {
            Date dateVal;
            try {
                dateVal = dateFormat.parse(time);
                timeInMills = dateVal.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeInMills;
    }

    /**
     * Takes seconds, not milliseconds: 1500 becomes a Date at 1,500,000 ms.
     */
    private String formatMillis(long timeInMills) {
        Date date = new Date(timeInMills * 1000);
        return dateFormat.format(date);
    }
}
