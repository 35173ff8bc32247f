/*
 * Runs a one-to-one IM chat screen: it reads the counterpart from a parcelable extra or router
 * bundle keys, can first ask the server to assign a customer-service account, then binds IMService
 * and shows the conversation through ChatAdapter. Outgoing messages go through the bound service;
 * product and order cards built before the binding completes are parked in static pending fields
 * and flushed from onServiceConnected or syncImService. History is read from MessageDao first and
 * fetched from the server when the earliest local message is flagged; server pages are inserted
 * into the database and then read back. A side drawer shows the contact profile with stick and
 * shield switches, while IM connection callbacks and EventBus events update the title, the unread
 * badge and tip rows.
 */
package com.valsaro.minebex.c2c.im.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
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

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CReportActivity;
import com.valsaro.minebex.c2c.bean.C2CContactList;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.BlockedUserHelper;
import com.valsaro.minebex.c2c.im.IMStatisticsHelper;
import com.valsaro.minebex.c2c.im.event.IMStatusEvent;
import com.valsaro.minebex.c2c.im.immodel.C2CContactUser;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.c2c.im.immodel.IMHistoryMsg;
import com.valsaro.minebex.c2c.im.immodel.IMHistoryMsgResponse;
import com.valsaro.minebex.c2c.im.immodel.IMShieldUser;
import com.valsaro.minebex.c2c.im.immodel.IMSimpleUid;
import com.valsaro.minebex.c2c.im.imrequest.ApplyServerRequest;
import com.valsaro.minebex.c2c.im.imrequest.GetHistoryMsgRequest;
import com.valsaro.minebex.c2c.im.imrequest.GetIMGradeRequset;
import com.valsaro.minebex.c2c.im.imrequest.SetShieldUserRequest;
import com.valsaro.minebex.c2c.im.service.IMService;
import androidx.appcompat.widget.SwitchCompat;
import com.valsaro.minebex.c2c.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.c2c.request.C2CGetComtactInfoRequest;
import com.valsaro.minebex.c2c.selectpic.PicPreviewActivity;
import com.valsaro.minebex.c2c.util.C2CUserUtils;
import com.valsaro.minebex.c2c.widget.ResizeLayout;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.event.ChatUpdateEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.module.hybird.HybridUtils;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.storage.StorageUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 聊天界面
 */
@Router(value = {"bb/im/chat", "bb/im/newchat"}, bundleName = "C2C", login = true)
public class ChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, IMEventListener {
    private final String TAG = ChatActivity.class.getSimpleName();

    // Checked against the trimmed input in sendTextMessage; longer text is refused with a toast,
    // not split, so 301 characters after trimming sends nothing.
    private final int maxTextLength = 300;
    // Page threshold for server history: a response that parses into at least 20 messages flags
    // its first sorted message, so the next pull-to-refresh asks the server again instead of the
    // local database.
    private final int pageSize = 20;

    // Passed to ChatAdapter and MessageDao.getMsgBeforeSpecialId; nothing in this class changes
    // it, so it stays false.
    private boolean filterFlag = false;

    // Static, so one slot shared by every ChatActivity in the process; it holds a product card
    // built while imService was null, is sent and cleared once the service is available, and is
    // reset in onCreate.
    private static ChatMessage pendingProductMessage;// 服务未连接时暂存
    // Same parking slot for an order card built by sendOrderCard while imService was null.
    private static ChatMessage pendingOrderMessage;
    // Static flag set by loadHistoryBefore and cleared in historyListener.onComplete; while it is
    // set, a successful history response is treated as an older page and read back with
    // loadLocalHistory instead of reloading the newest messages.
    private static boolean isLoadingHistory = false;
    // Stops showGradeDialog from stacking dialogs; only the dialog's cancel listener clears it,
    // and both dialog buttons end by calling cancel().
    private boolean isGradeDialogShowing = false;
    // Written by the radio listener while the grade dialog is open and reset to 5 each time it
    // opens, so submitting without a choice sends 5.
    private int gradeScore;

    // Kept after parsing because setupChatList and assignCustomerService read isServerJump,
    // getCrapTxT and getmServerEntry from it later.
    private C2CIMParams params;
    // Starts as the uid from the intent; assignListener replaces it with the assigned uid, and
    // later requests, switches and messages use the new value.
    private String otherUid;
    // Sender id for every outgoing message and the value compared with the order's "osid" to
    // choose order direction.
    private String myUid;
    private String otherNick;
    private String otherAvatar;

    // Camera output file; saved under "camera_file" in onSaveInstanceState and restored in
    // onCreate so the capture result and the preview result can still find the file after
    // recreation.
    private File cameraFile;

    // Together with ConfigManager.isImCustomServiceEnable this decides between startChatOrAssign
    // and a direct start.
    private boolean needVerification;
    private String momentId;// 需要发送的商品ID
    // Cleared by sendPendingShareMessages right after the attempt, so one parsed intent shares its
    // product at most once.
    private boolean shouldSendProduct;// 是否需要发送商品
    private String productImage;
    private String productPrice;
    private String productDesc;
    // Filled only from the router key "piid"; when set, the product link points at an item page,
    // otherwise at a moment page built from momentId.
    private String productItemId;// 普通商品ID
    // Built from router keys or read from the "orderDetail" extra; set to null after sendOrderCard
    // so it is shared once.
    private C2COrder order;
    // False only while startChatOrAssign waits for contact data; contactListener sets it back and
    // calls startChatOrAssign again.
    private boolean contactLoaded = true;

    private DrawerLayout drawerLayout;
    private ImageButton closeDrawerButton;
    private ImageButton openDrawerButton;
    private View introLayout;
    private CircleImageView avatarView;
    private ImageView darenIconView;
    private TextView nameView;
    private TextView signatureView;
    private SwitchCompat stickSwitch;// 置顶该联系人
    private SwitchCompat rejectSwitch;// 屏蔽该联系人

    private ImageButton backButton;// 返回箭头
    private TextView titleView;
    private TextView unreadCountView;
    private View backLayout;
    private RelativeLayout warnPane;
    private TextView headlineText;// headline信息
    private ImageButton closePaneButton;
    private Button reportButton;// 举报按钮

    private ChatContact contact;
    private IMService imService;// 通信服务
    private MessageDao messageDao;
    private ConversationDao conversationDao;
    private ConfigManager configManager;

