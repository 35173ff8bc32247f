/*
 * Runs the viewer page for a live or replayed broadcast. onCreate reads the live id from the
 * intent, queues a room-detail request whose success binds the anchor header and swaps a player
 * fragment into the main container, and attaches a comment-list fragment that owns the chat
 * socket. Outgoing comments, follow and buying commands go through that fragment's socket, and
 * room info coming back through onMessage updates the watch and like counts. One shared click
 * listener handles every button; the goods and coupon panels slide in and out of the operation
 * container, and both EventBus events and dispatchTouchEvent can hide them. It also relays
 * activity results, permission results, resume and share results to registered hybrid callbacks,
 * and reports watch time in onDestroy.
 */
package com.valsaro.minebex.live.liveshow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.google.gson.JsonObject;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.live.R;
import com.valsaro.minebex.live.liveshow.event.HideGoodsEvent;
import com.valsaro.minebex.live.liveshow.event.ShowGoodsEvent;
import com.valsaro.minebex.live.liveshow.model.LiveDetailModel;
import com.valsaro.minebex.live.liveshow.model.LiveGoodsModel;
import com.valsaro.minebex.live.liveshow.model.LiveMessage;
import com.valsaro.minebex.live.liveshow.request.LiveDetailRequest;
import com.valsaro.minebex.live.liveshow.request.LiveFavorHelper;
import com.valsaro.minebex.live.liveshow.request.LiveFollowRequest;
import com.valsaro.minebex.live.liveshow.request.LiveGoodListReqResult;
import com.valsaro.minebex.live.liveshow.request.LiveGoodsRequest;
import com.valsaro.minebex.live.liveshow.socket.ChatSocket;
import com.valsaro.minebex.live.widget.LiveEmptyView;
import com.valsaro.minebex.live.widget.PeriscopeLayout;
import com.valsaro.minebex.live.widget.SoftKeyboardCatchLayout;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;

import de.greenrobot.event.EventBus;

/**
 * The route annotation maps "bb/live/detail" to this page; the coupon action below passes that
 * same route string back to the router.
 */
@PageTrack("直播详情页")
@Router(bundleName = "Live", value = {"bb/live/detail"})
public class LiveShowActivity extends BaseActivity implements HybridHost, LiveMessageListener, SoftKeyboardCatchLayout.KeyboardSizeListener {
    // Bubble images handed to periscopeLayout in onCreate; the layout draws one bubble per like
    // tap that starts an animation.
    private static final int[] BUBBLE_DRAWABLES = new int[]{R.drawable.live_bubble1, R.drawable.live_bubble2, R.drawable.live_bubble3, R.drawable.live_bubble4, R.drawable.live_bubble5, R.drawable.live_bubble6, R.drawable.live_bubble7, R.drawable.live_bubble8, R.drawable.live_bubble9, R.drawable.live_bubble10, R.drawable.live_bubble11};
    // Assigned in onCreate; the click listener and goods callback both dereference it, so neither
    // may run before onCreate has set it.
    public FragmentManager fragmentManager;
    LiveEmptyView emptyView;
    TextView watchCountText;
    View redDot;
    TextView goodsText;
    com.valsaro.minebex.live.widget.PeriscopeLayout periscopeLayout;
    ImageView commentIcon;
    ImageView couponIcon;
    ImageView favorIcon;
    LinearLayout commentLayout;
    // Stays null until onCreate finds or creates it; it owns the chat socket that comments, follow
    // and buying commands are sent through.
    LiveCommentListFragment commentListFragment;
    InputMethodManager inputMethodManager;
    @AnalyseKey("live_id")
    String liveId;
    String path;
    // Null until the detail request succeeds; every click branch that reads it checks for null
    // first, so taps made before then do nothing.
    com.valsaro.minebex.live.liveshow.model.LiveDetailModel detailModel;
    EditText commentEdit;
    // Copied from the room on success. 3 makes startPlay request replay mode, 1 and 2 allow server
    // like counts to update the label, and 2 or 3 pick the watch-time event in onDestroy.
    int type;
    private TextView favorNumberText;
    private boolean landscape = false;
    // Set only by onKeyboardSizeChanged; while it is still 0, the touch test in dispatchTouchEvent
    // can never close the comment bar.
    private int keyboardHeight;
    // Enter and exit animations are chosen per orientation in onCreate, and every panel
    // transaction uses the same pair for both push and pop.
    private int enterAnim;
    private int exitAnim;
    // Set just after the detail request is queued; onDestroy turns the difference into whole
    // seconds watched.
    private long startTime = 0l;
    boolean initialized = false;
    View.OnClickListener clickListener;
    private PageInfo pageInfo;
    // Built in onCreate from the numeric live id; its handler, runnable, pendingCount and sending
    // flag batch like taps, as used in the favor click branch.
    private LiveFavorHelper likeSender;
    // Guards the like animation so only one runs at a time; taps made during it still raise the
    // count and the batch.
    boolean favorAnimating;
    // Shared callback for every goods request; it either hides the goods label or adds, refreshes
    // and shows the goods panel.
    private RequestListener<LiveGoodListReqResult> goodsListCallback;
    // Created lazily by addListener and cleared in onDestroy; each lifecycle relay below skips
    // work when it is still null.
    private List<HybridCallback2> listeners;

