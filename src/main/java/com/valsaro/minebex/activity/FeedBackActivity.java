/*
 * Hosts the Umeng feedback conversation: it tags the user's contact info, shows the default
 * conversation in a list with a header view, and sends what the user types. Each send adds a user
 * reply and syncs, and the list refreshes when the sync reports sent replies. Any exception during
 * setup prints the error and closes the screen.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈页面
 */
public class FeedBackActivity extends BaseActivity {
    private FeedbackAgent feedbackAgent;
    private View headerView;
    Conversation conversation;
    FeedbackAdapter adapter;
    private ListView feedbackList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_conversation);
        mActionBar.setTitle(getString(R.string.umeng_fb_title));
        // Setup order matters: user info is set before the conversation is fetched, and the
        // adapter is set after the header so the header shows.
        try {
            feedbackAgent = new FeedbackAgent(this);
            syncUserInfo();
            conversation = feedbackAgent.getDefaultConversation();
            feedbackList = (ListView) findViewById(R.id.fb_reply_list);
            headerView = LayoutInflater.from(this).inflate(R.layout.feedback_header, null);
            adapter = new FeedbackAdapter(this, this);
            feedbackList.addHeaderView(headerView);
            feedbackList.setAdapter(adapter);
            syncConversation();

            findViewById(R.id.fb_send).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EditText editText = (EditText) findViewById(R.id.fb_reply_content);
                    // Text is trimmed, so blank or whitespace-only input sends nothing and leaves
                    // the field unchanged.
                    String content = editText.getEditableText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        editText.getEditableText().clear();
                        conversation.addUserReply(content);
                        syncConversation();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Reuses any stored UserInfo and contact map, only overwriting the "plain" entry with the user
     * id, or "unknown" when not logged in or user info is null.
     */
    void syncUserInfo() {
        UserInfo info = feedbackAgent.getUserInfo();
        if (info == null)
            info = new UserInfo();
        Map<String, String> contact = info.getContact();
        if (contact == null)
            contact = new HashMap<String, String>();
        String name = "unknown";
        if (MineBexApplication.getApp().isLogin() && MineBexApplication.getApp().getUserInfo() != null) {
            name = MineBexApplication.getApp().getUserInfo().mUId + "";
        }
        contact.put("plain", name);
        info.setContact(contact);
        feedbackAgent.setUserInfo(info);
    }

    /**
     * 同步会话，发送用户回复后刷新列表
     */
    void syncConversation() {
        // Only sent user replies trigger a list refresh; developer replies received during the
        // sync are ignored here.
        SyncListener listener = new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replyList) {
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onReceiveDevReply(List<DevReply> replyList) {
            }
        };
        conversation.sync(listener);
    }
}
