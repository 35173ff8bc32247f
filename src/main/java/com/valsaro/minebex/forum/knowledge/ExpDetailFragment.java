/*
 * Shows the detail of one experience comment: a header with author, time, text, images and a like
 * control, followed by replies and recommended items in one RecyclerView. onCreateView builds the
 * header and adapter and shows a fetching state. loadDetail requests the detail and passes it to
 * bindResult and to the host activity's DetailCallback. A like click sends a request whose
 * response, handled by ExpDetailFragment$3, updates mainComment and calls refreshLikeState. That
 * listener shares hasPraised and mainComment, so bindResult must run before any like click.
 */
package com.valsaro.minebex.forum.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.minebex.android.hbrouter.HBRouter;
import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.adapter.ExpGridItemDecoration;
import com.valsaro.minebex.forum.knowledge.adapter.ExpMultipleImgAdapter;
import com.valsaro.minebex.forum.knowledge.adapter.ToolCommentAdapter;
import com.valsaro.minebex.forum.knowledge.bean.ToolExpDetailResult;
import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;
import com.valsaro.minebex.forum.knowledge.model.HeaderItem;
import com.valsaro.minebex.forum.knowledge.model.SeparatorItem;
import com.valsaro.minebex.forum.knowledge.model.TextItem;
import com.valsaro.minebex.forum.knowledge.request.ToolExpDetailRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolKnowledgeCommentLikeRequest;
import com.valsaro.minebex.forum.raisetool.model.ToolCommonUser;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * About:经验详情
 */

public class ExpDetailFragment extends ForumFragment implements View.OnClickListener {
    /**
     * Minimum vertical scroll, in pixels, that hides the like hint; bindResult sets it to 8dp
     * before registering the scroll listener that reads it.
     */
    private static int scrollThreshold;
    private TextView likeCountView;
    /**
     * Cached from mainComment.hasPraised() by refreshLikeState; decides whether a click sends a
     * like or an unlike.
     */
    boolean hasPraised;    //点赞
    /*RecyclerView*/
    RecyclerView recyclerView;
    EmptyView emptyView;
    /**
     * Set by bindResult and null until the first detail is bound.
     */
    ToolKnowledgeCommentBean mainComment;
    private String commentId;
    private ToolCommentAdapter commentAdapter;
    private Context context;
    private DetailCallback listener;
    /*Header*/
    private ImageView avatarView;
    private TextView userNameView;
    private TextView timeView;
    private TextView contentView;
    private View hotTagView;
    private FrameLayout imageContainer;
    private ImageView singleImageView;
    private RecyclerView multipleImageView;
    private LottieAnimationView likeAnimView;
    private ImageView unLikeView;
    private ImageView likeHintView;
    private ExpGridItemDecoration gridDecoration;
    private ToolExpDetailRequest detailRequest;
    private ToolKnowledgeCommentLikeRequest likeRequest;

    public static ExpDetailFragment newInstance(String commentId) {
        Bundle args = new Bundle();
        args.putString("comment_id", commentId);
        ExpDetailFragment fragment = new ExpDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mParent = inflater.inflate(R.layout.fragment_exp_detail, container, false);
        // getArguments is non-null only when the fragment was created through newInstance.
        commentId = getArguments().getString("comment_id");
        //界面
        recyclerView = mParent.findViewById(R.id.recycler_view);
        // context comes from onAttach, which the framework runs before onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyView = mParent.findViewById(R.id.tv_empty_view);
        //Header
        View header = LayoutInflater.from(context).inflate(R.layout.exp_detail_content_header, recyclerView, false);
        avatarView = header.findViewById(R.id.iv_avatar);
        userNameView = header.findViewById(R.id.tv_user_name);
        timeView = header.findViewById(R.id.tv_baby_time);
        contentView = header.findViewById(R.id.tv_content);
        hotTagView = header.findViewById(R.id.tv_hot_tag);
        imageContainer = header.findViewById(R.id.fl_img_container);
        singleImageView = header.findViewById(R.id.iv_single_img);
        multipleImageView = header.findViewById(R.id.rv_multiple_img);
        likeCountView = header.findViewById(R.id.tv_add_like);
        likeAnimView = header.findViewById(R.id.iv_lottie_anim_view);
        unLikeView = header.findViewById(R.id.iv_un_like);
        likeHintView = header.findViewById(R.id.iv_exp_add_like_hint);
        //click
        avatarView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        unLikeView.setOnClickListener(this);
        likeAnimView.setOnClickListener(this);
        View tmp = header.findViewById(R.id.fl_add_like_container);
        tmp.setOnClickListener(this);
        commentAdapter = new ToolCommentAdapter(this);
        commentAdapter.setHeaderView(header);
        recyclerView.setAdapter(commentAdapter);
        //显示空界面
        emptyView.resetAsFetching();

        // The host activity must implement DetailCallback or this cast throws ClassCastException;
        // a null activity leaves listener null.
        listener = (DetailCallback) getActivity();

        return mParent;
    }

