/*
 * Shows the live winner list for one group-buy lottery (the id arrives as "iid", the list kind as
 * "type"), with a header describing the prize item and a two-column grid of recommended groups
 * below it. onCreate reads the extras, lets FrameActivity build the RecyclerViewStrategy, then
 * starts two independent loads: loadWinners pages the winner rows into the current WinnerTab's
 * adapter, and pageRequest fetches the recommendation data that onRecomListFetched spreads over
 * the header, countdown, rule dialog, shop fragment and share info. Header views and currentTab
 * are assigned only in createHeaderView, so every later method depends on the header having been
 * built first.
 */
package com.valsaro.minebex.pintuan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.adapter.FightMoreFightAdapter;
import com.valsaro.minebex.pintuan.adapter.FightWinnerListAdapter;
import com.valsaro.minebex.pintuan.fragment.FightMallInfoFragment;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightLotteryRecomList;
import com.valsaro.minebex.pintuan.model.ShareInfo;
import com.valsaro.minebex.pintuan.model.WinnerList;
import com.valsaro.minebex.pintuan.request.GetLotteryRecomListRequest;
import com.valsaro.minebex.pintuan.request.GetWinnerListRequest;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.pintuan.utils.TopbarUtils;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实时中奖名单
 */
@Router(bundleName = "Pintuan", value = "bb/pintuan/winner_list")
@PageTrack("实时中奖名单")
public class FightWinnerListActivity extends FrameActivity {

    /**
     * Vertical list of winners inside the header; its adapter is swapped to the current tab's
     * adapter on tab change.
     */
    RecyclerView usersRecycler;

    /**
     * Tapping it requests the next winner page; it is hidden once the tab holds as many rows as
     * the server's count, or an empty later page comes back.
     */
    LinearLayout seeMoreLayout;

    TextView prizeRuleView;
    CustomImageView mainImageView;

    TextView fightTitle;
    LinearLayout labelsLayout;

    TextView groupNumView;
    PriceTextView groupPrice;
    TextView descView;

    RelativeLayout productLayout;
    LinearLayout winnerListLayout;

    LinearLayout winnerSwitcherLayout;
    TextView firstPrizeButton;
    TextView secondPrizeButton;
    ImageView firstPrizeArrow;
    ImageView secondPrizeArrow;

    /**
     * Lottery id from the "iid" extra; -1 means it was missing and the activity finishes at once.
     */
    int fightId;
    /**
     * List kind from the "type" extra (default 1); 1, 2 and 6 select different titles and header
     * texts, and the value is also sent with every winner request.
     */
    int winnerType;
    /**
     * Starts true but onCreate clears it before the header is built, which is where it is read to
     * decide whether the second tier tab and the switcher exist.
     */
    boolean showTabs = true;

    /**
     * Tabs in switcher order: index 0 is tier 1 and, only when showTabs is set, index 1 is tier 2;
     * click handlers look tabs up by that index.
     */
    List<WinnerTab> tabs;
    /**
     * Tab whose page and tier the next winner request uses and whose adapter receives the results.
     */
    WinnerTab currentTab;

    /**
     * Filled from the recommendation response; the share menu does nothing until it is set.
     */
    private ShareInfo mShareInfo;

    TextView nicknameView;
    TextView timeView;

    /**
     * Paging state for one prize tier, kept per tab so switching tabs keeps already loaded rows
     * and resumes from the next page. page is the next page to request (starts at 1), total is the
     * server's count from the last successful page (0 until one arrives), and adapter owns the
     * rows shown for that tier.
     */
    public static final class WinnerTab {
        public int tier;
        public int total;
        public int page;
        public FightWinnerListAdapter adapter;