    // The listeners built here capture the activity and read its fields only when they fire, so
    // views and models assigned later in onCreate are the ones they see.
    public LiveShowActivity() {
        commentListFragment = null;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on view id; onCreate and bindActorInfo attach this one listener to
                // the goods label, icons, send, share, finish, follow and anchor-info views.
                int id = v.getId();
                if (id == R.id.tv_goods) {
                    loadGoods();
                } else if (id == R.id.iv_comment) {
                    // checkLogin opens the login page when there is no session, and the tap is
                    // dropped.
                    if (!checkLogin()) {
                        return;
                    }

                    // The comment bar opens only when the operation container holds no visible
                    // panel, so a showing goods list blocks it.
                    Fragment operationFrag = fragmentManager.findFragmentById(R.id.fl_operation);
                    if (operationFrag == null || !operationFrag.isVisible()) {
                        commentLayout.setVisibility(View.VISIBLE);
                        commentEdit.requestFocus();
                        if (detailModel != null && !TextUtils.isEmpty(detailModel.mCommentPlaceholder)) {
                            commentEdit.setHint(detailModel.mCommentPlaceholder);
                        }
                        // A positive max count replaces all filters with a single length filter; a
                        // zero or negative value leaves earlier filters in place.
                        if (detailModel != null && detailModel.mCommentMaxCnt > 0) {
                            commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(detailModel.mCommentMaxCnt)});
                        }
                        inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
                    }
                } else if (id == R.id.iv_coupon) {
                    if (!checkLogin()) {
                        return;
                    }
                    if (detailModel != null && detailModel.mLive != null && detailModel.mLive.user != null) {
                        // The action string carries the anchor uid as seller, the page route and a
                        // coupon scene; the router may return a dialog fragment, which is shown
                        // only when non-null.
                        String target = String.format("beibeiaction://minebex/coupon_get?seller_id=%s&router=%s&coupon_scene=%s", detailModel.mLive.user.uid, "bb/live/detail", "coupon_layer_zhibo");
                        Object fragment = ActionRouter.performAction(target);
                        if (fragment != null) {
                            ((DialogFragment) fragment).show(fragmentManager, "CouponDialogFragment");
                        }
                    }
                } else if (id == R.id.iv_favor) {
                    if (!checkLogin())
                        return;

                    // Counts the tap locally at once: the label "12" becomes "13", and an empty or
                    // non-numeric label counts as 0 and becomes "1".
                    int count = AppUtils3.parseIntDefaultZero(favorNumberText.getText().toString());
                    favorNumberText.setVisibility(View.VISIBLE);
                    favorNumberText.setText(String.valueOf(count + 1));

                    // bubbles show
                    if (!favorAnimating) {
                        // Set before the animation starts so taps within its 400 ms skip a second
                        // animation; onAnimationEnd clears it and hides the red dot again.
                        favorAnimating = true;
                        periscopeLayout.addBubble();

                        // The icon shrinks to 0.8 and returns to 1.0 while the red dot grows from
                        // 0 to 1.4 and fades in to 0.8 alpha and back to 0; all five run together
                        // linearly.
                        ObjectAnimator iconAniX = ObjectAnimator.ofFloat(favorIcon, View.SCALE_X, 1.0f, 0.8f, 1.0f);
                        ObjectAnimator iconAniY = ObjectAnimator.ofFloat(favorIcon, View.SCALE_Y, 1.0f, 0.8f, 1.0f);
                        ObjectAnimator redDotAniXIn = ObjectAnimator.ofFloat(redDot, View.SCALE_X, 0f, 1.4f);
                        ObjectAnimator redDotAnixIn = ObjectAnimator.ofFloat(redDot, View.SCALE_Y, 0f, 1.4f);
                        ObjectAnimator redDotAlphaIn = ObjectAnimator.ofFloat(redDot, View.ALPHA, 0f, 0.8f, 0f);

                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(400L);
                        set.setInterpolator(new LinearInterpolator());
                        set.playTogether(iconAniX, iconAniY, redDotAniXIn, redDotAnixIn, redDotAlphaIn);
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                favorAnimating = false;
                                redDot.setVisibility(View.GONE);
                            }
                        });
                        // The dot is GONE while idle, so it has to be made visible before the set
                        // starts.
                        redDot.setVisibility(View.VISIBLE);
                        set.start();
                    }

                    // Likes are counted and sent in batches one second after the last tap
                    if (likeSender.sending) {
                        // While the helper reports a batch in flight, the tap is only added to
                        // pendingCount and no new send is scheduled.
                        likeSender.pendingCount++;
                        return;
                    }
                    likeSender.pendingCount++;
                    // Removing and re-posting restarts the one-second timer: three taps 0.3 s
                    // apart raise pendingCount by three, and the runnable runs once, about 1 s
                    // after the third tap.
                    likeSender.handler.removeCallbacks(likeSender.favorRunnable);
                    likeSender.handler.postDelayed(likeSender.favorRunnable, 1000L);
                } else if (id == R.id.iv_finish) {
                    finish();
                } else if (id == R.id.tv_send) {
                    // Trimmed first, so text of only spaces counts as empty and hits the toast
                    // below.
                    String message = commentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast("至少需要一个字的内容哦");
                        return;
                    }

                    // The minimum is checked on the trimmed text: with a minimum of 5, "abc" is
                    // rejected and the toast shows 5.
                    if (detailModel != null && detailModel.mCommentMinCnt > 0 && message.length() < detailModel.mCommentMinCnt) {
                        ToastUtils.showShortToast(String.format("至少需要%d个字的内容哦", detailModel.mCommentMinCnt));
                        return;
                    }

                    try {
                        if (commentListFragment != null) {
                            ChatSocket chatSocket = commentListFragment.socket;
                            // The message goes out only when the socket client exists and reports
                            // OPEN; otherwise nothing is sent, yet the input is still cleared
                            // below.
                            if (chatSocket.client != null && chatSocket.client.getReadyState() == WebSocket.READYSTATE.OPEN) {
                                JsonObject messageJson = new JsonObject();
                                messageJson.addProperty("command", "sendMessage");
                                messageJson.addProperty("content", message);
                                chatSocket.client.send(messageJson.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing and hiding the keyboard sit after the try block, so they run
                    // whether or not the message was sent.
                    Editable editable = commentEdit.getEditableText();
                    editable.clear();
                    inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                } else if (id == R.id.iv_share) {
                    // Only opens the channel picker; the chosen channel arrives in
                    // onShareDialogClick, which performs the share.
                    if (detailModel != null && detailModel.mShareInfo != null && !TextUtils.isEmpty(detailModel.mShareInfo.mShareChannal)) {
                        showShareDialog(LiveShowActivity.this, detailModel.mShareInfo.mShareChannal);
                    }
                } else if (id == R.id.actor_info_follow_btn) {
                    if (!checkLogin()) {
                        return;
                    }

                    if (detailModel != null && detailModel.mLive != null && detailModel.mLive.user != null) {
                        // The follow request carries the anchor uid as following_uid and type 0;
                        // on success the button and guide are hidden and a follow command goes out
                        // on the chat socket.
                        LiveFollowRequest request = new LiveFollowRequest();
                        request.mEntityParams.put("following_uid", detailModel.mLive.user.uid);
                        request.mEntityParams.put("type", 0);
                        // Captured in a final local so the anonymous callback can hide the exact
                        // button that was tapped.
                        final View followBtn = v;
                        request.setRequestListener(new RequestListener() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSuccess(Object result) {
                                followBtn.setVisibility(View.GONE);
                                setFollowGuideVisible(false);
                                sendFollowCommand();
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }
                        });
                        addRequestToQueue(request);
                    }
                } else if (id == R.id.actor_info_container) {
                    if (detailModel != null && detailModel.mLive != null && detailModel.mLive.user != null) {
                        String uId = detailModel.mLive.user.uid;
                        // An empty uid shows a toast instead of opening the profile route, which
                        // receives the uid in a bundle.
                        if (TextUtils.isEmpty(uId)) {
                            ToastUtils.showShortToast("跳转失败，Uid为空！");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", uId);
                            HBRouter.open(LiveShowActivity.this, "minebex://bb/c2c/wego_mine", bundle);
                        }
                    }
                }
            }
        };
        favorAnimating = false;
        // Results with no items hide the goods label and return without touching the panel;
        // onComplete always dismisses the loading dialog shown by loadGoods.
        goodsListCallback = new RequestListener<LiveGoodListReqResult>() {
            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(LiveGoodListReqResult rez) {
                if (rez == null || rez.mItems == null || rez.mItems.isEmpty()) {
                    goodsText.setVisibility(View.GONE);
                    return;
                }
                goodsText.setVisibility(View.VISIBLE);

                int size = rez.mItems.size();
                SpannableString fullText = new SpannableString(size + " 件商品");
                // Only the leading count is tinted with colorAccent: the span length is the digit
                // count, so 12 items colour indices 0 to 2.
                fullText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, String.valueOf(size).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                goodsText.setText(fullText);

                // Looked up by tag so a panel is created at most once; the first time, the items
                // travel to it as a JSON argument together with the live id.
                LiveGoodListFragment liveGoodsListFragment = (LiveGoodListFragment) fragmentManager.findFragmentByTag("goods_tag");
                if (liveGoodsListFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("live_id", liveId);
                    String json = GsonUtils.toJson3(rez.mItems);
                    bundle.putString("live_product_json", json);
                    liveGoodsListFragment = new LiveGoodListFragment();
                    liveGoodsListFragment.setArguments(bundle);

                    fragmentManager.beginTransaction()
                            .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                            .add(R.id.fl_operation, liveGoodsListFragment, "goods_tag")
                            .commitAllowingStateLoss();
                } else {
                    boolean isEmpty = (rez.mItems == null || rez.mItems.isEmpty());
                    // Before the panel's adapter exists the count is shown as 0 and the new items
                    // are not pushed; otherwise the adapter content is replaced by the new list.
                    if (liveGoodsListFragment.adapter == null || isEmpty) {
                        liveGoodsListFragment.showGoodsCount(0);
                    } else {
                        liveGoodsListFragment.showGoodsCount(rez.mItems.size());
                        liveGoodsListFragment.adapter.clear();
                        liveGoodsListFragment.adapter.addAll(rez.mItems);
                    }

                    // Shown only when hidden; commitAllowingStateLoss keeps a response that
                    // arrives after state is saved from throwing.
                    if (!liveGoodsListFragment.isVisible()) {
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                                .show(liveGoodsListFragment)
                                .commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }
        };
    }


    // Returns the current session state; when false it shows a toast and starts the login page,
    // and the caller is expected to return, since the tap is not resumed after login.
    final boolean checkLogin() {
        boolean hasSession = UserSessionManager.hasSession();
        if (!hasSession) {
            ToastUtils.showShortToast("请先登录");
            PageNavigator.startActivityWithAnim2(this, PageNavigator.createLoginIntent(mContext));
        }
        return hasSession;
    }

    // Shows the loading dialog that goodsListCallback.onComplete dismisses; the goods label tap
    // and ShowGoodsEvent both call it, so each call refetches the list.
    public final void loadGoods() {
        showLoadingDialog();

        LiveGoodsRequest request = new LiveGoodsRequest(liveId);
        request.setRequestListener(goodsListCallback);
        addRequestToQueue(request);
    }

    // Returns true only when a visible panel was actually hidden, which lets dispatchTouchEvent
    // consume the touch in that case alone.
    private boolean hideGoodsFragment() {
        Fragment goodsFragment = fragmentManager.findFragmentByTag("goods_tag");
        if (goodsFragment != null && goodsFragment.isVisible()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                    .hide(goodsFragment)
                    .commitAllowingStateLoss();
            return true;
        }

        return false;
    }

    /**
     * Hides the coupon list panel when it shows, with the same animation as the goods panel.
     */
    public void closeCouponList() {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof LiveCouponListFragment && fragment.isVisible()) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                        .hide(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate, so the window has it from the
        // start of playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        landscape = "1".equals(getIntent().getStringExtra("screen_direction"));
        // An extra of "1" means landscape; the orientation is requested only when not already
        // landscape.
        if (landscape && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        liveId = getIntent().getStringExtra("live_id");
        // Returns before setContentView, so no views, socket fragment or requests are set up;
        // likeSender and listeners stay null, which onDestroy checks.
        if (TextUtils.isEmpty(liveId)) {
            finish();
            return;
        }
        useToolBarHelper(false);
        setContentView(R.layout.activity_live_show);

        if (landscape) {
            // In landscape the panel is as wide as the short screen side; in portrait it takes the
            // lower half, and dispatchTouchEvent uses the same bounds to detect touches outside
            // it.
            findViewById(R.id.fl_operation).getLayoutParams().width = AppUtils3.getScreenHeight(this);
            enterAnim = R.anim.live_translate_to_top_landscape;
            exitAnim = R.anim.live_translate_to_bottom_landscape;
        } else {
            findViewById(R.id.fl_operation).getLayoutParams().height = AppUtils3.getScreenHeight(this) / 2;
            enterAnim = R.anim.live_translate_to_top;
            exitAnim = R.anim.live_translate_to_bottom;
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        fragmentManager = getSupportFragmentManager();
        emptyView = findViewById(R.id.empty_view);
        // parseInt needs liveId to be a decimal integer; a non-numeric id throws at this point.
        likeSender = new LiveFavorHelper(Integer.parseInt(liveId));

        goodsText = findViewById(R.id.tv_goods);
        commentIcon = findViewById(R.id.iv_comment);
        couponIcon = findViewById(R.id.iv_coupon);
        favorIcon = findViewById(R.id.iv_favor);
        favorNumberText = findViewById(R.id.tv_favor_number);
        redDot = findViewById(R.id.v_red);
        periscopeLayout = findViewById(R.id.pl_periscope);
        periscopeLayout.setDrawables(BUBBLE_DRAWABLES);
        periscopeLayout.setIconSize(30f);

        goodsText.setOnClickListener(clickListener);
        commentIcon.setOnClickListener(clickListener);
        couponIcon.setOnClickListener(clickListener);
        favorIcon.setOnClickListener(clickListener);
        findViewById(R.id.iv_finish).setOnClickListener(clickListener);
        findViewById(R.id.iv_share).setOnClickListener(clickListener);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        findViewById(R.id.tv_send).setOnClickListener(clickListener);
        commentEdit = (EditText) findViewById(R.id.edt_comment);
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME action buttons deliver a null event and are ignored; an Enter key-down
                // triggers tv_send, so validation and sending stay in the click listener.
                if (event == null) {
                    return false;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    View view = findViewById(R.id.tv_send);
                    if (view != null) {
                        view.performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        // Registering enables the onEventMainThread handlers for the goods, share and login events
        // below.
        EventBus.getDefault().register(this);

        LiveDetailRequest request = new LiveDetailRequest();
        request.mUrlParams.put("live_id", liveId);
        request.setRequestListener(new RequestListener<LiveDetailModel>() {
            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(LiveDetailModel rez) {
                // A null body or room is ignored, leaving detailModel null and the page without
                // header or player.
                if (rez == null || rez.mLive == null) {
                    return;
                }
                // Fields are filled before bindActorInfo and startPlay, because startPlay reads
                // path and type to build the player arguments.
                detailModel = rez;
                type = rez.mLive.type;
                path = rez.mLive.playUrl;
                initialized = true;

                bindActorInfo(rez.mLive);
                startPlay(0);
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }
        });
        addRequestToQueue(request);
        startTime = System.currentTimeMillis();

        // Looked up by tag so that when the activity is recreated the existing list fragment is
        // reused instead of adding a second one.
        commentListFragment = (LiveCommentListFragment) fragmentManager.findFragmentByTag("comment_list_tag");
        // 评论列表内容
        if (commentListFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("live_id", liveId);
            commentListFragment = new LiveCommentListFragment();
            commentListFragment.liveActions = LiveShowActivity.this;
            commentListFragment.setArguments(bundle);

            fragmentManager.beginTransaction()
                    .add(R.id.fl_comment_list, commentListFragment, "comment_list_tag")
                    .commitAllowingStateLoss();
        } else if (!commentListFragment.isVisible()) {
            fragmentManager.beginTransaction()
                    .show(commentListFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch above the keyboard closes the comment input; otherwise a touch outside the goods panel hides it
        if (commentLayout != null && commentLayout.isShown()) {
            // Compares the touch y plus status bar height with the stored keyboardHeight: with a
            // 60 px bar and 1200 stored, a touch at y 1000 gives 1060, closes the bar and is
            // consumed.
            if (ev.getY() + AppUtils3.getStatusBarHeight(this) < keyboardHeight) {
                inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                commentLayout.setVisibility(View.GONE);
                return true;
            }
        } else {
            // Portrait tests the upper half; landscape tests the area left of the panel, so on
            // 1920x1080 a touch with x below 840 counts as outside.
            if (landscape ? ev.getX() < AppUtils3.getScreenWidth(this) - AppUtils3.getScreenHeight(this) : ev.getY() < AppUtils3.getScreenHeight(this) / 2) {
                if (hideGoodsFragment()) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onKeyboardSizeChanged(int keyboardHeight, int changeHeight) {
        this.keyboardHeight = keyboardHeight;
        if (changeHeight < keyboardHeight) {
            if (commentLayout != null && commentLayout.getVisibility() == View.VISIBLE) {
                commentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onMessage(final LiveMessage message) {
        // Posted to the UI thread because it updates views, while the method itself may be called
        // from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveMessage.LiveInfo info = message.liveInfo;

                if (info != null) {
                    setWatchCount("" + info.viewCnt);
                    updateLikeCount(info.likeCnt);
                }

            }
        });
    }

    /**
     * A panel of the page that hides itself on a touch outside it; true when the touch was used.
     */
    public interface TouchInterceptor {
        boolean onTouchOutside(MotionEvent ev);
    }

    public void onEventMainThread(ShowGoodsEvent event) {
        loadGoods();
    }

    public void onEventMainThread(HideGoodsEvent event) {
        hideGoodsFragment();
    }

    // A non-zero moment id is sent instead of the iid; the product object with its title is nested
    // under "product" beside uid, action_type and the buying command.
    public final void sendBuyingCommand(LiveGoodsModel model, int uid, String actionType) {
        JsonObject root = new JsonObject();
        JsonObject buyingJson = new JsonObject();
        if (model.mMomentId != 0) {
            buyingJson.addProperty("moment_id", model.mMomentId);
        } else {
            buyingJson.addProperty("iid", model.mIid);
        }
        buyingJson.addProperty("title", model.mTitle);
        root.add("product", buyingJson);
        root.addProperty("uid", uid);
        root.addProperty("action_type", actionType);
        root.addProperty("command", "buying");
        commentListFragment.sendSocketMessage(root.toString());
    }

    // Forwards to the empty view, which is null before onCreate looks it up, so earlier calls are
    // ignored.
    public final void setEmptyCount(int count) {
        if (emptyView != null) {
            emptyView.setState(count);
        }
    }

    @Override
    public void addListener(HybridCallback2 listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(HybridCallback2 listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listeners != null) {
            for (HybridCallback2 listener : listeners) {
                if (listener instanceof HybridCallback2.ActivityResultCallback) {
                    ((HybridCallback2.ActivityResultCallback) listener).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (listeners != null) {
            for (HybridCallback2 listener : listeners) {
                if (listener instanceof HybridCallback2.PermissionCallback) {
                    ((HybridCallback2.PermissionCallback) listener).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listeners != null) {
            for (HybridCallback2 listener : listeners) {
                if (listener instanceof HybridCallback2.ResumeCallback) {
                    ((HybridCallback2.ResumeCallback) listener).onResume(this);
                }
            }
        }

        // The page info captured on resume is merged into the watch-time event in onDestroy.
        PageInfoManager manager = PageInfoManager.getInstance();
        if (manager != null) {
            pageInfo = manager.currentPageInfo;
        }
    }

    @Override
    public void onDestroy() {
        if (listeners != null) {
            listeners.clear();
        }
        if (likeSender != null) {
            // Drops a like batch still waiting on its one-second delay, so no send runs after the
            // page is gone.
            likeSender.handler.removeCallbacks(likeSender.favorRunnable);
        }

        // Whole seconds: 95,400 ms gives 95, and a stay under one second gives 0 and sends
        // nothing.
        long endTime = (System.currentTimeMillis() - startTime) / 1000L;
        if (endTime > 0) {
            Map<String, Object> params = new HashMap<>();
            if (pageInfo != null) {
                params.putAll(pageInfo.collectParams());
            }
            params.put("live_id", liveId);
            params.put("time", endTime);
            // Only types 2 and 3 map to an event; any other type records no watch time.
            switch (type) {
                case 2:
                    AnalyseManager.getAnalyser().clickEventWithData("直播详情页_人均收看时长", params);
                    break;
                case 3:
                    AnalyseManager.getAnalyser().clickEventWithData("回放详情页_人均收看时长", params);
                    break;
            }
        }
        super.onDestroy();
    }

    // Every share callback is told the share succeeded; the event's own content is not read.
    public void onEventMainThread(ShareResultEvent event) {
        if (listeners != null) {
            for (HybridCallback2 listener : listeners) {
                if (listener instanceof HybridCallback2.ShareCallback) {
                    ((HybridCallback2.ShareCallback)listener).shareSuccess(true);
                }
            }
        }
    }

    // Never lowers the label, so local taps ahead of the server are kept: with the label at 13, a
    // count of 12 is ignored and 20 replaces it; 0 returns early.
    final void updateLikeCount(int cnt) {
        if (cnt == 0) {
            return;
        }

        if (type == 2 || type == 1) {
            int currentCount = AppUtils3.parseIntDefaultZero(favorNumberText.getText().toString());
            if (cnt > currentCount) {
                favorNumberText.setVisibility(View.VISIBLE);
                favorNumberText.setText(String.valueOf(cnt));
            }
        }
    }

    // watchCountText is set in bindActorInfo, so counts arriving before the room details are
    // dropped.
    private void setWatchCount(String watchCount) {
        if (watchCountText != null) {
            watchCountText.setText(watchCount + "人观看");
        }
    }

    private void setFollowGuideVisible(boolean show) {
        if (show) {
            findViewById(R.id.live_follow_guide_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.live_follow_guide_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onShareDialogClick(int shareChannel) {
        super.onShareDialogClick(shareChannel);
        if (detailModel != null && detailModel.mShareInfo != null) {
            // The share title is passed for both title parameters.
            shareToPlatform(shareChannel, detailModel.mShareInfo.mShareDesc, detailModel.mShareInfo.mShareLink,
                    detailModel.mShareInfo.mShareIcon, detailModel.mShareInfo.mShareTitle, detailModel.mShareInfo.mShareTitle, 0);
        }
    }

    // Sends only the command name; commentListFragment must exist, which onCreate ensures before
    // any follow can succeed.
    private void sendFollowCommand() {
        JsonObject root = new JsonObject();
        root.addProperty("command", "follow");
        commentListFragment.sendSocketMessage(root.toString());
    }

    // Replacing the main container swaps out any earlier player instead of stacking one; time is
    // the start position and is 0 from the detail callback.
    private void startPlay(long time) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        // type 3 is a replay, everything else plays as live
        bundle.putInt("type", type == 3 ? 1 : 0);
        bundle.putBoolean("auto_play", true);
        bundle.putLong("time", time);
        LiveShowFragment fragment = LiveShowFragment.newInstance(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.ll_main, fragment)
                .commitAllowingStateLoss();
    }

    private void bindActorInfo(LiveDetailModel.LiveRoom live) {
        // The anchor header and follow button get the shared click listener only once details
        // arrive.
        findViewById(R.id.actor_info_container).setOnClickListener(clickListener);
        watchCountText = (TextView) findViewById(R.id.actor_info_watch_count);
        View followBtn = findViewById(R.id.actor_info_follow_btn);
        if (live.user != null) {
            CircleImageView avatarView = (CircleImageView) findViewById(R.id.actor_info_avatar);
            ImageRequest imageRequest = ImageLoader.with(AppGlobals.getApplication()).load(live.user.avatar);
            imageRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
            imageRequest.displayMode = 2;
            imageRequest.into(avatarView);
            ((TextView) findViewById(R.id.actor_info_name)).setText(live.user.nick);
        }
        setWatchCount(live.views);
        // 0 means the viewer does not follow the anchor yet
        if (live.isFollowed == 0) {
            followBtn.setVisibility(View.VISIBLE);
            followBtn.setOnClickListener(clickListener);
            mNLHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFollowGuideVisible(true);
                }
            }, 20000L);
            mNLHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFollowGuideVisible(false);
                }
            }, 30000L);
            return;
        }
        followBtn.setVisibility(View.GONE);
        setFollowGuideVisible(false);
    }

    // Subscribed to login events; nothing needs to change here
    public void onEventMainThread(LoginEvent event) {
    }

}
