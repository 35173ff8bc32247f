/*
 * Shows one group-buy order and the recommendations around it, driven by the group code, item id
 * and page passed in the intent extras. onCreate builds the list, the header card and the ads,
 * then asks FightDetailPresenter to load the detail, and the presenter reports back through the
 * FightDetailListener callbacks. onDetailLoaded fills the header (product card, status card, share
 * area, recommendation tabs) and then asks for the first recommendation page, which replaces the
 * grid rows; later pages are appended. The presenter's paging fields (recomPage, recomMode and the
 * pending requests) are shared by the tab listener, the adapter's load-more helper and the
 * presenter's callbacks. EventBus delivers login, ad-loaded and share-result events between the
 * register call in onCreate and the unregister call in onDestroy.
 */
package com.valsaro.minebex.pintuan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.helper.QrCodeHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.minebex.common.share.view.ShareDialog;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.adapter.FightDetailNewAdapter;
import com.valsaro.minebex.pintuan.fightdetail.FightDetailPresenter;
import com.valsaro.minebex.pintuan.model.CaptainShareResult;
import com.valsaro.minebex.pintuan.model.ExtendConfs;
import com.valsaro.minebex.pintuan.model.FightDetail;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.pintuan.model.FightUser;
import com.valsaro.minebex.pintuan.model.RecoFight;
import com.valsaro.minebex.pintuan.notice.TopNoticeBar;
import com.valsaro.minebex.pintuan.request.FightGroupNoticeMsgRequest;
import com.valsaro.minebex.pintuan.request.GetFightMoreRecomListRequest;
import com.valsaro.minebex.pintuan.request.GetFightRecomTabListRequest;
import com.valsaro.minebex.pintuan.utils.AdsManager;
import com.valsaro.minebex.pintuan.utils.DebouncedClickListener;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.pintuan.utils.TopbarUtils;
import com.valsaro.minebex.pintuan.utils.ads.FightDetailBannerAdsHolder;
import com.valsaro.minebex.pintuan.utils.ads.FightDetailShortCutAdsHolder;
import com.valsaro.minebex.pintuan.view.FightAvatarsDialog;
import com.valsaro.minebex.pintuan.view.FightCountingTimeView;
import com.valsaro.minebex.pintuan.view.GridCenterLayout;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.zxing.encoding.QrCodeEncoder;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团详情页面
 */
@Router(bundleName = "Pintuan", value = {"bb/pintuan_detail", "bb/pintuan/detail"},
        transfer = "data=>group_code", intExtra = "isFromPayPage")
@PageTrack(pageName = "拼团详情", isTrack = true)
public class FightDetailNewActivity extends BaseSwipeBackActivity implements FightDetailPresenter.FightDetailListener {

    // Wraps mRecyclerView. Its pull mode is disabled in onCreate; onRecomPageLoaded still calls
    // onRefreshComplete after each first-page load.
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    // Floating ad image, sized and filled only when an AdsLoadedEvent for id 420 arrives; it stays
    // hidden when that response has no ad or no image.
    private ImageView mAdView;
    // Countdown in the status card. onResume starts it and onPause stops it, so it runs only while
    // the page is in the foreground; renderExtendConfs sets its endTime.
    private FightCountingTimeView mCountingTimeView;
    // 右侧的分享按钮
    private View mShareIcon;
    // These views all belong to the header layout inflated in onCreate and are assigned there, so
    // they stay null if onCreate leaves early because the extras are missing.
    private RelativeLayout rlt_product;
    private CustomImageView img_main;
    private LinearLayout ll_labels;
    private TextView tv_title;
    private TextView tv_group_num;
    private PriceTextView txt_group_price;
    private TextView tv_temai_price;
    private TextView tv_prize_rule;
    private LinearLayout ll_status_title_container;
    private ImageView img_status;
    private TextView tv_status_title;
    private TextView tv_status_subtitle;
    // Package-private, so the anonymous countdown listener in renderExtendConfs can hide it when
    // the timer finishes.
    LinearLayout ll_left_of_time_container;
    private LinearLayout ll_status_button_container;
    private GridCenterLayout ll_status_avatars;
    private LinearLayout rl_share_container;
    private LinearLayout ll_zhuanbao_share_container;
    private TextView tv_zhuanbao_share;
    private TextView tv_zhuanbao_go_pay;
    private View view_divide;
    private LinearLayout ll_rule;
    private LinearLayout ll_promise_layout;
    private LinearLayout ll_label_container;
    private LinearLayout shareContainerInInfoCard;
    private LinearLayout mOtherFightContainer;
    private LinearLayout mOthersFightItemContainer;
    private LinearLayout mShortProductInfo;
    private TextView mShortTitle;
    private RelativeLayout mTitleContainer;
    private TextView mProductTime;
    private GridCenterLayout mProductAvatars;
    // Overlay shown by onOwnerShareNeeded. A tap on the overlay itself, any list scroll, a tap on
    // the status or share area, or a finished share choice hides it again.
    LinearLayout mShareShadowView;
    private PagerSlidingTabStrip mFightDetailTabStrip;
    // Owns the banner and shortcut ad holders whose views are added to the header; released in
    // onDestroy.
    private AdsManager mAdsHolder;
    // Its current item tells onLoadMore which recommendation tab is active. Its pages are empty
    // one-pixel views, so it only drives the tab strip.
    ViewPagerAnalyzer mFightDetailViewPager;
    // Poster view inflated afresh for each share in onShareDialogClick and captured as a bitmap
    // once the product image has loaded.
    View mShareView;

    // Created in onCreate after the extras check and set to null in onDestroy.
    FightDetailPresenter mFightDetailPresenter;
    // Starts as the "iid" extra and is passed to loadFightDetail. onDetailLoaded overwrites it
    // with the loaded item id, which is the value reported under the item_id analytics key.
    @AnalyseKey(key = "item_id")
    private int mItemId;
    private int mPageId;
    // Given the adjusted share link and template data in onDetailLoaded through trackEvent.
    QrCodeHelper shareHelper;

    // Group code from the "group_code" extra, which the router fills from the "data" parameter. It
    // is reused for every reload and as tuan_id in share parameters.
    String mGroupCode;
    // One timer per recommended group row added by onRecomFightsLoaded; onDestroy cancels each
    // one.
    private List<GroupCountdownTimer> mTimerList = new ArrayList<GroupCountdownTimer>();
    // Nonzero when the page was opened from the payment page. It makes back navigation ask before
    // leaving unless a share has succeeded, and it triggers the notice request in onDetailLoaded.
    int fromPayPage;  //是否从支付页跳入

    // Grid adapter whose mHeaderView is the inflated header card and whose mData holds the
    // recommendation rows.
    FightDetailNewAdapter mAdapter;
    // Extra parameters for the exposure tracker, built once on the first getPageListener call and
    // reused afterwards.
    private Map<String, Object> mExposureParams;
    RecyclerViewExposureTracker mPageTrackAnalyzer;
    // Holds the exposure-id registration for a recommendation page that arrived before
    // getPageListener created the tracker. Only the latest pending page is kept, because each
    // early page replaces the runnable.
    private Runnable mPendingRecomAddIdsRunnable = null;//推荐商品上报
    // Guards the spacing decoration so that it is added once. Every addItemDecoration call stacks
    // another decoration, so later loads would otherwise widen the gaps again.
    private boolean mDecorationAdded = false;
    // Status label sent with analytics events. It is empty until the first detail loads, and a
    // status other than 1, 2 or 3 keeps the previous label.
    private String mStatusTxt = "";

    // Index 0 is a synthetic first tab with no target, and the server's tabs follow it. Indexes
    // match the pager pages, so mRecomTabs.get(position).target is the request target for every
    // tab after the first.
    final ArrayList<FightDetail.RecomTab> mRecomTabs = new ArrayList<FightDetail.RecomTab>();
    // Set by a ShareResultEvent. Once true, back navigation from the payment flow closes the page
    // without the exit dialog.
    boolean hasShared = false;