        public WinnerTab(Context context, int tier) {
            this.tier = tier;
            this.total = 0;
            this.page = 1;
            this.adapter = new FightWinnerListAdapter(context, new ArrayList<>());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because the view strategy built there reads
        // fightId and winnerType, and the header reads showTabs.
        Bundle bundle = getIntent().getExtras();
        fightId = HBRouter.getInt(bundle, "iid", -1);
        winnerType = HBRouter.getInt(bundle, "type", 1);
        showTabs = false;
        // Disables the framework toolbar helper; createView adds its own top bar layout instead.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        // Without a valid lottery id neither request can be built, so the page closes before any
        // loading starts.
        if (fightId == -1) {
            finish();
            return;
        }
        // Loads page 1 of tier 1 for the winner list, while pageRequest separately starts the
        // strategy's recommendation request.
        loadWinners();
        pageRequest();
    }

    private GetWinnerListRequest mWinnerListRequest;

    /**
     * Requests the current tab's next winner page, using currentTab.page and currentTab.tier at
     * the moment of the call. A request still in flight blocks a new one, so repeated taps on
     * see-more cannot fetch the same page twice. Results are handled by mWinnerListCallback, which
     * advances page only on a non-empty response.
     */
    void loadWinners() {
        if (mWinnerListRequest != null && !mWinnerListRequest.isFinished) {
            return;
        }
        // The very first load (tier 1, page 1) runs without the blocking dialog; every later page
        // or tier shows one, closed in onComplete.
        if (!isFirstPage()) {
            showLoadingDialog();
        }
        mWinnerListRequest = new GetWinnerListRequest(fightId, currentTab.page, currentTab.tier, winnerType);
        mWinnerListRequest.setRequestListener(mWinnerListCallback);
        addRequestToQueue(mWinnerListRequest);
    }

    /**
     * 判断是否队列首页
     */
    private boolean isFirstPage() {
        // True only for the initial page of tier 1; after one successful load page becomes 2 and
        // this is false.
        return currentTab.tier == 1 && currentTab.page == 1;
    }

