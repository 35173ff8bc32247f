/*
 * Runs a pull-to-refresh list screen. It builds the status bar, refresh header, header cell
 * container and list adapter, sends refresh and load-more requests to the presenter, and draws the
 * presenter's callbacks into views. onRefreshed replaces the list rows, rebuilds the header cells
 * in the order the result lists, and binds the invite float button and the top banner;
 * onLoadedMore only appends invite items. The cell manager's cellMap, keyed by strings, is state
 * shared by the scroll listener, the lifecycle callbacks and getPageListener. onRefreshed and
 * onLoadedMore use the exposure trackers without null checks, so they rely on getPageListener
 * having built them before results arrive.
 */
package com.valsaro.minebex.captain.home.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.automation.PageNeZhaListShowListener;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.community.CaptainCommunityDialog;
import com.valsaro.minebex.captain.home.CaptainHomeCellManager;
import com.valsaro.minebex.captain.home.CaptainHomePresenter;
import com.valsaro.minebex.captain.home.CaptainUpgradeCallback;
import com.valsaro.minebex.captain.home.adapter.CaptainHomeDoubleAdapter;
import com.valsaro.minebex.captain.home.analytics.ListExposureTracker;
import com.valsaro.minebex.captain.home.bean.CaptainAgreementWindowResult;
import com.valsaro.minebex.captain.home.bean.CaptainFloatBannerBean;
import com.valsaro.minebex.captain.home.bean.CaptainHeadBgBean;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.CaptainInterestBean;
import com.valsaro.minebex.captain.home.bean.CaptainInviteFloatBean;
import com.valsaro.minebex.captain.home.bean.InviteDoubleItems;
import com.valsaro.minebex.captain.home.common.HomePlaceholder;
import com.valsaro.minebex.captain.home.module.BaseCell;
import com.valsaro.minebex.captain.home.module.CaptainFloatBanner;
import com.valsaro.minebex.captain.home.module.CaptainFloatBannerClickListener;
import com.valsaro.minebex.captain.home.module.CaptainInviteFloatCell;
import com.valsaro.minebex.captain.home.module.FloatClickListener;
import com.valsaro.minebex.captain.home.module.CaptainInviteNewAreaCell;
import com.valsaro.minebex.captain.home.module.CaptainLoopCell;
import com.valsaro.minebex.captain.home.module.CaptainTaskCell;
import com.valsaro.minebex.captain.home.module.CaptainTodayHotCell;
import com.valsaro.minebex.captain.home.module.CaptainUpgradeCardCell;
import com.valsaro.minebex.captain.home.module.InviteTopItemAreaCell;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.captain.views.loop.CaptainLoopModule;
import com.valsaro.minebex.config.ConfigHelper;
import com.valsaro.minebex.e.EmptyHolderP;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.minebex.android.hbpoplayer.ScreenUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewUpdateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

@PageTrack(pageName = "团长", trackEnabled = true)
public class CaptainHomeFragment extends BaseFragment implements CaptainHomePresenter.CaptainHomeView, ViewUpdateCallback {

    private boolean becameCaptain = false;
    /**
     * Top banner created in onCreateView. onRefreshed binds it and sets mInitialized, and
     * scrollListener shows or hides its container.
     */
    private CaptainFloatBanner floatBannerModule;

    /**
     * Built in onCreateView with this fragment as its view. Every load goes through it, and its
     * hasMore flag decides whether load-more may fire.
     */
    CaptainHomePresenter presenter;
    /**
     * Its mData list holds the interest beans, then an optional title placeholder row, then invite
     * items; appended pages go to the end of that list.
     */
    CaptainHomeDoubleAdapter adapter;
    /**
     * Wired in onCreateView; onRefreshed fills its container with cells, and other methods look
     * those cells up in cellMap by string key.
     */
    CaptainHomeCellManager cellManager;
    PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    /**
     * Inner LinearLayout of the inflated header; header cells are added here, while the outer
     * FrameLayout is what the adapter shows as its header.
     */
    private LinearLayout headerContainer;
    private EmptyView emptyView;
    private CaptainShareHandler shareHelper;

    /**
     * These four trackers are created once, in the first getPageListener call, and then reused;
     * onRefreshed feeds them item ids.
     */
    private ListExposureTracker topItemTracker;
    private ListExposureTracker newAreaTracker;
    private ListExposureTracker todayHotTracker;
    private ListExposureTracker recomTracker;

