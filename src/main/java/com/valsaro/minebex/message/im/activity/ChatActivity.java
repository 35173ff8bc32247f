/*
 * Runs a one-to-one chat screen between the signed-in user (selfUid) and one other account (uid).
 * onCreate reads the launch parameters with parseIntent; unless the IM config enables the native
 * chat, it also hands off to a web page. It then either asks the server to assign a
 * customer-service account (checkCustomService and applyCustomerService) or goes straight to
 * connectIm, which binds IMService, builds the list adapter and adds product or order cards.
 * Outgoing messages go through the bound service; card messages created before binding wait in the
 * static pending fields until onServiceConnected or onNewIntent sends them. History comes from the
 * server through historyCallback, is stored with MessageDao and is paged locally on
 * pull-to-refresh. EventBus events refresh the list, the unread title and the headline tips.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.e.EmptyHolderQ;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.config.C2CRouter;
import com.valsaro.minebex.message.config.CardSender;
import com.valsaro.minebex.message.config.ImConfig;
import com.valsaro.minebex.message.im.ChatItem;
import com.valsaro.minebex.message.im.IMStatisticsHelper;
import com.valsaro.minebex.message.im.ImContactStore;
import com.valsaro.minebex.message.im.event.ChatStateChangedEvent;
import com.valsaro.minebex.c2c.im.immodel.IMHistoryMsg;
import com.valsaro.minebex.c2c.im.immodel.IMHistoryMsgResponse;
import com.valsaro.minebex.message.im.immodel.IMShieldUser;
import com.valsaro.minebex.c2c.im.immodel.IMSimpleUid;
import com.valsaro.minebex.c2c.im.immodel.IMUserInfo;
import com.valsaro.minebex.c2c.im.imrequest.ApplyServerRequest;
import com.valsaro.minebex.message.im.imrequest.CheckUserStatusRequest;
import com.valsaro.minebex.c2c.im.imrequest.GetHistoryMsgRequest;
import com.valsaro.minebex.c2c.im.imrequest.GetIMGradeRequset;
import com.valsaro.minebex.message.im.imrequest.SetShieldUserRequest;
import com.valsaro.minebex.message.im.service.IMService;
import androidx.appcompat.widget.SwitchCompat;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.c2c.bean.C2CContactList;
import com.valsaro.minebex.message.messagecenter.request.C2CGetComtactInfoRequest;
import com.valsaro.minebex.c2c.widget.ResizeLayout;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.module.hybird.RsaUtils;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;
import com.valsaro.im.xmppsdk.util.IMUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户对话的Chat Activity
 * <p/>
 * 涉及到两个账号的XMPP Chat，我们称之为联络人
 */
