/*
 * Shows an order detail page that fills a share-progress header and a paged list of recommended
 * items. onCreate reads a tid, a code and a not_confirm flag from the intent extras. If only the
 * tid is present, it first sends a create request to get the code. OrderDetailLoader then loads
 * the data and reports back through the OrderDetailView methods below, which bind the header held
 * in ShareProgressHolder and feed the list adapter. The loader's model is shared state: the
 * back-press dialog and the share-result dialog both read their dialog text and share info from
 * it. The exposure tracker is created lazily in getPageListener, so a first page that arrives
 * before it exists is replayed through mPendingRunnable.
 */
package com.valsaro.minebex.beiji.orderdetailv2.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.adapter.BeiJiRecommendDoubleItemsAdapter;
import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.beiji.common.view.BeiJiPullToRefreshNestedScrollView;
import com.valsaro.minebex.beiji.orderdetailv2.BannerDialog;
import com.valsaro.minebex.beiji.orderdetailv2.OrderDetailView;
import com.valsaro.minebex.beiji.orderdetailv2.helper.DialogListeners;
import com.valsaro.minebex.beiji.orderdetailv2.helper.OrderDetailLoader;
import com.valsaro.minebex.beiji.orderdetailv2.helper.ToastManager;
import com.valsaro.minebex.beiji.orderdetailv2.helper.DialogListenerWrapper;
import com.valsaro.minebex.beiji.orderdetailv2.helper.DialogListenerWrapper2;
import com.valsaro.minebex.beiji.orderdetailv2.holder.AdClickListener;
import com.valsaro.minebex.beiji.orderdetailv2.holder.ShareButtonClickListener;
import com.valsaro.minebex.beiji.orderdetailv2.holder.ShareProgressHolder;
import com.valsaro.minebex.beiji.orderdetailv2.holder.ShareTrackCallback;
import com.valsaro.minebex.beiji.orderdetailv2.holder.WithdrawTipClickListener;
import com.valsaro.minebex.beiji.orderdetailv2.model.BeiJiOrderDetailModel;
import com.valsaro.minebex.beiji.orderdetailv2.model.BeijiGroupCreateModel;
import com.valsaro.minebex.beiji.orderdetailv2.model.InvitedFriends;
import com.valsaro.minebex.beiji.orderdetailv2.model.RecommendFriends;
import com.valsaro.minebex.beiji.orderdetailv2.module.FriendsModule;
import com.valsaro.minebex.beiji.orderdetailv2.request.BeijiGroupCreateRequest;
import com.valsaro.minebex.dialog.CommonAlertDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.makeramen.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as a router page that requires login; the page-tracking annotation enables tracking
 * with an empty page name.
 */
@Router(bundleName = "BeiJi", login = true, value = "bb/beiji/order_detail")
@PageTrack(enable = true,pageName = "")
public class BeiJiOrderDetailActivity extends BaseSwipeBackActivity implements OrderDetailView {

    /**
     * Order id read from the extras; it is also sent as a URL parameter when the code has to be
     * requested.
     */
    private String mTid;
    /**
     * Adapter for the recommended-items list; it also supplies the load-more trigger and the end
     * footer.
     */
    private BeiJiRecommendDoubleItemsAdapter mAutoLoadMoreListAdapter;
    /**
     * Holds the header views and share state bound in initView and filled by showDetail; the
     * lifecycle callbacks drive its countdown timer.
     */
    private ShareProgressHolder mShareProgressViewPresenter;

    private EmptyView mEmptyView;
    private FrameLayout mHeaderViewContainer;
    private ImageView mBackButton;
    private TextView mTitleView;
    private TextView mViewRightTopBtn;

    /**
     * Inner recycler whose own pull-to-refresh is disabled; the outer nested scroll view handles
     * refresh and this view is resized to match it.
     */
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    /**
     * Latest status from showDetail, exposed to analytics through the annotation's "status" key.
     */
    @AnalyseKey(key = "status")
    private String mStatus;
    private DialogListeners mDialogHelper;
    private BBShareHelper shareHelper;
    /**
     * Created in onCreate only when a tid or code is present; many later methods read its model,
     * hasMore, share info and tid.
     */
    OrderDetailLoader mOrderDetailLoader;
    private BeiJiPullToRefreshNestedScrollView mPullToRefreshListView;
    private RecyclerView mListView;
    /**
     * Code that identifies the order detail; it comes from the extras, the create request or
     * showBeijiCode, and it also keys the reconfirm preference.
     */
    String mBeijiCode;