    /**
     * Unlike the four trackers above, this one is rebuilt on every getPageListener call; the
     * adapter's item-to-page getter and both result callbacks read it.
     */
    RecyclerViewExposureTracker inviteTracker;
    /**
     * Read only when getPageListener builds tracker params, so a level that arrives later reaches
     * only trackers created after it (always inviteTracker, the others only on their first
     * creation).
     */
    private String captainLevel;

    /**
     * Rebuilt on every getPageListener call and reset after each successful refresh.
     */
    private PageNeZhaListShowListener nezhaListener;
    /**
     * Set after onWindowLoaded opens a popup page, so the onResume that follows does not request
     * the window again; every onResume clears it.
     */
    private boolean skipNextResume;

    /**
     * Limits the community dialog to one showing per fragment instance, even when adding it
     * throws.
     */
    private boolean communityDialogShown = false;

    /**
     * 控制顶部悬浮横幅的显示与隐藏
     */
    private CaptainUpgradeCallback scrollListener = new CaptainUpgradeCallback() {

        // Both callbacks act only when the last refresh supplied a banner (mInitialized). The upgrade
        // card cell calls onRefreshComplete when the card leaves the screen (banner shown) and
        // onLoadMoreComplete when it is on screen (banner hidden).
        @Override
        public void onRefreshComplete() {
            // The visibility checks avoid calling setVisibility when the container is already in
            // the wanted state.
            if (null != floatBannerModule) {
                if (floatBannerModule.mInitialized && floatBannerModule.mContainer.getVisibility() != View.VISIBLE) {
                    floatBannerModule.mContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onLoadMoreComplete() {
            if (null != floatBannerModule) {
                if (floatBannerModule.mInitialized && floatBannerModule.mContainer.getVisibility() != View.GONE) {
                    floatBannerModule.mContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Both dialog methods only delegate to the BaseFragment implementation.
     */
    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    /**
     * The presenter and share handler are created first because the adapter, cell manager and
     * float cell take them. The adapter is attached before the first loadData, and EventBus
     * registration comes last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited mFragmentView field, which the view lookups below and the float
        // cell and banner constructors read.
        mFragmentView = inflater.inflate(R.layout.captain_fragment_captain_home, container, false);
        presenter = new CaptainHomePresenter(this);
        shareHelper = new CaptainShareHandler(getActivity());


        View statusBar = mFragmentView.findViewById(R.id.status_bar);
        // On versions before Lollipop the status bar view keeps its layout defaults; from Lollipop
        // on it is shown and sized to the system status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBar.setVisibility(View.VISIBLE);
            statusBar.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());
            statusBar.requestLayout();
            statusBar.setBackgroundResource(R.drawable.captain_home_status_bar_bg);
        }

        // Custom pull header with a white tip and two animation assets; it is installed on
        // pullRefreshView further down.
        MineBexPtrHouseLoadingLayout mHeaderLayout = new MineBexPtrHouseLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null);
        mHeaderLayout.setBackgroundResource(R.drawable.captain_bg_caption_refresh_bg);
        mHeaderLayout.setTipColor(R.color.white);
        mHeaderLayout.setAnimationArray(new String[]{"refresh_white.json", "release_white.json"});

        pullRefreshView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.captain_home_scrollview);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);


        // Inflated without a parent, so layout params are set by hand. This local FrameLayout
        // shadows the field, which instead gets the inner header_container LinearLayout.
        FrameLayout headerContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.captain_home_header, null);
        // Header background image. onRefreshed resizes it and loads the server image or a local
        // drawable into it.
        ImageView floatImage = (ImageView) headerContainer.findViewById(R.id.header_bg);
        headerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.headerContainer = (LinearLayout) headerContainer.findViewById(R.id.header_container);

        pullRefreshView.setHeaderLayout(mHeaderLayout);
        adapter = new CaptainHomeDoubleAdapter(getContext(), shareHelper);
        recyclerView = pullRefreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // onRefreshed reads container, floatImage and inviteFloatCell from the cell manager, so
        // these fields must be set before the first result arrives.
        cellManager = new CaptainHomeCellManager(getContext(), presenter);
        cellManager.recyclerView = recyclerView;
        cellManager.container = this.headerContainer;
        cellManager.shareInfo = shareHelper;
        cellManager.upgradeCallback = scrollListener;
        cellManager.inviteFloatCell = new CaptainInviteFloatCell(cellManager.context, mFragmentView, shareHelper);
        cellManager.floatImage = floatImage;

        adapter.setHeaderView(headerContainer);

        floatBannerModule = new CaptainFloatBanner(getActivity(), mFragmentView);


        // A pull-down always reloads from the first page through loadData.
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData();
            }
        });
        // Load-more is offered only while presenter.hasMore is true; it calls loadHome with false,
        // as opposed to the true that loadData passes for a full refresh.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadHome(false);
            }
        });

        // The bottom footer view is available only while the adapter is not loading more.
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {

            @Override
            public boolean isAvailable() {
                return !adapter.isLoadingMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.captain_list_item_bottom_view_layout, parent, false);
            }
        });
        // Maps a list item to its exposure type through inviteTracker; before getPageListener has
        // created that tracker it returns an empty string.
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object originData) {
                if (inviteTracker != null) {
                    return inviteTracker.getExposedType(originData);
                }
                return "";
            }
        });

        // Pull-from-start mode is set one second after the view is created, so until then the mode
        // stays as the layout or library sets it.
        pullRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, 1000);

        // Tracks the total vertical scroll in scrollOffset and turns the loop banner's auto-scroll
        // on or off from it. It also forwards every scroll to the upgrade card cell, which drives
        // scrollListener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Example: with the loop banner's hit rect bottom at 600 px, a total scroll of 650
                // px stops auto-scroll, and scrolling back to 500 px restarts it.
                int offset = scrollOffset;
                BaseCell baseCell = cellManager.cellMap.get("loop_ads");
                if (baseCell instanceof CaptainLoopCell) {
                    CaptainLoopCell loopCell = (CaptainLoopCell) baseCell;
                    CaptainLoopModule moduleView = loopCell.loopModule;
                    Rect visibleRect = null;
                    if (moduleView.rootView.getVisibility() == View.VISIBLE) {
                        // A bottom of 0 means the rect has not been measured or the view had no
                        // layout yet. Measuring is retried on each scroll until it is non-zero,
                        // and after that the cached rect is reused.
                        if (moduleView.visibleRect.bottom == 0) {
                            moduleView.rootView.getHitRect(moduleView.visibleRect);
                        }
                        if (moduleView.visibleRect.bottom != 0) {
                            visibleRect = moduleView.visibleRect;
                        }
                    }
                    // If the banner is hidden or not measured yet, auto-scroll is left as it is.
                    if (visibleRect != null) {
                        if (offset > visibleRect.bottom) {
                            loopCell.setAutoScroll(false);
                        } else {
                            loopCell.setAutoScroll(true);
                        }
                    }
                }

                BaseCell upgradeCard = cellManager.cellMap.get("captain_upgrade_card");
                if (upgradeCard instanceof CaptainUpgradeCardCell) {
                    ((CaptainUpgradeCardCell)upgradeCard).onRecyclerScrolled(recyclerView);
                }
            }
        });
        // The empty view shows its fetching state until onRefreshed hides it or onRefreshFailed
        // turns it into a retry view.
        recyclerView.setAdapter(adapter);
        emptyView.resetAsFetching();
        loadData();
        // Paired with the unregister in onDestroy; the onEventMainThread methods below receive the
        // events.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onTopBarSelected(View v) {

    }

    /**
     * Measured in pixels from the dy values; only onDestroy resets it.
     */
    private int scrollOffset;// 列表累计滚动距离，用于判断轮播图是否自动滚动

    /**
     * Rebuilds the whole screen from a first-page result. Example: 3 interest beans, an invite
     * title and 10 invite items give 14 rows in mData (3 + 1 title placeholder + 10), shown below
     * the header view.
     */
    @Override
    public void onRefreshed(final CaptainHomeBean result) {
        adapter.extraData = null;
        adapter.invite = result.inviteDoubleItems;
        List<CaptainInterestBean> interestBeans = result.mCaptainInterestBean;
        adapter.mData.clear();
        if (interestBeans != null && !interestBeans.isEmpty()) {
            adapter.mData.addAll(interestBeans);
        }
        if (adapter.invite != null && !TextUtils.isEmpty(adapter.invite.title)) {
            // The title row is a placeholder bean with only its type set to
            // "recommend_item_header_title"; it is added only when the invite title is non-empty.
            InviteDoubleItems.InviteItemsBean titleBean = new InviteDoubleItems.InviteItemsBean();
            titleBean.type = "recommend_item_header_title";
            adapter.mData.add(titleBean);
        }
        if (adapter.invite != null && adapter.invite.inviteItems != null) {
            adapter.mData.addAll(result.inviteDoubleItems.inviteItems);
        }
        adapter.notifyDataSetChanged();

        CaptainHeadBgBean headBg = result.captainHeadBg;
        // Keeps the server image's aspect ratio at full screen width. Example: a 750x300
        // background on a 1080 px wide screen gives 300 * 1080 / 750 = 432 px height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cellManager.floatImage.getLayoutParams();
        if (headBg != null && !TextUtils.isEmpty(headBg.url)) {
            layoutParams.height = headBg.height * ScreenUtils.getScreenWidth(cellManager.context) / headBg.width;
            cellManager.floatImage.setLayoutParams(layoutParams);
            ImageLoader.with(cellManager.context).load(headBg.url).into(cellManager.floatImage);
        } else {
            // The fallback uses full screen width and 122.5 dp height with the local drawable; the
            // server branch sets only the height.
            layoutParams.width = ScreenUtils.getScreenWidth(cellManager.context);
            layoutParams.height = ScreenUtils.dp2px(122.5F);
            cellManager.floatImage.setLayoutParams(layoutParams);
            cellManager.floatImage.setImageResource(R.drawable.captain_bg_caption_refresh_bg);
        }
        // Header cells are rebuilt only when itemOrderList has entries; otherwise the cells from
        // the last refresh stay. Logged-out users get a "key_un_login" cell before the listed
        // ones.
        if (result != null && result.itemOrderList != null && !result.itemOrderList.isEmpty()) {
            cellManager.container.removeAllViews();
            if (!UserSessionManager.hasSession()) {
                cellManager.addCell(result, "key_un_login");
            }
            for (String cellKey : result.itemOrderList) {
                cellManager.addCell(result, cellKey);
            }
        }
        if (cellManager.inviteFloatCell != null) {
            CaptainInviteFloatCell floatCell = cellManager.inviteFloatCell;
            CaptainInviteFloatBean inviteFloatBean = result.captainInviteFloat;
            // The float button is shown only when the result has a float bean. Its image and text
            // are each hidden when empty, and a show event is tracked on every such refresh.
            if (inviteFloatBean != null) {
                floatCell.container.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(inviteFloatBean.img)) {
                    floatCell.image.setVisibility(View.VISIBLE);
                    ImageRequest request = ImageLoader.with(floatCell.context).load(inviteFloatBean.img);
                    request.placeholder = Integer.MIN_VALUE;
                    request.into(floatCell.image);
                } else {
                    floatCell.image.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(inviteFloatBean.text)) {
                    floatCell.text.setVisibility(View.VISIBLE);
                    floatCell.text.setText(inviteFloatBean.text);
                } else {
                    floatCell.text.setVisibility(View.GONE);
                }
                floatCell.container.setOnClickListener(new FloatClickListener(floatCell, inviteFloatBean));
                ViewBindHelper.setViewTag(floatCell.container, "团长页面浮层按钮");
                CaptainInviteFloatCell.trackShow();
            } else {
                floatCell.container.setVisibility(View.GONE);
            }
        }
        // Started again after the cells are rebuilt, so newly added cells are covered too.
        cellManager.startLoop();

        //绑定悬浮球
        CaptainFloatBannerBean captainFloatBannerBean = result.mCaptainFloatBannerBean;
        // mInitialized is what the scroll callbacks above check, so it must be updated on every
        // refresh, including when the banner disappears.
        if (captainFloatBannerBean == null) {
            floatBannerModule.mContainer.setVisibility(View.GONE);
            floatBannerModule.mInitialized = false;
        } else {
            floatBannerModule.mInitialized = true;
            ImageLoader.with(floatBannerModule.mContext).load(captainFloatBannerBean.mIcon).into(floatBannerModule.mIcon);
            ViewUtils.setTextOrHideWithVisibility(floatBannerModule.mText, captainFloatBannerBean.mText, View.GONE);
            ViewUtils.setTextOrHideWithVisibility(floatBannerModule.mButton, captainFloatBannerBean.mButtonText, View.GONE);
            floatBannerModule.mButton.setOnClickListener(new CaptainFloatBannerClickListener(floatBannerModule, captainFloatBannerBean));
            ViewBindHelper.setViewTag(floatBannerModule.mButton, "团长tab_顶部横幅升级续费VIP&一键开启团长权益按钮");
        }


        emptyView.setVisibility(View.GONE);

        //主要用于埋点缓存数据
        if (result.inviteDoubleItems != null && result.inviteDoubleItems.inviteItems != null) {
            inviteTracker.addIds(true, result.pageTrackData, result.inviteDoubleItems.inviteItems);
        }

        if (result.recomMaterial != null && result.recomMaterial.materialItems != null) {
            recomTracker.addIds(true, result.pageTrackData, result.recomMaterial.materialItems);
        }
        if (result.captainTodayHot != null && result.captainTodayHot.items != null) {
            todayHotTracker.addIds(true, result.pageTrackData, result.captainTodayHot.items);
        }

        // Updated only on a non-empty level, so an empty one keeps the previous value.
        if (result.captainInfo != null && !TextUtils.isEmpty(result.captainInfo.captainLevel)) {
            captainLevel = result.captainInfo.captainLevel;
        }

        if (result.inviteTopItemAreaBean != null && result.inviteTopItemAreaBean.items != null) {
            topItemTracker.addIds(true, result.pageTrackData, result.inviteTopItemAreaBean.items);
        }

        if (result.inviteNewArea != null && result.inviteNewArea.items != null) {
            newAreaTracker.addIds(true, result.pageTrackData, result.inviteNewArea.items);
        }
        if (nezhaListener != null) {
            nezhaListener.resetData();
        }
    }

    public void notifyAdapterUpdate(Bundle data) {

    }

    public void notifyDoubleClickUpdata() {

    }

    /**
     * Only invite items are appended; the header cells, banner and other sections stay as the last
     * refresh left them.
     */
    @Override
    public void onLoadedMore(final CaptainHomeBean result) {
        if (result != null && result.inviteDoubleItems != null && result.inviteDoubleItems.inviteItems != null) {
            adapter.mData.addAll(result.inviteDoubleItems.inviteItems);
            adapter.notifyDataSetChanged();
        }

        //主要用于埋点缓存数据
        if (result.inviteDoubleItems != null && result.inviteDoubleItems.inviteItems != null) {
            inviteTracker.addIds(false, result.pageTrackData, result.inviteDoubleItems.inviteItems);
        }

    }

    /**
     * Ends the pull animation and switches the empty view to its failed state, whose click retries
     * a full load.
     */
    @Override
    public void onRefreshFailed(final Exception e) {
        handleException(e);
        pullRefreshView.onRefreshComplete();
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void onLoadMoreFailed(final Exception e) {
        handleException(e);
    }

    @Override
    public void onRefreshComplete() {
        pullRefreshView.onRefreshComplete();
        recyclerView.scrollToPosition(0);//回滚

    }

    @Override
    public void onLoadMoreComplete() {
        adapter.onLoadFinished();
    }

    @Override
    public void onWindowLoaded(CaptainAgreementWindowResult windowResult) {
        if (getActivity() == null || windowResult == null) {
            return;
        }

        if (!communityDialogShown && CaptainCommunityDialog.isShownToday(windowResult.captainCommunityBean)) {
            Fragment dialog = new CaptainCommunityDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("community_bean", windowResult.captainCommunityBean);
            dialog.setArguments(bundle);
            try {
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state. The context is cast to FragmentActivity, and any exception is
                // printed with the flag still set, so there is no retry.
                FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                manager.beginTransaction().add(dialog, "CaptainCommunityDialog").commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            communityDialogShown = true;
        } else if (!TextUtils.isEmpty(windowResult.templateName) && windowResult.templateData != null) {
            // For show-once templates a preference flag is kept per templateId. Example:
            // templateId "42" uses the key "minebex_pref_captain_42", which is set right after the
            // popup opens and blocks it on later calls.
            if (windowResult.showOneTime && !TextUtils.isEmpty(windowResult.templateId)) {
                if (PreferenceUtils.getBooleanOrDefault(getActivity(), "minebex_pref_captain_" + windowResult.templateId, false)) {
                    return;
                }
            }
            Bundle args = new Bundle();
            args.putString("animate", "pop");
            args.putString("template_name", windowResult.templateName);
            args.putString("data", GsonUtils.toJson(windowResult.templateData));
            args.putInt("dismiss_when_back_clicked", 0);
            HBRouter.open(getActivity(), "minebex://bb/autumn/popview", args);
            if (windowResult.showOneTime && !TextUtils.isEmpty(windowResult.templateId)) {
                PreferenceUtils.putBoolean(getActivity(), "minebex_pref_captain_" + windowResult.templateId, true);
            }

            // The popup opens as its own page, so the next onResume on return would otherwise
            // request the window again.
            skipNextResume = true;
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onTaskFailed(Exception e) {
        handleException(e);
    }

    private void loadData() {
        // The null guard covers calls made before onCreateView has created the presenter; true
        // asks for a full refresh from the first page.
        if (presenter != null) {
            presenter.loadHome(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LoginEvent event) {
        presenter.loadHome(true);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LogoutEvent event) {
        presenter.loadHome(true);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.equals("BBVipInfoTriggleFetchData", action)) {
            loadData();
            return;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(JsonHolder event) {
        // Events are told apart by their "name" field. optString and optJSONObject return an empty
        // string or null instead of throwing when keys are missing.
        if (TextUtils.equals("BBCaptainShareProductListWindow", event.json.optString("name"))) {
            JSONObject object = event.json.optJSONObject("object");
            String iid = "";
            String bizType = "";
            String e_name = "";
            if (object != null) {
                bizType = object.optString("biz_type");
                iid = object.optString("iid");
                e_name = object.optString("e_name");
            }

            // e_name reaches the share params only when non-empty. A missing iid becomes "" and a
            // missing biz_type defaults to "invite_item_group" before share info is requested.
            if (!TextUtils.isEmpty(e_name)) {
                Map<String, String> map = new HashMap<>();
                map.put("e_name", e_name);
                shareHelper.setShareParams(map);
            }

            if (TextUtils.isEmpty(iid)) {
                iid = "";
            }
            if (TextUtils.isEmpty(bizType)) {
                bizType = "invite_item_group";
            }

            shareHelper.requestShareInfo(iid, bizType, "");
            return;
        }

        if (TextUtils.equals("BBBecomeCaptainNotification", event.json.optString("name"))) {
            // Sets the flag and reloads so the page shows captain content.
            becameCaptain = true;
            loadData();
            return;
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EmptyHolderP emptyHolderP) {
        loadData();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(HomePlaceholder homePlaceholder) {
        loadData();
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(ConfigHelper configHelper) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.requestWindow();
            cellManager.startLoop();
            reloadConfig();
        } else {
            cellManager.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window request is skipped when the fragment is not visible or a popup just closed;
        // either way the skip flag is used up here.
        if (isVisible() && !skipNextResume) {
            presenter.requestWindow();
        }
        skipNextResume = false;
        cellManager.startLoop();

        // The task cell's countdown resumes here and stops in onPause, so it runs only while the
        // page is in the foreground.
        BaseCell baseCell = cellManager.cellMap.get("new_captain_task");
        if (baseCell instanceof CaptainTaskCell) {
            CaptainTaskCell taskCell = (CaptainTaskCell)baseCell;
            if (taskCell.mCountingTimeView != null) {
                taskCell.mCountingTimeView.resume();
            }
        }

        reloadConfig();
    }

    private void reloadConfig() {
        // Calls the ConfigHelper event handler directly with a new instance.
        ConfigHelper configHelper = new ConfigHelper();
        onEventMainThread(configHelper);
    }

    @Override
    public void onPause() {
        super.onPause();
        cellManager.stopLoop();
        BaseCell baseCell = cellManager.cellMap.get("new_captain_task");
        if (baseCell instanceof CaptainTaskCell) {
            CaptainTaskCell taskCell = (CaptainTaskCell)baseCell;
            if (taskCell.mCountingTimeView != null) {
                taskCell.mCountingTimeView.stop();
            }
        }

    }

    /**
     * Zeroes the scroll total, cancels sharing, unregisters from EventBus, stops the loop banner
     * and resets the task countdown. The isRegistered check keeps unregister from running twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        scrollOffset = 0;
        shareHelper.cancelShare();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BaseCell baseCell = cellManager.cellMap.get("loop_ads");
        if (baseCell instanceof CaptainLoopCell) {
            CaptainLoopCell loopCell = (CaptainLoopCell) baseCell;
            loopCell.loopModule.stopAutoScroll();
        }

        BaseCell taskCell = cellManager.cellMap.get("new_captain_task");
        if (taskCell instanceof CaptainTaskCell) {
            CaptainTaskCell cell = (CaptainTaskCell)taskCell;
            if (cell.mCountingTimeView != null) {
                cell.mCountingTimeView.reset();
            }
        }

    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listenerList = new ArrayList<>();
        inviteTracker = new RecyclerViewExposureTracker(pullRefreshView);
        Map<String, String> params = new HashMap<>();
        params.put("e_name", "邀新专区商品列表_曝光");
        // captainLevel is whatever the last refresh set, and may be null on the first call;
        // HashMap accepts the null value.
        params.put("user_type", captainLevel);
        inviteTracker.setExtraParams(params);
        listenerList.add(inviteTracker);

        if (recomTracker == null) {
            recomTracker = new ListExposureTracker(pullRefreshView);
            Map<String, String> paramsRecom = new HashMap<>();
            paramsRecom.put("e_name", "团长tab_今日必推素材_曝光");
            paramsRecom.put("user_type", captainLevel);
            recomTracker.setExtraParams(paramsRecom);
        }
        listenerList.add(recomTracker);

        if (todayHotTracker == null) {
            todayHotTracker = new ListExposureTracker(pullRefreshView);
            Map<String, String> paramsTodayHot = new HashMap<>();
            paramsTodayHot.put("e_name", "今日必推爆款专区商品列表_曝光");
            paramsTodayHot.put("user_type", captainLevel);
            todayHotTracker.setExtraParams(paramsTodayHot);
            BaseCell baseCell = cellManager.cellMap.get("captain_today_hot");
            RecyclerView hotRecyclerView = null;
            if (baseCell instanceof CaptainTodayHotCell) {
                hotRecyclerView = ((CaptainTodayHotCell) baseCell).hotRecyclerView;
            }
            todayHotTracker.attachRecyclerView(hotRecyclerView);
        }
        listenerList.add(todayHotTracker);

        if (topItemTracker == null) {
            topItemTracker = new ListExposureTracker(pullRefreshView);
            Map<String, String> paramsTopItem = new HashMap<>();
            paramsTopItem.put("e_name", "团长TAB_卖货必推_置顶商品_曝光");
            paramsTopItem.put("tab", "团长");
            topItemTracker.setExtraParams(paramsTopItem);
            BaseCell cell = cellManager.cellMap.get("invite_top_item_area");
            RecyclerView topItemRecycler = null;
            if (cell instanceof InviteTopItemAreaCell) {
                topItemRecycler = ((InviteTopItemAreaCell) cell).productRecyclerView;
            }
            topItemTracker.attachRecyclerView(topItemRecycler);
        }
        listenerList.add(topItemTracker);

        if (newAreaTracker == null) {
            newAreaTracker = new ListExposureTracker(pullRefreshView);
            Map<String, String> paramsNewArea = new HashMap<>();
            paramsNewArea.put("e_name", "邀新专区_商品列表_曝光");
            paramsNewArea.put("tab", "商品");
            newAreaTracker.setExtraParams(paramsNewArea);

            BaseCell cell = cellManager.cellMap.get("invite_new_area");
            RecyclerView itemRecycler = null;
            if (cell instanceof CaptainInviteNewAreaCell) {
                itemRecycler = ((CaptainInviteNewAreaCell) cell).itemsRecycler;
            }
            newAreaTracker.attachRecyclerView(itemRecycler);
        }
        listenerList.add(newAreaTracker);


        // Watches the inner RecyclerView rather than the pull-to-refresh wrapper that the other
        // trackers get.
        nezhaListener = new PageNeZhaListShowListener(pullRefreshView.getRefreshableView());
        listenerList.add(nezhaListener);

        return listenerList;
    }
}
