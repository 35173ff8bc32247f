/*
 * Shows a forum activity detail page: a web fragment with the activity's description above two
 * tabs of posts, a share button, and an edit button for joining. onCreate reads the post and
 * activity ids from the intent, builds the views and fetches the head data. The head request's
 * listener stores the promotion, binds the web content and share state, and only then builds the
 * tab pager. When joining requires a share, the ids of shared posts are kept as a JSON list in
 * preferences, and a successful ShareResultEvent from EventBus records the post and opens the
 * editor. Several handlers read promotion, which is set only once the head request succeeds.
 */
package com.valsaro.minebex.forum.promotionpost.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.activity.BridgeBaseActivity;
import com.minebex.android.bridge.analyse.BridgeBaseFragmentAdapter;
import com.minebex.android.bridge.hbhybrid2.BridgeBaseWebFragment;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.minebex.android.bridge.views.BridgePullToRefreshViewPagerScrollView;
import com.minebex.android.bridge.views.BridgeViewPagerScrollView;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.base.QuietRequestListener;
import com.valsaro.minebex.forum.data.request.ForumPostShareAddRequest;
import com.valsaro.minebex.forum.promotionpost.fragment.ForumPromotionsFragment;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionHeadData;
import com.valsaro.minebex.forum.promotionpost.request.ForumPromotionHeadRequest;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.views.ViewPagerScrollView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "活动详情页")
@Router(bundleName = "Forum", value = "bb/forum/picture_text_activity")
public class ForumPromotionDetailActivity extends BridgeBaseActivity implements ForumPromotionsFragment.PromotionHost, BaseWebFragment.PageFinishedListener {
    private Toolbar toolbar;
    private BridgePullToRefreshViewPagerScrollView pullRefreshScrollView;
    private BridgeViewPagerScrollView scrollView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView shareView;
    private ImageView editView;
    private BridgeBaseWebFragment webFragment;
    private BridgeEmptyView emptyView;
    private PromotionPagerAdapter pagerAdapter;

    private ForumPromotionHeadRequest headRequest;
    private String postId;//分享的贴子id
    /**
     * Set by the top share button just before showShareDialog3 and cleared right after it, so only
     * that path gets the dialog without the top view.
     */
    private boolean directShare;//为true时分享浮层不带顶部视图

    private TextView titleView;
    /**
     * Last channel picked in the share dialog, reported with the share-success event; an unmapped
     * item id leaves the previous value, which may still be null.
     */
    private String shareChannel;

    /**
     * Post ids shared successfully, loaded from and saved to the forum_promotion_shared_ids
     * preference as a JSON list; null until loaded or until the first share.
     */
    private List<String> sharedPostIds;
    /**
     * Cleared when postId is already in sharedPostIds or after a successful share; it is only
     * consulted when the promotion's mNeedShare is 1.
     */
    private boolean needShare = true;//参与活动前是否需要先分享