@Router(bundleName = "Message", login = true, value = {"bb/im/chat", "bb/im/newchat"})
public class ChatActivity extends BaseSwipeBackActivity implements View.OnClickListener, View.OnTouchListener,
        IMEventListener {

    //跳转参数
    private C2CIMParams imParams;
    //连天对象的uid
    String uid;
    //自己的uid
    private String selfUid;
    //联系人头像地址
    private String avatarUrl;
    //连天对象的昵称
    private String nick;


    //要发送的商品详情
    private String productShowPrice;
    // The product fields are copied from the launch parameters in parseIntent and turned into a
    // JSON card by sendProductCard.
    private String productImg;
    private String productDesc;
    private String momentId;
    // Package-private so the online-status callback can pass it to LinkClickSpan. It is set only
    // when a router launch carries a product; otherwise it keeps its earlier value, which starts
    // as null.
    String itemId;
    private String scheme;
    //是否要发送商品详情
    private boolean sendProduct;

    // Order whose card is added at startup. It comes from router extras when has_order is 1,
    // otherwise from the orderDetail extra. In sendOrderCard, sendOrder and the order-picker
    // result, mDirect 0 makes selfUid the buyer and uid the seller, and any other value swaps the
    // two.
    private C2COrder order;
    //是否需要分配到客服
    private boolean needVerification;

    // Output file for the camera capture started in photo(). It is saved under camera_file in
    // onSaveInstanceState and restored in onCreate, so the handlers for request codes 10 and 13
    // still find it after the activity is recreated.
    private File cameraFile;

    // Cached profile of the other account. It is read from ConversationDao, replaced by
    // contactListCallback and uidCallback, and consulted by checkCustomService and
    // refreshContactInfo.
    private ChatContact contact;
    // Makes refreshContactInfo send the online-status request at most once per activity, however
    // often the contact is refreshed.
    private boolean statusChecked;

    // Set when the bb/im/newchat route launched the activity; the order is then built from router
    // extras and the orderDetail extra is ignored.
    private boolean isRouterNewChat=false;


    /**
     * 服务连接前暂存待发送的消息，连接后发送
     */
    private static ChatMessage pendingProductMessage;
    // Order counterpart of pendingProductMessage, sent with sendOrQueueReceipt instead of
    // sendOrQueueMessage. Both fields are static, so every instance shares the same pair, and
    // onCreate clears them.
    private static ChatMessage pendingOrderMessage;

    // Null until onServiceConnected, and null again after onDestroy unbinds. Each send path checks
    // it: card messages are parked while it is null, but typed text and images are not sent at
    // all.
    IMService imService;


    // These views are package-private because the ChatActivity$N listener classes change their
    // visibility or read their state directly.
    EditText editText;
    Button sendButton;
    ImageButton moreModeButton;
    ImageButton keyboardModeButton;
    View moreContainer;
    private View backLayout;
    // Never changed in this class; it is passed to the adapter and to
    // MessageDao.getMsgBeforeSpecialId.
    private boolean historyOnly = false;

    // The title also shows the connection state. The login, reconnect and disconnect callbacks
    // write status text here, and the nickname returns once the service reports it is connected or
    // authenticated.
    TextView titleText;

    private ConversationDao conversationDao;
    private MessageDao messageDao;
    // Created in initViews and null before that, which is why onStart and the card methods check
    // it.
    ChatListAdapter messageAdapter;
    InputMethodManager inputMethodManager;
    private ConfigManager configManager;

    // Shown by a notice headline in onEventMainThread and hidden by the close button's listener.
    RelativeLayout warnPane;
    private TextView headlineText;
    private ImageButton closeWarnButton;
    private TextView unreadCountText;

    // Passed to ChatListAdapter so card rows can send product and order messages. While imService
    // is null the message is parked in a static pending field, and a second card sent before
    // binding replaces the first.
    private CardSender productCardListener = new CardSender() {
        @Override
        public void sendProduct(String id, String img, String desc, String showPrice, String scheme) {
            ChatMessage msg = ChatMessage.createSendProductMessage(id, img, desc, showPrice, scheme, selfUid, uid);
            if (imService != null) {
                imService.sendOrQueueMessage(msg);
            } else {
                pendingProductMessage = msg;
            }
        }

        @Override
        public void sendOrder(ChildOrder childOrder) {
            // Requires order to be non-null: its direction decides which of the two ids is the
            // buyer and which is the seller.
            if (order.getmDirect() == 0) {
                childOrder.setmBuyerId(selfUid);
                childOrder.setmSellerId(uid);
            } else {
                childOrder.setmSellerId(selfUid);
                childOrder.setmBuyerId(uid);
            }
            ChatMessage msg = ChatMessage.createSendOrderMessage(childOrder, selfUid, uid);
            if (imService != null) {
                imService.sendOrQueueReceipt(msg);
            } else {
                pendingOrderMessage = msg;
            }
        }
    };

    // listView2 is the pull-to-refresh wrapper and loadMoreListView the list inside it. Refresh
    // completion is reported to the wrapper, while scrolling and selection go to the inner list.
    AutoLoadMoreListView listView2;
    AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    /**
     * 防止重复点击评价
     */
    private boolean gradeDialogShowing = false;
    // The drawer on the END side holds the contact's avatar, name, signature and the pin and
    // shield switches.
    DrawerLayout drawerLayout;
    private ResizeLayout resizeLayout;
    private ImageButton openDrawerButton;
    private ImageButton closeDrawerButton;
    private Button reportButton;
    private View oppositeIntroView;
    private CircleImageView avatarView;
    private ImageView darenBadge;
    private TextView nameText;
    private TextView signatureText;
    private SwitchCompat stickSwitch;
    private SwitchCompat rejectNotifySwitch;
    private ImageButton backButton;
    // False only while checkCustomService waits for contact info it had to fetch.
    // contactListCallback then sets it back to true and runs the check once more.
    private boolean contactLoaded = true;

    private final String logTag = "ChatActivity";
    // The limit applies to the trimmed text, and the rejection toast states the same 300.
    private final int maxTextLength = 300;
    // A server reply with at least this many parsed history messages is treated as possibly having
    // older ones. For example, 20 messages flag the first one and 19 flag none.
    private final int historyPageSize = 20;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // parseIntent may call finish() and return without setting uid; the empty-uid check below
        // covers that case and any launch with no uid.
        parseIntent();

        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showShortToast("用户ID异常");
            finish();
            return;
        }

        // Unless the config exists with h5ImAbTestsV2 set, loadH5Page opens the web chat and calls
        // finish(), which only schedules the close, so the setup below still runs.
        if (ConfigManager.getInstance() == null
                || ConfigManager.getInstance().getConfig(ImConfig.class) == null
                || !ConfigManager.getInstance().getConfig(ImConfig.class).h5ImAbTestsV2) {
            loadH5Page();
        }

        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_im);

        // Hands the server time offset to the IM utilities before any message is created here.
        IMUtils.setTimeOff(TimeUtils.getServerOffset());

        configManager = ConfigManager.getInstance();
        // The pending messages are static. Clearing them stops a card parked by an earlier
        // instance from being sent into this chat.
        pendingProductMessage = null;
        pendingOrderMessage = null;
        messageDao = MessageDao.getInstant(this);
        conversationDao = ConversationDao.getInstant(this);
        // Registers the onEventMainThread handlers for IMEvent and EmptyHolderQ.
        EventBus.getDefault().register(this);
        // Restores the camera file saved by onSaveInstanceState, so a capture result that arrives
        // after the activity was recreated can still be handled.
        if (state != null) {
            String filename = state.getString("camera_file");
            if (!TextUtils.isEmpty(filename)) {
                cameraFile = new File(filename);
            }
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        resizeLayout = (ResizeLayout) findViewById(R.id.ll_im);
        // When the layout grows taller while the input has focus, the listener hides the more
        // panel.
        resizeLayout.setListener(new ChatActivity$24(this));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        openDrawerButton = (ImageButton) findViewById(R.id.btnOpenDrawer);
        closeDrawerButton = (ImageButton) findViewById(R.id.btnCloseDrawer);
        oppositeIntroView = findViewById(R.id.ll_drawer_oppsite_intraduce);
        avatarView = (CircleImageView) findViewById(R.id.iv_drawer_avatar);
        darenBadge = (ImageView) findViewById(R.id.iv_drawer_daren_v);
        nameText = (TextView) findViewById(R.id.tv_drawer_name);
        signatureText = (TextView) findViewById(R.id.tv_drawer_signature);
        stickSwitch = (SwitchCompat) findViewById(R.id.switch_stick_contact);
        rejectNotifySwitch = (SwitchCompat) findViewById(R.id.switch_reject_notify);

        openDrawerButton.setOnClickListener(new ChatActivity$25(this));
        closeDrawerButton.setOnClickListener(new ChatActivity$26(this));

        backButton = (ImageButton) findViewById(R.id.btnBack);
        // Back clicks are handled by backLayout, so the button itself does not take them and they
        // reach its parent.
        backButton.setClickable(false);
        titleText = (TextView) findViewById(R.id.tvTitle);
        unreadCountText = (TextView) findViewById(R.id.tvUnreadCount);

        backLayout = findViewById(R.id.ll_back);

        warnPane = (RelativeLayout) findViewById(R.id.rl_warn_pane);
        headlineText = (TextView) findViewById(R.id.tv_headline);
        closeWarnButton = (ImageButton) findViewById(R.id.btn_closePane);

        reportButton = (Button) findViewById(R.id.btnReport);

        editText = (EditText) findViewById(R.id.et_edit);
        sendButton = (Button) findViewById(R.id.btn_send);
        moreModeButton = (ImageButton) findViewById(R.id.btn_set_mode_more);
        keyboardModeButton = (ImageButton) findViewById(R.id.btn_set_mode_keyboard);
        moreContainer = findViewById(R.id.ll_more_container);
        listView2 = (AutoLoadMoreListView) findViewById(R.id.listview);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView2.getRefreshableView();

        backLayout.setOnClickListener(new ChatActivity$27(this));

        loadMoreListView.setDividerHeight(0);
        // The list's touch listener collapses the more panel on any touch without consuming the
        // event.
        loadMoreListView.setOnTouchListener(new ChatActivity$28(this));
        editText.setOnFocusChangeListener(new ChatActivity$29(this));

        closeWarnButton.setOnClickListener(new ChatActivity$2(this));

        reportButton.setOnClickListener(new ChatActivity$3(this));

        editText.addTextChangedListener(new ChatActivity$4(this));

        // Customer-service routing happens only when the launch asked for verification and the
        // config enables it; otherwise the chat connects straight away.
        if (needVerification && configManager.isImCustomServiceEnable()) {
            checkCustomService();
        } else {
            connectIm();
        }

    }

    // Decides from the cached contact how to open the chat. sType 2 with child accounts open asks
    // the server to assign an account; any other cached contact connects directly. With no cached
    // contact it fetches one, and contactListCallback calls this method again once the reply
    // arrives.
    private void checkCustomService() {
        contact = conversationDao.getContact(uid);
        if (contact != null) {
            boolean isCustomService = 2 == contact.getsType() ? true : false;
            boolean openChildAccout = contact.isOpenChildAccout();
            if (isCustomService && openChildAccout) {
                applyCustomerService();
            } else {
                connectIm();
            }

        } else {
            contactLoaded = false;
            fetchContactInfo(uid);
        }
    }

    // Binding is asynchronous, so initViews and sendPendingCards run before imService is set. The
    // cards need the adapter that initViews creates, because they are added as list tips.
    private void connectIm() {
        bindImService();
        initViews();
        sendPendingCards();
    }

    // Builds the web chat URL from the configured base, or from a built-in default when none is
    // set. It appends source, uid, iid and oid when each is present, then opens it in the web view
    // route. Example: with no source extra and a last page router of bb/base/product, source
    // becomes bb_base_product.
    private void loadH5Page() {
        StringBuilder imUrl;
        if (ConfigManager.getInstance() != null
                && ConfigManager.getInstance().getConfig(ImConfig.class) != null
                && !TextUtils.isEmpty(ConfigManager.getInstance().getConfig(ImConfig.class).imH5BaseUrl)) {
            imUrl = new StringBuilder(ConfigManager.getInstance().getConfig(ImConfig.class).imH5BaseUrl);
        } else {
            imUrl = null;
        }
        // TextUtils.isEmpty accepts a null builder, so a missing or empty config base falls
        // through to the default address.
        imUrl = TextUtils.isEmpty(imUrl) ? new StringBuilder("http://m.shop.example/im/index.html") : imUrl;

        String hbRouterSource = HBRouter.getString(getIntent().getExtras(), "source");
        if (!TextUtils.isEmpty(hbRouterSource)) {
            //通过路由直接打开的h5特殊处理一下
            appendQueryParam(imUrl, "source", hbRouterSource);
        } else {
            //获取一下上个页面的名字，发送给h5做统计
            PageInfo pageInfo = PageInfoManager.getInstance().lastPageInfo;
            if (pageInfo != null && !TextUtils.isEmpty(pageInfo.router)) {
                String nameFromRouter = pageInfo.router.replaceAll("/", "_");
                appendQueryParam(imUrl, "source", nameFromRouter);
            }
        }
        if (!TextUtils.isEmpty(uid)) {
            appendQueryParam(imUrl, "uid", uid);
        }
        if (!TextUtils.isEmpty(itemId)) {
            appendQueryParam(imUrl, "iid", itemId);
        }
        if (order != null && !TextUtils.isEmpty(order.getmOrderId())) {
            appendQueryParam(imUrl, "oid", order.getmOrderId());
        }
        loadUrl(imUrl.toString());
    }

    // Adds ?key=value when the builder has no '?' yet and &key=value after that. Example: uid 7
    // then iid 9 give ?uid=7&iid=9. Values are appended as given.
    private static void appendQueryParam(StringBuilder builder, String key, String value) {
        if (builder.toString().contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append(key);
        builder.append("=");
        builder.append(value);
    }

    // Opens the web view route with the URL in the bundle and closes this activity.
    private void loadUrl(String url) {
        Bundle out = new Bundle();
        out.putString("url", url);
        HBRouter.open(this, "minebex://bb/base/webview", out);
        finish();
    }

    // BIND_AUTO_CREATE starts IMService if it is not running; serviceConnection receives the
    // binder.
    private void bindImService() {
        Intent imService = new Intent(this, IMService.class);
        bindService(imService, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    // Accepts two launch forms: a C2CIMParams parcelable under param, or router extras when
    // router_target is bb/im/newchat, which are copied into a new C2CIMParams. Any other router
    // launch finishes and returns with the fields unchanged. Both forms are then read through the
    // same getters.
    private void parseIntent() {

        imParams = getIntent().getParcelableExtra("param");

        if (imParams == null) {//路由跳转
            String target = getIntent().getStringExtra("router_target");
            Bundle bundle = getIntent().getExtras();
            if (!TextUtils.isEmpty(target) && TextUtils.equals(target, "bb/im/newchat")) {
                isRouterNewChat = true;
                imParams = new C2CIMParams();
                // The euid extra is decrypted by RsaUtils using router_public_key.pem.
                String uid = RsaUtils.decrypt(bundle.getString("euid"), "router_public_key.pem", this);
                imParams
                        .setmUid(uid);
                imParams.setmAvater(bundle.getString("avatar"));
                imParams.setmNick(bundle.getString("nick"));
                // nv equal to 1 requests verification. se is the server entry later passed to
                // ApplyServerRequest, and 0 there means no assignment is made.
                imParams.setNeedVerification(HBRouter.getInt(bundle, "nv", 0) == 1);
                imParams.setmServerEntry(HBRouter.getInt(bundle, "se", 0));
                if (HBRouter.getInt(bundle, "has_product", 0) == 1) {//有商品
                    imParams.setSendProudct(true);
                    imParams.setmProductShowPrice(bundle.getString("price"));
                    imParams.setProductType(bundle.getString("ptype"));
                    imParams.setmProductId(bundle.getString("pid"));
                    imParams.setmMomentId(bundle.getString("mid"));
                    imParams.setmProductImg(bundle.getString("pimg"));
                    imParams.setmProductDesc(bundle.getString("pdesc"));
                    itemId = bundle.getString("piid");
                    scheme = bundle.getString("scheme");
                }
                if (HBRouter.getInt(bundle, "has_order", 0) == 1) {//有订单
                    order = new C2COrder();
                    order.setmOrderId(bundle.getString("oid"));
                    // mDirect is 1 when the osid extra equals the signed-in user's id, and 0
                    // otherwise.
                    order.setmDirect(TextUtils.equals(bundle.getString("osid"),
                            UserSessionManager.getUserInfo().mUId + "") ? 1 : 0);
                    order.setmImg(bundle.getString("oimg"));
                    order.setmNum(bundle.getString("onum"));
                    order.setmOrderGmt(bundle.getString("ogmtcreate"));
                    order.setmStatus(bundle.getString("ostatus"));
                    order.setmTotalFee(HBRouter.getInt(bundle, "ototalfee", 0));
                }
            } else {
                finish();
                return;
            }
        }


        // From here on both launch forms are read the same way.
        uid = imParams.getmUid();
        avatarUrl = imParams.getmAvater();
        nick = imParams.getmNick();
        selfUid = UserSessionManager.getUserInfo().mUId + "";

        productShowPrice = imParams.getmProductShowPrice();
        productDesc = imParams.getmProductDesc();
        productImg = imParams.getmProductImg();
        sendProduct = imParams.isSendProudct();
        momentId = imParams.getmMomentId();
        // Router launches have already built order above; other launches take it from the
        // orderDetail extra, which may be missing and leave it null.
        if (!isRouterNewChat) {
            order = getIntent().getParcelableExtra("orderDetail");
        }
        needVerification = imParams.isNeedVerification();

        // With neither nick nor avatar in the launch parameters, the profile is requested at once,
        // and contactListCallback applies the reply.
        if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(uid)) {
            fetchContactInfo(uid);
        }
    }

    // Nothing is sent here: the product and order cards are only added to the adapter as tips of
    // type 2 and 3.
    private void sendPendingCards() {
        if (sendProduct) {
            sendProductCard();
        }

        if (order != null) {
            sendOrderCard();
        }
    }

    // Reuses the open activity for the chat described by the new intent. Because the service may
    // already be bound, the steps of onServiceConnected (flushing pending cards, logging in or
    // showing the nickname) are repeated inline, followed by a fresh server history load.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent must come before parseIntent so that the new extras are the ones read.
        setIntent(intent);
        drawerLayout.closeDrawer(Gravity.END);

        parseIntent();
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showShortToast("用户ID异常");
            finish();
            return;
        }

        if (needVerification && configManager.isImCustomServiceEnable()) {
            checkCustomService();
        } else {
            initViews();
            sendPendingCards();
            if (imService != null) {
                if (pendingProductMessage != null) {
                    imService.sendOrQueueMessage(pendingProductMessage);
                    pendingProductMessage = null;
                }
                if (pendingOrderMessage != null) {
                    imService.sendOrQueueReceipt(pendingOrderMessage);
                    pendingOrderMessage = null;
                }
                if (!imService.isConnected()) {
                    titleText.setText(getString(R.string.c2c_im_logining));
                    if (!imService.isLoginInProgress()) {
                        try {
                            imService.loginWithStoredToken();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    titleText.setText(nick);
                    if (!imService.isMessageSent(uid)) {
                        imService.markMessageSent(uid);
                        IMStatisticsHelper.sendConsultStatistics();
                    }
                }
            } else {
                // Not bound yet, so binding delivers the same steps through onServiceConnected.
                bindImService();
            }

            loadLatestMessages();
        }
    }

    // Fills the title and drawer from contact. An empty nickname keeps the current text, an empty
    // signature clears it, and the badge shows only for vType greater than 0. Contacts with sType
    // 2 or 3 trigger one online-status request, handled by ChatActivity$11.
    private void refreshContactInfo() {
        if (contact != null) {
            String nick = contact.getmNick();
            String avatar = contact.getmAvatar();
            String signature = contact.getSignature();
            if (!TextUtils.isEmpty(nick)) {
                titleText.setText(nick);
                nameText.setText(nick);
            }
            if (!TextUtils.isEmpty(signature)) {
                signatureText.setText(signature);
            } else {
                signatureText.setText("");
            }
            ImageRequest request = ImageLoader.with(this).load(avatar);
            request.displayType = 2;
            request.placeholderResId = R.drawable.ic_c2c_avatar_default;
            request.into(avatarView);
            ChatContact.Verification verification = contact.getmVerification();
            if (verification != null && verification.getvType() > 0) {
                darenBadge.setVisibility(View.VISIBLE);
            } else {
                darenBadge.setVisibility(View.GONE);
            }
            oppositeIntroView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if(TextUtils.isEmpty(uid)){
                        return;
                    }
                    C2CRouter.openWegoMine(mContext, uid);
                }

            });

            if (!statusChecked) {
                boolean isCustomerService = (contact.getsType() == 2 || contact.getsType() == 3) ? true : false;
                //如果是客服，则需要检测在线状态
                if (isCustomerService) {
                    statusChecked = true;
                    CheckUserStatusRequest request2 = new CheckUserStatusRequest(uid);
                    request2.setRequestListener(new ChatActivity$11(this));
                    addRequestToQueue(request2);
                } else {
                    // Contacts that are not customer service leave statusChecked false, so every
                    // refresh clears the title's left drawable again.
                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }

    // Resets the unread count for this conversation before updating the title, then builds a new,
    // empty adapter on each call (onNewIntent also calls this). It wires the send, refresh and
    // switch listeners and finally sets the switch states.
    private void initViews() {
        if (!TextUtils.isEmpty(uid)) {
            conversationDao.clearUnreadCount(uid);
        }
        updateUnreadTitle();
        if (contact != null) {
            refreshContactInfo();
        } else {
            fetchContactInfo(uid);
        }

        List<ChatMessage> msgs = new ArrayList<ChatMessage>();
        messageAdapter = new ChatListAdapter(uid, nick, this, msgs, historyOnly, productCardListener);
        listView2.setAdapter(messageAdapter);
        titleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(uid)){
                    return;
                }
                C2CRouter.openWegoMine(mContext, uid);
            }
        });

        // Validates the trimmed input. For example, two spaces around hi are sent as hi, 301
        // characters are rejected, and blank input is rejected. The field is cleared after a send
        // attempt even when imService is null.
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String str = editText.getText().toString().trim();
                if (str.length() > maxTextLength) {//超过长度上限，不予发送
                    ToastUtils.showShortToast("发送消息内容超过300字符，请分条发送");
                    return;
                } else if (TextUtils.isEmpty(str)) {
                    ToastUtils.showShortToast("请输入发送信息！");
                    return;
                }
                ChatMessage chatMsg = ChatMessage.createSimpleMessage(str, selfUid, uid);
                if (imService != null) {
                    imService.sendMessage(chatMsg);
                }
                editText.setText(null);
            }
        });
        messageAdapter.setAvatars(UserSessionManager.getUserInfo().mAvatar, avatarUrl);

        listView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // After sorting, the first item whose message has SUCCESS status is the paging
                // anchor; tips and messages in any other status are skipped.
                Collections.sort(messageAdapter.mData);
                ChatMessage earlierstMessage = null;
                for (ChatItem item : messageAdapter.mData) {
                    ChatMessage msg = item.message;
                    if (msg != null && msg.getStatus() == ChatMessage.Status.SUCCESS) {
                        earlierstMessage = msg;
                        break;
                    }
                }
                if (earlierstMessage != null) {
                    // A flagged anchor marks the end of a server page, so older messages are
                    // requested from the server with begin_time set to the anchor's time.
                    // Otherwise the next page is read from the local database.
                    if (earlierstMessage.isFlag()) {
                        if (earlierstMessage != null) {
                            String time = earlierstMessage.getMsgTime();
                            time = DateUtils.chatTimeToTime(time);
                            if (time != null) {

                                String uid2 = uid;
                                // Only one history request runs at a time. A refresh while one is
                                // pending only sets isLoadingHistory, and that pending request's
                                // onComplete ends the spinner.
                                if (historyRequest == null || historyRequest.isFinished) {
                                    historyRequest = new GetHistoryMsgRequest();

                                    historyRequest.setRequestListener(historyCallback);
                                    historyRequest.setContacts(uid2);
                                    historyRequest.mUrlParams.put("begin_time", time);
                                    addRequestToQueue(historyRequest);
                                }
                            }
                        } else {
                            // Refresh history message
                            loadHistoryMessages(uid, TimeUtils.getServerTimeMillis());
                        }
                        // Tells historyCallback to page locally before the inserted messages
                        // instead of reloading the whole list.
                        isLoadingHistory = true;
                    } else {
                        loadMessagesBefore(earlierstMessage);
                    }
                } else {
                    // Nothing to page from, so the spinner stops at once.
                    listView2.onRefreshComplete();
                }
            }
        });

        // The adapter starts from its local messages and the list jumps to the last row.
        messageAdapter.loadMessages();
        loadMoreListView.setSelection(loadMoreListView.getCount());

        stickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Pinned uids are kept as JSON under "IMStickContacts", newest first and without
                // duplicates. ConversationChangeEvent 0 (ADD) pins and 1 (DELETE) unpins in the message center.
                if (b) {
                    List<String> stickContacts = ImContactStore.getStickContacts(ChatActivity.this);
                    if (stickContacts == null) {
                        stickContacts = new ArrayList<String>();
                    }
                    if (!stickContacts.contains(uid)) {
                        stickContacts.add(0, uid);
                        IMPreferencesUtil.putString(ChatActivity.this, "IMStickContacts",
                                IMUtils.getGson().toJson(stickContacts));
                    }
                    EventBus.getDefault().post(new C2CMessageCenterActivity.ConversationChangeEvent(0, uid));
                } else {
                    List<String> stickContacts = ImContactStore.getStickContacts(ChatActivity.this);
                    if (stickContacts != null && stickContacts.contains(uid)) {
                        stickContacts.remove(uid);
                        IMPreferencesUtil.putString(ChatActivity.this, "IMStickContacts",
                                IMUtils.getGson().toJson(stickContacts));
                    }
                    EventBus.getDefault().post(new C2CMessageCenterActivity.ConversationChangeEvent(1, uid));
                }
            }
        });
        // Does nothing while the service is not bound. Each toggle cancels an unfinished shield
        // request and sends type 1 to shield or type 2 to unshield. It updates the local store and
        // the service right away without waiting for the reply; shieldCallback only reports
        // failure.
        rejectNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (imService == null) {
                    return;
                }
                if (b) {
                    if (shieldRequest != null && !shieldRequest.isFinished) {
                        shieldRequest.finish();
                    }
                    shieldRequest = new SetShieldUserRequest();
                    shieldRequest.mEntityParams.put("shield_uid", uid);
                    shieldRequest.setRequestListener(shieldCallback);
                    shieldRequest.mEntityParams.put("type", String.valueOf(1));
                    addRequestToQueue(shieldRequest);
                    ImContactStore.addShield(ChatActivity.this, new IMShieldUser(uid));
                    imService.addShieldUser(new IMShieldUser(uid));
                } else {
                    if (shieldRequest != null && !shieldRequest.isFinished) {
                        shieldRequest.finish();
                    }
                    shieldRequest = new SetShieldUserRequest();
                    shieldRequest.mEntityParams.put("shield_uid", uid);
                    shieldRequest.setRequestListener(shieldCallback);
                    shieldRequest.mEntityParams.put("type", String.valueOf(2));
                    addRequestToQueue(shieldRequest);
                    ImContactStore.removeShield(ChatActivity.this, new IMShieldUser(uid));
                    imService.removeShieldUser(new IMShieldUser(uid));
                }
                EventBus.getDefault().post(new ChatStateChangedEvent(1));
            }
        });
        // setChecked fires the listeners above whenever the stored state differs from the switch's
        // current state. Restoring a pinned or shielded contact therefore re-runs those steps,
        // except that the shield one returns early while imService is null.
        stickSwitch.setChecked(ImContactStore.isStickContact(this, uid));
        rejectNotifySwitch.setChecked(ImContactStore.isShielded(this, uid));

        // Re-reads the cached contact, which contactListCallback may have stored in the meantime;
        // it can still be null.
        contact = conversationDao.getContact(uid);

        //客服转接，展示转接理由
        if (imParams.isServerJump() && !TextUtils.isEmpty(imParams.getCrapTxT())) {
            messageAdapter.addTip(imParams.getCrapTxT(), 0);
        }

    }

    // Span for the customer-service link in the offline tip. With no item id it opens the general
    // customer route; otherwise it passes the item id as iid. The link is drawn in a fixed blue
    // with no underline.
    static final class LinkClickSpan extends ClickableSpan {
        private String linkIid;

        public LinkClickSpan(String iid) {
            this.linkIid = iid;
        }

        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(linkIid)) {
                HBRouter.open(view.getContext(), "minebex://bb/base/customer?url=http://m.shop.example/help/robot.html");
            } else {
                HBRouter.open(view.getContext(), "minebex://bb/base/customer?iid=" + linkIid);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4D7DFF"));
            ds.setUnderlineText(false);
        }
    }

    // Adds the message-center badge total to all unread conversation counts. Example: 0 shows the
    // bare label, 5 appends (5), and 100 or more shows (99+).
    private void updateUnreadTitle() {
        int count = BadgeManager.getMessageCenterTotal() + conversationDao.countAllUnreadCount();
        if (count == 0) {
            unreadCountText.setText("消息");
        } else if (count < 100) {
            unreadCountText.setText(new StringBuilder("消息").append("(").append(count).append(")"));
        } else {
            unreadCountText.setText("消息(99+)");
        }
    }

    // Clears focus and hides the keyboard before opening the more panel, then scrolls to the last
    // row so it stays visible above the panel.
    public void setModeMore(View view) {
        editText.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        moreContainer.setVisibility(View.VISIBLE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        moreModeButton.setVisibility(View.GONE);
        loadMoreListView.setSelection(loadMoreListView.getCount());
    }

    // requestFocus triggers the input's focus listener, which shows the keyboard and repeats these
    // visibility changes.
    public void setModeKeyboard(View view) {
        editText.requestFocus();
        moreContainer.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.GONE);
        moreModeButton.setVisibility(View.VISIBLE);
    }

    // Returns the input area to its idle state, used on list touches, layout growth and after
    // picker results. It also hides the send button even if text remains.
    final void hideMorePanel() {
        moreContainer.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.GONE);
        moreModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        editText.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    // Writes the capture to Consts.cameraDir as selfUid_deviceTime.jpg, passing it through
    // CommonFileProvider as a content URI. Request code 10 brings the result back to
    // onActivityResult, which opens the preview with code 13.
    final void photo() {
        if (!FileUtils.isSdCardMounted()) {
            ToastUtils.showShortToast("SD卡不可用");
            return;
        }
        cameraFile = new File(Consts.cameraDir, selfUid + "_"
                + IMUtils.getDeviceTime() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                CommonFileProvider.getUriForFile(this, cameraFile));
        PageNavigator.startActivityForResultSafely(this, intent, 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Camera permission results are handed to ChatCameraPermissions.
        ChatCameraPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * 发送图片
     */
    private void sendImageMessage(String filePath) {
        // The first argument to createSendImageMessage is null here. If the service is not bound,
        // no message is sent.
        ChatMessage msg = ChatMessage.createSendImageMessage(null, filePath, selfUid, uid);
        if (imService != null) {
            // Send picture immediately
            imService.sendImageMessage(msg);
        }
    }

    // On binding, it sets the session key and registers this activity under its local class name.
    // It then sends and clears the pending cards, and either starts a login or shows the nickname
    // and records the consult statistic.
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            imService = ((IMService.LocalBinder) iBinder).getService();
            // The session key follows the visible chat: it is set here and in onStart, and cleared
            // in onStop and onDestroy.
            imService.sessionKey = uid;
            IMService.registerListener(getLocalClassName(), ChatActivity.this);
            if (pendingProductMessage != null) {
                imService.sendOrQueueMessage(pendingProductMessage);
                pendingProductMessage = null;
            }
            if (pendingOrderMessage != null) {
                imService.sendOrQueueReceipt(pendingOrderMessage);
                pendingOrderMessage = null;
            }

            if (!imService.isConnected()) {
                titleText.setText(getString(R.string.c2c_im_logining));
                // Skips starting a second login while one is running; login exceptions are only
                // printed.
                if (!imService.isLoginInProgress()) {
                    try {
                        // Login if needed
                        imService.loginWithStoredToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                titleText.setText(nick);
                // isMessageSent and markMessageSent make the consult statistic fire once per uid,
                // as the service tracks it; the same check repeats in onNewIntent and
                // onAuthenticated.
                if (!imService.isMessageSent(uid)) {
                    imService.markMessageSent(uid);
                    IMStatisticsHelper.sendConsultStatistics();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    // Returns when momentId, itemId and scheme are all empty. Otherwise it picks the card's jump
    // address: scheme when set; with no itemId, a mall detail page for product type mall or a
    // moment page for any other type; with an itemId, the item detail page. When itemId is empty
    // the product type must be non-null.
    private void sendProductCard() {
        if (TextUtils.isEmpty(momentId) && TextUtils.isEmpty(itemId) && TextUtils.isEmpty(scheme)) {
            return;
        }
        String jumpUrl = !TextUtils.isEmpty(scheme) ? scheme : (TextUtils.isEmpty(itemId)) ? imParams.getmProductType()
                .equals("mall") ? "http://m.shop.example/quaner/detail/detail.html?iid="
                + imParams.getmProductId() + "&mid=" + momentId
                + "&beibeiapp_info={\"target\":\"quaner_mall\",\"iid\":"
                + imParams.getmProductId() + ",\"data\":" + momentId + ",\"product_type\":\"mall\"}" : "http://m.shop.example/wego/moment-detail.html?mid="
                + momentId + "&beibeiapp_info={\"target\":\"wego_moment_detail\", \"data\":" + momentId + "}"
                : "http://m.shop.example/detail/detail.html?iid=" + itemId + "&beibeiapp_info={\"target\":\"bb/base/product\", \"iid\":" + itemId + "}";

        //添加一条商品链接
        JSONObject object = new JSONObject();
        try {
            // The id key always holds momentId, even for cards built from an item id.
            object.put("id", momentId);
            object.put("url", productImg);
            object.put("desc", productDesc);
            object.put("price", productShowPrice);
            object.put("scheme", jumpUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //追加到消息列表里面
        if (messageAdapter != null) {
            messageAdapter.addTip(object.toString(), 2);
        }
    }

    // Skips orders with an empty id. It converts the order, fills in buyer and seller from the
    // direction flag, and adds the result as a type 3 JSON tip.
    private void sendOrderCard() {
        if (TextUtils.isEmpty(order.getmOrderId())) {
            return;
        }
        ChildOrder childOrder = C2COrder.toIMChildOrder(order);
        //把order的字段补充完整
        if (order.getmDirect() == 0) {
            childOrder.setmBuyerId(selfUid);
            childOrder.setmSellerId(uid);
        } else {
            childOrder.setmSellerId(selfUid);
            childOrder.setmBuyerId(uid);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("oid", childOrder.getmOrderId());
            object.put("total_fee", childOrder.getmTotalFee());
            object.put("status", childOrder.getmStatus());
            object.put("num", childOrder.getmNum());
            object.put("gmt_create", childOrder.getmOrderGmt());
            object.put("img", childOrder.getmImg());
            object.put("buyer_id", childOrder.getmBuyerId());
            object.put("seller_id", childOrder.getmSellerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //追加到消息列表里面
        if (messageAdapter != null) {
            messageAdapter.addTip(object.toString(), 3);
        }
    }

    // Results other than RESULT_OK are ignored, so a cancelled picker leaves the more panel open.
    // The codes are 12 for album picks, 10 for camera capture, 13 for the capture preview and 14
    // for the order picker.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    String path = data.getStringExtra("pick_extra_out");
                    if (!TextUtils.isEmpty(path)) {
                        sendImageMessage(path);
                    }
                    hideMorePanel();
                    break;
                case 10:
                    // The capture is first shown in PicPreviewActivity; its result, code 13, sends
                    // the same cameraFile.
                    Intent intent = new Intent(this,
                            PicPreviewActivity.class);
                    intent.putExtra("pick_url",
                            cameraFile.getAbsolutePath());
                    intent.putExtra("pick_single_select", true);
                    startActivityForResult(intent, 13);
                    break;
                case 13:
                    // Sends only if the captured file still exists, so a discarded capture sends
                    // nothing.
                    if (cameraFile != null && cameraFile.exists()) {
                        sendImageMessage(cameraFile.getAbsolutePath());
                    }
                    hideMorePanel();
                    break;
                case 14:
                    // The picked order's direction sets buyer and seller the same way as in
                    // sendOrderCard before the receipt message is built.
                    C2COrder order = data.getParcelableExtra("order");
                    ChildOrder childOrder = C2COrder.toIMChildOrder(order);
                    if (order.getmDirect() == 0) {
                        childOrder.setmBuyerId(selfUid);
                        childOrder.setmSellerId(uid);
                    } else {
                        childOrder.setmSellerId(selfUid);
                        childOrder.setmBuyerId(uid);
                    }
                    if (childOrder != null) {
                        ChatMessage msg = ChatMessage.createSendOrderMessage(childOrder, selfUid, uid);
                        if (imService != null) {
                            imService.sendOrQueueReceipt(msg);
                        }
                    }
                    hideMorePanel();
                    break;
                default:
                    break;
            }
        }
    }

    // Handles the more-panel buttons: album, camera, order picker and grade. The last two ids both
    // open the grade dialog.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_more_album) {
            if (!FileUtils.isSdCardMounted()) {
                ToastUtils.showShortToast("SD卡不可用");
                return;
            }
            Intent intent = new Intent("com.valsaro.minebex.action.pick");
            // setPackage limits the pick action to activities in this app.
            intent.setPackage(getPackageName());
            PageNavigator.startActivitySafely(mContext, intent,
                    12);
        } else if (id == R.id.chat_more_camera) {
            // Camera use goes through the permission helper instead of calling photo() directly.
            ChatCameraPermissions.requestCamera(this);
        } else if (id == R.id.chat_more_order) {
            Intent intent = new Intent(this, ChatOrderActivity.class);
            intent.putExtra("key_other", uid);
            startActivityForResult(intent, 14);
        } else if (id == R.id.chat_more_grade
                || id == R.id.chat_pingjia) {
            showGradeDialog();
        }
    }

    // 评分
    private int grade;

    // Shows at most one grade dialog at a time. The score starts at 4 and the radio buttons set it
    // to 4, 3 or 2. OK submits seller_id and score unless a grade request is still unfinished.
    // Both buttons call cancel(), so the cancel listener always clears the guard flag.
    final void showGradeDialog() {
        if (gradeDialogShowing) {
            return;
        }
        gradeDialogShowing = true;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.c2c_view_im_grade_dialog, null, false);
        RadioGroup group = (RadioGroup) view
                .findViewById(R.id.rg_grade);
        Button ok = (Button) view.findViewById(R.id.dialog_btn_ok);
        Button cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        //默认满意
        grade = 4;
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkid) {
                if (checkid == R.id.rb_grade_satisfaction) {
                    grade = 4;
                } else if (checkid == R.id.rb_grade_general_satisfaction) {
                    grade = 3;
                } else if (checkid == R.id.rb_grade_dissatisfaction) {
                    grade = 2;
                }
            }
        });
        builder.setView(view);
        final android.app.AlertDialog dialog = builder.create();

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (gradeRequest == null || gradeRequest.isFinished) {
                    gradeRequest = new GetIMGradeRequset();
                    gradeRequest.setRequestListener(gradeCallback);
                    gradeRequest.mEntityParams.put("seller_id", uid);
                    gradeRequest.mEntityParams.put("score", String
                            .valueOf(grade));
                    addRequestToQueue(gradeRequest);
                }
                dialog.cancel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                gradeDialogShowing = false;
            }
        });
        dialog.show();
    }

    RequestListener<IMHistoryMsgResponse> historyCallback = new RequestListener<IMHistoryMsgResponse>() {
        @Override
        public void onComplete() {
            // Runs for every history request, so the loading flag and the spinner are always
            // reset.
            isLoadingHistory = false;
            listView2.onRefreshComplete();
        }

        @Override
        public void onSuccess(IMHistoryMsgResponse data) {
            List<IMHistoryMsg> msgs = data.historyMsgList;
            if (msgs == null || msgs.size() == 0) {
                // There is no history message
                return;
            }

            List<ChatMessage> historyMessages = new ArrayList<ChatMessage>();
            for (IMHistoryMsg msg : msgs) {
                String xml = msg.xml;
                try {
                    // Entries that fail to parse are skipped, so the size checked against
                    // historyPageSize counts only parsed messages.
                    historyMessages.add(IMXmlParseHelper.parseReceiveHistoryMsg(xml, selfUid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sort before inserting
            Collections.sort(historyMessages);

            int pageSize = historyPageSize;
            if (historyMessages.size() >= pageSize) {
                // Set flag
                historyMessages.get(0).setFlag(1);
            }

            // Insert to local storage
            List<ChatMessage> messageList = messageDao.insertHistoryMsgs(historyMessages);

            // A latest-message load reloads the whole list and jumps to the end. A paging load
            // instead reads locally before the last message returned by insertHistoryMsgs, which
            // must then hold at least one message.
            if (!isLoadingHistory) {
                // Refresh directly
                messageAdapter.loadMessages();
                loadMoreListView.setSelection(messageAdapter.getCount());
            } else {
                loadMessagesBefore(messageList.get(messageList.size() - 1));
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /* Action for GetHistoryMsgRequest */
    GetHistoryMsgRequest historyRequest;

    /* Action for Grade request */
    private GetIMGradeRequset gradeRequest;
    // On success it adds a thank-you tip and scrolls to it; errors are ignored.
    private RequestListener<CommonData> gradeCallback = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData data) {
            // Add info to chat list
            messageAdapter.addTip("评价已提交，谢谢您的参与~", 0);
            messageAdapter.notifyDataSetChanged();
            loadMoreListView.setSelection(loadMoreListView.getCount());
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /* Action for Shield user */
    private SetShieldUserRequest shieldRequest;

    // Only failure is reported; the switch state and the local shield list stay as the toggle set
    // them.
    private RequestListener<CommonData> shieldCallback = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData commonData) {
            if (!commonData.success) {
                ToastUtils.showShortToast("屏蔽联系人设置失败");
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("屏蔽联系人设置失败");
        }
    };

    // Type 0 reloads the list and scrolls to the end, and type 4 refreshes the unread title. Type
    // 2 carries a Headline: notice fills and shows the warning pane, while invite and forward act
    // only when they concern the current uid.
    public void onEventMainThread(IMEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 0:
                    messageAdapter.loadMessages();
                    loadMoreListView.setSelection(messageAdapter.getCount());
                    break;
                case 4:
                    updateUnreadTitle();
                    break;
                case 2:
                    Object obj = event.getObj();
                    if (!(obj instanceof Headline)) {
                        break;
                    }
                    Headline headline = (Headline) obj;
                    String type = headline.getmBusiness();
                    if (TextUtils.equals("notice", type)) {
                        String content = headline.getText();
                        warnPane.setVisibility(View.VISIBLE);
                        headlineText.setText(content);
                    } else if (TextUtils.equals("invite", type)) {
                        if (!headline.getFrom().equals(uid)) {
                            break;
                        }
                        String txt = headline.getAttributeValue("txt");
                        String link = headline.getAttributeValue("link");
                        SpannableStringBuilder costomTipSb = new SpannableStringBuilder();
                        if (!TextUtils.isEmpty(txt)) {
                            costomTipSb.append(txt);
                        }
                        if (!TextUtils.isEmpty(link)) {
                            // Example: txt abc and link xy give abc xy, with start 3 and end 6, so
                            // the clickable span covers the leading space and the link.
                            int startIndex = costomTipSb.length();
                            costomTipSb.append(" ").append(link);
                            int endIndex = costomTipSb.length();
                            costomTipSb.setSpan(new ChatActivity$12(this), startIndex, endIndex,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        messageAdapter.addTip(costomTipSb, 0);
                        messageAdapter.notifyDataSetChanged();
                        loadMoreListView.setSelection(loadMoreListView.getCount());
                    } else if (TextUtils.equals("forward", type)) {
                        if (!headline.getAttributeValue("fromuid").equals(uid)) {
                            break;
                        }
                        // A forward opens a new chat with the headline's sender as a server jump,
                        // passing txt as the reason tip that initViews shows.
                        String jumpSellerId = headline.getFrom();
                        String crapTxt = headline.getAttributeValue("txt");
                        C2CIMParams params = new C2CIMParams();
                        params.setmUid(jumpSellerId);
                        params.setIsServerJump(true);
                        params.setCrapTxT(crapTxt);
                        PageNavigator.openC2CChat(this, params);
                    }
                    break;
            }
        }
    }

    // Any EmptyHolderQ event refreshes the unread title.
    public void onEventMainThread(EmptyHolderQ event) {
        if (event != null) {
            updateUnreadTitle();
        }
    }

    // Cleanup runs only if the service was bound. Exceptions from unbinding are printed so that
    // super.onDestroy still runs.
    @Override
    public void onDestroy() {
        if (imService != null) {
            IMService.unregisterListener(getLocalClassName());
            try {
                imService.sessionKey = null;
                unbindService(serviceConnection);
                imService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning to the screen restores the session key and, once the adapter exists, requests
        // the latest messages from the server.
        if (imService != null && !TextUtils.isEmpty(uid)) {
            imService.sessionKey = uid;
        }
        if (messageAdapter != null) {
            loadLatestMessages();
        }

    }

    @Override
    public void onStop() {
        // Clearing the session key while stopped means the service no longer sees this chat as the
        // open one.
        if (imService != null) {
            imService.sessionKey = null;
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the capture path so it survives recreation while the camera app is open.
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onExceptionDisconnect() {
        // The listener is registered only after imService is set and unregistered before it is
        // cleared, so these callbacks arrive while the service is bound.
        titleText.setText("连接中断");
    }

    @Override
    public void onReconnecting() {
        titleText.setText("正在重连...");
    }

    @Override
    public void tokenIsDisable() {
    }

    @Override
    public void onDisconnect() {
        titleText.setText("连接断开");
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onAuthenticated() {
        // An empty nickname leaves the status text in the title.
        if (!TextUtils.isEmpty(nick)) {
            titleText.setText(nick);
        }
        if (!imService.isMessageSent(uid)) {
            imService.markMessageSent(uid);
            IMStatisticsHelper.sendConsultStatistics();
        }
    }

    // Each returned user becomes a ChatContact saved to ConversationDao, and the last one becomes
    // contact. The contact is then merged and shown even if the list was empty. A pending
    // customer-service check runs once more with the stored contact.
    private RequestListener<C2CContactList> contactListCallback = new RequestListener<C2CContactList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(C2CContactList userProfileModel) {
            if (userProfileModel.mUsers != null && userProfileModel.mUsers.size() > 0) {
                for (IMUserInfo profile : userProfileModel.mUsers) {
                    ChatContact contact = new ChatContact();
                    ChatContact.Verbose v = new ChatContact.Verbose();
                    contact.setmUid(profile.uid);
                    contact.setmNick(profile.nick);
                    contact.setmAvatar(profile.avatar);
                    contact.setIsOfficial(profile.isOfficial == 1);
                    contact.setsType(profile.sellUserType);
                    v.setmOpenChildAccount(profile.sellerSubAccountOpen);
                    contact.setmVerbose(v);
                    contact.setmVerification(profile.verificationType,
                            profile.verificationText);
                    contact.setSignature(profile.introduce);
                    ChatActivity.this.contact = contact;
                    conversationDao.replaceContact(contact);
                }
            }
            updateContact(contact);
            refreshContactInfo();
            if (!contactLoaded) {
                contactLoaded = true;
                checkCustomService();
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the base activity's handleException.
            handleException(e);
        }
    };

    private C2CGetComtactInfoRequest contactInfoRequest;

    // Requests one uid's profile; the reply is handled by contactListCallback, and the field keeps
    // only the latest request.
    private void fetchContactInfo(String uid) {
        contactInfoRequest = new C2CGetComtactInfoRequest();
        contactInfoRequest.setContacts(new String[]{uid});
        contactInfoRequest.setRequestListener(contactListCallback);
        addRequestToQueue(contactInfoRequest);
    }

    /**
     * 更新联系人，并同步昵称和头像到消息列表
     */
    private void updateContact(ChatContact newContact) {
        // A null contact changes nothing. An empty nickname or avatar keeps the earlier value, and
        // the adapter receives the merged values when it exists.
        if (newContact != null) {
            contact = newContact;
            String contactNick = contact.getmNick();
            String contactAvatar = contact.getmAvatar();
            if (!TextUtils.isEmpty(contactNick)) {
                nick = contactNick;
            }
            if (!TextUtils.isEmpty(contactAvatar)) {
                avatarUrl = contactAvatar;
            }
            if (messageAdapter != null) {
                messageAdapter.partnerName = nick;
                messageAdapter.partnerAvatar = avatarUrl;
            }
        }
    }

    private void loadLatestMessages() {
        // Asks the server for messages before the current server time.
        long before = TimeUtils.getServerTimeMillis();
        loadHistoryMessages(uid, before);
    }

    /**
     * Load local history messages
     */
    final void loadMessagesBefore(ChatMessage message) {
        // Reads the page stored before the given message's time and merges it into the adapter.
        // Selection then moves to index msgs.size(), the row just past the loaded count; for
        // example, 15 loaded messages select row 15.
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showShortToast("用户ID异常");
            return;
        }
        List<ChatMessage> msgs = messageDao.getMsgBeforeSpecialId(uid,
                message.getMsgTime(), historyOnly, false);
        messageAdapter.mergeMessages(msgs);
        loadMoreListView.setSelection(msgs.size());
        listView2.onRefreshComplete();
    }

    /* The flag of loading history message */
    static boolean isLoadingHistory = false;

    /**
     * Load online history messages
     */
    final void loadHistoryMessages(String uid, long before) {
        // One history request at a time: calls made while one is unfinished are ignored.
        if (historyRequest == null || historyRequest.isFinished) {
            historyRequest = new GetHistoryMsgRequest();
            historyRequest.setRequestListener(historyCallback);
            historyRequest.setContacts(uid);
            historyRequest.setBeginTime(before);
            addRequestToQueue(historyRequest);
        }
    }

    // The server-assigned account replaces uid. Its cached contact is shown if present, otherwise
    // nick and avatar are cleared and fetched, and then the chat connects. On error only the
    // failure title is shown and no connection is made.
    private RequestListener<IMSimpleUid> uidCallback = new RequestListener<IMSimpleUid>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(IMSimpleUid data) {
            if (data != null) {
                uid = data.mUid;
                contact = conversationDao.getContact(uid);
                if (contact == null) {
                    // Fetch remote
                    nick = null;
                    avatarUrl = null;
                    fetchContactInfo(uid);
                } else {
                    updateContact(contact);
                    refreshContactInfo();
                }
                connectIm();
            }

        }

        @Override
        public void onError(Exception e) {
            titleText.setText("分配客服失败");
        }
    };
    private ApplyServerRequest applyServerRequest;

    // Does nothing while an assignment request is unfinished. With server entry 0 or no uid it
    // shows the failure title without sending a request.
    private void applyCustomerService() {
        if (applyServerRequest == null || applyServerRequest.isFinished) {
            titleText.setText("正在为您分配客服...");
            int serverEntry = imParams.getmServerEntry();
            if (serverEntry != 0 && uid != null) {
                applyServerRequest = new ApplyServerRequest(uid, serverEntry);
                applyServerRequest.setRequestListener(uidCallback);
                addRequestToQueue(applyServerRequest);
            } else {
                titleText.setText("分配客服失败");
            }
        }
    }

}
