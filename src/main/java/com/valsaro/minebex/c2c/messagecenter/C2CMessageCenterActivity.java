/*
 * Conversation list screen that combines custom conversations from the server, IM chats stored in
 * ConversationDao, a header with four notification shortcuts and unread badges, and an optional ad
 * banner. onCreate binds IMService, loads the blocked user ids and registers with EventBus. Once
 * the service is bound, the screen connects if needed. After authentication it sends a
 * recent-contact IQ, and the reply reloads the adapter and re-reads the DAO list. That re-read
 * batches a contact-info request whose results are written back to the DAO. EventBus events
 * refresh badges, reload conversations, reconnect, edit the blocked list and refresh the ad.
 * onDestroy releases the listener, receiver, binding and EventBus registration.
 */
package com.valsaro.minebex.c2c.messagecenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CContactList;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.BlockedUserHelper;
import com.valsaro.minebex.c2c.im.event.IMConnectEvent;
import com.valsaro.minebex.c2c.im.immodel.C2CContactUser;
import com.valsaro.minebex.c2c.im.immodel.IMShieldUser;
import com.valsaro.minebex.c2c.im.iq.ChatterQuery;
import com.valsaro.minebex.c2c.im.iq.RecentContactQuery;
import com.valsaro.minebex.c2c.im.iq.RecentContactReceiver;
import com.valsaro.minebex.c2c.im.service.IMService;
import com.valsaro.minebex.c2c.messagecenter.model.CustomConversation;
import com.valsaro.minebex.c2c.messagecenter.model.CustomConversations;
import com.valsaro.minebex.c2c.messagecenter.request.GetCustomConversationRequest;
import com.valsaro.minebex.c2c.request.C2CGetComtactInfoRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.DrawableDividerDecoration;
import com.valsaro.minebex.recyclerview.ItemClickHelper;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IQ.IQReceiverManagner;
import com.valsaro.im.xmppsdk.IQ.IQResponseListener;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 消息中心(聊天列表界面)
 */
@Router(bundleName = "C2C", value = {"bb/c2c/message"} , login = true)
@PageTrack(value = "消息中心")
public class C2CMessageCenterActivity extends BaseActivity implements ServiceConnection, View.OnClickListener, IMEventListener {

    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;
    private TextView systemCountView;
    private TextView commentCountView;
    private TextView attentionCountView;
    private TextView likeCountView;
    private final String title = "消息中心";
    // Read by the load-more helper; it starts false, so paging stays off unless something sets it.
    protected boolean hasMore = false;
    private ProgressBar progressBar;
    private ConversationAdapter adapter;
    private ConversationDao conversationDao;
    // Replaced as a whole by loadConversations with the DAO's list, and used here only to collect
    // chatter ids.
    private List<ChatConversation> conversations = new ArrayList<ChatConversation>();
    // These three counts mirror the latest MessageBadge and are passed as extras to
    // C2CMyMessageActivity.
    private int newFollowCount;
    private int newLikeCount;
    private int newCommentCount;
    // Null until onServiceConnected; each later use checks it for null first.
    private IMService imService;
    // Shared IQ receiver. Slot 0 carries recent-contact replies and slot 1 carries chatter-state
    // replies.
    private RecentContactReceiver recentContactReceiver;
    private LinearLayout adHeaderLayout;
    private ImageView adImageView;
    private View adDivider;
    private GetCustomConversationRequest customConversationRequest;
    private C2CGetComtactInfoRequest contactInfoRequest;
    
