/*
 * Shows a signed-in user's chat conversation list under a header of notice, system-message and
 * activity badges, and keeps both in step with an instant-messaging service and an event bus.
 * onCreate binds the IM service; once it connects, the activity registers itself as a connection
 * listener and logs in if needed, and authentication triggers syncContacts. Contact-list and
 * delete-contact queries are sent as IQ packets whose ids and callbacks are first registered on a
 * shared receiver under tags 0 and 1. Bus events update the badges, reload conversations or change
 * the cached contact id list. Each handler ends by refreshing the adapter, and onDestroy undoes
 * the service, receiver and bus registrations.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.PromotionActivity;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.ConversationAdapter;
import com.valsaro.minebex.c2c.bean.C2CContactList;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.module.c2c.im.ChatContactStore;
import com.valsaro.minebex.module.c2c.im.immodel.IMShieldUser;
import com.valsaro.minebex.module.c2c.im.immodel.IMUserInfo;
import com.valsaro.minebex.module.c2c.im.iq.ContactListQuery;
import com.valsaro.minebex.module.c2c.im.iq.ContactQueryReceiver;
import com.valsaro.minebex.module.c2c.im.iq.ConversationQuery;
import com.valsaro.minebex.module.c2c.im.service.IMService;
import com.valsaro.minebex.module.c2c.im.service.IMServiceBinder;
import com.valsaro.minebex.module.c2c.request.C2CGetComtactInfoRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SimpleProgressTopbar;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IQ.IQReceiverManagner;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * Acts as the IM connection listener, so the service calls the onLogining to tokenIsDisable
 * methods below to drive the top bar's progress indicator.
 */
public class C2CMessageCenterActivity extends BaseActivity implements IMEventListener {
    /**
     * Backing list handed to the adapter in initViews, and read by loadConversations to collect
     * chatter ids.
     */
    private List<ChatConversation> conversations = new ArrayList<>();
    private LinearLayout myMessageLayout;
    private LinearLayout systemMessageLayout;
    private LinearLayout myActiveLayout;
    protected boolean refreshEnabled = true;
    protected AutoLoadMoreListView listView;
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView listViewContent;
    ConversationAdapter conversationAdapter;
    IMService imService;
    ConversationDao conversationDao;
    private TextView messageCountView;
    private TextView systemMessageCountView;
    private TextView activeCountView;
    private SimpleProgressTopbar topBar;
    /**
     * Contact ids kept newest first: loaded from ChatContactStore in onCreate, then changed by
     * MessageEvent and exposed through getContactIds.
     */
    private List<String> contactIds = new ArrayList<>();
    /**
     * Shared receiver for "recentContact" query replies; syncContacts and queryConversation
     * register packet ids and callbacks on it, and onDestroy releases it.
     */
    ContactQueryReceiver recentContactReceiver;
    int newLikeCount;// 新的赞数量
    int newFollowCount;// 新的粉丝数量
    int newCommentCount;// 新的评论数量
    private C2CGetComtactInfoRequest contactInfoRequest;