    // Shared by every status button that createActionButton builds. The button model is read back
    // from the clicked view's tag.
    private DebouncedClickListener mButtonClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            ExtendConfs.FightDetailButton button = (ExtendConfs.FightDetailButton) v.getTag();
            // Type 3 opens its target as a link. Every other type opens the SKU dialog with
            // tokenHidden cleared first.
            if (button.mType == 3) {
                Ads ad = new Ads();
                ad.target = button.mTarget;
                AdRouter.openAd(ad, mContext);
            } else {
                // tokenHidden is reset before showSkuDialog here, whereas the go-pay button in the
                // header calls showSkuDialog without changing it.
                mFightDetailPresenter.tokenHidden = false;
                mFightDetailPresenter.showSkuDialog();
            }
            // The event name embeds the button's own name after "拼团详情页-", so every configured
            // button reports a distinct event.
            Map eventParam = new HashMap<>();
            eventParam.put("page_name", "拼团承接页");
            eventParam.put("status", mStatusTxt);
            analyse(String.format("拼团详情页-%s", button.mName), eventParam);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base toolbar helper so that the HBTopbar in this layout provides the
        // title, share and back icons.
        useToolBarHelper(false);
        setContentView(R.layout.fight_activity_fight_detail_new);
        // Registered before the ad request at the end of onCreate, so the AdsLoadedEvent answer
        // for id 420 can reach onEventMainThread.
        EventBus.getDefault().register(this);
        shareHelper = new QrCodeHelper(this, new AutumnManager.Builder().build(this));
        TopbarUtils.setTopbarTitle(this, "拼团详情");
        ((HBTopbar) findViewById(R.id.hbtopbar)).setRightIcon(R.drawable.ic_navibar_share, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                // A member who is not the owner is pointed at the share overlay instead of the
                // dialog. Otherwise the dialog opens only when share info exists, and a returned
                // channel of 0 skips onShareDialogClick.
                if (!mFightDetailPresenter.isFightOwner() && mFightDetailPresenter.fightDetail.isMember) {
                    onOwnerShareNeeded();
                    return;
                }
                if (mFightDetailPresenter.fightDetail.mShareInfo != null) {
                    int shareChannal = showShareDialog(FightDetailNewActivity.this, mFightDetailPresenter.fightDetail.mShareInfo.mShareChannal);
                    if (shareChannal != 0) {
                        onShareDialogClick(shareChannal);
                    }
                }
            }
        });
        ((HBTopbar) findViewById(R.id.hbtopbar)).setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                // Same rule as onBackPressed: close directly unless the page came from payment and
                // no share has succeeded yet.
                if (fromPayPage == 0 || hasShared) {
                    finish();
                } else {
                    showExitDialog();
                }
            }
        });
        // The share icon is the right-side item at index 2. It stays hidden until onDetailLoaded
        // decides from ownership, status and stock.
        mShareIcon = ((HBTopbar) findViewById(R.id.hbtopbar)).getItemView(Layout.RIGHT, 2);
        mShareIcon.setVisibility(View.GONE);
        mShareShadowView = (LinearLayout) findViewById(R.id.rv_share_shadow_view);
        mShareShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareShadowView.getVisibility() == View.VISIBLE) {
                    mShareShadowView.setVisibility(View.GONE);
                }
            }
        });
        // The pull-to-refresh wrapper supplies the RecyclerView that hosts both the header and the
        // recommendation grid.
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.fight_detail_recyclerview);
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        // Any scroll hides the share overlay, because the overlay is positioned against the header
        // as laid out at the top of the list.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mShareShadowView.getVisibility() == View.VISIBLE) {
                    mShareShadowView.setVisibility(View.GONE);
                }
            }
        });
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Shown in its fetching state until onDetailLoaded hides it or onDetailFailed turns it
        // into a retry screen.
        mEmptyView.setVisibility(View.VISIBLE);
        BackToTopButton backToTopButton = (BackToTopButton) findViewById(R.id.bt_back_to_top);
        mAdView = (ImageView) findViewById(R.id.iv_ads_container);
        backToTopButton.attachToList(mPullToRefreshRecyclerView, 5);
        mEmptyView.resetAsFetching();

        findViewById(R.id.iv_my_pintuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(FightDetailNewActivity.this, "minebex://bb/trade/order_list?status=All");
                Map<String, Object> params = new HashMap<>();
                params.put("item_id", mFightDetailPresenter.fightDetail.mIid);
                params.put("router", "bb/pintuan/detail");
                AnalyseManager.getAnalyser().clickEventWithData("拼团详情页-我的拼团点击", params);
            }
        });
        // Without extras the page cannot load. Calling finish inside onCreate takes the activity
        // straight to onDestroy, which is why onDestroy null-checks mCountingTimeView and
        // mAdsHolder: the header was never inflated on this path.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            ToastUtils.showShortToast("参数异常");
            finish();
            return;
        }
        // The numeric extras are read with HBRouter.getInt and default to 0 when they are absent.
        mGroupCode = extras.getString("group_code");
        mItemId = HBRouter.getInt(extras, "iid", 0);
        mPageId = HBRouter.getInt(extras, "page", 0);
        // Read with a plain getInt so that an absent value means "not from payment".
        fromPayPage = extras.getInt("isFromPayPage", 0);
        mFightDetailPresenter = new FightDetailPresenter(this);
        // Starts the detail load; the result arrives through onDetailLoaded or onDetailFailed.
        mFightDetailPresenter.loadFightDetail(mGroupCode, mItemId, mPageId);
        // Built with the presenter's current item id; onDetailLoaded later updates fightId to the
        // loaded id.
        mAdapter = new FightDetailNewAdapter(this, new ArrayList<FightGroupItem>(), mFightDetailPresenter.fightDetail.mIid);
        // Exposure classification is delegated to the tracker. Before getPageListener has created
        // the tracker, the transformer returns null.
        mAdapter.dataTransformer = new AnalyseDataTransformer() {
            @Override
            public Object transform(Object detailData) {
                if (mPageTrackAnalyzer != null) {
                    return mPageTrackAnalyzer.getExposedType(detailData);
                }
                return null;
            }
        };
        // Two columns. A position whose view type is Integer.MIN_VALUE spans both, and every other
        // row takes one cell, so two recommendation cards share a row.
        final GridLayoutManager gridman = new GridLayoutManager(mContext, 2);
        gridman.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getItemViewType(position) != Integer.MIN_VALUE) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridman);
        // A refresh reloads the first recommendation page through the presenter, which replaces
        // the grid contents via onRecomPageLoaded.
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mFightDetailPresenter.loadRecomList(mFightDetailPresenter.fightDetail);
            }
        });
        // canLoadMore reads the presenter's hasMoreRecom, so paging stops once the presenter
        // reports the end.
        mAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mFightDetailPresenter.hasMoreRecom;
            }

            @Override
            public void onLoadMore() {
                // If tabs were never set up, the pager keeps current item 0 and the first-tab
                // branch handles paging.
                int currentTabIndex = mFightDetailViewPager.getCurrentItem();
                if (currentTabIndex == 0) {
                    FightDetailPresenter presenter = mFightDetailPresenter;
                    FightDetail fightDetail = mFightDetailPresenter.fightDetail;
                    // The first tab loads more only when no request is pending, so repeated scroll
                    // triggers do not stack requests. Results come through moreRecomCallback,
                    // which appends.
                    if (presenter.recomRequest == null || presenter.recomRequest.isFinished) {
                        presenter.recomMode = 1;
                        presenter.recomRequest = new GetFightMoreRecomListRequest();
                        // Page number comes from presenter.recomPage with 20 items per page;
                        // recomMode 1 marks this as first-tab paging.
                        presenter.recomRequest.setIids(fightDetail.mIid).setPageNum(presenter.recomPage).setPageSize(20);
                        presenter.recomRequest.setRequestListener(presenter.moreRecomCallback);
                        RequestSender.send(presenter.recomRequest);
                    }
                } else {
                    FightDetailPresenter presenter = mFightDetailPresenter;
                    // Any unfinished tab request is finished before the new one is sent, so only
                    // the newest tab page reports back. Using moreRecomCallback makes its rows
                    // append through onMoreRecomLoaded.
                    String target = mRecomTabs.get(currentTabIndex).target;
                    if (presenter.recomTabRequest != null && !presenter.recomTabRequest.isFinished) {
                        presenter.recomTabRequest.finish();
                    }
                    presenter.recomMode = 2;
                    presenter.recomTabRequest = new GetFightRecomTabListRequest(target);
                    presenter.recomTabRequest.setPage(presenter.recomPage).setRequestListener(presenter.moreRecomCallback);
                    RequestSender.send(presenter.recomTabRequest);
                }
            }
        });
        // This provider reports itself unavailable and creates no view. The end-of-list footer
        // comes instead from the FightGroupItem with mIsFootView that onMoreRecomLoaded and
        // onRecomEnd append.
        mAdapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return null;
            }
        });
        // Set before the header exists; the adapter receives the header view at the end of
        // onCreate.
        mRecyclerView.setAdapter(mAdapter);
        // Inflated against the RecyclerView without attaching it, so it gets the list's layout
        // params while the adapter decides where to place it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.fight_layout_fight_detail, mRecyclerView, false);
        rlt_product = (RelativeLayout) headerView.findViewById(R.id.rl_product);
        img_main = (CustomImageView) headerView.findViewById(R.id.iv_main_img);
        ll_labels = (LinearLayout) headerView.findViewById(R.id.ll_labels);
        tv_title = (TextView) headerView.findViewById(R.id.tv_fight_title);
        tv_group_num = (TextView) headerView.findViewById(R.id.tv_group_num);
        txt_group_price = (PriceTextView) headerView.findViewById(R.id.tv_group_price);
        tv_temai_price = (TextView) headerView.findViewById(R.id.tv_temai_price);
        tv_prize_rule = (TextView) headerView.findViewById(R.id.tv_prize_rule);
        LinearLayout ll_status_container = (LinearLayout) headerView.findViewById(R.id.ll_status_container);
        ll_status_title_container = (LinearLayout) headerView.findViewById(R.id.ll_status_title_container);
        img_status = (ImageView) headerView.findViewById(R.id.iv_status_img);
        tv_status_title = (TextView) headerView.findViewById(R.id.tv_status_title);
        tv_status_subtitle = (TextView) headerView.findViewById(R.id.tv_status_subtitle);
        ll_left_of_time_container = (LinearLayout) headerView.findViewById(R.id.ll_left_of_time_container);
        mCountingTimeView = (FightCountingTimeView) headerView.findViewById(R.id.tv_left_of_time);
        ll_status_button_container = (LinearLayout) headerView.findViewById(R.id.ll_status_button_container);
        ll_status_avatars = (GridCenterLayout) headerView.findViewById(R.id.ll_status_avatars);
        rl_share_container = (LinearLayout) headerView.findViewById(R.id.ll_share_container);
        ll_zhuanbao_share_container = (LinearLayout) headerView.findViewById(R.id.ll_zhuanbao_share_container);
        tv_zhuanbao_go_pay = (TextView) headerView.findViewById(R.id.tv_zhuanbao_go_pay);
        tv_zhuanbao_share = (TextView) headerView.findViewById(R.id.tv_zhuanbao_share);
        // Owner-side share button. It opens the same share dialog as the top bar when share info
        // exists and logs its click whenever the detail exists.
        tv_zhuanbao_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFightDetailPresenter.fightDetail.mShareInfo != null) {
                    int shareChannal = showShareDialog(FightDetailNewActivity.this, mFightDetailPresenter.fightDetail.mShareInfo.mShareChannal);
                    if (shareChannal != 0) {
                        onShareDialogClick(shareChannal);
                    }
                }
                if (mFightDetailPresenter.fightDetail != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("item_id", mFightDetailPresenter.fightDetail.mIid);
                    params.put("router", "bb/pintuan/detail");
                    AnalyseManager.getAnalyser().clickEventWithData("赚宝拼团详情页-分享赚钱按钮点击", params);
                }
            }
        });
        // Owner-side join button: it opens the SKU dialog directly and then logs the click.
        tv_zhuanbao_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFightDetailPresenter.showSkuDialog();
                if (mFightDetailPresenter.fightDetail != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("item_id", mFightDetailPresenter.fightDetail.mIid);
                    params.put("router", "bb/pintuan/detail");
                    AnalyseManager.getAnalyser().clickEventWithData("赚宝拼团详情页-一键参团按钮点击", params);
                }
            }
        });
        view_divide = headerView.findViewById(R.id.view_divide);

        // Tapping the status card or the inline share area dismisses the share overlay that points
        // at them.
        ll_status_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareShadowView.getVisibility() == View.VISIBLE) {
                    mShareShadowView.setVisibility(View.GONE);
                }
            }
        });
        rl_share_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareShadowView.getVisibility() == View.VISIBLE) {
                    mShareShadowView.setVisibility(View.GONE);
                }
            }
        });
        shareContainerInInfoCard = (LinearLayout) headerView.findViewById(R.id.ll_share_info_container);
        mOtherFightContainer = (LinearLayout) headerView.findViewById(R.id.ll_other_fight_container);
        mOthersFightItemContainer = (LinearLayout) headerView.findViewById(R.id.ll_others_fight_item_container);
        mShortProductInfo = (LinearLayout) headerView.findViewById(R.id.ll_short_product_info);
        mShortTitle = (TextView) headerView.findViewById(R.id.tv_title);
        mTitleContainer = (RelativeLayout) headerView.findViewById(R.id.rl_title_container);
        mProductTime = (TextView) headerView.findViewById(R.id.tv_product_time);
        mProductAvatars = (GridCenterLayout) headerView.findViewById(R.id.ll_product_avatars);
        ll_rule = (LinearLayout) headerView.findViewById(R.id.ll_rule);
        // Opens the rule URL in a web page with sharing turned off. It returns early when no
        // detail is loaded or the context is not this activity.
        ll_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFightDetailPresenter.fightDetail == null
                        || !(mContext instanceof FightDetailNewActivity)
                        || mFightDetailPresenter.fightDetail == null) {
                    return;
                }
                AppCompatActivity activity = (AppCompatActivity) mContext;
                Intent intent = PageNavigator.createWebviewIntent();
                intent.putExtra("url", mFightDetailPresenter.fightDetail.mRule);
                intent.putExtra("display_share", false);
                intent.putExtra("title", "规则说明");
                PageNavigator.startActivityRecorded(mContext, intent);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("item_id", mFightDetailPresenter.fightDetail.mIid);
                params.put("router", "bb/pintuan/detail");
                AnalyseManager.getAnalyser().clickEventWithData("拼团详情页-拼团玩法的点击", params);
            }
        });
        // Opens the item target through AdRouter only when one is set; the click is logged either
        // way once a detail exists.
        rlt_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFightDetailPresenter.fightDetail == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mFightDetailPresenter.fightDetail.mItemTarget)) {
                    Ads ad = new Ads();
                    ad.target = mFightDetailPresenter.fightDetail.mItemTarget;
                    AdRouter.openAd(ad, mContext);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("item_id", mFightDetailPresenter.fightDetail.mIid);
                params.put("router", "bb/pintuan/detail");
                AnalyseManager.getAnalyser().clickEventWithData("拼团详情页-商品点击", params);
            }
        });

        ll_promise_layout = (LinearLayout) headerView.findViewById(R.id.ll_promise_layout);
        ll_label_container = (LinearLayout) headerView.findViewById(R.id.ll_label_container);

        // Header ad area in this order: banner, shortcut entries, then a 5dp spacer view.
        LinearLayout adsContainer = (LinearLayout) headerView.findViewById(R.id.ads_content);
        // 拼团详情banner广告和快捷入口广告
        mAdsHolder = new AdsManager(this, this);
        View fightDetailBannerContent = mAdsHolder.addAds(FightDetailBannerAdsHolder.class, 436, null);
        adsContainer.addView(fightDetailBannerContent);
        adsContainer.addView(mAdsHolder.addAds(FightDetailShortCutAdsHolder.class, 434, null));
        View view = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PintuanUtils.dpToPx(5));
        view.setLayoutParams(params);
        adsContainer.addView(view);

        // Tab strip and pager stay unbound until onDetailLoaded has server tabs to show.
        mFightDetailTabStrip = (PagerSlidingTabStrip) headerView.findViewById(R.id.fight_detail_tab);
        mFightDetailTabStrip.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        mFightDetailViewPager = (ViewPagerAnalyzer) headerView.findViewById(R.id.fight_detail_vp);

        // Reset here so the first recommendation load after creation adds the spacing decoration.
        mDecorationAdded = false;
        mAdapter.mHeaderView = headerView;
        // The same id 420 is matched in onEventMainThread(AdsLoadedEvent) to pick out this
        // response.
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(420);
        AdManager.getInstance().loadAds(builder);
    }

    // The strip and pager are always shown or hidden together.
    private void setTabVisibility(int visibility) {
        mFightDetailTabStrip.setVisibility(visibility);
        mFightDetailViewPager.setVisibility(visibility);
    }

    // Attached to the tab strip in onDetailLoaded. Selecting a page replaces the grid rather than
    // appending to it.
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Changing tabs replaces the list. The first tab reloads through the presenter, while
            // other tabs restart at page 1 with recomCallback rather than the append
            // listener.
            if (position == 0) {
                mFightDetailPresenter.loadRecomList(mFightDetailPresenter.fightDetail);
            } else {
                FightDetailPresenter presenter = mFightDetailPresenter;
                String target = mRecomTabs.get(position).target;
                if (presenter.recomTabRequest != null && !presenter.recomTabRequest.isFinished) {
                    presenter.recomTabRequest.finish();
                }
                presenter.recomTabRequest = new GetFightRecomTabListRequest(target);
                // Tabs other than the first restart at page 1 with recomMode 2, and recomCallback
                // delivers the result to onRecomPageLoaded, which clears the rows first.
                presenter.recomPage = 1;
                presenter.recomMode = 2;
                presenter.recomTabRequest.setPage(presenter.recomPage).setRequestListener(presenter.recomCallback);
                RequestSender.send(presenter.recomTabRequest);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // The countdown ticks only while the page is visible; onPause stops it again.
    @Override
    public void onResume() {
        super.onResume();
        mCountingTimeView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCountingTimeView.stop();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    // Releases listeners, ads, the top notice bar and every recommendation timer, so none of them
    // keeps updating views after the page is gone.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCountingTimeView != null) {
            mCountingTimeView.stop();
            mCountingTimeView.listener = null;
            mCountingTimeView.listener = null;
        }
        if (mAdsHolder != null) {
            mAdsHolder.release();
        }
        TopNoticeBar.getInstance().dismiss();
        if (mTimerList != null) {
            for (GroupCountdownTimer timer : mTimerList) {
                timer.cancel();
            }
        }
        // Sends the hide action for the guarantee dialog in case renderPlatformPromises opened it.
        showGuaranteeDialog(false, null);
        if (mFightDetailPresenter != null)
            mFightDetailPresenter = null;
    }

    // Builds a share poster. With missing share info or link it shows the failure toast. Otherwise
    // it fills the poster from the share info and the user avatar, draws a QR code for the link,
    // and waits for the product image before capturing the poster and sharing. The overlay is
    // hidden and the base handler runs in every case.
    @Override
    public void onShareDialogClick(int type) {
        if (mFightDetailPresenter.fightDetail == null
                || mFightDetailPresenter.fightDetail.mShareInfo == null
                || TextUtils.isEmpty(mFightDetailPresenter.fightDetail.mShareInfo.mShareLink)) {
            ToastUtils.showShortToast("分享失败");
        } else {
            // An existing utm_source value is replaced, otherwise the parameter is appended with
            // "&". The adjusted link feeds only the QR code; the platform share below passes the
            // unmodified mShareLink.
            String shareLink = mFightDetailPresenter.fightDetail.mShareInfo.mShareLink;
            if (shareLink.contains("utm_source")) {
                shareLink = PintuanUtils.replaceUrlParam(shareLink, "utm_source", "pt_sqby11");
            } else {
                shareLink += "&utm_source=pt_sqby11";
            }
            mShareView = LayoutInflater.from(this).inflate(R.layout.fight_detail_share_layout, null);
            int screenWidth = DeviceInfo2.getScreenWidth(this);
            int imgW = 375;
            int imgH = 470;
            // The poster keeps a 375:470 ratio at screen width. For example, width 1080 gives 470
            // * 1080 / 375 = 1353.6, truncated to 1353.
            int finalImageHeight = imgH * screenWidth / imgW;
            mShareView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, finalImageHeight));

            final SquareImageView imgProduct = (SquareImageView) mShareView.findViewById(R.id.product_img);
            final CircleImageView imgAvatar = (CircleImageView) mShareView.findViewById(R.id.img_avater);
            final TextView tvTitle = (TextView) mShareView.findViewById(R.id.tv_fight_title);
            final TextView tvSubTitle = (TextView) mShareView.findViewById(R.id.tv_fight_subtitle);
            final ImageView imgQrcode = (ImageView) mShareView.findViewById(R.id.fight_qrecode);

            if (mFightDetailPresenter.fightDetail.mShareInfo != null && !TextUtils.isEmpty(mFightDetailPresenter.fightDetail.mShareInfo.mShareTitle)) {
                tvTitle.setText(mFightDetailPresenter.fightDetail.mShareInfo.mShareTitle);
            }
            if (mFightDetailPresenter.fightDetail.mShareInfo != null && !TextUtils.isEmpty(mFightDetailPresenter.fightDetail.mShareInfo.mShareExtTitle)) {
                tvSubTitle.setText(mFightDetailPresenter.fightDetail.mShareInfo.mShareExtTitle);
            }
            // Loads the current user's avatar into the poster, with the default avatar as
            // placeholder.
            ImageRequest imageRequest = ImageLoader.with(FightDetailNewActivity.this).load(UserSessionManager.getUserInfo().mAvatar);
            imageRequest.imageType = 2;
            imageRequest.placeholderResId = R.drawable.fight_avatar_default_boy;
            imageRequest.into(imgAvatar);

            // The QR code is 80dp square. An encoding failure is only printed, and the poster is
            // still shared without it.
            try {
                Bitmap bitmap = QrCodeEncoder.createQrCode(shareLink,
                        PintuanUtils.dpToPx(FightDetailNewActivity.this, 80));
                imgQrcode.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
            final int shareType = type;
            final FightDetailNewActivity activity = this;
            // Capturing and sharing happen only inside onLoadSuccessed, after the product image is
            // on the poster; a load failure shows the failure toast instead.
            ImageRequest productImgLoader = ImageLoader.with(FightDetailNewActivity.this)
                    .load(mFightDetailPresenter.fightDetail.mProductImg);
            productImgLoader.listener = new ImageLoadListener() {
                @Override
                public void onLoadStarted(View target) {
                }

                @Override
                public void onLoadFailed(View target, String url, String error) {
                    ToastUtils.showShortToast("分享失败");
                }

                @Override
                public void onLoadSuccessed(View target, String url, Object result) {
                    // Results that are not a Bitmap end the share silently.
                    if (result == null || !(result instanceof Bitmap)) {
                        return;
                    }
                    imgProduct.setImageBitmap((Bitmap) result);
                    AppUtils3.captureViewBitmap(activity, mShareView);
                    Map params = new HashMap<>();
                    params.put("id", mFightDetailPresenter.fightDetail.mIid + "");
                    params.put("tuan_id", mGroupCode);
                    if (shareHelper.getQrCodeUrl() != null) {
                        shareHelper.getQrCodeUrl();
                    }
                    // Channel 3 goes through captainShareRequest, whose result returns in
                    // onShareResult carrying the image to share. Every other channel shares right
                    // away with share_type "0".
                    if (shareType == 3) {
                        mFightDetailPresenter.captainShareRequest(mGroupCode);

                    } else {
                        params.put("share_type", "0");
                        shareToPlatform(shareType, mFightDetailPresenter.fightDetail.mShareInfo.mShareDesc, mFightDetailPresenter.fightDetail.mShareInfo.mShareLink,
                                mFightDetailPresenter.fightDetail.mShareInfo.mShareIcon, mFightDetailPresenter.fightDetail.mShareInfo.mShareTitle, mFightDetailPresenter.fightDetail.mShareInfo.mShareTitle,
                                0, null, null, true, params, mFightDetailPresenter.fightDetail.mShareInfo.mMiniProgramId, mFightDetailPresenter.fightDetail.mShareInfo.mMiniProgramPath);
                    }

                }
            };
            productImgLoader.fetch();
        }

        // Runs whether or not the share went ahead, so any choice in the share dialog closes the
        // overlay.
        if (mShareShadowView.getVisibility() == View.VISIBLE) {
            mShareShadowView.setVisibility(View.GONE);
        }
        super.onShareDialogClick(type);
    }

    // Fills the guarantee strip with at most four labels, each in an equal-width column, and sets
    // the whole strip to open the full guarantee dialog.
    private void renderPlatformPromises(final FightDetail fightDetail) {
        if (fightDetail == null) {
            return;
        }

        // Cleared first so that a repeated detail load does not add a second set of labels.
        ll_label_container.removeAllViews();

        if (fightDetail.mPlatformPromises == null || fightDetail.mPlatformPromises.size() == 0) {
            ll_promise_layout.setVisibility(View.GONE);
            return;
        } else {
            ll_promise_layout.setVisibility(View.VISIBLE);
        }

        // 最多展示4个
        final int maxCount = 4;
        // Caps the labels at four: six promises give four columns, three give three.
        int count = maxCount;
        if (fightDetail.mPlatformPromises.size() <= maxCount) {
            count = fightDetail.mPlatformPromises.size();
        }
        final LinearLayout[] labels = new LinearLayout[count];
        // The dialog receives the full promise list, including entries beyond the four shown.
        ll_promise_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map params = new HashMap<>();
                params.put("page_name", "拼团承接页");
                params.put("status", mStatusTxt);
                analyse("拼团详情页-商品保障区域点击", params);
                showGuaranteeDialog(true, fightDetail.mPlatformPromises);
            }
        });
        // First pass: one weight-1 column per label, so the columns split the width evenly.
        for (int i = 0; i < count; i++) {
            LinearLayout layoutParent = new LinearLayout(mContext);
            layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParent.setGravity(Gravity.LEFT);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layoutParent.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ll_label_container.addView(layoutParent,
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            labels[i] = layout;
        }

        // Second pass: each column gets the label layout with the promise icon (placeholder
        // ic_guarantee) and its text.
        for (int i = 0; i < count; i++) {
            FightDetail.PlatformPromise platformPromise = fightDetail.mPlatformPromises.get(i);
            LinearLayout rltLabel = labels[i];
            View labelView = LayoutInflater.from(mContext).inflate(R.layout.fight_detail_guarantee_label, rltLabel, false);
            ImageRequest imgIsLink = ImageLoader.with(mContext).load(platformPromise.icon);
            imgIsLink.placeholderResId = R.drawable.ic_guarantee;
            imgIsLink.into((ImageView) labelView.findViewById(R.id.img_guarantee));
            TextView textView = (TextView) labelView.findViewById(R.id.tv_guarantee);
            textView.setText(platformPromise.text);
            LinearLayout.LayoutParams labelViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            labelViewLayoutParams.setMargins(0, 0, 0, 0);
            labels[i].addView(labelView, labelViewLayoutParams);

        }
    }

    // Drives the guarantee dialog through an action URI. Showing needs a list and sends it as
    // URL-encoded JSON, while hiding sends "{}" with should_show false; a show request with a null
    // list does nothing.
    private static void showGuaranteeDialog(boolean show, List<FightDetail.PlatformPromise> platformPromises) {
        if (show && platformPromises != null) {
            ActionRouter.doAction(String.format("beibeiaction://minebex/pdt_guarantee_dialog?list_data=%s&should_show=%b",
                    encodeGuaranteeList(platformPromises), true));
        } else if (!show) {
            ActionRouter.doAction(String.format("beibeiaction://minebex/pdt_guarantee_dialog?list_data=%s&should_show=%b",
                    "{}", false));
        }
    }

    // Serialises the list with Gson and URL-encodes it as UTF-8. A null or empty list returns
    // null, which String.format then writes as the text "null".
    private static String encodeGuaranteeList(List<FightDetail.PlatformPromise> platformPromises) {
        if (platformPromises == null || platformPromises.isEmpty()) {
            return null;
        }
        String encodedUrl = GsonUtils.toJson(platformPromises);
        try {
            encodedUrl = URLEncoder.encode(encodedUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    // The product card and the guarantee strip are shown or hidden together.
    private void setProductVisibility(int visibility) {
        rlt_product.setVisibility(visibility);
        ll_promise_layout.setVisibility(visibility);
    }

    // Fills the full product card: image, group size, price, avatars, labels, title, then either
    // the rule link or the struck-through single price, and finally the guarantees.
    private void renderProductInfo(final FightDetail fightDetail) {
        setProductVisibility(View.VISIBLE);
        ImageRequest imgLoader = ImageLoader.with(this).load(fightDetail.mProductImg).centerCrop();
        imgLoader.imageType = 3;
        imgLoader.into(img_main);

        // Joins the required member count and the buying info, so a count of 3 gives "3人团 | "
        // followed by mBuyingInfo.
        tv_group_num.setText(String.format("%d人团 | %s", fightDetail.mRequireNum, fightDetail.mBuyingInfo));
        txt_group_price.setPrice(fightDetail.mGroupPrice);

        // The status card's avatar row uses the same members and counts as the short card's row.
        renderGroupUsers(fightDetail.mGroupUsers, fightDetail.mRequireNum, fightDetail.mGroupUsersCount, ll_status_avatars);

        ll_labels.removeAllViews();
        // Labels sit over the start of the title, so the title is prefixed with enough spaces to
        // clear them. Each label counts its text width plus 6dp padding and a 5dp margin.
        if (fightDetail.mLabels != null && fightDetail.mLabels.size() > 0) {
            float lablesViewWidth = 0;
            for (String labelStr : fightDetail.mLabels) {
                TextView label = new TextView(FightDetailNewActivity.this);
                label.setText(labelStr);
                label.setTextSize(11.0F);
                label.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                label.setBackgroundResource(R.drawable.fight_rect_fight_detail);
                label.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

                int left = AppUtils3.dpToPx(3);
                int right = AppUtils3.dpToPx(3);
                int top = AppUtils3.dpToPx(1);
                int buttom = AppUtils3.dpToPx(1);
                label.setPadding(left, top, right, buttom);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int edge = AppUtils3.dpToPx(5);
                lp.setMargins(0, 0, edge, 0);
                ll_labels.addView(label, lp);
                lablesViewWidth += ScreenUtils.getTextWidth(labelStr, label) + edge + left + right;
            }
            //空格长度
            float blankWidth = ScreenUtils.getTextWidth(" ", tv_title);
            // Truncating division: labels totalling 120px with a space 8px wide give 15 leading
            // spaces.
            int label_count = (int) (lablesViewWidth / blankWidth);
            tv_title.setText(ScreenUtils.getBlankString(label_count) + fightDetail.mTitle);
        } else {
            tv_title.setText(fightDetail.mTitle);
        }
        // The rule link is shown only when both rule title and rule text exist, and it replaces
        // the struck-through price. Activity type 6 changes the link text to "抽奖规则".
        if (!TextUtils.isEmpty(fightDetail.mRuleTitle) && !TextUtils.isEmpty(fightDetail.mRuleIntroduce)) {
            if (mFightDetailPresenter.fightDetail.mActivityType == 6) {
                tv_prize_rule.setText("抽奖规则");
            }
            tv_prize_rule.setVisibility(View.VISIBLE);
            tv_temai_price.setVisibility(View.GONE);
            tv_prize_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new CommonDialog.Builder(FightDetailNewActivity.this)
                            .setTitle(fightDetail.mRuleTitle)
                            .setMessage(fightDetail.mRuleIntroduce)
                            .setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                    analyse("抽奖规则_点击");
                }
            });
        } else {
            // Without rule texts, the single-purchase price is shown with a strike-through line
            // and anti-aliasing.
            tv_prize_rule.setVisibility(View.GONE);
            tv_temai_price.setVisibility(View.VISIBLE);
            // 设置中划线并加清晰
            tv_temai_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            String priceTemai = "单买价￥" + AppUtils3.formatTrimmedDecimal(fightDetail.mPrice, 100);
            tv_temai_price.setText(priceTemai);
        }
        renderPlatformPromises(fightDetail);
    }

    // Compact card used when the item image is hidden: title, join time and avatars, with the
    // title area opening the item target.
    private void renderShortProductInfo(final FightDetail fightDetail) {
        mShortProductInfo.setVisibility(View.VISIBLE);
        mShortTitle.setText(fightDetail.mTitle);
        // The join time is parsed as a long and formatted "yyyy/MM/dd HH:mm:ss". With no join
        // time, the previous text stays.
        if (fightDetail.mMemberJoinTime != null) {
            mProductTime.setText(TimeUtils.formatWithPattern("yyyy/MM/dd HH:mm:ss",
                    Long.valueOf(fightDetail.mMemberJoinTime)));
        }
        mTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(fightDetail.mItemTarget)) {
                    Ads ad = new Ads();
                    ad.target = fightDetail.mItemTarget;
                    AdRouter.openAd(ad, mContext);
                }
                Map params = new HashMap<>();
                params.put("page_name", "拼团承接页");
                params.put("status", mStatusTxt);
                analyse("拼团详情页-商品点击", params);
            }
        });
        renderGroupUsers(fightDetail.mGroupUsers, fightDetail.mRequireNum, fightDetail.mGroupUsersCount, mProductAvatars);
    }

    // Fills the status card from mExtendConfs: picture, HTML message, subtitle, countdown and up
    // to two buttons. It returns at once when there is no config.
    private void renderExtendConfs(final FightDetail fightDetail) {
        if (fightDetail.mExtendConfs == null) {
            return;
        }
        if (fightDetail.mExtendConfs.mPicture != null) {
            ImageLoader.with(mContext).load(fightDetail.mExtendConfs.mPicture).into(img_status);
        }
        tv_status_title.setText(PintuanUtils.fromHtml(fightDetail.mExtendConfs.mMessage));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                PintuanUtils.dpToPx(44));
        // Subtitle priority: rebate text first, then the message description, otherwise the
        // subtitle is hidden.
        if (!TextUtils.isEmpty(fightDetail.mRebateText)) {
            tv_status_subtitle.setVisibility(View.VISIBLE);
            tv_status_subtitle.setText(PintuanUtils.fromHtml(fightDetail.mRebateText));
        } else if (!TextUtils.isEmpty(fightDetail.mExtendConfs.mMessageDesc)) {
            tv_status_subtitle.setVisibility(View.VISIBLE);
            tv_status_subtitle.setText(PintuanUtils.fromHtml(fightDetail.mExtendConfs.mMessageDesc));
        } else {
            tv_status_subtitle.setVisibility(View.GONE);
        }

        // The button row sits 30dp below for a member with no message description and 16dp below
        // otherwise; its height is fixed at 44dp.
        if (TextUtils.isEmpty(fightDetail.mExtendConfs.mMessageDesc) && fightDetail.isMember) {
            params.setMargins(0, PintuanUtils.dpToPx(30), 0, 0);
        } else {
            params.setMargins(0, PintuanUtils.dpToPx(16), 0, 0);
        }
        ll_status_button_container.setLayoutParams(params);
        // Countdown config 1 shows the time area; any other value hides it.
        if (fightDetail.mExtendConfs.mIsCountdown == 1) {
            ll_left_of_time_container.setVisibility(View.VISIBLE);
            if (mFightDetailPresenter.fightDetail != null) {
                // elapsedSince below 0 for the begin time means not started (0); a value of 0 or
                // more for the end time means ended (2); anything else is running (1).
                int status; //1:活动内，2：追溯结束 0：未开始
                if (TimeUtils.elapsedSince(mFightDetailPresenter.fightDetail.mGmtBegin)
                        < 0) {
                    status = 0;
                } else if (TimeUtils.elapsedSince(mFightDetailPresenter.fightDetail.mGmtEnd)
                        >= 0) {
                    status = 2;
                } else {
                    status = 1;
                }
                if (status == 1) { //在活动内才显示倒计时
                    ll_left_of_time_container.setVisibility(View.VISIBLE);
                    FightCountingTimeView countingTimeView = mCountingTimeView;
                    long gmtEnd = mFightDetailPresenter.fightDetail.mGmtEnd;
                    if (gmtEnd != 0L && TimeUtils.elapsedSince(gmtEnd) <= 0L) {
                        // Before the end, elapsedSince is negative, and multiplying by 1000 treats
                        // it as seconds. An end 90 seconds away gives endTime = now + 90000 ms on
                        // the elapsed-realtime clock.
                        countingTimeView.endTime = SystemClock.elapsedRealtime() - TimeUtils.elapsedSince(gmtEnd) * 1000L;
                        countingTimeView.start();
                    }
                    // When the countdown finishes, the whole time area is hidden.
                    mCountingTimeView.setOnCountingTimerListener(new FightCountingTimeView.OnCountingTimerListener() {
                        @Override
                        public void onFinish() {
                            ll_left_of_time_container.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else {
            ll_left_of_time_container.setVisibility(View.GONE);
        }
        //-----加载按钮区域-----
        if (fightDetail.mExtendConfs.mFightDetailButtons != null
                && fightDetail.mExtendConfs.mFightDetailButtons.size() > 0) {
            // One button gets the filled red style. With two or more, the first is filled red and
            // the second is white with a red outline, and buttons after the second are not shown.
            ll_status_button_container.setVisibility(View.VISIBLE);
            final List<ExtendConfs.FightDetailButton> buttons = fightDetail.mExtendConfs.mFightDetailButtons;
            ll_status_button_container.removeAllViews();
            if (buttons.size() == 1) {
                ll_status_button_container.addView(createActionButton(buttons.get(0), AppGlobals.getApplication().getResources().getColor(R.color.white),
                        AppGlobals.getApplication().getResources().getDrawable(R.drawable.fight_bg_coner_red)));
            } else if (buttons.size() > 1) {
                ll_status_button_container.addView(createActionButton(buttons.get(0), AppGlobals.getApplication().getResources().getColor(R.color.white),
                        AppGlobals.getApplication().getResources().getDrawable(R.drawable.fight_bg_coner_red)));
                ll_status_button_container.addView(createActionButton(buttons.get(1), AppGlobals.getApplication().getResources().getColor(R.color.fight_favor_red),
                        AppGlobals.getApplication().getResources().getDrawable(R.drawable.fight_bg_coner_white_stroke_red)));
            }
        } else {
            ll_status_button_container.setVisibility(View.GONE);
        }
    }

    /**
     * 生成有权重的button
     */
    private ViewGroup createActionButton(ExtendConfs.FightDetailButton fightDetailButton, int textColor, Drawable backgroundColor) {
        // Inflated without a parent, so the weighted params set below decide its size in the row.
        ViewGroup btn = (ViewGroup) (LayoutInflater.from(FightDetailNewActivity.this)
                .inflate(R.layout.fight_bottombar_group, null));
        TextView textView = (TextView) btn.findViewById(R.id.tv_group_button);

        btn.setBackgroundDrawable(backgroundColor);
        textView.setTextColor(textColor);

        textView.setText(fightDetailButton.mName);
        //layoutParam设置为有权重
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 with a MATCH_PARENT width makes two buttons split the row evenly; each has a
        // 12dp left margin. The tag carries the model that mButtonClickListener reads back.
        params.weight = 1;
        params.setMargins(PintuanUtils.dpToPx(12), 0, 0, 0);
        btn.setLayoutParams(params);
        btn.setTag(fightDetailButton);
        btn.setOnClickListener(mButtonClickListener);
        return btn;
    }

    // Draws the avatar row. Groups above 20 show 19 slots, whose last slot is either a "more" cell
    // showing the required count (when full) or a "need" cell showing the missing count. For
    // example, 30 required and 30 joined give 18 avatars plus "30"; 30 required and 12 joined give
    // 18 slots plus a "need" cell showing 18. Groups of 20 or fewer get one slot per required
    // member, and only the first groupUsers.size() slots are filled.
    private void renderGroupUsers(final List<FightUser> groupUsers,
                                  int requireNum,
                                  int actualNum,
                                  GridCenterLayout grpAvater) {
        if (groupUsers == null || groupUsers.isEmpty()) {
            grpAvater.setVisibility(View.GONE);
            return;
        }
        grpAvater.setVisibility(View.VISIBLE);
        // Groups of five or fewer use 45dp avatars, font size 9 and 10dp spacing; larger groups
        // use 30dp, 8 and 5dp.
        int avatarSize = AppUtils3.dpToPx(mContext, isSmallGroup(requireNum) ? 45 : 30);
        int fontSize = isSmallGroup(requireNum) ? 9 : 8;
        int h = AppUtils3.dpToPx(isSmallGroup(requireNum) ? 10 : 5);
        grpAvater.setSpacing(h);
        int totalNum = 0;
        boolean needImgShow = false;  //是否显示“更多”图标
        // totalNum stays 0 for groups of 20 or fewer, so every slot is a plain avatar slot.
        if (requireNum > 20) {
            if (actualNum == requireNum) {
                totalNum = actualNum - 20 + 1;
                needImgShow = true;
            } else {
                totalNum = requireNum - actualNum;  //不足够的人数
            }
        }

        // Caps the slots at 19 so that a 30-member group does not draw 30 avatars.
        int mWantedAvatars = requireNum;
        if (requireNum > 20) {
            mWantedAvatars = 20 - 1;
        }
        int mWantedSize = groupUsers.size();
        grpAvater.removeAllViews();

        // Each iteration adds exactly one view, either an avatar slot or the final special cell.
        for (int i = 0; i < mWantedAvatars; i++) {
            View item;
            // Only the last slot of a large group becomes the special cell; every other slot is an
            // avatar slot.
            if (totalNum == 0 || i != mWantedAvatars - 1) {
                item = View.inflate(this, R.layout.fight_layout_tuanbuy_useritem, null);
                final CircleImageView avatar = (CircleImageView) item.findViewById(R.id.img_avater);
                avatar.setLayoutParams(new FrameLayout.LayoutParams(avatarSize, avatarSize));

                // Each avatar opens the dialog listing all members. The flag passed to it is true
                // when the current user's uid matches memberFirstUid.
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (groupUsers != null && !groupUsers.isEmpty()) {
                            new FightAvatarsDialog(FightDetailNewActivity.this, groupUsers,
                                    mFightDetailPresenter.fightDetail != null
                                            && mFightDetailPresenter.fightDetail.memberFirstUid == UserSessionManager.getUserInfo().mUId).show();
                        }
                    }
                });
                // With red-pack info, filled slots show one character of mRedPackWords each, by
                // slot index, over a red fill instead of user avatars.
                if (mFightDetailPresenter.fightDetail.mRedPackInfo != null) {

                    TextView img_red_pack = (TextView) item.findViewById(R.id.tv_redpack);
                    if (i < mWantedSize) {
                        img_red_pack.setVisibility(View.VISIBLE);
                        avatar.setImageResource(R.color.favor_red);
                        img_red_pack.setText(mFightDetailPresenter.fightDetail.mRedPackInfo.mRedPackWords.substring(i, i + 1));
                    } else {
                        img_red_pack.setVisibility(View.GONE);
                    }
                } else {
                    // Empty slots beyond the joined members keep the layout's default look.
                    if (i < mWantedSize) {
                        FightUser fightUser = groupUsers.get(i);
                        TextView tv_circle = (TextView) item.findViewById(R.id.ic_tz);
                        // The leader badge keeps the layout's own text, and new members get the
                        // "新人" badge. A winner overrides either with "一等奖" at size 8.
                        if (fightUser.isLeader) {
                            tv_circle.setVisibility(View.VISIBLE);
                            tv_circle.setTextSize(fontSize);
                        } else if (fightUser.isNewMember()) {
                            tv_circle.setVisibility(View.VISIBLE);
                            tv_circle.setBackgroundResource(R.drawable.fight_bg_xr);
                            tv_circle.setText("新人");
                            tv_circle.setTextSize(fontSize);
                        } else {
                            tv_circle.setVisibility(View.GONE);
                        }
                        if (fightUser.isWinner()) {
                            tv_circle.setVisibility(View.VISIBLE);
                            tv_circle.setText("一等奖");
                            tv_circle.setTextSize(8);
                            tv_circle.setBackgroundResource(R.drawable.fight_bg_xr);
                        }
                        // 用户头像
                        ImageRequest imgLoader = ImageLoader.with(this).load(fightUser.mAvatar);
                        imgLoader.imageType = 2;
                        imgLoader.placeholderResId = R.drawable.fight_avatar_default_boy;
                        imgLoader.into(avatar);
                    }
                }
            } else {
                // Final cell of a group above 20: the "more" layout when the group is full,
                // otherwise the "need" layout with the missing count.
                grpAvater.setState(0);
                if (needImgShow) {
                    item = LayoutInflater.from(this).inflate(R.layout.fight_layout_tuanbuy_useritem_more, grpAvater, false);
                    TextView textView = (TextView) item.findViewById(R.id.tv_num);
                    textView.setText(String.format("%d", requireNum));
                } else {
                    item = LayoutInflater.from(this).inflate(R.layout.fight_layout_tuanbuy_useritem_need, grpAvater, false);
                    TextView textView = (TextView) item.findViewById(R.id.tv_num);
                    textView.setText(String.format(String.valueOf(totalNum)));
                }
            }
            grpAvater.addView(item);
        }
    }


    // After a login the same group is loaded again so that owner, member and share state reflect
    // the signed-in user; the dynamic rows are cleared first so they are not duplicated.
    public void onEventMainThread(LoginEvent event) {
        if (ll_status_avatars != null) {
            ll_status_avatars.removeAllViews();
        }
        if (mProductAvatars != null) {
            mProductAvatars.removeAllViews();
        }
        if (mOthersFightItemContainer != null) {
            mOthersFightItemContainer.removeAllViews();
        }
        if (mOtherFightContainer != null) {
            mOtherFightContainer.setVisibility(View.GONE);
        }

        // The empty view covers the page again until the new detail arrives.
        mEmptyView.resetAsFetching();
        mFightDetailPresenter.loadFightDetail(mGroupCode, mItemId, mPageId);
    }

    // Reloads the page in place for a new group, mirroring the login reload and also scrolling
    // back to the top.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Values are read from getIntent(), with 0 as the default for the numbers.
        mGroupCode = getIntent().getStringExtra("group_code");
        fromPayPage = getIntent().getIntExtra("isFromPayPage", 0);
        mItemId = getIntent().getIntExtra("iid", 0);
        mPageId = getIntent().getIntExtra("page", 0);
        if (ll_status_avatars != null) {
            ll_status_avatars.removeAllViews();
        }
        if (mProductAvatars != null) {
            mProductAvatars.removeAllViews();
        }
        if (mOthersFightItemContainer != null) {
            mOthersFightItemContainer.removeAllViews();
        }
        if (mOtherFightContainer != null) {
            mOtherFightContainer.setVisibility(View.GONE);
        }
        mRecyclerView.scrollToPosition(0);

        mEmptyView.resetAsFetching();
        mFightDetailPresenter.loadFightDetail(mGroupCode, mItemId, mPageId);
    }

    // Renders a loaded detail: status label, notice request, share controls, rule link, product
    // card, tabs and status card. It then asks for recommendations and prepares the QR share data.
    @Override
    public void onDetailLoaded(final FightDetail fightDetail) {
        mEmptyView.setVisibility(View.GONE);
        // Status 1, 2 and 3 map to success, waiting and failed labels for analytics.
        if (fightDetail.mStatus == 1) {
            mStatusTxt = "拼团成功";
        } else if (fightDetail.mStatus == 2) {
            mStatusTxt = "等待成团";
        }
        if (fightDetail.mStatus == 3) {
            mStatusTxt = "拼团失败";
        }
        // Coming from payment triggers one notice request, and only when no earlier notice request
        // is still pending.
        if (fromPayPage > 0) {
            FightDetailPresenter presenter = mFightDetailPresenter;
            if (presenter.noticeRequest == null || presenter.noticeRequest.isFinished) {
                presenter.noticeRequest = new FightGroupNoticeMsgRequest(2);
                presenter.noticeRequest.setRequestListener(presenter.noticeCallback);
                RequestSender.send(presenter.noticeRequest);
            }
        }
        // Owner: top share icon plus the owner share and join buttons, with the inline share grid
        // hidden.
        if (mFightDetailPresenter.isFightOwner()) {
            mShareIcon.setVisibility(View.VISIBLE);
            rl_share_container.setVisibility(View.GONE);
            ll_zhuanbao_share_container.setVisibility(View.VISIBLE);
        } else if (fightDetail.isMember && fightDetail.mStatus == 2 && fightDetail.mStock > 0) {
            //非团长，已参团，在拼团中，拼团库存大于0，可以分享
            mShareIcon.setVisibility(View.VISIBLE);
            // The inline share grid is rebuilt from the share channels each time; without share
            // info it stays hidden while the top icon remains.
            rl_share_container.setVisibility(View.VISIBLE);
            ll_zhuanbao_share_container.setVisibility(View.GONE);
            if (fightDetail.mShareInfo == null) {
                rl_share_container.setVisibility(View.GONE);
            } else {
                rl_share_container.setVisibility(View.VISIBLE);
                shareContainerInInfoCard.removeAllViews();
                GridView shareView = new GridView(mContext);
                new ShareDialog().setup(shareView, fightDetail.mShareInfo.mShareChannal, this);
                shareContainerInInfoCard.addView(shareView);
            }
        } else {
            // Visitors get only the top icon, and only while the group is waiting with stock left.
            rl_share_container.setVisibility(View.GONE);
            ll_zhuanbao_share_container.setVisibility(View.GONE);
            if (fightDetail.mStatus == 2 && fightDetail.mStock > 0) {
                mShareIcon.setVisibility(View.VISIBLE);
            } else {
                //隐藏分享按钮
                mShareIcon.setVisibility(View.GONE);
            }
        }

        LinearLayout.LayoutParams productLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Only non-members see the rule entry.
        if (fightDetail.isMember) {
            ll_rule.setVisibility(View.GONE);
        } else {
            ll_rule.setVisibility(View.VISIBLE);
        }

        // mItemId takes the loaded id before reFillIdTags runs and before the adapter's fightId is
        // updated.
        mItemId = fightDetail.mIid;
        reFillIdTags();

        mAdapter.fightId = mItemId;
        //展示商品图
        if (fightDetail.mShowItemImg) {
            // With the item image, the full card is shown and the status card sits 16dp below.
            // Otherwise the short card is used with a 30dp gap and the full card is hidden.
            mShortProductInfo.setVisibility(View.GONE);
            renderProductInfo(fightDetail);
            productLayoutParams.setMargins(0, PintuanUtils.dpToPx(16), 0, 0);
        } else {
            renderShortProductInfo(fightDetail);
            productLayoutParams.setMargins(0, PintuanUtils.dpToPx(30), 0, 0);
            setProductVisibility(View.GONE);
        }
        // Server tabs get the synthetic "猜你想团" tab in front. A new pager adapter is built after
        // mRecomTabs is refilled, so its page views match the list.
        if (fightDetail != null && fightDetail.mMoreRecomTabs != null && !fightDetail.mMoreRecomTabs.isEmpty()) {
            setTabVisibility(View.VISIBLE);
            mRecomTabs.clear();
            FightDetail.RecomTab mAllRecom = new FightDetail.RecomTab();
            mAllRecom.name = "猜你想团";
            mRecomTabs.add(mAllRecom);
            mRecomTabs.addAll(fightDetail.mMoreRecomTabs);
            RecomTabPagerAdapter adapter = new RecomTabPagerAdapter();
            mFightDetailViewPager.setAdapter(adapter);
            mFightDetailTabStrip.setOnPageChangeListener(mPageChangeListener);
            mFightDetailTabStrip.setViewPager(mFightDetailViewPager);
        } else {
            setTabVisibility(View.GONE);
        }

        // Applies the margin chosen for the product layout to the status card.
        ll_status_title_container.setLayoutParams(productLayoutParams);
        renderExtendConfs(fightDetail);
        if (fightDetail != null) {
            mAdapter.fightDetail = fightDetail;
            mAdapter.notifyDataSetChanged();
        }
        // Recommendations are requested only after the header is rendered; their rows arrive in
        // onRecomPageLoaded.
        mFightDetailPresenter.loadRecomList(fightDetail);

        // The QR share data below is prepared only when a share link exists.
        if (mFightDetailPresenter.fightDetail == null
                || mFightDetailPresenter.fightDetail.mShareInfo == null
                || TextUtils.isEmpty(mFightDetailPresenter.fightDetail.mShareInfo.mShareLink)) {
            return;
        }
        // Same utm_source rewrite as in onShareDialogClick.
        String shareLink = mFightDetailPresenter.fightDetail.mShareInfo.mShareLink;
        if (shareLink.contains("utm_source")) {
            shareLink = PintuanUtils.replaceUrlParam(shareLink, "utm_source", "pt_sqby11");
        } else {
            shareLink += "&utm_source=pt_sqby11";
        }
        // Adds the current user's avatar and nickname to the template data. An exception inside
        // the try, such as null template data, is only printed, and trackEvent still runs.
        JsonObject jsonObject = fightDetail.mTemplateData;
        try {
            jsonObject.addProperty("avatar", UserSessionManager.getUserInfo().mAvatar);
            jsonObject.addProperty("username", UserSessionManager.getUserInfo().mNick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the adjusted link, with size 80, to the QR helper.
        String SHARE_ACTION_COUPLE = "bb_pintuan_detail_share";
        shareHelper.trackEvent(SHARE_ACTION_COUPLE, jsonObject,
                shareLink, 80);

    }

    // A tap on the failure view returns it to the fetching state and repeats the same load.
    @Override
    public void onDetailFailed() {
        mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyView.resetAsFetching();
                mFightDetailPresenter.loadFightDetail(mGroupCode, mItemId, mPageId);
            }
        });
    }

    // Scrolls to the top, then after 500ms sizes the overlay from the divider's position on screen
    // down to 16dp above the bottom. The delay lets the scroll settle before measuring.
    @Override
    public void onOwnerShareNeeded() {
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int mWindowHeight = PintuanUtils.getScreenHeight(AppGlobals.getApplication());
                int[] screenLocation = new int[2];
                view_divide.getLocationOnScreen(screenLocation);
                int mTopBgHeight = screenLocation[1];
                // Example: screen height 2000, divider at y 700 and 16dp = 48px give an overlay
                // height of 1252.
                mShareShadowView.getLayoutParams().height = mWindowHeight - mTopBgHeight - PintuanUtils.dpToPx(16);
                mShareShadowView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    // Fills the "other groups" list. It is shown only when the config enables recommendations
    // (mIsRecom 1) and at least one group exists.
    @Override
    public void onRecomFightsLoaded(final List<RecoFight> recomFights, ExtendConfs extendConfs) {
        if (extendConfs == null || extendConfs.mIsRecom != 1 || recomFights == null || recomFights.isEmpty()) {
            mOtherFightContainer.setVisibility(View.GONE);
            return;
        }
        mOtherFightContainer.setVisibility(View.VISIBLE);
        mOthersFightItemContainer.removeAllViews();

        // A 1px divider goes before every row except the first.
        for (int i = 0; i < recomFights.size(); ++i) {
            if (i > 0) {
                LinearLayout line = new LinearLayout(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(PintuanUtils.dpToPx(12), 0, PintuanUtils.dpToPx(12), 0);
                line.setBackgroundColor(getResources().getColor(R.color.color_14000000));
                line.setLayoutParams(lp);
                mOthersFightItemContainer.addView(line);
            }
            final RecoFight recoFight = recomFights.get(i);
            LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.fight_detail_header_other_tuan_item, null);
            mOthersFightItemContainer.addView(item);
            final CircleImageView avatar = (CircleImageView) item.findViewById(R.id.img_avater);
            TextView mNick = (TextView) item.findViewById(R.id.tv_name);
            TextView mTime = (TextView) item.findViewById(R.id.tv_left_time);
            TextView mDesc = (TextView) item.findViewById(R.id.tv_desc);
            TextView tvAddress = (TextView) item.findViewById(R.id.tv_location);

            mNick.setText(recoFight.mNick);
            tvAddress.setText(recoFight.address);
            // 用户头像
            ImageRequest imgLoader = ImageLoader.with(mContext);
            imgLoader.placeholderResId = R.drawable.avatar_default_boy;
            imgLoader.load(recoFight.mAvatar).into(avatar);
            // k is the missing member count: 5 required with 3 joined gives "2", so the text reads
            // "仅差2人成团".
            String k = String.valueOf(recoFight.mRequireNum - recoFight.mGroupUserCount);
            StringBuilder BD = new StringBuilder("仅差");
            BD.append(k).append("人成团");
            SpannableString msp = new SpannableString(BD);
            // Colours only the digits: the span starts after the two leading characters and covers
            // k.length() characters, which is [2, 3) for "2".
            msp.setSpan(new ForegroundColorSpan(AppGlobals.getApplication().getResources().getColor(R.color.bg_red)), 2, k.length() + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDesc.setText(msp);
            long mEnd = recoFight.mEnd;
            // Each row gets a one-second timer lasting the seconds until mEnd. Timers are kept in
            // mTimerList so onDestroy can cancel them.
            GroupCountdownTimer timer = new GroupCountdownTimer(TimeUtils.secondsUntil(mEnd) * 1000l,
                    1000l, mEnd, mTime);
            mTimerList.add(timer);
            timer.start();
            item.setTag(recoFight);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map params = new HashMap<>();
                    params.put("page_name", "拼团承接页");
                    params.put("status", mStatusTxt);
                    analyse("拼团详情页-游客参团-去参团按钮点击", params);
                    // Opens another detail page for the chosen group code.
                    Intent intent = UriHelper.createViewIntent("minebex://fightgroup_detail");
                    intent.putExtra("group_code", recoFight.getGroupCode());
                    PageNavigator.startActivityWithAnim2(mContext, intent);
                }
            });
        }
    }

    // First-page result: it replaces the grid rows. If the exposure tracker does not exist yet, id
    // registration waits in mPendingRecomAddIdsRunnable.
    @Override
    public void onRecomPageLoaded(final FightGroupList recomFightList) {
        if (mPageTrackAnalyzer == null) {
            mPendingRecomAddIdsRunnable = new Runnable() {
                @Override
                public void run() {
                    addRecomIds(recomFightList);
                }
            };
        } else {
            addRecomIds(recomFightList);
        }
        // Clearing before adding makes a tab switch or refresh replace the old rows instead of
        // mixing them.
        mAdapter.mData.clear();
        mAdapter.mData.addAll(recomFightList.getRecomList());
        // The spacing decoration is added on the first load only, as mDecorationAdded tracks.
        if (!mDecorationAdded) {
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2)));
            mDecorationAdded = true;
        }
        mAdapter.notifyDataSetChanged();
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    // Later-page result: rows are appended, and when the presenter reports no more pages a footer
    // item ends the list.
    @Override
    public void onMoreRecomLoaded(final FightGroupList recomFightList) {
        if (mPageTrackAnalyzer == null) {
            mPendingRecomAddIdsRunnable = new Runnable() {
                @Override
                public void run() {
                    addRecomIds(recomFightList);
                }
            };
        } else {
            addRecomIds(recomFightList);
        }
        // Appends without clearing, so page order in the grid follows arrival order.
        mAdapter.mData.addAll(recomFightList.getRecomList());
        if (!mFightDetailPresenter.hasMoreRecom) {
            FightGroupItem item = new FightGroupItem();
            item.mIsFootView = true;
            mAdapter.mData.add(item);
        }
        if (!mDecorationAdded) {
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2)));
            mDecorationAdded = true;
        }
        mAdapter.notifyDataSetChanged();
        mAdapter.onLoadFinished();
    }

    // End of the recommendations without new rows: it adds the footer when no more pages remain
    // and releases the adapter's loading state.
    @Override
    public void onRecomEnd() {
        if (!mFightDetailPresenter.hasMoreRecom) {
            FightGroupItem item = new FightGroupItem();
            item.mIsFootView = true;
            mAdapter.mData.add(item);
        }
        if (!mDecorationAdded) {
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2), AppUtils3.dpToPx(this, 2)));
            mDecorationAdded = true;
        }
        mAdapter.notifyDataSetChanged();
        mAdapter.onLoadFinished();
    }

    // Shares the image returned for a channel-3 share. It requires template data that is a JSON
    // object with an "img" entry.
    @Override
    public void onShareResult(CaptainShareResult result) {

        if (result.mShareModel == null || result.mShareModel.mTemplateData == null ||
                !result.mShareModel.mTemplateData.isJsonObject() ||
                !result.mShareModel.mTemplateData.getAsJsonObject().has("img")) {
            return;
        }
        // The image URL is taken from "img" and downloaded before sharing; a failed download ends
        // silently.
        final String shareUrl = result.mShareModel.mTemplateData.getAsJsonObject().get("img").getAsString();

        ImageRequest imageRequest = ImageLoader.with(mContext).load(shareUrl);
        imageRequest.listener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View target) {

            }

            @Override
            public void onLoadFailed(View target, String url, String error) {
            }

            @Override
            public void onLoadSuccessed(View target, String url, Object result) {
                // Shares on channel 3 with the downloaded bitmap and share_type "1", which sets it
                // apart from the direct shares in onShareDialogClick.
                if (result instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) result;
                    Map params = new HashMap<>();
                    params.put("id", mFightDetailPresenter.fightDetail.mIid + "");
                    params.put("tuan_id", mGroupCode);
                    params.put("share_type", "1");
                    shareToPlatform(3, mFightDetailPresenter.fightDetail.mShareInfo.mShareDesc, mFightDetailPresenter.fightDetail.mShareInfo.mShareLink
                            , mFightDetailPresenter.fightDetail.mShareInfo.mShareIcon, mFightDetailPresenter.fightDetail.mShareInfo.mShareTitle
                            , mFightDetailPresenter.fightDetail.mShareInfo.mShareTitle
                            , 0, bitmap, null, true, params, mFightDetailPresenter.fightDetail.mShareInfo.mMiniProgramId, mFightDetailPresenter.fightDetail.mShareInfo.mMiniProgramPath);
                }
            }
        };
        imageRequest.fetch();
    }

    // Registers recommendation ids with the exposure tracker; without a tracker, a list or items
    // it does nothing.
    private void addRecomIds(FightGroupList fightGroupList) {
        if (mPageTrackAnalyzer != null && fightGroupList != null
                && fightGroupList.mFightRecomItems != null) {
            // The first-page flag is true only while the presenter's recomPage is 0.
            mPageTrackAnalyzer.addIds(mFightDetailPresenter.recomPage == 0,
                    fightGroupList.mPageTrackData,
                    fightGroupList.mFightRecomItems);
        }
    }

    // Creates the exposure tracker for the list and then runs any id registration queued before
    // the tracker existed.
    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> pageTrackAnalyzers = new ArrayList<>();
        // A new tracker is created on each call and replaces mPageTrackAnalyzer.
        mPageTrackAnalyzer = new RecyclerViewExposureTracker(mPullToRefreshRecyclerView);

        if (mExposureParams == null) {
            mExposureParams = new HashMap<>();
            mExposureParams.put("e_name", "推荐商品_曝光");
            mExposureParams.put("router", "bb/pintuan/detail");
        }

        mPageTrackAnalyzer.setExtraParams(mExposureParams);
        pageTrackAnalyzers.add(mPageTrackAnalyzer);
        // Covers recommendations that loaded before this method ran: their ids are registered now
        // and the queue is cleared.
        if (mPendingRecomAddIdsRunnable != null) { //数据加载快，初始化比较晚
            mPendingRecomAddIdsRunnable.run();
            mPendingRecomAddIdsRunnable = null;
        }
        return pageTrackAnalyzers;
    }

    // Handles the answer to the id 420 request made in onCreate; events for other ids are ignored.
    public void onEventMainThread(AdsLoadedEvent adEvent) {
        if (adEvent.id == 420) {
            if (adEvent.ads == null || adEvent.ads.size() == 0) {
                mAdView.setVisibility(View.GONE);
                return;
            }
            final Ads ad = adEvent.ads.get(0);
            if (TextUtils.isEmpty(ad.img)) {
                mAdView.setVisibility(View.GONE);
                return;
            }
            // Falls back to 120 x 120 when the ad gives no positive size.
            int adWidth = 120, adHeight = 120;
            if (ad.height > 0 && ad.width > 0) {
                adWidth = ad.width;
                adHeight = ad.height;
            }
            // Scales the ad size from a 750-wide design to the screen: 120 at screen width 1080
            // gives 120 * 1080 / 750 = 172.8, truncated to 172.
            mAdView.getLayoutParams().width = adWidth * PintuanUtils.getScreenWidth(AppGlobals.getApplication()) / 750;
            mAdView.getLayoutParams().height = adHeight * PintuanUtils.getScreenWidth(AppGlobals.getApplication()) / 750;
            ImageLoader.with(mContext).load(ad.img).into(mAdView);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, mContext);
                }
            });
        }

    }

    // Only successful results (code 0) change hasShared. It becomes true for platform 0, and a
    // later success on another platform sets it back to false.
    public void onEventMainThread(ShareResultEvent event) {
        if (event == null) {
            return;
        }

        if (event.code == 0) {
            hasShared = (event.platform == 0);
        }
    }

    // Pager adapter for the recommendation tabs. Its pages are empty one-pixel views, and titles
    // come from mRecomTabs.
    final class RecomTabPagerAdapter extends PagerAdapter {
        /**
         * Sized once at construction, while getCount reads the live mRecomTabs. onDetailLoaded
         * therefore refills the list before it builds a new adapter.
         */
        private final ArrayList<View> mViews;

        /**
         * Creates one placeholder view per tab; with no tabs, the list stays empty.
         */
        public RecomTabPagerAdapter() {
            super();
            mViews = new ArrayList<View>();
            if (mRecomTabs.isEmpty()) {
                return;
            }
            for (int i = 0; i < mRecomTabs.size(); i++) {
                View v = new View(FightDetailNewActivity.this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        1);
                v.setLayoutParams(lp);
                mViews.add(v);
            }
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            return paramView == paramObject;
        }

        @Override
        public int getCount() {
            // Reads the shared tab list directly, so the count equals the number of tabs,
            // including the synthetic first tab.
            return mRecomTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRecomTabs.get(position).name;
        }

        /**
         * Removes the cached view for the position, so a page can be added again later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        /**
         * Returns the view itself as the page key, which isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }
    }

    // Countdown text for one recommended group row, ticking once a second.
    static final class GroupCountdownTimer extends CountDownTimer2 {
        /**
         * Weak reference, so a pending tick does not keep the row's TextView alive.
         */
        private WeakReference<TextView> textRef;
        private long endTime;

        public GroupCountdownTimer(long millisInFuture, long countDownInterval,
                                   long end, TextView text) {
            super(millisInFuture, countDownInterval);
            // End time of the group; every tick recomputes the remaining time from it.
            endTime = end;
            textRef = new WeakReference<TextView>(text);
        }

        @Override
        public void onFinish() {
        }

        /**
         * Uses secondsUntil(endTime) instead of millisUntilFinished, so the text follows the
         * clock. A cleared reference skips the update.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (textRef.get() != null) {
                textRef.get().setText("剩余" +
                        TimeUtils.formatAbsClock(TimeUtils.secondsUntil(endTime)));
            }
        }
    }


    // Exit prompt for payment-flow visitors who have not shared yet. Leave finishes the page, the
    // invite button starts a channel-2 share, and close only dismisses the dialog.
    final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_dim);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pintuan_detail_exit_layout, null);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils3.dpToPx(270), ViewGroup.LayoutParams.WRAP_CONTENT));
        builder.setView(dialogView);
        TextView dialogMessage = (TextView) dialogView.findViewById(R.id.dialog_message);
        TextView mLeftTv = (TextView) dialogView.findViewById(R.id.tv_left);
        TextView mRightTv = (TextView) dialogView.findViewById(R.id.tv_right);
        View dialogClose = dialogView.findViewById(R.id.dialog_close);
        final AlertDialog dialog = builder.create();
        // Touches outside do not dismiss the dialog, so one of its three buttons decides.
        dialog.setCanceledOnTouchOutside(false);
        dialogMessage.setText(R.string.fight_detail_exit_alert);
        final FightDetailNewActivity activity = this;
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.analyse("退出浮层_离开");
                dialog.dismiss();
                finish();
            }
        });
        // The invite button dismisses first, then runs the same poster share as the share dialog
        // with channel 2.
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.analyse("退出浮层_去邀请好友");
                dialog.dismiss();
                activity.onShareDialogClick(2);
            }
        });
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.analyse("退出浮层_叉");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Asks before leaving when the page came from payment and no share has succeeded yet.
    @Override
    public void onBackPressed() {
        if (fromPayPage == 0 || hasShared) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    // 5人及以下为小团
    private static boolean isSmallGroup(int requireNum) {
        return requireNum <= 5;
    }

    // Returns the same route whatever the arguments are.
    @Override
    public String getRouter(List<String> params, int count) {
        return "bb/pintuan/detail";
    }
}
