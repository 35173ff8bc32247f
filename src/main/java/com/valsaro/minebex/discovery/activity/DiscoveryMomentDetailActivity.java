/*
 * Shows one moment: a header with brand details and the moment text, a two-column grid of paged
 * items, and a bottom bar for likes and comments. The data comes from the RecyclerViewStrategy
 * built in createViewStrategy. Its createView binds the bottom bar and top bar into the activity's
 * fields, and createHeaderView binds the header views. Its request listener fills the header on
 * page 1 and appends items on every page. The static helpers read and write those same fields, so
 * they need the views to be bound first. Likes are sent through DiscoveryMomentZanSender, and
 * likeCount and liked are then updated locally from the result.
 */
package com.valsaro.minebex.discovery.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryMomentDetailAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryBrandInfoModel;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.model.DiscoveryMomentDetailModel;
import com.valsaro.minebex.discovery.model.DiscoveryMomentInfoModel;
import com.valsaro.minebex.discovery.request.DiscoveryMomentDetailGetRequest;
import com.valsaro.minebex.discovery.request.DiscoveryMomentZanSender;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.discovery.util.RouterUtils;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态详情页
 */
@Router(value = {"bb/discovery/detail"}, bundleName = "Discovery")
@PageTrack(name = "动态详情")
public class DiscoveryMomentDetailActivity extends FrameActivity {
    // Read from the "moment_id" extra in readIntentParams, with 0 as the default; used in each
    // page request and in the comment and like actions.
    int momentId;
    String title;
    HBTopbar topbar;
    // Set only when the page-1 response carries brand info; while it is null or empty, the go-shop
    // icon does nothing.
    String brandTarget = null;//品牌落地页target
    FrameLayout imageWrapper;
    SelectableRoundedImageView brandLogoView;//品牌logo
    TextView brandNameView;//品牌名称
    TextView productAndBuyNumView;//商品数和购买量
    TextView momentContentView;//动态内容
    RelativeLayout brandInfoContainer = null;//品牌信息区域容器
    PullToRefreshRecyclerView pullToRefreshView;
    RecyclerView recyclerView;
    FrameLayout likeContainer;
    ImageView likeIcon;
    TextView likeCountView;
    // Local copies of the like state. They start from the page-1 response and are then flipped by
    // likeCallback, so later like requests send the current state.
    int likeCount;
    boolean liked;
    FrameLayout commentContainer;
    ImageView commentIcon;
    TextView commentCountView;
    TextView gotoCommentView;
    EditText commentInput;//评论输入框
    ImageView goShopIcon; //去店铺
    ImageView moreIcon;

    PopupWindow morePopup;//更多弹窗
    // Tracks whether the more popup is open so that moreClickListener can toggle it; both
    // dismissMorePopup and the popup's dismiss listener reset it.
    boolean moreShowing = false;

