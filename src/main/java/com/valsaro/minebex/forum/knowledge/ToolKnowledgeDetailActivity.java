/*
 * Displays one knowledge (wiki) entry. The id comes from saved state or the intent, and
 * ToolWikiDetailRequest is sent through the recycler view strategy. A successful result loads the
 * H5 body into an embedded web fragment, inflates a normal or audio header from a ViewStub, and
 * rebuilds KnowledgeCommentAdapter with comments, recommendations and an optional header ad. Audio
 * goes through SingelAudioPlayService, bound in onResume and unbound in onPause, whose listener
 * drives the play icon. Opinion, favorite, check-in and share actions each send their own request.
 * EventBus is registered in onCreate and unregistered in onDestroy, and its events trigger
 * reloads, praise updates and ad display.
 */
package com.valsaro.minebex.forum.knowledge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.obterel.yuerbao.forum.ForumFrameActivity;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.routing.UrlRouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.ads.AdManager;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.minebex.forum.common.menu.DropdownMenu;
import com.valsaro.minebex.forum.common.menu.MenuItem2;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageListenerRegistry;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.SingelAudioPlayService;
import com.valsaro.minebex.forum.home.model.FeedAudio;
import com.valsaro.minebex.forum.home.request.ForumAudioAwardAddRequest;
import com.valsaro.minebex.forum.knowledge.adapter.KnowledgeCommentAdapter;
import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;
import com.valsaro.minebex.forum.knowledge.model.AdItem;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;
import com.valsaro.minebex.forum.knowledge.model.IdItem;
import com.valsaro.minebex.forum.knowledge.model.MarkWikiReadModel;
import com.valsaro.minebex.forum.knowledge.model.PlaceholderItem;
import com.valsaro.minebex.forum.knowledge.model.StatItem;
import com.valsaro.minebex.forum.knowledge.model.TextItem;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeDetailResult;
import com.valsaro.minebex.forum.knowledge.model.UpdateKnowledgeOpinionResult;
import com.valsaro.minebex.forum.knowledge.dialog.PosterDialogFragment;
import com.valsaro.minebex.forum.knowledge.request.EmptyRequest;
import com.valsaro.minebex.forum.knowledge.request.MarkWikiReadRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolHandleFavoriteRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolWikiDetailRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolWikiShareRequest;
import com.valsaro.minebex.forum.knowledge.request.UpdateKnowledgeOpinionRequest;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;
import com.valsaro.minebex.forum.yueraudio.widget.KnowledgeAudioHintView;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ServiceLauncher;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@PageTrack(pageName = "", enabled = true)
@Router(bundleName = "Forum", value = {"bb/forum/wiki_detail"})
public class ToolKnowledgeDetailActivity extends ForumFrameActivity implements ServiceConnection, View.OnClickListener, BaseWebFragment.PageFinishedListener {
    // Null until the first successful detail response. onCreateOptionsMenu and requestOpinion
    // check it, but the look-more callback, startEditExperience, showOpinionState and
    // onFirstPageFinished read it directly, so they expect a load to have happened.
    ToolKnowledgeDetailResult.WikiDetail mWikiDetail;
    // Kept so that a second favorite tap is ignored while the previous request is still active.
    private ToolHandleFavoriteRequest mFavoriteRequest;
    // mIsFavorite mirrors the server state and is flipped only after a successful favorite
    // response. mPlaySupportAnim is a one-shot flag set by requestOpinion and cleared by
    // showOpinionState after the animation plays once.
    boolean mIsFavorite, mPlaySupportAnim;
    // Audio part of the loaded wiki. When null, the page shows the normal header, the opinion bar
    // and the check-in button; otherwise it shows the audio header and the next-period bar.
    FeedAudio mAudio;
    // Set in onServiceConnected and cleared in onServiceDisconnected and onDestroy. Null means no
    // live binding, and each use below checks for it.
    private SingelAudioPlayService mAudioService;
    // mEditExperienceText is assigned in createView, yet onCreate sets its listener right after
    // super.onCreate. The base activity must therefore have built the strategy's views by then.
    TextView mEditExperienceText, mGetPosterText, mSupportText, mUnSupportText;
    // mPlayIcon and mPlayAnim exist only after the audio header stub is inflated in
    // onFirstPageFinished; updatePlayIcon does nothing while either is null.
    private ImageView mPlayIcon;
    BaseWebFragment mWebFragment;
    private LottieAnimationView mPlayAnim;
    KnowledgeCommentAdapter mAdapter;
    // Copy of the strategy's recycler view, kept so onResume can attach an exposure tracker to it.
    RecyclerView mRecyclerView;
    // Kept as a string for requests and extras. onDataLoaded also parses it with Integer.valueOf,
    // which throws NumberFormatException for a non-numeric id.
    @AnalyseKey(key = "wiki_id")
    String mWikiId;
    // Set only when the menu is inflated, which happens once mWikiDetail is loaded.
    private MenuItem mFavMenuItem;
    private MarkWikiReadRequest mMarkReadRequest;
    private UpdateKnowledgeOpinionRequest mOpinionRequest;
    KnowledgeAudioHintView mAudioHintView;
    // Read from the intent with -1 as the default. A value of 1 makes the all-course link go back
    // instead of opening its target.
    private int mWikiFromSource;
    // True from onPostResume until onSaveInstanceState. onFirstPageFinished shows guide popups and
    // dialogs only while it is true.
    private boolean mIsResumed = false;
    private boolean firstLoad = true;
    // Static, so it is shared by every instance; it holds audioShellCount of the wiki loaded most
    // recently.
    public static int sLastWikiFlag;
    // Defaults to "false" when the intent has no value.
    @AnalyseKey(key = "is_audio")
    private String mIsAudio;

