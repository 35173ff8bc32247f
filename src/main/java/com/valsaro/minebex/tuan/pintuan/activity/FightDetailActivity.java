/*
 * Shows one group-buy's detail page. It fetches the group detail using the group code from the
 * launching intent. It then fills in the product header, status text, member avatars, countdown,
 * step indicators and bottom buttons, and starts loading the linked item's detail and other groups
 * for the same item. Bottom buttons dispatch on their text tag. Buy buttons build a bottom SKU
 * dialog whose selection feeds an add-product request; its cart id feeds a trade-confirm request,
 * and success launches the pay screen. Callbacks set the shared fields fightDetail and itemDetail,
 * and most binding and click code dereferences them, so the detail callback must have run first.
 */
package com.valsaro.minebex.tuan.pintuan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.GetItemDetailRequest;
import com.valsaro.minebex.model.net.request.GetItemSKURequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.pintuan.adapter.FightUserAdapter;
import com.valsaro.minebex.tuan.pintuan.adapter.MoreFightsAdapter;
import com.valsaro.minebex.tuan.pintuan.model.FightDetail;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupList;
import com.valsaro.minebex.tuan.pintuan.model.FightUser;
import com.valsaro.minebex.tuan.pintuan.model.FightUsersList;
import com.valsaro.minebex.tuan.pintuan.request.GetFightDetailsRequest;
import com.valsaro.minebex.tuan.pintuan.request.GetFightMoreListRequest;
import com.valsaro.minebex.tuan.pintuan.request.GetFightUsersRequest;
import com.valsaro.minebex.tuan.views.GridCenterLayout;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ItemFavoriteChecker;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.SkuTextStyle;
import com.valsaro.minebex.utils.SkuTextStyle.SkuItemView;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SkuPropertyViewGroup;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The router maps incoming links on both paths to this screen; onCreate reads the group code from
 * the string extra named group_code, the target named in the transfer mapping.
 */
@PageTrack(value = "")
@Router(value = {"bb/pintuan_detail", "bb/pintuan/detail"}, bundleName = "TuanLimit", transfer = "data=>group_code")
public class FightDetailActivity extends BaseSwipeBackActivity {

    private ScrollView scrollView;

    private RelativeLayout productLayout;

    private CustomImageView mainImageView;
    private TextView titleView;
    private LinearLayout labelsLayout;
    // Shows the required member count (mRequireNum) formatted into text by bindProductInfo.
    private TextView groupNumView;
    private PriceTextView groupPriceView;
    // Shows the original, non-group price through setOrigiPrice, next to the group price view
    // above.
    private PriceTextView temaiPriceView;
    private TextView descView;
    // Receives the status message, with the mStatusMessageRed substring colored red when it can be
    // found inside it.
    private TextView hasTimeView;

    // Request for one page of group members; the page sent is usersPageIndex, and a new request is
    // built only after the previous one has finished.
    private GetFightUsersRequest usersRequest;
    private RecyclerView gridUsersView;
    private CountingTimerView countdownView;
    private TextView ruleView;
    private TextView seeDetailView;
    private NoScrollRecyclerView moreFightView;
    // Holds one slot per required member, filled by fillAvatars; slots are appended, so the layout
    // must be cleared before re-binding.
    private GridCenterLayout avatarsLayout;
    private EmptyView emptyView;
    private TextView introduceView;
    // Pointer decoration shown together with the member list once a page of members arrives, and
    // hidden again on collapse.
    private View triangleView;

    // Last successful group detail; null until detailCallback succeeds, and dereferenced without
    // checks by several click handlers and loaders.
    private FightDetail fightDetail;

    // Three progress indicators whose selected state encodes how far the group has progressed, set
    // by updateStepStatus.
    private LinearLayout stepOneLayout;
    private LinearLayout stepTwoLayout;
    private LinearLayout stepThreeLayout;

    private LinearLayout timeLayout;
    private LinearLayout ruleLayout;
    private LinearLayout bottomButtonsLayout;
    private LinearLayout seeMoreLayout;
    private CustomImageView statusImageView;

    private GetFightDetailsRequest fightDetailRequest;
    private GetFightMoreListRequest moreListRequest;
    // Rebuilt from scratch for every other-groups result, so each reload replaces the previous
    // list rather than appending to it.
    private MoreFightsAdapter groupListAdapter;
    private FightUserAdapter usersAdapter;

    // Tracks whether the grid spacing decoration is on moreFightView; RecyclerView decorations
    // accumulate, and the other-groups list reloads with every detail reload.
    private boolean decorationAdded = false;
    // Entry point of every page load: a successful detail binds the whole page, then triggers the
    // item detail needed by the SKU dialog and checkout.
    ApiCallback<FightDetail> detailCallback = new ApiCallback<FightDetail>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(FightDetail result) {
            // A response counts only when it is non-null and its mSuccess flag is set; anything
            // else leaves the empty view in its failed, retry state.
            if (result != null && result.mSuccess) {
                applyFightDetail(result);
                // The item id only arrives with the group detail, so the item detail request has
                // to wait until here.
                loadItemDetail(result.mIid);

                // 当前用户是成员且有分享信息时，弹出自定义内容的分享弹窗
                if (result.mMemberStatus == 2 && result.mShareInfo != null && fightDetail.isMember) {
                    // showShareDialog returns the chosen channel directly; only a non-zero value
                    // is forwarded to onShareDialogClick for the actual share.
                    int channel = showShareDialog(FightDetailActivity.this, result.mShareInfo.mShareChannal,
                            buildShareHeader(fightDetail.mNeedNumber));
                    if (channel != 0) {
                        onShareDialogClick(channel);
                    }
                }
            } else {
                // Covers both a null response and one whose mSuccess flag is false.
                showEmptyRetry();
            }
        }

