/*
 * Swipe-to-delete for the conversation list. Dragging is refused, the header row cannot be swiped,
 * and a swiped conversation sends a delete request through the activity's bound IM service. The
 * list is refreshed by a listener registered for that request's reply; this callback itself does
 * not touch the adapter.
 */
package com.valsaro.minebex.message.messagecenter;

import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.message.im.iq.DeleteRecentContactIQ;
import com.valsaro.minebex.message.im.iq.RecentContactReceiver;
import com.valsaro.im.xmppsdk.bean.ChatConversation;

final class C2CMessageCenterActivity$2 extends ItemTouchHelper.SimpleCallback {
    private C2CMessageCenterActivity activity;

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false rejects every drag-to-reorder move.
        return false;
    }

    C2CMessageCenterActivity$2(C2CMessageCenterActivity c2CMessageCenterActivity, int i, int i2) {
        super(i, i2);
        activity = c2CMessageCenterActivity;
    }

    @Override
    public final int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // header 不可滑动
        int adapterPosition = viewHolder.getAdapterPosition() - (activity.conversationAdapter.hasHeader() ? 1 : 0);
        // A negative index means the holder is the header, so 0 turns swiping off for it. Other
        // rows keep the swipe directions passed to the constructor.
        return (adapterPosition < 0 ? 0 : super.getSwipeDirs(recyclerView,
                viewHolder));
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition() - (activity.conversationAdapter.hasHeader() ? 1 : 0);
        ChatConversation chat = (ChatConversation) activity.conversationAdapter.getItem(pos);
        String id = chat.getmChatterId();
        // A conversation without a chatter id sends nothing.
        if (!TextUtils.isEmpty(id)) {
            DeleteRecentContactIQ deleteRequest = new DeleteRecentContactIQ(id);
            if (activity.recentContactReceiver != null) {
                // The request and its listener are registered under key 1. The activity's
                // recent-contact query uses key 0.
                RecentContactReceiver.registerRequest(deleteRequest.requestId, 1);
                RecentContactReceiver.registerListener(activity.new ConversationRefreshListener(), 1);
            }
            // The service is null until binding completes. In that case the request is built but
            // never sent.
            if (activity.imService != null) {
                activity.imService.sendIQ(deleteRequest);
            }
        }
    }
}