    private String activityId;
    private String topicName;
    /**
     * Assigned from the head response just before bindHeadData runs, and null until then.
     */
    ForumPromotionHeadData.PromotionInfo promotion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_forum_promotion_detail);
        postId = getIntent().getStringExtra("post_id");
        activityId = getIntent().getStringExtra("activity_id");
        initViews();
        // Runs after initViews because it drives emptyView into its fetching state.
        loadHeadData();
        // Registered so onEventMainThread receives share results; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        pullRefreshScrollView = (BridgePullToRefreshViewPagerScrollView) findViewById(R.id.sv_hot_person);
        emptyView = (BridgeEmptyView) findViewById(R.id.ev_empty);
        scrollView = (BridgeViewPagerScrollView) pullRefreshScrollView.getRefreshableView();
        shareView = (ImageView) findViewById(R.id.iv_share);
        editView = (ImageView) findViewById(R.id.iv_edit);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directShare = true;
                showShareDialog3();
                analyse("活动详情页-顶部-普通分享点击");
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick();
                analyse("活动详情页-活动区-参与活动");
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("活动详情");
        if (!BridgeConst.isBridgeMineBex()) {
            try {
                // Called through reflection with any exception swallowed, so a toolbar class
                // lacking this method simply keeps its default inset.
                Method method = toolbar.getClass().getMethod("setContentInsetStartWithNavigation", int.class); //去掉导航按钮与标题之间的间距
                method.invoke(toolbar, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initHeadView();
    }

    private void initHeadView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_promotion_detail_head_info, null);
        webFragment = (BridgeBaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Deferred with post so the toolbar and tab bar are measured first; the pager gets the
        // screen height minus toolbar, tab bar and status bar, e.g. 1920 - 168 - 144 - 72 = 1536
        // px.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = DisplayUtils.getStatusBarHeight(mContext);
                viewPager.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                ViewPager.LayoutParams.MATCH_PARENT,
                                getResources().getDisplayMetrics().heightPixels - toolbar.getHeight() - tabLayout.getHeight() - statusBarHeight));
            }
        });
        scrollView.addView(rootView);

        scrollView.setOnScrollListener(new ViewPagerScrollView.ViewPagerScrollListener() {
            @Override
            public void onScrolled(int t) {
                // t is the scroll offset; e.g. tab top 600 and 8dp = 24 px give 576, so t = 500
                // keeps the generic title and t = 580 switches to the activity title read from
                // promotion.
                if (tabLayout.getTop() - DisplayUtils.dip2px(8) >= t) {//8 表示稍微早点显示
                    titleView.setText("活动详情");
                } else {
                    titleView.setText("#" + promotion.mTitle + "#");
                }
            }
        });

        // Pull-to-refresh is switched off; the wrapper only serves as the scroll container.
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Called only from the head request's success path, so the tabs are built after the header has
     * been bound.
     */
    private void setupPager() {
        pagerAdapter = new PromotionPagerAdapter(getSupportFragmentManager(), activityId);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the latest tab; any other position is logged as the hottest tab.
                if (position == 0) {
                    analyse("活动详情页-活动区-最新");
                } else {
                    analyse("活动详情页-活动区-最热");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);  // 设置tab模式，当前为系统默认模式
    }

    public class PromotionPagerAdapter extends BridgeBaseFragmentAdapter {
        private String[] titles = new String[]{"最新", "最热"};
        private String activityId;

        private PromotionPagerAdapter(FragmentManager fm, String activityId) {
            super(fm);
            this.activityId = activityId;
        }

        @Override
        public Fragment getItem(int position) {
            // Tab positions 0 and 1 become fragment arguments 1 and 2; the titles array fixes the
            // count at two.
            return ForumPromotionsFragment.newInstance(activityId, position + 1);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Reads the field this.promotion rather than the argument, except for the H5 url taken from
     * the argument's mPromotion; from handleData both are the same object.
     */
    public void bindHeadData(ForumPromotionHeadData promotion) {
        if (this.promotion != null) {
            if (!TextUtils.isEmpty(this.promotion.mH5Url)) {
                webFragment.loadContent(promotion.mPromotion.mH5Url);
            } else {
                // With no url the empty view stays visible with a no-data message, since
                // onFirstPageFinished never fires to hide it.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty("暂无数据", -1, null);
            }

            //参与活动前是否需要先分享
            if (this.promotion.mNeedShare == 1) {
                sharedPostIds = BridgeJsonUtil.fromJson(ForumPreferenceUtils.getStringAndMigrate(this, "forum_promotion_shared_ids", ""), new TypeToken<List<String>>() {
                }.getType());

                // With nothing stored, needShare keeps its default true; the lookup uses postId as
                // it stands before the fallback below.
                if (ForumUtils.isNotEmpty(sharedPostIds)) {//逻辑:是否已经分享过
                    needShare = !sharedPostIds.contains(postId);
                }
            }

            // An id that is empty or that DisplayUtils.parseInt turns into zero or less is
            // replaced by the promotion's own post id, e.g. "0" becomes promotion.mPostId.
            if (TextUtils.isEmpty(postId) || DisplayUtils.parseInt(postId) <= 0) {
                postId = this.promotion.mPostId;
            }

            topicName = this.promotion.mTitle;
        }
    }

    /**
     * Each opening of the dialog also calls recordShare, before any channel is chosen, and logs a
     * float_show event for this route.
     */
    private void showShareDialog3() {
        if (directShare) {
            showShareDialog(this, "all");
        } else {
            showShareDialog(this, "all", createShareTopView());
        }

        recordShare();
        // Reset so a later opening from the edit path includes the top view again.
        directShare = false;

        Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/forum/picture_text_activity");
        params.put("e_name", "活动详情页-分享浮层显示");
        AnalyseManager.getInstance().trackEvent("float_show", params);
    }

    private View createShareTopView() {
        View shareTopView = LayoutInflater.from(this).inflate(R.layout.forum_promotion_share_top_view, null);
        shareTopView.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT));
        return shareTopView;
    }

    public void recordShare() {
        if (promotion != null) {
            // Reports the share against the promotion's own post id, not postId, which may have
            // come from the intent.
            ForumPostShareAddRequest request = new ForumPostShareAddRequest(Integer.valueOf(promotion.mPostId));
            request.setRequestListener(new QuietRequestListener<ForumBaseModel>() {
                @Override
                public void onSuccess(ForumBaseModel data) {
                    super.onSuccess(data);
                    // Failures stay silent except an unsuccessful server reply, whose message is
                    // toasted.
                    if (!data.mSuccess) {
                        BridgeToastHelper.showToast(data.mMessage);
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                }
            });
            addRequestToQueue(request);
        }
    }

    @Override
    public void onShareDialogClick(int itemId) {
        // Share content comes only from the promotion, with its title passed for both title
        // arguments; without a promotion only the analytics and super call run.
        if (promotion != null) {
            String shareSummary = promotion.mShareSummary;
            shareToPlatform(itemId, shareSummary, promotion.mShareUrl, promotion.mShareImg, promotion.mTitle, promotion.mTitle, 0);
        }
        Map params = new HashMap<>();
        // Maps dialog item ids to channel names for analytics, e.g. 2 becomes weixin; other ids
        // keep the previous shareChannel.
        switch (itemId) {
            case 5:
                shareChannel = "qq";
                break;
            case 1:
                shareChannel = "qzone";
                break;
            case 4:
                shareChannel = "weibo";
                break;
            case 2:
                shareChannel = "weixin";
                break;
            case 3:
                shareChannel = "timeline";
                break;
            default:
                break;
        }
        params.put("position", shareChannel);
        analyse("活动详情页-分享浮层点击", params);
        super.onShareDialogClick(itemId);
    }

    /**
     * EventBus delivers this on the main thread because of its onEventMainThread name; code 0
     * means success and 2 failure, and any other code is ignored.
     */
    public void onEventMainThread(final ShareResultEvent event) {
        if (null == event) {
            BridgeToastHelper.showToast("分享失败，请重新尝试。");
        } else if (0 == event.code) {
            if (!event.isSilent()) {
                BridgeToastHelper.showToast("分享成功");
            }

            if (!ForumUtils.isNotEmpty(sharedPostIds)) {
                sharedPostIds = new ArrayList<>();
            }
            // Appended without a duplicate check, so repeated shares add repeated ids; the whole
            // list is rewritten to preferences each time.
            sharedPostIds.add(postId);
            ForumPreferenceUtils.putString(this, "forum_promotion_shared_ids", BridgeJsonUtil.toJson(sharedPostIds));

            // When sharing gates joining and this is the first share, success leads straight to
            // the editor; needShare is then cleared so later shares don't reopen it.
            if (promotion.mNeedShare == 1 && needShare) {
                ForumIntentHelper.openPromotionEdit(this, postId, topicName, promotion.mDisplayType, promotion.mActivityId);
            }
            needShare = false;

            Map<String, Object> params = new HashMap<>();
            params.put("router", "bb/forum/picture_text_activity");
            params.put("e_name", "活动详情页-分享成功");
            params.put("position", shareChannel);
            AnalyseManager.getInstance().trackEvent("float_show", params);
        } else if (2 == event.code) {
            BridgeToastHelper.showToast("分享失败，请重新尝试。");
        }
    }

    private BridgeApiRequestListener<ForumPromotionHeadData> headRequestListener = new ModelRequestListener<ForumPromotionHeadData>() {
        @Override
        public void handleSuccess(ForumPromotionHeadData data) {
            handleData(data);
        }

        public void handleData(ForumPromotionHeadData data) {
            // The field must be set before bindHeadData, which reads this.promotion rather than
            // its argument.
            promotion = data.mPromotion;
            bindHeadData(data);
            setupPager();
        }

        @Override
        public void onError(String errMsg) {
            // A message-level error only shows a toast and leaves the empty view as it was.
            BridgeToastHelper.showToast(errMsg);
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            // Puts the empty view into a failed state whose click retries loadHeadData.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadHeadData();
                }
            });
        }
    };

    private void loadHeadData() {
        // A new request starts only when none is pending, so repeated retry taps don't queue
        // duplicate requests.
        if (headRequest == null || headRequest.isFinish()) {
            emptyView.resetAsFetching();
            headRequest = new ForumPromotionHeadRequest(activityId);
            headRequest.setRequestListener(headRequestListener);
            addRequestToQueue(headRequest);
        }
    }

    private void onEditClick() {
        // Status 0 and 2 block joining with a toast; any other status joins, first through the
        // share dialog (with the top view, since directShare is false) while a share is still
        // required.
        if (promotion.mActivityStatus == 0) {
            BridgeToastHelper.showToast("活动还没有开始哦");
        } else if (promotion.mActivityStatus == 2) {
            BridgeToastHelper.showToast("来晚了，活动已经结束啦");
        } else if (promotion.mNeedShare == 1 && needShare) {
            showShareDialog3();
        } else {
            ForumIntentHelper.openPromotionEdit(this, postId, topicName, promotion.mDisplayType, promotion.mActivityId);
        }
    }

    @Override
    public void onWriteRequested() {
        onEditClick();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // An empty post list shows the join button unless the activity has ended; a non-empty list
        // hides it.
        if (isEmpty) {
            if (this.promotion != null && this.promotion.mActivityStatus == 2) {
                editView.setVisibility(View.GONE);
            } else {
                editView.setVisibility(View.VISIBLE);
            }
        } else {
            editView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFirstPageFinished() {
        // Hides the loading or empty view once the web page finishes its first load, revealing the
        // header content.
        emptyView.setVisibility(View.GONE);
    }
}