    public final void loadDetail() {
        // While a detail request is still in flight, this call does nothing, so repeated calls
        // queue no duplicates.
        if (ForumViewHelper.isRequestPending(detailRequest)) {
            return;
        }
        detailRequest = new ToolExpDetailRequest(commentId, false);
        detailRequest.setRequestListener(new ForumResponseListener() {
            @Override
            public final void onDataLoaded(BaseModel model) {
                ToolExpDetailResult item = (ToolExpDetailResult) model;
                // Unsuccessful results are neither bound nor forwarded to the host.
                if (item.isSuccess()) {
                    ExpDetailFragment.this.bindResult(item);
                    if (listener != null) {
                        listener.onDetailLoaded(item);
                    }
                }
            }

            @Override
            public final void onLoadFailed(Exception exception) {
            }

            @Override
            public final void onFinished() {
                // onFinished reports to the host through onRequestFailed.
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }
        });
        addRequestToQueue(detailRequest);
    }

    public final void bindResult(ToolExpDetailResult result) {
        // onCreateView must have run first, since every view field used here is assigned there.
        emptyView.setVisibility(View.GONE);
        mainComment = result.mMainComment;
        //用户信息
        ToolCommonUser user = mainComment.mUser;
        ImageRequest avatarRequest = ImageLoader.with(this).load(user.mAvatar);
        // loadType and placeholderRes are set on the request before into starts the load.
        avatarRequest.loadType = 2;
        avatarRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
        avatarRequest.into(avatarView);
        ForumViewHelper.setTextIfNotEmpty(user.mNickName, userNameView);
        // The same profile route is stored as a tag on both avatar and name; onClick reads it back
        // to open the page.
        String userUrl = "yuerbao://yb/user/main?user_id=" + user.mUid;
        avatarView.setTag(R.id.view_target_url_id, userUrl);
        userNameView.setTag(R.id.view_target_url_id, userUrl);
        //时间
        timeView.setText(mainComment.mLifeCycleAt + " " + mainComment.mCreatedAt);
        //内容
        ForumViewHelper.setTextOrHide(contentView, mainComment.mContent);
        //热门标签
        if (mainComment.isHot()) {
            hotTagView.setVisibility(View.VISIBLE);
        } else {
            hotTagView.setVisibility(View.GONE);
        }
        //图片
        if (CollectionUtils.isEmpty(mainComment.mImgs)) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            //不同的展示方式
            switch (mainComment.mImgs.size()) {
                case 1:
                    //单张
                    singleImageView.setVisibility(View.VISIBLE);
                    multipleImageView.setVisibility(View.GONE);
                    // Shift binds looser than minus, so this is (screenWidth − 24dp) × 2 / 3; with
                    // a 1080 px screen and 24dp as 72 px, (1008 × 2) / 3 = 672 px.
                    singleImageView.getLayoutParams().width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(24f) << 1) / 3;
                    String mainImg = mainComment.mImgs.get(0);
                    //按比例取高
                    ForumViewHelper.setImageHeightByRatio(singleImageView, mainImg);
                    ImageRequest request = ImageLoader.with(this).load(mainImg);
                    request.loadType = 7;
                    request.centerCrop().into(singleImageView);
                    break;
                case 2:
                case 4:
                    setupImageGrid(new GridLayoutManager(context, 2), mainComment.mImgs, 1);
                    break;
                default:
                    setupImageGrid(new GridLayoutManager(context, 3), mainComment.mImgs, 2);
            }
        }
        //点赞
        refreshLikeState();
        //评论列表
        commentAdapter.clear();
        ArrayList<ToolKnowledgeCommentBean> replies = result.mChildCommentList;
        // With no replies only a separator is added; otherwise a header "评论（n）" with the reply
        // count is added, followed by the replies.
        if (CollectionUtils.isEmpty(replies)) {
            commentAdapter.add(new SeparatorItem());
        } else {
            String titleText = "评论（" + replies.size() + "）";
            commentAdapter.add(new HeaderItem(titleText));
            commentAdapter.addAll(replies);
        }
        //Recommend
        if (!CollectionUtils.isEmpty(result.mRecommendList)) {
            // An empty TextItem goes before the recommended items, and only when there are any.
            commentAdapter.add(new TextItem("", 0));
            commentAdapter.addAll(result.mRecommendList);
        }

        // The adapter keeps the wiki and experience ids alongside its items.
        commentAdapter.wikiId = mainComment.mWikiId;
        commentAdapter.expId = commentId;
        //点赞提示
        if (!TextUtils.isEmpty(result.mLikeRemindText)) {
            // A null hint view was already dismissed by a scroll, a tap or a like click;
            // everything else is bound by this point, so returning skips only the hint.
            if (likeHintView == null) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) likeHintView.getLayoutParams();
            //得到likeCountView 的宽度
            int textWidth = (int) likeCountView.getPaint().measureText(likeCountView.getText().toString()) + DisplayUtils.dpToPx(48);
            // With a 1080 px screen, 169dp as 507 px, a textWidth of 300 px and 48dp as 144 px,
            // the result is 573 / 2 − 150 + 72 = 286 − 150 + 72 = 208 px.
            layoutParams.leftMargin = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(169)) / 2 - textWidth / 2 + DisplayUtils.dpToPx(48) / 2;
            likeHintView.setVisibility(View.VISIBLE);
            likeHintView.setImageResource(R.drawable.forum_exp_img_jingyan_tip);
            likeHintView.setLayoutParams(layoutParams);
            likeHintView.setOnClickListener(this);
            scrollThreshold = DisplayUtils.dpToPx(8);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Any single scroll step of at least the threshold, up or down, hides the
                    // hint; nulling the field makes later callbacks and clicks skip it.
                    if (likeHintView != null && Math.abs(dy) >= scrollThreshold) {
                        likeHintView.setVisibility(View.GONE);
                        likeHintView = null;
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    final void refreshLikeState() {
        // hasPraised is recomputed here; the like response handler relies on this after it changes
        // mLikeStatus.
        hasPraised = mainComment.hasPraised();
        // A count of zero or less shows just "赞"; a count of 5 shows "5个赞".
        String likeCountText = mainComment.mLikeCountInt > 0 ? mainComment.mLikeCountInt + "个赞" : "赞";
        likeCountView.setText(likeCountText);
        // The text is always updated, but the icons switch only when the visible one doesn't
        // match, so an animation or icon already on screen is not reset.
        if (hasPraised) {
            if (likeAnimView.getVisibility() == View.VISIBLE) {
                return;
            }
            likeAnimView.setVisibility(View.VISIBLE);
            unLikeView.setVisibility(View.GONE);
            // Sets the full 0–1 progress range on the Lottie view.
            likeAnimView.setMinAndMaxProgress(0f, 1f);
        } else {
            if (unLikeView.getVisibility() == View.VISIBLE) {
                return;
            }
            likeAnimView.setVisibility(View.GONE);
            unLikeView.setVisibility(View.VISIBLE);
            unLikeView.setImageResource(R.drawable.exp_detail_ic_support_nor);
        }
    }

    private void setupImageGrid(GridLayoutManager manager, List<String> imgs, int style) {
        singleImageView.setVisibility(View.GONE);
        multipleImageView.setVisibility(View.VISIBLE);
        multipleImageView.setLayoutManager(manager);
        // A single decoration with 5dp spacing is reused; removing it before adding keeps repeated
        // binds from stacking the spacing.
        if (gridDecoration == null) {
            gridDecoration = new ExpGridItemDecoration(DisplayUtils.dpToPx(5f), DisplayUtils.dpToPx(5f));
        }
        multipleImageView.removeItemDecoration(gridDecoration);
        multipleImageView.addItemDecoration(gridDecoration);
        multipleImageView.setAdapter(new ExpMultipleImgAdapter(context, imgs, style));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the avatar and the name carry this tag, set in bindResult; for other views it is
        // null.
        String targetUrl = (String) v.getTag(R.id.view_target_url_id);
        //跳转
        if (viewId == R.id.iv_avatar || viewId == R.id.tv_user_name) {
            HBRouter.open(context, targetUrl);
            //点赞
        } else if ((viewId == R.id.iv_un_like || viewId == R.id.iv_lottie_anim_view)
                && ForumNavigator.checkLogin(context)) {
            // A like click also dismisses the hint for good.
            if (likeHintView != null) {
                likeHintView.setVisibility(View.GONE);
                likeHintView = null;
            }
            ArrayMap<String, Object> args = new ArrayMap<>();
            // Flag 1 means this click likes and 0 means it unlikes. The event is logged before the
            // pending check below, so a click made during a running request is still recorded.
            args.put("flag", hasPraised ? 0 : 1);
            args.put("id", commentId);
            args.put("wiki_id", mainComment.mWikiId);
            analyse("育儿_经验详情_点赞点击", args);
            if (ForumViewHelper.isRequestPending(likeRequest)) {
                return;
            }
            // Sends status 2 when the comment is currently praised and 1 otherwise; while a like
            // request is still pending, the check above drops the click.
            int likeStatus = hasPraised ? 2 : 1;
            likeRequest = new ToolKnowledgeCommentLikeRequest(commentId, likeStatus);
            likeRequest.setRequestListener(new ExpDetailFragment$3(this));
            addRequestToQueue(likeRequest);
        } else if (viewId == R.id.iv_exp_add_like_hint) {
            // Tapping the hint hides it and clears the field, so the scroll listener and like
            // clicks skip it afterwards.
            v.setVisibility(View.GONE);
            likeHintView = null;
        }
    }

    /**
     * Implemented by the host activity to receive the loaded detail and the request completion
     * notice.
     */
    interface DetailCallback {
        void onDetailLoaded(ToolExpDetailResult result);

        void onRequestFailed();
    }
}
