/*
 * Shows a paged list of group-buy items under a header that holds a pocket-money banner, a
 * rotating notice list, a row of daily time-slot tabs tied to a ViewPager, and a product strip
 * that can slide open. The list strategy builds one request per page, and its success handler
 * keeps the model in listModel, renders the header on page 1 only, and appends custom rows, group
 * rows and brand rows in a fixed order. Pocket-money responses reach getFeeSuccess, where the
 * firstLoad flag decides between filling the banner and showing the reward dialog. Exposure
 * tracking waits in pendingPageTrack until getPageListener creates the tracker.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import com.valsaro.minebex.utils.AppUtils3;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.event.PocketEvent;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
import com.valsaro.minebex.tuan.martgroup.activity.NewMartGroupActivity;
import com.valsaro.minebex.tuan.martgroup.adapter.GroupItemAdapter;
import com.valsaro.minebex.tuan.martgroup.adapter.DailyPagerAdapter;
import com.valsaro.minebex.tuan.martgroup.model.DayWelFareList;
import com.valsaro.minebex.tuan.martgroup.model.GroupBrand;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupCustom;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.model.MartTimeSlot;
import com.valsaro.minebex.tuan.martgroup.model.PmNotice;
import com.valsaro.minebex.tuan.martgroup.model.PocketFeeInfo;
import com.valsaro.minebex.tuan.martgroup.model.PocketModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.tuan.martgroup.request.GetPocketMessageRequest;
import com.valsaro.minebex.tuan.support.TuanAdBinder;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.views.ArrowTabWidget;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.valsaro.minebex.tuan.views.PocketMoneyDialog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.PriceTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 超市团购
 */
@PageAnalyse
public class MartHolderFragment extends FrameFragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, PocketMoneyDialog.PocketDismissListener {

    /**
     * Converted to pixels once, when the class loads; it is the full height that HeightAnimation
     * gives the product strip when it opens, and the height it shrinks from when it closes.
     */
    private final static int headerHeight = DisplayUtils.dip2px(68.0F);

    private String apiUrl;
    private String eventId;
    private String pdtImageUrl;
    private String pdtTitle;
    private int pdtPrice;
    private int loadCount;
    /**
     * Guards renderPocketMessage, so the list-response text and the click listener are set only
     * once per fragment instance, even when page 1 reloads.
     */
    private boolean pocketInitialized;
    /**
     * Stays true until a logged-in user taps the claim button. While it is true, pocket responses
     * fill the banner. After that, they can only open the reward dialog.
     */
    private boolean firstLoad;
    /**
     * Set from the banner info. It picks what the claim button does and which notice list the
     * flipper shows.
     */
    private boolean canRecharge;
    /**
     * Read from the arguments. While true, loading the list does not close the header, and the
     * first closing of the reward dialog opens the product strip once and then clears this flag.
     */
    private boolean showPdtOnStart;
    /**
     * Tracks which branch toggleHeader took last, so the next call runs the opposite animation.
     */
    private boolean headerExpanded;

    private PocketMoneyDialog pocketHelper;
    private HeightAnimation expandAnimation;
    private HeightAnimation collapseAnimation;
    private View headerView;
    private View pdtWrapper;
    private View noticeWrapper;
    private ImageView pdtImage;
    private TextView pdtDesc;
    private PriceTextView pdtPriceView;
    private TextView getFeeButton;
    private TextView pocketTitle;
    private TextView pocketSubTitle;
    private TextView pocketDesc;
    private ViewFlipper noticeFlipper;
    private TabHost timeTabHost;
    private ViewPager dailyPager;
    private PullToRefreshRecyclerView recyclerView;
    private GroupItemAdapter itemAdapter;
    private DailyPagerAdapter timeSlotAdapter;

    /**
     * Index of the time slot that is in focus. assignTimeSlotStates sets it to the slot running
     * now, and each pager page change updates it.
     */
    private int selectedTab;
    /**
     * The tab selected before the current one, so trackTimeTabClick can report both the tab the
     * user left and the tab they chose.
     */
    private int lastTab;

    /**
     * Model from the most recent successful page. refreshNoticeFlipper reads both of its notice
     * lists.
     */
    private MartGroupListModel listModel;

