/*
 * Handles a tap on a conversation row: it turns the tapped view's position into an adapter item,
 * builds chat parameters from that conversation, and opens the one-to-one chat page.
 */
package com.valsaro.minebex.message.messagecenter;

import android.view.View;

import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;

//点击进入会话
final class C2CMessageCenterActivity$1 implements ItemClickListeners.OnItemClickListener {
    private C2CMessageCenterActivity activity;

    C2CMessageCenterActivity$1(C2CMessageCenterActivity c2CMessageCenterActivity) {
        activity = c2CMessageCenterActivity;
    }

    @Override
    public final void onItemClick(View view) {
        // When the adapter has a header, it sits at layout position 0 and is subtracted out. For
        // example, the row at layout position 3 maps to item 2.
        int position = activity.recyclerView.getChildLayoutPosition(view) - (activity.conversationAdapter.hasHeader() ? 1 : 0);
        ChatConversation conversation = (ChatConversation) activity.conversationAdapter.getItem(position);
        ChatContact contact = conversation.getOpposite();
        String chatterId = conversation.getmChatterId();
        // Nick and avatar come from the attached contact when there is one. Otherwise the
        // conversation's own copies are used.
        String nickName = contact != null ? contact.getmNick() :conversation.getNick();
        String avatar = contact != null ? contact.getmAvatar() : conversation.getAvatar();
        C2CIMParams params = new C2CIMParams();
        params.setmUid(chatterId);
        params.setmAvater(avatar);
        params.setmNick(nickName);
        PageNavigator.openC2CChat(activity, params);
    }
}