    // Saved state is checked first, so an activity that the system recreates keeps its id even if
    // the intent changed. The intent still supplies the source and ad flags.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("");
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            mWikiId = savedInstanceState.getString("wiki_id");
        } else {
            mWikiId = intent.getStringExtra("wiki_id");
        }
        mWikiFromSource = intent.getIntExtra("wiki_from_source", -1);
        // The detail request starts only when an id exists. Without one the page finishes, but
        // finish() does not return, so the rest of onCreate still runs.
        if (!TextUtils.isEmpty(mWikiId)) {
            getEmptyView().resetAsFetching();
            pageRequest();
        } else {
            ToastUtils.showShortToast("");
            finish();
        }
        mIsAudio = intent.getStringExtra("is_audio");
        if (TextUtils.isEmpty(mIsAudio)) {
            mIsAudio = "false";
        }
        // Ad slot 563 is requested only when this intent flag is "true". Its result arrives in
        // onEventMainThread(AdsLoadedEvent), which fills iv_ads_img.
        if ("true".equals(intent.getStringExtra(""))) {
            AdsRequestBuilder request = new AdsRequestBuilder().withId(563);
            AdManager.getInstance().loadAds(request);
        }
        // Ad slot 571 is always requested; its first ad becomes the header item added through
        // addHeaderAd.
        AdsRequestBuilder request = new AdsRequestBuilder().withId(571);
        AdManager.getInstance().loadAds(request);
        mEditExperienceText.setOnClickListener(this);
        mGetPosterText = (TextView) findViewById(R.id.tv_get_poster);
        // mAdapter was created by createRecyclerAdapter during super.onCreate. Both callbacks read
        // mWikiDetail, so they rely on a successful load having set it.
        mAdapter.listener = new KnowledgeCommentAdapter.ActionListener() {
            @Override
            public void onLookMoreClick() {
                Intent intent = new Intent(ToolKnowledgeDetailActivity.this, KnowledgeAllExpActivity.class);
                intent.putExtra("wiki_id", mWikiId);
                // The two hint extras are passed only when non-empty; the title is always passed.
                if(!TextUtils.isEmpty(mWikiDetail.commentBtnText)) {
                    intent.putExtra("add_exp_button_hint", mWikiDetail.commentBtnText);
                }
                if(!TextUtils.isEmpty(mWikiDetail.commentInputDefault)) {
                    intent.putExtra("key_default_hint", mWikiDetail.commentInputDefault);
                }
                intent.putExtra("key_wiki_title", mWikiDetail.subject);
                startActivity(intent);
            }

            @Override
            public void onAvatarClick() {
                analyse("育儿圈_知识详情页_发布经验点击");
                startEditExperience();
            }
        };
        // 启动音频播放服务
        ServiceLauncher.startService(this, new Intent(this, SingelAudioPlayService.class));
    }

    // The base frame calls these factory methods to build the request, adapter, layout manager,
    // header and content view, and the response listener that fills them.
    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<DisplayItem, ToolKnowledgeDetailResult>() {

            @Override
            public DataRequest createRequest(int page) {
                // The page argument is ignored, so every load, including retries and EmptyRequest
                // reloads, sends the same detail request.
                return new ToolWikiDetailRequest(mWikiId, 5);
            }

            @Override
            public PageRecyclerViewAdapter<DisplayItem> createRecyclerAdapter() {
                // The adapter is also stored in mAdapter, so onCreate and the listeners can reach
                // it.
                mAdapter = new KnowledgeCommentAdapter(mContext);
                return mAdapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new FixLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // The header holds the useful and useless opinion controls. Both containers get
                // the same setWidthByRatio arguments, so the two sides are sized the same way.
                View view = inflater.inflate(R.layout.tool_layout_knowledge_head, parent, false);
                mSupportText = view.findViewById(R.id.tv_support);
                mSupportAnim = view.findViewById(R.id.support_anim);
                mSupportIcon = view.findViewById(R.id.iv_support_icon);
                // The container and tv_support both reach the same onClick branch, so tapping the
                // icon area or the text sends opinion 1.
                view.findViewById(R.id.fl_support_container).setOnClickListener(ToolKnowledgeDetailActivity.this);
                ForumViewHelper.setWidthByRatio(2, view.findViewById(R.id.ll_support_container), 1, 1);
                mUnSupportText = view.findViewById(R.id.tv_un_support);
                ForumViewHelper.setWidthByRatio(2, view.findViewById(R.id.ll_un_support_container), 1, 1);
                mSupportText.setOnClickListener(ToolKnowledgeDetailActivity.this);
                mUnSupportText.setOnClickListener(ToolKnowledgeDetailActivity.this);
                return view;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                // The page layout wraps the default strategy view (the recycler view) inside
                // frame_container and adds the edit-experience bar and the audio hint view around
                // it.
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.tool_activity_parental_knowledge, parent, false);
                mEditExperienceText = view.findViewById(R.id.tv_edit_experience);
                mAudioHintView = view.findViewById(R.id.know_yuer_auio_hint_view);
                mAudioHintView.setFromSource(3);
                ViewGroup frameContainer = view.findViewById(R.id.frame_container);
                // super.createView is what sets the strategy's recyclerView field, so
                // mRecyclerView can only be copied after this call.
                frameContainer.addView(super.createView(inflater, frameContainer));
                mRecyclerView = recyclerView;
                // The web fragment is declared in the inflated layout, so it is looked up by id
                // here instead of being created in code.
                mWebFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
                // The 200 ms delay gives the fragment time to create its WebView. If the WebView
                // is still null, the touch handling below is never installed.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final WebView mWebView = mWebFragment.webView;
                        if (mWebView == null) {
                            return;
                        }
                        // The WebView is made non-focusable so it does not take focus while it
                        // sits inside the scrolling list.
                        mWebView.clearFocus();
                        mWebView.setFocusable(false);
                        // Decides which view handles a gesture. A mostly horizontal move beyond
                        // the touch slop stops the recycler view from intercepting, so the web
                        // content can scroll sideways; any other move lets the list intercept
                        // again.
                        mWebView.setOnTouchListener(new View.OnTouchListener() {

                            private float mTouchSlop;

                            private float mLastMotionX;

                            private float mLastMotionY;
                            {
                                // The instance initializer reads the scaled touch slop once, when
                                // the listener is created.
                                mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                            }

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                switch (MotionEventCompat.getActionMasked(event)) {
                                    case MotionEvent.ACTION_DOWN: {
                                        // Remember location of down touch
                                        mLastMotionX = event.getX();
                                        mLastMotionY = event.getY();
                                        // Each new gesture starts with interception allowed again.
                                        recyclerView.requestDisallowInterceptTouchEvent(false);
                                        break;
                                    }

                                    case MotionEvent.ACTION_MOVE: {
                                        final float x = event.getX();
                                        final float y = event.getY();
                                        final float dx = x - mLastMotionX;
                                        final float xDiff = Math.abs(dx);
                                        final float yDiff = Math.abs(y - mLastMotionY);
                                        // Example with a slop of 8 px: dx = 10, dy = 3 gives 100 −
                                        // 9 = 91 > 64, so the list may not intercept. dx = 6, dy =
                                        // 2 gives 36 − 4 = 32, so it may.
                                        if (xDiff > yDiff) {
                                            if ((Math.pow(dx, 2) - Math.pow(y - mLastMotionY, 2)) > Math.pow(mTouchSlop, 2)) {
                                                recyclerView.requestDisallowInterceptTouchEvent(true);
                                            } else {
                                                recyclerView.requestDisallowInterceptTouchEvent(false);
                                            }
                                        } else {
                                            recyclerView.requestDisallowInterceptTouchEvent(false);
                                        }
                                        // The last position is updated on every move, so the test
                                        // compares each event's delta rather than the total
                                        // distance since ACTION_DOWN.
                                        mLastMotionX = event.getX();
                                        mLastMotionY = event.getY();
                                        break;
                                    }
                                    case MotionEvent.ACTION_UP:
                                    case MotionEvent.ACTION_CANCEL: {
                                        // A finished or cancelled gesture always releases the
                                        // parent so later list scrolls work.
                                        recyclerView.requestDisallowInterceptTouchEvent(false);
                                        break;
                                    }
                                }
                                // Returning false lets the WebView process every event itself; the
                                // listener only adjusts the parent's interception.
                                return false;
                            }
                        });
                    }
                }, 200);
                return view;
            }

            @Override
            public RequestListener createRequestListener() {
                return new ForumResponseListener<ToolKnowledgeDetailResult>() {

                    @Override
                    public void onDataLoaded(ToolKnowledgeDetailResult result) {
                        if (result.isSuccess()) {
                            // A success response without a wiki or an h5Url is treated as an empty
                            // page: the edit bar is hidden, the empty view is shown and the server
                            // message is toasted.
                            if (result.mWiki == null || TextUtils.isEmpty(result.mWiki.h5Url)) {
                                findViewById(R.id.ll_edit_experience).setVisibility(View.GONE);
                                emptyView.resetAsEmpty("", -1, null);
                                ToastUtils.showShortToast(result.mMessage);
                                return;
                            }
                            firstLoad = false;
                            mAudio = result.mWiki.wikiAudio;
                            mWikiDetail = result.mWiki;
                            mIsFavorite = mWikiDetail.isFavorited();
                            // Rebuilding the menu lets onCreateOptionsMenu inflate it now that
                            // mWikiDetail is non-null.
                            invalidateOptionsMenu();
                            mWebFragment.loadContent(mWikiDetail.h5Url);
                            // Example with btnText "A" and children "xy": childrenStart is 1, the
                            // color span covers [1,4) including the leading space, then after
                            // another space imgStart is 5 and the image span replaces "[img]" over
                            // [5,10).
                            String btnText = TextUtils.isEmpty(mWikiDetail.commentBtnText) ? "添加我的经验" : mWikiDetail.commentBtnText;
                            SpannableStringBuilder builder = new SpannableStringBuilder(btnText);
                            if (!TextUtils.isEmpty(mWikiDetail.commentBtnTextChildren)) {
                                int childrenStart = builder.length();
                                builder.append(" ");
                                builder.append(mWikiDetail.commentBtnTextChildren);
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#feff02")), childrenStart,
                                        builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                builder.append(" ");
                                int imgStart = builder.length();
                                builder.append("[img]");
                                builder.setSpan(new CenteredImageSpan(ToolKnowledgeDetailActivity.this, R.drawable.forum_knowledge_img_beike2),
                                        imgStart, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            mEditExperienceText.setText(builder);
                            if (mAudio == null) {
                                // ViewStub.inflate removes the stub from the hierarchy, so
                                // findViewById returns null on a reload, and the header is then
                                // found through its inflated container id.
                                ViewStub stub = (ViewStub) findViewById(R.id.vs_normal_wiki_header);
                                View normalHeader;
                                if (stub != null) {
                                    normalHeader = stub.inflate();
                                } else {
                                    // 已经inflate过了
                                    normalHeader = findViewById(R.id.fl_know_normal_header_container);
                                }
                                if (normalHeader != null) {
                                    ImageRequest imageRequest = ImageLoader.with(ToolKnowledgeDetailActivity.this).load(mWikiDetail.shareImg);
                                    imageRequest.placeholderType = -2147483646;
                                    imageRequest.into((ImageView) normalHeader.findViewById(R.id.iv_img));
                                    ForumViewHelper.setTextOrHide((TextView) normalHeader.findViewById(R.id.tv_title), mWikiDetail.subject);
                                    TextView readCountView = (TextView) normalHeader.findViewById(R.id.tv_read_count);
                                    TextView expCountView = (TextView) normalHeader.findViewById(R.id.tv_exp_count);
                                    // The count row is shown only when both the view-count and
                                    // comment-count texts are non-empty; otherwise their parent
                                    // row is hidden.
                                    if (!TextUtils.isEmpty(mWikiDetail.viewCountText) && !TextUtils.isEmpty(mWikiDetail.commentCountText)) {
                                        ((View) readCountView.getParent()).setVisibility(View.VISIBLE);
                                        readCountView.setText(mWikiDetail.viewCountText);
                                        expCountView.setText(mWikiDetail.commentCountText);
                                    } else {
                                        ((View) readCountView.getParent()).setVisibility(View.GONE);
                                    }
                                    View topicContainer = findViewById(R.id.ll_topic_container);
                                    // The topic block appears only when topContent is present, and
                                    // tapping it opens the experience editor.
                                    if (TextUtils.isEmpty(mWikiDetail.topContent)) {
                                        topicContainer.setVisibility(View.GONE);
                                    } else {
                                        topicContainer.setVisibility(View.VISIBLE);
                                        topicContainer.setOnClickListener(ToolKnowledgeDetailActivity.this);
                                        ((TextView) topicContainer.findViewById(R.id.tv_topic_title)).setText(mWikiDetail.topTitle);
                                        ((TextView) topicContainer.findViewById(R.id.tv_digest_content)).setText(mWikiDetail.topContent);
                                        TextView descView = (TextView) topicContainer.findViewById(R.id.tv_digset_desc);
                                        descView.setText(mWikiDetail.topDesc);
                                        // 下划线宽度与描述文字一致
                                        descView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(48), View.MeasureSpec.AT_MOST),
                                                View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.EXACTLY));
                                        topicContainer.findViewById(R.id.iv_under_line).getLayoutParams().width = descView.getMeasuredWidth();
                                    }
                                }
                            }
                            sLastWikiFlag = mWikiDetail.audioShellCount;
                            // Integer.valueOf throws on an id that is not numeric, which stops the
                            // rest of this callback.
                            mAudioHintView.setWikiId(Integer.valueOf(mWikiId));
                            if ("topic".equals(mWikiDetail.wikiType)) {
                                setCenterTitle("");
                            }
                        } else {
                            // A failed result hides the edit bar and shows the retry view instead
                            // of content.
                            findViewById(R.id.ll_edit_experience).setVisibility(View.GONE);
                            showLoadError();
                            ToastUtils.showShortToast(result.mMessage);
                            return;
                        }
                        // Normal entries show the opinion bar with its rates, the current opinion
                        // and the check-in state. Audio entries show the next-period bar, and the
                        // all-course target is stored in a view tag that onClick reads back.
                        if (mAudio == null) {
                            findViewById(R.id.ll_action_container).setVisibility(View.VISIBLE);
                            mSupportText.setText(mWikiDetail.usefulRate);
                            mUnSupportText.setText(mWikiDetail.uselessRate);
                            showOpinionState(mWikiDetail.opinionType);
                            mGetPosterText.setVisibility(View.VISIBLE);
                            // An isRead of 1 means the entry is already checked in, which also
                            // disables the check-in click.
                            showCheckInIcon(mWikiDetail.isRead == 1);
                        } else {
                            findViewById(R.id.rl_next_peridos_container).setVisibility(View.VISIBLE);
                            TextView nextPeriodText = (TextView) findViewById(R.id.tv_next_peridos);
                            nextPeriodText.setText(mAudio.mNextPeriod);
                            nextPeriodText.setOnClickListener(ToolKnowledgeDetailActivity.this);
                            View allCourseView = findViewById(R.id.tv_all_course);
                            allCourseView.setOnClickListener(ToolKnowledgeDetailActivity.this);
                            allCourseView.setTag(R.id.view_target_url_id, mAudio.mTarget);
                        }
                        // 添加知识、评论、猜你喜欢
                        mAdapter.clear();
                        // This single divider item is added in several places between rows.
                        StatItem statItem = new StatItem(1, Color.parseColor(""), AppUtils3.dpToPx(12f));
                        boolean mIsTopic = "topic".equals(mWikiDetail.wikiType);

                        // With no comments, the list gets the section heading followed by a
                        // placeholder row.
                        if (CollectionUtils.isEmpty(result.mWiki.comments)) {
                            mAdapter.add(new TextItem("", R.drawable.forum_knowledge_ic_new));
                            mAdapter.add(new PlaceholderItem());
                        } else {
                            List<ToolKnowledgeCommentBean> comments = result.mWiki.comments;
                            List<ToolKnowledgeCommentBean> hots = new ArrayList<ToolKnowledgeCommentBean>(), normals = new ArrayList<ToolKnowledgeCommentBean>();
                            // Comments are split into hot and normal lists, and each list keeps
                            // the server's order.
                            for (ToolKnowledgeCommentBean item : comments) {
                                if (item.isHot()) {
                                    hots.add(item);
                                } else {
                                    normals.add(item);
                                }
                            }
                            int hotSize = hots.size();
                            if (hotSize > 0) {
                                mAdapter.add(new TextItem("", R.drawable.forum_konwledge_ic_hot_experience));
                                // A divider goes between hot items but not after the last one; for
                                // example, 3 hots give H, d, H, d, H.
                                for (int i = 0; i < hotSize; i++) {
                                    mAdapter.add(hots.get(i));
                                    if (i < hotSize - 1) {
                                        mAdapter.add(statItem);
                                    }
                                }
                            }
                            int normalSize = normals.size();
                            // When both sections exist, an 8 dp separator sits between them. When
                            // only hot comments exist, the list ends with a divider and the total
                            // count row.
                            if (hotSize > 0 && normalSize > 0) {
                                mAdapter.add(new StatItem(AppUtils3.dpToPx(8f), Color.parseColor("")));
                            } else if (hotSize > 0 && normalSize == 0) {
                                mAdapter.add(statItem);
                                // 显示共几条经验
                                mAdapter.add(new IdItem(result.mWiki.commentCount));
                            }

                            // Each normal comment is followed by a divider, and the section ends
                            // with the total count row.
                            if (normalSize > 0) {
                                mAdapter.add(new TextItem("", R.drawable.forum_knowledge_ic_new));
                                for (int i = 0; i < normalSize; i++) {
                                    mAdapter.add(normals.get(i));
                                    mAdapter.add(statItem);
                                }
                                mAdapter.add(new IdItem(result.mWiki.commentCount));
                            }

                        }
                        // Recommended wikis follow an 8 dp separator and a heading item.
                        if (!CollectionUtils.isEmpty(result.mRecommendWiki)) {
                            mAdapter.add(new StatItem(AppUtils3.dpToPx(8f), Color.parseColor("")));
                            mAdapter.add(mIsTopic ? new TextItem("", R.drawable.forum_knowledge_ic_guess_like) :
                                    new TextItem("", R.drawable.forum_knowledge_ic_guess_like));
                            int size = result.mRecommendWiki.size();
                            for (int i = 0; i < size; i++) {
                                mAdapter.add(result.mRecommendWiki.get(i));
                                if (i > 0 && i < size) {
                                    mAdapter.add(statItem);
                                }
                            }
                        }

                        // The header ad is added here if its event came first. If the ad arrives
                        // later, the event handler adds it instead, because by then the adapter
                        // has data.
                        addHeaderAd();
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        // A network failure gives the same tap-to-retry view as a failed result.
                        showLoadError();
                    }

                    @Override
                    public void onFinished() {
                    }
                };
            }
        };
    }

    /**
     * 显示加载失败，点击重新加载
     */
    private void showLoadError() {
        // Tapping the failed view sends the detail request again through pageRequest.
        getEmptyView().resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageRequest();
            }
        });
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        mIsResumed = true;
    }

    // Runs after the first page is shown. It hides the empty view, shows the edit bar, fills the
    // audio header and syncs playback with the service, then may show one guide.
    @Override
    public final void onFirstPageFinished() {
        getEmptyView().setVisibility(View.GONE);
        findViewById(R.id.ll_edit_experience).setVisibility(View.VISIBLE);
        if (mAudio != null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_audio_header);
            View audioHeader = null;
            if (stub != null) {
                audioHeader = stub.inflate();
            } else {
                // 已经inflate过了
                audioHeader = findViewById(R.id.fl_audio_wiki_header_container);
            }
            if (audioHeader != null) {
                ((TextView) audioHeader.findViewById(R.id.tv_top_periods)).setText(mAudio.mAudioPeriods);
                ((TextView) audioHeader.findViewById(R.id.tv_top_title)).setText(mAudio.mAudioContent);
                ((MemberAvatarsView) audioHeader.findViewById(R.id.know_audio_iv_avatars)).setAvatars(mAudio.mAvatars);
                ((TextView) audioHeader.findViewById(R.id.tv_mom_hint)).setText(mAudio.mListenerCountDesc);
                mPlayIcon = (ImageView) audioHeader.findViewById(R.id.know_iv_play_icon);
                mPlayAnim = (LottieAnimationView) audioHeader.findViewById(R.id.iv_lottie_anim_view);
                mPlayIcon.setOnClickListener(ToolKnowledgeDetailActivity.this);
                // If the service already holds this album, it is set to playMode 1 and either kept
                // playing, resumed when paused, or started. A different album is replaced. If the
                // service is not bound yet, nothing is started here.
                if (mAudioService != null) {
                    if (mAudioService.albumId == mAudio.mAudioId) {
                        mAudioService.playMode = 1;
                        if (mAudioService.isPlaying()) {
                            // 正在播放
                            updatePlayIcon(true);
                        } else if (mAudioService.paused) {
                            mAudioService.resume();
                        } else {
                            mAudioService.playAlbum(mAudio.mAudioUrls, mAudio.mAudioId, mAudio.mWikiId);
                        }
                    } else {
                        mAudioService.playAlbum(mAudio.mAudioUrls, mAudio.mAudioId, mAudio.mWikiId);
                    }
                }
            }
        }
        // Guides are shown only while resumed and before state is saved, so dialog fragments are
        // not committed at the wrong time.
        if (mIsResumed) {
            int uid = UserSessionManager.getUserInfo().mUId;

            if (mAudio != null) {
                if (!TextUtils.isEmpty(mWikiDetail.audioBubbleText)) {
                    // The audio bubble shows at most once per week number per user. Example:
                    // stored week 12 and current week 13 show it and store 13. Only the week
                    // number is stored, so the same week in a later year compares equal.
                    String KEY = "forum_know_poster_listener_guide" + uid;
                    int week = PreferenceUtils.getIntOrDefault(this, KEY, -1);
                    int weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
                    if (weekOfYear != week) {
                        ImageView imageView = new ImageView(this);
                        imageView.setImageResource(R.drawable.forum_listener_img_radio_tip);
                        PopupWindow popWindow = new PopupWindow(imageView, AppUtils3.dpToPx(215), AppUtils3.dpToPx(61), true);
                        findViewById(R.id.fl_root_container);
                        ViewGroup imgContainer = (ViewGroup) findViewById(R.id.fl_audio_wiki_header_container);
                        popWindow.setBackgroundDrawable(new ColorDrawable(0));
                        // The tip popup is anchored to the audio header container at fixed dp
                        // offsets from its top left.
                        popWindow.showAtLocation(imgContainer, Gravity.TOP | Gravity.LEFT, DisplayUtils.dp2px(5), DisplayUtils.dp2px(206));
                        PreferenceUtils.putInt(this, KEY, weekOfYear);
                    }
                }
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("show_guide")) && mAudio == null) {
                KnowGudieDialogFragment.newInstance(1)
                        .show(getSupportFragmentManager(), "KnowGudieDialogFragment");
            } else if (!PreferenceUtils.getBooleanOrDefault(this, "forum_know_poster_guide" + uid, false) && mAudio == null) {
                KnowGudieDialogFragment.newInstance(-1)
                        .show(getSupportFragmentManager(), "KnowGudieDialogFragment");
                PreferenceUtils.putBoolean(this, "forum_know_poster_guide" + uid, true);
            } else if (!TextUtils.isEmpty(mWikiDetail.commentCountText)) {
                String KEY = "forum_know_poster_publish_guide" + uid;
                int week = PreferenceUtils.getIntOrDefault(this, KEY, -1);
                int weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
                if (weekOfYear != week) {
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.forum_img_fabujingyan_tip);
                    PopupWindow popWindow = new PopupWindow(imageView, AppUtils3.dpToPx(169), AppUtils3.dpToPx(130), true);
                    FrameLayout mainContent = (FrameLayout) findViewById(R.id.fl_root_container);
                    popWindow.setBackgroundDrawable(new ColorDrawable(0));
                    // The publish tip is anchored to the root container's bottom right, and the
                    // current week is stored so it appears again only in a different week.
                    popWindow.showAtLocation(mainContent, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtils.dp2px(40), DisplayUtils.dp2px(50));
                    PreferenceUtils.putInt(this, KEY, weekOfYear);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the flag first keeps onFirstPageFinished from showing dialog fragments after
        // state is saved, which the fragment manager rejects. The id saved here is read back in
        // onCreate.
        mIsResumed = false;
        super.onSaveInstanceState(outState);
        outState.putString("wiki_id", mWikiId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only once detail exists; before that the activity shows no custom
        // items, and invalidateOptionsMenu after a load rebuilds it.
        menu.clear();
        if (mWikiDetail != null) {
            getMenuInflater().inflate(R.menu.tool_menu_knowledge, menu);
            mFavMenuItem = menu.findItem(R.id.menu_fav);
            updateFavoriteIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_fav) {
            // 收藏
            if ((mFavoriteRequest == null || !mFavoriteRequest.isActive())
                    && ForumNavigator.checkLogin(this)) {
                mFavoriteRequest = new ToolHandleFavoriteRequest(!mIsFavorite, mWikiId, 2);
                mFavoriteRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
                    @Override
                    public void onDataLoaded(BaseModel item) {
                        if (item.isSuccess()) {
                            mIsFavorite = !mIsFavorite;
                            updateFavoriteIcon();
                        }
                        if (!TextUtils.isEmpty(item.mMessage)) {
                            ToastUtils.showShortToast(item.mMessage);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                addRequestToQueue(mFavoriteRequest);
            }
            // Analytics are sent on every tap, even when no request goes out. next_flag comes from
            // the state before any response, so a not-yet-favorite entry reports 1.
            HashMap<String, Object> params = new HashMap<>();
            params.put("next_flag", mIsFavorite ? 0 : 1);
            analyse("", params);
        } else if (itemId == R.id.menu_more) {
            // Item 0 carries a badge equal to the message-center total plus all unread
            // conversation counts.
            List<MenuItem2> list = new ArrayList<MenuItem2>();
            MenuItem2 item2 = new MenuItem2(R.drawable.yuer_ic_more_xq_message, "");
            item2.badgeCount = BadgeManager.getMessageCenterTotal() + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();
            list.add(item2);
            list.add(new MenuItem2(R.drawable.yuer_ic_more_xq_share, ""));
            list.add(new MenuItem2(R.drawable.yuer_ic_home_gray, ""));
            DropdownMenu dropMenu = new DropdownMenu();
            dropMenu.setStyle(1);
            dropMenu.setItems(list);
            dropMenu.setListener(new DropdownMenu.OnMenuItemClickListener() {

                @Override
                public void onItemClick(int position, MenuItem2 item) {
                    // Position 0 opens a route, 1 shows the share dialog and reports the share to
                    // the server with an empty callback, and 2 opens a URL.
                    switch (position) {
                        case 0:
                            HBRouter.open(ToolKnowledgeDetailActivity.this, "");
                            analyse("");
                            break;
                        case 1:
                            analyse("");
                            showShareDialog(ToolKnowledgeDetailActivity.this, null);
                            ToolWikiShareRequest shareRequest = new ToolWikiShareRequest(mWikiId);
                            shareRequest.setRequestListener(ForumViewHelper.<BaseModel>createEmptyCallback());
                            addRequestToQueue(shareRequest);
                            break;
                        case 2:
                            analyse("");
                            UrlRouter.openUrl("", ToolKnowledgeDetailActivity.this);
                            break;
                    }
                }

            });
            // The dropdown is anchored to the toolbar, and returning true consumes the selection.
            dropMenu.show(this, mToolBar);
            analyse("");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShareDialogClick(int type) {
        // Sharing to a platform happens only when detail is loaded; the summary is shortened by
        // ForumViewHelper.ellipsize with 300, and the subject is passed for both title arguments.
        // The superclass handler runs in either case.
        if (mWikiDetail != null)
            shareToPlatform(type, ForumViewHelper.ellipsize(mWikiDetail.shareSummary, 300),
                    mWikiDetail.shareUrl, mWikiDetail.shareImg, mWikiDetail.subject, mWikiDetail.subject, 0);
        super.onShareDialogClick(type);
    }

    // Does nothing until onCreateOptionsMenu has found the favorite item.
    final void updateFavoriteIcon() {
        if (mFavMenuItem != null) {
            mFavMenuItem.setIcon(mIsFavorite ? R.drawable.shequ_ic_navbar_collected : R.drawable.shequ_ic_navbar_collect);
        }
    }

    ImageView mSupportIcon;
    LottieAnimationView mSupportAnim;

    // Any EmptyRequest posted on the bus reloads the detail, which rebuilds the whole list through
    // onDataLoaded.
    @SuppressWarnings("unused")
    public void onEventMainThread(EmptyRequest event) {
        pageRequest();
    }

    // Event id 4 passes the text to the adapter's praise handler and id 5 to its unpraise handler;
    // empty text and other ids are ignored.
    @SuppressWarnings("unused")
    public void onEventMainThread(IdTextPair event) {
        if (mAdapter == null) {
            return;
        }
        switch (event.id) {
            case 4:
                if (!TextUtils.isEmpty(event.text)) {
                    mAdapter.onPraised(event.text);
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(event.text)) {
                    mAdapter.onUnpraised(event.text);
                }
                break;
        }

    }

    // One handler serves every view this activity registered itself on, dispatched by view id.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both support views send opinion 1 and tv_un_support sends opinion 2, each after the same
        // analytics event.
        if (id == R.id.tv_support || id == R.id.fl_support_container) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("title", "");
            analyse("育儿圈_知识详情页_有用/没用点击", params);
            requestOpinion(1);
        } else if (id == R.id.tv_un_support) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("title", "");
            analyse("育儿圈_知识详情页_有用/没用点击", params);
            requestOpinion(2);
        } else if (id == R.id.tv_all_course) {
            analyse("");
            // 来源为1时直接返回上一页
            if (mWikiFromSource == 1) {
                onBackPressed();
            } else {
                // The target URL was stored in this view's tag when an audio entry loaded.
                UrlRouter.openUrl((String) v.getTag(R.id.view_target_url_id), this);
            }
        } else if (id == R.id.know_iv_play_icon) {
            // playAlbum is called whether or not audio is already playing; when it is, the
            // close-audio hint is shown first.
            if (mAudioService != null && mAudio != null) {
                analyse("");
                if (mAudioService.isPlaying()) {
                    TaskPopupManager.getInstance().showCloseAudioHint();
                }
                mAudioService.playAlbum(mAudio.mAudioUrls, mAudio.mAudioId, mAudio.mWikiId);
            }
        } else if (id == R.id.tv_edit_experience) {
            analyse("育儿圈_知识详情页_发布经验点击");
            startEditExperience();
        } else if (id == R.id.tv_get_poster) {
            analyse("");
            // Check-in needs a login and no pending mark-read request. Success switches the icon
            // to checked in, then shows the poster only when a poster model exists and the popup
            // manager allows it.
            if (ForumNavigator.checkLogin(this)) {
                if (!ForumViewHelper.isRequestPending(mMarkReadRequest)) {
                    mMarkReadRequest = new MarkWikiReadRequest(mWikiId);
                    mMarkReadRequest.setRequestListener(new ForumResponseListener<MarkWikiReadModel>() {
                        @Override
                        public void onDataLoaded(MarkWikiReadModel item) {
                            if (item.isSuccess()) {
                                // 标记已读
                                showCheckInIcon(true);
                                if (item.mPosterShareModel == null) {
                                    return;
                                }
                                if (!TaskPopupManager.getInstance().canShowPopup()) {
                                    return;
                                }
                                // 分享海报
                                PosterDialogFragment dialogFragment = PosterDialogFragment.newInstance(item.mPosterShareModel, 2, mWikiId);
                                dialogFragment.show(getSupportFragmentManager(), "PosterDialogFragment");
                            } else {
                                ToastUtils.showShortToast(item.mMessage);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    addRequestToQueue(mMarkReadRequest);
                }
            }
        } else if (id == R.id.iv_ads_img) {
            // The tag holds the Ads object stored when slot 563 loaded.
            AdRouter.openAd((Ads) v.getTag(R.id.glide_other_tag), this);
        } else if (id == R.id.tv_next_peridos) {
            analyse("育儿_音频详情_下一期点击");
            // This view is made visible only in the audio branch of onDataLoaded, where mAudio is
            // non-null.
            UrlRouter.openUrl(mAudio.mNextTarget, ToolKnowledgeDetailActivity.this);
        } else if (id == R.id.ll_topic_container) {
            analyse("");
            startEditExperience();
        }
    }

    // Opens the experience editor after a login check, passing the id, default hint and title,
    // plus the digest when topContent exists. It reads mWikiDetail without a null check.
    final void startEditExperience() {
        if (!ForumNavigator.checkLogin(this)) {
            return;
        }
        Intent intent = new Intent(mContext, ToolExpEditActivity.class);
        intent.putExtra("wiki_id", mWikiId);
        intent.putExtra("key_default_hint", mWikiDetail.commentInputDefault);
        intent.putExtra("key_wiki_title", mWikiDetail.subject);
        if (!TextUtils.isEmpty(mWikiDetail.topContent)) {
            intent.putExtra("key_wiki_digest", mWikiDetail.topContent);
        }
        startActivity(intent);
    }

    // Operation 2 is sent when the tapped opinion is already selected, and 1 otherwise. Example:
    // current type 1, tapping useful sends (1, 2) while tapping useless sends (2, 1). The result's
    // mSupportType, not the requested type, decides what is shown.
    private void requestOpinion(final int opinionType) {
        if (!ForumViewHelper.isRequestPending(mOpinionRequest) && ForumNavigator.checkLogin(this) && mWikiDetail != null) {
            final int operation = mWikiDetail.opinionType == opinionType ? 2 : 1;
            mOpinionRequest = new UpdateKnowledgeOpinionRequest(mWikiId, opinionType, operation);
            mOpinionRequest.setRequestListener(new RequestListener<UpdateKnowledgeOpinionResult>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(UpdateKnowledgeOpinionResult result) {
                    if (result.isSuccess() && !isFinishing()) {
                        // 从无到有才需要放动画
                        mPlaySupportAnim = operation == 1 && result.mSupportType == 1;
                        showOpinionState(result.mSupportType);
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
            addRequestToQueue(mOpinionRequest);
        }
    }

    /**
     * 显示某个状态
     *
     * @param state 1 有用，2 没用，其他为未选择
     */
    private void showOpinionState(int state) {
        // The state is written back so the next requestOpinion compares against what is shown.
        mWikiDetail.opinionType = state;
        if (state == 1) {
            mSupportText.setTextColor(Color.parseColor(""));
            // The animation plays once and then the flag resets, so later redraws of the same
            // state show the static icon.
            if (mPlaySupportAnim) {
                mSupportAnim.setVisibility(View.VISIBLE);
                mSupportIcon.setVisibility(View.GONE);
                mSupportAnim.playAnimation();
                mPlaySupportAnim = false;
            } else {
                mSupportAnim.setVisibility(View.GONE);
                mSupportIcon.setVisibility(View.VISIBLE);
                mSupportIcon.setImageResource(R.drawable.forum_ic_support_sel);
            }
            mUnSupportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_ic_un_support, 0, 0, 0);
        } else if (state == 2) {
            showSupportedState();
            mUnSupportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_ic_un_support_sel, 0, 0, 0);
        } else {
            showSupportedState();
            mUnSupportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_ic_un_support, 0, 0, 0);
        }
    }

    /**
     * 将“有用”显示为未选中状态
     */
    final void showSupportedState() {
        mSupportText.setTextColor(Color.parseColor(""));
        mSupportAnim.setVisibility(View.GONE);
        mSupportIcon.setVisibility(View.VISIBLE);
        mSupportIcon.setImageResource(R.drawable.forum_ic_support);
    }

    /**
     * 显示打卡图标
     */
    private void showCheckInIcon(boolean isCheckIn) {
        // The three-character placeholder is covered by the image span. A checked-in state removes
        // the click listener, so a second check-in cannot be sent.
        SpannableStringBuilder builder = new SpannableStringBuilder("img");
        if (isCheckIn) {
            builder.setSpan(new CenteredImageSpan(this, R.drawable.forum_know_ic_nav_had_checkin),
                    0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("");
            mGetPosterText.setTextColor(Color.parseColor(""));
            mGetPosterText.setOnClickListener(null);
        } else {
            builder.setSpan(new CenteredImageSpan(this, R.drawable.forum_know_ic_nav_checkin),
                    0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("");
            mGetPosterText.setOnClickListener(this);
        }
        mGetPosterText.setText(builder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service is bound on every resume, paired with the unbind in onPause. A new exposure
        // tracker is registered for the page each time.
        bindService(new Intent(this, SingelAudioPlayService.class), this, Context.BIND_AUTO_CREATE);
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        ListExposureTracker exposureTracker = new ListExposureTracker(mRecyclerView);
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("e_name", "");
        exposureTracker.extraParams = extraParams;
        PageListenerRegistry.getInstance().addListener(pageInfo, exposureTracker);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is cleared before unbinding so playback callbacks stop reaching this
        // activity while it is paused.
        if (mAudioService == null) {
            return;
        }
        mAudioService.listener = null;
        unbindService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hint view is detached from the service before the reference is dropped, and the bus
        // registration from onCreate is undone.
        mAudioHintView.setHintHandler(null);
        if (mAudioService != null) {
            mAudioService.removeHintView(mAudioHintView);
            mAudioService = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Captured so the anonymous listener can queue requests on this activity.
        ToolKnowledgeDetailActivity activity = ToolKnowledgeDetailActivity.this;
        SingelAudioPlayService.PlayBinder binder = (SingelAudioPlayService.PlayBinder) service;
        this.mAudioService = binder.getService();
        // Started sets the playing icon and paused sets the play icon. Finished also sends an
        // award request for the album when a session and audio exist.
        mAudioService.listener = new SingelAudioPlayService.PlaybackListener() {
            @Override
            public void onStarted() {
                updatePlayIcon(true);
            }

            @Override
            public void onFinished() {
                if (UserSessionManager.hasSession() && mAudio != null) {
                    ForumAudioAwardAddRequest request = new ForumAudioAwardAddRequest(mAudio.mAudioId);
                    request.setRequestListener(ForumViewHelper.<BaseModel>createEmptyCallback());
                    activity.addRequestToQueue(request);
                }
                updatePlayIcon(false);
            }

            @Override
            public void onPaused() {
                updatePlayIcon(false);
            }
        };
        // The icon is synced with the service's current state right after connecting, and the hint
        // view is handed to the service.
        updatePlayIcon(mAudioService.isPlaying());
        mAudioService.addHintView(mAudioHintView);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A repeated or early disconnect is ignored; otherwise the hint view and listener are
        // detached and the icon is reset.
        if (this.mAudioService == null) {
            return;
        }
        mAudioService.removeHintView(mAudioHintView);
        this.mAudioService.listener = null;
        updatePlayIcon(false);
        mAudioService = null;
    }

    // The animation is started or paused only when its state differs from the requested one, so
    // repeated calls do not restart it.
    private void updatePlayIcon(boolean playing) {
        if (mPlayAnim == null || mPlayIcon == null) {
            return;
        }
        if (playing) {
            mPlayIcon.setImageResource(R.drawable.know_wiki_audio_ic_stop);
            if (!mPlayAnim.isAnimating()) {
                mPlayAnim.playAnimation();
            }
        } else {
            mPlayIcon.setImageResource(R.drawable.know_wiki_audio_ic_play);
            if (mPlayAnim.isAnimating()) {
                mPlayAnim.pauseAnimation();
            }
        }
    }

    // Empty ad lists are ignored. Slot 563 shows its first ad center-cropped in iv_ads_img, with
    // clicks handled by onClick. Slot 571 wraps its first ad as the list header item.
    @SuppressWarnings("unused")
    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> list = event.ads;
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (event.id == 563) {
            ImageView adImageView = (ImageView) findViewById(R.id.iv_ads_img);
            adImageView.setVisibility(View.VISIBLE);
            Ads adsImage = list.get(0);
            adImageView.setTag(R.id.glide_other_tag, adsImage);
            adImageView.setOnClickListener(this);
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(this).load(adsImage.img).apply(options).into(adImageView);
        }
        else if (event.id == 571) {
            headerAd = new AdItem(list.get(0));
            addHeaderAd();
        }
    }

    // Holds the slot 571 ad until the list has content to follow.
    private AdItem headerAd;

    // The ad is added only when the list already has data and is not loading more, so it lands
    // after the loaded content. Either the load callback or the ad event supplies it, whichever
    // comes second.
    final void addHeaderAd() {
        if (headerAd != null && mAdapter.getDataCount() != 0 && !mAdapter.isLoadingMore()) {
            mAdapter.add(headerAd);
        }
    }
}