    private AutoLoadMoreListView pullListView;
    private AutoLoadMoreListView.LoadMoreListView listView;
    private ChatAdapter chatAdapter;

    private EditText inputEdit;
    private Button sendButton;
    private Button keyboardButton;
    private Button moreButton;
    private View moreContainer;
    private InputMethodManager inputMethodManager;
    private ResizeLayout resizeLayout;

    // Binding callback: stores the service, registers otherUid as the chatting uid and this
    // activity as listener under getLocalClassName() (the key onDestroy removes), flushes parked
    // cards, then either starts a connection or, when already authenticated, opens the chat with
    // otherUid.
    private ServiceConnection imServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "IMService is bind");
            // The cast only works because IMService hands out its LocalBinder in the same process.
            imService = ((IMService.LocalBinder) service).getService();
            imService.setChattingUid(otherUid);
            imService.addEventListener(getLocalClassName(), ChatActivity.this);
            if (pendingProductMessage != null) {// 发送分享的朋友圈
                imService.sendProductMessage(pendingProductMessage);
                pendingProductMessage = null;
            }

            if (pendingOrderMessage != null) {// 分享的订单卡片
                imService.sendOrderMessage(pendingOrderMessage);
                pendingOrderMessage = null;
            }
            // 服务绑定后才连接
            if (!imService.isAuthenticated()) {
                titleView.setText(getString(R.string.c2c_im_logining));
                if (!imService.isConnecting()) {// 非登录非连接
                    try {
                        imService.connect();// 连接服务
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {// 已登录已连接，判断是否与当前对话人聊天
                titleView.setText(otherNick);
                // startChatWith and the consult statistic run only when the service is not already
                // chatting with this uid, so returning to the same conversation is counted once.
                if (!imService.isChattingWith(otherUid)) {
                    imService.startChatWith(otherUid);
                    // 发送针对个人的统计
                    IMStatisticsHelper.sendConsultStatistics();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // History, grade and assignment requests are kept in fields so new calls can check isFinished
    // and skip while one is running; the shield request is kept so setUserShield can finish the
    // running one.
    private GetHistoryMsgRequest historyRequest;
    private C2CGetComtactInfoRequest contactRequest;
    private SetShieldUserRequest shieldRequest;
    private ApplyServerRequest assignRequest;
    private GetIMGradeRequset gradeRequest;
    // Set only on the "bb/im/newchat" route; it stops parseIntentParams from overwriting the
    // bundle-built order with the "orderDetail" extra.
    private boolean fromNewChatRoute = false;

    // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
    // onServiceConnected, so imService is still null right after this returns.
    private void bindImService() {
        Log.d(TAG, "try bindService");
        Intent bindIntent = new Intent(ChatActivity.this, IMService.class);
        bindService(bindIntent, imServiceConnection, Context.BIND_AUTO_CREATE);// 开启服务
    }

    // Clears the chatting uid before unbinding; any exception is caught and printed, and if
    // unbindService throws, imService keeps its reference.
    private void unbindImService() {
        Log.d(TAG, "try unbindService");
        try {
            imService.clearChattingUid();
            unbindService(imServiceConnection);// 关闭服务
            imService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_im);
        configManager = ConfigManager.getInstance();
        pendingProductMessage = null;
        pendingOrderMessage = null;
        messageDao = MessageDao.getInstant(this);
        conversationDao = ConversationDao.getInstant(this);
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("camera_file");
            if (!TextUtils.isEmpty(path)) {
                cameraFile = new File(path);
            }
        }
        parseIntentParams();
        // parseIntentParams returns early without setting otherUid when neither a "param" extra
        // nor the newchat route is present, so that case also ends here with a toast and finish.
        if (TextUtils.isEmpty(otherUid)) {
            ToastUtils.showToast("用户ID异常");
            finish();
        } else {
            initViews();
            if (needVerification && configManager.isImCustomServiceEnable()) {
                // Assignment may finish asynchronously; views exist already because initViews ran
                // first, but the chat list is built only when startChat runs.
                startChatOrAssign();
            } else {
                startChat();
            }
        }
    }

    /**
     * 直接开始聊天
     */
    private void startChat() {
        bindImService();
        setupChatList();
        sendPendingShareMessages();
    }

    /**
     * 分配客服
     */
    private void startChatOrAssign() {
        contact = conversationDao.getContact(otherUid);
        if (contact != null) {
            boolean isCustomerService = contact.getsType() == 2;
            boolean isCustomerServiceTeam = contact.isOpenChildAccout();
            if (isCustomerService && isCustomerServiceTeam) {// 需要分配
                assignCustomerService();
            } else {
                startChat();
            }
        } else {// 需要先获取联系人信息
            contactLoaded = false;
            requestContactInfo(otherUid);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        drawerLayout.closeDrawer(GravityCompat.END);// 关闭侧边栏
        parseIntentParams();
        if (TextUtils.isEmpty(otherUid)) {
            ToastUtils.showToast("用户ID异常");
            finish();
        } else {
            if (needVerification && configManager.isImCustomServiceEnable()) {
                startChatOrAssign();
            } else {
                setupChatList();
                sendPendingShareMessages();
                syncImService();
            }
        }
    }

    /**
     * 获取传入的参数
     */
    private void parseIntentParams() {
        params = getIntent().getParcelableExtra("param");
        if (params == null) {
            String routerTarget = getIntent().getStringExtra("router_target");
            Bundle bundle = getIntent().getExtras();
            if (TextUtils.isEmpty(routerTarget) || !TextUtils.equals(routerTarget, "bb/im/newchat")) {
                finish();
                return;
            }
            fromNewChatRoute = true;
            params = new C2CIMParams();
            String uid = bundle.getString("euid");
            // The bundle carries the uid under "euid" and it is passed through
            // HybridUtils.decodeUid before being stored.
            uid = HybridUtils.decodeUid(uid, this);
            params.setmUid(uid);
            params.setmAvater(bundle.getString("avatar"));
            params.setmNick(bundle.getString("nick"));
            params.setNeedVerification(HBRouter.getInt(bundle, "nv", 0) == 1);
            params.setmServerEntry(HBRouter.getInt(bundle, "se", 0));

            if (HBRouter.getInt(bundle, "has_product", 0) == 1) {
                params.setSendProudct(true);
                params.setmProductShowPrice(bundle.getString("price"));
                params.setProductType(bundle.getString("ptype"));
                params.setmProductId(bundle.getString("pid"));
                params.setmMomentId(bundle.getString("mid"));
                params.setmProductImg(bundle.getString("pimg"));
                params.setmProductDesc(bundle.getString("pdesc"));
                productItemId = bundle.getString("piid");
            }

            if (HBRouter.getInt(bundle, "has_order", 0) == 1) {
                order = new C2COrder();
                order.setmOrderId(bundle.getString("oid"));
                // Direction 1 when "osid" equals myUid and 0 otherwise; sendOrderCard turns 1 into
                // myUid as seller and 0 into myUid as buyer.
                order.setmDirect(TextUtils.equals(bundle.getString("osid"), myUid) ? 1 : 0);
                order.setmImg(bundle.getString("oimg"));
                order.setmNum(bundle.getString("onum"));
                order.setmOrderGmt(bundle.getString("ogmtcreate"));
                order.setmStatus(bundle.getString("ostatus"));
                order.setmTotalFee(HBRouter.getInt(bundle, "ototalfee", 0));
            }
        }
        otherUid = params.getmUid();
        otherAvatar = params.getmAvater();
        otherNick = params.getmNick();
        // Prefixing "" turns the numeric user id into its string form.
        myUid = "" + UserManager.getUser().mUId;
        productPrice = params.getmProductShowPrice();
        productDesc = params.getmProductDesc();
        productImage = params.getmProductImg();
        shouldSendProduct = params.isSendProudct();
        momentId = params.getmMomentId();// 朋友圈ID
        // On the parcel path the order comes from "orderDetail", which may be absent and leave
        // order null.
        if (!fromNewChatRoute) {
            order = getIntent().getParcelableExtra("orderDetail");
        }
        needVerification = params.isNeedVerification();

        // An early contact request is made only when both nick and avatar are empty;
        // contactListener then fills them through updateContact.
        if (TextUtils.isEmpty(otherNick) && TextUtils.isEmpty(otherAvatar)
                && !TextUtils.isEmpty(otherUid)) {// 头像和昵称都为空
            requestContactInfo(otherUid);// 取出联系人信息
        }
    }

    // Each share is tried once per parse: the flag and the order are cleared whether the card was
    // sent or parked. Callers run setupChatList first because both senders read chatAdapter.
    private void sendPendingShareMessages() {
        if (shouldSendProduct) {
            sendProductMessage();
            shouldSendProduct = false;
        }

        if (order != null) {
            sendOrderCard();
            order = null;
        }
    }

    /**
     * 联系人信息刷新
     *
     * @param contact
     */
    private void updateContact(ChatContact contact) {
        if (contact != null) {
            this.contact = contact;
            String newName = this.contact.getmNick();
            String newAvatar = this.contact.getmAvatar();
            if (!TextUtils.isEmpty(newName)) {
                otherNick = newName;
            }
            if (!TextUtils.isEmpty(newAvatar)) {
                otherAvatar = newAvatar;
            }
            if (chatAdapter != null) {
                chatAdapter.setOtherNick(otherNick);
                chatAdapter.setOtherAvatar(otherAvatar);
            }
        }
    }

    /**
     * 联系人信息刷新
     */
    private void refreshContactViews() {
        if (contact != null) {
            String newName = contact.getmNick();
            String newAvatar = contact.getmAvatar();
            String signature = contact.getSignature();
            if (!TextUtils.isEmpty(newName)) {
                titleView.setText(newName);
                nameView.setText(newName);
            }
            if (!TextUtils.isEmpty(signature)) {
                signatureView.setText(signature);
            } else {
                signatureView.setText("");
            }
            ImageLoader.with(this).load(newAvatar)
                    .fit()
                    .placeholder(R.drawable.ic_c2c_avatar_default)
                    .into(avatarView);
            ChatContact.Verification verification = contact.getmVerification();
            // The badge icon shows only for a verification whose type is above 0; a missing
            // verification hides it.
            if (verification != null && verification.getvType() > 0) {
                darenIconView.setVisibility(View.VISIBLE);
            } else {
                darenIconView.setVisibility(View.GONE);
            }
            introLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(otherUid)) {
                        C2CUserUtils.openUserPage(mContext, otherUid);
                    }
                }
            });
        }
    }

    /**
     * 同步服务状态：发送暂存消息并确保已登录
     */
    private void syncImService() {
        if (imService != null) {
            if (pendingProductMessage != null) {
                imService.sendProductMessage(pendingProductMessage);
                pendingProductMessage = null;
            }
            if (pendingOrderMessage != null) {
                imService.sendOrderMessage(pendingOrderMessage);
                pendingOrderMessage = null;
            }
            if (!imService.isAuthenticated()) {
                titleView.setText(getString(R.string.c2c_im_logining));
                if (!imService.isConnecting()) {
                    try {
                        imService.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                titleView.setText(otherNick);
                if (!imService.isChattingWith(otherUid)) {
                    imService.startChatWith(otherUid);
                    // 发送针对个人的统计
                    IMStatisticsHelper.sendConsultStatistics();
                }
            }
        } else {
            bindImService();
        }
        // 检查消息
        loadLatestHistory();
    }

    // Finds views and wires the listeners that do not depend on the conversation;
    // conversation-specific listeners are added in setupChatList, which relies on the views found
    // here.
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        resizeLayout = (ResizeLayout) findViewById(R.id.ll_im);
        resizeLayout.setListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // A taller layout while the edit box has focus, as when the soft keyboard closes,
                // resets the panels and drops focus.
                if (h > oldh && inputEdit.hasFocus()) {
                    hideInputPanels();
                }
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        openDrawerButton = (ImageButton) findViewById(R.id.btnOpenDrawer);
        closeDrawerButton = (ImageButton) findViewById(R.id.btnCloseDrawer);
        introLayout = findViewById(R.id.ll_drawer_oppsite_intraduce);
        avatarView = (CircleImageView) findViewById(R.id.iv_drawer_avatar);
        darenIconView = (ImageView) findViewById(R.id.iv_drawer_daren_v);
        nameView = (TextView) findViewById(R.id.tv_drawer_name);
        signatureView = (TextView) findViewById(R.id.tv_drawer_signature);
        stickSwitch = (SwitchCompat) findViewById(R.id.switch_stick_contact);
        rejectSwitch = (SwitchCompat) findViewById(R.id.switch_reject_notify);
        openDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        });
        closeDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        backButton = (ImageButton) findViewById(R.id.btnBack);// 返回列表
        // The arrow itself takes no taps; backLayout handles going back, hiding the keyboard first
        // and playing the slide-out animation.
        backButton.setClickable(false);
        titleView = (TextView) findViewById(R.id.tvTitle);// 对话角色
        unreadCountView = (TextView) findViewById(R.id.tvUnreadCount);// 未读气泡
        backLayout = findViewById(R.id.ll_back);
        warnPane = (RelativeLayout) findViewById(R.id.rl_warn_pane);
        headlineText = (TextView) findViewById(R.id.tv_headline);
        closePaneButton = (ImageButton) findViewById(R.id.btn_closePane);
        reportButton = (Button) findViewById(R.id.btnReport);// 举报
        inputEdit = (EditText) findViewById(R.id.et_edit);
        sendButton = (Button) findViewById(R.id.btn_send);
        moreButton = (Button) findViewById(R.id.btn_set_mode_more);
        keyboardButton = (Button) findViewById(R.id.btn_set_mode_keyboard);
        moreContainer = findViewById(R.id.ll_more_container);
        pullListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView = (AutoLoadMoreListView.LoadMoreListView) pullListView.getRefreshableView();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
            }
        });

        listView.setDividerHeight(0);
        // Any touch on the list hides keyboard and panels; returning false leaves scrolling and
        // item clicks to the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputPanels();
                return false;
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodManager.showSoftInput(inputEdit, 0);
                    moreContainer.setVisibility(View.GONE);
                    keyboardButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                    // 延迟一步，避免listview 同时收缩
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Selecting the row count scrolls to the last row once the keyboard
                            // resize has had 400 ms to apply.
                            listView.setSelection(listView.getCount());
                        }
                    }, 400);
                }
            }
        });

        closePaneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnPane.setVisibility(View.GONE);
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 选择举报类型
                Intent intent = new Intent(ChatActivity.this, C2CReportActivity.class);
                intent.putExtra("uid", otherUid);
                intent.putExtra("key_correlation_type", 1);
                IntentUtils.startActivity(ChatActivity.this, intent);
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the send button and hides the more panel and both mode
                // buttons; clearing the text brings back the more button.
                if (!TextUtils.isEmpty(s)) {
                    sendButton.setVisibility(View.VISIBLE);
                    moreContainer.setVisibility(View.GONE);
                    keyboardButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 设置联网后的视图，加载历史消息
     */
    private void setupChatList() {
        if (!TextUtils.isEmpty(otherUid)) {
            conversationDao.clearUnreadCount(otherUid);
        }
        updateUnreadCount();
        if (contact != null) {
            refreshContactViews();
        } else {
            requestContactInfo(otherUid);// 取出联系人信息
        }
        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        chatAdapter = new ChatAdapter(otherUid, otherNick, this,
                messages, filterFlag);
        pullListView.setAdapter(chatAdapter);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(otherUid)) {
                    C2CUserUtils.openUserPage(mContext, otherUid);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();// 发送文字
            }
        });
        chatAdapter.setAvatars(UserManager.getUser().mAvatar, otherAvatar);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshHistory();
            }
        });

        // Row count as selection scrolls to the bottom after the initial load.
        chatAdapter.loadLatestMessages();
        listView.setSelection(listView.getCount());
        stickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BlockedUserHelper.stickContact(ChatActivity.this, otherUid);
                    // Event code 0 follows sticking and 1 follows unsticking, so the message
                    // center can update its list.
                    EventBus.getDefault().post(new C2CMessageCenterActivity.ShieldListEvent(0, otherUid));
                } else {
                    BlockedUserHelper.unstickContact(ChatActivity.this, otherUid);
                    EventBus.getDefault().post(new C2CMessageCenterActivity.ShieldListEvent(1, otherUid));
                }
            }
        });
        rejectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shield state is sent to the server (1 shields, 2 removes), stored with
                // BlockedUserHelper and given to the service; with no service bound nothing is
                // done and the switch just stays toggled.
                if (imService != null) {// 应该一定不为空
                    if (isChecked) {
                        setUserShield(1);
                        BlockedUserHelper.addShieldUser(ChatActivity.this, new IMShieldUser(otherUid));
                        imService.addShieldUser(new IMShieldUser(otherUid));
                    } else {
                        setUserShield(2);
                        BlockedUserHelper.removeShieldUser(ChatActivity.this, new IMShieldUser(otherUid));
                        imService.removeShieldUser(new IMShieldUser(otherUid));
                    }
                    EventBus.getDefault().post(new IMStatusEvent(1));// 用于通知页面刷新屏蔽状态
                }
            }
        });
        // Listeners are attached before the switches are set from stored state, so a stored state
        // that differs from the switch's current one also runs its listener.
        stickSwitch.setChecked(BlockedUserHelper.isStickContact(this, otherUid));
        rejectSwitch.setChecked(BlockedUserHelper.isUserShielded(this, otherUid));
        contact = conversationDao.getContact(otherUid);
        // The tip appears only for a chat opened from a forward headline, which sets isServerJump
        // and the forwarded text.
        if (params.isServerJump() && !TextUtils.isEmpty(params.getCrapTxT())) {
            chatAdapter.addTipMessage(params.getCrapTxT());
        }
    }

    /**
     * 更新未读
     */
    private void updateUnreadCount() {
        int totleUnread = BadgeManager.getLegacyMessageCount() + conversationDao.countAllUnreadCount();
        if (totleUnread == 0) {
            unreadCountView.setText("消息");
        } else if (totleUnread < 100) {
            unreadCountView.setText("消息" + "(" + totleUnread + ")");
        } else {
            unreadCountView.setText("消息" + "(99+)");
        }
    }

    /**
     * 显示图片、评价等flow layout
     *
     * @param v
     */
    public void setModeMore(View v) {
        inputEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        moreContainer.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        listView.setSelection(listView.getCount());
    }

    public void setModeKeyboard(View v) {
        // requestFocus runs the focus listener from initViews, which shows the soft keyboard and
        // scrolls after a delay.
        inputEdit.requestFocus();
        moreContainer.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
    }

    // Resets to the idle state; the send button is hidden even with text present until the next
    // text change shows it again.
    private void hideInputPanels() {
        moreContainer.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        inputEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * Send message with EditText content.
     */
    private void sendTextMessage() {
        // Trimming first makes whitespace-only input count as empty and makes the 300 limit apply
        // to trimmed text.
        String content = inputEdit.getText().toString().trim();
        if (content.length() > maxTextLength) {
            ToastUtils.showToast("发送消息内容超过300字符，请分条发送");
            return;
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入发送信息！");
            return;
        }
        ChatMessage message = ChatMessage.createSimpleMessage(content, myUid,
                otherUid);
        if (imService != null) {
            imService.sendTextMessage(message);
        }
        // The input is cleared whether or not a bound service took the message.
        inputEdit.setText(null);
    }

    /**
     * Prompt the user to pick a photo from all available apps.<br>
     */
    private void pickImageFromAlbum() {
        // The implicit action is limited to this app's package so only its own picker answers; the
        // chosen path returns under "pick_extra_out" with request code 12.
        if (StorageUtils.isSdcardAvailable()) {
            Intent intent = new Intent("com.valsaro.minebex.action.pick");
            // 包名写自己当前项目的包名
            intent.setPackage(getPackageName());
            IntentUtils.startActivityForResult(mContext, intent, 12);
        } else {
            ToastUtils.showToast("SD卡不可用");
        }
    }

    void takePhoto() {
        if (!StorageUtils.isSdcardAvailable()) {
            ToastUtils.showToast("SD卡不可用");
            return;
        }
        // Name built from myUid and device time, and parent folders created, so the camera app can
        // write the full-size image to that file; the result comes back as request 10.
        cameraFile = new File(Consts.TEMP_IMAGE_DIR, myUid
                + "_" + IMUtils.getDeviceTime() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        Intent takeIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        IntentUtils.startActivityForResult(this, takeIntent, 10);
    }

    void requestCameraPermission() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    void showCameraPermissionTip() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {// 请求权限
        ChatPermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void openOrderPicker() {// 挑选订单发送
        Intent intent = new Intent(ChatActivity.this, ChatOrderActivity.class);
        intent.putExtra("key_other", otherUid);
        // The chosen order returns in the "order" extra under request code 14.
        startActivityForResult(intent, 14);
    }

    /**
     * 发送图片
     *
     * @param picPath
     */
    private void sendImageMessage(String picPath) {
        ChatMessage message = ChatMessage.createSendImageMessage(null, picPath,
                myUid, otherUid);
        if (imService != null) {
            imService.sendImageMessage(message);
        }
    }

    /**
     * 发送订单
     *
     * @param order
     */
    private void sendOrderMessage(ChildOrder order) {
        ChatMessage message = ChatMessage.createSendOrderMessage(order,
                myUid, otherUid);
        if (imService != null) {
            imService.sendOrderMessage(message);
        }
    }

    // Runs only with a moment id or item id. It scans a copy of the adapter messages in reverse
    // order for type 2 messages, parses the first body as ChildProduct and returns without sending
    // if its id matches either id; a parse failure also stops the send. Then it builds the back
    // link, encodes it and sends or parks the card.
    private void sendProductMessage() {
        if (!TextUtils.isEmpty(momentId) || !TextUtils.isEmpty(productItemId)) {
            if (chatAdapter.getData() != null) {
                List<ChatMessage> messages = new ArrayList<ChatMessage>(
                        chatAdapter.getMessages());
                Collections.reverse(messages);
                for (ChatMessage message : messages) {
                    if (message.getMsgType() == 2) {// 避免重复
                        try {
                            ChildProduct product = ChildProduct.parse((UnparseChildBody) message
                                    .getBodyList().get(0));
                            String sentId = product.getProductId();
                            if (TextUtils.equals(momentId, sentId)) {
                                return;
                            } else if (TextUtils.equals(productItemId, sentId)) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
            String backUrl = "";
            // With no item id the share is a moment: the "mall" product type adds the product id
            // to both the query and the embedded JSON target, any other type links to the moment
            // alone.
            if (TextUtils.isEmpty(productItemId)) {// 非商品，为朋友圈
                if (params.getmProductType().equals("mall")) {
                    backUrl = "http://m.mall.example/quaner/detail/detail.html?iid=" + params.getmProductId()
                            + "&mid=" + momentId
                            + "&beibeiapp_info={\"target\":\"quaner_mall\",\"iid\":" + params.getmProductId() + ",\"data\":" + momentId + ",\"product_type\":\"mall\"}";
                } else {
                    backUrl = "http://m.mall.example/wego/moment-detail.html?mid=" + momentId
                            + "&beibeiapp_info={\"target\":\"wego_moment_detail\", \"data\":" + momentId + "}";
                }
            } else {
                backUrl = "http://m.mall.example/detail/detail.html?iid=" + productItemId
                        + "&beibeiapp_info={\"target\":\"bb/base/product\", \"iid\":" + productItemId + "}";
            }
            try {
                // The whole link, query and JSON included, is encoded as one UTF-8 value; UTF-8 is
                // always supported by Java, so the catch branch would keep the raw link.
                backUrl = URLEncoder.encode(backUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The card receives momentId as its id, and is parked in pendingProductMessage when no
            // service is bound yet.
            ChatMessage message = ChatMessage.createSendProductMessage(
                    momentId, productPrice, productImage, productDesc, backUrl, myUid, otherUid);
            if (imService != null) {
                imService.sendProductMessage(message);
            } else {
                pendingProductMessage = message;
            }
        }
    }

    // Needs a non-null order, which callers check. Duplicate check mirrors sendProductMessage for
    // type 3 messages by order id, then direction 0 makes myUid the buyer and any other value
    // makes it the seller.
    private void sendOrderCard() {
        if (!TextUtils.isEmpty(order.getmOrderId())) {
            if (chatAdapter.getData() != null) {
                List<ChatMessage> messages = new ArrayList<ChatMessage>(
                        chatAdapter.getMessages());
                Collections.reverse(messages);
                for (ChatMessage message : messages) {
                    if (message.getMsgType() == 3) {// 避免重复
                        try {
                            ChildOrder sentOrder = ChildOrder
                                    .parse((UnparseChildBody) message.getBodyList().get(0));
                            String sentOrderId = sentOrder.getmOrderId();
                            if (TextUtils.equals(order.getmOrderId(), sentOrderId)) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
            ChildOrder childOrder = C2COrder.toIMChildOrder(order);
            if (order.getmDirect() == 0) {
                childOrder.setmBuyerId(myUid);
                childOrder.setmSellerId(otherUid);
            } else {
                childOrder.setmSellerId(myUid);
                childOrder.setmBuyerId(otherUid);
            }
            ChatMessage message = ChatMessage.createSendOrderMessage(
                    childOrder, myUid, otherUid);
            if (imService != null) {
                imService.sendOrderMessage(message);
            } else {
                pendingOrderMessage = message;
            }
        }
    }

    // On confirm, a type 1 message whose status is UPLOADINGFAIL is uploaded again and any other
    // message is resent; nothing happens when no service is bound.
    public void showResendDialog(final ChatMessage message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("消息重发")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (imService != null) {
                            if (message.getMsgType() == 1
                                    && message.getStatus() == ChatMessage.Status.UPLOADINGFAIL) {
                                imService.reuploadImageMessage(message);
                            } else {
                                imService.resendMessage(message);
                            }
                        }
                    }
                })
                .setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 处理IM事件：0 刷新消息，2 headline，4 刷新未读数
     *
     * @param event
     */
    public void onEventMainThread(IMEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 0:
                    chatAdapter.loadLatestMessages();
                    listView.setSelection(chatAdapter.getCount());
                    break;
                case 4:
                    updateUnreadCount();
                    break;
                case 2:
                    Log.d(TAG, "headline comming");
                    Object headlineObject = event.getObj();
                    if (headlineObject instanceof Headline) {
                        Headline headline = (Headline) headlineObject;
                        String business = headline.getmBusiness();
                        if (TextUtils.equals("notice", business)) {
                            Log.d(TAG, business);
                            showNoticeBanner(headline.getText());
                        } else if (TextUtils.equals("invite", business)) {
                            if (headline.getFrom().equals(otherUid)) {
                                Log.d(TAG, business);
                                showInviteHeadline(headline);
                            }
                        } else if (TextUtils.equals("forward", business)) {
                            if (headline.getAttributeValue("fromuid").equals(otherUid)) {
                                String servedUid = headline.getFrom();
                                String forwardTxt = headline.getAttributeValue("txt");
                                // This local params shadows the field, so the current
                                // conversation's parameters are not touched; the new chat is
                                // marked as a server jump and shows the forwarded text as a tip.
                                C2CIMParams params = new C2CIMParams();
                                params.setmUid(servedUid);
                                params.setIsServerJump(true);
                                params.setCrapTxT(forwardTxt);
                                IntentHelper.jumpToIM(this, params);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Only the unread badge depends on this event.
    public void onEventMainThread(ChatUpdateEvent event) {
        if (event != null) {
            updateUnreadCount();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (imService != null && !TextUtils.isEmpty(otherUid)) {
            imService.setChattingUid(otherUid);
        }
        if (chatAdapter != null) {
            loadLatestHistory();
        }
    }

    @Override
    protected void onStop() {
        if (imService != null) {
            imService.clearChattingUid();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (imService != null) {
            imService.removeEventListener(getLocalClassName());
            unbindImService();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can restore cameraFile for the capture and preview results after
        // recreation.
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    // -------------------------------------IM--------------------------------

    @Override
    public void onLogining() {

    }

    @Override
    public void onAuthenticated() {
        Log.d(TAG, "onAuthenticated");
        if (!TextUtils.isEmpty(otherNick)) {
            titleView.setText(otherNick);
        }
        if (!imService.isChattingWith(otherUid)) {
            imService.startChatWith(otherUid);
            // 发送针对个人的统计
            IMStatisticsHelper.sendConsultStatistics();
        }
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onDisconnect() {
        // Connection states are shown in the title; onAuthenticated and the binding callback set
        // it back to the nick.
        titleView.setText("连接断开");
    }

    @Override
    public void onExceptionDisconnect() {
        Log.d(TAG, "onExceptionDisconnect");
        titleView.setText("连接中断");
    }

    @Override
    public void onReconnecting() {
        Log.d(TAG, "onExceptionDisconnect");
        titleView.setText("正在重连...");
    }

    @Override
    public void tokenIsDisable() {

    }

    // The banner stays until closePaneButton hides it; a newer notice replaces the text.
    private void showNoticeBanner(String txt) {
        warnPane.setVisibility(View.VISIBLE);
        headlineText.setText(txt);
    }

    // Text comes first, then a space and the link, with the span over both. For text "Rate us" (7
    // chars) and link "here", start is 7, the builder is "Rate us here", end is 12, and the span
    // covers 7 to 12. Tapping it opens the grade dialog rather than following the link.
    private void showInviteHeadline(Headline headline) {
        String inviteText = headline.getAttributeValue("txt");
        String inviteLink = headline.getAttributeValue("link");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(inviteText)) {
            builder.append(inviteText);
        }
        if (!TextUtils.isEmpty(inviteLink)) {
            int start = builder.length();
            builder.append(" ").append(inviteLink);
            int end = builder.length();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showGradeDialog();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.c2c_link_im));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        chatAdapter.addTipMessage(builder);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(listView.getCount());
    }

    // ---------------------------Data
    // Load-----------------------------------------

    public void refreshHistory() {// 刷新
        ChatMessage oldestLocalMsg = chatAdapter.getEarliestMessage();
        if (oldestLocalMsg != null) {
            if (oldestLocalMsg.isFlag()) {// 最早的一条flag，需要网络拉取
                Log.d(TAG, "下拉刷新：远程");
                loadHistoryBefore(oldestLocalMsg);
            } else {// 数据库还有，取本地就好
                Log.d(TAG, "下拉刷新：本地");
                loadLocalHistory(oldestLocalMsg);
            }
        } else {
            pullListView.onRefreshComplete();
        }
    }

    /**
     * 获取联系人信息
     *
     * @param bbid
     */
    private void requestContactInfo(String bbid) {
        contactRequest = new C2CGetComtactInfoRequest();
        contactRequest.setUids(new String[]{
                bbid
        });
        contactRequest.setRequestListener(contactListener);
        addRequestToQueue(contactRequest);
    }

    /**
     * 取最新的一条历史
     */
    private void loadLatestHistory() {
        // Server time marks the newest point, not the device clock.
        loadHistoryFromTime(otherUid, TimeUtils.getServerTimeMillis());
    }

    /**
     * 取之前的历史
     */
    private void loadHistoryBefore(ChatMessage earliestMessage) {
        if (earliestMessage != null) {
            String timeText = DateUtils.chatTimeToTime(earliestMessage.getMsgTime());
            if (timeText != null) {
                loadHistoryFromTimeText(otherUid, timeText);
            }
        } else {
            loadHistoryFromTime(otherUid, TimeUtils.getServerTimeMillis());
        }
        isLoadingHistory = true;
    }

    /**
     * 从本地数据库取给定消息之前的消息
     *
     * @param earliestMessage
     */
    private void loadLocalHistory(ChatMessage earliestMessage) {
        if (TextUtils.isEmpty(otherUid)) {
            ToastUtils.showToast("用户ID异常");
        } else {
            List<ChatMessage> moreMessages = messageDao.getMsgBeforeSpecialId(otherUid,
                    earliestMessage.getMsgTime(), filterFlag, false);
            chatAdapter.addOlderMessages(moreMessages);
            listView.setSelection(moreMessages.size());
            pullListView.onRefreshComplete();
        }
    }

    /**
     * 通过给定的时间拿历史数据
     *
     * @param bbid
     * @param timeStamp
     */
    private void loadHistoryFromTime(String bbid, long timeStamp) {
        if (historyRequest == null || historyRequest.isFinished) {
            historyRequest = new GetHistoryMsgRequest();
            historyRequest.setRequestListener(historyListener);
            historyRequest.setUid(bbid);
            historyRequest.setTimestamp(timeStamp);
            addRequestToQueue(historyRequest);
        }
    }

    /**
     * 通过给定的时间text拿历史数据
     *
     * @param bbid
     * @param timeText
     */
    private void loadHistoryFromTimeText(String bbid, String timeText) {
        // Same single-request rule as loadHistoryFromTime, but the request carries a time text
        // from DateUtils instead of a millisecond timestamp.
        if (historyRequest == null || historyRequest.isFinished) {
            historyRequest = new GetHistoryMsgRequest();
            historyRequest.setRequestListener(historyListener);
            historyRequest.setUid(bbid);
            historyRequest.setTimeText(timeText);
            addRequestToQueue(historyRequest);
        }
    }

    // --------------------Listener------------------------------

    private RequestListener<C2CContactList> contactListener = new RequestListener<C2CContactList>() {// 联系人信息

        @Override
        public void onSuccess(C2CContactList data) {
            Log.d(TAG, "Conatact request complete");
            if (data.mUsers != null && data.mUsers.size() > 0) {
                for (C2CContactUser user : data.mUsers) {
                    ChatContact contact = new ChatContact();
                    ChatContact.Verbose verbose = new ChatContact.Verbose();
                    contact.setmUid(user.mUid);
                    contact.setmNick(user.mNick);
                    contact.setmAvatar(user.mAvatar);
                    contact.setIsOfficial(user.mOfficial == 1);
                    contact.setsType(user.mType);
                    verbose.setmOpenChildAccount(user.mOpenChildAccount);
                    contact.setmVerbose(verbose);
                    contact.setmVerification(user.mVerifyType, user.mVerifyDesc);
                    contact.setSignature(user.mSignature);
                    ChatActivity.this.contact = contact;// 本地保存一份副本进db
                    conversationDao.replaceContact(contact);
                }
            }
            updateContact(ChatActivity.this.contact);
            refreshContactViews();
            // Set before the call so a second pass works normally: if the contact is still not
            // cached, startChatOrAssign sets it false and requests again.
            if (!contactLoaded) {
                contactLoaded = true;
                startChatOrAssign();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };

    private RequestListener<IMHistoryMsgResponse> historyListener = new RequestListener<IMHistoryMsgResponse>() {// 历史信息

        @Override
        public void onSuccess(IMHistoryMsgResponse data) {
            Log.d(TAG, "拿到历史消息success");
            List<IMHistoryMsg> historyMsgList = data.historyMsgList;
            if (historyMsgList != null && historyMsgList.size() != 0) {
                List<ChatMessage> newHistoryMsgList = new ArrayList<ChatMessage>();
                for (IMHistoryMsg iMHistoryMsg : historyMsgList) {
                    String stanza = iMHistoryMsg.xml;
                    try {
                        ChatMessage parsedMsg = IMXmlParseHelper.parseReceiveHistoryMsg(stanza, myUid);
                        newHistoryMsgList.add(parsedMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Collections.sort(newHistoryMsgList);
                if (newHistoryMsgList.size() >= pageSize) {
                    newHistoryMsgList.get(0).setFlag(1);
                }
                // insertHistoryMsgs returns only messages not already stored; when loading older
                // history, the last of those becomes the reference for the local read.
                List<ChatMessage> noDupMsgs = messageDao.insertHistoryMsgs(newHistoryMsgList);
                if (!isLoadingHistory) {// 首次请求，需要尝试手动划到最下面
                    chatAdapter.loadLatestMessages();
                    // Uses the adapter count after the reload to land on the last row.
                    listView.setSelection(chatAdapter.getCount());
                } else {
                    loadLocalHistory(noDupMsgs.get(noDupMsgs.size() - 1));
                }
            }
        }

        @Override
        public void onError(Exception e) {
            Log.d(TAG, "拿到历史消息error");
        }

        // Runs after both success and error, so the flag and the refresh spinner are always reset.
        @Override
        public void onComplete() {
            Log.d(TAG, "拿到历史消息complet");
            isLoadingHistory = false;
            pullListView.onRefreshComplete();
        }
    };

    private RequestListener<CommonData> gradeListener = new RequestListener<CommonData>() {// 评价
        // Success adds a thank-you tip and scrolls to it; errors are ignored.
        @Override
        public void onSuccess(CommonData data) {
            chatAdapter.addTipMessage("评价已提交，谢谢您的参与~");
            chatAdapter.notifyDataSetChanged();
            listView.setSelection(listView.getCount());
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    };

    private RequestListener<CommonData> shieldListener = new RequestListener<CommonData>() {// 屏蔽某联系人

        // A success response with its success flag false toasts like an error; the switch and the
        // stored shield state are not rolled back.
        @Override
        public void onSuccess(CommonData data) {
            if (!data.success) {
                ToastUtils.showToast("屏蔽联系人设置失败");
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("屏蔽联系人设置失败");
        }

        @Override
        public void onComplete() {

        }
    };

    private RequestListener<IMSimpleUid> assignListener = new RequestListener<IMSimpleUid>() {

        // The assigned uid replaces otherUid; with no cached contact, nick and avatar are cleared
        // so the intent's values are not shown for the new account, and a contact request fills
        // them. startChat then binds and builds the list for the new uid; null data changes
        // nothing.
        @Override
        public void onSuccess(IMSimpleUid data) {
            if (data != null) {// 分配得到bbid，继续走
                otherUid = data.mUid;
                contact = conversationDao.getContact(otherUid);
                if (contact == null) {// 需要加载联系人信息
                    otherNick = null;
                    otherAvatar = null;
                    requestContactInfo(otherUid);
                } else {
                    updateContact(contact);
                    refreshContactViews();
                }
                startChat();
            }
        }

        @Override
        public void onError(Exception e) {
            titleView.setText("分配客服失败");
        }

        @Override
        public void onComplete() {

        }
    };

    // Score mapping is 5 for great satisfaction down to 1 for very dissatisfied. Both buttons end
    // with cancel(), and a back press cancels too, so the cancel listener always resets
    // isGradeDialogShowing.
    private void showGradeDialog() {
        if (!isGradeDialogShowing) {
            isGradeDialogShowing = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.c2c_view_im_grade_dialog, null, false);
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_grade);
            Button okButton = (Button) view.findViewById(R.id.dialog_btn_ok);
            Button cancelButton = (Button) view.findViewById(R.id.dialog_btn_cancel);
            gradeScore = 5;// 默认
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// 评分选项的变化
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_grade_great_satisfaction) {// 非常满意
                        gradeScore = 5;
                    } else if (checkedId == R.id.rb_grade_satisfaction) {// 满意
                        gradeScore = 4;
                    } else if (checkedId == R.id.rb_grade_general_satisfaction) {// 一般
                        gradeScore = 3;
                    } else if (checkedId == R.id.rb_grade_dissatisfaction) {// 不满意
                        gradeScore = 2;
                    } else if (checkedId == R.id.rb_grade_very_dissatisfaction) {// 很不满意
                        gradeScore = 1;
                    }
                }
            });
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {// 提交
                    submitGrade(gradeScore);
                    dialog.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {// 取消
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isGradeDialogShowing = false;
                }
            });
            dialog.show();
        }
    }

    /**
     * 提交评分 1 低 - 5高
     */
    private void submitGrade(int gradeScore2) {
        if (gradeRequest == null || gradeRequest.isFinished) {
            gradeRequest = new GetIMGradeRequset();
            gradeRequest.setRequestListener(gradeListener);
            gradeRequest.setUid(otherUid);
            gradeRequest.setGrade(gradeScore2);
            addRequestToQueue(gradeRequest);
        }
    }

    /**
     * 设置或者取消屏蔽联系人（接收通知）
     *
     * @param shieldType
     */
    private void setUserShield(int shieldType) {
        if (shieldRequest != null && !shieldRequest.isFinished) {
            shieldRequest.finish();
        }
        shieldRequest = new SetShieldUserRequest();
        shieldRequest.setUid(otherUid);
        shieldRequest.setRequestListener(shieldListener);
        shieldRequest.setShieldType(shieldType);
        addRequestToQueue(shieldRequest);
    }

    // Requires a non-zero server entry from the "se" key and a uid; otherwise the title shows the
    // failure at once. Calls made while an assignment is running are ignored.
    private void assignCustomerService() {
        if (assignRequest == null || assignRequest.isFinished) {
            titleView.setText("正在为您分配客服...");
            int serverEntry = params.getmServerEntry();
            if (serverEntry != 0 && otherUid != null) {
                assignRequest = new ApplyServerRequest(otherUid, serverEntry);
                assignRequest.setRequestListener(assignListener);
                addRequestToQueue(assignRequest);
            } else {
                titleView.setText("分配客服失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_more_album) {
            pickImageFromAlbum();

        } else if (id == R.id.chat_more_camera) {
            ChatPermissionUtils.takePhotoWithCheck(this);

        } else if (id == R.id.chat_more_order) {
            openOrderPicker();

        } else if (id == R.id.chat_more_grade) {
            showGradeDialog();

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Never consumes touches.
        return false;
    }

    // Only RESULT_OK is handled: 14 sends the picked order, 12 sends the album image, 10 opens the
    // camera shot in PicPreviewActivity in single-select mode, and 13 sends cameraFile once the
    // preview confirms it. checkIntent is built for every result but started only for the camera
    // case.
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String picPath = null;
            Intent checkIntent = new Intent(this, PicPreviewActivity.class);
            switch (requestCode) {
                case 14:// 订单发送
                    // Same direction rule as sendOrderCard: 0 makes myUid the buyer, any other
                    // value the seller.
                    C2COrder order = data.getParcelableExtra("order");
                    ChildOrder childOrder = C2COrder.toIMChildOrder(order);
                    if (order.getmDirect() == 0) {
                        childOrder.setmBuyerId(myUid);
                        childOrder.setmSellerId(otherUid);
                    } else {
                        childOrder.setmSellerId(myUid);
                        childOrder.setmBuyerId(otherUid);
                    }
                    if (childOrder != null) {
                        sendOrderMessage(childOrder);
                    }
                    hideInputPanels();
                    break;
                case 12:// 发送相册里图片
                    picPath = data.getStringExtra("pick_extra_out");
                    if (!TextUtils.isEmpty(picPath)) {
                        sendImageMessage(picPath);
                    }
                    hideInputPanels();
                    break;
                case 10:
                    checkIntent.putExtra("pick_url",
                            cameraFile.getAbsolutePath());// 传递图片path
                    checkIntent.putExtra("pick_single_select", true);// 单张
                    startActivityForResult(checkIntent,
                            13);
                    break;
                case 13:
                    if (cameraFile != null && cameraFile.exists()) {
                        sendImageMessage(cameraFile.getAbsolutePath());
                    }
                    hideInputPanels();
                    break;
                default:
                    break;
            }
        }
    }
}
