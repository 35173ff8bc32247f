/*
 * Shows the result page after a group-buy payment: it loads the group detail for the token passed
 * in the arguments, fills a header with the outcome, member avatars, a countdown and action
 * buttons, and lists recommended items below in a two-column grid. onActivityCreated queues the
 * detail request, an optional tip request when a tid is present, and an ad load. detailSuccess
 * then stores mFightDetail and mIid, which the recommendation request and the countdown read
 * later. The header fields are bound in createHeaderView, and the response callbacks use them
 * without null checks, so they rely on the header existing first. Ad results arrive over EventBus,
 * which is registered on creation and unregistered in onDestroy.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.bizview.factory.ViewBindUtils;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnFailure;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.notice.TopNoticeBar;
import com.valsaro.minebex.pintuan.adapter.PintuanCustomRecomAdapter;
import com.valsaro.minebex.pintuan.model.FightDetail;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.pintuan.model.FightGroupNoticeMsg;
import com.valsaro.minebex.pintuan.model.FightUser;
import com.valsaro.minebex.pintuan.model.TipData;
import com.valsaro.minebex.pintuan.request.FightGroupNoticeMsgRequest;
import com.valsaro.minebex.pintuan.request.GetFightDetailsRequest;
import com.valsaro.minebex.pintuan.request.GetFightMoreListRequest;
import com.valsaro.minebex.pintuan.request.GetYuErBaoTipRequest;
import com.valsaro.minebex.pintuan.utils.AdsManager;
import com.valsaro.minebex.pintuan.utils.ads.PaySuccessAdsHolder;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack("支付完成页")
public class PinTuanPaySuccessFragment extends FrameFragment {

    /**
     * Holds the last detail response and stays null until detailSuccess runs. The recommendation
     * click handler checks it for null, while the countdown and right-button handlers read it
     * directly.
     */
    FightDetail mFightDetail;

    TextView mResultTitle;
    /**
     * Created together with the header view and used only to build the ad view placed in
     * mAdsContainer.
     */
    AdsManager mAdsManager;
    //支付结果的状态标签，用于打点
    private String mStatusLabel = "";


    /**
     * Registers with EventBus before calling loadAds, so the AdsLoadedEvent handled by
     * onEventMainThread can reach this fragment. Pull-to-refresh is disabled and the empty view
     * shows a fetching state until the detail request succeeds or fails.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        getRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);
        getEmptyView().resetAsFetching();

        // getArguments() is dereferenced directly, so the fragment must be created with arguments.
        // "code" is the group token sent with the detail request, and "tid" is optional.
        String code = getArguments().getString("code");
        mTid = getArguments().getString("tid");
        GetFightDetailsRequest request = new GetFightDetailsRequest();
        request.setToken(code);
        addRequestToQueue(request);

        // The tip request is queued only when a tid was supplied. Without one, mFightTipLayout
        // keeps the visibility defined in the header layout.
        if (!TextUtils.isEmpty(mTid)) {
            GetYuErBaoTipRequest tipRequest = new GetYuErBaoTipRequest();
            tipRequest.mUrlParams.put("scene_id", GetYuErBaoTipRequest.defaultTipType);
            tipRequest.mUrlParams.put("tid", mTid);
            tipRequest.setRequestListener(new RequestListener<TipData>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Exception e) {
                    mFightTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(final TipData tipData) {
                    // Only the first wiki entry is ever used. A null response, a null list or an
                    // empty list hides the whole tip card.
                    if (tipData == null || tipData.wikis == null || tipData.wikis.size() == 0) {
                        mFightTipLayout.setVisibility(View.GONE);
                        return;
                    }
                    mFightTipLayout.setVisibility(View.VISIBLE);
                    // The image is requested only for a non-empty URL. Otherwise mTipImage keeps
                    // whatever the layout gives it.
                    if (!TextUtils.isEmpty(tipData.wikis.get(0).imgUrl)) {
                        ImageRequest imageRequest = ImageLoader.with(getContext()).load(tipData.wikis.get(0).imgUrl);
                        imageRequest.scaleType = 2;
                        imageRequest.into(mTipImage);
                    }
                    ViewBindUtils.setTextOrHide(mTipTitle, tipData.wikis.get(0).title);
                    ViewBindUtils.setTextOrHide(mTipTag, tipData.wikis.get(0).tag);
                    ViewBindUtils.setTextOrHide(mTipCount, tipData.wikis.get(0).viewCnt);

                    // 知识点点击打开详情
                    mKnowledgeTipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Ads ads = new Ads();
                            ads.target = tipData.wikis.get(0).targetUrl;
                            AdRouter.openAd(ads, getContext());

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("e_name", "支付结果页_育儿知识点击");
                            map.put("wiki_id", tipData.wikis.get(0).wikiId);
                            map.put("router", "bb/pintuan/pay_result");
                            AnalyseManager.getInstance().trackEvent("event_click", map);
                        }
                    });
                    // 知识点曝光
                    HashMap<String, Object> exposureMap = new HashMap<>();
                    exposureMap.put("e_name", "支付结果页_育儿知识曝光");
                    exposureMap.put("wiki_id", tipData.wikis.get(0).wikiId);
                    exposureMap.put("router", "bb/pintuan/pay_result");
                    AnalyseManager.getInstance().trackEvent("float_start", exposureMap);
                }
            });
            addRequestToQueue(tipRequest);
        }
        // The same id is matched in onEventMainThread, where the loaded ad fills the mSafeTips
        // line.
        int paySuccessPageId = 348;
        AdsRequestBuilder requestBuilder = new AdsRequestBuilder()
                .withId(paySuccessPageId);
        AdManager.getInstance().loadAds(requestBuilder);
    }

    /**
     * Kept so detailSuccess queues a new notice request only when none exists or the previous one
     * has finished. This prevents overlapping notice loads.
     */
    private FightGroupNoticeMsgRequest mNoticeRequest;
    /**
     * Errors go to the frame's handleException. A response only shows the top notice bar when it
     * reports success and carries data, and onDestroy dismisses the bar.
     */
    private RequestListener<FightGroupNoticeMsg> mNoticeListener = new RequestListener<FightGroupNoticeMsg>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(FightGroupNoticeMsg msg) {
            if (!msg.mSuccess || msg.mData == null) {
                return;
            }
            TopNoticeBar.getInstance().show(msg.mData);
        }
    };

    /**
     * The item id taken from the detail response. It is 0 until detailSuccess runs, and
     * createRequest sends it as the "iid" parameter for recommendations.
     */
    int mIid;
    private String mTid;

    @OnSuccess("GetFightDetailsRequest")
    public void detailSuccess(final FightDetail detail) {
        getEmptyView().setVisibility(View.GONE);
        mFightDetail = detail;
        mIid = detail.mIid;
        // The label comes from mStatus, the group status. For example, status 3 with stock 0 gives
        // the sold-out label, and status 3 with stock 5 gives the failed label. Any other value
        // leaves the label as it was.
        if(mFightDetail.mStatus == 1){
            mStatusLabel = "拼团成功";
        }else if(mFightDetail.mStatus == 2){
            mStatusLabel = "等待成团";
        }
        if(mFightDetail.mStatus == 3){
            if(mFightDetail.mStock == 0){
                mStatusLabel = "已抢光";
            }else{
                mStatusLabel = "拼团失败";
            }
        }
        if (mNoticeRequest == null || mNoticeRequest.isFinished) {
            mNoticeRequest = new FightGroupNoticeMsgRequest(2);
            mNoticeRequest.setRequestListener(mNoticeListener);
            addRequestToQueue(mNoticeRequest);
        }
        pageRequest();
        // The left button behaves the same in every branch: it opens the order-detail target
        // through AdRouter and reports the current status label.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = detail.mOrderDetailTarget;
                AdRouter.openAd(ads, getActivity());
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("page_name", "支付完成页面");
                map.put("status", mStatusLabel);
                analyse("支付完成页_查看订单按钮_点击",map);
            }
        });
        // The layout branch depends on mMemberStatus, not mStatus. 1 shows the win layout, 2 shows
        // the waiting layout with a countdown, and any other value shows the failure layout.
        switch (detail.mMemberStatus) {
            case 1: //用户拼团成功，喜报
                mResultTitle.setText("拼团订单支付成功");
                mIcon.setImageResource(R.drawable.fight_img_win);
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mFightDetail.mTarget)) {
                            HBRouter.open(getActivity(), mFightDetail.mTarget);
                        } else {
                            HBRouter.open(getActivity(), "minebex://bb/martshow/home");
                        }
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", mStatusLabel);
                        analyse("支付完成页_返回首页按钮_点击",map);
                    }
                });
                loadAvatars(detail.mGroupUsers, detail.mRequireNum);
                mStatusText.setText(detail.mSucTips);
                // Colours the member count, assuming the formatted resource places it at character
                // index 4. For example, a count of 12 colours indices 4 to 6, which is exactly the
                // two digits.
                SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.fight_win_tip, detail.mGroupUsersCount));
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 4, String.valueOf(detail.mGroupUsersCount).length() + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLeftTime.setText(style);
                break;
            case 2: //用户还在拼团中，需要继续喊人
                mResultTitle.setText("拼团订单支付成功");
                mIcon.setImageResource(R.drawable.fight_img_wait);
                mRightButton.setText("喊人参团");
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(getActivity(), String.format("minebex://bb/pintuan/detail?group_code=%s", detail.mToken));
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", mStatusLabel);
                        analyse("支付完成页_喊人参团按钮_点击",map);
                    }
                });
                // TimeUtils gives seconds until the end time, and the timer needs milliseconds.
                // For example, 90 seconds left becomes 90000 ms.
                long leftTime = TimeUtils.secondsUntil(detail.mGmtEnd) * 1000L;//剩余时间毫秒数
                // Kept in a field so onDestroy can cancel it. The helper receives mNeedNumber, the
                // number of people still needed, as the count shown in its text.
                mCountDown = new CountDownHelper(leftTime, mLeftTime, detail.mNeedNumber);
                mCountDown.start();
                loadAvatars(detail.mGroupUsers, detail.mRequireNum);
                mStatusText.setText(detail.mSucTips);
                mTipText.setVisibility(View.VISIBLE);
                mTipText.setText(detail.mMemberStatusMessage);

                // In the waiting state the page also opens the group detail straight away with
                // first_show_share=true, so the user lands on the sharing view without tapping
                // anything.
                String target = String.format("minebex://bb/pintuan/detail?group_code=%s&first_show_share=true", detail.mToken);
                HBRouter.open(getActivity(), target);
                break;
            default: //拼团失败
                mResultTitle.setText("拼团失败");
                mResultTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fight_icon_fail, 0, 0, 0);
                mIcon.setImageResource(R.drawable.fight_img_over);
                ((ViewGroup) mAvatarsLayout.getParent()).setVisibility(View.GONE);
                ((ViewGroup) mFailDesc.getParent()).setVisibility(View.VISIBLE);
                mFailStatus.setText(detail.mMemberStatusMessage);
                mFailDesc.setText(detail.mFailedTips);
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mFightDetail.mTarget)) {
                            HBRouter.open(getActivity(), mFightDetail.mTarget);
                        } else {
                            HBRouter.open(getActivity(), "minebex://bb/martshow/home");
                        }
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("page_name", "支付完成页面");
                        map.put("status", mStatusLabel);
                        analyse("支付完成页_返回首页按钮_点击",map);
                    }
                });
                break;
        }
    }

    @OnFailure("GetFightDetailsRequest")
    public void detailError(Exception exception) {
        getEmptyView().resetAsFailed(errorClickListener());
    }

    private CountDownHelper mCountDown;
    /**
     * A one-second ticker that starts from the remaining milliseconds. Each tick recomputes the
     * remaining time from mFightDetail.mGmtEnd rather than from millisUntilFinished, so the text
     * follows the clock even if ticks are delayed.
     */
    final class CountDownHelper extends CountDownTimer2 {

        public CountDownHelper(long startTime, TextView timeText, int initNum) {
            super(startTime, 1000L);
            this.mTimeText = timeText;
            this.mRequireNum = initNum;
        }

        private TextView mTimeText;
        private int mRequireNum;

        /**
         * Splits the remaining seconds into hours, minutes and seconds, then colours each number
         * by walking character offsets through the formatted text. For example, 3725 s gives 1 h 2
         * min 5 s.
         */
        @Override
        public final void onTick(long millisUntilFinished) {
            long hour;
            long min;
            long sec;
            long endTime = TimeUtils.secondsUntil(mFightDetail.mGmtEnd);
            hour = endTime / 3600;
            endTime = endTime - hour * 3600;
            min = endTime / 60;
            endTime = endTime - min * 60;
            sec = endTime;

            String text = mTimeText.getContext().getString(R.string.fight_wait_tip, hour + "小时" + min + "分" + sec + "秒", mRequireNum);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // The offsets assume the resource puts 4 characters before the hour. For 1 h 2 min 5 s
            // the hour span covers 4 to 5. Adding 2 skips the hour unit, so minutes span 7 to 8.
            // Adding 1 skips the minute unit, so seconds span 9 to 10.
            int endIndex = 4 + String.valueOf(hour).length();
            style.setSpan(new ForegroundColorSpan(AppGlobals.context.getResources().getColor(R.color.bg_red)), 4, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int startIndex = endIndex + 2;
            endIndex = startIndex + String.valueOf(min).length();
            style.setSpan(new ForegroundColorSpan(AppGlobals.context.getResources().getColor(R.color.bg_red)), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            startIndex = endIndex + 1;
            endIndex = startIndex + String.valueOf(sec).length();
            style.setSpan(new ForegroundColorSpan(AppGlobals.context.getResources().getColor(R.color.bg_red)), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Adding 4 skips the seconds unit plus the three characters the resource places before
            // the needed count. Continuing the example, the count starts at 14.
            startIndex = endIndex + 4;
            endIndex = startIndex + String.valueOf(mRequireNum).length();
            style.setSpan(new ForegroundColorSpan(AppGlobals.context.getResources().getColor(R.color.bg_red)), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTimeText.setText(style);
        }

        @Override
        public final void onFinish() {
            // When the timer runs out, the countdown text is replaced by a fixed message.
            mTimeText.setText("拼团已经结束啦");
        }
    }


    /**
     * Builds at most five avatar slots, min(totalNum, 5). Users who have joined fill the slots
     * from the left. Slots with no user get an avatar view with no image loaded. When totalNum
     * exceeds five, the last slot becomes a "+n" badge. A null or empty user list hides the row
     * and adds nothing.
     */
    private void loadAvatars(List<FightUser> users, int totalNum) {
        if (users == null || users.isEmpty()) {
            mAvatarsLayout.setVisibility(View.GONE);
            return;
        }
        mAvatarsLayout.setVisibility(View.VISIBLE);
        int upperBound = 5;//显示已参团人头像上限为 5 个
        int surplusNum = totalNum;//需要显示的头像位数
        int joinedNum = users.size();
        if (surplusNum >= upperBound) { //超过上限
            surplusNum = upperBound;
        } else {
            surplusNum = totalNum;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = AppUtils3.dpToPx(getActivity(), 5.0F);
        lp.rightMargin = AppUtils3.dpToPx(getActivity(), 5.0F);
        for (int i = 0; i < surplusNum; i++) {
            // The badge replaces the fifth slot, so it counts the hidden people plus that slot.
            // For example, totalNum 8 gives 8 − 5 + 1 = "+4", and four real slots plus +4 make 8.
            if (i == surplusNum - 1 && totalNum > upperBound) { //为了显示“+n”使用
                View avater = View.inflate(getActivity(), R.layout.fight_user_avatar_more, null);
                TextView avatarImg = (TextView) avater.findViewById(R.id.img_avater);
                int restPeople = totalNum - upperBound;
                avatarImg.setText("+" + (restPeople + 1));
                mAvatarsLayout.addView(avater, lp);
                break;
            } else {
                View avater = View.inflate(getActivity(), R.layout.fight_user_avatar, null);
                // With totalNum 3 and two users joined, the third slot is inflated but left
                // without a loaded image, showing an open seat.
                if (i < joinedNum) {
                    FightUser fightUser = users.get(i);
                    CircleImageView avatarImg = (CircleImageView) avater.findViewById(R.id.img_avater);
                    TextView headerTag = (TextView) avater.findViewById(R.id.ic_tz);
                    // The leader alone gets a 1 dp border and the visible tag, and all other users
                    // have the tag hidden.
                    if (fightUser.isLeader) {
                        avatarImg.setBorderWidth(AppUtils3.dpToPx(1.0F));
                        headerTag.setVisibility(View.VISIBLE);
                    } else {
                        headerTag.setVisibility(View.GONE);
                    }
                    ImageRequest imageRequest = ImageLoader.with(this).load(fightUser.mAvatar);
                    imageRequest.scaleType = 2;
                    imageRequest.placeholderResId = R.drawable.fight_bg_user;
                    imageRequest.into(avatarImg);
                }
                mAvatarsLayout.addView(avater, lp);
            }
        }
    }

    /**
     * This field and the view fields below are all bound in createHeaderView, and they stay null
     * until that runs.
     */
    TextView mSafeTips;

    LinearLayout mAvatarsLayout;
    TextView mStatusText;
    TextView mLeftTime;

    Button mLeftButton;
    Button mRightButton;

    ImageView mIcon;
    TextView mTipText;
    TextView mFailDesc;
    TextView mFailStatus;

    LinearLayout mFightTipLayout;
    RelativeLayout mKnowledgeTipLayout;
    TextView mTipTitle;
    TextView mTipTag;
    TextView mTipCount;
    SquareRoundedImageView mTipImage;

    LinearLayout mDivder;
    LinearLayout mAdsContainer;

    /**
     * Configures the list as a header plus a two-column grid of recommended items that loads only
     * one page.
     */
    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<FightGroupItem, FightGroupList>() {
            @Override
            public final View createView(LayoutInflater inflater, ViewGroup parent) {
                View v = super.createView(inflater, parent);
                adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        // Subtracts one when a header is present, because the header takes adapter
                        // position 0. For example, child layout position 3 maps to item 2.
                        int position = recyclerView.getChildLayoutPosition(v) - (adapter.hasHeaderView() ? 1 : 0);
                        FightGroupItem item = adapter.getItem(position);
                        PageNavigator.openProductDetail(getActivity(), item.mIId, 0);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("item_id", item.mIId);
                        map.put("position", position);
                        if (mFightDetail != null) {
                            map.put("f_item_id", mFightDetail.mIid);
                        }
                        analyse("拼团支付结果页_推荐商品_点击", map);
                    }
                });
                // Removing the load-more helper stops automatic paging. createRequest also refuses
                // every page after the first.
                adapter.setLoadMoreHelper((AutoLoadMoreListView.OnLoadMoreHelper) null);
                return v;
            }

            @Override
            public final View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                mAdsManager = new AdsManager(getActivity(), PinTuanPaySuccessFragment.this);
                View header = inflater.inflate(R.layout.fight_layout_paysuccess_header, parent, false);
                mSafeTips = (TextView) header.findViewById(R.id.tv_safe_tips);
                mResultTitle = (TextView) header.findViewById(R.id.tv_result_title);
                mFailDesc = (TextView) header.findViewById(R.id.tv_fail_desc);
                mFailStatus = (TextView) header.findViewById(R.id.tv_fail_status);
                mLeftTime = (TextView) header.findViewById(R.id.tv_left_time);
                mStatusText = (TextView) header.findViewById(R.id.tv_status);
                mIcon = (ImageView) header.findViewById(R.id.iv_icon);
                mAvatarsLayout = (LinearLayout) header.findViewById(R.id.ll_avatars);
                mLeftButton = (Button) header.findViewById(R.id.bt_left);
                mRightButton = (Button) header.findViewById(R.id.bt_right);
                mTipText = (TextView) header.findViewById(R.id.tv_tip);
                mFightTipLayout = (LinearLayout) header.findViewById(R.id.fight_tip_layout);
                mKnowledgeTipLayout = (RelativeLayout) header.findViewById(R.id.ll_get_knowledge_tip);
                mTipTitle = (TextView) header.findViewById(R.id.tip_title);
                mTipTag = (TextView) header.findViewById(R.id.tip_tag);
                mTipCount = (TextView) header.findViewById(R.id.tip_cnt);
                mTipImage = (SquareRoundedImageView) header.findViewById(R.id.tip_image);
                mDivder = (LinearLayout) header.findViewById(R.id.ll_divder);
                mAdsContainer = (LinearLayout) header.findViewById(R.id.ll_pay_success_ads_container);
                mAdsContainer.addView(mAdsManager.addAds(PaySuccessAdsHolder.class, 548, null));
                layout.addView(header);
                return layout;
            }

            @Override
            public final DataRequest<FightGroupList> createRequest(int page) {
                if (page == 1) {
                    GetFightMoreListRequest request = new GetFightMoreListRequest();
                    request.mUrlParams.put("iid", mIid);
                    return request;
                }
                hasMore = false;
                return null;
            }

            @Override
            public final PageRecyclerViewAdapter<FightGroupItem> createRecyclerAdapter() {
                adapter = new PintuanCustomRecomAdapter<>(PinTuanPaySuccessFragment.this, null);
                return adapter;
            }

            @Override
            public final RecyclerView.LayoutManager createLayoutManager() {
                if (recyclerView != null) {
                    recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils3.dpToPx(3.0F), AppUtils3.dpToPx(3.0F)));
                }
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                return layoutManager;
            }

            @Override
            public final RequestListener<FightGroupList> createRequestListener() {
                return new RequestListener<FightGroupList>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onSuccess(FightGroupList model) {
                        List<FightGroupItem> items = null;
                        if (model instanceof List) {
                            items = (List<FightGroupItem>) model;
                        } else if (model instanceof ListModel) {
                            items = model.getList();
                        } else {
                            return;
                        }
                        if (page == 1) {
                            adapter.clear();
                        }
                        if (items == null || items.isEmpty()) {
                            hasMore = false;
                            mDivder.setVisibility(View.GONE);
                        } else {
                            page++;
                            adapter.addAll(items);
                            mDivder.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
        };
    }

    /**
     * 广告加载事件响应
     */
    public void onEventMainThread(AdsLoadedEvent adsLoadedEvent) {
        List<Ads> response = adsLoadedEvent.ads;
        switch (adsLoadedEvent.id) {
            case 348:
                if (response == null || response.isEmpty() || response.get(0) == null || TextUtils.isEmpty(response.get(0).title)) {
                    mSafeTips.setVisibility(View.GONE);
                    return;
                }
                mSafeTips.setVisibility(View.VISIBLE);
                mSafeTips.setText(response.get(0).title);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
        TopNoticeBar.getInstance().dismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