    private ExposureTracker pageTracker;
    /**
     * Holds a tracking dispatch when the list loads before getPageListener has built pageTracker.
     * getPageListener runs it once and then clears it.
     */
    private Runnable pendingPageTrack = null;
    /**
     * The strategy's page counter as it stands after a response is handled. dispatchPageTrack
     * compares it with 1 to mark the first page.
     */
    private int loadedPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. eventId falls back to an empty string, while the
        // other string extras may stay null, which bindPdtInfo checks for.
        apiUrl = getArguments().getString("api_url");
        eventId = getArguments().getString("event_id", "");
        pdtImageUrl = getArguments().getString("pdt_img");
        pdtTitle = getArguments().getString("pdt_title");
        pdtPrice = getArguments().getInt("pdt_price");
        showPdtOnStart = getArguments().getBoolean("pdt_need_show", false);

        firstLoad = true;
        loadCount = 0;
        // The dialog calls back into onDismissed on this fragment when it closes.
        pocketHelper = new PocketMoneyDialog(getActivity());
        pocketHelper.setCallback(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribes onEventMainThread to ad events. onDestroyView removes the subscription.
        EventBus.getDefault().register(this);
        // Starts loading page 1. The request comes from createRequest in the strategy below, and
        // the response reaches its onSuccess.
        pageRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the balance again on every resume, so the banner shows changes made on other
        // screens. requestPocketMessage does nothing for a logged-out user.
        requestPocketMessage();
        if (loadCount < 1) {
            clearPocketState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes from ad events and stops the notice flipper as the header views go away.
        EventBus.getDefault().unregister(this);
        stopNoticeFlipper();
    }

    /**
     * Receives responses to GetPocketMessageRequest, both the check-1 refresh and the check-0
     * claim.
     */
    @OnSuccess("GetPocketMessageRequest")
    public void getFeeSuccess(PocketModel model) {
        // A response can arrive after the fragment has detached. Without this check, the dialog
        // and view updates would run with no activity.
        if (getActivity() == null)
            return;

        // After a claim, only a response that has popup info and is an add action opens the dialog
        // and posts PocketEvent(true). Other claim responses change nothing on screen here.
        if (!firstLoad) {
            if (model.mPopInfo != null && model.isActionAdd()) {
                pocketHelper.showPocketDialog(pocketTitle, model);
                //有进账就更新pocket的显示
                EventBus.getDefault().post(new PocketEvent(true));
            }
        } else {
            // Before any claim, the banner is filled and the notices are rebuilt, since
            // bindPocketInfo may change canRecharge and with it the notice list that is chosen.
            bindPocketInfo(model);
            refreshNoticeFlipper();
            clearPocketState();
        }
    }

    private void clearPocketState() {
    }

    /**
     * Called only for page 1. A null model leaves the header as it was.
     */
    private void renderHeader(MartGroupListModel model) {
        if (model != null) {
            loadHeaderAd();
            renderPocketMessage(model);
            loadHotAds();
            // The time-slot section appears only when every slot has exactly three items.
            // Otherwise it is hidden and its tabs are never built.
            if (hasFullTimeSlots(model.mDaliy)) {
                headerView.findViewById(R.id.holder_header_deduction).setVisibility(View.VISIBLE);
                setupDeduction(model);
            } else {
                headerView.findViewById(R.id.holder_header_deduction).setVisibility(View.GONE);
            }
        }
    }

    /**
     * For slots with item counts 3, 3, 2, the loop stops at the third slot and returns false. A
     * null, empty or missing slot list also gives false.
     */
    private boolean hasFullTimeSlots(DayWelFareList daily) {
        if (daily != null && daily.mTimeSlots != null && !daily.mTimeSlots.isEmpty()) {
            for (MartTimeSlot slot : daily.mTimeSlots) {
                if (slot == null || slot.mList == null || slot.mList.size() != 3)
                    return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Reads the slots as ordered by start time. A slot counts as current when it has started and
     * the next slot has not, and the last started slot counts as current when no later slot
     * exists.
     */
    private void assignTimeSlotStates(DayWelFareList daily) {
        List<MartTimeSlot> timeSlots = daily.mTimeSlots;
        int slotSize = timeSlots.size();
        long now = TimeUtils.elapsedSince(0L);

        for (int i = 0; i < slotSize; i++) {
            MartTimeSlot slot = timeSlots.get(i);
            // Worked case with now = 100 and starts 50, 90, 120. Slot 0 is already over because 90
            // < 100. Slot 1 is current because 120 is not before now, so selectedTab = 1. Slot 2
            // is in the future.
            if (slot.start_time > now) {
                slot.setTypeFuture();
            } else {
                /**
                 * 判断当前时间slot
                 */
                if (i == slotSize - 1) {
                    slot.setTypeNow();
                    selectedTab = i;
                } else {
                    MartTimeSlot next = timeSlots.get(i + 1);
                    // A next slot with start_time 0 or less is treated as not started, so the slot
                    // before it stays current.
                    if (next.start_time > 0 && next.start_time < now) {
                        slot.setTypeAlready();
                    } else {
                        slot.setTypeNow();
                        selectedTab = i;
                    }
                }
            }

            // Set for every slot, whatever its state. It becomes the tab title and the value
            // reported by trackTimeTabClick.
            slot.mShowTime = TimeUtils.formatHourMinute(slot.start_time);
        }
    }

    private void setupDeduction(MartGroupListModel model) {
        final DayWelFareList daily = model.mDaliy;
        ((TextView) headerView.findViewById(R.id.tv_deduction_title)).setText(daily.mTitle);

        // Must run before the adapter and the tabs are built, because buildTimeTabs reads
        // mShowTime and the final setCurrentItem reads selectedTab.
        assignTimeSlotStates(daily);

        timeSlotAdapter = new DailyPagerAdapter(getActivity(), daily.mTimeSlots);
        dailyPager.setAdapter(timeSlotAdapter);

        // A TabHost found by view id needs setup() before any tab is added.
        timeTabHost.setup();
        timeTabHost.setOnTabChangedListener(this);

        final ArrowTabWidget tabWidget = (ArrowTabWidget) timeTabHost.getTabWidget();
        tabWidget.setTabCount(daily.mTimeSlots.size());
        // The pager drives the tabs, and onTabChanged drives the pager. The two stop calling each
        // other because selecting the page or tab that is already current fires no further change.
        dailyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                tabWidget.moveArrow(i, i2);
            }

            @Override
            public void onPageSelected(int i) {
                // selectedTab is updated before the colours and tracking read it, and lastTab only
                // after, so tracking reports the move from the old tab to the new one.
                selectedTab = i;
                timeTabHost.setCurrentTab(i);
                updateTabColors(daily.mTimeSlots);

                trackTimeTabClick(daily.mTimeSlots);
                lastTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Tabs must exist before updateTabColors, which reads each child tab view by index.
        buildTimeTabs(daily);

        dailyPager.setCurrentItem(selectedTab);
        updateTabColors(daily.mTimeSlots);
        // Lets the first swipe report the current slot as the tab the user left.
        lastTab = selectedTab;
    }

    /**
     * Page 1 can render again on refresh, so any old tabs are removed first, after the host has
     * returned to tab 0.
     */
    private void buildTimeTabs(DayWelFareList daily) {
        if (timeTabHost.getTabWidget().getTabCount() > 0) {
            timeTabHost.setCurrentTab(0);
            timeTabHost.clearAllTabs();
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Builds one tab per adapter page, and reads the slot at the same index, so the adapter
        // count and the slot list must match.
        for (int i = 0; i < timeSlotAdapter.getCount(); i++) {
            MartTimeSlot slot = daily.mTimeSlots.get(i);
            TabHost.TabSpec tabSpec = timeTabHost.newTabSpec("tab" + i);
            // The content factory returns an empty view, because the pager below shows the real
            // content.
            tabSpec.setContent(this);
            View view = inflater.inflate(R.layout.martgroup_tabhost_item, null);
            TextView tabTitle = (TextView) view.findViewById(R.id.tabhost_item_time);
            TextView tabStatus = (TextView) view.findViewById(R.id.tabhost_item_status);
            tabTitle.setText(slot.mShowTime);
            tabStatus.setText(slot.mShowDesc);
            tabSpec.setIndicator(view);
            timeTabHost.addTab(tabSpec);
        }
    }

    /**
     * The selected tab is drawn in blue at 18sp, and every other tab in the normal colour at 15sp.
     * The slot list must not be longer than the number of tabs.
     */
    private void updateTabColors(List<MartTimeSlot> slots) {
        for (int i = 0; i < slots.size(); i++) {
            View v = timeTabHost.getTabWidget().getChildTabViewAt(i);
            TextView tabTitle = (TextView) v.findViewById(R.id.tabhost_item_time);
            TextView tabStatus = (TextView) v.findViewById(R.id.tabhost_item_status);

            if (selectedTab == i) {
                tabTitle.setTextColor(getResources().getColor(R.color.martgroup_main_blue));
                tabStatus.setTextColor(getResources().getColor(R.color.martgroup_main_blue));
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.martgroup_daily_tab_text_nor));
                tabStatus.setTextColor(getResources().getColor(R.color.martgroup_daily_tab_text_nor));
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }

    /**
     * Either index can fall outside the slot list, for example after the slot list shrinks on
     * reload. In that case no event is sent.
     */
    private void trackTimeTabClick(List<MartTimeSlot> slots) {
        if (lastTab < 0 || lastTab >= slots.size())
            return;

        if (selectedTab < 0 || selectedTab >= slots.size())
            return;

        MartTimeSlot lastSlot = slots.get(lastTab);
        MartTimeSlot selectedSlot = slots.get(selectedTab);

        Map<String, Object> params = new HashMap<>();
        params.put("timetab_name", lastSlot.mShowTime);
        params.put("timetab_status", lastSlot.mShowDesc);
        params.put("next_timetab_name", selectedSlot.mShowTime);
        params.put("next_timetab_status", selectedSlot.mShowDesc);
        analyse(null, "超值量贩_每日福利_时间tab点击", params);
    }

    /**
     * Shows the text from the list response until the balance request returns. The listener is
     * attached once, and on later page-1 renders this method does nothing.
     */
    private void renderPocketMessage(MartGroupListModel model) {
        if (!pocketInitialized) {
            //使用初始化时拿到的数据
            if (model.mPocketMoneyMsg != null) {
                pocketTitle.setText(model.mPocketMoneyMsg.title);
                pocketDesc.setText(model.mPocketMoneyMsg.desc);
            }
            getFeeButton.setText("领取");

            //请求进账信息
            requestPocketMessage();
            refreshNoticeFlipper();
            getFeeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    // The button moves to the welfare tab only once recharge is allowed and a
                    // claim has already been made. Otherwise it is a claim, or a redirect to
                    // login.
                    if (canRecharge && !firstLoad) {
                        if (getActivity() instanceof NewMartGroupActivity) {
                            ((NewMartGroupActivity) getActivity()).selectWelfareTab();
                        }

                        Map<String, Object> params = new HashMap<>();
                        params.put("title", "去花呗");
                        analyse("超值量贩_生活费花费_点击", params);
                    } else {
                        // Nothing is requested when TuanNavigator.redirectToLoginIfNeeded returns true.
                        if (!TuanNavigator.redirectToLoginIfNeeded(getActivity())) {
                            firstLoad = false;
                            addRequestToQueue(new GetPocketMessageRequest().setCheck(0));
                        }

                        // The click is recorded even when the user was sent to log in and no
                        // request went out.
                        Map<String, Object> params = new HashMap<>();
                        params.put("title", "领取");
                        analyse("超值量贩_生活费领取_点击", params);
                    }
                }
            });
            pocketInitialized = true;
        }
    }

    /**
     * Check 1 only refreshes the balance, while the claim button sends check 0. Both need a
     * logged-in user with user info.
     */
    private void requestPocketMessage() {
        if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null) {
            addRequestToQueue(new GetPocketMessageRequest().setCheck(1));
        }
    }

    private void refreshNoticeFlipper() {
        // The notice strip is hidden unless both notice lists are present, even though only one of
        // them is shown.
        if (listModel == null || listModel.mUserPmNotices == null || listModel.mDrawPmNotices == null) {
            noticeWrapper.setVisibility(View.GONE);
            return;
        }

        noticeWrapper.setVisibility(View.VISIBLE);
        noticeFlipper.removeAllViews();
        List<PmNotice> noticeList;
        if (AccountManager.isLoggedIn() && canRecharge) {
            noticeList = listModel.mUserPmNotices;
        } else {
            noticeList = listModel.mDrawPmNotices;
        }

        // Shuffles the model's own list in place, so each refresh changes its order.
        Collections.shuffle(noticeList);
        Random random = new Random();
        for (int i = 0; i < noticeList.size(); i++) {
            // nextInt(20) gives 0 to 19, the % 20 leaves it as it is, and + 1 gives 1 to 20. A
            // draw of 6 produces the prefix "7秒前 ".
            int second = random.nextInt(20) % 20 + 1;
            StringBuilder sb = new StringBuilder();
            sb.append(second);
            sb.append("秒前 ");
            sb.append(noticeList.get(i).content);
            TextView textView = new TextView(getActivity());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(13);
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            textView.setText(sb);
            noticeFlipper.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void stopNoticeFlipper() {
        // Any exception, including one caused by a flipper that was never assigned, is printed and
        // swallowed so that tearing down the view goes on.
        try {
            noticeFlipper.stopFlipping();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs again when an ad event reports header banners loaded, so the image can appear after the
     * first render.
     */
    private void loadHeaderAd() {
        if (headerView != null) {
            ImageView adView = (ImageView) headerView.findViewById(R.id.header_iv_ad);
            TuanAdBinder.bindAdsImage(getActivity(), adView, MineBexAdsManager.AdsType.MartgroupHeaderBanners);
        }
    }

    /**
     * With greenrobot EventBus, this method name means delivery on the main thread. Events that
     * report failure are ignored.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            if (event.adsType == MineBexAdsManager.AdsType.MartgroupHeaderBanners) {
                loadHeaderAd();
            }

            if (event.adsType == MineBexAdsManager.AdsType.martGroupHotAds) {
                loadHotAds();
            }
        }
    }

    /**
     * Does nothing until the header is built and the response has banner info.
     */
    public void bindPocketInfo(PocketModel model) {
        if (headerView == null) {
            return;
        }
        PocketFeeInfo feeInfo = model.mBannerInfo;
        if (feeInfo == null) {
            return;
        }
        int balance = 0;
        SpannableString ss = null;
        // When mBalance is empty, balance stays 0 and ss stays null. Otherwise only the number
        // gets the 22dip size span, so for a price of "12.5" the span covers characters 0 to 4 and
        // "元" keeps its default size.
        if (model != null && !TextUtils.isEmpty(model.mBalance)) {
            balance = AppUtils3.parseIntSafe(model.mBalance);
            String price = AppUtils3.formatTrimmedDecimal(balance, 100);
            ss = new SpannableString(price + "元");
            ss.setSpan(new AbsoluteSizeSpan(22, true), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A value of 0 allows recharge, and the balance is always shown. In other cases the
        // balance is shown only when above 0, and a prompt from the banner info is shown instead
        // otherwise.
        if (feeInfo.canRecharge == 0) { //可以充值
            canRecharge = true;
            pocketTitle.setText("我有");
            pocketSubTitle.setVisibility(View.VISIBLE);
            pocketSubTitle.setText(ss);
        } else {
            canRecharge = false;
            if (balance > 0) {
                pocketTitle.setText("我有");
                pocketSubTitle.setVisibility(View.VISIBLE);
                pocketSubTitle.setText(ss);
            } else { //横幅提示文案
                pocketTitle.setText(feeInfo.drawMessage);
                pocketSubTitle.setVisibility(View.GONE);
            }
        }

        pocketDesc.setText(feeInfo.drawSubMessage);
        getFeeButton.setText(feeInfo.drawBtnMsg);
    }

    private void loadHotAds() {
        if (headerView == null) {
            return;
        }
        LinearLayout container = (LinearLayout) headerView.findViewById(R.id.header_ad_hotspot_container);
        TuanAdBinder.fillAdsList(getActivity(), container, MineBexAdsManager.AdsType.martGroupHotAds);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, MartGroupListModel>() {
            @Override
            protected DataRequest<MartGroupListModel> createRequest(int page) {
                // Every page asks for 30 items, formatted with the api_url argument and tagged
                // with event_id.
                GetMartGroupRequest request = new GetMartGroupRequest("minebex.martgoods.group.get");
                request.setPage(page).setPageSize(30).setFormat(apiUrl).setEventId(eventId);

                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // The adapter is kept, so the remind callbacks can redraw it after a reminder
                // changes.
                itemAdapter = new GroupItemAdapter(getActivity());
                itemAdapter.setOnSetRemindListener(setRemindListener);
                itemAdapter.setOnCancelRemindListener(cancelRemindListener);

                return itemAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                FixLinearLayoutManager manager = new FixLinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                return manager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Every header view field is assigned here. The header methods above depend on
                // this running before a response is rendered.
                headerView = inflater.inflate(R.layout.martgroup_holder_header, container, false);
                pdtWrapper = headerView.findViewById(R.id.header_pdt_wrapper);
                pdtWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        // Tapping the product strip closes the whole activity.
                        getActivity().finish();

                        Map<String, Object> params = new HashMap<>();
                        params.put("router", "bb/tuan/martgroup_tab");
                        analyse("超值量贩_返回商详商品_点击", params);
                    }
                });
                pdtImage = (ImageView) headerView.findViewById(R.id.header_pdt_img);
                pdtDesc = (TextView) headerView.findViewById(R.id.header_pdt_desc);
                pdtPriceView = (PriceTextView) headerView.findViewById(R.id.header_pdt_price);
                getFeeButton = (TextView) headerView.findViewById(R.id.bt_get_fee);
                pocketTitle = (TextView) headerView.findViewById(R.id.tv_fee_title);
                pocketSubTitle = (TextView) headerView.findViewById(R.id.tv_fee_sub_title);
                pocketDesc = (TextView) headerView.findViewById(R.id.tv_fee_desc);
                timeTabHost = (TabHost) headerView.findViewById(R.id.host);
                noticeWrapper = headerView.findViewById(R.id.pocket_fee_express_wrapper);
                noticeFlipper = (ViewFlipper) headerView.findViewById(R.id.pocket_fee_express_view_flipper);
                dailyPager = (ViewPager) headerView.findViewById(R.id.deduction_viewpager);

                return headerView;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Kept for the ExposureTracker that getPageListener builds over the list.
                MartHolderFragment.this.recyclerView = refreshLayout;
                BackToTopButton btBackToTop = (BackToTopButton) view.findViewById(R.id.back_top);
                // The back-to-top button is tied to this list with a threshold of 10.
                btBackToTop.attachToList(refreshLayout, 10);
                return view;
            }

            protected void onRequestFinished() {
                if (getActivity() instanceof NewMartGroupActivity) {
                    ((NewMartGroupActivity) getActivity()).checkStyleChanged();
                }
            }

            @Override
            protected RequestListener<MartGroupListModel> createRequestListener() {
                return new RequestListener<MartGroupListModel>() {
                    @Override
                    public void onComplete() {
                        onRequestFinished();
                    }

                    @Override
                    public void onSuccess(final MartGroupListModel model) {
                        // Only models that implement ListContainer are used.
                        if (model != null && model instanceof ListContainer) {
                            listModel = model;

                            //header是否默认展示商品信息
                            if (!showPdtOnStart) {
                                if (headerExpanded) {
                                    toggleHeader();
                                }
                            }

                            if (page == 1) {
                                renderHeader(model);
                                adapter.clear();
                            }

                            // Row order is: custom title, custom items, custom more-row, group
                            // title, group items. Brand rows are added afterwards, counting from
                            // the first group item.
                            List<Object> items = new ArrayList<Object>();
                            addCustomItems(items, model.mCustom);
                            addGroupItems(items, model);
                            // If a page has no rows, paging stops. Otherwise hasMore comes from
                            // the model, and the page counter moves forward before brands are
                            // added.
                            if (items != null && !items.isEmpty()) {
                                hasMore = model.mHasMore;
                                page++;
                                insertBrands(items, model);
                                adapter.addAll(items);
                            } else {
                                hasMore = false;
                            }

                            loadedPage = page;
                            // If the tracker does not exist yet, the dispatch is saved and
                            // getPageListener runs it later.
                            if (pageTracker == null) {
                                pendingPageTrack = new Runnable() {
                                    @Override
                                    public void run() {
                                        dispatchPageTrack(model);
                                    }
                                };
                            } else {
                                dispatchPageTrack(model);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        // Only a failed first page asks the activity to refresh its views. A
                        // failed later page changes nothing on screen.
                        if (page == 1) {

                            if (getActivity() instanceof NewMartGroupActivity) {
                                ((NewMartGroupActivity) getActivity()).refreshViews();
                            }
                        }
                    }
                };
            }
        };
    }

    /**
     * Adds nothing when there are no custom items. Each item is marked as the custom type before
     * it is added, and the custom object itself becomes the more-row.
     */
    private void addCustomItems(List<Object> list, MartGroupCustom custom) {
        if (custom == null || custom.mItems == null || custom.mItems.isEmpty())
            return;

        if (custom.hasTitle()) {
            list.add(custom.mTitle);
        }

        for (MartGroupItemModel item : custom.mItems) {
            item.asTypeCustom();
            list.add(item);
        }

        if (custom.hasMore()) {
            list.add(custom);
        }
    }

    private void addGroupItems(List<Object> list, MartGroupListModel model) {
        if (!TextUtils.isEmpty(model.mGroupItemsTitle)) {
            list.add(model.mGroupItemsTitle);
        }

        list.addAll(model.getList());
    }

    /**
     * A brand's mLocation counts from the first group item. offset skips the header rows and grows
     * by one after each insertion, so later positions account for brands already added.
     */
    private void insertBrands(List<Object> list, MartGroupListModel model) {
        if (model.mBrands == null || model.mBrands.isEmpty())
            return;

        int offset = countHeaderItems(model);
        for (GroupBrand brand : model.mBrands) {
            // Worked case with 3 header rows and brands at 0 and 2. The first brand goes to index
            // 3 and offset becomes 4, then the second goes to index 6. A brand whose index is past
            // the end of the list is skipped.
            if (list.size() >= brand.mLocation + offset) {
                list.add(brand.mLocation + offset, brand);
                offset++;
            }
        }
    }

    /**
     * Counts the rows placed ahead of the group items, so that insertBrands can work out offsets
     * from them.
     */
    private int countHeaderItems(MartGroupListModel model) {
        int headerSize = 0;
        MartGroupCustom custom = model.mCustom;
        if (custom != null && custom.mItems != null) {
            headerSize = custom.mItems.size();
            if (custom.hasTitle()) {
                headerSize++;
            }

            if (custom.hasMore()) {
                headerSize++;
            }
        }

        if (!TextUtils.isEmpty(model.mGroupItemsTitle)) {
            headerSize++;
        }

        return headerSize;
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = timeTabHost.getCurrentTab();
        // Ignores positions outside the adapter range, for example while the tabs are being
        // cleared.
        if (position < 0 || position >= timeSlotAdapter.getCount())
            return;

        dailyPager.setCurrentItem(position, true);
    }

    @Override
    public View createTabContent(String tag) {
        // A blank zero-size view. The time-slot pager, not the TabHost, shows each slot's content.
        View v = new View(getActivity());
        v.setMinimumHeight(0);
        v.setMinimumWidth(0);
        return v;
    }

    private void bindPdtInfo() {
        // Without both an image URL and a title, the product strip keeps its layout content.
        if (TextUtils.isEmpty(pdtImageUrl) || TextUtils.isEmpty(pdtTitle))
            return;

        ImageLoader.with(this).load(pdtImageUrl).withDefaults().into(pdtImage);
        pdtDesc.setText(pdtTitle);
        pdtPriceView.setPriceText(pdtPrice);
    }

    @Override
    public void onDismissed(PocketModel model) {
        if (getActivity() == null)
            return;

        // Once the dialog closes, the banner and notices are refreshed from the model the dialog
        // showed.
        bindPocketInfo(model);
        refreshNoticeFlipper();

        if (showPdtOnStart) {
            showPdtOnStart = false;
            bindPdtInfo();
            // Setting this to false forces toggleHeader into its opening branch.
            headerExpanded = false;
            toggleHeader();
        }
    }

    private void toggleHeader() {
        // Stops any running animation on the strip before another one starts.
        pdtWrapper.clearAnimation();
        if (!headerExpanded) {
            if (expandAnimation == null) {
                expandAnimation = new HeightAnimation(pdtWrapper, headerHeight, true);
                expandAnimation.setDuration(300);
            }

            // The height animation runs on the header, but it resizes pdtWrapper, while the loaded
            // animation plays on the strip itself.
            headerView.startAnimation(expandAnimation);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tuan_pdt_expand);
            pdtWrapper.startAnimation(animation);
            headerExpanded = true;
        } else {
            if (collapseAnimation == null) {
                collapseAnimation = new HeightAnimation(pdtWrapper, headerHeight, false);
                collapseAnimation.setDuration(300);
            }

            // Closing changes only the height, without an extra animation on the strip.
            headerView.startAnimation(collapseAnimation);
            headerExpanded = false;
        }
    }

    /**
     * Resizes the target view on each animation frame, so the layout follows the animation instead
     * of only the drawing.
     */
    private class HeightAnimation extends Animation {
        private View targetView;
        private int fullHeight;
        private boolean expanding;

        public HeightAnimation(View targetView, int height, boolean expanding) {
            this.targetView = targetView;
            fullHeight = height;
            this.expanding = expanding;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int height = 0;
            if (expanding) {
                // If fullHeight is 136px, an interpolated time of 0.25 gives 34px when opening and
                // 102px when closing.
                height = (int) (fullHeight * interpolatedTime);
            } else {
                height = (int) (fullHeight * (1 - interpolatedTime));
            }

            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            params.height = height;
            targetView.requestLayout();

            // A strip that starts out GONE is shown on the first frame. After closing, it stays
            // visible at height 0.
            if (targetView.getVisibility() == View.GONE) {
                targetView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    private void dispatchPageTrack(MartGroupListModel model) {
        // Needs the tracker and the item list. The first-page flag comes from loadedPage.
        if (pageTracker != null && model != null && model.mTuanItems != null) {
            pageTracker.addIds(loadedPage == 1, model.mPageTrackData, model.mTuanItems);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> result = new ArrayList<>();
        // Builds a new tracker on each call, over the list saved in createView, and tags it with
        // the current tab.
        pageTracker = new ExposureTracker(recyclerView);

        Map<String, String> params = new HashMap<>();
        params.put("tab", getTab());
        pageTracker.setExtraParams(params);

        result.add(pageTracker);
        // Sends exposure data for a page that loaded before the tracker existed, then clears it so
        // it is not sent twice.
        if (pendingPageTrack != null) {
            pendingPageTrack.run();
            pendingPageTrack = null;
        }

        return result;
    }

    /**
     * The listener reads cancelRemindCallback only when a click happens, after every field has
     * been set, so the field order here does not matter.
     */
    private OnCancelRemindListener<MartGroupItemModel> cancelRemindListener = new OnCancelRemindListener<MartGroupItemModel>() {
        @Override
        public void onCancelRemind(MartGroupItemModel item) {
            // The loading dialog opens before the call and closes only in the callback's
            // onComplete.
            showLoadingDialog();
            MartRemindHelper.cancelRemind(AppUtils3.parseIntSafe(item.mIid), cancelRemindCallback);
        }
    };

    private OnSetRemindListener<MartGroupItemModel> setRemindListener = new OnSetRemindListener<MartGroupItemModel>() {
        @Override
        public void onSetRemind(MartGroupItemModel item) {
            showLoadingDialog();
            // The item id is parsed with parseIntSafe, and the title, start time and tag "tuan"
            // are passed along with it.
            MartRemindHelper.setRemind(AppUtils3.parseIntSafe(item.mIid), item.mTitle, item.mGmtBegin, "tuan", setRemindCallback);
        }
    };

    private RemindCallback setRemindCallback = new RemindCallback<RemindResponseModel>() {

        @Override
        public void onSuccess(RemindResponseModel result) {
            // The adapter is redrawn so the row shows its new reminder state.
            itemAdapter.notifyDataSetChanged();
            ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();

        }
    };

    private RemindCallback cancelRemindCallback = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel result) {
            // The rows are redrawn after a cancel as well, and a toast confirms the change.
            itemAdapter.notifyDataSetChanged();
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };
}