    /**
     * Set only when the code had to be requested; loadData passes it to the loader once and then
     * clears it.
     */
    private boolean mNeedRequestBeiJiCode = false;
    /**
     * When this equals "1", onBackPressed skips the confirmation dialog and goes straight back.
     */
    private String not_confirm = "";
    private RelativeLayout mHideTopLl;
    public static final String KEY_BEIJI_TID = "";
    public static final String KEY_BEIJI_CODE = "";
    public static final String KEY_BEIJI_NOT_CONFIRM = "not_confirm";
    /**
     * Prefix for a per-code preference flag that stops the reconfirm dialog from being shown more
     * than once for the same code.
     */
    private static final String BEI_JI_DIALOG_RECONFIRM_KEY = "beiji_dialog_reconfirm_";

    /**
     * Exposure tracker; it stays null until the analytics framework calls getPageListener.
     */
    RecyclerViewExposureTracker mPageListener;
    /**
     * Deferred exposure registration for a first page that arrived before mPageListener existed;
     * getPageListener runs it once and clears it.
     */
    private Runnable mPendingRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content-transition feature has to be requested before super.onCreate and
        // setContentView add content, because requesting a window feature after that throws. The
        // exit transition is then set to null.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(null);
        }
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.beiji_order_detail_layout);

        // With no extras at all, no loader is created and nothing is loaded; the views are still
        // set up below.
        Bundle parameters = getIntent().getExtras();
        if (parameters != null) {
            mTid = parameters.getString(KEY_BEIJI_TID, "");
            mBeijiCode = parameters.getString(KEY_BEIJI_CODE, "");
            not_confirm = parameters.getString(KEY_BEIJI_NOT_CONFIRM, "");

            // If both the code and the tid are empty, there is nothing to load, so the activity
            // finishes.
            if (TextUtils.isEmpty(mBeijiCode) && TextUtils.isEmpty(mTid)) {
                finish();
            } else {
                mDialogHelper = new DialogListeners();
                shareHelper = new BBShareHelper(this);
                mOrderDetailLoader = new OrderDetailLoader(this);
                // With a tid but no code, a create request fetches the code first, and the initial
                // load waits for that request to succeed.
                if (TextUtils.isEmpty(mBeijiCode)) {
                    mNeedRequestBeiJiCode = true;
                    BeijiGroupCreateRequest request = new BeijiGroupCreateRequest();
                    request.mUrlParams.put(KEY_BEIJI_TID, mTid);
                    request.setRequestListener(new RequestListener() {

                        @Override
                        public void onSuccess(Object data) {
                            // On success the returned code is stored and the initial load starts;
                            // mNeedRequestBeiJiCode is still true, so that first load carries it.
                            // On failure only the server message is toasted and nothing loads.
                            BeijiGroupCreateModel model = (BeijiGroupCreateModel) data;
                            if (model.success) {
                                mBeijiCode = model.data.beijiCode;
                                loadData(OrderDetailLoader.TYPE_INIT);
                            } else {
                                ToastUtils.showShortToast(model.message);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // Network or parse failures go to the shared error handler; no load
                            // starts and the empty view keeps showing its fetching state.
                            ErrorHandler.handleException(e);
                        }
                    });
                    addRequestToQueue(request);
                } else {
                    loadData(OrderDetailLoader.TYPE_INIT);
                }
            }
        }
        // The adapter and header holder must exist before initView, which wires listeners into
        // both.
        mAutoLoadMoreListAdapter = new BeiJiRecommendDoubleItemsAdapter(this);

        mShareProgressViewPresenter = new ShareProgressHolder(this, shareHelper);
        initView();
        // Starts the shared toast view; onStop stops it and onDestroy resets it.
        ToastManager.getInstance().toastView.start();
        // Registration lets onEventMainThread receive share results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up the page views, sets up the refresh and load-more behaviour, and inflates the
     * share-progress header and friends block into the header container. showDetail can only fill
     * the header after this has bound every holder field.
     */
    private void initView() {
        mPullToRefreshListView = (BeiJiPullToRefreshNestedScrollView) findViewById(R.id.pull_to_refresh_ns);
        mHeaderViewContainer = (FrameLayout) findViewById(R.id.header_view_container);
        mBackButton = findViewById(R.id.iv_back_btn);
        mTitleView = (TextView) findViewById(R.id.page_title);
        mViewRightTopBtn = (TextView) findViewById(R.id.right_top_btn);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mHideTopLl = (RelativeLayout) findViewById(R.id.ll_hide_top);
        // The empty view starts in its fetching state and stays visible until showDetail or
        // showRecommendItems hides it, or setRefreshing(false) turns it into a retry prompt.
        mEmptyView.resetAsFetching();

        mPullToRefreshRecyclerView = findViewById(R.id.pull_to_refresh_rv);
        // Refresh is disabled on the inner recycler so that only the outer scroll view responds to
        // pull-to-refresh.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mPullToRefreshRecyclerView.getRefreshableView();

        // Pulling the outer scroll view reloads with the refresh type; setLoadingMore(false) ends
        // the refresh animation.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                loadData(OrderDetailLoader.TYPE_REFRESH);
            }
        });

        // Exposure type for each item comes from the tracker; before getPageListener creates it,
        // every item reports "default".
        mAutoLoadMoreListAdapter.dataTransformer = new AnalyseDataTransformer() {
            @Override
            public Object transform(Object o) {
                return null != mPageListener ? mPageListener.getExposedType(o) : "default";
            }
        };

        mListView.setLayoutManager(new LinearLayoutManager(this));

        // The container is cleared before the header is inflated, so only one header instance ever
        // sits in it.
        mHeaderViewContainer.removeAllViews();

        // Share progress header
        ShareProgressHolder holder = mShareProgressViewPresenter;
        // Inflated with attachToRoot false and then added explicitly. Each findView below binds
        // one header view into a holder field that showDetail later fills.
        holder.rootView = LayoutInflater.from(holder.context)
                .inflate(R.layout.beiji_order_detail_header_view_creator, mHeaderViewContainer, false);
        mHeaderViewContainer.addView(holder.rootView);
        holder.friendContainer = (FrameLayout) holder.findView(R.id.friend_container);
        holder.headerContainer = (LinearLayout) holder.findView(R.id.header_view_container);
        holder.withdrawTipText = (TextView) holder.findView(R.id.withdraw_tip_text);
        holder.withdrawTitle = (TextView) holder.findView(R.id.withdraw_title);
        holder.userAvatar = (RoundedImageView) holder.findView(R.id.user_avatar);
        holder.tuanStatusContainer = (LinearLayout) holder.findView(R.id.tuan_status_container);
        holder.tuanStatusIcon = (ImageView) holder.findView(R.id.tuan_status_icon);
        holder.tuanStatusTitle = (TextView) holder.findView(R.id.tuan_status_title);
        holder.countdownContainer = (LinearLayout) holder.findView(R.id.countdown_container);
        holder.countDownPrefix = (TextView) holder.findView(R.id.count_down_prefix);
        holder.countDownTimer = (CountingTimerView) holder.findView(R.id.count_down_timer);
        holder.countDownPostfix = (TextView) holder.findView(R.id.count_down_postfix);
        holder.withdrawMoney = (TextView) holder.findView(R.id.withdraw_money);
        holder.progressBarContainer = (FrameLayout) holder.findView(R.id.progressbar_container);
        holder.withdrawProgress = (ProgressBar) holder.findView(R.id.withdraw_progress);
        holder.donePart = holder.findView(R.id.done_part);
        holder.progressDesc = (TextView) holder.findView(R.id.progress_desc);
        holder.sliderDesc = (TextView) holder.findView(R.id.slider_desc);
        holder.undoPart = holder.findView(R.id.undo_part);
        holder.shareBtn = (TextView) holder.findView(R.id.share_btn);
        holder.inviteDesc = (TextView) holder.findView(R.id.invite_desc);
        holder.friendsModule = new FriendsModule(holder.context);

        // The friends block is inflated only while its root is null, so its child views and
        // adapter are created once. The root is attached to the friend container afterwards in
        // either case.
        FrameLayout friendContainer = holder.friendContainer;
        FriendsModule friendsModule = holder.friendsModule;
        if (friendsModule.root == null) {
            friendsModule.root = LayoutInflater.from(friendsModule.context)
                    .inflate(R.layout.beiji_order_detail_v2_header_friends, holder.friendContainer, false);
            friendsModule.titleLayout = friendsModule.root.findViewById(R.id.title_area);
            friendsModule.titleText = (TextView) friendsModule.root.findViewById(R.id.title);
            friendsModule.friendsContainer = (LinearLayout) friendsModule.root.findViewById(R.id.recommend_friends_area);
            friendsModule.expandArea = friendsModule.root.findViewById(R.id.expanded_area);
            friendsModule.avatarFirst = (ImageView) friendsModule.root.findViewById(R.id.expanded_avatar1);
            friendsModule.avatarSecond = (ImageView) friendsModule.root.findViewById(R.id.expanded_avatar2);
            friendsModule.avatarThird = (ImageView) friendsModule.root.findViewById(R.id.expanded_avatar3);
            friendsModule.expandTitleText = (TextView) friendsModule.root.findViewById(R.id.expanded_title);
            friendsModule.expandBtnText = (TextView) friendsModule.root.findViewById(R.id.expanded_desc);
            friendsModule.assistDoubleArea = friendsModule.root.findViewById(R.id.assist_double_area);
            friendsModule.assistIcon = (ImageView) friendsModule.root.findViewById(R.id.assist_double_avatar);
            friendsModule.assistBtnText = (TextView) friendsModule.root.findViewById(R.id.assist_double_title);
            friendsModule.assistDescText = (TextView) friendsModule.root.findViewById(R.id.assist_double_desc);
            // The friends list has a vertical linear layout and an adapter that starts with an
            // empty list; bindRecommendFriends or bindInvitedFriends fills it later.
            friendsModule.friendsRecycler = (RecyclerView) friendsModule.root.findViewById(R.id.assist_recyclerview);
            friendsModule.friendsRecycler.setNestedScrollingEnabled(true);
            friendsModule.friendsRecycler.setLayoutManager(new LinearLayoutManager(friendsModule.context));
            friendsModule.adapter = new FriendsModule.AssistFriendsAdapter(friendsModule.context, new ArrayList<>());
            friendsModule.friendsRecycler.setAdapter(friendsModule.adapter);
        }
        friendContainer.addView(friendsModule.root);
        // The share callback and the banner click listener both receive the holder, so they read
        // the share state and ads that showDetail stores there.
        holder.friendsModule.shareListener = new ShareTrackCallback(holder);
        holder.bannerView = (SelectableRoundedImageView) holder.findView(R.id.iv_img_banner);
        holder.bannerView.setOnClickListener(new AdClickListener(holder));

        // Keep the recommend list as tall as the scroll container
        mPullToRefreshListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int l, int t, int r, int b, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The recycler's height follows the outer scroll view's height on every size
                // change. For example, if the scroll view grows from 1800 to 1920 px, the list
                // height is set to 1920. The cast requires the recycler's parent to be a
                // LinearLayout.
                int newHeight = b - t;
                int oldHeight = oldBottom - oldTop;
                if (newHeight != oldHeight) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPullToRefreshRecyclerView.getLayoutParams();
                    layoutParams.height = newHeight;
                    mPullToRefreshRecyclerView.setLayoutParams(layoutParams);
                }
            }
        });

        // Load-more stays active while the loader reports hasMore, and each trigger calls loadData
        // with the retry type; setLoadingMore(true) marks the page as done.
        mAutoLoadMoreListAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mOrderDetailLoader.hasMore;
            }

            @Override
            public void onLoadMore() {
                loadData(OrderDetailLoader.TYPE_RETRY);
            }
        });

        // The end-of-list footer is available only once the loader has no more pages, which is the
        // inverse of canLoadMore.
        mAutoLoadMoreListAdapter.setFooterListener(new ViewProviderHolder.ViewProvider() {

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.beiji_product_foot_view_layout, parent, false);
            }

            @Override
            public boolean isAvailable() {
                return !mOrderDetailLoader.hasMore;
            }
        });

        mListView.setAdapter(mAutoLoadMoreListAdapter);


        ViewBindHelper.setViewTag(mViewRightTopBtn, "");

    }

    /**
     * Binds the toolbar from the title data. Back goes through onBackPressed, so the confirmation
     * dialog also applies to the on-screen back button.
     */
    @Override
    public final void showTitleArea(BeiJiOrderDetailModel.DataBean.TitleAreaBean data) {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView.setText(data.mTitle);
        mViewRightTopBtn.setText(data.mRightBtnTxt);
        // The right button text is always set, but a click handler is attached only when there is
        // a target. The click wraps the target in an Ads object and opens it through AdRouter.
        if (TextUtils.isEmpty(data.mRightBtnTarget)) {
            return;
        }
        mViewRightTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = data.mRightBtnTarget;
                AdRouter.openAd(ads, BeiJiOrderDetailActivity.this);
            }
        });
    }


    /**
     * Fills the whole share-progress header from one detail response. Each sub-block is shown only
     * when its bean is present and is otherwise hidden, so a later refresh that omits a block
     * hides it again.
     */
    @Override
    public final void showDetail(BeiJiOrderDetailModel data) {
        // Stores the status for analytics and gives the adapter the group status and tid as its
        // page type and page name.
        if (null != data.mData) {
            mStatus = data.mData.mStatus;
            mAutoLoadMoreListAdapter.pageType = data.mData.mGroupStatus;
            mAutoLoadMoreListAdapter.pageName = data.mData.mTid;
        }

        ShareProgressHolder holder = mShareProgressViewPresenter;
        BeiJiOrderDetailModel.DataBean detail = data.mData;
        // The header is bound only when both the detail and its share-progress area exist;
        // otherwise the header container, avatar and withdraw tip are hidden.
        if (null != detail && null != detail.mShareProgressArea) {
            holder.tuanId = detail.mTid;
            holder.typeCode = detail.mShareInfo.mMiniProgramTemplateTypeCode;
            holder.groupStatus = detail.mGroupStatus;

            BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.AvatarBean avatar = detail.mShareProgressArea.mAvatar;
            // The header's top margin depends on whether an avatar URL is present. With one, the
            // margin is -28dp, so the header slides up under the visible avatar; without one, the
            // margin is 8dp and the avatar is hidden.
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) holder.headerContainer.getLayoutParams();
            if (avatar != null) {
                if (!TextUtils.isEmpty(avatar.mAvatarUrl)) {
                    holder.userAvatar.setVisibility(View.VISIBLE);
                    headerParams.topMargin = DisplayUtils.dip2px(-28.0F);
                    ImageLoader.with(holder.context).load(avatar.mAvatarUrl).into(holder.userAvatar);
                } else {
                    holder.userAvatar.setVisibility(View.GONE);
                    headerParams.topMargin = DisplayUtils.dip2px(8.0F);
                }
                holder.headerContainer.setLayoutParams(headerParams);
                if (!TextUtils.isEmpty(avatar.mWithdrawTipTxt)) {
                    holder.withdrawTipText.setVisibility(View.VISIBLE);
                    holder.withdrawTipText.setText(avatar.mWithdrawTipTxt);
                    // The tip click handler is attached only when a target exists; without one the
                    // tip text is still shown but does nothing on click.
                    if (!TextUtils.isEmpty(avatar.mWithdrawTipTarget)) {
                        holder.withdrawTipText.setOnClickListener(new WithdrawTipClickListener(holder, avatar));
                    }
                    ViewBindHelper.setViewTag(holder.withdrawTipText, "");
                } else {
                    holder.withdrawTipText.setVisibility(View.GONE);
                }
                ShareProgressHolder.setPlainTextOrHide(holder.withdrawTitle, avatar.mWithdrawTitle);
            } else {
                headerParams.topMargin = DisplayUtils.dip2px(8.0F);
                holder.headerContainer.setLayoutParams(headerParams);
                ShareProgressHolder.hideViews(holder.userAvatar, holder.withdrawTipText, holder.withdrawTitle);
            }

            BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.TuanStatusBean tuanStatus = detail.mShareProgressArea.mTuanStatus;
            if (tuanStatus != null) {
                holder.tuanStatusContainer.setVisibility(View.VISIBLE);
                ShareProgressHolder.setPlainTextOrHide(holder.tuanStatusTitle, tuanStatus.mTitle);
                ImageLoader.with(holder.context).load(tuanStatus.mIcon).into(holder.tuanStatusIcon);
            } else {
                holder.tuanStatusContainer.setVisibility(View.GONE);
            }

            BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.WithdrawMoneyBean withdrawMoney = detail.mShareProgressArea.mWithdrawMoney;
            if (withdrawMoney != null) {
                ShareProgressHolder.setTextOrHide(holder.withdrawMoney, withdrawMoney.mHtmlText);
            } else {
                holder.withdrawMoney.setVisibility(View.GONE);
            }

            BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.ProgressBean progress = detail.mShareProgressArea.mProgress;
            if (progress != null) {
                holder.progressBarContainer.setVisibility(View.VISIBLE);
                // A negative amount counts as 0 before the percentage is taken. For example,
                // amount 30 of total 120 gives 30*100/120 = 25.
                int percent = (int) ((progress.mAmount > 0 ? progress.mAmount : 0) * 100.0F / progress.mTotalAmount);
                holder.withdrawProgress.setProgress(percent);
                ShareProgressHolder.setPlainTextOrHide(holder.progressDesc, progress.mAmountTxt);
                ShareProgressHolder.setPlainTextOrHide(holder.sliderDesc, progress.mSliderTxt);
                // The done and undone segments are sized by layout weights: done gets the percent
                // and undone gets the bar maximum minus the percent. With a maximum of 100 and 25
                // percent, the weights are 25 and 75.
                LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(holder.donePart.getLayoutParams());
                doneParams.weight = percent;
                holder.donePart.setLayoutParams(doneParams);
                LinearLayout.LayoutParams undoParams = new LinearLayout.LayoutParams(holder.undoPart.getLayoutParams());
                undoParams.weight = holder.withdrawProgress.getMax() - percent;
                holder.undoPart.setLayoutParams(undoParams);
            } else {
                holder.progressBarContainer.setVisibility(View.GONE);
            }

            BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.CountdownBean countdown = detail.mShareProgressArea.mCountdown;
            long gmtEnd = detail.mGmtEnd;
            // The countdown appears only with countdown text and a positive end time; the timer
            // then counts toward that end time.
            if (countdown != null && gmtEnd > 0L) {
                holder.countdownContainer.setVisibility(View.VISIBLE);
                ShareProgressHolder.setPlainTextOrHide(holder.countDownPrefix, countdown.mPrefix);
                ShareProgressHolder.setPlainTextOrHide(holder.countDownPostfix, countdown.mPostfix);
                holder.countDownTimer.start(gmtEnd);
            } else {
                holder.countdownContainer.setVisibility(View.GONE);
            }

            BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.ShareBtnBean shareBtn = detail.mShareProgressArea.mShareBtn;
            BBShareModel shareInfo = detail.mShareInfo;
            if (shareBtn != null) {
                holder.shareBtn.setVisibility(View.VISIBLE);
                ShareProgressHolder.setPlainTextOrHide(holder.shareBtn, shareBtn.mBtnTxt);
                // The share button click gets the holder, the button bean and the detail's share
                // info.
                holder.shareBtn.setOnClickListener(new ShareButtonClickListener(holder, shareBtn, shareInfo));
                ViewBindHelper.setViewTag(holder.shareBtn, "\u5206\u4eab\u597d\u53cb\u52a9\u529b\u6309\u94ae");
            } else {
                holder.shareBtn.setVisibility(View.GONE);
            }

            ShareProgressHolder.setTextOrHide(holder.inviteDesc, detail.mShareProgressArea.mInviteDesc);

            RecommendFriends recommendFriends = detail.mRecommendFriendsArea;
            InvitedFriends invitedFriends = detail.mInvitedFriendsArea;
            BBShareModel friendsShareInfo = detail.mShareInfo;
            if (holder.friendsModule != null) {
                // One block_show event is tracked whenever either friends area is present. It
                // carries the group status, tuan id and this page's route.
                if (recommendFriends != null || invitedFriends != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("e_name", "");
                    params.put("status", holder.groupStatus);
                    params.put("tuan_id", holder.tuanId);
                    params.put("router", "bb/beiji/order_detail");
                    AnalyseManager.getInstance().trackEvent("block_show", params);
                }
                FriendsModule friendsModule = holder.friendsModule;
                friendsModule.shareInfo = friendsShareInfo;
                // The recommended-friends area takes precedence over the invited-friends area; if
                // neither is present, the whole friends block is hidden.
                if (recommendFriends != null) {
                    friendsModule.bindRecommendFriends(recommendFriends);
                } else if (invitedFriends != null) {
                    friendsModule.bindInvitedFriends(invitedFriends);
                } else {
                    friendsModule.root.setVisibility(View.GONE);
                }
            }

            Ads imageBanner = detail.imageBanner;
            // The banner needs non-zero width and height; this also keeps the aspect-ratio
            // division below from dividing by zero.
            if (imageBanner != null && imageBanner.width != 0 && imageBanner.height != 0) {
                holder.bannerView.setVisibility(View.VISIBLE);
                holder.ads = imageBanner;
                ViewGroup.LayoutParams bannerParams = holder.bannerView.getLayoutParams();
                // The banner spans the screen width minus 40dp, and its height keeps the image's
                // aspect ratio. For example, on a 1080 px screen at 3x density the width is
                // 1080-120=960, and a 750x300 image gives a height of 300*960/750=384.
                int bannerWidth = DeviceInfo2.getScreenWidth(holder.context) - DeviceInfo2.dipToPx(holder.context, 40.0F);
                int bannerHeight = imageBanner.height * bannerWidth / imageBanner.width;
                // When the banner has no layout params yet, new LinearLayout params are built with
                // the computed size; otherwise the existing ones are resized in place.
                if (bannerParams == null) {
                    bannerParams = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
                } else {
                    bannerParams.width = bannerWidth;
                    bannerParams.height = bannerHeight;
                }
                holder.bannerView.setLayoutParams(bannerParams);
                ImageLoader.with(holder.context).load(imageBanner.img).into(holder.bannerView);
            } else {
                holder.bannerView.setVisibility(View.GONE);
            }
        } else {
            ShareProgressHolder.hideViews(holder.headerContainer, holder.userAvatar, holder.withdrawTipText);
        }

        mEmptyView.setVisibility(View.GONE);
    }


    /**
     * Adds one page of recommended items to the list. A false 'more' means a fresh first page, so
     * the adapter is released and reset before adding. A true 'more' appends to the existing
     * items.
     */
    @Override
    public final void showRecommendItems(List<RecommendItemsBean> datas, String contentName, boolean more) {

        if (!more) {
            mAutoLoadMoreListAdapter.release();
            mAutoLoadMoreListAdapter.reset();
        }

        mAutoLoadMoreListAdapter.addAll(datas);
        mAutoLoadMoreListAdapter.notifyDataSetChanged();

        // Exposure ids are registered for every page. A first page that arrives before the tracker
        // exists is kept in mPendingRunnable, so a later first page replaces the pending one, just
        // as it replaced the list contents.
        if (more) {
            if (null != mPageListener) {
                mPageListener.addIds(true, contentName, datas);
            }
        } else {
            if (null == mPageListener) {
                mPendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mPageListener.addIds(true, contentName, datas);
                    }
                };
            } else {
                mPageListener.addIds(true, contentName, datas);
            }
        }

        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Asks the loader for the given load type. The code-requested flag is passed only on the first
     * call after it was set and is then cleared.
     */
    private void loadData(int type) {
        mOrderDetailLoader.load(type, mNeedRequestBeiJiCode, mBeijiCode);
        mNeedRequestBeiJiCode = false;
    }

    /**
     * Stores the code the loader reports; later loads and the reconfirm preference key use it.
     */
    @Override
    public final void showBeijiCode(String beijiCode) {
        mBeijiCode = beijiCode;
    }

    /**
     * Lets the loader queue its requests through this activity's request queue.
     */
    @Override
    public final void sendRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    /**
     * True signals that a load-more page has finished, and the adapter is told so. False ends the
     * outer pull-to-refresh animation.
     */
    @Override
    public final void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            mAutoLoadMoreListAdapter.onLoadFinished();
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Only false has an effect: the empty view switches to a failed state whose click reruns the
     * initial load. True is ignored.
     */
    @Override
    public final void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(OrderDetailLoader.TYPE_INIT);
                }
            });
        }
    }


    /**
     * The back press is intercepted only when the loaded model contains a go-back dialog and
     * not_confirm is not "1". In every other case the default back behaviour runs at once.
     */
    @Override
    public void onBackPressed() {
        boolean isGroupAvailable = mOrderDetailLoader != null && mOrderDetailLoader.model != null
                && mOrderDetailLoader.model.mData != null && mOrderDetailLoader.model.mData.mGobackDialog != null;

        if (isGroupAvailable && !not_confirm.equals("1")) {
            DialogListeners dialogHelper = this.mDialogHelper;
            OrderDetailLoader orderDetailLoader = this.mOrderDetailLoader;
            BeiJiOrderDetailModel.DataBean.DialogBean dialogLine = null;
            if (orderDetailLoader.model != null && orderDetailLoader.model.mData != null) {
                dialogLine = orderDetailLoader.model.mData.mGobackDialog;
            }

            CommonAlertDialog.OnButtonClickListener onButtonClickListener =
                    new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public final void onClick(Dialog dialog, int btn) {
                            if (-1 == btn) {
                                BeiJiOrderDetailActivity.super.onBackPressed();
                            } else if (-2 == btn) {

                                // Without share info nothing is shared and the user stays on the
                                // page. Otherwise old share params are cleared and replaced with
                                // the type code, an empty e_name and the tid before sharing.
                                if (null == mOrderDetailLoader.getShareInfo()) {
                                    return;
                                }
                                shareHelper.clearShareParams();
                                Map<String, String> shareInfo1 = new HashMap<String, String>();

                                shareInfo1.put("typecode", mOrderDetailLoader.getShareInfo().mMiniProgramTemplateTypeCode);
                                shareInfo1.put("e_name", "");
                                shareInfo1.put("tuan_id", mOrderDetailLoader.getTid());
                                shareHelper.setShareParams(shareInfo1);
                                shareHelper.share(mOrderDetailLoader.getShareInfo());
                            }
                        }
                    };

            if (null != dialogLine) {


                CharSequence dialogTitle = dialogLine.mTitle;
                // A non-empty title is run through TextFormatUtils before display; an empty title
                // is passed through as is.
                if (!TextUtils.isEmpty(dialogTitle)) {
                    dialogTitle = TextFormatUtils.format((String) dialogTitle, 0, null, null);
                }


                // The dialog has the subtitle as its message, cancel text on the left, share text
                // on the right and no close button. Clicks go through DialogListenerWrapper with
                // the shared dialog helper.
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.title = dialogTitle;
                builder = builder.setMessage(dialogLine.mSubTitle);
                builder.leftText = dialogLine.mCancel;
                builder.rightText = dialogLine.mShare;
                builder.closeVisible = false;
                builder.defaultListener = new DialogListenerWrapper(dialogHelper, onButtonClickListener);
                builder.create().show();
            }
        } else {
            super.onBackPressed();
            return;
        }

    }

    /**
     * Receives share results from EventBus on the main thread. After a share with code 0, it may
     * show the reconfirm dialog at most once per code.
     */
    public void onEventMainThread(ShareResultEvent sharEvent) {
        if (sharEvent.code != 0) {
            return;
        }

        // Nothing happens unless the loaded model provides a reconfirm dialog.
        if (null == mOrderDetailLoader.getReconfirmDialog()) {
            return;
        }

        // The flag is keyed by code and written before the dialog is shown, so a second share
        // result for the same code returns early, even across launches.
        String uniqueKey = BEI_JI_DIALOG_RECONFIRM_KEY + mBeijiCode;

        if (PreferenceUtils.getBooleanOrDefault(this, uniqueKey, false) == true) {
            return;
        }
        PreferenceUtils.putBoolean(this, uniqueKey, true);

        DialogListeners dialogHelper = this.mDialogHelper;
        BeiJiOrderDetailModel.DataBean.DialogBean dialogLine = mOrderDetailLoader.getReconfirmDialog();
        CommonAlertDialog.OnButtonClickListener onButtonClickListener =
                new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public final void onClick(Dialog dialog, int btn) {
                        // Only button -2 does anything, starting a share with the same parameters
                        // as the back dialog; any other button just closes the dialog.
                        if (-2 == btn) {

                            if (null == mOrderDetailLoader.getShareInfo()) {
                                return;
                            }
                            shareHelper.clearShareParams();
                            Map<String, String> shareInfo1 = new HashMap<String, String>();

                            shareInfo1.put("typecode", mOrderDetailLoader.getShareInfo().mMiniProgramTemplateTypeCode);
                            shareInfo1.put("e_name", "");
                            shareInfo1.put("tuan_id", mOrderDetailLoader.getTid());
                            shareHelper.setShareParams(shareInfo1);
                            shareHelper.share(mOrderDetailLoader.getShareInfo());
                        }
                    }
                };

        if (null != dialogLine) {


            // Both the title and the message are formatted when non-empty, and the banner image
            // and banner text go into a BannerDialog.
            CharSequence dialogTitle = dialogLine.mTitle;
            if (!TextUtils.isEmpty(dialogTitle)) {
                dialogTitle = TextFormatUtils.format((String) dialogTitle, 0, null, null);
            }

            String bannerText = dialogLine.bannerText;

            CharSequence message = dialogLine.mSubTitle;
            if (!TextUtils.isEmpty(message)) {
                message = TextFormatUtils.format((String) message, 0, null, null);
            }

            BannerDialog builder = new BannerDialog(this);
            builder.bannerModel = dialogLine.imgBanner;
            builder.textSize = 14;
            builder.textColor = "";
            builder.title2 = bannerText;
            builder.title = dialogTitle;

            // Unlike the back dialog, this one has a visible close button, and its clicks go
            // through DialogListenerWrapper2.
            CommonAlertDialog.Builder messageBuilder = builder.setMessage(message);
            messageBuilder.leftText = dialogLine.mCancel;
            messageBuilder.rightText = dialogLine.mShare;
            messageBuilder.closeVisible = true;
            messageBuilder.defaultListener = new DialogListenerWrapper2(dialogHelper, onButtonClickListener);
            messageBuilder.create().show();
        }
    }

    /**
     * Each call creates a new exposure tracker on the inner recycler and returns it as the only
     * page listener. Any pending first-page registration runs right after the tracker is created.
     */
    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> listeners = new ArrayList<>();
        mPageListener = new RecyclerViewExposureTracker(mPullToRefreshRecyclerView);
        listeners.add(mPageListener);
        if (null != mPendingRunnable) {
            mPendingRunnable.run();
            mPendingRunnable = null;
        }
        return listeners;
    }

    /**
     * The countdown timer is resumed here and paused in onPause, so it runs only while the page is
     * in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mShareProgressViewPresenter.countDownTimer != null) {
            mShareProgressViewPresenter.countDownTimer.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShareProgressViewPresenter.countDownTimer != null) {
            mShareProgressViewPresenter.countDownTimer.pause();
        }
    }

    /**
     * Stops the toast view that onCreate started.
     */
    @Override
    public void onStop() {
        super.onStop();
        ToastManager.getInstance().toastView.stop();

    }

    /**
     * Undoes what onCreate set up. It unregisters from EventBus, stops the countdown, cancels any
     * share in progress, drops the loader's listener reference, and resets the shared toast view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mShareProgressViewPresenter.countDownTimer != null) {
            mShareProgressViewPresenter.countDownTimer.stop();
        }
        if (null != shareHelper) {
            shareHelper.cancelShare();
        }
        if (null != mOrderDetailLoader) {
            mOrderDetailLoader.listener = null;
        }
        ToastManager.getInstance().toastView.reset();

    }


}