        @Override
        public void onError(Exception e) {
            // Shows the retry state before handing the exception to the shared handler.
            showEmptyRetry();
            handleException(e);
        }

    };

    // When true, getPayGroupCode returns "1" even for a joinable group. It is set after the user
    // accepts the fightgroup_deny dialog, and every buy button clears it again.
    private boolean forceJoin = false;

    // Binds a new detail in a fixed order. fillAvatars and updateBottomButtons append views
    // without removing old ones, so onNewIntent and the login handler clear those layouts before
    // reloading. loadMoreFights must come after fightDetail is assigned because it reads mIid from
    // it.
    private void applyFightDetail(FightDetail result) {
        emptyView.setVisibility(View.GONE);
        fightDetail = result;

        // Maps the group status to the page status code: 1 gives 3, 2 gives 2, 3 gives 0; any
        // other status keeps the previous statusCode and analysePageStatus.
        if (fightDetail.mStatus == 1) {//拼团成功
            analysePageStatus = "";
            statusCode = 3;
        } else if (fightDetail.mStatus == 2) {//拼团处于倒计时状态
            analysePageStatus = "";
            statusCode = 2;
        }

        if (fightDetail.mStatus == 3) {//拼团失败
            analysePageStatus = "";
            statusCode = 0;
        }


        // Each binder below reads only the result passed in, except updateStepStatus and
        // updateBottomButtons, which read the fightDetail field set above.
        bindProductInfo(result);
        bindStatusMessage(result);
        fillAvatars(result.mGroupUsers, result.mRequireNum, result.mGroupUsersCount);
        bindCountdownState(result);
        bindShareAndUsers(result);
        updateStepStatus();
        loadMoreFights();
        updateBottomButtons();
    }

    // Installs a fresh, empty member adapter on every bind and restarts paging at page 1, so
    // members from a previous group never remain in the list.
    private void bindShareAndUsers(FightDetail result) {
        usersAdapter = new FightUserAdapter(mContext, new ArrayList<FightUser>());
        LinearLayoutManager usersManager = new LinearLayoutManager(mContext);
        usersManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridUsersView.setLayoutManager(usersManager);
        gridUsersView.setAdapter(usersAdapter);
        usersPageIndex = 1;
        // Toggles the member list. Expanding loads the next page and swaps in the up arrow.
        // Collapsing drops loaded members and resets paging, so the next expand starts again from
        // page 1.
        seeDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The list becomes visible only when usersCallback delivers a page, not at the
                // moment of the tap.
                if (!expanded) {// 如果当前不是打开状态
                    loadGroupUsers();
                    Drawable d = MineBexApplication.getInstance().getResources().getDrawable(
                            R.drawable.tuan_ic_fight_arrow_up);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    seeDetailView.setCompoundDrawables(null, null, d, null);
                    seeDetailView.setCompoundDrawablePadding(12);
                    seeDetailView.setText("收起拼团详情");
                } else {// 当前是打开状态
                    // 状态置零
                    usersPageIndex = 1;
                    // Clearing here together with resetting usersPageIndex keeps the adapter
                    // contents and the next page number consistent.
                    usersAdapter.clear2();
                    gridUsersView.setVisibility(View.GONE);
                    triangleView.setVisibility(View.INVISIBLE);
                    seeMoreLayout.setVisibility(View.GONE);
                    Drawable d = MineBexApplication.getInstance().getResources().getDrawable(R.drawable.tuan_ic_fight_arrow_down);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    seeDetailView.setCompoundDrawables(null, null, d, null);
                    seeDetailView.setCompoundDrawablePadding(12);
                    seeDetailView.setText("查看拼团详情");
                }
                // Flipped after either branch, so the next tap takes the opposite path.
                expanded = !expanded;
                Map<String, String> data = new HashMap<>();
                data.put("page_name", "");
                data.put("status", analysePageStatus);
                analyse("", data);
            }
        });

        // A group still counting down (status 2) shows its members at once and hides the toggle;
        // the list is filled directly through loadGroupUsers without changing expanded.
        if (result.mStatus == 2) {
            loadGroupUsers();
            seeDetailView.setVisibility(View.GONE);
        } else {
            seeDetailView.setVisibility(View.VISIBLE);
        }

        // Loads the following page; usersPageIndex is advanced only in usersCallback.onSuccess, so
        // a failed page is requested again on the next tap.
        seeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadGroupUsers();// 查看点击更多加载数据
            }
        });
    }

    // The countdown row starts hidden on every bind; startCountdown shows it only while the
    // current time lies between the group's begin and end times.
    private void bindCountdownState(FightDetail result) {
        timeLayout.setVisibility(View.GONE);
        if (result.mStatus == 2) {//拼团处于倒计时状态
            startCountdown();
        }
    }

    // Shows the optional introduction and the status message. The red substring is located with
    // indexOf; for example, the message "Need 2 more" with red part "2" gives start 5 and end 6,
    // so only index 5 is colored.
    private void bindStatusMessage(FightDetail result) {
        if (TextUtils.isEmpty(result.mActivityIntroduce)) {
            introduceView.setVisibility(View.GONE);
        } else {
            introduceView.setVisibility(View.VISIBLE);
            introduceView.setText(result.mActivityIntroduce);
        }

        // Any exception while building the span is logged, and the message is shown without color.
        try {
            // With either string empty there is nothing to highlight, so the plain message is set,
            // even when that message is itself empty.
            if (TextUtils.isEmpty(result.mStatusMessageRed) || TextUtils.isEmpty(result.mStatusMessage)) {
                hasTimeView.setText(result.mStatusMessage);
            } else {
                int start = result.mStatusMessage.indexOf(result.mStatusMessageRed);
                int end = start + result.mStatusMessageRed.length();
                // indexOf returns -1 when the red text is not inside the message; this check then
                // falls back to plain text instead of passing a bad range to setSpan.
                if (start >= 0 && end <= result.mStatusMessage.length()) {
                    SpannableString stateSpannableString = new SpannableString(result.mStatusMessage);

                    ForegroundColorSpan redSpan = new ForegroundColorSpan(MineBexApplication.getInstance().getResources().getColor(R.color
                            .bg_red));
                    stateSpannableString.setSpan(redSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hasTimeView.setText(stateSpannableString);
                } else {
                    hasTimeView.setText(result.mStatusMessage);
                }
            }
        } catch (Exception e) {
            LogUtils.error("XXX", e.getLocalizedMessage());
            hasTimeView.setText(result.mStatusMessage);
        }
    }

    // Fills the product header and picks the status image. Status 1 always shows the win image.
    // Otherwise, if canBuy() is true, status 2 shows wait and any other status shows end; if
    // canBuy() is false, the over image is shown.
    private void bindProductInfo(FightDetail result) {
        ImageLoader.with(this).load(result.mProductImg).placeholderMiddle().withFade().into(mainImageView);
        groupNumView.setText(String.format("", result.mRequireNum));
        groupPriceView.setPriceText(result.mGroupPrice);
        temaiPriceView.setOrigiPrice(result.mPriceOri);
        bindLabels(result);
        descView.setText(result.mDesc);
        if (result.mStatus == 1) {
            statusImageView.setImageResource(R.drawable.tuan_img_win);
        } else if (result.canBuy()) {
            if (result.mStatus == 2) {
                statusImageView.setImageResource(R.drawable.tuan_img_wait);
            } else {
                statusImageView.setImageResource(R.drawable.tuan_img_end);
            }
        } else {
            statusImageView.setImageResource(R.drawable.tuan_img_over);
        }
    }

    // Adds a red chip for each label, then prefixes the title with spaces roughly as wide as all
    // chips, so the title's first line starts after them. Without labels the title is set
    // unchanged.
    private void bindLabels(FightDetail result) {
        labelsLayout.removeAllViews();
        if (result.mLabels == null || result.mLabels.size() <= 0) {
            titleView.setText(result.mTitle);
            return;
        }

        float labelStringWidth = 0;
        for (String label : result.mLabels) {
            TextView tv = new TextView(this);
            tv.setText(label);
            tv.setTextSize(11f);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(getResources().getColor(R.color.bg_red_ff4965));
            int pddingleft = DisplayUtils.dp2px(3);
            int paddingright = DisplayUtils.dp2px(3);
            tv.setPadding(pddingleft, 0, paddingright, 0);
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int margin = DisplayUtils.dp2px(5);
            ps.setMargins(0, 0, margin, 0);
            labelsLayout.addView(tv, ps);

            String labelString = label;
            // Adds the chip's full horizontal footprint: right margin, both paddings and text
            // width. At density 2 with 30px text, that is 10+6+6+30 = 52px per chip.
            labelStringWidth += margin + pddingleft + paddingright + TextSpanUtils.measureTextWidth(labelString, tv);
        }

        // 用空格在标题前留出标签的位置
        int blankSize = (int) (labelStringWidth / TextSpanUtils.measureTextWidth(" ", titleView));
        titleView.setText(TextSpanUtils.spaces(blankSize) + result.mTitle);
    }

    // Builds exactly mRequireNum slots. The first users.size() slots show a user avatar; the rest
    // stay as empty placeholders, and users beyond mRequireNum are ignored. A null or empty user
    // list hides the whole row.
    private void fillAvatars(final List<FightUser> users, int mRequireNum, int mGroupUsersCount) {
        if (users == null || users.isEmpty()) {
            avatarsLayout.setVisibility(View.GONE);
            return;
        }
        avatarsLayout.setVisibility(View.VISIBLE);
        int count = users.size();

        // Groups of up to 5 use 42dp avatars, 9sp tags and 11dp spacing; larger groups use 30dp,
        // 8sp and 8dp so more avatars fit.
        int avatarImageSizePx = DisplayUtils.dp2px(mContext, isSmallGroup(mRequireNum) ? 42f : 30f);
        int tvTagSize = isSmallGroup(mRequireNum) ? 9 : 8;

        int userSpacingPx = DisplayUtils.dp2px(isSmallGroup(mRequireNum) ? 11f : 8f);
        avatarsLayout.setSpacing(userSpacingPx);

        for (int i = 0; i < mRequireNum; i++) {
            View itemView = View.inflate(this, R.layout.tuan_layout_tuanbuy_useritem, null);
            final CircleImageView avatar = (CircleImageView) itemView.findViewById(R.id.img_avater);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarImageSizePx, avatarImageSizePx);
            avatar.setLayoutParams(params);
            if (i < count) {
                FightUser user = users.get(i);
                TextView v = (TextView) itemView.findViewById(R.id.ic_tz);
                avatar.setBorderWidth(DisplayUtils.dp2px(1f));
                // The leader gets a blue border and a visible tag. A new member gets the neutral
                // border and a tag with its own background. Everyone else gets the neutral border
                // and no tag.
                if (user.isLeader) {
                    avatar.setBorderColor(getResources().getColor(R.color.bg_blue));
                    v.setVisibility(View.VISIBLE);
                    v.setTextSize(tvTagSize);
                } else if (user.isNewMember()) {
                    avatar.setBorderColor(getResources().getColor(R.color.line_item));
                    v.setVisibility(View.VISIBLE);
                    v.setBackgroundResource(R.drawable.fight_bg_xr);
                    v.setText("");
                    v.setTextSize(tvTagSize);
                } else {
                    avatar.setBorderColor(getResources().getColor(R.color.line_item));
                    v.setVisibility(View.GONE);
                }
                ImageLoader.with(this).load(user.mAvatar).asAvatar().placeholder(R.drawable.tuan_avatar_default_boy)
                        .into(avatar);
            }

            avatarsLayout.addView(itemView);
        }
    }

    // Inclusive threshold: a group requiring exactly 5 members still counts as small.
    private boolean isSmallGroup(int mRequireNum) {
        return mRequireNum <= 5;
    }

    /**
     * 加载拼团用户
     */
    private void loadGroupUsers() {
        // Skips the call while a member request is still running. The loading dialog opened here
        // is closed by usersCallback in onComplete or onError.
        if (usersRequest == null || usersRequest.isFinished) {
            showLoadingDialog();
            usersRequest = new GetFightUsersRequest();
            usersRequest.setPage(usersPageIndex);
            usersRequest.setToken(groupCode);
            usersRequest.setRequestListener(usersCallback);
            addRequestToQueue(usersRequest);
        }
    }


    // Fills the other-groups grid for the same item. An empty result, or an error, hides the whole
    // ll_header section instead of leaving an empty grid.
    private ApiCallback<FightGroupList> groupListCallback = new ApiCallback<FightGroupList>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(FightGroupList result) {
            if (result == null || result.getList().isEmpty()) {

                findViewById(R.id.ll_header).setVisibility(View.GONE);
                return;
            }
            // The current item id goes to the adapter along with the list, so the adapter has the
            // id of the item this page shows.
            groupListAdapter = new MoreFightsAdapter(mContext, result.getList(), fightDetail.mIid);
            // A two-column grid; the spacing decoration below puts 3dp between cells.
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            // 间距装饰只添加一次
            if (!decorationAdded) {
                moreFightView.addItemDecoration(new GridSpacingDecoration(DisplayUtils.dp2px(FightDetailActivity.this, 3f),
                        DisplayUtils.dp2px(FightDetailActivity.this, 3f)));
                decorationAdded = true;
            }
            moreFightView.setLayoutManager(manager);
            moreFightView.setAdapter(groupListAdapter);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            findViewById(R.id.ll_header).setVisibility(View.GONE);
        }
    };

    // Reads fightDetail.mIid, so it may run only after applyFightDetail has stored a detail; a
    // call made while a request is in flight is dropped.
    private void loadMoreFights() {
        if (moreListRequest == null || moreListRequest.isFinished) {
            moreListRequest = new GetFightMoreListRequest();
            moreListRequest.setItemId(fightDetail.mIid);
            moreListRequest.setRequestListener(groupListCallback);
            addRequestToQueue(moreListRequest);
        }
    }

    // Reuses this screen for another group. It re-reads the group code and share flag, clears the
    // appended avatars and buttons, closes an open SKU dialog, and scrolls to the top before
    // requesting the new detail.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 每次加载页面 清理已经加载好view 和dialog的状态
        groupCode = getIntent().getStringExtra("group_code");
        // Reads the share flag as a boolean extra, while onCreate parses it from a string extra
        // with the same key.
        firstShowShare = getIntent().getBooleanExtra(KEY_FIRST_SHOW_SHARE, false);

        if (avatarsLayout != null) {
            avatarsLayout.removeAllViews();
        }
        if (bottomButtonsLayout != null) {
            bottomButtonsLayout.removeAllViews();
        }
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.cancel();
        }

        // 滚动回顶部
        scrollView.scrollTo(0, 0);

        loadFightDetail(groupCode);
    }


    // findViews must run before the detail request, since the detail callback binds into those
    // views. The launching intent is expected to carry extras with group_code.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuan_activity_fight_detail);
        mActionBar.setTitle("");
        findViews();
        Bundle extras = getIntent().getExtras();
        groupCode = extras.getString("group_code");
        // The share flag arrives as text and is parsed; anything other than a case-insensitive
        // "true" yields false.
        firstShowShare = Boolean.parseBoolean(extras.getString(KEY_FIRST_SHOW_SHARE, "false"));
        loadFightDetail(groupCode);
    }

    // Last item detail for this group's product; the SKU dialog, stock checks and add-product
    // request all read it.
    private GetItemDetailRequest itemDetailRequest;
    private ItemDetail itemDetail;

    // Requests the item behind the group. An id of 0 sends nothing. Unlike the other loaders, this
    // one sends a new request on every call. Success stores itemDetail and then checks whether SKU
    // stock should be refreshed.
    private void loadItemDetail(final int iid) {
        ApiCallback<ItemDetail> itemDetailcb = new ApiCallback<ItemDetail>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(ItemDetail result) {
                if (result != null) {
                    itemDetail = result;

                    checkSkuStock();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed item request switches the empty view back to its failed, retry state.
                showEmptyRetry();
                handleException(e);
            }
        };

        if (iid != 0) {
            // The item detail request takes the id as a string, so the int id is converted by
            // concatenation.
            itemDetailRequest = new GetItemDetailRequest().setId(iid + "");
            itemDetailRequest.setRequestListener(itemDetailcb);
            addRequestToQueue(itemDetailRequest);
        }
    }

    private TradeConfirmRequest tradeConfirmRequest;
    // Receives the trade-confirm result. onComplete closes the loading dialog that
    // submitAddProduct opened and that addCartCallback kept open while chaining into this request.
    private ApiCallback<ConfirmResult> confirmCallback = new ApiCallback<ConfirmResult>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ConfirmResult result) {
            // On success, builds a direct-pay intent from the cart id, the chosen quantity and the
            // server's total price, which is used for both price extras.
            if (result.success) {
                Intent intent = RouteNavigator.getPayIntent(FightDetailActivity.this);
                intent.putExtra("cate_ids", cartId);
                intent.putExtra("nums", buyNum + "");
                intent.putExtra("price", result.total_price);
                intent.putExtra("origin_price", result.total_price);
                intent.putExtra("result", result);
                intent.putExtra("pay_direct", true);
                // For example, joining group token T produces pay_params
                // {"payDirectType":8,"groupCode":"T"}; opening a new group sends "1" as the group
                // code.
                Map payParams = new HashMap<>();
                payParams.put("payDirectType", 8);
                payParams.put("groupCode", getPayGroupCode());
                intent.putExtra("pay_params", JsonUtils.toJsonString(payParams));
                // Expenses are attached only when the server returned at least one.
                if (result.mExpenses != null && !result.mExpenses.isEmpty()) {
                    intent.putParcelableArrayListExtra("expenses", result.mExpenses);
                }

                intent.putParcelableArrayListExtra("chosen_carts", result.cart_items);
                startActivity(intent);
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            handleException(e);
        }
    };

    // Second step of checkout, called with the cart id from the add-product response. It is
    // skipped while a previous confirm request is still running. It uses the same direct-pay type
    // 8 and group code as the add step.
    public void requestTradeConfirm(String cartId) {
        if (tradeConfirmRequest == null || tradeConfirmRequest.isFinished) {
            tradeConfirmRequest = new TradeConfirmRequest();
            tradeConfirmRequest.setRequestListener(confirmCallback);
            String groupCode = getPayGroupCode();
            tradeConfirmRequest.setCartIds(cartId).setNums("1").setPayDirect().setPayDirectType(8).setGroupCode(groupCode).setCheckShipping(false);
            addRequestToQueue(tradeConfirmRequest);
        }
    }

    /**
     * 拼团进行中、当前用户不是成员且未被强制改为开团时返回团号参团，否则返回"1"
     */
    private String getPayGroupCode() {
        String groupCode;
        if (fightDetail != null
                && fightDetail.mStatus == 2
                && !fightDetail.isMember && !forceJoin) {
            groupCode = fightDetail.mToken;
        } else {
            groupCode = "1";
        }
        return groupCode;
    }

    private String cartId;
    // Receives the add-product result. Success with a non-zero cart id chains straight into trade
    // confirm, keeping the loading dialog up. Any other result closes the dialog and reports the
    // failure.
    private ApiCallback<AddCartResult> addCartCallback = new ApiCallback<AddCartResult>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(AddCartResult result) {
            if (result.success && result.cart_id != 0) {
                // Kept in a field because the confirm callback puts it into the pay intent as
                // cate_ids.
                cartId = String.valueOf(result.cart_id);
                requestTradeConfirm(cartId);
            } else {
                dismissLoadingDialog();
                String reason = result.data;
                // fightgroup_deny means the server refused this join. The user may accept, which
                // sets forceJoin and re-submits through the confirm button, so the next add
                // request carries group code "1".
                if (TextUtils.equals(reason, "fightgroup_deny")) {
                    // 弹窗提醒用户是否继续购买
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("")
                            .setMessage(result.message)
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    forceJoin = true;
                                    // 重新触发确认按钮的点击
                                    skuSureView.performClick();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    // Other failures only show the server's message as a toast.
                    ToastUtils.showToast("" + result.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }
    };


    private Dialog skuDialog;
    // Holds one chosen value per SKU kind that has a selection, in kind order. It is rebuilt on
    // every value click and stays null until the first click.
    private List<SKU.Value> selectedValues;
    private SKU.Stock selectedStock;
    // Value id of the last toggled SKU item; selectDefaultSku matches it against thumbnail vids to
    // choose the dialog image.
    private long selectedValueId;
    // Quantity to buy; resetBuyNum sets it to 1, and changeBuyNum keeps it at least 1 and within
    // stock and the per-user limit.
    private int buyNum;
    private TextView skuTipView;
    private TextView skuPriceView;
    private TextView numView;
    private TextView stockView;
    private TextView skuSureView;
    private CustomImageView skuImageView;
    private LinearLayout skuContainer;
    private TextView numMinusView;//减少数目
    private TextView numPlusView;//增加数目
    private TextView limitPromptView;
    // Padding given to every SKU item view, recomputed in initSkuViews and re-applied whenever
    // selection is reset.
    private Rect skuPadding;
    // Inflated once and reused by every dialog instance, so it must be detached from its previous
    // parent before a new dialog takes it.
    private View skuDialogView;
    private PopupWindow sizePopup;
    private AddProductRequest addProductRequest;

    // First checkout step. It requires a login, loaded SKU data, and one value chosen for every
    // kind that maps to a single stock entry; then it queues the add-product request and opens the
    // loading dialog.
    private void submitAddProduct() {
        // When ensureLoggedIn returns true, the submit ends here and no request is sent.
        if (RouteNavigator.ensureLoggedIn(this)) {
            return;
        }
        //处理sku数据的提交
        if (itemDetail == null || itemDetail.mSKU == null
                || selectedValues == null) {
            ToastUtils.showToast(R.string.sku_not_exist);
            return;
        }
        selectedStock = itemDetail.mSKU.getSingleStock(selectedValues);
        // Fewer chosen values than kinds, for example a color but no size, or a combination with
        // no stock entry, is rejected with a prompt.
        if (selectedValues.size() != skuLists.size() || selectedStock == null) {
            ToastUtils.showToast(R.string.no_selected_sku);
            return;
        }

        if (addProductRequest == null || addProductRequest.isFinished) {
            addProductRequest = new AddProductRequest();
            addProductRequest.setSkuId(selectedStock.mId);
            addProductRequest.setPayDirect();
            addProductRequest.setPayDirectType(8);
            String groupCode = getPayGroupCode();
            addProductRequest.setGroupCode(groupCode);
            addProductRequest.setId(itemDetail.mId);
            addProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
            addProductRequest.setCheckShipping(true);
            // The add request carries the quantity from the dialog's counter, while the
            // trade-confirm request later sends "1" as its count.
            addProductRequest.setNum(buyNum);
            addProductRequest.setRequestListener(addCartCallback);
            addRequestToQueue(addProductRequest);
            showLoadingDialog(R.string.loading_message_process, true);
        }
    }


    // Runs only from the item-detail success path, so itemDetail is set. It refreshes SKU stock
    // only when TimeUtils.elapsedSince(0L) is strictly after mBeginTime and before mEndTime, and
    // getStock on an empty selection is positive.
    protected void checkSkuStock() {
        // 活动进行中且有库存时重新获取SKU库存
        if (TimeUtils.elapsedSince(0L) <= itemDetail.mBeginTime ||
                TimeUtils.elapsedSince(0L) >= itemDetail.mEndTime ||
                itemDetail.mSKU.getStock(new ArrayList<SKU.Value>()) <= 0) {
            return;
        }
        loadSkuStock();
    }

    private GetItemSKURequest skuRequest;
    // Receives fresh SKU stock. A null result is ignored.
    private SimpleListener<SKU> skuCallback = new SimpleListener<SKU>() {

        @Override
        public void onSuccess(SKU result) {
            if (result == null) {
                return;
            }
            if(itemDetail == null || itemDetail.mSKU == null){
                disableOutOfStockValues();
                return;
            }
            // Only the raw stock is copied into the existing SKU model. The kinds and values
            // behind the dialog's views stay the same objects, and later stock lookups on
            // itemDetail.mSKU read the new numbers.
            itemDetail.mSKU.mRawStock = result.mRawStock;
        }

        @Override
        public void onError(Exception error) {
            handleException(error);
        }
    };

    // Sent only when no earlier stock request is still running; uses the item id from itemDetail.
    private void loadSkuStock() {
        if (skuRequest == null || skuRequest.isFinished) {
            skuRequest = new GetItemSKURequest().setId(itemDetail.mId);
            skuRequest.setRequestListener(skuCallback);
            addRequestToQueue(skuRequest);
        }
    }

    // Set from the launch extras; buildShareHeader reads it and clears it, so only the first share
    // header built uses the compact layout.
    private boolean firstShowShare;

    private static final String KEY_FIRST_SHOW_SHARE = "first_show_share";

    // Builds a new bottom dialog around the shared view whenever none is showing, but does not
    // show it; onBuyClick decides whether to show it or submit directly.
    private void showSkuDialog() {
        if (skuDialog == null || !skuDialog.isShowing()) {
            initSkuDialog();
            if (skuDialogView.getParent() != null) {
                ((ViewGroup) skuDialogView.getParent()).removeView(skuDialogView);
            }
            skuDialog = new Dialog(this, R.style.dialog_dim);
            // Cancelling detaches the shared view again so the next dialog can attach it.
            skuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((ViewGroup) skuDialogView.getParent()).removeView(skuDialogView);
                }
            });
            skuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is as wide as the screen and 380dp tall, and it is anchored to the bottom
            // with the slide animation style.
            skuDialog.setContentView(skuDialogView, new ViewGroup.LayoutParams(TextSpanUtils.getScreenWidth(this),
                    TextSpanUtils.dp2px(this, 380)));
            skuDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
            skuDialog.getWindow().setGravity(Gravity.BOTTOM);
            refreshSkuDialog();
        }
    }

    // Runs only with SKU data loaded. initSkuDialog and initSkuViews both skip work already done,
    // so calling this again mainly re-applies the default selection and stock-based disabling.
    private void refreshSkuDialog() {
        if (itemDetail != null && itemDetail.mSKU != null) {

            initSkuDialog();
            initSkuViews();

            selectDefaultSku();

            disableOutOfStockValues();
        }
    }

    // 将没有库存的SKU值置为不可用
    private void disableOutOfStockValues() {
        if (itemDetail.mSKU != null) {
            for (ArrayList<SkuItemView> skuList : skuLists) {
                for (final SkuItemView skuItem : skuList) {
                    List<SKU.Value> temp = new ArrayList<SKU.Value>(1);
                    temp.add((SKU.Value) skuItem.getTag());

                    if (itemDetail.mSKU.getStock(temp) == 0) {
                        skuItem.setEnabled(false);
                    }
                }
            }
        }
    }

    // One list of item views per SKU kind, in kind order. Comparing its size with selectedValues
    // tells whether every kind has a chosen value, and index 0 is the kind that drives the dialog
    // image.
    private List<ArrayList<SkuItemView>> skuLists = new ArrayList<ArrayList<SkuItemView>>(3);

    // Clears every enabled selection, then pre-selects values that have stock. For example, with
    // kinds Color [Red, Blue] and Size [M], Red is clicked because its kind is first, and M
    // because it is its kind's only value.
    private void selectDefaultSku() {
        if (skuLists.isEmpty()) {
            return;
        }

        // 重置所有SKU的选中状态
        for (ArrayList<SkuItemView> skuItems : skuLists) {
            for (SkuItemView item : skuItems) {
                item.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
                // Disabled items keep their current selected state; only enabled ones are cleared.
                if (item.isEnabled()) {
                    item.setSelected(false);
                }
            }
        }

        // 有库存时默认选中第一个规格以及只有一个值的规格的首个值
        int index = 0;
        for (List<SkuItemView> skuItems : skuLists) {
            Iterator<SkuItemView> iterator = skuItems.iterator();
            if (iterator.hasNext()) {
                SkuItemView skuItem = iterator.next();
                List<SKU.Value> temp = new ArrayList<SKU.Value>();
                temp.add((SKU.Value) skuItem.getTag());

                // Selecting goes through onSkuValueClick, so availability, tip text and stock hint
                // update just as for a user tap; all items were deselected above, so the toggle
                // there selects.
                if ((index == 0 || skuItems.size() == 1) && itemDetail.mSKU.getStock(temp) > 0) {
                    onSkuValueClick(skuItem);

                    //处理主图
                    if (this != null) {
                        // Shows the first thumbnail whose vid equals the value just selected;
                        // without a match the dialog image is left unchanged.
                        for (int i = 0; i < itemDetail.getThumbnails().size(); i++) {
                            ItemDetail.Thumbnail thumbnail = itemDetail.getThumbnails().get(i);
                            if (thumbnail.vid == selectedValueId && this != null) {
                                ImageLoader.with(this).load(thumbnail.imgUrl).into(skuImageView);
                                break;
                            }
                        }
                    }
                }
                // Set after the first kind with at least one item, so index == 0 holds only for
                // that kind; an empty leading kind passes the role to the next one.
                index = 1;
            }
        }

        // 调整缩略图顺序
        List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
        // Each pass swaps element i with element 0, which moves the last thumbnail to the front.
        // For example, [A, B, C] becomes [C, A, B]. The list from getThumbnails is changed in
        // place, again on every call.
        for (int i = 0; i < thumbnails.size(); i++) {
            ItemDetail.Thumbnail thumb = thumbnails.get(i);
            thumbnails.set(i, thumbnails.get(0));
            thumbnails.set(0, thumb);
        }
    }

    /**
     * 初始化sku的dialog，设置关闭、数量加减和确认购买的点击事件，并显示拼团价格
     */
    private void initSkuDialog() {
        // View lookups and the close and quantity listeners are wired only on the first call;
        // later calls reuse the same views.
        if (skuDialogView == null) {
            skuDialogView = LayoutInflater.from(this).inflate(R.layout.tuan_group_sku_dialog, null);

            skuImageView = (CustomImageView) skuDialogView.findViewById(R.id.img_product);

            skuPriceView = (TextView) skuDialogView.findViewById(R.id.tv_group_price);

            skuTipView = (TextView) skuDialogView.findViewById(R.id.tv_group_sku_tip);

            final CustomImageView ivCloseDialog = (CustomImageView) skuDialogView.findViewById(R.id.iv_close_dialog);

            skuSureView = (TextView) skuDialogView.findViewById(R.id.tv_sku_sure);

            numView = (TextView) skuDialogView.findViewById(R.id.tv_num);

            stockView = (TextView) skuDialogView.findViewById(R.id.tv_stock);

            numPlusView = (TextView) skuDialogView.findViewById(R.id.tv_num_plus);

            numMinusView = (TextView) skuDialogView.findViewById(R.id.tv_num_minus);

            limitPromptView = (TextView) skuDialogView.findViewById(R.id.limit_promt_tv);
            limitPromptView.setVisibility(View.GONE);

            //加载skuView包裹容器
            skuContainer = (LinearLayout) skuDialogView.findViewById(R.id.ll_sku_container);

            //退出dialog的点击事件
            ivCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // cancel() rather than dismiss() triggers the dialog's onCancel listener,
                    // which detaches the shared view.
                    if (skuDialog.isShowing())
                        skuDialog.cancel();
                }
            });

            numMinusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    changeBuyNum(-1);
                }
            });
            numPlusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    changeBuyNum(1);
                }
            });
            // On this first call selectedValues is still null, so changeBuyNum returns at once and
            // only buyNum = 1 takes effect.
            resetBuyNum();
        }

        // Re-set on every call; the listener does the same thing each time.
        skuSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                submitAddProduct();
            }
        });

        // Without group-buy data the price line keeps its previous text.
        if (itemDetail == null || itemDetail.mPinTuanData == null)
            return;

        //拼团sku价格
        String skuPrice = TextSpanUtils.formatPrice(itemDetail.mPinTuanData.mGroupPrice, 100) + "";
        skuPriceView.setText(TextSpanUtils.createPriceSpan(skuPrice, 14f));
    }

    // Sets the quantity to 1 and, through a zero change, refreshes the counter, minus button and
    // limit prompt.
    public void resetBuyNum() {
        buyNum = 1;
        changeBuyNum(0);
    }

    /**
     * 用于+1-1操作时，处理库存并作为buynum的校验
     *
     * @param n 数量的变化，为0时只刷新显示
     */
    private void changeBuyNum(int n) {
        if (selectedValues == null) {
            return;
        }

        selectedStock = itemDetail.mSKU.getSingleStock(selectedValues);
        // A zero change is allowed with an incomplete selection, so the display can be refreshed
        // before every kind is chosen; real +1/-1 changes need a full selection.
        if ((selectedValues.size() != skuLists.size() || selectedStock == null) && n != 0) {
            ToastUtils.showToast(R.string.no_selected_sku);
            return;
        }

        // Assumes the item's group-buy data is present; a limit of 0 or less means no per-user
        // cap.
        int limit = itemDetail.mPinTuanData.mLimit;
        int finalNum = buyNum + n;
        boolean updateLimitView = false;

        // 数量不小于1
        if (buyNum == 1 && n < 0) {
            finalNum = 1;
        }
        // The stock rule is checked before the limit rule, so at most one toast appears per tap,
        // and a rejected change keeps the old buyNum.
        if (selectedStock != null && finalNum > selectedStock.mStock) {
            finalNum = buyNum;
            if (n != 0) {
                ToastUtils.showToast("库存不足，请挑选其他款式~");
            }
        } else if (limit > 0 && finalNum > limit) {
            finalNum = buyNum;
            if (n != 0) {
                String notice = String.format("每人最多只能购买%d件~", limit);
                ToastUtils.showToast(notice);
            }
        }
        buyNum = finalNum;
        numMinusView.setEnabled(buyNum != 1);

        // The limit prompt is shown only for a positive limit other than 5; a limit of 5 or no
        // limit hides it.
        if (limit > 0) {
            if (limit == 5) {
                //需要隐藏限购文案
                updateLimitView = false;
            } else {
                updateLimitView = true;
            }
        }
        if (updateLimitView) {
            limitPromptView.setVisibility(View.VISIBLE);
            limitPromptView.setText(String.format("", limit));
        } else {
            limitPromptView.setVisibility(View.GONE);
        }

        numView.setText(Integer.toString(buyNum));
    }


    // Builds one row per SKU kind, each with a caption and one item view per value. Rows are built
    // only once: any existing rows cause an early return. The padding is recomputed first because
    // selectDefaultSku uses it even when rows already exist.
    private void initSkuViews() {
        skuPadding = new Rect(TextSpanUtils.dp2px(this, 8), TextSpanUtils.dp2px(this, 7),
                TextSpanUtils.dp2px(this, 8), TextSpanUtils.dp2px(this, 7));

        if (itemDetail.mSKU == null || skuLists.size() != 0) {
            return;
        }

        skuLists.clear();
        skuContainer.removeAllViews();

        List<SKU.Kind> skuKinds = itemDetail.mSKU.getKinds();
        final LayoutInflater inflater = LayoutInflater.from(this);
        int skuKindCount = skuKinds.size();
        SKU.Kind skuKind;
        for (int ki = 0; ki < skuKindCount; ki++) {
            skuKind = skuKinds.get(ki);
            final View view = inflater.inflate(R.layout.tuan_layout_sku, null);

            final TextView tvSizeGuide = (TextView) view.findViewById(R.id.tv_sku_size);
            final TextView textView = (TextView) view.findViewById(R.id.sku_property_tips);
            textView.setText(skuKind.mKindName);
            textView.setTextColor(getResources().getColor(R.color.text_main_33));
            textView.setTextSize(14);

            final SkuPropertyViewGroup skuPropertyViewGroup =
                    (SkuPropertyViewGroup) view.findViewById(R.id.sku_property);

            // The text style helper is prepared only once, with the usable row width (screen width
            // minus the row's paddings), 8dp spacing, the item padding and 12sp text.
            if (!SkuTextStyle.isPrepared()) {
                SkuTextStyle.prepare2(this,
                        TextSpanUtils.getScreenWidth(this) - skuPropertyViewGroup.getPaddingLeft() - skuPropertyViewGroup.getPaddingRight(),
                        TextSpanUtils.dp2px(this, 8f),
                        skuPadding,
                        12f);
            }
            final ArrayList<SkuItemView> selectedSkuItems = new ArrayList<SkuItemView>();
            SkuTextStyle skuTextStyle = SkuTextStyle.selectStyleForValues(skuKind.getValues());
            for (SKU.Value skuValue : skuKind.getValues()) {
                // Only the first product-size entry is compared with each value. A match hides the
                // size-guide link but gives it a listener that opens mProductSizeUrl in a webview.
                // A non-numeric mVid makes Integer.valueOf throw NumberFormatException.
                if (itemDetail.mProductSize != null && itemDetail.mProductSize.size() > 0) {
                    int tempIntVid = Integer.valueOf(itemDetail.mProductSize.get(0).mVid);
                    if (tempIntVid == skuValue.mValueId) {
                        tvSizeGuide.setVisibility(View.GONE);
                        tvSizeGuide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                Intent intent = TuanNavigator.getWebviewIntent(FightDetailActivity.this);
                                intent.putExtra("url", itemDetail.mProductSizeUrl);
                                intent.putExtra("title", "");
                                intent.putExtra("display_share", false);
                                TuanNavigator.startActivityWithTransition(FightDetailActivity.this, intent);
                            }
                        });
                    }
                }

                // Each item gets the shared click listener; it and onSkuValueClick cast the item's
                // tag to SKU.Value.
                SkuItemView skuItem = createSkuView(skuTextStyle, skuValue);
                skuItem.setOnClickListener(skuClickListener);

                selectedSkuItems.add(skuItem);
                skuPropertyViewGroup.addView(skuItem);
            }

            skuLists.add(selectedSkuItems);
            skuContainer.addView(view);
        }
    }

    // Click handling casts each item's tag to SKU.Value, so any view returned here must carry its
    // value as its tag.
    protected SkuItemView createSkuView(SkuTextStyle skuTextStyle, SKU.Value value) {
        return skuTextStyle.createView(this, value, R.color.text_color_sku_button, R.drawable.bg_sku_button_new);
    }

    // Handles a tap on a SKU item. It first applies the selection rules, then updates the dialog
    // image when the tap is in the first kind, then shows or hides the size popup for values that
    // have size data.
    private View.OnClickListener skuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            NBSEventTrace.onClickEvent(view);
            // 1.获得当前选中的类型
            onSkuValueClick(view);

            // 2.刷新各个类型的可选中状态
            List<SkuItemView> item = null;
            for (List<SkuItemView> skuList : skuLists) {
                if (skuList.contains(view)) {
                    item = skuList;
                    break;
                }
            }
            // The image changes only when the tapped value is now selected and the first kind has
            // more than one value; deselecting leaves the image as it was.
            if (item == skuLists.get(0)) {
                // 处理类型图片
                SKU.Value skuValue = (SKU.Value) view.getTag();
                List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
                for (int i = 0; i < thumbnails.size(); i++) {
                    ItemDetail.Thumbnail thumbnail = thumbnails.get(i);
                    if (thumbnail.vid == skuValue.mValueId && view.isSelected() && item.size() > 1
                            && FightDetailActivity.this != null) {
                        ImageLoader.with(FightDetailActivity.this).load(thumbnail.imgUrl).into(skuImageView);
                        break;
                    }
                }
            }

            //尺码表
            List<SizeItem> sizeItems = itemDetail.mProductSize;
            if (sizeItems != null && sizeItems.size() > 0) {
                final SKU.Value skuValue = (SKU.Value) view.getTag();
                for (final SizeItem sizeItem : sizeItems) {

                    // Every size entry whose vid matches the tapped value is handled. Selection
                    // opens the popup for it; deselection closes any open popup.
                    int tempIntVid = Integer.valueOf(sizeItem.mVid);
                    if (skuValue.mValueId == tempIntVid) {
                        if (view.isSelected() && item.size() > 0) {
                            // Posted to the main thread's queue, so the popup opens after this
                            // click has been fully handled; it also requires a size-chart URL.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (itemDetail.mProductSizeUrl != null) {
                                        showSizePopup(view, sizeItem);
                                    }
                                }
                            });
                        } else {
                            dismissSizePopup();
                        }
                    }
                }
            }
        }
    };

    /**
     * 当点击指定的SKU控件时，根据规则进行效果的处理一次只选中一个
     *
     * @param view 点击的对象
     */
    protected void onSkuValueClick(View view) {
        // A disabled value is never selected. The toast names the kind that contains the value,
        // using the empty_stock string.
        if (!view.isEnabled()) {
            SKU.Kind kind;
            List<SKU.Kind> skuKinds = itemDetail.mSKU.getKinds();
            for (Iterator<SKU.Kind> iterator = skuKinds.iterator(); iterator.hasNext(); ) {
                kind = iterator.next();
                if (kind.getValues().contains(view.getTag())) {
                    ToastUtils.showToast(MineBexApplication.getInstance().getResources().getString(R.string.empty_stock, kind.mKindName));
                    break;
                }
            }
            return;
        }

        List<SkuItemView> item = null;
        for (List<SkuItemView> skuList : skuLists) {
            if (skuList.contains(view)) {
                item = skuList;
                break;
            }
        }

        // Within the tapped value's row, the tapped enabled item toggles and every other enabled
        // item is cleared, so each kind has at most one selection; tapping a selected value
        // deselects it.
        for (SkuItemView skuItem : item) {
            skuItem.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
            if (skuItem.isEnabled()) {
                if (view == skuItem) {
                    SKU.Value skuValue = (SKU.Value) view.getTag();
                    skuItem.setSelected(!skuItem.isSelected());
                    selectedValueId = skuValue.mValueId;// 用于处理后面的主图展示
                } else {
                    skuItem.setSelected(false);
                }
            }
        }

        // Takes the first selected item from each row in kind order, so the list holds at most one
        // value per kind.
        List<SKU.Value> selectedValues = new ArrayList<SKU.Value>(3);
        for (List<SkuItemView> skuList : skuLists) {
            for (SkuItemView skuItemView : skuList) {
                if (skuItemView.isSelected()) {
                    selectedValues.add((SKU.Value) skuItemView.getTag());
                    break;
                }
            }
        }

        // 根据当前已经选择的属性，选择其他属性的可选状态
        List<SKU.Value> tempList;
        // For each row, drops that row's own selection from the chosen values and tests every
        // value in the row with the remaining ones. For example, with Red chosen, Size M is tested
        // as [Red, M]; a stock of 0 disables M, while stock elsewhere re-enables items.
        for (List<SkuItemView> skuList : skuLists) {
            tempList = new ArrayList<SKU.Value>(selectedValues);
            for (SkuItemView skuItem : skuList) {
                if (tempList.contains(skuItem.getTag())) {
                    tempList.remove(skuItem.getTag());
                    break;
                }
            }

            for (SkuItemView skuItem : skuList) {
                List<SKU.Value> temp = new ArrayList<SKU.Value>(tempList);
                temp.add((SKU.Value) skuItem.getTag());

                if (itemDetail.mSKU.getStock(temp) == 0) {
                    if (skuItem.isSelected()) {
                        selectedValues.remove(skuItem);
                    }
                    skuItem.setEnabled(false);
                } else if (!skuItem.isEnabled()) {
                    skuItem.setEnabled(true);
                }
            }
        }

        this.selectedValues = selectedValues;

        // With every kind chosen, the tip lists the chosen value names; otherwise it lists all
        // kind names separated by spaces, prompting for the rest.
        String tip = "";
        // if all has selected
        //未全部选中时，只显示大类的名字
        if (this.selectedValues.size() == skuLists.size()) {
            for (SKU.Value value : this.selectedValues) {
                tip += String.format("", value.mValueName);
            }
            skuTipView.setText(tip + "");
        } else {
            List<SKU.Kind> skuKinds = itemDetail.mSKU.getKinds();
            for (SKU.Kind skuKind : skuKinds) {
                tip += skuKind.mKindName + " ";
            }
            skuTipView.setText(tip + "");
        }

        updateStockHint(selectedValues);

    }

    // With every kind chosen, stores the matching stock entry and shows a low-stock hint only for
    // counts from 1 to 9, with different text at 3 or below. A stock of 0 or of 10 and above hides
    // the hint. A partial selection clears selectedStock.
    private void updateStockHint(List<SKU.Value> selectedValues) {
        if (selectedValues.size() == skuLists.size()) {
            selectedStock = itemDetail.mSKU.getSingleStock(selectedValues);

            if (selectedStock.mStock == 0) {
                stockView.setVisibility(View.GONE);
            } else if (selectedStock.mStock < 10) {
                stockView.setVisibility(View.VISIBLE);
                if (selectedStock.mStock <= 3) {
                    stockView.setText("");
                } else {
                    stockView.setText("");
                }
            } else {
                stockView.setVisibility(View.GONE);
            }
        } else {
            selectedStock = null;
            stockView.setVisibility(View.GONE);
        }
    }

    // Shows a floating size table above the tapped value. Any earlier popup is closed first, so
    // only one is open at a time.
    public void showSizePopup(View view, SizeItem sizeItem) {
        dismissSizePopup();
        View popupView = LayoutInflater.from(this).inflate(R.layout.tuan_kind_size, null);

        float maxTextWidth = 0;
        LinearLayout llSizePanel = (LinearLayout) popupView.findViewById(R.id.ll_size_panel);
        for (SizeItem.SizeKV size : sizeItem.mSizes) {
            View sizeItemView = LayoutInflater.from(this).inflate(R.layout.tuan_size_item_view, null);
            llSizePanel.addView(sizeItemView);
            TextView sizeKey = (TextView) sizeItemView.findViewById(R.id.size_key);
            TextView sizeValue = (TextView) sizeItemView.findViewById(R.id.size_value);
            sizeKey.setText(size.mKey);
            // An empty size value is shown as "-".
            if (TextUtils.isEmpty(size.mValue)) {
                sizeValue.setText("-");
            } else {
                sizeValue.setText(size.mValue);
            }

            TextPaint keyPaint = sizeKey.getPaint();
            TextPaint valuePaint = sizeValue.getPaint();
            float keyTextLength = keyPaint.measureText(size.mKey);
            float valueTextLength = valuePaint.measureText(size.mValue);
            // Each row adds the wider of its key and value text, plus 1px and 8dp, to the popup
            // width.
            if (keyTextLength > valueTextLength) {
                maxTextWidth = maxTextWidth + keyTextLength + 1 + TextSpanUtils.dp2px(getApplication(), 8);
            } else {
                maxTextWidth = maxTextWidth + valueTextLength + 1 + TextSpanUtils.dp2px(getApplication(), 8);
            }
        }

        ImageView sizeClose = (ImageView) popupView.findViewById(R.id.sku_close);
        sizeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dismissSizePopup();
            }
        });

        final ImageView sizeArrow = (ImageView) popupView.findViewById(R.id.size_arrow);

        int width = 0;
        int height = TextSpanUtils.dp2px(this, 44);
        int popShowX = 0;
        int popShowY = 0;
        int popwidth = TextSpanUtils.getScreenWidth(this);
        // The width is capped at two thirds of the screen; for example, a 1080px screen with 900px
        // of text gives a 720px popup.
        width = (int) maxTextWidth < (popwidth * 2) / 3 ? (int) maxTextWidth : (popwidth * 2) / 3;
        int[] xy = new int[2];
        view.getLocationInWindow(xy);

        // x is the tapped item's horizontal center and half is its distance from the right edge;
        // the smaller side decides whether the popup is clamped to the left or right margin.
        int x = xy[0] + view.getWidth() / 2;
        int half = popwidth - x;
        int popWinSpan = TextSpanUtils.dp2px(getApplication(), 12);

        if (x < half) {
            // On the left side the popup is centered on the item, unless half its width would
            // reach into the 12dp margin. For example, at density 2, x = 100 and width 300: 150 >=
            // 76, so it is pinned at 24px.
            popShowX = width / 2 >= x - popWinSpan ? TextSpanUtils.dp2px(this, 12) : x - width / 2;
        } else {
            popShowX = width / 2 >= half - popWinSpan ? popwidth - width - popWinSpan : x - width / 2;
        }

        // The popup's top sits 44dp above the item's top, so it appears just above the tapped
        // value.
        popShowY = xy[1] - height;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The arrow's left margin is the item center minus the popup's left edge minus 4dp, so the
        // arrow points at the tapped value.
        layoutParams.setMargins(xy[0] - popShowX + view.getWidth() / 2 - TextSpanUtils.dp2px(getApplication(),
                4), TextSpanUtils.dp2px(this, 42), 0, 0);
        sizeArrow.setLayoutParams(layoutParams);

        sizePopup = new PopupWindow(popupView, width + TextSpanUtils.dp2px(getApplication(), 10), height);
        sizePopup.setFocusable(false);
        sizePopup.setOutsideTouchable(true);
        // A non-null background drawable makes a PopupWindow close on outside touches on older
        // platforms, which setOutsideTouchable relies on here.
        sizePopup.setBackgroundDrawable(new BitmapDrawable());
        sizePopup.showAtLocation(view, Gravity.NO_GRAVITY, popShowX, popShowY);
    }

    // Clears the reference only for a popup that is still showing.
    private void dismissSizePopup() {
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            sizePopup = null;
        }
    }

    /**
     * 构建分享弹窗顶部的自定义视图
     */
    private View buildShareHeader(int mNeedNumber) {
        View customView = LayoutInflater.from(this).inflate(R.layout.pintuan_item_share_custom_top, null);

        TextView descTV = (TextView) customView.findViewById(R.id.tv_tip);

        TextView memberTV = (TextView) customView.findViewById(R.id.tv_joined_tip);

        if (!firstShowShare) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, TextSpanUtils.dp2px(5.5f), 0, 0);
            descTV.setLayoutParams(layoutParams);
            memberTV.setVisibility(View.VISIBLE);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, TextSpanUtils.dp2px(12f), 0, 0);
            memberTV.setLayoutParams(layoutParams);
            // 当前用户是否为第一个成员
            if (fightDetail.memberFirstUid == AccountManager.getUserInfo().mUId) {
                memberTV.setText("");
            } else {
                memberTV.setText("");
            }
        } else {
            firstShowShare = false;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, TextSpanUtils.dp2px(12.5f), 0, 0);
            descTV.setLayoutParams(layoutParams);
            memberTV.setVisibility(View.GONE);

        }
        // The description always states how many more members the group needs, from mNeedNumber.
        descTV.setText(getString(R.string.pintuan_share_need_group_member, mNeedNumber));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customView.setLayoutParams(params);
        return customView;
    }

    // Shares the group's stored share info on the chosen channel, using the share title for both
    // title arguments; callers check mShareInfo for null before showing the dialog.
    @Override
    public void onShareDialogClick(int channel) {
        shareToPlatform(channel, fightDetail.mShareInfo.mShareDesc, fightDetail.mShareInfo.mShareLink, fightDetail.mShareInfo
                .mShareIcon, fightDetail.mShareInfo.mShareTitle, fightDetail.mShareInfo.mShareTitle, 0);
        super.onShareDialogClick(channel);
    }

    // Prepares the SKU dialog. When every kind has only one value, the defaults already pick a
    // full selection, so the confirm button is pressed without showing the dialog; otherwise the
    // dialog is shown.
    private void onBuyClick() {
        showSkuDialog();
        if (itemDetail == null || itemDetail.mSKU == null)
            return;
        if (itemDetail.mSKU.allKindsHasOneSKU()) {
            skuSureView.performClick();
        } else {
            if (!skuDialog.isShowing()) {
                skuDialog.show();
            }
        }
    }

    // Appends each page of members to the adapter. The see-more row is hidden once the loaded
    // count reaches the server's mCount, so 20 loaded out of 20 hides it. A null page changes
    // nothing.
    private ApiCallback<FightUsersList> usersCallback = new ApiCallback<FightUsersList>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(FightUsersList result) {
            if (result == null || result.mGroupUsers == null) {
                return;
            }
            gridUsersView.setVisibility(View.VISIBLE);
            triangleView.setVisibility(View.VISIBLE);
            usersAdapter.getData().addAll(result.mGroupUsers);
            if (gridUsersView.getAdapter() != null) {
                usersAdapter.notifyDataSetChanged();
            } else {
                gridUsersView.setAdapter(usersAdapter);
            }
            if (usersAdapter.getData().size() >= result.mCount) {
                seeMoreLayout.setVisibility(View.GONE);
            } else {
                seeMoreLayout.setVisibility(View.VISIBLE);
            }

            // Advanced only after a successful page, so the next load asks for the following page.
            usersPageIndex++;
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }

    };

    // One-based number of the next member page to request.
    private int usersPageIndex = 1;
    private boolean expanded = false;// 用于记录拼团成员是否展开

    // Binds all page views. The empty view starts in its fetching state and covers the page until
    // a successful detail hides it. The product and rule click handlers read fightDetail; the
    // product handler checks it for null first.
    private void findViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        productLayout = (RelativeLayout) findViewById(R.id.rl_product);
        mainImageView = (CustomImageView) findViewById(R.id.iv_main_img);
        titleView = (TextView) findViewById(R.id.tv_fight_title);
        labelsLayout = (LinearLayout) findViewById(R.id.ll_labels);
        groupNumView = (TextView) findViewById(R.id.tv_group_num);
        groupPriceView = (PriceTextView) findViewById(R.id.tv_group_price);
        temaiPriceView = (PriceTextView) findViewById(R.id.tv_temai_price);
        descView = (TextView) findViewById(R.id.tv_desc);
        hasTimeView = (TextView) findViewById(R.id.tv_hastime);
        introduceView = (TextView) findViewById(R.id.tv_introduce);
        countdownView = (CountingTimerView) findViewById(R.id.ctv_left_of_time);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        triangleView = findViewById(R.id.v_triangle);
        ruleView = (TextView) findViewById(R.id.tv_rule);
        seeDetailView = (TextView) findViewById(R.id.tv_see_detail);
        statusImageView = (CustomImageView) findViewById(R.id.iv_img_status);
        avatarsLayout = (GridCenterLayout) findViewById(R.id.ll_avatars);
        moreFightView = (NoScrollRecyclerView) findViewById(R.id.rv_more_fight);
        gridUsersView = (RecyclerView) findViewById(R.id.grid_users_detail);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
        stepOneLayout = (LinearLayout) findViewById(R.id.ll_step_one);
        stepTwoLayout = (LinearLayout) findViewById(R.id.ll_step_two);
        stepThreeLayout = (LinearLayout) findViewById(R.id.ll_step_three);
        ruleLayout = (LinearLayout) findViewById(R.id.ll_rule);
        bottomButtonsLayout = (LinearLayout) findViewById(R.id.ll_bottom_buttons);
        seeMoreLayout = (LinearLayout) findViewById(R.id.ll_see_more);
        Drawable d = MineBexApplication.getInstance().getResources().getDrawable(R.drawable.ic_pinpai_arrow1);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        seeDetailView.setCompoundDrawables(null, null, d, null);
        seeDetailView.setCompoundDrawablePadding(12);
        seeDetailView.setText("查看拼团详情");
        decorationAdded = false;
        productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (fightDetail != null) {
                    RouteNavigator.openProductWithSource(mContext, fightDetail.mIid,
                            -1, false, -1, -1, "1");
                    Map data = new HashMap<>();
                    data.put("item_id", fightDetail.mIid);
                    analyse("", data);
                }
            }
        });

        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = RouteNavigator.getWebviewIntent(FightDetailActivity.this);
                // The rules page is the mRule URL of the current detail, opened without a share
                // button.
                intent.putExtra("url", fightDetail.mRule);
                intent.putExtra("display_share", false);
                intent.putExtra("title", "");
                RouteNavigator.startActivityAnimated(FightDetailActivity.this, intent);
                Map data = new HashMap<>();
                data.put("item_id", fightDetail.mIid);
                analyse("规则说明_点击", data);
            }
        });
    }

    // Puts the empty view into its failed state; its retry listener switches it back to the
    // fetching look.
    private void showEmptyRetry() {
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                emptyView.resetAsFetching();
            }
        });
    }

    // Reloads the same group after a login, since membership and buttons can differ per user.
    // Appended avatars and buttons and any open SKU dialog are cleared first, but the scroll
    // position is kept.
    public void onEventMainThread(LoginEvent event) {
        // 每次加载页面 清理已经加载好view 和dialog的状态
        if (avatarsLayout != null) {
            avatarsLayout.removeAllViews();
        }
        if (bottomButtonsLayout != null) {
            bottomButtonsLayout.removeAllViews();
        }
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.cancel();
        }

        loadFightDetail(groupCode);
    }

    // Group token shared by the detail and member requests; set from the launch or new intent.
    private String groupCode;
    // -1 until a detail with status 1, 2 or 3 sets it.
    private int statusCode = -1;

    /**
     * 请求拼团详情
     */
    private void loadFightDetail(String token) {
        if (fightDetailRequest == null || fightDetailRequest.isFinished) {
            fightDetailRequest = new GetFightDetailsRequest();
            fightDetailRequest.withToken(token);
            fightDetailRequest.setRequestListener(detailCallback);
            addRequestToQueue(fightDetailRequest);
        }
    }

    // Page status attached to the analytics events sent from this screen.
    private String analysePageStatus = "";

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Dispatches bottom-button taps on the view's tag, which createBottomButton sets to the button
    // text. Each tap is logged first, then the matching action runs.
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("", (String) v.getTag());
            AnalyticsUtils.onEventWithMap("kPintuanMiddlepagesButtonClicks", dataMap);
            Map data = new HashMap<>();
            data.put("tab_name", v.getTag());
            analyse("操作按钮_点击", data);
            String tab = (String) v.getTag();
            switch (tab) {
                case "查看订单": {
                    Map<String, String> data2 = new HashMap<>();
                    data2.put("page_name", "");
                    data2.put("status", analysePageStatus);
                    analyse("", data2);
                    Intent intent = RouteNavigator.getOrderDetailIntent(mContext);
                    if (fightDetail != null) {
                        intent.putExtra("", fightDetail.mOid);
                    }
                    RouteNavigator.startActivityPushLeft(mContext, intent);
                }
                break;
                case "喊人参团": {
                    Map<String, String> data2 = new HashMap<>();
                    data2.put("page_name", "");
                    data2.put("status", analysePageStatus);
                    analyse("", data2);
                    // Sharing needs share info from the detail; without it the tap only logs.
                    if (fightDetail.mShareInfo != null) {
                        int channel = showShareDialog(FightDetailActivity.this, fightDetail.mShareInfo.mShareChannal,
                                buildShareHeader(fightDetail.mNeedNumber));
                        if (channel != 0) {
                            onShareDialogClick(channel);
                        }
                    }
                }
                break;
                case "再拼一单":
                case "我也开个团": {
                    // Clearing the forced-open flag lets getPayGroupCode pick the group code again
                    // from status and membership for this purchase.
                    forceJoin = false;
                    onBuyClick();
                    Map<String, String> data2 = new HashMap<>();
                    data2.put("page_name", "");
                    data2.put("status", analysePageStatus);
                    analyse("", data2);
                }
                break;
                case "我要参团": {
                    forceJoin = false;
                    onBuyClick();
                    Map<String, String> data2 = new HashMap<>();
                    data2.put("page_name", "");
                    data2.put("status", analysePageStatus);
                    analyse("拼团承接页_我要参团按钮_点击", data2);
                }
                break;
                case "更多拼团":
                    Map<String, String> data4 = new HashMap<>();
                    data4.put("page_name", "");
                    data4.put("status", analysePageStatus);
                    analyse("", data4);
                    // Opens another page through the router and closes this one.
                    HBRouter.open(FightDetailActivity.this, "");
                    finish();
                    break;
                case "已抢光":
                    ToastUtils.showToast("");
                    break;

            }
        }

    };

    // The countdown pauses while the page is hidden and resumes when it returns.
    @Override
    protected void onResume() {
        super.onResume();
        countdownView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        countdownView.stop();
    }

    // countdownView is checked for null here only.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownView != null) {
            countdownView.reset();
        }

    }

    // Selects progress steps by status. Status 1 selects all three for members and none for
    // others. Status 2 selects step one for visitors and steps one and two for members. Status 3
    // selects none. Other statuses leave the steps unchanged.
    private void updateStepStatus() {
        if (fightDetail == null) {
            return;
        }

        switch (fightDetail.mStatus) {

            case 1:
                if (fightDetail.isMember) {
                    stepOneLayout.setSelected(true);
                    stepTwoLayout.setSelected(true);
                    stepThreeLayout.setSelected(true);
                } else {
                    stepOneLayout.setSelected(false);
                    stepTwoLayout.setSelected(false);
                    stepThreeLayout.setSelected(false);
                }
                break;
            case 2:
                if (!fightDetail.isMember) {
                    stepOneLayout.setSelected(true);
                    stepTwoLayout.setSelected(false);
                    stepThreeLayout.setSelected(false);

                } else {
                    stepOneLayout.setSelected(true);
                    stepTwoLayout.setSelected(true);
                    stepThreeLayout.setSelected(false);
                }
                break;
            case 3:
                stepOneLayout.setSelected(false);
                stepTwoLayout.setSelected(false);
                stepThreeLayout.setSelected(false);

                break;
        }
    }

    // Appends one or two buttons chosen by status, membership and canBuy(). Nothing is removed
    // first, so callers must clear bottomButtonsLayout before re-binding.
    private void updateBottomButtons() {
        if (fightDetail == null) {
            return;
        }
        ViewGroup bar;
        switch (fightDetail.mStatus) {
            case 1:
                if (fightDetail.isMember) {
                    if (fightDetail.canBuy()) {
                        // Paired buttons share the bar equally: the first has red text on white,
                        // the second white text on red. A lone button always uses white text on
                        // red.
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red),
                                MineBexApplication.getInstance().getResources().getColor(R.color.white));
                        bottomButtonsLayout.addView(bar);
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    } else {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red),
                                MineBexApplication.getInstance().getResources().getColor(R.color.white));
                        bottomButtonsLayout.addView(bar);
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    }
                } else {
                    if (fightDetail.canBuy()) {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red),
                                MineBexApplication.getInstance().getResources().getColor(R.color.white));
                        bottomButtonsLayout.addView(bar);
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    } else {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    }
                }
                break;
            case 2:
                if (fightDetail.isMember) {
                    if (fightDetail.canBuy()) {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red),
                                MineBexApplication.getInstance().getResources().getColor(R.color.white));
                        bottomButtonsLayout.addView(bar);
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    } else {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    }
                } else {
                    if (fightDetail.canBuy()) {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red),
                                MineBexApplication.getInstance().getResources().getColor(R.color.white));
                        bottomButtonsLayout.addView(bar);
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    } else {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    }
                }
                break;
            case 3:
                if (fightDetail.isMember) {
                    if (fightDetail.canBuy()) {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red),
                                MineBexApplication.getInstance().getResources().getColor(R.color.white));
                        bottomButtonsLayout.addView(bar);
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    } else {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    }
                } else {
                    if (fightDetail.canBuy()) {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red),
                                MineBexApplication.getInstance().getResources().getColor(R.color.white));
                        bottomButtonsLayout.addView(bar);
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    } else {
                        bar = createBottomButton("",
                                MineBexApplication.getInstance().getResources().getColor(R.color.white),
                                MineBexApplication.getInstance().getResources().getColor(R.color.favor_red));
                        bottomButtonsLayout.addView(bar);
                    }
                }
                break;
        }
    }

    // Starts the countdown only while the group is running. elapsedSince(mGmtBegin) < 0 means not
    // started, elapsedSince(mGmtEnd) < 0 means running, anything else means ended. Outside the
    // running window the time row stays hidden.
    public void startCountdown() {
        if (fightDetail == null) {
            return;
        }

        // 0：未开始，1：进行中，2：已结束
        int timeState = 0;
        if (TimeUtils.elapsedSince(fightDetail.mGmtBegin) < 0L) {
            timeState = 0;
        } else if (TimeUtils.elapsedSince(fightDetail.mGmtEnd) < 0L) {
            timeState = 1;
        } else {
            timeState = 2;
        }

        if (timeState != 1) {
            return;
        }

        timeLayout.setVisibility(View.VISIBLE);
        countdownView.start(fightDetail.mGmtEnd);
        // When the timer reaches mGmtEnd, the time row hides itself; the detail is not reloaded.
        countdownView.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
            @Override
            public void onFinished() {
                timeLayout.setVisibility(View.GONE);
            }
        });
    }

    // Both color arguments are resolved color values, since callers pass getColor results. The
    // weight of 1 splits the bar evenly between buttons, and the tag is the text that
    // tabClickListener switches on.
    private ViewGroup createBottomButton(String txt, int textColorId, int bgColorId) {
        ViewGroup bar = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.tuan_bottombar_group, null);
        TextView button = (TextView) bar.findViewById(R.id.tv_group_button);
        bar.setBackgroundColor(bgColorId);
        button.setTextColor(textColorId);
        button.setText(txt);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        bar.setLayoutParams(layoutParams);

        bar.setTag(txt);
        bar.setOnClickListener(tabClickListener);

        return bar;
    }

    // Returns the same route for any path and index.
    @Override
    public String getRouter(List<String> path, int pathIndex) {
        return "bb/pintuan/detail";
    }
}
