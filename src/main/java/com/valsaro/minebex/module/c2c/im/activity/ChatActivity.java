/*
 * Runs a chat screen with one contact (contactUid). It reads the contact and an optional product
 * or order from the launching intent, binds IMService, and sends text, image, product and order
 * messages through it while ChatAdapter shows the conversation. Product and order messages created
 * before the service is bound wait in two static pending fields, and syncIMState sends them; it
 * runs from onServiceConnected and onNewIntent. History comes from GetHistoryMsgRequest pages, or
 * from MessageDao when pulling down over local messages, and IMEvent posts on EventBus refresh the
 * list. A side drawer shows the contact's profile with stick and shield switches, and invite
 * headlines open a rating dialog that is shown at most once and sends GetIMGradeRequset.
 */
package com.valsaro.minebex.module.c2c.im.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.file.FileUtil;
import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.c2c.bean.C2CContactList;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.module.c2c.im.ChatContactStore;
import com.valsaro.minebex.module.c2c.im.IMStatisticsHelper;
import com.valsaro.minebex.module.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.module.c2c.im.immodel.IMHistoryMsgResponse;
import com.valsaro.minebex.module.c2c.im.imrequest.GetHistoryMsgRequest;
import com.valsaro.minebex.module.c2c.im.imrequest.GetIMGradeRequset;
import com.valsaro.minebex.module.c2c.im.imrequest.SetShieldUserRequest;
import com.valsaro.minebex.module.c2c.im.service.IMService;
import androidx.appcompat.widget.SwitchCompat;
import com.valsaro.minebex.module.c2c.request.C2CGetComtactInfoRequest;
import com.valsaro.minebex.module.selectpic.PicPreviewActivity;
import com.valsaro.minebex.module.selectpic.SelectPicActivity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.ResizeLayout;
import com.valsaro.im.xmppsdk.IMEvent;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        IMEventListener {
    private final String tag = "ChatActivity";
    /**
     * Upper bound on trimmed text length checked by sendTextMessage: 250 characters pass, 251 are
     * rejected with a toast.
     */
    private final int maxMessageLength = 250;
    /**
     * When a remote history page leaves the adapter with fewer than this many rows and the oldest
     * row is still flagged, historyListener requests another page at once.
     */
    private final int pageSize = 20;

    ChatAdapter chatAdapter;
    EditText inputEdit;
    View moreContainer;
    Button moreModeButton;
    Button keyboardModeButton;
    private ResizeLayout resizeLayout;
    AutoLoadMoreListView messageListView;
    LoadMoreListView messageList;
    Button sendButton;
    RelativeLayout warnPane;
    private TextView headlineText;
    private ImageButton closePaneButton;
    TextView titleText;
    DrawerLayout drawerLayout;
    private ImageButton backButton;
    private ImageButton openDrawerButton;
    private ImageButton closeDrawerButton;
    private View oppositeIntroView;
    private CircleImageView avatarView;
    private ImageView verifiedIcon;
    private TextView nameText;
    private TextView signatureText;
    private SwitchCompat stickSwitch;
    private SwitchCompat rejectSwitch;
    /**
     * Static, so it is shared by every ChatActivity instance; loadRemoteHistory sets it to true.
     */
    static boolean historyRefreshed = false;

    // service未连接时暂存的待发消息，连接后发出
    static ChatMessage pendingOrderMessage;
    /**
     * Both pending fields are static, so onCreate nulls them to keep a message queued by an
     * earlier instance from being sent into this conversation.
     */
    static ChatMessage pendingProductMessage;
    private String productDesc;

    private String momentId;
    private String productPrice;
    private String productImg;
    /**
     * Required launch extra "param"; initParams finishes the activity when it is missing, and
     * sendProductMessage reads the product type and id from it.
     */
    private C2CIMParams imParams;
    /**
     * Optional "orderDetail" extra; handlePendingSends sends it once and then nulls it, so later
     * calls do not send it again.
     */
    private C2COrder orderInfo;
    // 打开会话时，是否自动发送商品
    private boolean shouldSendProduct;

    String contactUid;
    private String contactAvatar;
    String contactNick;
    String myUid;

    // 是否包括需要特殊处理的消息
    private boolean includeSpecial = false;
    /**
     * Score chosen in the rating dialog, 1 to 5, reset to 5 each time the dialog is built.
     */
    int selectedGrade;
    /**
     * Only ever set to true, so showGradeDialog builds its dialog at most once per activity
     * instance.
     */
    boolean gradeDialogShown = false;
    // 相片拍完后的地址
    private File cameraFile;

    MessageDao messageDao;
    ConversationDao conversationDao;
    ChatContact contact;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected or unbindIMService; every
     * send path checks it before use.
     */
    IMService imService;
    private C2CGetComtactInfoRequest contactInfoRequest;
    private GetHistoryMsgRequest historyRequest;
    private GetIMGradeRequset gradeRequest;
    private SetShieldUserRequest shieldRequest;

    InputMethodManager inputMethodManager;

    /**
     * Both callbacks use getLocalClassName() as the listener key, so the removal matches the
     * registration made on connect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(tag, "onServiceDisconnected");
            if (imService != null)
                imService.removeEventListener(getLocalClassName());
            imService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(tag, "onServiceConnected");
            imService = ((IMService.IMBinder) service).getService();
            imService.addEventListener(getLocalClassName(), ChatActivity.this);
            // 绑定成功后
            syncIMState();
        }
    };

    private void bindIMService() {
        Log.d(tag, "try bindService");
        // BIND_AUTO_CREATE starts IMService if it is not running; the connection callback arrives
        // later, so imService is still null when onCreate goes on to handlePendingSends.
        bindService(new Intent(this, IMService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindIMService() {
        Log.d(tag, "try unbindService");
        // clearChattingWith runs before unbinding; any exception, including one thrown when
        // imService is already null, is logged and swallowed so teardown continues.
        try {
            imService.clearChattingWith();
            unbindService(serviceConnection);
            imService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarEnabled(false);
        setContentView(R.layout.activity_im);

        pendingProductMessage = null;
        pendingOrderMessage = null;

        messageDao = MessageDao.getInstant(this);
        conversationDao = ConversationDao.getInstant(this);
        // Registration routes IMEvent posts to onEventMainThread, which EventBus calls on the main
        // thread.
        EventBus.getDefault().register(this);
        // Restores the camera target path saved by onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be previewed in onActivityResult.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("camera_file");
            if (!TextUtils.isEmpty(cameraPath))
                cameraFile = new File(cameraPath);
        }
        // Order matters: initParams fills contactUid before initViews uses it, and initViews
        // creates chatAdapter before handlePendingSends scans it for duplicates. With the service
        // not yet bound, those sends land in the pending fields.
        initParams();
        bindIMService();
        initViews();
        handlePendingSends();
    }

    private void initParams() {
        imParams = getIntent().getParcelableExtra("param");
        if (imParams == null) {
            finish();
            return;
        }

        contactUid = imParams.getmUid();
        contactAvatar = imParams.getmAvater();
        contactNick = imParams.getmNick();
        // Converted to a String by concatenation so it can be passed as the sender uid of created
        // messages.
        myUid = MineBexApplication.getApp().getUserInfo().mUId + "";

        productPrice = imParams.getmProductShowPrice();
        productDesc = imParams.getmProductDesc();
        productImg = imParams.getmProductImg();

        // 要不要自动发送商品信息
        shouldSendProduct = imParams.isSendProudct();
        momentId = imParams.getmMomentId();

        orderInfo = getIntent().getParcelableExtra("orderDetail");
    }

    /**
     * Each flag is cleared after one attempt, so a repeated call sends nothing more until a new
     * intent sets them again.
     */
    private void handlePendingSends() {
        if (shouldSendProduct) {
            sendProductMessage();
            shouldSendProduct = false;
        }
        if (orderInfo != null) {
            sendOrderMessageIfNeeded();
            orderInfo = null;
        }
    }

    /**
     * With no contact cached it starts a server lookup whose listener calls back here. Otherwise
     * it fills the drawer, falling back to the launch nick and avatar when the stored ones are
     * empty, and shows the verified badge only for a vType above 0.
     */
    final void refreshContactInfo() {
        if (contact == null) {
            requestContactInfo(contactUid);
        } else {
            String nick = contact.getmNick();
            String avatar = contact.getmAvatar();
            String signature = contact.getSignature();
            if (!TextUtils.isEmpty(nick)) {
                nameText.setText(nick);
            } else if (!TextUtils.isEmpty(contactNick)) {
                nameText.setText(contactNick);
            }
            if (!TextUtils.isEmpty(signature)) {
                signatureText.setText(signature);
            }
            if (TextUtils.isEmpty(avatar)) {
                avatar = contactAvatar;
            }
            ImageLoader.with(this).load(avatar).dontAnimate().placeholder(R.drawable.ic_c2c_avatar_default)
                    .into(avatarView);
            ChatContact.Verification verification = contact.getmVerification();
            if (verification != null && verification.getvType() > 0) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }

            oppositeIntroView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    C2CIMContactSpaceActivity.startSpaceUI(ChatActivity.this, contactUid);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initParams read the new extras instead of the ones the activity was
        // first created with.
        setIntent(intent);
        // 关闭可能已打开的侧滑抽屉
        drawerLayout.openDrawer(GravityCompat.END);
        // Re-runs the whole setup for the new contact; syncIMState then sends anything queued and
        // fetches that contact's latest history.
        initParams();
        initViews();
        handlePendingSends();
        syncIMState();
    }

    /**
     * Pending messages go out first, product before order, each through its own send call, and
     * each field is nulled so it goes out once.
     */
    private void syncIMState() {
        if (imService != null) {
            // 有待发消息
            if (pendingProductMessage != null) {
                imService.sendOrQueueMessage(pendingProductMessage);
                pendingProductMessage = null;
            }
            if (pendingOrderMessage != null) {
                imService.sendOrQueueRetryMessage(pendingOrderMessage);
                pendingOrderMessage = null;
            }

            // When disconnected it shows the logging-in title and calls login only if no login is
            // already running, so two attempts never run in parallel from here.
            if (!imService.isConnected()) {
                titleText.setText(getString(R.string.im_logining));
                // 检测是否正在登录
                if (!imService.isLoginInProgress()) {
                    try {
                        imService.login();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 已连接时显示聊天对象
                titleText.setText(contactNick);
                // putSessionId marks the contact, so the consult statistic is sent once per
                // contact while the service keeps that mark; onAuthenticated applies the same
                // rule.
                if (!imService.hasSessionId(contactUid)) {
                    imService.putSessionId(contactUid);
                    IMStatisticsHelper.sendConsultStatistics();
                }
            }
        } else {
            // service未绑定，就绑定service
            bindIMService();
        }
        // Runs in every branch, including when the service was just asked to bind, so history
        // loads without waiting for the connection.
        requestLatestHistory();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        resizeLayout = (ResizeLayout) findViewById(R.id.ll_im);
        // Collapses the more panel only for state -3 and only while that panel is visible,
        // bringing the more button back.
        resizeLayout.setListener(new ResizeLayout.OnKeyboardListener() {

            @Override
            public void onKeyboardStateChanged(int state) {
                if (state == -3 && moreContainer.isShown()) {
                    moreContainer.setVisibility(View.GONE);
                    moreModeButton.setVisibility(View.VISIBLE);
                    keyboardModeButton.setVisibility(View.GONE);
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        openDrawerButton = (ImageButton) findViewById(R.id.btnOpenDrawer);
        closeDrawerButton = (ImageButton) findViewById(R.id.btnCloseDrawer);
        oppositeIntroView = findViewById(R.id.ll_drawer_oppsite_intraduce);
        avatarView = (CircleImageView) findViewById(R.id.iv_drawer_avatar);
        verifiedIcon = (ImageView) findViewById(R.id.iv_drawer_daren_v);
        nameText = (TextView) findViewById(R.id.tv_drawer_name);
        signatureText = (TextView) findViewById(R.id.tv_drawer_signature);
        stickSwitch = (SwitchCompat) findViewById(R.id.switch_stick_contact);
        rejectSwitch = (SwitchCompat) findViewById(R.id.switch_reject_notify);

        openDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        closeDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });

        backButton = (ImageButton) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.tvTitle);
        warnPane = (RelativeLayout) findViewById(R.id.rl_warn_pane);
        headlineText = (TextView) findViewById(R.id.tv_headline);
        closePaneButton = (ImageButton) findViewById(R.id.btn_closePane);
        messageListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        messageList = (LoadMoreListView) messageListView.getRefreshableView();
        messageList.setDividerHeight(0);
        // Touching the list hides the soft keyboard; returning false lets the list still handle
        // scrolling and clicks.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                return false;
            }
        });
        // Only pulling down is handled; it loads messages older than the current first one.
        messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // The adapter starts empty and is filled by refreshMessages and history responses; each
        // run of initViews, including from onNewIntent, replaces it with a new adapter.
        List<ChatMessage> messages = new ArrayList<>();
        chatAdapter = new ChatAdapter(contactUid, contactNick, this, messages, includeSpecial);
        messageListView.setAdapter(chatAdapter);
        inputEdit = (EditText) findViewById(R.id.et_edit);
        sendButton = (Button) findViewById(R.id.btn_send);
        moreModeButton = (Button) findViewById(R.id.btn_set_mode_more);
        keyboardModeButton = (Button) findViewById(R.id.btn_set_mode_keyboard);
        moreContainer = findViewById(R.id.ll_more_container);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imService != null && imService.isConnected()
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    // 连接断开状态时，也不允许打开侧滑
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
            }
        });
        closePaneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                warnPane.setVisibility(View.GONE);
            }
        });

        // Non-empty text shows the send button in place of the more button; whitespace-only text
        // still counts as non-empty here and is rejected later by sendTextMessage.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    moreModeButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    moreModeButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Scrolls to the last row (count - 1) after 100 ms instead of at once, and
                    // rechecks messageList because the runnable runs later.
                    messageListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (messageList != null)
                                messageList.setSelection(chatAdapter.getCount() - 1);
                        }
                    }, 100);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });

        chatAdapter.setAvatars(MineBexApplication.getApp().getUserInfo().mAvatar, contactAvatar);
        chatAdapter.refreshMessages();
        messageList.setSelection(messageList.getCount());
        // The title stays on logging-in until syncIMState or onAuthenticated sees a live
        // connection.
        titleText.setText(getString(R.string.im_logining));
        // Stick state is stored locally through ChatContactStore, while the shield switch goes to
        // the server through requestShieldUser, with 1 for on and 0 for off.
        stickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean b) {
                ChatContactStore.setStickContact(ChatActivity.this, contactUid, b);
            }
        });
        rejectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean b) {
                requestShieldUser(b ? 1 : 0);
            }
        });

        // The listeners are attached before these setChecked calls, so restoring a true value
        // fires them: the stick value is written back and a shield request is sent.
        stickSwitch.setChecked(ChatContactStore.isStickContact(this, contactUid));
        rejectSwitch.setChecked(ChatContactStore.isRejectNotify(this, contactUid));

        // A contact cached in ConversationDao fills the drawer at once; otherwise a server lookup
        // is made and its listener fills the drawer later.
        contact = conversationDao.getContact(contactUid);
        if (contact != null) {
            refreshContactInfo();
        } else {
            requestContactInfo(contactUid);
        }
    }

    /**
     * Shows the more panel in place of the keyboard and scrolls to the last row so the newest
     * message stays visible.
     */
    public void setModeMore(View view) {
        inputEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        moreContainer.setVisibility(View.VISIBLE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        moreModeButton.setVisibility(View.GONE);
        messageList.setSelection(messageList.getCount());
    }

    public void setModeKeyboard(View view) {
        inputEdit.requestFocus();
        moreContainer.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.GONE);
        moreModeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Used after an image or order has been chosen; it also hides the send button, which puts the
     * input bar back in its empty-text layout.
     */
    final void hideMorePanel() {
        moreContainer.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.GONE);
        moreModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        inputEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * Length is checked on the trimmed text before the empty check: 251 characters give the
     * too-long toast, while spaces alone trim to empty and give the enter-a-message toast.
     */
    final void sendTextMessage() {
        String content = inputEdit.getText().toString().trim();
        if (content.length() > maxMessageLength) {
            ToastUtils.showToast((CharSequence) ("发送消息内容超过" + maxMessageLength + "字符，请分条发送"));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast((CharSequence) "请输入发送信息！");
            return;
        }
        ChatMessage chatMessage = ChatMessage.createSimpleMessage(content, myUid, contactUid);
        if (imService != null)
            imService.sendMessage(chatMessage);
        inputEdit.setText(null);
    }

    /**
     * The result arrives in onActivityResult under request code 12, with the chosen image's url in
     * "img_url".
     */
    private void pickImage() {
        if (!FileUtil.isSdCardAvailable()) {
            ToastUtils.showToast((CharSequence) "SD卡不可用");
            return;
        }
        Intent intent = new Intent(this, SelectPicActivity.class).putExtra("tag_from", "im");
        startActivityForResult(intent, 12);
    }

    private void takePhoto() {
        if (!FileUtil.isSdCardAvailable()) {
            ToastUtils.showToast((CharSequence) "SD卡不可用");
            return;
        }
        // 使用文件名方式，保证图片尽量不重复
        cameraFile = new File(Consts.IMAGE_DIR, myUid + "_" + IMUtils.getDeviceTime() + ".jpg");
        // Creates the image folder first so the camera app has a directory to write into; the path
        // stays in cameraFile for request code 10 and is saved across recreation.
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        IntentUtils.startActivityForResult(this, intent, 10);
    }

    /**
     * The picker receives the contact uid and returns a C2COrder under "order" with request code
     * 14.
     */
    private void openOrderPicker() {
        Intent intent = new Intent(this, ChatOrderActivity.class);
        intent.putExtra("key_other", contactUid);
        startActivityForResult(intent, 14);
    }

    /**
     * Image messages go through sendGroupMessage and are not sent when the service is not bound.
     */
    private void sendImageMessage(String url) {
        ChatMessage chatMessage = ChatMessage.createSendImageMessage(null, url, myUid, contactUid);
        if (imService != null)
            imService.sendGroupMessage(chatMessage);
    }

    private void sendOrderMessage(ChildOrder order) {
        ChatMessage chatMessage = ChatMessage.createSendOrderMessage(order, myUid, contactUid);
        if (imService != null)
            imService.sendOrQueueRetryMessage(chatMessage);
    }

    /**
     * Skips sending when momentId is empty, or when a product message (msgType 2, scanned newest
     * first) already carries this momentId; a body that fails to parse also stops the send. For
     * example, with momentId "88" and an earlier product message for "88", nothing is sent.
     */
    private void sendProductMessage() {
        if (TextUtils.isEmpty(momentId))
            return;
        if (chatAdapter.getData() != null) {
            List<ChatMessage> data = new ArrayList<>(chatAdapter.getMessages());
            Collections.reverse(data);
            for (ChatMessage message : data) {
                if (message.getMsgType() == 2) {
                    try {
                        String iid = ChildProduct.parse(
                                (UnparseChildBody) message.getBodyList().get(0)).getProductId();
                        // 已经发过了就不要再发了
                        if (TextUtils.equals(momentId, iid))
                            return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
        // The link depends on the product type. "mall" builds a mall item link with the product id
        // and moment id, and any other type builds a moment link. The whole string, embedded JSON
        // included, is then URL-encoded as UTF-8, and on an encoding failure the raw string is
        // used.
        String url;
        if (imParams.getmProductType().equals("mall")) {
            // 商城商品
            url = "http://m.shop.example/quaner/detail/detail.html?iid=" + imParams.getmProductId()
                    + "&mid=" + momentId
                    + "&beibeiapp_info={\"target\":\"quaner_mall\",\"iid\":"
                    + imParams.getmProductId() + ",\"data\":" + momentId
                    + ",\"product_type\":\"mall\"}";
        } else {
            // 动态详情
            url = "http://m.shop.example/wego/moment-detail.html?mid=" + momentId
                    + "&beibeiapp_info={\"target\":\"wego_moment_detail\", \"data\":" + momentId
                    + "}";
        }
        try {
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ChatMessage message = ChatMessage.createSendProductMessage(momentId, productPrice,
                productImg, productDesc, url, myUid, contactUid);
        // Without a bound service the message waits in pendingProductMessage until syncIMState
        // sends it.
        if (imService != null)
            imService.sendOrQueueMessage(message);
        else
            pendingProductMessage = message;
    }

    /**
     * 发送订单消息，已发过的不再发送
     */
    private void sendOrderMessageIfNeeded() {
        // Scans existing order messages (msgType 3) newest first and returns when one has the same
        // order id; an empty order id or an unparsable body also ends without sending.
        if (TextUtils.isEmpty(orderInfo.getmOrderId()))
            return;
        if (chatAdapter.getData() != null) {
            List<ChatMessage> data = new ArrayList<>(chatAdapter.getMessages());
            Collections.reverse(data);
            for (ChatMessage message : data) {
                if (message.getMsgType() == 3) {
                    try {
                        String iid = ChildOrder.parse(
                                (UnparseChildBody) message.getBodyList().get(0)).getmOrderId();
                        // 已经发过了就不要再发了
                        if (TextUtils.equals(orderInfo.getmOrderId(), iid))
                            return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
        ChildOrder order = C2COrder.toIMChildOrder(orderInfo);
        // mDirect 0 makes the current user the buyer and the contact the seller, and any other
        // value reverses the roles. For example, mDirect 1 with myUid "7" and contactUid "9" gives
        // seller 7 and buyer 9.
        if (orderInfo.getmDirect() == 0) {
            order.setmBuyerId(myUid);
            order.setmSellerId(contactUid);
        } else {
            order.setmSellerId(myUid);
            order.setmBuyerId(contactUid);
        }
        ChatMessage message = ChatMessage.createSendOrderMessage(order, myUid, contactUid);
        // Order messages use the retry variant of the service send; while unbound the message is
        // parked in pendingOrderMessage.
        if (imService != null)
            imService.sendOrQueueRetryMessage(message);
        else
            pendingOrderMessage = message;
    }

    /**
     * 消息重发
     */
    public void showResendDialog(final ChatMessage message) {
        // Confirming asks the bound service to resend this message; with no service bound the
        // click does nothing.
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("消息重发").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (imService != null)
                    imService.resendMessage(message);
            }
        }).setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * EventBus calls this on the main thread. Type 0 reloads the adapter and scrolls to the end.
     * Type 2 carries a Headline: "notice" shows the warning pane, and "invite" adds a tip only
     * when it comes from the current contact.
     */
    public void onEventMainThread(IMEvent imEvent) {
        if (imEvent == null)
            return;
        switch (imEvent.getType()) {
        case 0:
            chatAdapter.refreshMessages();
            messageList.setSelection(chatAdapter.getCount());
            break;
        case 2:
            Log.d(tag, "headline comming");
            Object obj = imEvent.getObj();
            if (obj instanceof Headline) {
                Headline headline = (Headline) obj;
                String business = headline.getmBusiness();
                if (TextUtils.equals("notice", business)) {
                    Log.d(tag, business);
                    showHeadline(headline.getText());
                } else if (TextUtils.equals("invite", business)
                        && headline.getFrom().equals(contactUid)) {
                    Log.d(tag, business);
                    showInviteHeadline(headline);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 请求最新的聊天消息
        requestLatestHistory();
    }

    @Override
    protected void onStop() {
        // 会话清除未读数
        if (!TextUtils.isEmpty(contactUid))
            conversationDao.clearUnreadCount(contactUid);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Listener removal uses the same key as registration; unbindIMService then clears the
        // chatting-with state and drops the binding.
        if (imService != null) {
            imService.removeEventListener(getLocalClassName());
            unbindIMService();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only set once a photo was requested; without it, a recreated activity would lose the
        // file the camera writes to.
        if (cameraFile != null)
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onAuthenticated() {
        Log.d(tag, "onAuthenticated");
        titleText.setText(contactNick);

        if (!imService.hasSessionId(contactUid)) {
            imService.putSessionId(contactUid);
            IMStatisticsHelper.sendConsultStatistics();
        }
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onDisconnect() {
        titleText.setText("连接断开");
    }

    @Override
    public void onExceptionDisconnect() {
        Log.d(tag, "onExceptionDisconnect");
        titleText.setText("连接中断");
    }

    @Override
    public void onReconnecting() {
        Log.d(tag, "onExceptionDisconnect");
        titleText.setText("正在重连...");
    }

    @Override
    public void tokenIsDisable() {

    }

    private void showHeadline(String text) {
        warnPane.setVisibility(View.VISIBLE);
        headlineText.setText(text);
    }

    private void showInviteHeadline(Headline message) {
        String text = message.getAttributeValue("txt");
        String link = message.getAttributeValue("link");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text)) {
            ssb.append(text);
        }
        if (!TextUtils.isEmpty(link)) {
            // The clickable span starts at the length before the space and runs to the end, so the
            // space and the link text open the rating dialog. For example, text "Rate" and link
            // "now" give "Rate now", with the span over positions 4 to 8.
            int count = ssb.length();
            ssb.append(" ").append(link);

            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showGradeDialog();
                }
            }, count, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The tip goes into the adapter's list directly, so notifyDataSetChanged is needed to
        // redraw before scrolling to the bottom.
        chatAdapter.addTip(ssb);
        chatAdapter.notifyDataSetChanged();
        messageList.setSelection(messageList.getCount());
    }

    /**
     * 下拉刷新，加载更早的消息
     */
    public void onPullToRefresh() {
        // isFlag on the oldest shown message picks the source: a flagged message sends the load to
        // the server, otherwise it goes to MessageDao. An empty list ends the refresh spinner
        // straight away.
        ChatMessage message = chatAdapter.getFirstMessage();
        if (message != null) {
            if (message.isFlag()) {
                Log.d(tag, "下拉刷新：远程");
                loadRemoteHistory(message);
            } else {
                Log.d(tag, "下拉刷新：本地");
                loadLocalHistory(message);
            }
        } else {
            messageListView.onRefreshComplete();
        }
    }

    /**
     * 获取聊天联系人信息
     */
    private void requestContactInfo(String uid) {
        // Looks up a single uid; contactRequestListener handles the result.
        contactInfoRequest = new C2CGetComtactInfoRequest();
        contactInfoRequest.setContacts(new String[] {
                uid
        });
        contactInfoRequest.setRequestListener(contactRequestListener);
        addRequestToQueue((BaseRequest) contactInfoRequest);
    }

    /**
     * 请求最近的聊天消息
     */
    private void requestLatestHistory() {
        requestHistoryFrom(contactUid, TimeUtils.getServerTimeMillis());
    }

    /**
     * 从服务端加载指定消息之前的历史消息
     */
    private void loadRemoteHistory(ChatMessage msg) {
        // The oldest message's chat time becomes the begin time, and a null conversion stops
        // paging. A null message starts from the current server time.
        if (msg != null) {
            String beginTime = DateUtils.chatTimeToTime(msg.getMsgTime());
            if (beginTime != null) {
                // 获取null代表时间戳异常，不再加载历史
                requestHistoryFrom(contactUid, beginTime);
            }
        } else {
            requestHistoryFrom(contactUid, TimeUtils.getServerTimeMillis());
        }
        // Set after every call, whether or not a request was started.
        historyRefreshed = true;
    }

    /**
     * 获取本地消息
     */
    private void loadLocalHistory(ChatMessage msg) {
        // Loads local messages older than msg's time, using the same includeSpecial rule as the
        // adapter. The list is then scrolled to the row index equal to the number of loaded
        // messages, and the spinner is stopped.
        List<ChatMessage> messages = messageDao.getMsgBeforeSpecialId(contactUid,
                msg.getMsgTime(), includeSpecial, false);
        // 正式刷新列表
        chatAdapter.addLocalHistory(messages);
        messageList.setSelection(messages.size());
        messageListView.onRefreshComplete();
    }

    private void requestHistoryByTime(String uid, long msgId) {
        // 上个请求未结束时不再发起
        if (historyRequest == null || historyRequest.isFinished) {
            historyRequest = new GetHistoryMsgRequest();
            historyRequest.setRequestListener(historyListener);
            historyRequest.setContacts(uid);
            historyRequest.setBeginTimestamp(msgId);
            addRequestToQueue((BaseRequest) historyRequest);
        }
    }

    private void requestHistoryFrom(String uid, String beginTime) {
        // Only one history request runs at a time; a call made while one is pending is dropped,
        // not queued, so overlapping calls from onStart and syncIMState produce one fetch.
        if (historyRequest == null || historyRequest.isFinished) {
            historyRequest = new GetHistoryMsgRequest();
            historyRequest.setRequestListener(historyListener);
            historyRequest.setContacts(uid);
            historyRequest.setBeginTime(beginTime);
            addRequestToQueue((BaseRequest) historyRequest);
        }
    }

    private ApiRequestListener<C2CContactList> contactRequestListener = new ApiRequestListener<C2CContactList>() {

        @Override
        public void onSuccess(C2CContactList result) {
            // An empty or missing result leaves contact as it was and the drawer unchanged; errors
            // are ignored.
            if (result != null && !result.isEmpty()) {
                contact = result.get(contactUid);
                refreshContactInfo();
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private ApiRequestListener<IMHistoryMsgResponse> historyListener = new ApiRequestListener<IMHistoryMsgResponse>() {

        @Override
        public void onSuccess(IMHistoryMsgResponse result) {
            List<ChatMessage> messages = null;
            if (result != null) {
                // 服务端返回昵称时更新标题
                if (result.getmNick() != null) {
                    contactNick = result.getmNick();
                    titleText.setText(contactNick);
                }
                messages = result.getMessages();
            }
            if (messages == null || messages.size() == 0) {
                // 没有更多聊天记录
                messageListView.onRefreshComplete();
                // With nothing shown yet, the adapter is filled from local storage so the screen
                // is not left empty.
                if (chatAdapter.getFirstMessage() == null) {
                    chatAdapter.refreshMessages();
                    messageList.setSelection(chatAdapter.getCount());
                }
            } else {
                // 有数据，就填充对话列表，并更新listview
                chatAdapter.addRemoteHistory(messages);
                messageList.setSelection(messages.size());
                messageListView.onRefreshComplete();
                ChatMessage msg = chatAdapter.getFirstMessage();
                // Keeps paging while the oldest row is still flagged for remote loading and fewer
                // than pageSize rows are shown: with 12 rows after this page another request
                // follows, and with 20 it stops.
                if (msg != null && msg.isFlag() && chatAdapter.getCount() < pageSize) {
                    // 不满一页时继续向远程拉取
                    loadRemoteHistory(msg);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // On failure the list falls back to local messages, and then the server's error text,
            // if any, is shown.
            chatAdapter.refreshMessages();
            messageList.setSelection(chatAdapter.getCount());
            messageListView.onRefreshComplete();
            if (e != null && !TextUtils.isEmpty(e.getMessage()))
                ToastUtils.showToast((CharSequence) e.getMessage());
        }
    };

    /**
     * 显示评星的dialog
     */
    final void showGradeDialog() {
        if (!gradeDialogShown) {
            gradeDialogShown = true;
            // 已经显示过一次dialog不再显示
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            View gradeView = inflater.inflate(R.layout.view_im_grade_dialog, null, false);
            RadioGroup gradeGroup = (RadioGroup) gradeView.findViewById(R.id.rg_grade);
            Button okButton = (Button) gradeView.findViewById(R.id.dialog_btn_ok);
            Button cancelButton = (Button) gradeView.findViewById(R.id.dialog_btn_cancel);
            // Reset to 5 before the listener is attached, so 5 is sent when no radio button change
            // is reported.
            selectedGrade = 5;
            gradeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                    case R.id.rb_grade_5:
                        selectedGrade = 5;
                        break;
                    case R.id.rb_grade_4:
                        selectedGrade = 4;
                        break;
                    case R.id.rb_grade_3:
                        selectedGrade = 3;
                        break;
                    case R.id.rb_grade_2:
                        selectedGrade = 2;
                        break;
                    case R.id.rb_grade_1:
                        selectedGrade = 1;
                        break;
                    }
                }
            });

            builder.setView(gradeView);
            final AlertDialog alertDialog = builder.create();

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestGrade(selectedGrade);
                    alertDialog.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    gradeDialogShown = true;
                }
            });
            alertDialog.show();
        }
    }

    /**
     * 评价
     */
    private void requestGrade(int score) {
        // A new rating is sent only when no earlier one is pending; the contact is passed as the
        // seller.
        if (gradeRequest == null || gradeRequest.isFinished) {
            gradeRequest = new GetIMGradeRequset();
            gradeRequest.setRequestListener(gradeListener);
            gradeRequest.setSellerId(contactUid);
            gradeRequest.setScore(score);
            addRequestToQueue((BaseRequest) gradeRequest);
        }
    }

    /**
     * 设置屏蔽用户
     */
    private void requestShieldUser(int type) {
        // Unlike the grade and history requests, an unfinished shield request is finished and
        // replaced, so the last switch position is the one sent.
        if (shieldRequest != null && !shieldRequest.isFinished)
            shieldRequest.finish();
        shieldRequest = new SetShieldUserRequest();
        shieldRequest.setShieldUid(contactUid);
        shieldRequest.setRequestListener(shieldListener);
        shieldRequest.setType(type);
        addRequestToQueue((BaseRequest) shieldRequest);
    }

    /**
     * Both this listener and shieldListener only show a toast when the server message or error
     * text is non-empty.
     */
    private ApiRequestListener<CommonData> gradeListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.showToast((CharSequence) result.getMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                ToastUtils.showToast((CharSequence) e.getMessage());
            }
        }
    };

    private ApiRequestListener<CommonData> shieldListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result != null && !TextUtils.isEmpty(result.getMessage()))
                ToastUtils.showToast((CharSequence) result.getMessage());
        }

        @Override
        public void onError(Exception e) {
            if (e != null && !TextUtils.isEmpty(e.getMessage()))
                ToastUtils.showToast((CharSequence) e.getMessage());
        }
    };

    @Override
    public void onClick(View view) {
        // Handles the more-panel entries: album, camera, order picker and rating.
        switch (view.getId()) {
        case R.id.chat_more_album:
            pickImage();
            break;
        case R.id.chat_more_camera:
            takePhoto();
            break;
        case R.id.chat_more_order:
            openOrderPicker();
            break;
        case R.id.chat_more_grade:
            showGradeDialog();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled photo leaves cameraFile set and
        // the more panel open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 12:
                String url = data.getStringExtra("img_url");
                if (!TextUtils.isEmpty(url))
                    sendImageMessage(url);
                hideMorePanel();
                break;
            case 10:
                // 启动图片预览
                Intent intent = new Intent(this, PicPreviewActivity.class);
                // Request code 10 comes from takePhoto; the preview screen gets the file path and
                // answers with request code 13.
                intent.putExtra("tag_url", cameraFile.getAbsolutePath());
                intent.putExtra("tag_from", "im");
                startActivityForResult(intent, 13);
                break;
            case 13:
                // The file is sent only if the camera actually wrote it.
                if (cameraFile != null && cameraFile.exists()) {
                    sendImageMessage(cameraFile.getAbsolutePath());
                }
                hideMorePanel();
                break;
            case 14:
                // Applies the same mDirect role rule as sendOrderMessageIfNeeded, but sends
                // directly, without the duplicate check.
                C2COrder order = data.getParcelableExtra("order");
                ChildOrder childOrder = C2COrder.toIMChildOrder(order);
                if (order.getmDirect() == 0) {
                    childOrder.setmBuyerId(myUid);
                    childOrder.setmSellerId(contactUid);
                } else {
                    childOrder.setmSellerId(myUid);
                    childOrder.setmBuyerId(contactUid);
                }
                if (childOrder != null)
                    sendOrderMessage(childOrder);
                hideMorePanel();
                break;
            default:
                break;
            }
        }
    }
}
