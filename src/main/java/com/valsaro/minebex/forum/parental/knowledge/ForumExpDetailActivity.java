/*
 * Shows one experience post as a pull-to-refresh page: a header with the author, text, images and
 * linked subject, a paged list of child comments below it, and a bottom bar for liking, replying
 * and sending comments. onCreate reads the comment id from saved state or the intent, and only
 * when that id is non-empty does it start the page request and register for EventBus events. The
 * view strategy builds the layout and header and creates one detail request per page. The first
 * page's result goes to onRequestSuccess, which fills the header and stores the wiki id and share
 * fields that later favorite, share and comment actions read. Favorite and comment requests run
 * one at a time, and posting a comment drives a loading dialog through LoadingEvent posts.
 */
package com.valsaro.minebex.forum.parental.knowledge;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.common.base.ForumBaseListener;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.forum.common.base.ForumIntentHelper;
import com.valsaro.minebex.forum.common.base.ImageSizeUtils;
import com.valsaro.minebex.forum.view.ListDividerDecoration;
import com.valsaro.minebex.forum.common.base.LoadingEvent;
import com.valsaro.minebex.forum.common.base.PullRefreshPage;
import com.valsaro.minebex.forum.common.base.ValueUtils;
import com.valsaro.minebex.forum.common.base.menu.MenuItem2;
import com.valsaro.minebex.forum.common.base.menu.MenuPopup;
import com.valsaro.minebex.forum.data.model.ToolCommonUser;
import com.valsaro.minebex.forum.data.request.ForumFavoriteRequest;
import com.valsaro.minebex.forum.parental.knowledge.bean.ForumKnowledgeCommentBean;
import com.valsaro.minebex.forum.parental.knowledge.model.ForumAddKnowledgeCommentResult;
import com.valsaro.minebex.forum.parental.knowledge.model.ForumExpDetailResult;
import com.valsaro.minebex.forum.parental.knowledge.request.ForumAddKnowledgeCommentRequest;
import com.valsaro.minebex.forum.parental.knowledge.request.ForumExpDetailRequest;
import com.valsaro.minebex.forum.parental.knowledge.request.FroumKnowledgeCommentShareRequest;
import com.valsaro.minebex.forum.view.KnowledgeCommentView;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经验详情页
 */
@PageTrack(name = "经验详情页", enable = true)
@Router(bundleName = "YuerTool", value = {"bb/forum/experience_detail"})
public class ForumExpDetailActivity extends PullRefreshPage implements SimpleTopBar.TopBarListener {

  // Used only as the tag of the debug logs in the add-comment listener.
  private static String TAG = "ForumExpDetailActivity";

  /**
   * 评论id
   */
  @AnalyseParam(name = "comment_id")
  private String commentId;
  // Filled from the main comment in bindResult, so it stays null until the first page has loaded.
  // The subject row uses it to open the knowledge page, and it is the first argument of the
  // add-comment request.
  private String wikiId;
  // When true, a tap on the subject row just goes back instead of opening a new knowledge page and
  // finishing this one.
  private boolean isFromWiki;

  //当前回复的评论id
  private String replyCommentId;

  // Kept so toggleFavorite can ignore taps while an earlier favorite request has not finished.
  private ForumFavoriteRequest favoriteRequest;
  // Kept so addComment can drop repeated sends while one request is still running.
  private ForumAddKnowledgeCommentRequest addCommentRequest;

  private ImageView avatarView;
  private TextView userNameView;
  private TextView createTimeView;
  private TextView babyTimeView;
  private TextView contentView;
  private View hotTagView;
  private View subjectContainer;
  private TextView wikiSubjectView;
  private LinearLayout imgContainer;
  private KnowledgeCommentView commentView;
  private LinearLayout frameContainer;
  private SimpleTopBar topBar;
  private View emptyView;
  private ImageView collectIcon;

  // Mirrors the collect icon. updateCollectIcon sets it from the server state in bindResult, and
  // favoriteListener flips it after each successful toggle.
  private boolean isFavorited;

  private View replyContainer;
  private EditText commentInput;
  private Button sendButton;

  // Obtained in onCreate; showReplyBox and hideReplyBox use it to open and close the keyboard.
  private InputMethodManager inputMethodManager;

