/*
 * Drives the C2C message center screen: a header with a top menu, a middle menu and an ad banner,
 * above a list of chat conversations that the adapter reads from the local conversation store.
 * onCreate builds the list with its click, swipe and load-more hooks, binds the IM service, shows
 * the bundled menu cache at once and then requests the live menu. When the service connects it
 * logs in if needed, and once authenticated it sends a recent-contact query. That query's reply
 * refreshes the list and fetches contact details, which are written back to the store before
 * another refresh. EventBus events for badges, IM state, network, conversation changes and ads
 * update the screen, and onDestroy undoes the registrations.
 */
package com.valsaro.minebex.message.messagecenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.ImContactStore;
import com.valsaro.minebex.c2c.im.NetStateChangeReceiver;
import com.valsaro.minebex.message.im.event.ChatStateChangedEvent;
import com.valsaro.minebex.message.im.event.NetworkChangedEvent;
import com.valsaro.minebex.c2c.im.immodel.IMUserInfo;
import com.valsaro.minebex.message.im.iq.RecentContactIQ;
import com.valsaro.minebex.message.im.iq.RecentContactReceiver;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.c2c.bean.C2CContactList;
import com.valsaro.minebex.message.messagecenter.model.CustomConversation;
import com.valsaro.minebex.message.messagecenter.model.CustomConversations;
import com.valsaro.minebex.message.messagecenter.request.C2CGetComtactInfoRequest;
import com.valsaro.minebex.message.messagecenter.request.GetMessageMenuRequest;
import com.valsaro.minebex.message.views.MsgCenterMidView;
import com.valsaro.minebex.message.views.MsgCenterTopView;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IQ.IQReceiverManagner;
import com.valsaro.im.xmppsdk.IQ.IQResponseListener;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Description: C2C消息中心
 */
@PageTrack(value = "")
@Router(value = {"bb/c2c/message"}, bundleName = "Message", login = true)
public class C2CMessageCenterActivity extends BaseSwipeBackActivity implements ServiceConnection, IMEventListener {

    // Package-private so the click and swipe callbacks can read the adapter and its header state.
    ChatConversationAdapter conversationAdapter;
    private ConversationDao conversationDao;
    RecyclerView recyclerView;
    // Used only as a non-null check that gates the static listener registrations here and in the
    // swipe callback.
    RecentContactReceiver recentContactReceiver;
    private MsgCenterTopView topView;
    private MsgCenterMidView midView;
    private LinearLayout adContainer;
    private ImageView adImage;

    IMService imService;
    private NetStateChangeReceiver netStateReceiver;
    private C2CGetComtactInfoRequest contactInfoRequest;
    private GetMessageBadgeRequest badgeRequest;
    // Read by the load-more helper; it starts false.
    boolean hasMore = false;
    // Pinned contact ids. Added ids go to the front, and an id that is already present is not
    // added again.
    List<String> chatIds = new ArrayList<>();

    // Converts each returned user into a ChatContact and replaces it in the store. The adapter is
    // refreshed once after the loop. A null or empty user list changes nothing.
    private RequestListener<C2CContactList> callback = new RequestListener<C2CContactList>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(C2CContactList result) {
            if (result.mUsers != null && result.mUsers.size() > 0) {
                for (IMUserInfo user : result.mUsers) {
                    ChatContact contact = new ChatContact();
                    ChatContact.Verbose mVerbose = new ChatContact.Verbose();
                    contact.setmUid(user.uid);
                    contact.setmNick(user.nick);
                    contact.setmAvatar(user.avatar);
                    // The official flag arrives as an int, and only the value 1 counts as
                    // official.
                    contact.setIsOfficial(user.isOfficial == 1);
                    contact.setsType(user.sellUserType);
                    mVerbose.setmOpenChildAccount(user.sellerSubAccountOpen);
                    contact.setmVerbose(mVerbose);
                    contact.setmVerification(user.verificationType, user.verificationText);
                    contact.setSignature(user.introduce);
                    conversationDao.replaceContact(contact);
                }
                conversationAdapter.refreshConversations();
            }
        }

