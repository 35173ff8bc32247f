/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves. A conversation kept on the device: there is no feedback server, so
 * sync hands the replies added since the last sync to onSendUserReply as done and receives no developer reply.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {

    public interface SyncListener {
        void onSendUserReply(List<Reply> replyList);

        void onReceiveDevReply(List<DevReply> replyList);
    }

    private final List<Reply> replyList = new ArrayList<>();
    private final List<Reply> pending = new ArrayList<>();

    public synchronized void addUserReply(String content) {
        Reply reply = new Reply(content);
        replyList.add(reply);
        pending.add(reply);
    }

    public synchronized List<Reply> getReplyList() {
        return Collections.unmodifiableList(new ArrayList<>(replyList));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent;
        synchronized (this) {
            sent = new ArrayList<>(pending);
            pending.clear();
        }
        if (listener != null) {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(new ArrayList<DevReply>());
        }
    }
}