    /**
     * Used both as the top bar title and as the logger tag.
     */
    private final String title = "消息中心";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Swipe-back is turned off before super.onCreate, so the base activity sees the setting
        // during its own creation.
        enableSwipeBack(false);
        super.onCreate(savedInstanceState);
        // Without a login none of the views, DAO, service binding or bus registration are set up;
        // the user is sent to the login screen and this activity finishes.
        if (MineBexApplication.getInstance().isLogin()) {
            setContentView(R.layout.activity_message_center);
            conversationDao = ConversationDao.getInstant(C2CMessageCenterActivity.this);
            bindIMService();
            contactIds = ChatContactStore.loadContactIds(this);
            // Looked up by the pair "query"/"recentContact" and cast, so it may be null; every use
            // below checks for that.
            recentContactReceiver = (ContactQueryReceiver) IQReceiverManagner.getReceiver("query", "recentContact");
            initViews();
            // Registering last means bus events only arrive after the views and adapter that the
            // handlers touch exist.
            EventBus.getDefault().register(this);
        } else {
            ToastUtils.showToast(R.string.no_login);
            IntentUtils.startActivity(this, new Intent(this, LoginActivity.class));
            this.finish();
        }
    }

    /**
     * Reads the stored conversations, collects each chatter id in list order and asks the server
     * for their contact details. For example, three conversations with chatters a, b and c give
     * the array [a, b, c]. An empty list still sends a request, with a zero-length array.
     */
    final void loadConversations() {
        conversations = conversationDao.getConversationList();
        String[] contactIDs = new String[conversations.size()];
        for (int i = 0; i < conversations.size(); i++) {
            contactIDs[i] = conversations.get(i).getmChatterId();
        }
        requestContactInfo(contactIDs);
    }

    private void initViews() {
        topBar = (SimpleProgressTopbar) findViewById(R.id.topBar);
        topBar.setTitle(title);
        topBar.setBtnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The name-empty view in the layout stays hidden; the header and list take its place.
        findViewById(R.id.ev_name_empty).setVisibility(View.GONE);
        // Inflated with a null parent so it can be added as a list header below; the badge views
        // are looked up inside it, not in the activity layout.
        View viewHead = LayoutInflater.from(this).inflate(R.layout.c2c_header_message_center, null);
        messageCountView = (TextView) viewHead.findViewById(R.id.tv_message_count);
        systemMessageCountView = (TextView) viewHead.findViewById(R.id.tv_system_message_count);
        activeCountView = (TextView) viewHead.findViewById(R.id.tv_active_count);
        // Shows whatever badge counts the application already holds, so the header is correct
        // before any MessageBadge event comes in.
        updateBadge(MineBexApplication.getInstance().getMessageBadge());

        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listViewContent = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        listViewContent.addHeaderView(viewHead);
        conversationAdapter = new ConversationAdapter(this, conversations);
        listViewContent.setAdapter(conversationAdapter);
        listViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long item) {
                // The header row shifts list positions. With one header, a tap on the header gives
                // pos 0 and position -1 and is ignored, while a tap on the first conversation
                // gives pos 1 and adapter index 0.
                int position = pos - listViewContent.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                ChatConversation chatConversation = (ChatConversation) conversationAdapter.getItem(position);
                if (chatConversation != null) {
                    ChatContact contact = chatConversation.getOpposite();
                    String contactId = chatConversation.getmChatterId();
                    // Nick and avatar come from the linked contact when there is one, and
                    // otherwise from the fields stored on the conversation.
                    String nick = contact != null ? contact.getmNick() : chatConversation.getNick();
                    String avatar = contact != null ? contact.getmAvatar() : chatConversation.getAvatar();
                    C2CIMParams imParams = new C2CIMParams();
                    imParams.setmUid(contactId);
                    imParams.setmAvater(avatar);
                    imParams.setmNick(nick);
                    IntentHelper.jumpToIM(C2CMessageCenterActivity.this, imParams);
                }
            }
        });

        listViewContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long item) {
                // Same header offset as the click handler; returning false for the header leaves
                // the long press unconsumed.
                int position = pos - listViewContent.getHeaderViewsCount();
                if (position < 0) {
                    return false;
                }
                final ChatConversation chatConversation = (ChatConversation) conversationAdapter.getItem(position);
                if (chatConversation != null) {
                    final String contactId = chatConversation.getmChatterId();
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= 11) {
                        builder = new AlertDialog.Builder(C2CMessageCenterActivity.this);
                    } else {
                        builder = new AlertDialog.Builder(C2CMessageCenterActivity.this);

                    }
                    // Confirming sends a conversation query for this contact, whose reply is
                    // handled by DeleteContactCallback; an empty contact id sends nothing.
                    builder.setTitle("删除联系人？").setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(contactId)) {
                                queryConversation(contactId);
                            }
                        }
                    }).setNegativeButton("取消", null);
                    builder.show();
                    // Returning true consumes the long press, so the ordinary item click does not
                    // also open the chat.
                    return true;
                }
                return false;
            }
        });

        listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // syncContacts only sends an IQ packet and returns, so the pull indicator is
                // closed at once and does not wait for the reply.
                syncContacts();
                listView.onRefreshComplete();
            }
        });

        myMessageLayout = (LinearLayout) viewHead.findViewById(R.id.ll_my_message);
        systemMessageLayout = (LinearLayout) viewHead.findViewById(R.id.ll_system_message);
        myActiveLayout = (LinearLayout) viewHead.findViewById(R.id.ll_my_active);
        myMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMessagesMenuClicks", "我的通知");
                // Hands over the like, follow and comment counts last captured by updateBadge, so
                // the next screen can show them.
                Intent i = new Intent(C2CMessageCenterActivity.this, C2CMyMessageActivity.class);
                i.putExtra("key_new_like", newLikeCount);
                i.putExtra("key_new_follow", newFollowCount);
                i.putExtra("key_new_comment", newCommentCount);
                IntentUtils.startActivity(C2CMessageCenterActivity.this, i);
            }
        });

        systemMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MineBexApplication.getInstance(), "kMessagesMenuClicks", "系统消息");
                IntentUtils.startSystemMessage(C2CMessageCenterActivity.this);
            }
        });
        myActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C2CMessageCenterActivity.this, PromotionActivity.class);
                IntentUtils.startActivity(C2CMessageCenterActivity.this, intent);
            }
        });
    }

    /**
     * Bound in onCreate and unbound in onDestroy. The disconnect callback leaves imService set, so
     * later calls still go to the old reference.
     */
    private ServiceConnection imServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.t(title).d("IMService is bind");
            imService = ((IMServiceBinder) service).getService();
            // The listener is keyed by the local class name, and onDestroy removes it under the
            // same key.
            imService.addEventListener(getLocalClassName(), C2CMessageCenterActivity.this);
            // Logs in only when the service is neither connected nor already logging in, so two
            // attempts do not overlap; a login failure is only printed.
            if (!imService.isConnected() && !imService.isLoginInProgress()) {
                try {
                    imService.login();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conversationAdapter != null) {
                conversationAdapter.refresh();
            }
        }
    };

    /**
     * Registers the packet id and a RecentContactCallback under tag 0 before sending, so the
     * receiver already knows the id when the reply comes. If the service is not bound yet, the
     * registration still happens but nothing is sent.
     */
    final void syncContacts() {
        ContactListQuery query = new ContactListQuery();
        if (recentContactReceiver != null) {
            recentContactReceiver.addPacketId(query.getPacketId(), 0);
            recentContactReceiver.addCallback(new RecentContactCallback(this), 0);
        }
        if (imService != null) {
            imService.sendIQPacket(query);
        }
    }

    /**
     * Same pattern as syncContacts, but tag 1 and a DeleteContactCallback; it runs from the
     * long-press delete dialog.
     */
    private void queryConversation(String contactId) {
        ConversationQuery query = new ConversationQuery(contactId);
        if (recentContactReceiver != null) {
            recentContactReceiver.addPacketId(query.getPacketId(), 1);
            recentContactReceiver.addCallback(new DeleteContactCallback(this), 1);
        }
        if (imService != null) {
            imService.sendIQPacket(query);
        }
    }

    private void bindIMService() {
        Logger.t(title).d("try bindService");
        Intent intent = new Intent(this, IMService.class);
        bindService(intent, imServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindIMService() {
        Logger.t(title).d("try unbindService");
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, and
            // the catch keeps onDestroy from failing in that case.
            unbindService(imServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新角标
     */
    private void updateBadge(MessageBadge badge) {
        // A null badge changes nothing. Each count above zero is shown as text, while zero or a
        // negative count hides its view; for example, mNoticeCount 3 shows "3" and 0 hides the
        // notice badge.
        if (badge != null) {
            if (badge.mNoticeCount > 0) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText("" + badge.mNoticeCount);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
            if (badge.mSystemMessageCount > 0) {
                systemMessageCountView.setVisibility(View.VISIBLE);
                systemMessageCountView.setText("" + badge.mSystemMessageCount);
            } else {
                systemMessageCountView.setVisibility(View.GONE);
            }
            if (badge.mActivityMsgCount > 0) {
                activeCountView.setVisibility(View.VISIBLE);
                activeCountView.setText("" + badge.mActivityMsgCount);
            } else {
                activeCountView.setVisibility(View.GONE);
            }
            // These three counts have no view here; they are kept only for the intent built by the
            // "my message" header click.
            newFollowCount = badge.mFollowCount;
            newLikeCount = badge.mLikeCount;
            newCommentCount = badge.mCommentCount;
        }
    }

    /**
     * EventBus delivers this on the main thread, which the view updates in updateBadge need.
     */
    public void onEventMainThread(MessageBadge messageBadge) {
        if (messageBadge != null) {
            updateBadge(messageBadge);
        }
    }

    public void onEventMainThread(IMEvent event) {
        if (event != null) {
            // Type 1 only redraws from current data, while type 3 reloads conversations from the
            // DAO and fetches contact details; other types are ignored.
            switch (event.getType()) {
                case 1:
                    conversationAdapter.refresh();
                    break;
                case 3:
                    loadConversations();
                    break;
            }
        }
    }

    public void onEventMainThread(MessageEvent messageEvent) {
        if (contactIds == null) {
            contactIds = new ArrayList<>();
        }
        if (messageEvent != null) {
            // Type 0 puts a new contact id at the front and skips one already present, so no
            // duplicates appear. For example, [b, c] plus a gives [a, b, c], and a second a leaves
            // it unchanged. Type 1 removes the id. Any non-null event refreshes the adapter,
            // whatever its type.
            switch (messageEvent.type) {
                case 0:
                    if (!contactIds.contains(messageEvent.contactId)) {
                        contactIds.add(0, messageEvent.contactId);
                    }
                    break;
                case 1:
                    contactIds.remove(messageEvent.contactId);
                    break;
            }
            conversationAdapter.refresh();
        }
    }

    private void requestContactInfo(String[] contactIDs) {
        // Each call creates a new request and overwrites the field; replies go to
        // contactInfoListener, which writes the contacts into the DAO.
        contactInfoRequest = new C2CGetComtactInfoRequest();
        contactInfoRequest.setContacts(contactIDs);
        contactInfoRequest.setRequestListener(contactInfoListener);
        sendRequest(contactInfoRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws each time the activity becomes visible, so changes made on other screens show up
        // on return.
        conversationAdapter.refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations in reverse: service listener, receiver, binding and finally the
        // event bus. The service may never have connected, hence the null check.
        if (imService != null) {
            imService.removeEventListener(getLocalClassName());
        }
        if (recentContactReceiver != null) {
            recentContactReceiver.release();
        }
        unbindIMService();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLogining() {
        showProgress(true);
    }

    @Override
    public void onConnect() {

    }

    /**
     * Once authenticated, the contact list is synced right away, so the list is refreshed after
     * every login or reconnect.
     */
    @Override
    public void onAuthenticated() {
        showProgress(false);
        syncContacts();
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onExceptionDisconnect() {
        showProgress(false);
    }

    @Override
    public void onReconnecting() {
        showProgress(true);
    }

    @Override
    public void tokenIsDisable() {

    }

    private void showProgress(boolean show) {
        Logger.t(title).d("progress:" + String.valueOf(show));
        topBar.setProgressVisible(show);
    }

    /**
     * Returns the live list that MessageEvent changes, not a copy.
     */
    public List<String> getContactIds() {
        return contactIds;
    }

    private ApiRequestListener<C2CContactList> contactInfoListener = new ApiRequestListener<C2CContactList>() {
        @Override
        public void onSuccess(C2CContactList response) {
            saveContacts(response);
        }

        @Override
        public void onComplete() {

        }

        public void saveContacts(C2CContactList contactList) {
            // Users are processed only when the list is non-empty. Each user is copied into a
            // ChatContact, with official value 1 becoming true and any other value false, and the
            // DAO replaces the stored contact. The adapter is refreshed once after the loop, not
            // per user.
            if (contactList.mUsers != null && contactList.mUsers.size() > 0) {

                for (IMUserInfo userInfo : contactList.mUsers) {
                    ChatContact contact = new ChatContact();
                    contact.setmUid(userInfo.uid);
                    contact.setmNick(userInfo.nick);
                    contact.setmAvatar(userInfo.avatar);
                    contact.setIsOfficial(userInfo.official == 1);
                    contact.setmVerification(userInfo.verificationType, userInfo.verificationContent);
                    contact.setSignature(userInfo.signature);
                    conversationDao.replaceContact(contact);
                }
                conversationAdapter.refresh();
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    public List<IMShieldUser> getShieldUsers() {
        // Null until the service is bound.
        return imService != null ? imService.getShieldUsers() : null;
    }
}
