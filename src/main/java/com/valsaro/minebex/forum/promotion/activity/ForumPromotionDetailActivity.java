/*
 * Shows a forum promotion's detail page: a web fragment with the promotion's page, then a two-tab
 * pager of posts, with share and participate buttons. onCreate reads the ids from the intent,
 * wires the views and starts the header request. headCallback then stores the returned promotion,
 * loads its page, restores which posts were already shared and builds the pager. Participating may
 * require one successful share first: onParticipateClick opens the share dialog, and the
 * ShareResultEvent handler records the share and then opens the editor. Scroll position and
 * EventBus events adjust the tab strip, the edit button and the selected tab.
 */
package com.valsaro.minebex.forum.promotion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.obterel.yuerbao.utils.SendSharedRequestUtil;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.e.ActivityGuard;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.promotion.fragment.ForumPromotionsFragment;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionHeadData;
import com.valsaro.minebex.forum.promotion.request.ForumPromotionHeadRequest;
import com.valsaro.minebex.forum.sendpost.event.EmptyEvent;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumPrefs;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "活动详情页")
@Router(bundleName = "Forum", value = {"bb/forum/picture_text_activity"})
public class ForumPromotionDetailActivity extends ForumSwipeBackActivity implements ForumPromotionsFragment.OnPromotionActionListener, BaseWebFragment.PageFinishedListener {
    EmptyView emptyView;
    // Starts true and is cleared after a successful share or when the stored shared ids contain
    // postId; while true and the promotion has needShare == 1, participating opens the share
    // dialog instead of the editor.
    boolean firstShare = true;
    // Last sticky state sent on EventBus; starting at true means the first scroll that leaves the
    // tabs below the top posts a false event.
    boolean tabsStuck = true;
    String postId;
    // Null until a successful header response gives a non-null promotion; the share and
    // participate handlers read it.
    ForumPromotionHeadData.ActivityInfo promotion;
    private NestedScrollView scrollView;
    String sourceId;
    SmartTabLayout tabLayout;
    private TextView titleView;
    String activityId;
    PageAdapter pageAdapter;
    private ImageView shareView;
    private TextView editView;
    // Set only by the top share button and reset in openShareFloat, so a share dialog opened any
    // other way gets the extra top view.
    boolean useTopShareView;
    private String shareChannel;
    // Post ids persisted as a JSON list under "forum_promotion_shared_ids"; loaded only when the
    // promotion requires sharing.
    List<String> sharedPostIds;
    private ForumPromotionHeadRequest headRequest;
    ViewPager viewPager;
    BaseWebFragment webFragment;
    // On success, stores the promotion and either loads its h5Url into the web fragment or shows
    // the empty view; the pager and tabs are built on every successful response, even when the
    // promotion is null.
    private ForumResponseListener<ForumPromotionHeadData> headCallback = new ForumResponseListener() {
        @Override
        public void onDataLoaded(@NonNull BaseModel model) {
            ForumPromotionHeadData data = (ForumPromotionHeadData) model;
            if (data.isSuccess()) {
                promotion = data.mPromotion;
                if (promotion != null) {
                    if (!TextUtils.isEmpty(promotion.h5Url)) {
                        webFragment.loadContent(data.mPromotion.h5Url);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.resetAsEmpty("暂无数据", -1, null);
                    }
                    if (promotion.needShare == 1) {
                        // A missing preference falls back to the empty string before parsing, and
                        // firstShare only changes when the parsed list has entries.
                        sharedPostIds = (List) GsonUtils.fromJson4(ForumPrefs.getStringMigrated(ForumPromotionDetailActivity.this, "forum_promotion_shared_ids", ""), new TypeToken<List<String>>() {
                        }.getType());
                        if (ForumViewHelper.isCollectionNotEmpty(sharedPostIds)) {
                            firstShare = !sharedPostIds.contains(postId);
                        }
                    }
                    // The intent's post id wins unless it is empty or parses to zero or less, e.g.
                    // "0" or "-3" is replaced by the promotion's own postId.
                    if (TextUtils.isEmpty(postId) || UiUtils.parseIntSafe(postId) <= 0) {
                        postId = promotion.postId;
                    }
                    sourceId = promotion.title;
                }
                pageAdapter = new PageAdapter(getSupportFragmentManager(), activityId, (byte) 0);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public final void onPageSelected(int position) {
                        if (position == 0) {
                            analyse("活动详情页-活动区-最新");
                        } else {
                            analyse("活动详情页-活动区-最热");
                        }
                    }

                    @Override
                    public final void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                });
                viewPager.setAdapter(pageAdapter);
                tabLayout.setViewPager(viewPager);
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }
        }

        @Override
        public void onLoadFailed(Exception e) {
            // The failed state's button retries through loadPromotionHead, which refuses to start
            // while a request is still running.
            ForumPromotionDetailActivity.this.emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ForumPromotionDetailActivity.this.loadPromotionHead();
                }
            });
        }

        @Override
        public void onFinished() {
        }
    };

    // Two fixed pages whose tab titles come from titles; each page is a ForumPromotionsFragment
    // for the same activity id.
    public class PageAdapter extends AnalyseFragmentPagerAdapter {
        private ForumPromotionDetailActivity activity;
        private String activityId;
        private String[] titles;

        PageAdapter(FragmentManager fm, String activityId2, byte b) {
            this(fm, activityId2);
        }

        private PageAdapter(FragmentManager fm, String activityId2) {
            super(fm);
            titles = new String[]{"最热", "最新"};
            this.activity = ForumPromotionDetailActivity.this;
            this.activityId = activityId2;
        }

        @Override
        public Fragment getItem(int position) {
            // The second argument runs opposite to the position: position 0 gives 2 and position 1
            // gives 1.
            return ForumPromotionsFragment.newInstance(this.activityId, 2 - position);
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_promotion_detail);
        this.postId = getIntent().getStringExtra("post_id");
        this.activityId = getIntent().getStringExtra("activity_id");
        if (this.mActionBar != null) {
            this.mActionBar.setDisplayShowTitleEnabled(false);
        }
        this.scrollView = (NestedScrollView) findViewById(R.id.sv_hot_person);
        this.emptyView = (EmptyView) findViewById(R.id.ev_empty);
        this.shareView = (ImageView) findViewById(R.id.iv_share);
        this.editView = (TextView) findViewById(R.id.tv_edit);
        this.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ForumPromotionDetailActivity.this.useTopShareView = true;
                ForumPromotionDetailActivity.this.openShareFloat();
                ForumPromotionDetailActivity.this.analyse("活动详情页-顶部-普通分享点击");
            }
        });
        this.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ForumPromotionDetailActivity.this.onParticipateClick();
                ForumPromotionDetailActivity.this.analyse("活动详情页-活动区-参与活动");
            }
        });
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleView.setText("活动详情");
        this.webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Posted so the toolbar and tab strip have been laid out and report real heights; e.g.
        // 2340 px screen, 168 toolbar, 132 tabs, 72 status bar leaves a 1968 px pager.
        this.tabLayout.post(new Runnable() {
            @Override
            public final void run() {
                // Let the pager fill the screen below the toolbar, the tabs and the status bar
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(ForumPromotionDetailActivity.this);
                ForumPromotionDetailActivity.this.viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, ForumPromotionDetailActivity.this.getResources().getDisplayMetrics().heightPixels - ForumPromotionDetailActivity.this.mToolBar.getHeight() - ForumPromotionDetailActivity.this.tabLayout.getHeight() - statusBarHeight));
            }
        });
        this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Post an event whenever the tab strip crosses the top edge
                boolean stuck;
                int top = ForumPromotionDetailActivity.this.tabLayout.getTop();
                // Treated as stuck once the scroll passes 8 dp before the strip's top; at density
                // 3 with the strip at 600 px that happens when scrollY exceeds 576.
                if (top - DisplayUtils.dpToPx(8.0f) < scrollY) {
                    stuck = true;
                } else {
                    stuck = false;
                }
                // Posts only on a change, so steady scrolling does not flood the bus.
                if (stuck != ForumPromotionDetailActivity.this.tabsStuck) {
                    ForumPromotionDetailActivity.this.tabsStuck = stuck;
                    EventBus.getDefault().post(new ActivityGuard(stuck, ForumPromotionDetailActivity.this.mContext));
                }
            }
        });
        // Starts the header request before registering for events; the pager and promotion are
        // filled in later by headCallback.
        loadPromotionHead();
        // Registers with priority 3 so the two onEventMainThread methods receive ShareResultEvent
        // and EmptyEvent; onDestroy unregisters.
        EventBus.getDefault().register(this, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // The top share button shows the plain dialog; other callers get one with an inflated top view
    // filling its parent. Either way a float_show event is tracked.
    final void openShareFloat() {
        if (this.useTopShareView) {
            showShareDialog(this, "all");
        } else {
            View topView = LayoutInflater.from(this).inflate(R.layout.forum_promotion_share_top_view, null);
            topView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            showShareDialog(this, "all", topView);
        }
        // Cleared so the next call defaults to the variant with the top view unless the top button
        // sets it again.
        this.useTopShareView = false;
        Map<String, Object> args = new HashMap<>();
        args.put("router", "bb/forum/picture_text_activity");
        args.put("e_name", "活动详情页-分享浮层显示");
        AnalyseManager.getAnalyser().trackEvent("float_show", args);
    }

    @Override
    public void onShareDialogClick(int platform) {
        if (this.promotion != null) {
            shareToPlatform(platform, this.promotion.shareSummary, this.promotion.shareUrl, this.promotion.shareImg, this.promotion.title, this.promotion.title, 0);
        }
        Map<String, Object> args = new HashMap<>();
        switch (platform) {
            case 1:
                this.shareChannel = "qzone";
                break;
            case 2:
                this.shareChannel = "weixin";
                break;
            case 3:
                this.shareChannel = "timeline";
                break;
            case 4:
                this.shareChannel = "weibo";
                // Platform 4 sends the shared-action report as soon as it is picked; the result
                // handler below skips its own report for the "Sina" channel.
                SendSharedRequestUtil.sendSharedAction(1, parseLongOrZero(this.promotion.postId));
                break;
            case 5:
                this.shareChannel = "qq";
                break;
        }
        args.put("position", this.shareChannel);
        analyse("活动详情页-分享浮层点击", args);
    }

    public void onEventMainThread(ShareResultEvent event) {
        // Removed first so the sticky event is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null) {
            // Success needs code 0 and a loaded promotion; otherwise only code 2 or a null event
            // shows the failure toast, and any other code is ignored.
            if (event.code == 0 && this.promotion != null) {
                if (!TextUtils.equals(event.channel, "Sina")) {
                    SendSharedRequestUtil.sendSharedAction(1, parseLongOrZero(this.promotion.postId));
                }
                if (!event.isSilent()) {
                    ToastUtils.showShortToast("分享成功");
                }
                if (!ForumViewHelper.isCollectionNotEmpty(this.sharedPostIds)) {
                    this.sharedPostIds = new ArrayList<>();
                }
                // Appends the current post id and rewrites the whole list to preferences, so
                // firstShare stays false for this post on later visits.
                this.sharedPostIds.add(this.postId);
                ForumPrefs.putString(this, "forum_promotion_shared_ids", GsonUtils.toJson(this.sharedPostIds));
                // The first successful share of a share-gated promotion goes straight on to the
                // editor; firstShare is then cleared so later participate clicks skip the dialog.
                if (this.promotion.needShare == 1 && this.firstShare) {
                    ForumNavigator.openPromotionEdit(this, this.postId, this.sourceId, this.promotion.displayType, this.promotion.activityId);
                }
                this.firstShare = false;
                Map<String, Object> args = new HashMap<>();
                args.put("router", "bb/forum/picture_text_activity");
                args.put("e_name", "活动详情页-分享成功");
                args.put("position", this.shareChannel);
                AnalyseManager.getAnalyser().trackEvent("float_show", args);
                return;
            }
            if (event.code != 2) {
                return;
            }
        }
        ToastUtils.showShortToast("分享失败，请重新尝试。");
    }

    // Starts a new request only when none exists or the last one finished, so repeated retry
    // clicks cannot stack requests; the fetching state is shown meanwhile.
    final void loadPromotionHead() {
        if (this.headRequest == null || this.headRequest.isFinished) {
            this.emptyView.resetAsFetching();
            this.headRequest = new ForumPromotionHeadRequest(this.activityId);
            executeRequest(this.headRequest, this.headCallback);
        }
    }

    // Status 0 and 2 only show a toast; otherwise a share-gated promotion not yet shared opens the
    // share dialog, and anything else opens the editor with the post, source and activity ids.
    final void onParticipateClick() {
        if (this.promotion.activityStatus == 0) {
            ToastUtils.showShortToast("活动还没有开始哦");
        } else if (this.promotion.activityStatus == 2) {
            ToastUtils.showShortToast("来晚了，活动已经结束啦");
        } else if (this.promotion.needShare == 1 && this.firstShare) {
            openShareFloat();
        } else {
            ForumNavigator.openPromotionEdit(this, this.postId, this.sourceId, this.promotion.displayType, this.promotion.activityId);
        }
    }

    @Override
    public final void onEmptyButtonClick() {
        onParticipateClick();
    }

    @Override
    public final void onScrollEnabledChange(boolean enabled) {
        // The edit button is hidden (GONE) while scrolling is disabled or once the promotion's
        // status is 2, and shown (VISIBLE) otherwise.
        if (!enabled || (this.promotion != null && this.promotion.activityStatus == 2)) {
            this.editView.setVisibility(8);
        } else {
            this.editView.setVisibility(0);
        }
    }

    @Override
    public final void onFirstPageFinished() {
        this.emptyView.setVisibility(8);
    }

    // Any EmptyEvent switches the pager to its second tab.
    public void onEventMainThread(EmptyEvent event) {
        this.viewPager.setCurrentItem(1);
    }

    // Returns 0 for null, empty, blank or non-numeric input; padded text such as " 12" passes the
    // blank check but fails Long.parseLong, so it also yields 0.
    private static long parseLongOrZero(String s) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim())) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