  // This field and the three share fields below are set in bindResult and stay null until the
  // first page binds. They are passed unchanged to shareToPlatform.
  private String shareUrl;

  private String shareImg;

  private String shareSummary;

  private String shareTitle;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //恢复数据
    if (savedInstanceState != null) {
      // Saved state takes precedence over the intent, under the same keys that onSaveInstanceState
      // writes.
      commentId = savedInstanceState.getString("comment_id");
      isFromWiki = savedInstanceState.getBoolean("key_is_come_from_wiki", false);
    } else {
      commentId = getIntent().getStringExtra("comment_id");
      isFromWiki = getIntent().getBooleanExtra("key_is_come_from_wiki", false);
    }
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // With no comment id, nothing is requested and EventBus is not registered, so the page shows
    // only the toast and stays empty.
    if (TextUtils.isEmpty(commentId)) {
      ToastUtils.showToast("数据有误");
    } else {
      pageRequest();
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys must match those read back in onCreate.
    outState.putString("comment_id", commentId);
    outState.putString("wiki_id", wikiId);
    outState.putBoolean("key_is_come_from_wiki", isFromWiki);
  }

  // Builds the bar with a 21dp square collect icon. The ids given to addRightView, addRightItem
  // and addLeftItem (5, 1, 2) are exactly the values onTopBarSelected switches on.
  public void setupTopBar(SimpleTopBar topBar) {
    collectIcon = new ImageView(this);
    int navHeight = DisplayUtils.dip2px(21.0F);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(navHeight, navHeight);

    collectIcon.setLayoutParams(params);
    collectIcon.setImageResource(R.drawable.tool_ic_navbar_collect);
    // collectIcon must already exist here, because updateCollectIcon sets its image directly.
    updateCollectIcon(isFavorited);
    // Clearing first removes any items the bar already held before the fixed set is added.
    topBar.clearViews();
    topBar.setMiddleTuanLayoutVisible(false);
    topBar.setMiddleTextViewVisible(true);
    topBar.setMiddleTextSize(18);
    topBar.setMiddleText("经验详情");
    topBar.setBackgroundResource(R.color.base_act_bg);

    //收藏、更多、返回
    topBar.addRightView(5, collectIcon, R.color.transparent);
    topBar.addRightItem(1, R.drawable.tool_ic_more, 0, R.drawable.tool_home_btn_press_gray);
    topBar.addLeftItem(2, R.drawable.ic_actbar_back, 0, R.drawable.tool_home_btn_press_gray);

    topBar.setTitleColorResource(R.color.text_main_33);
  }

  @Override
  public void onTopBarSelected(View view) {
    // The ids come from setupTopBar: 2 is back, 5 is the collect icon, 1 is the more menu.
    int id = view.getId();
    if (id == 2) {
      onBackPressed();
    } else if (id == 5) {
      // Favoriting and its analytics run only when checkLogin returns true.
      if (ForumIntentHelper.checkLogin(this)) {
        toggleFavorite();

        Map<String, Object> params = new HashMap<>();
        // isFavorited flips only when the request succeeds, so here it still holds the state
        // before the tap: 0 when currently favorited, 1 otherwise.
        params.put("next_flag", isFavorited ? 0 : 1);

        analyse("经验详情页_收藏",params);
      }
    } else if (id == 1) {
      showMoreMenu();
      analyse("经验详情页_导航栏菜单按钮");
    }
  }

  private void showMoreMenu() {
    List<MenuItem2> menuList = new ArrayList<>();
    MenuItem2 menuMessage = new MenuItem2(R.drawable.tool_ic_more_xq_message, "消息");
    // The badge sums the message-center total and the unread conversation count; for example, 3
    // and 2 show 5.
    menuMessage.unreadCount =
        BadgeManager.getMessageCenterTotal() +
            ConversationDao
            .getInstant(AppHelper.getApplication()).countAllUnreadCount();
    menuList.add(menuMessage);
    menuList.add(new MenuItem2(R.drawable.tool_ic_more_xq_share, "分享"));
    new MenuPopup().setStyle(1).setItems(menuList)
        .setOnItemSelectListener(new MenuPopup.OnItemSelectListener() {
          @Override
          public void onItemSelected(int position, MenuItem2 data) {
            // Positions follow the order the items were added to menuList: 0 is messages, 1 is
            // share.
            switch (position) {
              case 0://消息
                IntentHelper.startActivityAnimFromLeft(ForumExpDetailActivity.this,
                    IntentHelper.getC2CMessageCenterIntent(ForumExpDetailActivity.this));
                analyse("经验详情页_导航栏菜单_消息中心");
                break;
              case 1://分享
                share();
                analyse("经验详情页_导航栏菜单_分享");
                break;
              default:
                break;
            }
          }
        }).show(ForumExpDetailActivity.this, topBar);
  }

