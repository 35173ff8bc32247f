/*
 * Shows one user's timeline of moments in a paged RecyclerView, with inline video playback, a flow
 * for creating a new moment and a bottom sheet for pinning, shelving or deleting a moment.
 * refresh() and loadMore() share one request slot, homeRequest, so each new page fetch finishes
 * the previous one. refreshListener rebuilds momentList from page 1, while loadMoreListener
 * appends rows and advances pageIndex; both set hasMore from the server's total count. The
 * adapter's load-more helper reads hasMore and calls loadMore(). Changes posted on the EventBus,
 * including those this fragment posts after its own requests succeed, either trigger refresh() or
 * remove a row locally.
 */
package com.valsaro.minebex.c2c.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.adapter.TimeLineAdapter;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.TimeLineItem;
import com.valsaro.minebex.c2c.bean.TimeLineMoment;
import com.valsaro.minebex.c2c.bean.TimeLinesList;
import com.valsaro.minebex.c2c.event.CreateMomentEvent;
import com.valsaro.minebex.event.MomentChangedEvent;
import com.valsaro.minebex.c2c.event.MomentDeletedEvent;
import com.valsaro.minebex.c2c.event.MomentRefreshEvent;
import com.valsaro.minebex.c2c.event.SetTopEvent;
import com.valsaro.minebex.c2c.request.C2CHomeGetRequest;
import com.valsaro.minebex.c2c.request.C2CShopManagerReshelfRequest;
import com.valsaro.minebex.c2c.request.DeleteMomentRequest;
import com.valsaro.minebex.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.c2c.request.SetToTopRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.video.C2CVideoView;
import com.valsaro.minebex.c2c.video.VideoViewController;
import com.valsaro.minebex.event.ScrollEnableEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@PageAnalyse
public class HomeFragment extends C2CBaseFragment implements View.OnClickListener, VideoViewController<TimeLineMoment> {

    /**
     * The list handed to TimeLineAdapter at construction; both page listeners and the delete
     * handler change this instance in place and then call notifyDataSetChanged.
     */
    private List<TimeLineItem> momentList = new ArrayList<>();
    private TimeLineAdapter adapter;
    private CircleImageView sendButton;
    protected PagerSlidingTabStrip tabStrip;
    private RecyclerView recyclerView;
    private BackToTopButton backToTopButton;
    private C2CVideoView videoView;
    private PullToRefreshRecyclerView refreshView;
    protected EmptyView emptyView;

    /**
     * Number of the last page loaded. refresh() always asks for page 1, and loadMore() asks for
     * pageIndex + 1; the value only advances when a page arrives, so a failed load-more asks for
     * the same page again.
     */
    protected int pageIndex = 1;
    /**
     * Read by the load-more helper's canLoadMore(); it is true while the server's total count
     * exceeds the number of rows held.
     */
    private boolean hasMore = true;
    protected int pageSize = 20;
    /**
     * True when the profile belongs to the logged-in user; set in initViews and passed to the
     * adapter.
     */
    private boolean isSelfProfile;

    /**
     * Single slot shared by refresh() and loadMore(); either method finishes and replaces whatever
     * request is stored here.
     */
    private C2CHomeGetRequest homeRequest;
    /**
     * Taken from the "uid" argument in onCreate; sent with every page request and compared with
     * the logged-in user's id.
     */
    protected String userId;

    /**
     * Set through setOnHideListener and told about every hide() call.
     */
    private VideoViewController.OnHideListener videoPlayListener;
    /**
     * The four share fields are filled by showShare and read back when the user picks a platform
     * in onShareDialogClick.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareLink;
    /**
     * Read once, when the fragment object is built; both self-profile checks compare against this
     * snapshot.
     */
    MinebexUserInfo currentUser = AccountManager.getUserInfo();
    //--------------------setting dialog---------------
    private Dialog settingDialog;
    /**
     * Set in onActivityCreated; the settings sheet and the delete confirmation are built with it.
     */
    private Context context;
    private TextView pinnedTag;
    private TextView downOrUpTag;
    private TextView deleteTag;
    private TextView cancelTag;
    /**
     * Each of the three action requests keeps one slot, so a new tap finishes the previous request
     * of the same kind.
     */
    private SetToTopRequest setToTopRequest;
    private C2CShopManagerReshelfRequest reshelfRequest;
    private DeleteMomentRequest deleteRequest;
    /**
     * Item whose settings icon was tapped, taken from the view tag. showSettingDialog, the three
     * actions and their listeners all read it again, including when a response arrives later.
     */
    private TimeLineItem selectedItem;

