/*
 * Shows one knowledge entry: its body in an embedded web fragment, an ad banner, and a paged list
 * of experience comments under a shared header. Startup sends the detail request and the first
 * comment page together. A countdown plus a web-ready flag decides when the loading screen can be
 * hidden. Every request goes through addRequest, so onDestroy and each error handler can finish
 * all of them at once. Like and unlike changes come from two places, the comment rows and EventBus
 * events, and both update the same adapter data.
 */
package com.valsaro.minebex.forum.knowledge;

import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumApiRequest;
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.menu.PopMenu;
import com.valsaro.android.menu.PopMenuItem;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.android.widget.DividerDecoration;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.AdsManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.bean.ForumKnowledgeCommentBean;
import com.valsaro.minebex.forum.knowledge.model.ForumKnowledgeCommentReqResult;
import com.valsaro.minebex.forum.knowledge.model.ForumKnowledgeDetailResult;
import com.valsaro.minebex.forum.knowledge.request.ForumWikiCommentListRequest;
import com.valsaro.minebex.forum.knowledge.request.ForumWikiDetailRequest;
import com.valsaro.minebex.forum.knowledge.request.ForumWikiShareRequest;
import com.valsaro.minebex.forum.raisetool.model.ToolCommonUser;
import com.valsaro.minebex.forum.raisetool.request.ForumFavoriteRequest;
import com.valsaro.minebex.forum.utils.IntentHelper;
import com.valsaro.minebex.forum.utils.RouterUtils;
import com.valsaro.minebex.forum.widget.KnowledgeCommentView;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.im.xmppsdk.db.ConversationDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under the route path that showAds also opens, with the entry id passed as the wiki_id
 * query parameter.
 */
