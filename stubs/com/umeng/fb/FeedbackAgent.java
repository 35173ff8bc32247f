/* Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves. There is no feedback server: the agent keeps the user info and one local conversation. */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static Conversation defaultConversation;
    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        synchronized (FeedbackAgent.class) {
            if (defaultConversation == null) {
                defaultConversation = new Conversation();
            }
            return defaultConversation;
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