    //刷新
    protected void refresh() {
        // Stops the playing video first, because the reload replaces the rows that the video's
        // position refers to.
        if (videoView != null) {
            hide(videoView.playingId);
        }
        // Finishes any page request still stored, whether it is a refresh or a load-more, before
        // starting the new one.
        if (homeRequest != null) {
            homeRequest.finish();
            homeRequest = null;
        }
        homeRequest = new C2CHomeGetRequest();
        homeRequest.setPage(1).setPageSize(pageSize).setUserId(userId);
        homeRequest.setRequestListener(refreshListener);
        addRequestToQueue(homeRequest);
        // Shows the fetching state until a listener sets the list or empty view.
        emptyView.resetAsFetching();
    }

    //加载更多
    protected void loadMore() {
        if (homeRequest != null) {
            homeRequest.finish();
            homeRequest = null;
        }
        homeRequest = new C2CHomeGetRequest();
        // Asks for the page after the last one loaded. pageIndex itself only changes in
        // loadMoreListener.onSuccess.
        homeRequest.setPage(pageIndex + 1).setPageSize(pageSize).setUserId(userId);
        homeRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(homeRequest);
    }

    protected RequestListener refreshListener = new RequestListener<TimeLinesList>() {
        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator once the request ends.
            refreshView.onRefreshComplete();
        }