    // Kept newest-first by the ShieldListEvent handler and exposed through getBlockedUserIds.
    private List<String> blockedUserIds = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this returns true the activity finishes and no views, service binding or event
        // registration are set up.
        if (IntentUtils.shouldFinish(mContext)){
            finish();
        }else {
            useToolBarHelper(false);
            setContentView(R.layout.c2c_activity_message_center);

            mActionBar.setTitle(title);

            conversationDao = ConversationDao.getInstant(this);

            // Binding is asynchronous, so imService is still null here, and IQ sends attempted
            // before onServiceConnected are skipped.
            bindIMService();
            blockedUserIds = BlockedUserHelper.loadBlockedUserIds(this);

            // Fetched before any IQ is sent, because the request ids and listeners are registered
            // on this receiver.
            recentContactReceiver = (RecentContactReceiver) IQReceiverManagner.getReceiver("query", "recentContact");
            initViews();
            loadAdBanner();
            // Registered after initViews so that event handlers find the adapter and badge views
            // already created.
            EventBus.getDefault().register(this);
            requestCustomConversations();
        }
    }
    
    // Reads every stored conversation and requests profile info for all their chatter ids in one
    // batch. For example, conversations with ids a, b and c produce chatterIds {a, b, c}. An empty
    // list sends no request.
    private void loadConversations() {
        conversations = conversationDao.getConversationList();
        if (!conversations.isEmpty()) {
            String[] chatterIds = new String[conversations.size()];
            for (int i = 0; i < conversations.size(); i++) {
                chatterIds[i] = conversations.get(i).getmChatterId();
            }

            requestContactInfo(chatterIds);
        }
    }

    private void initViews() {
        findViewById(R.id.ev_name_empty).setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.toolbar_progressbar);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        // Only pull-down refresh is enabled; loading more is handled by the adapter's helper.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = refreshView.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The header is inflated without a parent and added as the adapter header. It takes
        // position 0, so item positions are shifted by one.
        View headerView = LayoutInflater.from(this).inflate(R.layout.c2c_header_message_center, null);
        headerView.findViewById(R.id.ll_message_system).setOnClickListener(this);
        headerView.findViewById(R.id.ll_message_comment).setOnClickListener(this);
        headerView.findViewById(R.id.ll_message_attention).setOnClickListener(this);
        headerView.findViewById(R.id.ll_message_like).setOnClickListener(this);

        adHeaderLayout = (LinearLayout) headerView.findViewById(R.id.ll_message_ad);
        adImageView = (ImageView) headerView.findViewById(R.id.iv_message_ad);
        adDivider = headerView.findViewById(R.id.view_divider_ad);
        systemCountView = (TextView) headerView.findViewById(R.id.tv_message_system_count);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_message_comment_count);
        attentionCountView = (TextView) headerView.findViewById(R.id.tv_message_attention_count);
        likeCountView = (TextView) headerView.findViewById(R.id.tv_message_like_count);

        // Starts with no items; rows arrive later through setCustomConversations and
        // reloadConversations.
        adapter = new ConversationAdapter(this, null);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

                // The header offset is removed, so with a header the child at layout position 3
                // maps to item 2.
                int position = recyclerView.getChildLayoutPosition(view) - (adapter.hasHeader() ? 1 : 0);
                Object data = adapter.getItem(position);
                // A custom entry opens a router page with its menu name and type as extras.
                if (data instanceof CustomConversation) {//自定义会话
                    Bundle bundle = new Bundle();
                    bundle.putString("menu_name", ((CustomConversation) data).menu_name);
                    bundle.putInt("menu_type", ((CustomConversation) data).menu_type);
                    HBRouter.open(mContext, "minebex://bb/c2c/activity", bundle);
                    analyse(((CustomConversation) data).menu_name + "_点击");
                } else if (data instanceof ChatConversation) {//聊天会话
                    ChatConversation conversation = (ChatConversation) data;
                    ChatContact chatContact = conversation.getOpposite();
                    String chatUid = conversation.getmChatterId();
                    // The opposite contact's profile is preferred, and the conversation's own nick
                    // and avatar are used when no contact is attached.
                    String chatNick = (chatContact != null) ? chatContact.getmNick() : conversation.getNick();
                    String chatAvater = (chatContact != null) ? chatContact.getmAvatar() : conversation.getAvatar();

                    C2CIMParams imParams = new C2CIMParams();
                    imParams.setmUid(chatUid);
                    imParams.setmAvater(chatAvater);
                    imParams.setmNick(chatNick);
                    IntentHelper.jumpToIM(mContext, imParams);
                }
            }
        });

        // Allows left swipes only and no drag moves; onMove always refuses.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition() - (adapter.hasHeader() ? 1 : 0);
                // A position below zero is the header row, and header rows and custom entries get
                // no swipe direction.
                if (position < 0 || adapter.getItem(viewHolder.getAdapterPosition() - (adapter.hasHeader() ? 1 : 0)) instanceof CustomConversation) { //header和自定义会话禁止滑动删除
                    return 0;
                }

                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Swiping a chat does not remove it here. It sends a chatter-state query, and
                // RefreshReceiver reloads the adapter when the reply comes back.
                int position = viewHolder.getAdapterPosition() - (adapter.hasHeader() ? 1 : 0);
                Object data = adapter.getItem(position);
                if (data instanceof CustomConversation) {
                    adapter.removeItem(position);
                } else if (data instanceof ChatConversation){
                    String chatterId = ((ChatConversation) data).getmChatterId();
                    if (!TextUtils.isEmpty(chatterId)){
                        queryChatterState(chatterId); //查询目标用户状态
                    }
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DrawableDividerDecoration(mContext, R.drawable.divider_horizontal));

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> base) {
                // Both requests are asynchronous; the refresh indicator is cleared right away
                // without waiting for their results.
                requestCustomConversations();
                requestRecentContacts();
                refreshView.onRefreshComplete();
            }
        });

        adapter.attachRecyclerView(recyclerView);
        // onLoadMore does nothing, so load more only matters through canLoadMore returning
        // hasMore.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Seeds the badges from BadgeManager's current value before any MessageBadge event
        // arrives.
        updateBadges(BadgeManager.getMessageBadge());
    }

    // Only the first ad is shown. The list is captured as final so the click handler dispatches
    // that same ad. With no usable ad, the banner and its divider are hidden.
    private void loadAdBanner() {
        final List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MessageCenterHeaderBanners);
        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
            adHeaderLayout.setVisibility(View.VISIBLE);
            adDivider.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(ads.get(0).img).into(adImageView);
            adHeaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsDispatcher.handleClick(ads.get(0), mContext);
                }
            });
        } else {
            adHeaderLayout.setVisibility(View.GONE);
            adDivider.setVisibility(View.GONE);
        }
    }

    // System opens a router page. Comment, attention and like open C2CMyMessageActivity at tabs 0,
    // 1 and 2.
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_message_system) {
            //系统通知界面
            analyse("系统通知_点击");
            MobclickAgent.onEvent(MineBexApplication.getAppContext(),"kMessagesMenuClicks","系统消息");
            HBRouter.open(mContext, "minebex://bb/c2c/message_center");

        } else if (i == R.id.ll_message_comment) {
            //评论界面
            analyse("评论_点击");
            openMyMessages(0);

        } else if (i == R.id.ll_message_attention) {
            //关注界面
            analyse("关注_点击");
            openMyMessages(1);

        } else if (i == R.id.ll_message_like) {
            //点赞界面
            analyse("喜欢/赞_点击");
            openMyMessages(2);

        }
    }

    // Passes the current unread counts so the target screen can show them per tab.
    private void openMyMessages(int tab_index) {
        MobclickAgent.onEvent(MineBexApplication.getAppContext(),"kMessagesMenuClicks","我的通知");
        Intent intent = new Intent(mContext, C2CMyMessageActivity.class);
        intent.putExtra("tab_position", tab_index);
        intent.putExtra("key_new_like", newLikeCount);
        intent.putExtra("key_new_follow", newFollowCount);
        intent.putExtra("key_new_comment", newCommentCount);
        IntentUtils.startActivity(mContext, intent);
    }

    /**
     * 查询最近联系人
     */
    private void requestRecentContacts(){
        // The request id and a ReloadReceiver are registered under slot 0 before sending, so the
        // reply can be routed. If the service is not bound, registration still happens but nothing
        // is sent.
        RecentContactQuery query = new RecentContactQuery();
        if (recentContactReceiver != null) {
            recentContactReceiver.registerRequestId(query.getRequestId(), 0);
            recentContactReceiver.registerListener(new ReloadReceiver(), 0);
        }
        if (imService != null) {
            imService.sendIQ(query);
        }
    }
    
    /**
     * 查询会话对象状态
     */
    private void queryChatterState(String chatterId){
        // Same pattern as the recent-contact query, but on slot 1 with a RefreshReceiver that only
        // reloads the adapter.
        ChatterQuery chatterQuery = new ChatterQuery(chatterId);
        if (recentContactReceiver != null){
            recentContactReceiver.registerRequestId(chatterQuery.getRequestId(), 1);
            recentContactReceiver.registerListener(new RefreshReceiver(),1);
        }
        if (imService != null){
            imService.sendIQ(chatterQuery);
        }
    }

    /* ============================== Badge ============================== */
    private void updateBadges(MessageBadge badge) {

        // A null badge leaves both the views and the stored counts unchanged.
        if (badge != null) {
            setBadgeCount(systemCountView, badge.mSystemMessageCount);
            setBadgeCount(commentCountView, badge.mCommentCount);
            setBadgeCount(attentionCountView, badge.mFollowCount);
            setBadgeCount(likeCountView, badge.mLikeCount);

            newFollowCount = badge.mFollowCount;
            newLikeCount = badge.mLikeCount;
            newCommentCount = badge.mCommentCount;
        }
    }

    // For example, 150 shows "99+", 7 shows "7", and 0 or a negative count hides the view.
    private void setBadgeCount(TextView textView, int count) {
        if (count > 99) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("99+");
        } else if (count > 0 && count < 100) {
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /* ============================== EventBus ============================== */
    public void onEventMainThread(MessageBadge badge) {
        // The adapter is notified because the header holding the badge views is part of it.
        if (badge != null) {
            updateBadges(badge);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 处理IM事件
     */
    public void onEventMainThread(IMEvent event) {
        // Type 1 reloads from the adapter's current sources. Type 3 re-reads the DAO and refetches
        // contact info. Other types are ignored.
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    adapter.reloadConversations();
                    break;
                case 3:
                    loadConversations();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理重连事件
     */
    public void onEventMainThread(IMConnectEvent event) {
        // Reconnects only when the service is bound and not connected; an IMException is printed
        // and ignored.
        if (imService != null && !imService.isConnected()) {
            try {
                imService.connect();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理屏蔽和解除屏蔽事件
     * @param event 屏蔽/解除屏蔽用户事件
     */
    public void onEventMainThread(ShieldListEvent event){
        // Type 0 inserts the id at the front unless it is already present, so duplicates are
        // ignored. Type 1 removes it. Any type, including unknown ones, still triggers a reload.
        if (blockedUserIds == null){
            blockedUserIds = new ArrayList<>();
        }
        if (event != null){
            switch (event.type){
                case 0:
                    //屏蔽
                    if (!blockedUserIds.contains(event.chatterId)){
                        blockedUserIds.add(0, event.chatterId);
                    }
                    break;
                case 1:
                    //解除屏蔽
                    blockedUserIds.remove(event.chatterId);
                    break;
            }
            
            adapter.reloadConversations();
        }
    }
    
    // A null result is ignored, and errors go to handleException.
    private RequestListener<CustomConversations> conversationListener = new RequestListener<CustomConversations>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CustomConversations result) {
            if (result != null) {
                adapter.setCustomConversations(result.customConversations);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Each returned user becomes a ChatContact, with official == 1 mapped to true, and replaces
    // the stored contact in the DAO. A single reload follows. An empty or null user list changes
    // nothing.
    private RequestListener<C2CContactList> contactListener = new RequestListener<C2CContactList>() {
        @Override
        public void onComplete() {
            
        }

        @Override
        public void onSuccess(C2CContactList result) {
            if (result.mUsers != null && result.mUsers.size() > 0) {
                for (C2CContactUser user : result.mUsers) {
                    ChatContact chatContact = new ChatContact();
                    ChatContact.Verbose verbose = new ChatContact.Verbose();
                    chatContact.setmUid(user.uid);
                    chatContact.setmNick(user.nick);
                    chatContact.setmAvatar(user.avatar);
                    chatContact.setIsOfficial(user.official == 1);
                    chatContact.setsType(user.userType);
                    verbose.setmOpenChildAccount(user.openChildAccount);
                    chatContact.setmVerbose(verbose);
                    chatContact.setmVerification(user.verificationType,user.verificationText);
                    chatContact.setSignature(user.signature);
                    conversationDao.replaceContact(chatContact);
                }

                adapter.reloadConversations();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // A new request object is made on each call, and the field keeps the latest one.
    private void requestCustomConversations() {
        customConversationRequest = new GetCustomConversationRequest();
        customConversationRequest.setRequestListener(conversationListener);
        addRequestToQueue(customConversationRequest);
    }

    private void requestContactInfo(String[] chatterIds) {
        contactInfoRequest = new C2CGetComtactInfoRequest();
        contactInfoRequest.setUids(chatterIds);
        contactInfoRequest.setRequestListener(contactListener);
        addRequestToQueue(contactInfoRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen returns to the foreground, picking up changes made
        // elsewhere.
        adapter.reloadConversations();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imService != null) {
            // Unregisters with the same class-name key that onServiceConnected used to register.
            imService.unregisterEventListener(mContext.getLocalClassName());
        }

        if (recentContactReceiver != null) {
            recentContactReceiver.release();
        }

        unbindIMService();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Bind to IMService
     */
    private void bindIMService() {
        Logger.t("消息中心").d("try bindService", new Object[0]);
        bindService(IntentHelper.getImServiceIntent(mContext), this, BIND_AUTO_CREATE);
    }

    private void unbindIMService() {
        Logger.t("消息中心").d("try unbindService", new Object[0]);
        // Exceptions from unbindService, such as when the service was never bound, are printed and
        // ignored.
        try {
            unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogining() {
        showProgress(true);
    }

    // The recent-contact query waits for authentication, so each successful login or reconnect
    // refreshes the list.
    @Override
    public void onAuthenticated() {
        showProgress(false);
        requestRecentContacts();
    }

    @Override
    public void onConnect(){
        //连接回调
    }
    
    @Override
    public void onDisconnect(){
        //断开连接回调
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

    // Registers this screen as the event listener keyed by class name, and connects unless the
    // service is already connected or connecting. It then reloads the adapter, since service data
    // is now available.
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Logger.t("消息中心").d("IMService is bind", new Object[0]);
        IMService.LocalBinder binder = (IMService.LocalBinder) service;
        imService = binder.getService();
        imService.registerEventListener(mContext.getLocalClassName(), this);
        if (!imService.isConnected() && !imService.isConnecting()) {
            try {
                imService.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (adapter != null){
            adapter.reloadConversations();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    private void showProgress(boolean show) {
        Logger.t("消息中心").d("progress:" + String.valueOf(show), new Object[0]);
        // INVISIBLE rather than GONE keeps the toolbar layout from shifting.
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 获取被屏蔽用户列表
     */
    public List<String> getBlockedUserIds(){
        // Returns the live list rather than a copy, so later ShieldListEvents show up in it.
        return blockedUserIds;
    }
    
    /**
     * 获取屏蔽用户数据
     */
    public List<IMShieldUser> getShieldUsers(){
        // Null while the service is not bound.
        return imService != null ? imService.getShieldUserList() : null;
    }

    // Posts to the UI thread before touching the adapter. It reloads the adapter, then re-reads
    // DAO conversations and refetches their contact info.
    private class ReloadReceiver implements IQResponseListener {
        @Override
        public void onReceive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.reloadConversations();
                    loadConversations();
                }
            });
        }
    }

    // Used for chatter-state replies; it only reloads the adapter on the UI thread.
    private class RefreshReceiver implements IQResponseListener {
        @Override
        public void onReceive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.reloadConversations();
                }
            });
        }
    }

    /**
     * 封装屏蔽/解除屏蔽事件
     */
    public static class ShieldListEvent {

        /**
         * Type 0 means block and type 1 means unblock, as handled by the ShieldListEvent handler
         * above.
         */
        int type;
        String chatterId;

        public ShieldListEvent(int type, String chatterId) {
            this.type = type;
            this.chatterId = chatterId;
        }
    }
    
    /**
     * 消息中心广告
     */
    public void onEventMainThread(AdsEvent event) {
        // Events for other ad types are ignored; only the header banner type reloads the banner.
        if (event.adsType == MineBexAdsManager.AdsType.MessageCenterHeaderBanners) {
            loadAdBanner();
        }
    }
}