  private void share() {
    // Opens the share dialog; the platform the user picks comes back through onShareDialogClick.
    showShareDialog(this, null);
    FroumKnowledgeCommentShareRequest shareRequest =
        new FroumKnowledgeCommentShareRequest(commentId);
    shareRequest.setRequestListener(new ForumBaseListener<ForumBaseModel>() {
      @Override
      public void onSuccessResult(ForumBaseModel forumBaseModel) {
      }
    });
  }

  @Override
  public void onShareDialogClick(int v) {
    // The wiki subject is passed as both title arguments; all share values are null if the page
    // has not loaded yet.
    shareToPlatform(v, shareSummary, shareUrl, shareImg, shareTitle, shareTitle, 0);
    super.onShareDialogClick(v);
  }

  private void updateCollectIcon(boolean isFavorited) {

    // Writing the field here makes this the one place where the flag and the icon are synced.
    this.isFavorited = isFavorited;
    if (this.isFavorited) {
      collectIcon.setImageResource(R.drawable.tool_ic_navbar_collected);
    } else {
      collectIcon.setImageResource(R.drawable.tool_ic_navbar_collect);
    }
  }

  private void toggleFavorite() {
    // A new request is made only when none exists or the last one has finished; taps in between
    // are ignored.
    if (favoriteRequest == null || favoriteRequest.isFinish()) {
      // Requests the opposite of the current state, so a tap while favorited asks for removal.
      favoriteRequest = new ForumFavoriteRequest(!isFavorited, commentId, 3);
      favoriteRequest.setRequestListener(favoriteListener);
      addRequestToQueue(favoriteRequest);
    }
  }

  private RequestListener favoriteListener = new ForumBaseListener<ForumBaseModel>() {

    @Override
    public void onSuccessResult(ForumBaseModel forumBaseModel) {
      // The state is flipped locally rather than read back from the response. The server message
      // is shown only when it is non-empty.
      isFavorited = !isFavorited;
      updateCollectIcon(isFavorited);
      if (!TextUtils.isEmpty(forumBaseModel.mMessage)) {
        ToastUtils.showToast(forumBaseModel.mMessage);
      }
    }
  };

  @Override
  protected ViewStrategy createViewStrategy() {
    return new RecyclerViewTemplate<ForumKnowledgeCommentBean, ForumExpDetailResult>() {
      @Override
      protected RecyclerListAdapter<ForumKnowledgeCommentBean> createRecyclerListAdapter() {
        // The adapter starts with an empty list.
        return new CommentAdapter(ForumExpDetailActivity.this, new ArrayList<ForumKnowledgeCommentBean>());
      }

      @Override
      protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ForumExpDetailActivity.this);
        // 1 is LinearLayoutManager.VERTICAL, giving a top-to-bottom list.
        layoutManager.setOrientation(1);
        // Adds a 1.0F divider between rows at the point the layout manager is created.
        mRecycler.addItemDecoration(new ListDividerDecoration(1.0F));
        return layoutManager;
      }

      @Override
      protected DataRequest<ForumExpDetailResult> createPageRequest(int page) {

        ForumExpDetailRequest request = new ForumExpDetailRequest(commentId);
        // Only page 1 carries the callback key that onRequestSuccess listens for, so the header is
        // bound from the first page alone and later pages skip it.
        if (page == 1) {
          request.setCallBackAnnotation("forum_exp_detail_first");
        }
        request.setPage(page);
        return request;
      }

      @Override
      public View createHeader(LayoutInflater inflater, ViewGroup container) {
        // The header views are stored in fields that bindResult writes to; the empty view sits
        // inside the header.
        View headerView =
            inflater.inflate(R.layout.forum_layout_exp_detail_header, container, false);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
        createTimeView = (TextView) headerView.findViewById(R.id.tv_create_time);
        babyTimeView = (TextView) headerView.findViewById(R.id.tv_baby_time);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        hotTagView = headerView.findViewById(R.id.tv_hot_tag);
        imgContainer = (LinearLayout) headerView.findViewById(R.id.ll_img_container);
        emptyView = headerView.findViewById(R.id.empty_list);
        return headerView;
      }