        @Override
        public void onError(Exception e) {
            C2CMessageCenterActivity.this.handleException(e);
        }
    };

    // Stores the badge counts globally, then redraws both header menus' badges. Errors are only
    // printed.
    private RequestListener<MessageBadge> badgeCallback = new RequestListener<MessageBadge>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(MessageBadge messageBadge) {
            BadgeManager.setMessageBadge(messageBadge);
            topView.refreshBadges();
            midView.refreshBadges();
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }
    };

    // Splits the live menu the same way as the cached one in onCreate: the first three items go to
    // the top view and the rest to the middle view.
    private RequestListener<CustomConversations> conversationsCallback = new RequestListener<CustomConversations>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CustomConversations conversations) {
            if (conversations != null) {
                List<CustomConversation> cachedConversations = conversations.customConversations;
                if (cachedConversations != null && cachedConversations.size() > 0) {
                    int maxSize = 3;
                    // With five items this is 3, so the top view gets items 0–2 and the middle
                    // view gets items 3–4. With two items it is 2, and the top view takes both.
                    int firstGroupMaxSize = cachedConversations.size() < maxSize ? cachedConversations.size() : maxSize;
                    topView.setItems(cachedConversations.subList(0, firstGroupMaxSize));
                    // The middle view is only set when there are more than three items. Otherwise
                    // it keeps whatever items it already had.
                    if (firstGroupMaxSize < cachedConversations.size()) {
                        midView.setItems(cachedConversations.subList(firstGroupMaxSize, cachedConversations.size()));
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            C2CMessageCenterActivity.this.handleException(e);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the user is redirected to log in, so none of the setup below runs.
        if (PageNavigator.redirectIfNotLoggedIn(mContext)) {
            finish();
            return;
        }
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_message_center);
        setCenterTitle("");
        conversationDao = ConversationDao.getInstant(this);
        Logger.t("").d("try bindService");
        // Binding is asynchronous: imService stays null until onServiceConnected, which is why
        // later uses check it. BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(PageNavigator.createImServiceIntent(mContext), this, Context.BIND_AUTO_CREATE);
        chatIds = ImContactStore.getStickContacts(this);
        // The receiver comes from the shared IQ receiver registry. If it is null, reply listeners
        // are never registered, either in onAuthenticated or in the swipe callback.
        recentContactReceiver = (RecentContactReceiver) IQReceiverManagner.getReceiver("query", "recentContact");

        PullToRefreshRecyclerView refreshView = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        // Pull-to-refresh is turned off; the wrapper only supplies the RecyclerView.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // The header becomes the adapter's first row. This shifts every conversation's position by
        // one, which the click and swipe callbacks subtract back out.
        View addHeader = LayoutInflater.from(this).inflate(R.layout.c2c_header_message_center, null);
        topView = (MsgCenterTopView) addHeader.findViewById(R.id.msg_center_top_view);
        midView = (MsgCenterMidView) addHeader.findViewById(R.id.msg_center_mid_view);
        adContainer = (LinearLayout) addHeader.findViewById(R.id.ll_message_ad);
        adImage = (ImageView) addHeader.findViewById(R.id.iv_message_ad);

        conversationAdapter = new ChatConversationAdapter(this, null);
        conversationAdapter.headerView = addHeader;
        recyclerView.setAdapter(conversationAdapter);

        //点击进入会话
        conversationAdapter.onItemClickListener = new C2CMessageCenterActivity$1(this);
        //左滑删除会话
        ItemTouchHelper.Callback callback = new C2CMessageCenterActivity$2(this, 0, ItemTouchHelper.LEFT);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        conversationAdapter.bindRecyclerView(recyclerView);
        conversationAdapter.setLoadMoreHelper(new C2CMessageCenterActivity$3(this));

        // The bundled asset cache is shown at once. loadMessageMenu then replaces it with the
        // server's menu when the reply arrives.
        refreshHeaderBanners();
        List<CustomConversation> cachedConversations = loadCachedConversations(this);
        if (cachedConversations != null && !cachedConversations.isEmpty()) {
            int maxSize = 3;
            int firstGroupMaxSize = cachedConversations.size() < maxSize ? cachedConversations.size() : maxSize;
            topView.setItems(cachedConversations.subList(0, firstGroupMaxSize));
            if (firstGroupMaxSize < cachedConversations.size()) {
                midView.setItems(cachedConversations.subList(firstGroupMaxSize, cachedConversations.size()));
            }
        }
        loadMessageMenu();
        // EventBus delivers the onEventMainThread methods below on the main thread from here until
        // onDestroy unregisters them.
        EventBus.getDefault().register(this);
        netStateReceiver = NetStateChangeReceiver.register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessageMenu();
        if (UserSessionManager.hasSession()) {
            // A new badge request starts only when none exists or the last one has finished, so
            // repeated resumes do not stack requests.
            if (badgeRequest == null || badgeRequest.isFinished) {
                badgeRequest = new GetMessageBadgeRequest();
                badgeRequest.setRequestListener(badgeCallback);
                RequestSender.send(badgeRequest);
            }
        }
    }

    // Collects the chatter id of every stored conversation, in list order, and asks the server for
    // their contact details. The reply goes to callback, which writes them into the store. With
    // three conversations the array holds three ids. A null or empty list sends nothing.
    private void loadConversations() {
        List<ChatConversation> conversations = conversationDao.getConversationList();
        if (conversations != null && !conversations.isEmpty()) {
            String[] ids = new String[conversations.size()];
            for (int i = 0; i < conversations.size(); i++) {
                ChatConversation chat = conversations.get(i);
                ids[i] = chat.getmChatterId();
            }
            contactInfoRequest = new C2CGetComtactInfoRequest();
            contactInfoRequest.setContacts(ids);
            contactInfoRequest.setRequestListener(callback);
            addRequestToQueue(contactInfoRequest);
        }
    }

    //顶部宣传banner
    private void refreshHeaderBanners() {
        // Only the first ad is used. The banner is hidden when there are no ads or the first entry
        // is null.
        final List<Ads> banners = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MessageCenterHeaderBanners);
        if (banners != null && banners.size() > 0 && banners.get(0) != null) {
            adContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(banners.get(0).img).into(adImage);
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the first entry of the captured list at click time.
                    AdRouter.openAd(banners.get(0), mContext);
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 角标控制
     */
    public void onEventMainThread(MessageBadge messageBadge) {
        if (messageBadge != null) {
            if (topView != null) {
                topView.refreshBadges();
            }
            if (midView != null) {
                midView.refreshBadges();
            }
            if (conversationAdapter != null) {
                conversationAdapter.notifyDataSetChanged();//最外层的adapter刷新，header also.
            }
        }
    }


    // Only event types 1 and 3 are acted on. Type 1 re-reads the stored list, and type 3 refetches
    // contact details from the server. Other types are ignored.
    public void onEventMainThread(IMEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    conversationAdapter.refreshConversations();
                    break;
                case 3:
                    loadConversations();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(NetworkChangedEvent networkChangedEvent) {
        // On a network change, this logs in again with the stored token only if the service is
        // bound and not connected. A failure is only printed.
        if (imService != null && !imService.isConnected()) {
            try {
                imService.loginWithStoredToken();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ConversationChangeEvent message) {
        // Recreated here in case the contact store returned null in onCreate.
        if (chatIds == null) {
            chatIds = new ArrayList<String>();
        }
        if (message != null) {
            // For example, with [a, b], adding c gives [c, a, b] and adding a leaves the list
            // unchanged. Deleting removes the first match, if there is one. Either way the adapter
            // is refreshed.
            if (message.type == ConversationChangeEvent.ADD) {
                if (!chatIds.contains(message.chatterId)) {
                    chatIds.add(0, message.chatterId);
                }
            } else if (message.type == ConversationChangeEvent.DELETE) {
                chatIds.remove(message.chatterId);
            }
            conversationAdapter.refreshConversations();
        }
    }

    public void onEventMainThread(ChatStateChangedEvent event) {
        conversationAdapter.refreshConversations();
    }

    // Builds a fresh request on each call, and its result goes to conversationsCallback. This runs
    // from both onCreate and onResume.
    private void loadMessageMenu() {
        GetMessageMenuRequest request = new GetMessageMenuRequest();
        request.setRequestListener(conversationsCallback);
        addRequestToQueue(request);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the stored conversations each time the page becomes visible.
        conversationAdapter.refreshConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imService != null) {
            // Unregisters using the same key, the local class name, that onServiceConnected
            // registered with.
            IMService.unregisterListener(mContext.getLocalClassName());
        }
        if (recentContactReceiver != null) {
            RecentContactReceiver.clearListeners();
        }
        Logger.t("").d("try unbindService");
        try {
            // unbindService throws if the connection was never bound, so the exception is caught
            // and printed.
            unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().unregister(this);
        if (netStateReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so that exception is
                // caught as well.
                unregisterReceiver(netStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            netStateReceiver = null;
        }
    }

    @Override
    public void onAuthenticated() {
        // Runs after IM login succeeds. The recent-contact query's reply, matched under key 0,
        // reloads the list and refetches contact details.
        RecentContactIQ iq = new RecentContactIQ();
        if (recentContactReceiver != null) {
            RecentContactReceiver.registerRequest(iq.requestId, 0);
            RecentContactReceiver.registerListener(new ConversationReloadListener(), 0);
        }
        if (imService != null) {
            imService.sendIQ(iq);
        }
    }

    @Override
    public void onExceptionDisconnect() {

    }

    @Override
    public void tokenIsDisable() {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.t("").d("IMService is bind");
        // The LocalBinder cast only works when the service runs in this process.
        imService = ((IMService.LocalBinder) service).getService();
        IMService.registerListener(mContext.getLocalClassName(), this);
        // Skips login when the service is already connected or a login is in progress, so a second
        // login is not started.
        if (!imService.isConnected() && !imService.isLoginInProgress()) {
            try {
                imService.loginWithStoredToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (conversationAdapter != null) {
            conversationAdapter.refreshConversations();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public void onEventMainThread(AdsEvent event) {
        // Events for other ad types are ignored.
        if (event.adsType == MineBexAdsManager.AdsType.MessageCenterHeaderBanners) {
            refreshHeaderBanners();
        }
    }

    // Reply handler for the delete request sent by the swipe callback. It moves onto the UI thread
    // before touching the adapter.
    final class ConversationRefreshListener implements IQResponseListener {

        @Override
        public void onReceive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    conversationAdapter.refreshConversations();
                }
            });
        }
    }

    // Reply handler for the recent-contact query. On the UI thread it redraws from the store, then
    // refetches contact details.
    final class ConversationReloadListener implements IQResponseListener {

        @Override
        public void onReceive() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    conversationAdapter.refreshConversations();
                    loadConversations();
                }
            });
        }
    }

    // Event that adds or removes a pinned chatter id. type holds ADD or DELETE, and the fields are
    // package-private so the handler above can read them.
    public static final class ConversationChangeEvent {
        public static final int ADD = 0;
        public static final int DELETE = 1;

        int type;
        String chatterId;

        public ConversationChangeEvent(int type, String chatterI) {
            this.type = type;
            this.chatterId = chatterI;
        }
    }

    //读取缓存
    private static List<CustomConversation> loadCachedConversations(Context context) {
        String jsonString = "";
        Gson gson = new Gson();
        ArrayList<CustomConversation> conversations = new ArrayList<>();
        try {
            InputStream is = context.getApplicationContext().getAssets().open("center_cache.json");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            jsonString = new String(buffer, "UTF-8");
            conversations = gson.fromJson(jsonString, new TypeToken<List<CustomConversation>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conversations;
    }

}