@Router(bundleName = "Forum", value = "bb/forum/wiki_detail")
@PageTrack(name = "知识详情页", enabled = true)
public class ForumKnowledgeDetailActivity extends BaseActivity implements BaseWebFragment.OnWebLoadListener,
        SimpleTopBar.TopBarListener {

    private SimpleTopBar mTopBar;
    /**
     * Null until a successful detail response arrives, so sharing does nothing before then.
     */
    private ForumKnowledgeDetailResult.Wiki mWiki;

    private PullToRefreshRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;
    private CommentAdapter mCommentAdapter;

    /**
     * Read by the load-more helper's canLoadMore; set to false as soon as any comment response
     * returns an empty list.
     */
    private boolean mHasMore = true;
    /**
     * Last comment page known to be loaded; loadMoreComments asks for mPage + 1 and only a
     * non-empty more-page raises it.
     */
    private int mPage = 1;

    /**
     * Holds every request sent through addRequest, so cancelAllRequests can finish them all
     * together.
     */
    private List<ForumApiRequest> mRequests = new ArrayList<>();

    private ImageView mCollectIcon;
    /**
     * Current favorite state; addFavorite asks the server for its inverse, and only a successful
     * reply flips it.
     */
    private boolean mCollected;
    private EmptyView mEmptyView;
    private View mHeadView;
    private BaseWebFragment mWebFragment;
    /**
     * Set only by onWebLoaded; checkInitFinished will not hide the loading view until it is true.
     */
    private boolean mDataReady;
    private View mEmptyListView;
    private LinearLayout mAdsContainer;

    /**
     * Uses the same "wiki_id" key that initData reads from the intent and the saved bundle.
     */
    @PageParam(key = "wiki_id")
    private String mWikiId;

    /**
     * Shared by first-page, refresh and load-more loads, so only one comment request of any kind
     * can be in flight.
     */
    private ForumWikiCommentListRequest mCommentListRequest;
    private ForumFavoriteRequest mFavoriteRequest;
    private View mEditExperienceView;
    /**
     * Decides whether setupTopBar adds the favorite and more buttons, so they appear only after
     * the detail loaded.
     */
    private boolean mLoadSuccess;

    private RequestListener mFavoriteListener = new ForumRequestListener<BaseModel>() {
        @Override
        public void onRequestSuccess(BaseModel model) {
            // Toggles rather than setting the requested value, because the request was built from
            // !mCollected; success therefore lands on the requested state.
            mCollected = !mCollected;
            updateCollectIcon(mCollected);
            if (!TextUtils.isEmpty(model.mMessage)) {
                ToastUtils.show(model.mMessage);
            }
        }
    };

    /**
     * Counts down once for each call to checkInitFinished: detail success, first or refresh
     * comment success, and web load each take one off. Two is not the same as the number of
     * callers, so the loading view also waits for mDataReady.
     */
    private int mPendingCount = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it is set before the base activity's own setup runs.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.forum_activity_parental_knowledge);
        // Views are built before initData because loadWiki's callbacks write to the empty view,
        // adapter and header.
        initViews();
        initData(savedInstanceState);
        // Registered last; both onEventMainThread overloads are delivered on the main thread by
        // EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key initData reads, so a recreated activity reloads the same
        // entry.
        outState.putString("wiki_id", mWikiId);
    }

    private void initViews() {
        mTopBar = (SimpleTopBar) findViewById(R.id.top_bar);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.rcy_comment);
        // 禁用下拉刷新
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView = mRefreshView.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mEditExperienceView = findViewById(R.id.ll_edit_experience);
        mEditExperienceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openExpEdit(ForumKnowledgeDetailActivity.this, mWikiId, 1);
                analyse("知识详情页_分享实战经验");
            }
        });
        // Must come before the adapter is built, because setHeaderView needs mHeadView to exist.
        initHeader();
        mCommentAdapter = new CommentAdapter(this, new ArrayList<ForumKnowledgeCommentBean>());
        mCommentAdapter.setHeaderView(mHeadView);
        mCommentAdapter.attachToRecyclerView(mRecyclerView);
        // Scrolling near the end calls onLoadMore only while canLoadMore returns mHasMore, which
        // an empty page sets to false.
        mCommentAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreComments(mWikiId);
            }
        });
        mRecyclerView.addItemDecoration(new DividerDecoration(mContext, Color.parseColor("#f2f2f2"), 9));
        mRecyclerView.setAdapter(mCommentAdapter);
        // Shows the fetching state until checkInitFinished hides the empty view or an error
        // handler switches it to failed.
        mEmptyView.resetAsFetching();
    }

    private void initData(Bundle savedInstanceState) {
        // A saved bundle wins over the launch intent, so a restored activity keeps the id it had
        // saved.
        if (savedInstanceState != null) {
            mWikiId = savedInstanceState.getString("wiki_id");
        } else {
            mWikiId = getIntent().getStringExtra("wiki_id");
        }
        if (!TextUtils.isEmpty(mWikiId)) {
            loadWiki(mWikiId);
        } else {
            // With no id nothing is requested, and the empty view stays in its fetching state.
            ToastUtils.show("数据异常");
        }
    }

    private void initHeader() {
        // Inflated with no parent, so the layout params are set on it explicitly below to get full
        // width and wrap-content height.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.forum_layout_knowledge_head, null);
        // The web fragment belongs to the activity layout, not the header, so it is looked up
        // through the fragment manager.
        mWebFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
        mAdsContainer = (LinearLayout) mHeadView.findViewById(R.id.pimp_ads_container);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeadView.setLayoutParams(params);
        mEmptyListView = mHeadView.findViewById(R.id.empty_list);
        // Starts the ad load at once; its result arrives as an AdEvent and fills mAdsContainer.
        loadAds();
    }

    private void bindWiki(ForumKnowledgeDetailResult result) {
        mWiki = result.mWiki;
        // A successful response without a wiki loads neither the page nor ads.
        if (mWiki != null) {
            mWebFragment.loadUrl(mWiki.url);
            // Ads from the detail response replace whatever the AdEvent path put there, because
            // showAds clears the container first.
            showAds(mWiki.getAds());
        }
    }

    /**
     * Rebuilt on every detail response, including retries; removeAllItems keeps buttons from
     * stacking. The numbers passed to addRightItem and addLeftItem (5, 1, 2) are the view ids
     * onTopBarSelected checks.
     */
    public void setupTopBar(SimpleTopBar bar) {
        mCollectIcon = new ImageView(this);
        int iconSize = DisplayUtils.dip2px(21f);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(iconSize, iconSize);
        mCollectIcon.setLayoutParams(params);
        mCollectIcon.setImageResource(R.drawable.tool_ic_navbar_collect);
        // The icon is created here before the first updateCollectIcon call; that method
        // dereferences mCollectIcon, so it cannot run before this.
        updateCollectIcon(mCollected);
        bar.removeAllItems();
        bar.setMiddleTuanLayoutVisible(false);
        bar.setMiddleTextViewVisible(true);
        bar.setMiddleTextSize(18);
        bar.setMiddleText("知识详情");
        bar.setBackgroundResource(R.color.base_act_bg);
        if (mLoadSuccess) {
            bar.addRightItem(5, mCollectIcon, R.color.transparent);
            bar.addRightItem(1, R.drawable.tool_ic_more, 0, R.drawable.tool_home_btn_press_gray);
        }
        bar.addLeftItem(2, R.drawable.ic_actbar_back, 0, R.drawable.tool_home_btn_press_gray);
        bar.setTitleColorResource(R.color.text_main_33);
    }

    @Override
    public void onTopBarSelected(View v) {
        int id = v.getId();
        if (id == 2) {
            onBackPressed();
        } else if (id == 1) {
            showMoreMenu();
            analyse("知识详情页_导航栏菜单按钮");
        } else if (id == 5) {
            if (IntentHelper.requireLoginForWiki(this)) {
                addFavorite();
            }
            Map<String, Object> map = new HashMap<>();
            // Taken from mCollected before the server replies, so 1 means the user is adding a
            // favorite and 0 means removing one.
            map.put("next_flag", mCollected ? 0 : 1);
            analyse("知识详情页_收藏", map);
        }
    }

    private void showMoreMenu() {
        List<PopMenuItem> list = new ArrayList<>();
        PopMenuItem messageItem = new PopMenuItem(R.drawable.tool_ic_more_xq_message, "消息");
        // The badge is the legacy message count plus the unread count across all stored
        // conversations.
        messageItem.badgeCount = BadgeManager.getLegacyMessageCount()
                + ConversationDao.getInstant(MineBexApplication.getApp()).countAllUnreadCount();
        list.add(messageItem);
        list.add(new PopMenuItem(R.drawable.tool_ic_more_xq_share, "分享"));

        new PopMenu().setStyle(1).setItems(list).setOnItemClickListener(new PopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int i, PopMenuItem item) {
                // Positions match the order items were added to the list: 0 is messages, 1 is
                // share.
                switch (i) {
                    case 0:
                        Intent intent = IntentUtils.getMessageCenterIntent(ForumKnowledgeDetailActivity.this);
                        IntentUtils.startActivity(ForumKnowledgeDetailActivity.this, intent);
                        analyse("知识详情页_导航栏菜单_消息中心");
                        break;
                    case 1:
                        shareWiki();
                        analyse("知识详情页_导航栏菜单_分享");
                        break;
                }
            }
        }).show(this, mTopBar);
    }

    private void shareWiki() {
        // The dialog opens right away; the share request is sent alongside it and its reply is
        // ignored.
        showShareDialog(this, null);
        ForumWikiShareRequest request = new ForumWikiShareRequest(mWikiId);
        request.setRequestListener(new ForumRequestListener<BaseModel>() {
            @Override
            public void onRequestSuccess(BaseModel model) {
            }
        });
        addRequest(request);
    }

    @Override
    public void onShareDialogClick(int p) {
        if (mWiki != null) {
            // Uses the title for both title arguments; if detail data is missing nothing is
            // shared, but the base handling below still runs.
            shareToPlatform(p, mWiki.desc, mWiki.link, mWiki.img, mWiki.title, mWiki.title, 0);
        }
        super.onShareDialogClick(p);
    }

    private void updateCollectIcon(boolean newStatus) {
        // Also writes the field, so callers that pass a value keep mCollected and the icon in
        // step.
        mCollected = newStatus;
        if (mCollected) {
            mCollectIcon.setImageResource(R.drawable.tool_ic_navbar_collected);
        } else {
            mCollectIcon.setImageResource(R.drawable.tool_ic_navbar_collect);
        }
    }

    private void loadAds() {
        // Asks for ad slot 204; the result comes back through onEventMainThread(AdEvent) with the
        // same type.
        AdsLoader.create(204).load();
    }

    public void onEventMainThread(AdEvent event) {
        switch (event.type) {
            // Other ad types posted on the bus are ignored by this page.
            case 204: {
                showAds(event.ads);
                break;
            }
            default:
                break;
        }
    }

    private void showAds(List<Ads> list) {
        // Cleared before the empty check, so a null or empty list removes any banner already
        // shown.
        mAdsContainer.removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first ad is displayed.
        final Ads ads = list.get(0);
        ImageView adsIv = new ImageView(this);
        adsIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.getScreenWidth(MineBexApplication.getApp()) * 402 / 750));
        mAdsContainer.addView(adsIv);
        adsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.open("bb/forum/wiki_detail?wiki_id=" + mWikiId);
            }
        });
        ImageLoader.with(this).useDefaultOptions().load(ads.img).into(adsIv);
    }

    private void addFavorite() {
        // A tap while a favorite request is still running is dropped, so quick repeated taps
        // cannot send conflicting toggles.
        if (mFavoriteRequest == null || mFavoriteRequest.isFinish()) {
            mFavoriteRequest = new ForumFavoriteRequest(!mCollected, mWikiId, 2);
            mFavoriteRequest.setRequestListener(mFavoriteListener);
            addRequest(mFavoriteRequest);
        }
    }

    private class CommentAdapter extends PageRecyclerViewAdapter<ForumKnowledgeCommentBean> {

        public CommentAdapter(Context context, List<ForumKnowledgeCommentBean> data) {
            super(context, data);
        }

        @Override
        public int getItemType(int position) {
            // Every row uses a single view type.
            return 0;
        }

        @Override
        public int getDataCount() {
            // A null data list counts as zero rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public ViewHolder onCreateItemHolder(ViewGroup viewGroup, int i) {
            return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.forum_item_knowledge_list, null));
        }

        @Override
        public void onBindItemHolder(final ViewHolder h, final int position) {
            final ForumKnowledgeCommentBean bean = getItem(position);
            final CommentViewHolder holder = (CommentViewHolder) h;
            if (bean == null) {
                return;
            }
            final ToolCommonUser user = bean.mUser;
            if (user != null) {
                // 头像
                ImageLoader.with(ForumKnowledgeDetailActivity.this).load(user.mAvatar).into(holder.avatarView);
                ForumViewHelper.setTextIfNotEmpty(user.mNickName, holder.userNameView);
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.openWegoMine(ForumKnowledgeDetailActivity.this, user.mUid);
                        Map<String, Object> map = new HashMap<>();
                        map.put("uid", user.mUid);
                        analyse(position, "知识详情页_经验_用户昵称与头像", map);
                    }
                });
                holder.userNameView.setOnClickListener(new View.OnClickListener() {
                    // Tapping the name replays the avatar click, so both run the same profile
                    // navigation and analytics event.
                    @Override
                    public void onClick(View v) {
                        holder.avatarView.performClick();
                    }
                });
            }
            // 发布时间
            ForumViewHelper.setTextIfNotEmpty(bean.mCreatedAt, holder.createTimeView);
            // 宝宝年龄
            ForumViewHelper.setTextIfNotEmpty(bean.mLifeCycleAt, holder.babyTimeView);
            // 内容
            ForumViewHelper.setTextIfNotEmpty(bean.mContent, holder.contentView);
            // 是否热评
            if (bean.isHot()) {
                holder.hotTagView.setVisibility(View.VISIBLE);
            } else {
                holder.hotTagView.setVisibility(View.GONE);
            }
            // Passes both the numeric and the string forms of the like and reply counts; the like
            // handlers below keep the two forms in sync.
            holder.commentView.setData(bean.mCommentId, bean.hasPraised(), bean.mLikeCountInt,
                    bean.mChildCountInt,
                    bean.mLikeCount, bean.mChildCount);
            holder.commentView.setLikeListener(new KnowledgeCommentView.OnLikeListener() {
                @Override
                public void onLikeClicked(String commentId) {
                    ForumKnowledgeDetailActivity.CommentAdapter.this.onLikeClicked(commentId);
                }

                @Override
                public void onUnlikeClicked(String commentId) {
                    ForumKnowledgeDetailActivity.CommentAdapter.this.onUnlikeClicked(commentId);
                }
            });
            holder.commentView.setExtraLikeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    // Computed at click time from the bean's favorite flag, before any like
                    // handler changes the data.
                    map.put("next_flag", bean.isFavorited() ? 0 : 1);
                    analyse(position, "知识详情页_经验_点赞", map);
                }
            });
            holder.commentView.setReplyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.openExpDetail(ForumKnowledgeDetailActivity.this, bean.mCommentId, true);
                    analyse(position, "知识详情页_经验_回复");
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.openExpDetail(ForumKnowledgeDetailActivity.this, bean.mCommentId, true);
                    Map<String, Object> map = new HashMap<>();
                    map.put("comment_type", bean.isHot() ? 1 : 0);
                    analyse(position, "知识详情页_经验_摘要", map);
                }
            });
        }

        private class CommentViewHolder extends ViewHolder {
            private ImageView avatarView;
            private TextView userNameView;
            private TextView createTimeView;
            private TextView babyTimeView;
            private TextView hotTagView;
            private TextView contentView;
            private KnowledgeCommentView commentView;


            public CommentViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
                userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
                createTimeView = (TextView) itemView.findViewById(R.id.tv_create_time);
                babyTimeView = (TextView) itemView.findViewById(R.id.tv_baby_time);
                hotTagView = (TextView) itemView.findViewById(R.id.tv_hot_tag);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                commentView = (KnowledgeCommentView) itemView.findViewById(R.id.v_comment);
            }
        }

        /**
         * Found by id rather than position, so it also works for EventBus events that carry only a
         * comment id.
         */
        public void onLikeClicked(final String commentId) {
            ForumKnowledgeCommentBean comment = findCommentById(commentId);
            if (comment != null) {
                // The count is changed only when the string is all digits, or when the numeric
                // count is zero. For example, "12" with 12 becomes 13 and "13". A string with
                // non-digit characters and a nonzero count is left as is, but the status is still
                // set.
                if (!TextUtils.isEmpty(comment.mLikeCount) && TextUtils.isDigitsOnly(comment.mLikeCount)
                        || comment.mLikeCountInt == 0) {
                    // Pre-increments the int, so the string and the int end with the same value.
                    comment.mLikeCount = String.valueOf(++comment.mLikeCountInt);
                }
                comment.mLikeStatus = 1;
                notifyDataSetChanged();
            }
        }

        public void onUnlikeClicked(String commentId) {
            ForumKnowledgeCommentBean comment = findCommentById(commentId);
            if (comment != null) {
                // Lowering is allowed only from a positive all-digit count, so the value never
                // drops below zero. For example, "1" with 1 becomes 0 and "0"; a count already at
                // 0 stays 0.
                if (!TextUtils.isEmpty(comment.mLikeCount) && TextUtils.isDigitsOnly(comment.mLikeCount)
                        && comment.mLikeCountInt > 0) {
                    comment.mLikeCount = String.valueOf(--comment.mLikeCountInt);
                }
                comment.mLikeStatus = 0;
                notifyDataSetChanged();
            }
        }

        /**
         * A linear scan that returns the first matching id, or null when the list is empty or no
         * match exists.
         */
        private ForumKnowledgeCommentBean findCommentById(String commentId) {
            if (ForumUtils.isNotEmpty(mData)) {
                for (ForumKnowledgeCommentBean bean : mData) {
                    if (TextUtils.equals(bean.mCommentId, commentId)) {
                        return bean;
                    }
                }
            }
            return null;
        }
    }

    private void loadWiki(String wikiId) {
        // The detail and the first comment page are sent together; neither waits for the other.
        requestWikiDetail(wikiId);
        loadComments(wikiId, false);
    }

    private void requestWikiDetail(String wikiId) {
        ForumWikiDetailRequest request = new ForumWikiDetailRequest(wikiId);
        request.setRequestListener(mDetailListener);
        addRequest(request);
    }

    /**
     * All UI work happens in handleDetailResult, which is reached through both onSuccess
     * overloads.
     */
    RequestListener mDetailListener = new ForumRequestListener() {
        public void onDetailLoaded(ForumKnowledgeDetailResult result) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onRequestSuccess(BaseModel data) {
            onDetailLoaded((ForumKnowledgeDetailResult) data);
        }

        @Override
        public void onSuccess(BaseModel data) {
            handleDetailResult((ForumKnowledgeDetailResult) data);
        }

        @Override
        public void onSuccess(Object o) {
            handleDetailResult((ForumKnowledgeDetailResult) o);
        }

        public void handleDetailResult(final ForumKnowledgeDetailResult result) {
            // Stored before setupTopBar runs, because that method reads it to decide whether to
            // add the favorite and more buttons.
            mLoadSuccess = result.mSuccess;
            setupTopBar(mTopBar);
            if (result.mSuccess) {
                // Only a successful detail takes part in the countdown; a failure leaves the empty
                // view visible with its message.
                checkInitFinished();
                bindWiki(result);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsEmpty("暂无数据", -1, null);
                ToastUtils.show(result.mMessage);
            }
        }

        @Override
        public void onError(Exception exception) {
            // Also finishes the comment request still in flight, so its callbacks do not change
            // the page after the failure view is shown.
            cancelAllRequests();
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads both the detail and the first comment page, because the
                    // comment request was cancelled as well.
                    loadWiki(mWikiId);
                }
            });
            Log.d("WikiDetailActivity", "WikiDetai请求失败");
        }
    };

    private synchronized void checkInitFinished() {
        mPendingCount--;
        // Both conditions must hold. Example: detail success takes 2 to 1, comments take it to 0,
        // but the view stays until onWebLoaded sets mDataReady and takes it to -1.
        if (mPendingCount <= 0 && mDataReady) {
            Log.d("WikiDetailActivity", "初始化完成");
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void loadComments(String wikiId, boolean reset) {
        // Dropped silently while any comment request, including a load-more, is still running.
        if (mCommentListRequest == null || mCommentListRequest.isFinish()) {
            mCommentListRequest = new ForumWikiCommentListRequest(wikiId);
            // Always page 1; reset only chooses between appending to the list and replacing it.
            mCommentListRequest.setPage(1);
            if (!reset) {
                mCommentListRequest.setRequestListener(mCommentListener);
            } else {
                mCommentListRequest.setRequestListener(mRefreshListener);
            }
            addRequest(mCommentListRequest);
        }
    }

    private void loadMoreComments(String wikiId) {
        if (mCommentListRequest == null || mCommentListRequest.isFinish()) {
            Log.d("WikiDetailActivity", "加载更多");
            mCommentListRequest = new ForumWikiCommentListRequest(wikiId);
            // Requests the page after the last one loaded. For example, with mPage at 1 it asks
            // for page 2, and only a non-empty reply moves mPage to 2.
            mCommentListRequest.setPage(mPage + 1);
            mCommentListRequest.setRequestListener(mLoadMoreListener);
            addRequest(mCommentListRequest);
        }
    }

    RequestListener mCommentListener = new ForumRequestListener(){

        @Override
        public void onRequestSuccess(BaseModel model) {
            handleComments((ForumKnowledgeCommentReqResult) model);
        }

        public void handleComments(ForumKnowledgeCommentReqResult result) {
            // Counts toward the loading countdown even when the page is empty.
            checkInitFinished();
            Log.d("WikiDetailActivity", "WikiComment请求成功");

            if (ForumUtils.isNotEmpty(result.mComments)) {
                // Appends to the current list instead of replacing it; mRefreshListener is the
                // variant that clears first.
                mCommentAdapter.getData().addAll(result.mComments);
                mCommentAdapter.notifyDataSetChanged();
                mHasMore = true;
                mPage = 1;
                mEmptyListView.setVisibility(View.GONE);
            } else {
                mHasMore = false;
                // An empty first page shows the in-header empty placeholder and stops further
                // load-more attempts.
                mEmptyListView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception exception) {
            super.onError(exception);
            // A failed comment load also finishes the detail request, and the whole page shows the
            // failed state with a retry.
            cancelAllRequests();
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWiki(mWikiId);
                }
            });
            Log.d("WikiDetailActivity", "WikiComment请求失败");
        }
    } ;


    RequestListener mRefreshListener = new ForumRequestListener(){

        @Override
        public void onRequestSuccess(BaseModel model) {
            handleComments((ForumKnowledgeCommentReqResult) model);
        }

        public void handleComments(ForumKnowledgeCommentReqResult result) {
            checkInitFinished();
            Log.d("WikiDetailActivity", "WikiComment请求成功");

            if (ForumUtils.isNotEmpty(result.mComments)) {
                // Clears first, so a refresh after posting an experience replaces the list instead
                // of duplicating it.
                mCommentAdapter.getData().clear();
                mCommentAdapter.getData().addAll(result.mComments);
                mCommentAdapter.notifyDataSetChanged();
                mHasMore = true;
                mPage = 1;
                mEmptyListView.setVisibility(View.GONE);
            } else {
                mHasMore = false;
                mEmptyListView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception exception) {
            super.onError(exception);
            cancelAllRequests();
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWiki(mWikiId);
                }
            });
            Log.d("WikiDetailActivity", "WikiComment请求失败");
        }
    };


    RequestListener mLoadMoreListener = new ForumRequestListener(){

        @Override
        public void onRequestSuccess(BaseModel model) {
            handleMoreComments((ForumKnowledgeCommentReqResult) model);
        }

        @Override
        public void onComplete() {
            // Ends the adapter's load-more state once the request reports completion, so the next
            // scroll can trigger another page.
            mCommentAdapter.finishLoadMore();
        }

        public void handleMoreComments(ForumKnowledgeCommentReqResult result) {
            if (ForumUtils.isNotEmpty(result.mComments)) {
                if (mCommentAdapter != null) {
                    // The page number advances only when a page actually brought comments, so an
                    // empty reply leaves mPage alone.
                    mPage++;
                    mCommentAdapter.append(result.mComments);
                    mCommentAdapter.notifyDataSetChanged();
                    mHasMore = true;
                }
            } else {
                // An empty page stops canLoadMore; the list and the in-header empty placeholder
                // are left unchanged.
                mHasMore = false;
            }
        }
    };


    protected void cancelAllRequests() {
        // Each tracked request is finished and the list is emptied, so requests finished here are
        // not finished again next time.
        for (ForumApiRequest r : mRequests) {
            r.finish();
        }
        mRequests.clear();
    }

    protected void addRequest(ForumApiRequest request) {
        // Tracked before sending, so even a reply that arrives at once belongs to a request that
        // cancelAllRequests can reach.
        mRequests.add(request);
        RequestSender.send(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes outstanding requests so their listeners do not touch this activity's views
        // after it is destroyed.
        cancelAllRequests();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the value passed to openExpEdit, so returning from the experience
        // editor with RESULT_OK reloads page 1 in replace mode.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadComments(mWikiId, true);
        }
    }

    public void onEventMainThread(KnowledgeCommentEvent e) {
        // Ignored until the adapter exists; an empty comment id is skipped as well.
        if (e != null && mCommentAdapter != null) {
            switch (e.getType()) {
                case 4: // 点赞
                    if (!TextUtils.isEmpty(e.getCommentId())) {
                        mCommentAdapter.onLikeClicked(e.getCommentId());
                    }
                    break;
                case 5: // 取消赞
                    if (!TextUtils.isEmpty(e.getCommentId())) {
                        mCommentAdapter.onUnlikeClicked(e.getCommentId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onWebLoaded() {
        // Set before the countdown call, so this call itself can satisfy both conditions and hide
        // the loading view.
        mDataReady = true;
        checkInitFinished();
    }
}