      @Override
      public View createLayout(LayoutInflater inflater, ViewGroup container) {
        useToolBarHelper(false);
        View contentView = LayoutInflater.from(ForumExpDetailActivity.this)
            .inflate(R.layout.forum_activity_exp_detail, null);
        topBar = (SimpleTopBar) contentView.findViewById(R.id.top_bar);
        // The top bar and collect icon must be ready here, before any result reaches bindResult
        // and updateCollectIcon.
        setupTopBar(topBar);
        subjectContainer = contentView.findViewById(R.id.rl_subject_container);
        wikiSubjectView = (TextView) contentView.findViewById(R.id.tv_wiki_subject);
        subjectContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Coming from the wiki page, going back returns to that subject. Otherwise the subject
            // is opened with wikiId and this page is closed.
            if (isFromWiki) {
              onBackPressed();
            } else {
              ForumIntentHelper.openKnowledgeDetail(ForumExpDetailActivity.this, wikiId);
              finish();
            }
            ForumExpDetailActivity.this.analyse("经验详情页_所属知识");
          }
        });

        //评论+赞，评论+赞的列表
        commentView = (KnowledgeCommentView) contentView.findViewById(R.id.v_comment);
        commentView.setExtraLikeListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            Map<String, Object> params = new HashMap<>();
            params.put("next_flag", isFavorited ? 0 : 1);

            ForumExpDetailActivity.this.analyse("经验详情页_点赞",params);
          }
        });
        commentView.setReplyClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Replying to the main post passes no nickname, so the input hint is not changed, and
            // replyCommentId becomes commentId.
            showReplyBox(null, commentId);
            ForumExpDetailActivity.this.analyse("经验详情页_回复");
          }
        });

        //下边的输入框和发送控件
        replyContainer = contentView.findViewById(R.id.ll_edit_container);
        commentInput = (EditText) contentView.findViewById(R.id.edt_comment);
        sendButton = (Button) contentView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Login is checked first; the input is validated only for a logged-in user. The send
            // always targets commentId.
            if (ForumIntentHelper.checkLogin(ForumExpDetailActivity.this)
                && checkCommentInput(commentInput.getText(), commentId)) {
              addComment(commentInput.getText().toString(), commentId);
            }
            ForumExpDetailActivity.this.analyse("经验详情页_回复工具栏_发布");
          }
        });

        frameContainer = (LinearLayout) contentView.findViewById(R.id.ll_frame_container);
        // The list view built by the template is placed inside frameContainer, so the returned
        // view is the whole outer layout.
        View listView = super.createLayout(inflater, container);
        frameContainer.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return contentView;
      }
    };
  }

  @OnSuccess("forum_exp_detail_first")
  public void onRequestSuccess(ForumExpDetailResult result) {

    bindResult(result);

    // The empty view is shown when the first page has no child comments and hidden otherwise.
    if (!ValueUtils.isNotEmpty(result.mChildCommentList)) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  private void bindResult(ForumExpDetailResult result) {
    final ForumKnowledgeCommentBean mainComment = result.mMainComment;
    // With no main comment, nothing in the header is bound and wikiId and the share fields keep
    // their earlier values.
    if (mainComment != null) {
      wikiId = mainComment.mWikiId;
      final ToolCommonUser user = mainComment.mUser;
      if (user != null) {
        ImageLoader.with(this).load(user.mAvatar).middle().into(avatarView);
        ValueUtils.setTextIfNotEmpty(user.mNickName, userNameView);
        avatarView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            IntentHelper.jumpToC2CMemberProfile(ForumExpDetailActivity.this, user.mUid);

            Map<String, Object> params = new HashMap<>();
            params.put("uid", user.mUid);

            analyse("经验详情页_经验_用户昵称与头像",params);
          }
        });
        userNameView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A tap on the name reuses the avatar handler, so both share one jump and one
            // analytics event.
            avatarView.performClick();
          }
        });
      }

      if (mainComment.mWiki!=null){
        subjectContainer.setVisibility(View.VISIBLE);
        // The subject row stays visible only when a wiki exists and setTextIfNotEmpty reports that
        // the subject was set.
        if (!ValueUtils.setTextIfNotEmpty(mainComment.mWiki.mSubject, wikiSubjectView)){
          subjectContainer.setVisibility(View.GONE);
        }
      } else {
        subjectContainer.setVisibility(View.GONE);
      }

      ValueUtils.setTextIfNotEmpty(mainComment.mCreatedAt, createTimeView);
      ValueUtils.setTextIfNotEmpty(mainComment.mLifeCycleAt, babyTimeView);
      ValueUtils.setTextIfNotEmpty(mainComment.mContent, contentView);
      if (mainComment.isHot()) {
        hotTagView.setVisibility(View.VISIBLE);
      } else {
        hotTagView.setVisibility(View.GONE);
      }
      // Earlier images are cleared first, so a repeated bind does not stack images.
      imgContainer.removeAllViews();
      if (ValueUtils.isNotEmpty(mainComment.mImgs)) {
        for (String imgUrl : mainComment.mImgs) {
          ImageView imgView = new ImageView(this);
          // Each image spans the screen width minus 24dp. For example, a 1080px screen at density
          // 3 gives 1080 - 72 = 1008px. The height starts at 0 and is then set from the URL by
          // ImageSizeUtils.
          int width = CommonUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 24.0F);
          LinearLayout.LayoutParams imgParams =
              new LinearLayout.LayoutParams(width, 0);
          imgParams.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 12.0F));
          imgView.setLayoutParams(imgParams);
          ImageSizeUtils.setHeightFromSizeUrl(imgView, imgUrl);
          ImageLoader.with(this).load(imgUrl).placeholderLarge().into(imgView);
          imgContainer.addView(imgView);
        }
      }
      // Overrides the local favorite state with the server value each time the header binds.
      updateCollectIcon(result.mMainComment.isFavorited());

      shareImg = mainComment.mShareImg;
      shareSummary = mainComment.mShareSummary;
      shareUrl = mainComment.mShareUrl;
      // The share title is the wiki subject, or null when the post has no wiki.
      shareTitle = mainComment.mWiki != null ? mainComment.mWiki.mSubject : null;

      // The comment bar receives both the integer and the raw like and child counts.
      commentView.bindData(mainComment.mCommentId, mainComment.hasPraised(),
          mainComment.mLikeCountInt, mainComment.mChildCountInt, mainComment.mLikeCount,
          mainComment.mChildCount);
    }
  }

  // Binds child comments into rows. Tapping a row opens the reply box for that comment.
  private class CommentAdapter extends RecyclerListAdapter<ForumKnowledgeCommentBean> {

    public CommentAdapter(Activity activity, List<ForumKnowledgeCommentBean> data) {
      super(activity, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
      return new CommentViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.forum_layout_exp_comment_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder rawHolder, final int p) {
      ForumKnowledgeCommentBean comment = mData.get(p);
      final CommentViewHolder holder = (CommentViewHolder) rawHolder;
      if (comment != null) {
        final ToolCommonUser user = comment.mUser;
        // When the user is null, the avatar, name and click handlers are skipped, but the time and
        // content are still bound.
        if (user != null) {

          ImageLoader.with(ForumExpDetailActivity.this).load(user.mAvatar).middle()
              .placeholder(R.drawable.avatar_default_mother)
              .into(holder.avatarView);

          holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              IntentHelper.jumpToC2CMemberProfile(ForumExpDetailActivity.this, user.mUid);

              Map<String, Object> params = new HashMap<>();
              params.put("uid", user.mUid);

              // p is the position captured when the row was bound, and it is reported with the
              // event.
              analyse(p,"经验详情页_评论_用户昵称与头像",params);
            }
          });
          holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              holder.avatarView.performClick();
            }
          });
          ValueUtils.setTextIfNotEmpty(user.mNickName, holder.nameView);
          final ForumKnowledgeCommentBean finalComment = comment;
          holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Replying to a child comment shows its author's nickname in the hint and makes that
              // comment's id the reply target.
              showReplyBox(user.mNickName, finalComment.mCommentId);
              analyse(p,"经验详情页_评论_评论内容");
            }
          });
        }
        ValueUtils.setTextIfNotEmpty(comment.mCreatedAt, holder.timeView);
        ValueUtils.setTextIfNotEmpty(comment.mContent, holder.contentView);
      }
    }

    @Override
    public int getBasicItemType(int i) {
      // Every row uses the same single view type.
      return 0;
    }

    @Override
    public int getBasicItemCount() {
      // A null list counts as zero rows.
      return mData == null ? 0 : mData.size();
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
      ImageView avatarView;
      TextView nameView;
      TextView timeView;
      TextView contentView;

      public CommentViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        timeView = (TextView) itemView.findViewById(R.id.tv_data);
        contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
      }
    }
  }

  private void showReplyBox(String nickname, String id) {
    replyContainer.setVisibility(View.VISIBLE);
    commentView.setVisibility(View.INVISIBLE);
    // The text is cleared, but the hint changes only when a nickname is given, so an earlier "回复
    // X:" hint can remain.
    commentInput.setText(null);
    commentInput.requestFocus();
    // This is the only place the reply target is recorded.
    replyCommentId = id;
    if (!TextUtils.isEmpty(nickname)) {
      commentInput.setHint("回复 " + nickname + ":");
    }

    // showSoftInput follows requestFocus so the keyboard opens for the input that now holds focus.
    inputMethodManager.showSoftInput(commentInput, 0);
  }

  private void hideReplyBox() {
    // Reverses showReplyBox: the comment bar returns and the input row is hidden but keeps its
    // space.
    commentView.setVisibility(View.VISIBLE);
    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    replyContainer.setVisibility(View.INVISIBLE);
  }

  private void addComment(String comment, String wikiId) {
    // Only one add-comment request runs at a time; a send while one is pending does nothing.
    if (addCommentRequest == null || addCommentRequest.isFinish()) {
      // LoadingEvent(1) reaches onEventMainThread and shows the loading dialog before the request
      // is queued.
      EventBus.getDefault().post(new LoadingEvent(1));
      addCommentRequest =
          new ForumAddKnowledgeCommentRequest(this.wikiId, comment, wikiId);
      addCommentRequest.setRequestListener(addCommentListener);
      addRequestToQueue(addCommentRequest);
      // The reply box closes as soon as the request is queued, not when it succeeds.
      hideReplyBox();
    }
  }

  private RequestListener<ForumAddKnowledgeCommentResult> addCommentListener =
      new ForumBaseListener() {
        @Override
        public void onSuccessResult(ForumBaseModel response) {
          // The response is cast to the add-comment result before being handled.
          onCommentSuccess((ForumAddKnowledgeCommentResult) response);
        }

        public void onCommentSuccess(ForumAddKnowledgeCommentResult data) {
          Log.d(TAG, "评论成功");
          ToastUtils.showToast("评论成功");
          // LoadingEvent(2) closes the dialog, and pageRequest reloads the page so the new comment
          // appears.
          EventBus.getDefault().post(new LoadingEvent(2));
          ForumExpDetailActivity.this.pageRequest();

        }

        @Override
        public void onError(Exception e) {
          super.onError(e);
          // Both error paths post LoadingEvent(3) so the dialog never stays open after a failed
          // send.
          EventBus.getDefault().post(new LoadingEvent(3));
          Log.d(TAG, "评论失败");
        }

        @Override
        public void onFailure(String errMsg) {
          EventBus.getDefault().post(new LoadingEvent(3));
        }
      };

  // Runs on the main thread for LoadingEvents and works only after registration in onCreate. Type
  // 1 shows the loading dialog, types 2 and 3 dismiss it, and any other type is ignored.
  public void onEventMainThread(LoadingEvent event) {
    if (event != null) {
      switch (event.getType()) {
        case 1:
          showLoadingDialog();
          break;
        case 2:
          dismissLoadingDialog();
          break;
        case 3:
          dismissLoadingDialog();
          break;
      }
    }
  }

  // Rejects empty text first and a missing target id second, each with its own toast; only when
  // both are present does it return true.
  private boolean checkCommentInput(Editable text, String wikiId) {
    if (TextUtils.isEmpty(text)) {
      ToastUtils.showToast("内容不能为空");
      return false;
    } else if (TextUtils.isEmpty(wikiId)) {
      ToastUtils.showToast("数据有误");
      return false;
    }
    return true;
  }
}