        @Override
        public void onSuccess(TimeLinesList result) {
            // A successful refresh always counts as page 1, so the next load-more asks for page 2.
            pageIndex = 1;
            // A page with rows replaces the whole list; a null or empty page goes to the
            // empty-state branch.
            if (result.getList() != null && !result.getList().isEmpty()) {
                momentList.clear();
                momentList.addAll(result.getList());
                adapter.notifyDataSetChanged();
                // mCount is the server's total as a string. For example, with mCount "45" and 20
                // rows held, hasMore is true; after two load-mores the list holds 45 rows and
                // hasMore turns false.
                hasMore = Integer.valueOf(result.mCount) > momentList.size() ? true : false;
                emptyView.setVisibility(View.GONE);
            } else {
                // Same self-profile test as in initViews. The owner gets a message and a button
                // that opens the C2C home and closes this activity; other users get a plain empty
                // message.
                if (AccountManager.isLoggedIn() && currentUser != null && TextUtils.equals(userId,String.valueOf(currentUser.mUId))) {
                    emptyView.reset(-2, null, R.string.c2c_home_empty_me, R.string.c2c_go_to_c2c_home, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.log("View onClick eventinject:" + view);
                            C2CNavigator.openWego(getActivity());
                            getActivity().finish();
                        }
                    });
                } else {
                    emptyView.resetAsEmpty("这位妈妈太忙，还没来得及更新", -1, null);
                }
                // An empty first page clears any old rows and turns off load-more.
                hasMore = false;
                momentList.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // The failed state's retry button runs a full refresh.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    refresh();
                }
            });
        }
    };

    protected RequestListener loadMoreListener = new RequestListener<TimeLinesList>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(TimeLinesList result) {
            // Advanced even when the page comes back empty, and that case also sets hasMore to
            // false.
            pageIndex += 1;
            if (result.getList() != null && !result.getList().isEmpty()) {
                momentList.addAll(result.getList());
                adapter.notifyDataSetChanged();
                // Same count rule as in refreshListener, now compared with the grown list.
                hasMore = Integer.valueOf(result.mCount) > momentList.size() ? true : false;
            } else {
                hasMore = false;
            }
            // Lets the adapter's load-more footer accept the next trigger; it is called on both
            // success and error.
            adapter.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // pageIndex is left unchanged here, so the next onLoadMore asks for the same page.
            adapter.onLoadMoreCompleted();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null; the fragment needs a "uid" argument to load a profile.
        userId = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the adapter are built before EventBus registration, so the event handlers
        // always find recyclerView, adapter and emptyView set.
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_profile_post, container, false);
        initViews();
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // context is set before the first refresh, and before any dialog can be opened from a tap.
        refresh();
    }

    protected void initViews() {
        videoView = (C2CVideoView) findViewById(R.id.c2c_video_view);
        videoView.setVideoRadio(1.f);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.rv_content);
        recyclerView = refreshView.getRefreshableView();
        // The tab strip is looked up in the hosting activity, not in this fragment's layout.
        tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.profile_tabs);
        // Pull-to-refresh is turned off, so the refresh listener below only runs if the mode is
        // changed elsewhere.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Posted so that it runs after layout, when tabStrip.getBottom() has a measured value. For
        // example, a 1920 px screen with the tab bottom at 600 px and 45 dp equal to 135 px gives
        // an empty view 1185 px tall.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                int viewHeight = DisplayUtils.getScreenHeight(AppGlobals.getApplication())-tabStrip.getBottom()- DisplayUtils.dp2px(AppGlobals.getApplication(), 45);
                emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
            }
        });
        backToTopButton = (BackToTopButton) findViewById(R.id.back_to_top);
        sendButton = (CircleImageView) findViewById(R.id.c2c_send);
        // The visibility set here is overridden straight after by the self-profile check.
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(this);
        if (AccountManager.isLoggedIn() && currentUser != null && TextUtils.equals(userId,String.valueOf(currentUser.mUId))) {
            sendButton.setVisibility(View.VISIBLE);
            isSelfProfile = true;
        } else {
            sendButton.setVisibility(View.GONE);
            isSelfProfile = false;
        }
        // Must come after isSelfProfile is set, because the flag is passed to the constructor; the
        // fragment itself is passed in two argument positions.
        adapter = new TimeLineAdapter(getActivity(), momentList, this, this, isSelfProfile);
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Called after the adapter and the layout manager are attached to recyclerView.
        adapter.enableLoadMore(recyclerView);
        backToTopButton.attachToList(refreshView, 7);
        // Sends each vertical scroll delta to the video view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (videoView != null) {
                    videoView.scrollOffset(dy);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the create flow simply ends.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the image picker started by the CreateMomentEvent handler. The chosen
                // paths go to the filter screen, which reports back as 1002.
                case 1001:
                    ArrayList<String> photoAlbumArray = data.getStringArrayListExtra("pick_extra_out_array");
                    if (photoAlbumArray != null && !photoAlbumArray.isEmpty()) {
                        Intent filterShowIntent = C2CNavigator.createFilterShowIntent(getActivity());
                        filterShowIntent.putStringArrayListExtra("filtershow_pic_array_input",photoAlbumArray);
                        IntentUtils.startActivityForResult(this,filterShowIntent, 1002);
                    }
                    break;
                // Result of the filter screen. The edited images open the moment editor as a new
                // moment of type 0, and no result is expected from it.
                case 1002:
                    ArrayList<Parcelable> momentImageArray = data.getParcelableArrayListExtra("filtershow_item_out_array");
                    if (momentImageArray != null && !momentImageArray.isEmpty()){
                        Intent editIntent = new Intent(getActivity(), C2CMomentEditActivity.class);
                        editIntent.putExtra("type", 0);
                        editIntent.putParcelableArrayListExtra("moment_img_item",momentImageArray);
                        editIntent.putExtra("is_new_moment",true);
                        IntentUtils.startActivity(this,editIntent);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void onEventMainThread(MomentDeletedEvent event) {
        // Uses the iterator's remove so the list can change while it is being walked, and stops at
        // the first moment whose id matches.
        for (Iterator<TimeLineItem> it = momentList.iterator(); it.hasNext(); ) {
            TimeLineItem item = it.next();
            if (item.mMoment != null && TextUtils.equals(item.mMoment.mMomentId, event.getMomentId())) {
                it.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // When the last row is removed, the empty view is reset to its empty message.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            emptyView.resetAsEmpty("暂无数据", -1,null);
        }
    }
    /**
     * Pinning, refreshing and editing are handled with a full reload, because each one can change
     * the order or content of rows. This includes the SetTopEvent and MomentRefreshEvent that this
     * fragment posts itself.
     */
    public void onEventMainThread(SetTopEvent event){
        refresh();
    }
    public void onEventMainThread(MomentRefreshEvent event) {
        refresh();
    }

    public void onEventMainThread(MomentChangedEvent event) {
        refresh();
    }

    public void onEventMainThread(ScrollEnableEvent event) {
        // Reacts only to events aimed at the activity that hosts this fragment.
        if (event.matches(getActivity())) {
            recyclerView.setNestedScrollingEnabled(event.enable);
        }
    }

    public void onEventMainThread(CreateMomentEvent event) {
        // Opens the multi-image picker with up to 9 images, none chosen yet, and forced cropping;
        // its result returns as request 1001.
        Intent intent = C2CNavigator.createMultiPickIntent(getActivity());
        intent.putExtra("moment_type", 0);
        intent.putExtra("is_new_moment", true);
        intent.putExtra("pick_extra_check_cache", true);
        intent.putExtra("pick_extra_show_article", true);
        intent.putExtra("pick_extra_force_crop", true);
        intent.putExtra("pick_extra_max_select_count", 9);
        intent.putExtra("pick_extra_has_select_count", 0);
        IntentUtils.startActivityForResult(this,intent, 1001);
    }

    @Override
    public void onClick(View view) {
        Logger.log("View onClick eventinject:" + view);
        int id = view.getId();
        // One click handler serves the send button, the settings icon on each row and the four
        // rows of the settings sheet, because showSettingDialog registers this fragment on those
        // rows.
        if (id == R.id.c2c_send) {
            C2CCreateMomentDialog.newInstance(false, 2).show(getActivity().getSupportFragmentManager(), "C2CCreateMomentDialog");
        } else if (id == R.id.iv_setting) {
            // The tag must hold a TimeLineItem. showSettingDialog creates the dialog on first use,
            // so it has to run before show().
            selectedItem = (TimeLineItem) view.getTag();
            showSettingDialog();
            settingDialog.show();
        } else if (id == R.id.mine_home_tag_pinned) {
            setTop();
            // The sheet closes once the request has been queued; the result is reported later by a
            // toast.
            settingDialog.dismiss();
        } else if (id == R.id.mine_home_tag_down_or_up) {
            reshelf();
            settingDialog.dismiss();
        } else if (id == R.id.mine_home_tag_delete) {
            showDeleteConfirm();
            settingDialog.dismiss();
        } else if (id == R.id.mine_home_tag_cancel) {
            settingDialog.dismiss();
        }
    }

    private void setTop() {
        if (setToTopRequest != null) {
            setToTopRequest.finish();
            setToTopRequest = null;
        }
        setToTopRequest = new SetToTopRequest();
        setToTopRequest.setMomentId(selectedItem.mMoment.mMomentId);
        // Toggles the pin: an item that is already pinned sends type 0, any other sends type 1.
        setToTopRequest.setType(selectedItem.mMoment.mSticky ? 0 : 1);
        setToTopRequest.setRequestListener(setToTopListener);
        addRequestToQueue(setToTopRequest);
    }

    private void reshelf() {
        if (reshelfRequest != null) {
            reshelfRequest.finish();
            reshelfRequest = null;
        }
        reshelfRequest = new C2CShopManagerReshelfRequest();
        reshelfRequest.setItemId(selectedItem.mMoment.mItemId);
        // A product with status "1" sends operate 2, any other status sends 1. reshelfListener
        // uses the same status test to choose its toast.
        reshelfRequest.setOperate(TextUtils.equals(selectedItem.mMoment.mProduct.mStatus, "1") ?
                2 : 1);
        // The seller id is read from the account at call time, not from the currentUser snapshot.
        reshelfRequest.setSellerUid(String.valueOf(AccountManager.getUserInfo().mUId));
        reshelfRequest.setRequestListener(reshelfListener);
        addRequestToQueue(reshelfRequest);
    }

    private void postDeleteEvent(String momentId) {
        // Wraps the deleted id in a single Ads entry and posts it as an AdsLoadedEvent tagged
        // "C2CDeleteMomentEvent". deleteListener posts this together with MomentDeletedEvent.
        List<Ads> adses = new ArrayList<Ads>();
        Ads ads = new Ads();
        ads.data = momentId;
        adses.add(ads);
        EventBus.getDefault().post(new AdsLoadedEvent(0, adses, "C2CDeleteMomentEvent"));
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Type 1 gets the product title, and every other type gets the moment title; both use the
        // same message.
        if (selectedItem.mMoment.mType == 1) {
            builder.setTitle(getResources().getString(R.string.c2c_delete_product_confirm_title));
            builder.setMessage(getResources().getString(R.string.c2c_delete_product_confirm_message_new));
        } else {
            builder.setTitle(getResources().getString(R.string.c2c_delete_moment_confirm_title));
            builder.setMessage(getResources().getString(R.string.c2c_delete_product_confirm_message_new));
        }
        // Only the positive button sends the delete request; the negative button has no listener
        // and just closes the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which);
                deleteMoment();
            }
        });
        builder.setNegativeButton("取消", null).show();
    }

    private void deleteMoment() {
        if (deleteRequest != null) {
            deleteRequest.finish();
            deleteRequest = null;
        }
        deleteRequest = new DeleteMomentRequest();
        deleteRequest.setMomentId(selectedItem.mMoment.mMomentId);
        deleteRequest.setRequestListener(deleteListener);
        addRequestToQueue(deleteRequest);
    }

    private LikeMomentRequest likeRequest = null;
    RequestListener<SucessConfirm> likeListener = new RequestListener<SucessConfirm>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SucessConfirm data) {
            // On success the adapter updates the like state from the returned data; otherwise the
            // server's message is shown.
            if (data.mSuccess) {
                adapter.updateLikeState(data.mData);
            } else {
                ToastUtils.show(data.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // Reports the error only while the fragment is still attached, because getActivity()
            // is null after detach.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    private RequestListener setToTopListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // Posting SetTopEvent makes this fragment's own handler reload the list. The toast
                // reads mSticky from the item as it was before the change, so true means the pin
                // was just removed.
                EventBus.getDefault().post(new SetTopEvent());
                if (selectedItem.mMoment.mSticky){
                    ToastUtils.show("取消置顶成功");
                }else {
                    ToastUtils.show("置顶成功");
                }

            } else {
                ToastUtils.show("异常错误, 请稍后重试");
            }
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.show("请求错误");
        }
    };

    private RequestListener reshelfListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // MomentRefreshEvent reloads this list through its handler. Status "1" was read
                // before the change, so it means the product was just taken down.
                EventBus.getDefault().post(new MomentRefreshEvent());
                if (TextUtils.equals(selectedItem.mMoment.mProduct.mStatus, "1")){
                    ToastUtils.show("下架成功");
                }else {
                    ToastUtils.show("上架成功");
                }
            } else {
                ToastUtils.show("异常错误, 请稍后重试");
            }
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.show("请求错误");
        }
    };

    private RequestListener deleteListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // This fragment's MomentDeletedEvent handler removes the row locally instead of
                // reloading the list.
                EventBus.getDefault().post(new MomentDeletedEvent(selectedItem.mMoment.mMomentId));
                postDeleteEvent(selectedItem.mMoment.mMomentId);
                ToastUtils.show("删除成功");
            } else {
                ToastUtils.show("删除失败, 请稍后重试");
            }
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.show("请求错误");
        }
    };

    private void showSettingDialog() {
        // The Dialog object is made once and kept, but its content view is inflated again on each
        // call, with fresh click listeners and labels for the current selectedItem.
        if (settingDialog == null) {
            settingDialog = new Dialog(context, R.style.dialog_dim);
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.c2c_mine_home_tag_setting_popup, null);
        pinnedTag = (TextView) rootView.findViewById(R.id.mine_home_tag_pinned);
        downOrUpTag = (TextView) rootView.findViewById(R.id.mine_home_tag_down_or_up);
        deleteTag = (TextView) rootView.findViewById(R.id.mine_home_tag_delete);
        cancelTag = (TextView) rootView.findViewById(R.id.mine_home_tag_cancel);
        pinnedTag.setOnClickListener(this);
        downOrUpTag.setOnClickListener(this);
        deleteTag.setOnClickListener(this);
        cancelTag.setOnClickListener(this);
        // The sheet spans the full screen width and is placed at the bottom of the window.
        settingDialog.setContentView(rootView, new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = settingDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //控制Dialog位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialogWindow.setWindowAnimations(R.style.WindowDialogAnimation);
        }
        // Only moment types 1 and 4 show the shelve toggle; its label follows the same status "1"
        // rule that reshelf() uses.
        if (selectedItem.mMoment.mType == 1 || selectedItem.mMoment.mType == 4) {
            downOrUpTag.setVisibility(View.VISIBLE);
            if (TextUtils.equals(selectedItem.mMoment.mProduct.mStatus, "1")) {
                downOrUpTag.setText("下架");
            } else {
                downOrUpTag.setText("上架");
            }
        } else {
            downOrUpTag.setVisibility(View.GONE);
        }
        // The pin row's label shows the action that setTop() will perform for this item.
        if (selectedItem.mMoment.mSticky) {
            pinnedTag.setText("取消置顶");
        } else {
            pinnedTag.setText("置顶");
        }
    }

    @Override
    public void show(int position, TimeLineMoment t, float visiableSize) {
        // Called through VideoViewController; plays the moment's video URL at the given row
        // position and visible size.
        if (videoView != null) {
            videoView.play(position, t.mVideoUrl, visiableSize);
        }
    }

    @Override
    public void hide(int position) {
        if (videoView != null) {
            videoView.stop(position);
        }
        // The hide listener is told after the video view stops, and this happens even when
        // videoView is null.
        if (videoPlayListener != null) {
            videoPlayListener.onHide(position);
        }
    }

    @Override
    public void setOnHideListener(VideoViewController.OnHideListener listener) {
        this.videoPlayListener = listener;
    }

    public void showShare(String from, String title, String content, String imgUrl, String url) {
        shareTitle = title;
        shareContent = content;
        shareImageUrl = imgUrl;
        shareLink = url;

        // Stores the share data before opening the share dialog, because onShareDialogClick reads
        // it back later.
        showShareDialog(getActivity(), from);
    }

    @Override
    public void onShareDialogClick(int index) {
        // shareLink is passed in two argument positions; the share itself is sent before the base
        // class handles the click.
        shareToPlatform(index, shareTitle, shareContent, shareImageUrl, shareLink, shareLink, 0);
        super.onShareDialogClick(index);
    }

    @Override
    public int getVideoId() {
        return videoView.playingId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops the playing video when this page is hidden from the user, for example when another
        // tab is chosen.
        if (!isVisibleToUser && videoView != null) {
            hide(videoView.playingId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Lets the video view adjust its layout to the current orientation each time the
            // fragment comes back.
            videoView.adjustForOrientation();
        }
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            // Pauses playback before the base onPause runs.
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            // Releases the adapter's resources each time the fragment stops.
            adapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            // Calls resume() on the video view before the base class tears down the views.
            videoView.resume();
        }
        super.onDestroyView();
    }
}
