/*
 * Feeds a RecyclerView with the message center's conversations, with an optional header view at
 * adapter position 0. refreshConversations reloads the list from ConversationDao, attaches each
 * chatter's contact and rebuilds the list pinned-first, then notifies. Binding shifts adapter
 * positions down by one whenever a header is set. bindRecyclerView adds a scroll listener that
 * asks the load-more helper for more when the last row shows. A non-null list passed to the
 * constructor is kept as is, so each refresh clears and refills the caller's own list.
 */
package com.valsaro.minebex.message.messagecenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.ImContactStore;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心会话列表: an optional header view, then the IM conversations of the local database,
 * pinned (stick) contacts first.
 */
public class ChatConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 gets this type, and only while headerView is non-null.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CONVERSATION = 0;

    /**
     * Changing this after the adapter is attached changes getItemCount and moves every row by one,
     * and the adapter does not notify on its own.
     */
    public View headerView;
    /**
     * Read at click time, so it can be set after rows exist. It receives the clicked row view, not
     * a position.
     */
    public ItemClickListeners.OnItemClickListener onItemClickListener;

    private final Context context;
    private final List<ChatConversation> conversations;
    private final ConversationDao conversationDao;
    /**
     * While null, scrolling never starts a load.
     */
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;

    public ChatConversationAdapter(Context context, List<ChatConversation> data) {
        this.context = context;
        // A null list becomes an empty one, so conversations is never null.
        this.conversations = data != null ? data : new ArrayList<ChatConversation>();
        this.conversationDao = ConversationDao.getInstant(context);
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * Takes a list index, not an adapter position. With a header, adapter position 3 maps to
     * getItem(2). Out-of-range indexes return null instead of throwing.
     */
    public ChatConversation getItem(int position) {
        if (position < 0 || position >= conversations.size()) {
            return null;
        }
        return conversations.get(position);
    }

    public void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper helper) {
        this.loadMoreHelper = helper;
    }

    /**
     * Asks the load-more helper for the next page when the list is scrolled to its last row.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loading starts only on downward scrolls (dy > 0) with a helper set; upward
                // scrolls and calls with dy 0 return early.
                if (loadMoreHelper == null || dy <= 0) {
                    return;
                }
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Only a LinearLayoutManager (or a subclass) is checked; with any other layout
                // manager, loading is never started here.
                if (manager instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    // For example, a header plus 20 conversations gives 21 items, so loading
                    // starts once position 20 is visible. onScrolled keeps firing while the user
                    // scrolls, so canLoadMore decides whether each call goes on to onLoadMore.
                    if (last >= getItemCount() - 1 && loadMoreHelper.canLoadMore()) {
                        loadMoreHelper.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Reloads the conversations from the local database, attaches each chatter's contact and
     * moves the pinned ones to the front in the stored pin order.
     */
    public synchronized void refreshConversations() {
        // The method is synchronized, so only one call at a time rebuilds the list.
        // notifyDataSetChanged at the end still has to run on the main thread, as RecyclerView
        // requires.
        List<ChatConversation> list = conversationDao.getConversationList();
        // An ordered list of pinned chatter ids; null is treated as nothing pinned.
        List<String> stickIds = ImContactStore.getStickContacts(context);
        List<ChatConversation> top = new ArrayList<>();
        List<ChatConversation> rest = new ArrayList<>();
        if (list != null) {
            for (ChatConversation conversation : list) {
                String chatterId = conversation.getmChatterId();
                // onBind prefers this contact's nick and avatar over the conversation's own
                // copies.
                conversation.setOpposite(conversationDao.getContact(chatterId));
                boolean stick = stickIds != null && stickIds.contains(chatterId);
                // This flag gives the row its grey background in onBind.
                conversation.setNeedTop(stick);
                if (stick) {
                    top.add(conversation);
                } else {
                    rest.add(conversation);
                }
            }
        }
        // With zero or one pinned item there is nothing to order. Otherwise top follows stickIds
        // order, not database order: for stickIds [b, a] and database order a, b, top becomes b,
        // a. A conversation is added once for each entry in stickIds equal to its chatter id.
        if (stickIds != null && top.size() > 1) {
            List<ChatConversation> ordered = new ArrayList<>(top.size());
            for (String id : stickIds) {
                for (ChatConversation conversation : top) {
                    if (TextUtils.equals(id, conversation.getmChatterId())) {
                        ordered.add(conversation);
                    }
                }
            }
            top = ordered;
        }
        // The list is refilled in place, pinned rows first, and the whole list is redrawn with one
        // full notify.
        conversations.clear();
        conversations.addAll(top);
        conversations.addAll(rest);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? TYPE_HEADER : TYPE_CONVERSATION;
    }

    @Override
    public int getItemCount() {
        // The header counts as one extra row.
        return conversations.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the shared header view.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c2c_item_message_center, parent, false);
        // The listener is set once per row when the row is created; later binds only change the
        // row's content.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v);
                }
            }
        });
        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder has nothing to bind.
        if (!(holder instanceof ConversationViewHolder)) {
            return;
        }
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        // Subtract the header so the adapter position becomes a list index.
        ChatConversation conversation = getItem(position - (hasHeader() ? 1 : 0));
        if (conversation == null) {
            return;
        }
        ChatContact chatter = conversation.getOpposite();
        String chatterId = conversation.getmChatterId();
        // When refresh found a contact, the contact's nick and avatar win over the conversation's
        // cached ones.
        String name = chatter != null ? chatter.getmNick() : conversation.getNick();
        String avatar = chatter != null ? chatter.getmAvatar() : conversation.getAvatar();
        // Both badges are set on every bind because holders are reused; without the else branch, a
        // reused row would keep the previous chatter's badges.
        if (chatter != null) {
            viewHolder.officialText.setVisibility(chatter.isOfficial() ? View.VISIBLE : View.GONE);
            ChatContact.Verification verification = chatter.getmVerification();
            // Shown only when a verification exists and its vType is positive.
            viewHolder.verifiedIcon.setVisibility(verification != null && verification.getvType() > 0
                    ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.officialText.setVisibility(View.GONE);
            viewHolder.verifiedIcon.setVisibility(View.GONE);
        }
        // Falls back to the chatter id when there is no name.
        viewHolder.nameText.setText(!TextUtils.isEmpty(name) ? name : chatterId);
        viewHolder.messageText.setText(conversation.getmNewestMsgContent());
        viewHolder.timeText.setText(DateUtils.rebuildChatTime(conversation.getmNewestMsgTime()));
        int unreadCount = conversation.getmUreadCount();
        boolean shielded = conversation.isBeSheild();
        // A shielded conversation hides its count and shows the disturb icon instead. For example,
        // 150 unread shows "99+" and 5 shows "5".
        if (unreadCount > 0 && !shielded) {
            viewHolder.unreadText.setVisibility(View.VISIBLE);
            viewHolder.unreadText.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            viewHolder.unreadText.setVisibility(View.GONE);
        }
        viewHolder.disturbIcon.setVisibility(shielded ? View.VISIBLE : View.GONE);
        // Pinned rows get #f9f9f9 and all others white, set on every bind so reused rows do not
        // keep the wrong color.
        viewHolder.itemView.setBackgroundColor(conversation.isNeedTop() ? Color.parseColor("#f9f9f9")
                : context.getResources().getColor(R.color.white));
        ImageLoader.with(context)
                .load(avatar).small()
                .placeholder(R.drawable.ic_c2c_avatar_default)
                .into(viewHolder.avatarView);
    }

    /**
     * Looks up each row's views once, when the row is created.
     */
    static final class ConversationViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarView;
        final ImageView verifiedIcon;
        final TextView officialText;
        final TextView nameText;
        final TextView messageText;
        final TextView unreadText;
        final TextView timeText;
        final ImageView disturbIcon;

        ConversationViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_user_header_porprait);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.iv_daren_v);
            officialText = (TextView) itemView.findViewById(R.id.tv_official);
            nameText = (TextView) itemView.findViewById(R.id.tv_customor_name);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
            unreadText = (TextView) itemView.findViewById(R.id.tv_num);
            timeText = (TextView) itemView.findViewById(R.id.tv_message_time);
            disturbIcon = (ImageView) itemView.findViewById(R.id.iv_disturb);
        }
    }
}