    /**
     * Handles winner pages by appending to whichever tab is current when the response arrives, not
     * the tab that issued the request.
     */
    private RequestListener<WinnerList> mWinnerListCallback = new RequestListener<WinnerList>() {

        @Override
        public void onComplete() {
            // Runs on any outcome, so the dialog shown by loadWinners is closed on success and
            // error alike; it is also called when no dialog was shown.
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(WinnerList result) {
            // Example: count 25 and 10 rows come back on page 1, so the adapter holds 10 and
            // see-more stays visible; page becomes 2 and total 25. After the third page the
            // adapter holds 25, 25 >= 25, and see-more is hidden.
            if (result.mFightWinners != null && !result.mFightWinners.isEmpty()) {
                FightWinnerListAdapter adapter = currentTab.adapter;
                winnerListLayout.setVisibility(View.VISIBLE);
                adapter.mData.addAll(result.mFightWinners);
                adapter.notifyDataSetChanged();
                if (adapter.mData.size() >= result.count) {
                    seeMoreLayout.setVisibility(View.GONE);
                } else {
                    seeMoreLayout.setVisibility(View.VISIBLE);
                }
                currentTab.page++;
                currentTab.total = result.count;
            } else {
                // An empty first page means there are no winners at all, so the whole winner block
                // stays hidden; an empty later page only ends paging by hiding see-more.
                if (isFirstPage()) {
                    winnerListLayout.setVisibility(View.GONE);
                } else {
                    seeMoreLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };


    /**
     * Countdown shown in the header, ticking once per second and writing the remaining time into
     * the given text view.
     */
    class CountDown extends CountDownTimer2 {
        private TextView timeView;
        private FightWinnerListActivity activity;

        public CountDown(long millisInFuture, TextView timeView) {
            super(millisInFuture, 1000);
            activity = FightWinnerListActivity.this;
            this.timeView = timeView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into days, hours, minutes and seconds by repeated division
            // and subtraction. Example: 90061000 ms is 90061 s, which is 1 day (86400 s) leaving
            // 3661 s, 1 hour leaving 61 s, 1 minute leaving 1 s, giving "1天01时01分01秒后结束".
            long durationSeconds = millisUntilFinished / 1000;
            long days = durationSeconds / 86400;
            durationSeconds -= days * 86400;
            long hours = durationSeconds / 3600;
            durationSeconds -= hours * 3600;
            long minutes = durationSeconds / 60;
            durationSeconds -= minutes * 60;

            StringBuilder sb = new StringBuilder();
            // Days are omitted when zero, while hours, minutes and seconds are always two digits,
            // so 61 s shows as "00时01分01秒后结束".
            if (days > 0) {
                sb.append(days).append("天");
            }
            sb.append(String.format("%02d", hours)).append("时").append(String.format("%02d", minutes)).append("分").
                    append(String.format("%02d", durationSeconds)).append("秒").append("后结束");

            timeView.setText(sb.toString());
        }

        @Override
        public void onFinish() {
            // Once time runs out the countdown text is removed from the header instead of showing
            // zeros.
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Held so onDestroy can cancel it; created in onRecomListFetched.
     */
    private CountDown countDown;

    @Override
    public ViewStrategy createViewStrategy() {
        // Strategy for the main list: a two-column grid of recommended groups fed by one request,
        // with the winner section supplied as the list header.
        return new RecyclerViewStrategy<FightGroupItem, FightLotteryRecomList>() {
            @Override
            public PageRecyclerViewAdapter<FightGroupItem> createRecyclerAdapter() {
                return new FightMoreFightAdapter(FightWinnerListActivity.this, new ArrayList<FightGroupItem>(), fightId);
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(FightWinnerListActivity.this, 2);
            }

            @Override
            public DataRequest<FightLotteryRecomList> createRequest(int page) {
                // The recommendation request has no page argument, so paging is turned off here
                // and only one load happens.
                hasMore = false;
                return new GetLotteryRecomListRequest(fightId);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // Wraps the strategy's own view in a vertical layout so the custom top bar sits
                // above it and the list fills the rest.
                LinearLayout root = new LinearLayout(FightWinnerListActivity.this.mContext);
                root.setOrientation(LinearLayout.VERTICAL);

                View titleBar = inflater.inflate(R.layout.fight_top_bar, root, false);
                root.addView(titleBar);

                View view = super.createView(inflater, root);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                root.addView(view);
                // The title depends on winnerType: 1 and 6 have their own titles and every other
                // value, including 2, gets the free trial title.
                if (winnerType == 1) {
                    TopbarUtils.setTopbarTitle(root, "实时中奖名单");
                } else if (winnerType == 6) {
                    TopbarUtils.setTopbarTitle(root, "中奖名单");
                } else {
                    TopbarUtils.setTopbarTitle(root, "免费试用中奖名单");
                }
                return root;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Pull-to-refresh is disabled because the activity never reloads the header or
                // winner list from the start.
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                View view = inflater.inflate(R.layout.fight_header_winning_list, container, false);

                mainImageView = view.findViewById(R.id.iv_main_img);
                fightTitle = view.findViewById(R.id.tv_fight_title);
                labelsLayout = view.findViewById(R.id.ll_labels);
                groupNumView = view.findViewById(R.id.tv_group_num);

                descView = view.findViewById(R.id.tv_desc);

                groupPrice = view.findViewById(R.id.tv_group_price);

                winnerListLayout = view.findViewById(R.id.ll_winner_list);

                // Hidden until the first winner page returns rows, so an empty result never shows
                // an empty block.
                winnerListLayout.setVisibility(View.GONE);

                usersRecycler = view.findViewById(R.id.grid_users_detail);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FightWinnerListActivity.this.mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                usersRecycler.setLayoutManager(linearLayoutManager);
                // Spacing of 1.5 dp on all four sides between winner rows.
                usersRecycler.addItemDecoration(new GridSpacingDecoration(AppUtils3.dpToPx(FightWinnerListActivity.this, 1.5f), AppUtils3.dpToPx(FightWinnerListActivity.this, 1.5f), AppUtils3.dpToPx(FightWinnerListActivity.this, 1.5f), AppUtils3.dpToPx(FightWinnerListActivity.this, 1.5f)));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_base));

                seeMoreLayout = view.findViewById(R.id.ll_see_more);
                seeMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadWinners();
                        analyse("查看更多_点击");
                    }
                });

                prizeRuleView = view.findViewById(R.id.tv_prize_rule);

                productLayout = view.findViewById(R.id.rl_product);

                winnerSwitcherLayout = view.findViewById(R.id.ll_winner_list_switcher);
                firstPrizeButton = view.findViewById(R.id.btn_first_prize);
                secondPrizeButton = view.findViewById(R.id.btn_second_prize);
                firstPrizeArrow = view.findViewById(R.id.btn_first_prize_arrow);
                secondPrizeArrow = view.findViewById(R.id.btn_second_prize_arrow);

                // Tabs and currentTab are created here, so loadWinners and the winner callback
                // only work after the header has been built.
                tabs = new ArrayList<>();
                WinnerTab firstTab = new WinnerTab(FightWinnerListActivity.this.mContext, 1);
                tabs.add(firstTab);
                currentTab = firstTab;
                usersRecycler.setAdapter(currentTab.adapter);

                nicknameView = view.findViewById(R.id.tv_nickname_text);
                timeView = view.findViewById(R.id.tv_time_text);
                // Type 2 relabels the header for a free trial list and type 6 for a lottery; other
                // types keep the layout's default texts.
                if (winnerType == 2) {
                    nicknameView.setText("试用中奖名单");
                    timeView.setText("参团时间");
                    prizeRuleView.setText("免费试用规则");
                } else if (winnerType == 6) {
                    timeView.setText("参团时间");
                    prizeRuleView.setText("抽奖规则");
                }

                // With tabs enabled a tier 2 tab is added and both buttons switch tabs; without
                // them only tier 1 exists and a divider replaces the switcher.
                if (showTabs) {
                    winnerSwitcherLayout.setVisibility(View.VISIBLE);
                    tabs.add(new WinnerTab(FightWinnerListActivity.this.mContext, 2));

                    firstPrizeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Switches to tab 0 (tier 1) unless it is already current, restyles
                            // the buttons, reattaches that tab's adapter and logs the click.
                            // See-more visibility is restored from the tab's cached total only
                            // when a total is known.
                            int index = 0;
                            if (currentTab.tier == tabs.get(index).tier) {
                                return;
                            }
                            currentTab = tabs.get(index);
                            switch (index) {
                                case 0:
                                    firstPrizeButton.setBackgroundColor(getResources().getColor(R.color.bg_red_ff4965));
                                    secondPrizeButton.setBackgroundColor(getResources().getColor(R.color.text_main_99));
                                    firstPrizeArrow.setVisibility(View.VISIBLE);
                                    secondPrizeArrow.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    secondPrizeButton.setBackgroundColor(getResources().getColor(R.color.bg_red_ff4965));
                                    firstPrizeButton.setBackgroundColor(getResources().getColor(R.color.text_main_99));
                                    secondPrizeArrow.setVisibility(View.VISIBLE);
                                    firstPrizeArrow.setVisibility(View.GONE);
                                    break;
                            }
                            usersRecycler.setAdapter(currentTab.adapter);
                            if (currentTab.total > 0) {
                                seeMoreLayout.setVisibility(currentTab.adapter.mData.size() < currentTab.total ? View.VISIBLE : View.GONE);
                            }
                            // Only tier 2 is fetched lazily on first selection; tier 1 was already
                            // requested in onCreate, so for index 0 this never loads.
                            if (index == 1 && currentTab.page == 1) {
                                loadWinners();
                            }
                            Map<String, String> params = new HashMap<>();
                            String tab = index == 0 ? "一等奖" : "二等奖";
                            params.put("tab", tab);
                            analyse("奖项名称tab_点击", params);
                        }
                    });

                    secondPrizeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same as the first button's handler with index 1, selecting the tier
                            // 2 tab and loading its first page if nothing has been fetched yet.
                            int index = 1;
                            if (currentTab.tier == tabs.get(index).tier) {
                                return;
                            }
                            currentTab = tabs.get(index);
                            switch (index) {
                                case 0:
                                    firstPrizeButton.setBackgroundColor(getResources().getColor(R.color.bg_red_ff4965));
                                    secondPrizeButton.setBackgroundColor(getResources().getColor(R.color.text_main_99));
                                    firstPrizeArrow.setVisibility(View.VISIBLE);
                                    secondPrizeArrow.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    secondPrizeButton.setBackgroundColor(getResources().getColor(R.color.bg_red_ff4965));
                                    firstPrizeButton.setBackgroundColor(getResources().getColor(R.color.text_main_99));
                                    secondPrizeArrow.setVisibility(View.VISIBLE);
                                    firstPrizeArrow.setVisibility(View.GONE);
                                    break;
                            }
                            usersRecycler.setAdapter(currentTab.adapter);
                            if (currentTab.total > 0) {
                                seeMoreLayout.setVisibility(currentTab.adapter.mData.size() < currentTab.total ? View.VISIBLE : View.GONE);
                            }
                            // page still 1 means this tab has not received a non-empty page, so
                            // its first page is requested now.
                            if (index == 1 && currentTab.page == 1) {
                                loadWinners();
                            }
                            Map<String, String> params = new HashMap<>();
                            String tab = index == 0 ? "一等奖" : "二等奖";
                            params.put("tab", tab);
                            analyse("奖项名称tab_点击", params);
                        }
                    });
                } else {
                    winnerSwitcherLayout.setVisibility(View.GONE);
                    view.findViewById(R.id.v_divider_white).setVisibility(View.VISIBLE);
                }
                return view;
            }
        };
    }

    /**
     * Called for the strategy's GetLotteryRecomListRequest result, matched by the request name in
     * the annotation. On success it fills the header from the lottery item and adds the shop
     * fragment when shop info is present; otherwise it shows the server message as a toast.
     */
    @OnSuccess("GetLotteryRecomListRequest")
    public void onRecomListFetched(final FightLotteryRecomList data) {
        if (data.success) {
            if (data.mFightgroupLotteryItem != null) {
                final FightLotteryRecomList.LotteryItem mFightgroupLotteryItem = data.mFightgroupLotteryItem;
                ImageRequest request = ImageLoader.with(FightWinnerListActivity.this).load(mFightgroupLotteryItem.img).build();
                request.displayMode = 3;
                request.into(mainImageView);

                // Text is the group size followed by "人团", for example "3人团".
                groupNumView.setText(String.format("%d人团", mFightgroupLotteryItem.groupNum));
                groupPrice.setPriceText(mFightgroupLotteryItem.groupPrice);
                // laveTime is in seconds; multiplying by 1000L keeps the millisecond product in
                // long arithmetic.
                countDown = new CountDown(mFightgroupLotteryItem.laveTime * 1000L, descView);
                countDown.start();

                // 先清楚界面上所有的标签
                labelsLayout.removeAllViews();

                // The tag is drawn as a separate view beside the title, so the title is prefixed
                // with enough spaces to leave room for it on its first line.
                if (!TextUtils.isEmpty(mFightgroupLotteryItem.lotteryTag)) {
                    TextView textView = new TextView(this);
                    textView.setText(mFightgroupLotteryItem.lotteryTag);
                    textView.setTextSize(11f);
                    textView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    textView.setBackgroundResource(R.drawable.fight_rect_fight_detail);
                    textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

                    int leftPadding = AppUtils3.dpToPx(3f);
                    int rightPadding = AppUtils3.dpToPx(3f);
                    int topPadding = AppUtils3.dpToPx(1f);
                    int bottomPadding = AppUtils3.dpToPx(1f);
                    textView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int rightMarging = AppUtils3.dpToPx(5f);
                    params.setMargins(0, 0, rightMarging, 0);
                    labelsLayout.addView(textView, params);

                    // 标签长度
                    float labelWidth = ScreenUtils.measureTextWidth(mFightgroupLotteryItem.lotteryTag, textView) + rightMarging + leftPadding + rightPadding;

                    // Converts that room into a number of spaces in the title's font, truncating.
                    // Example: a 40 px tag text with 10 px margin and 6 px padding on each side
                    // needs 62 px; with a 5 px space that gives 12 spaces.
                    int lightCount = (int) ((0 + labelWidth) / ScreenUtils.measureTextWidth(" ", fightTitle));

                    fightTitle.setText(ScreenUtils.indent(lightCount) + mFightgroupLotteryItem.title);
                } else {
                    fightTitle.setText(mFightgroupLotteryItem.title);
                }

                productLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the prize item's product page and logs the item id with the click.
                        PageNavigator.openProductDetail(mContext, mFightgroupLotteryItem.itemId, -1, false, -1, -1, "1");
                        Map params = new HashMap<>();
                        params.put("item_id", mFightgroupLotteryItem.itemId);
                        analyse("抽奖商品_点击", params);
                    }
                });

                // Stored for the share menu; until this runs, the share menu item only logs the
                // click.
                mShareInfo = mFightgroupLotteryItem.shareInfo;

                // The rule entry is shown only when both the rule title and its text are
                // non-empty; tapping it opens a dialog with one dismiss button.
                if (TextUtils.isEmpty(mFightgroupLotteryItem.ruleTitle) || TextUtils.isEmpty(mFightgroupLotteryItem.ruleIntroduce)) {
                    prizeRuleView.setVisibility(View.GONE);
                } else {
                    prizeRuleView.setVisibility(View.VISIBLE);
                    prizeRuleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new CommonDialog.Builder(FightWinnerListActivity.this)
                                    .setTitle(mFightgroupLotteryItem.ruleTitle)
                                    .setMessage(mFightgroupLotteryItem.ruleIntroduce)
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                            analyse("抽奖规则_点击");
                        }
                    });
                }
            }

            if (data.mMallInfo != null) {
                FightLotteryRecomList.MallInfo mallInfo = data.mMallInfo;
                // Both seller containers stay hidden unless shop info arrives.
                findViewById(R.id.fl_seller_info).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_seller_info_seq).setVisibility(View.VISIBLE);
                FightMallInfoFragment fightMallInfoFragment = new FightMallInfoFragment();
                Bundle args = new Bundle();
                // The shop info is passed to the fragment as a JSON string in its arguments.
                args.putString("key_seller_info", GsonUtils.toJson3(mallInfo));
                fightMallInfoFragment.setArguments(args);

                // commitAllowingStateLoss lets the fragment be added even if the response arrives
                // after the activity's state was saved, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_seller_info, fightMallInfoFragment,
                        FightMallInfoFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        } else {
            ToastUtils.showShortToast(data.message);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one share item with id Menu.FIRST, always shown as an action.
        MenuItem menuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.ic_actionbar_menu_share);
        menuItem.setIcon(R.drawable.ic_c2c_share);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exceptions raised while handling the share item are printed and the selection is still
        // reported as handled.
        try {
            switch (item.getItemId()) {
                case Menu.FIRST:
                    // Without share info the click is only logged; with it, a nonzero channel
                    // chosen in the dialog is passed on to onShareDialogClick.
                    if (mShareInfo != null) {
                        String shareChannel = mShareInfo.mShareChannal;
                        int channel = showShareDialog(this, shareChannel);
                        if (channel != 0) {
                            onShareDialogClick(channel);
                        }
                    }
                    analyse("分享_点击");
                    return true;
            }
            return super.onOptionsItemSelected(item);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onShareDialogClick(int type) {
        // Dereferences mShareInfo, so it must already be set; the share title is passed for both
        // title arguments.
        shareToPlatform(type, mShareInfo.mShareDesc, mShareInfo.mShareLink,
                mShareInfo.mShareIcon, mShareInfo.mShareTitle, mShareInfo.mShareTitle, 0);
        super.onShareDialogClick(type);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from writing into the views of a destroyed activity.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        super.onDestroy();
    }
}