    // Created in getPageListener and used in onSuccess, so it must exist before the first page
    // response arrives.
    RecyclerViewExposureTracker pageTracker;
    // Shared extra parameters for exposure tracking: "e_name" is put in getPageListener and
    // "recom_id" is put in each successful response.
    Map<String, String> trackParams = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the choice is already set when the base activity builds
        // its views.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        // recyclerView is the activity field that createView fills in, so the strategy's view must
        // already have been created at this point.
        recyclerView.scrollToPosition(0);
        pageRequest();

    }

    @Override
    public ViewStrategy createViewStrategy() {
        // The page number, adapter, refreshLayout, recyclerView and hasMore used inside this
        // strategy are its own members; the activity only copies some of them into its fields.
        return new RecyclerViewStrategy<Object, DiscoveryMomentDetailModel>() {
            @Override
            public DataRequest<DiscoveryMomentDetailModel> createRequest(int page) {
                DiscoveryMomentDetailGetRequest request = new DiscoveryMomentDetailGetRequest();
                // The moment id goes into each page's URL parameters, so every page of the list is
                // scoped to the same moment.
                request.setPage(page).mUrlParams.put("moment_id", momentId);
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                adapter = new DiscoveryMomentDetailAdapter(DiscoveryMomentDetailActivity.this);
                return adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // A span count of 2 lays the items out in two columns, with a 1×1 spacing
                // decoration between cells.
                GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(DiscoveryMomentDetailActivity.this, 2);
                recyclerViewLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                recyclerView.addItemDecoration(new GridSpacingDecoration(1, 1));
                return recyclerViewLayoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The strategy's default list view is placed inside this page's own layout, under
                // ll_main, so the bar and top bar wrap around the list.
                View view = super.createView(inflater, container);
                View layout = inflater.inflate(R.layout.discovery_activity_moment_detail, container, false);
                FrameLayout mainContainer = (FrameLayout) layout.findViewById(R.id.ll_main);
                mainContainer.addView(view);
                //读入参数
                readIntentParams(DiscoveryMomentDetailActivity.this);
                likeContainer = (FrameLayout) layout.findViewById(R.id.fl_like_container);
                likeCountView = (TextView) layout.findViewById(R.id.tv_like_cnt);
                likeIcon = (ImageView) layout.findViewById(R.id.iv_like);
                likeContainer.setOnClickListener(likeClickListener);
                commentContainer = (FrameLayout) layout.findViewById(R.id.fl_comment_container);
                commentCountView = (TextView)layout.findViewById(R.id.tv_comment_cnt);
                commentIcon = (ImageView)layout.findViewById(R.id.iv_comment);
                commentContainer.setOnClickListener(commentClickListener);
                gotoCommentView = (TextView) layout.findViewById(R.id.tv_goto_comment);
                gotoCommentView.setVisibility(View.GONE);
                commentInput = (EditText)layout.findViewById(R.id.et_comment);
                // TYPE_NULL keeps the soft keyboard from opening; the field acts only as a tap
                // target that opens the comment list.
                commentInput.setInputType(InputType.TYPE_NULL);
                // Touches on the input go to likeTouchListener, which opens the comment list when
                // the finger is lifted, in its input mode.
                commentInput.setOnTouchListener(likeTouchListener);

                // Copied so that onCreate and getPageListener can reach the list and the refresh
                // layout outside the strategy.
                DiscoveryMomentDetailActivity.this.recyclerView = recyclerView;
                pullToRefreshView = refreshLayout;

                //顶部返回按钮对准下面的recyclerView
                BackToTopButton backTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                // The back-to-top button is tied to the refresh layout with 5 as its threshold
                // argument.
                backTopButton.attachToList(refreshLayout, 5);
                //返回按钮右侧状态
                View topbarRightLayout = inflater.inflate(R.layout.discovery_moment_detail_right_layout,container,false);
                topbar = (HBTopbar) layout.findViewById(R.id.hbtopbar);
                topbar.setTitle(title);
                topbar.setBackVisible(true);
                topbar.setRightView(topbarRightLayout);
                //去店
                goShopIcon = (ImageView)topbarRightLayout.findViewById(R.id.iv_go_shop);
                goShopIcon.setOnClickListener(goShopClickListener);
                goShopIcon.setVisibility(View.VISIBLE);
                //更多
                moreIcon = (ImageView)topbarRightLayout.findViewById(R.id.iv_moment_more);
                moreIcon.setOnClickListener(moreClickListener);

                return layout;

            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Only binds the header views; their contents are filled in later, by the page-1
                // branch of onSuccess.
                View view = inflater.inflate(R.layout.discovery_moment_detail_header, container, false);
                imageWrapper = (FrameLayout) view.findViewById(R.id.fl_img_wrapper);
                ViewShadowHelper.applyShadow(imageWrapper, 3.0f);
                productAndBuyNumView = (TextView) view.findViewById(R.id.tv_product_and_buy_num);
                brandNameView = (TextView) view.findViewById(R.id.tv_brand_name);
                momentContentView = (TextView) view.findViewById(R.id.tv_moment_content);
                brandLogoView = (SelectableRoundedImageView) view.findViewById(R.id.iv_brand_logo);
                brandInfoContainer = (RelativeLayout)view.findViewById(R.id.rl_brand_info_container);
                return view;


            }

            @Override
            public RequestListener<DiscoveryMomentDetailModel> createRequestListener() {
                return new RequestListener<DiscoveryMomentDetailModel>() {
                    @Override
                    public void onSuccess(DiscoveryMomentDetailModel brandTopicInfo) {
                        //真正得到的数据列表
                        List dataList = null;
                        // The model is turned into a plain item list: directly if it is a List, or
                        // through getList if it is a ListModel; any other type stops here without
                        // changing the tracker, the adapter or the paging state.
                        if (brandTopicInfo instanceof List) {
                            dataList = (List) brandTopicInfo;
                        } else if (brandTopicInfo instanceof ListModel) {
                            dataList = brandTopicInfo.getList();
                        } else {
                            return;
                        }
                        // The first argument is true only for page 1, which tells the tracker
                        // whether this batch starts a new id list.
                        pageTracker.addIds(page == 1, brandTopicInfo.mPageTrackData,dataList);
                        String recom_id = brandTopicInfo.mRecomId;
                        trackParams.put("recom_id", recom_id);

                        // Page 1 rebuilds the whole screen: it clears the adapter and refreshes
                        // the header and the bottom bar from the response.
                        if (page == 1){
                            adapter.clear();
                            if (brandTopicInfo != null && brandTopicInfo.mMomentInfo != null) {
                                // With no brand info, the brand row, the moment text and the
                                // go-shop icon are hidden, and brandTarget keeps its earlier
                                // value.
                                if (brandTopicInfo.mBrandInfo == null) {
                                    brandInfoContainer.setVisibility(View.GONE);
                                    momentContentView.setVisibility(View.GONE);
                                    goShopIcon.setVisibility(View.GONE);
                                } else {
                                    DiscoveryBrandInfoModel brandInfoModel = brandTopicInfo.mBrandInfo;
                                    brandNameView.setText(brandInfoModel.mBrandName);
                                    productAndBuyNumView.setText(brandInfoModel.mProductDesc + " | " + brandInfoModel.mBuyingDesc);
                                    ImageRequest controller = ImageLoader.with(mContext).load(brandInfoModel.mBrandLogo);
                                    controller.mode = 2;
                                    controller.build().into(brandLogoView);
                                    brandTarget = brandInfoModel.mTarget;
                                }
                                DiscoveryMomentInfoModel momentInfo = brandTopicInfo.mMomentInfo;
                                //点赞
                                updateLikeState(DiscoveryMomentDetailActivity.this, momentInfo.mLikeCnt, momentInfo.isLike);
                                likeCount = momentInfo.mLikeCnt;
                                liked = momentInfo.isLike;
                                //评论
                                updateCommentCount(DiscoveryMomentDetailActivity.this,momentInfo.mCommentCnt);
                                // Moment text is shown only when it is non-empty; this also
                                // overrides the hiding done in the no-brand branch above.
                                if (!TextUtils.isEmpty(momentInfo.mMomentContent)){
                                    momentContentView.setVisibility(View.VISIBLE);
                                    momentContentView.setText(momentInfo.mMomentContent);
                                } else {
                                    momentContentView.setVisibility(View.GONE);
                                }
                            }
                        }


                        // An empty or null list ends paging. Otherwise page advances: for example,
                        // a first page with 10 items moves page to 2, so the next request asks for
                        // page 2, and the items are appended.
                        if (dataList == null || dataList.isEmpty()) {
                            hasMore = false;
                        } else {
                            page++;
                            adapter.addAll(dataList);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On error only the loading dialog is closed; page and hasMore stay as
                        // they are.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                };
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listenerList = new ArrayList<>();
        // The tracker watches pullToRefreshView, which is set in createView, so that view must
        // already exist when this runs.
        pageTracker = new RecyclerViewExposureTracker(pullToRefreshView);
        listenerList.add(pageTracker);
        trackParams.put("e_name","商品列表");
        // The map handed over here is the same instance that onSuccess later adds recom_id to.
        pageTracker.setExtraParams(trackParams);
        return listenerList;
    }

    /**
     * 读取参数
     */
    static void readIntentParams(DiscoveryMomentDetailActivity activity) {
        Intent intent = activity.getIntent();
        // With no intent or no extras the activity finishes, and momentId and title keep their
        // field defaults.
        if (intent == null || intent.getExtras() == null) {
            activity.finish();
            return;
        }
        Bundle args = activity.getIntent().getExtras();
        // HBRouter.getInt is used with a default of 0 when the key is missing.
        activity.momentId = HBRouter.getInt(args, "moment_id", 0);
        activity.title = args.getString("title", "动态详情");
    }

    static void updateLikeState(DiscoveryMomentDetailActivity activity, int likeCount, boolean isLiked){
        if (activity.likeContainer == null || activity.likeCountView == null || activity.likeIcon == null){
            return;
        }
        // The plain icon is set first on every call, so turning a like off also restores it.
        activity.likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.discovery_ic_fabulous));
        // A zero or negative count hides the number and returns before the liked check, so the red
        // icon appears only when the count is positive and isLiked is true.
        if (likeCount <= 0) {
            activity.likeCountView.setVisibility(View.GONE);
            return;
        }
        activity.likeCountView.setVisibility(View.VISIBLE);
        activity.likeCountView.setText(DiscoveryUtil.formatCount(likeCount,1000));
        if (isLiked) {
            activity.likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.discovery_ic_fabulous_red));
        }
    }

    static void updateCommentCount(DiscoveryMomentDetailActivity activity, int commentCount) {
        if (activity.commentContainer == null || activity.commentCountView == null || activity.commentIcon == null) {
            return;
        }

        // The text is set even for a zero count; only the visibility depends on whether the count
        // is above 0.
        activity.commentCountView.setText(DiscoveryUtil.formatCount(commentCount, 1000));
        if (commentCount <= 0) {
            activity.commentCountView.setVisibility(View.GONE);
            return;
        }
        activity.commentCountView.setVisibility(View.VISIBLE);
    }

    static void dismissMorePopup(DiscoveryMomentDetailActivity activity) {
        if (activity.morePopup != null && activity.morePopup.isShowing()) {
            activity.morePopup.dismiss();
        }
        // The flag is cleared even when there was no popup or it was already hidden, so the next
        // tap on the more icon always tries to show one.
        activity.moreShowing = false;
    }

    /**
     * 显示二级框
     */
    static void showMorePopup(final DiscoveryMomentDetailActivity activity) {
        // A new popup view is inflated on each call; the previous popup is not reused.
        View view = activity.getLayoutInflater().inflate(R.layout.discovery_moment_more_dialog, null);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ll_goto_message) {//私信
                    HBRouter.open(activity.mContext, "minebex://bb/c2c/message");
                } else if (id == R.id.ll_goto_home) {//发现首页
                    HBRouter.open(activity.mContext, "minebex://bb/discovery/home");
                } else if (id == R.id.ll_fankui_dialog) {//反馈
                    Bundle b = new Bundle();
                    b.putString("url", "http://m.shop.example/help/feedback.html?source=itemDetail");
                    b.putString("title", "意见反馈");
                    b.putBoolean("navigationBarHidden", false);
                    HBRouter.open(activity.mContext, "minebex://bb/base/webview", b);
                }
                // After any of the three items is tapped, and after navigating, the popup is
                // closed.
                dismissMorePopup(activity);
            }
        };
        //点击事件
        view.findViewById(R.id.ll_goto_message).setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_goto_home).setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_fankui_dialog).setOnClickListener(onClickListener);

        // The popup is 108×136 dp. It is not focusable but closes on touches outside it; the
        // background drawable is set so that outside touches reach it.
        activity.morePopup = new PopupWindow(view, DisplayUtils.dip2px(108.0f), DisplayUtils.dip2px(136.0f));
        activity.morePopup.setFocusable(false);
        activity.morePopup.setOutsideTouchable(true);
        activity.morePopup.setBackgroundDrawable(new BitmapDrawable());
        // A −90 dp x offset shifts the 108 dp wide popup left, so it lines up under the icon near
        // the right edge, 2 px below it.
        activity.morePopup.showAsDropDown(activity.moreIcon, -DisplayUtils.dip2px(90.0f), 2);
        activity.moreShowing = true;
        activity.morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, this resets the flag and drops the reference.
                activity.moreShowing = false;
                activity.morePopup = null;
            }
        });
    }

    View.OnTouchListener likeTouchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The comment list opens only on ACTION_UP; returning false lets the EditText handle
            // the touch as usual.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                RouterUtils.openCommentList(mContext, momentId,true);
            }
            return false;
        }
    };

    View.OnClickListener commentClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Opens the comment list with false, which differs from the input field's call only in
            // that flag.
            RouterUtils.openCommentList(mContext,momentId,false);
        }
    };

    View.OnClickListener  likeClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Stops here if needJumpToLogin returns true.
            if (IntentHelper.needJumpToLogin(DiscoveryMomentDetailActivity.this) ) {
                return;
            }
            DiscoveryMomentZanSender request = new DiscoveryMomentZanSender();
            DiscoveryMoment moment = new DiscoveryMoment();
            // The current state is sent, and the server applies the toggle; the local state
            // changes only in likeCallback.
            moment.mIsZan = liked;
            moment.mMomentId = momentId;
            request.send(moment,likeCallback);
        }
    };


    private RequestListener<CommonData> likeCallback = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // The state is flipped only when the server reports success. For example, liked
                // false with a count of 4 becomes liked true with a count of 5, and the view is
                // redrawn.
                liked = !liked;
                if (liked) {
                    likeCount += 1;
                } else {
                    likeCount -= 1;
                }
                updateLikeState(DiscoveryMomentDetailActivity.this,likeCount,liked);
            }
            // The server message is shown whether or not the toggle succeeded; errors give no
            // toast.
            ToastUtils.showToast(result.message);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
        }
    };

    View.OnClickListener goShopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(brandTarget)){
                HBRouter.open(mContext,brandTarget);
            }
        }
    };

    View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The same icon toggles the popup: it closes the popup if open and shows a new one
            // otherwise.
            if (moreShowing) {
                dismissMorePopup(DiscoveryMomentDetailActivity.this);
                return;
            }
            showMorePopup(DiscoveryMomentDetailActivity.this);
        }
    };
}
