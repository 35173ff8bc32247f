/*
 * Runs a shake-to-win screen: an accelerometer listener detects a shake, and the activity then
 * plays a sound, rotates a hand image, pauses the sensor and sends two requests, one for the shake
 * result and one that refreshes the remaining chances and award calendar. The shake result opens a
 * dialog chosen by result type, and the sensor is registered again when that request completes and
 * when the dialog is dismissed. Four ad slots are filled from what MineBexAdsManager already holds
 * and are reloaded when a matching AdsEvent arrives over EventBus. Layout heights are computed
 * after the first layout pass so the upper section fills one screen and the list of activity ads
 * fills the screen below it, with nested scrolling handed between the outer scroll view and that
 * list.
 */
package com.valsaro.minebex.module.shake.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.shake.adapter.AwardAdapter;
import com.valsaro.minebex.member.shake.model.ShakeData;
import com.valsaro.minebex.module.shake.model.ShakeModel;
import com.valsaro.minebex.member.shake.request.ShakeRefreshRequest;
import com.valsaro.minebex.module.shake.request.ShakeRequest;
import com.valsaro.minebex.module.shake.views.ShakeDialog;
import com.valsaro.minebex.module.shake.views.ShakeDialogs;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Serves as the click handler for the rules text and image and for the two views that jump to more
 * events, all wired at the end of initViews.
 */
@PageTrack
@Router(value = {"bb/user/native_shake", "native_shake"}, bundleName = "Base", login = true)
public class ShakeActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    // Created and registered in initViews; unregistered when a shake is detected and registered
    // again by mShakeListener.onComplete and by the result dialog's dismiss listener.
    public ShakeSensorListener shakeDetector = null;
    // Holds the latest shake request so a new shake or onDestroy can finish it before it is
    // replaced.
    ShakeRequest shakeRequest;
    private ShakeRefreshRequest refreshRequest;

    private ConfigManager configManager;
    private Dialog resultDialog;
    // Remaining chances parsed from the refresh response and clamped to at least zero; kept from
    // the previous response when parsing fails.
    private int shakeChances;
    // Last successful shake result; showResultDialog reads its type to pick, build and track the
    // dialog.
    private ShakeModel mShakeModel;
    // Rebuilt on each refresh; the calendar scroll listener reads month labels from it and checks
    // for null before the first response arrives.
    private AwardAdapter calendarAdapter;
    private NestedScrollView mScrollView;
    private EmptyView mEmptyView;
    private RelativeLayout mBgLayout;
    private RelativeLayout mShellLayout;
    private ImageView mShellImage;
    private TextView mRulesText;
    private ImageView mRulesImg;
    private TextView mMonthText;
    private RecyclerView mCalendarList;
    private TextView mChanceText;
    private ImageView mShakeBgView;
    private ImageView mShakeCircleView;
    private ImageView mShakeHandView;
    private LinearLayout mMoreLayout;
    private RecyclerView mMoreEventList;
    private LinearLayout mCalendarLayout;
    private ImageView mMoreEventImage;
    // Created once and kept, because addItemDecoration would otherwise stack another set of gaps
    // on every refresh.
    private RecyclerView.ItemDecoration mSpacingDecoration;

    // 处理网络返回的回调
    ApiCallback<ShakeModel> mShakeListener = new ApiCallback<ShakeModel>() {

        @Override
        public void onComplete() {
            // Re-enables shake detection that onShake paused, once the shake request has finished.
            shakeDetector.registerSensor();
        }

        @Override
        public void onSuccess(final ShakeModel result) {
            // Only a successful result is stored and shown; otherwise mShakeModel keeps its
            // earlier value and no dialog opens.
            if (result.success) {
                mShakeModel = result;
                showResultDialog();

            } else {
                ToastUtils.showToast("返回数据失败！");
            }
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.showToast("摇一摇失败，请检查网络");
        }
    };
    // 处理网络返回信息的回调
    private ApiCallback<ShakeData> mRefreshListener = new ApiCallback<ShakeData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(final ShakeData result) {
            // A null body, a null award list or an empty award list all show the empty state,
            // leaving the chance count and calendar as they were.
            if (result == null || result.mAwards == null || result.mAwards.isEmpty()) {
                mEmptyView.resetAsEmpty("暂时没有数据", -1, null);
            } else {
                mEmptyView.setVisibility(View.GONE);
                showShakeData(result);
            }
        }

        @Override
        public void onError(Exception e) {
            // The retry button puts the empty view back into its fetching state and issues a fresh
            // refresh request.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    mEmptyView.resetAsFetching();
                    requestShakeData();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);

        // The title is set only when the base class provides an action bar.
        if (mActionBar != null)
            mActionBar.setTitle(getString(R.string.title_shake_act));
        PageNavigator.redirectIfNotLoggedIn(this);
        // Balanced by the unregister in onDestroy; without it onEventMainThread would receive no
        // ad updates.
        EventBus.getDefault().register(this);
        initViews();
        // Ads are read from what the manager already holds. Each slot is reloaded when an
        // AdsEvent for its type arrives.
        loadTopAds();
        loadMainAds();
        loadBottomAds();
        loadActivityAds();

        // The first refresh fills the chance count and award calendar; the empty view shows its
        // fetching state until then.
        requestShakeData();
    }

    private void initViews() {
        mScrollView = (NestedScrollView) findViewById(R.id.sv_main);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Starts in the fetching state; mRefreshListener later hides it or switches it to the
        // empty or failed state.
        mEmptyView.resetAsFetching();
        mShellImage = (ImageView) findViewById(R.id.iv_shake_shell);
        mRulesText = (TextView) findViewById(R.id.tv_shake_rules);
        mRulesImg = (ImageView) findViewById(R.id.iv_shake_rules);
        mMonthText = (TextView) findViewById(R.id.tv_shake_month);
        mCalendarList = (RecyclerView) findViewById(R.id.rv_shake_calender);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mCalendarList.setLayoutManager(layoutManager);
        mCalendarList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The header month follows the first visible calendar item with the month suffix
                // appended; a null month leaves the text unchanged.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (calendarAdapter != null && calendarAdapter.getMonth(firstVisibleItemPosition) != null) {
                    if (!TextUtils.equals(calendarAdapter.getMonth(firstVisibleItemPosition), mMonthText.getText().toString())) {
                        mMonthText.setText(calendarAdapter.getMonth(firstVisibleItemPosition) + "月");
                    }
                }
            }
        });
        mChanceText = (TextView) findViewById(R.id.tv_shake_chance);

        configManager = ConfigManager.getInstance();
        mShakeBgView = (ImageView) findViewById(R.id.iv_shake_bg);
        mShakeCircleView = (ImageView) findViewById(R.id.iv_shake_circle);
        mShakeHandView = (ImageView) findViewById(R.id.iv_shake_hand);
        // Remote circle image from the config, with the bundled drawable shown until it loads.
        ImageLoader.with(this).load(configManager.getShakeBgCircle()).placeholder(R.drawable.img_shake_quan).into(mShakeCircleView);
        mShakeHandView.setImageResource(R.drawable.img_shake_hand);

        // The constructor registers the accelerometer at once, so the shake listener set next must
        // be in place before a strong reading arrives; onSensorChanged calls it without a null
        // check.
        shakeDetector = new ShakeSensorListener(this);
        shakeDetector.setShakeListener(new ShakeSensorListener.OnShakeListener() {
            @Override
            public void onShake() {
                // The sensor is unregistered before the shake request goes out, and
                // mShakeListener.onComplete registers it again when that request finishes.
                dismissResultDialog();
                playShakeRingtone();
                startShakeAnimation();
                shakeDetector.unregisterSensor();
                requestShake();
                // Also refreshes the data, so the chance count and calendar can change after the
                // shake.
                requestShakeData();
            }
        });

        mMoreLayout = (LinearLayout) findViewById(R.id.ll_shake_more);
        mMoreEventList = (RecyclerView) findViewById(R.id.rv_more_event);
        mMoreEventList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 根据页面控件内容自动调整内容区域高度
        mShellLayout = (RelativeLayout) findViewById(R.id.rl_shake_shell);
        mCalendarLayout = (LinearLayout) findViewById(R.id.ll_shake_calendar);
        mMoreEventImage = (ImageView) findViewById(R.id.iv_shake_more_event);
        mBgLayout = (RelativeLayout) findViewById(R.id.rl_shake_bg);
        // Posted so it runs after layout, when the measured heights of the shell, calendar and ad
        // image are known; the background gets what is left of the screen below the status bar and
        // action bar, so those sections fill exactly one screen.
        mBgLayout.post(new Runnable() {
            @Override
            public void run() {
                int bgLayoutHeight = DisplayUtils.getScreenHeight(ShakeActivity.this)
                        - mShellLayout.getHeight()
                        - mCalendarLayout.getHeight()
                        - mMoreEventImage.getHeight()
                        - mActionBar.getHeight()
                        - DisplayUtils.getStatusBarHeight(ShakeActivity.this);
                mBgLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bgLayoutHeight));
            }
        });
        // Gives the activity-ad list the screen height minus status bar, action bar and the ad
        // image above it; for example 1920 - 72 - 168 - 300 = 1380 px, so once scrolled down the
        // image and list fill the screen.
        mMoreEventList.post(new Runnable() {
            @Override
            public void run() {
                int moreListHeight = DisplayUtils.getScreenHeight(ShakeActivity.this)
                        - DisplayUtils.getStatusBarHeight(ShakeActivity.this)
                        - mActionBar.getHeight()
                        - mMoreEventImage.getHeight();
                mMoreEventList.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, moreListHeight));
            }
        });
        // mScrollView只允许再item没有完全展示好之前滑动
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is the combined height of the three upper sections, the same
                // offset onClick scrolls to; below it the outer view owns nested scrolling, at or
                // past it the ad list gets it, and a toast appears when that list has no adapter
                // or no items.
                if (Math.abs(scrollY) < mShellLayout.getHeight() + mCalendarLayout.getHeight() + mBgLayout.getHeight()) {
                    mScrollView.setNestedScrollingEnabled(true);
                    mMoreEventList.setNestedScrollingEnabled(false);
                } else {
                    mScrollView.setNestedScrollingEnabled(false);
                    mMoreEventList.setNestedScrollingEnabled(true);
                    if (mMoreEventList != null && mMoreEventList.getAdapter() != null
                            && mMoreEventList.getAdapter().getItemCount() > 0) {

                    } else {
                        ToastUtils.showToast("没有更多好玩活动啦，敬请期待～");
                    }
                }
            }
        });
        mRulesText.setOnClickListener(this);
        mRulesImg.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        mMoreEventImage.setOnClickListener(this);
    }

    // 广告
    private void loadActivityAds() {
        // The adapter is replaced only when the manager returns a list; a null result leaves
        // whatever adapter the list already had, possibly none.
        List<Ads> activityAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.CtcShakeActivityAds);
        if (activityAds != null) {
            AdsAdapter adsAdapter = new AdsAdapter(this, activityAds);
            mMoreEventList.setAdapter(adsAdapter);
        }
    }

    private void loadTopAds() {
        List<Ads> topAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.CtcShakeTopAds);
        // Uses the first ad's image only when that ad exists and has a non-empty image URL;
        // otherwise, and as the placeholder while loading, the bundled top background is shown.
        if (topAds != null && topAds.size() > 0 && topAds.get(0) != null && !TextUtils.isEmpty(topAds.get(0).img)) {
            ImageLoader.with(mContext).load(topAds.get(0).img).placeholder(R.drawable.shake_bg_top).into(mShellImage);
        } else {
            ImageLoader.with(mContext).load(R.drawable.shake_bg_top).into(mShellImage);
        }
    }

    private void loadMainAds() {
        List<Ads> mainAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.CtcShakeMainAds);
        // Same rule as loadTopAds, applied to the main shake background image.
        if (mainAds != null && mainAds.size() > 0 && mainAds.get(0) != null && !TextUtils.isEmpty(mainAds.get(0).img)) {
            ImageLoader.with(mContext).load(mainAds.get(0).img).placeholder(R.drawable.shake_img_bg).into(mShakeBgView);
        } else {
            ImageLoader.with(mContext).load(R.drawable.shake_img_bg).into(mShakeBgView);
        }
    }

    private void loadBottomAds() {
        List<Ads> bottomAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.CtcShakeBottomAds);
        // Same rule again for the image above the more-events list.
        if (bottomAds != null && bottomAds.size() > 0 && bottomAds.get(0) != null && !TextUtils.isEmpty(bottomAds.get(0).img)) {
            ImageLoader.with(mContext).load(bottomAds.get(0).img).placeholder(R.drawable.shake_bg_topic).into(mMoreEventImage);
        } else {
            ImageLoader.with(mContext).load(R.drawable.shake_bg_topic).into(mMoreEventImage);
        }
    }

    private void showShakeData(ShakeData result) {
        // Fixed 24 dp slot per calendar item, used by the spacing decoration below.
        final int itemPadding = DisplayUtils.dip2px(mContext, 24.0f);
        // 摇一摇次数
        try {
            // The count arrives as a string; if it cannot be parsed the catch logs it and
            // shakeChances keeps its previous value, zero on the first response.
            shakeChances = Integer.valueOf(result.mShakeTimes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Negative counts are shown as zero.
        if (shakeChances < 0) {
            shakeChances = 0;
        }

        mChanceText.setText(String.valueOf(shakeChances));

        // 日历
        calendarAdapter = new AwardAdapter(ShakeActivity.this, result.mAwards);
        mCalendarList.setAdapter(calendarAdapter);
        // The month label starts from the item at position 9; when getMonth returns null for it
        // the label is cleared.
        if (calendarAdapter != null && calendarAdapter.getMonth(9) != null) {
            mMonthText.setText(calendarAdapter.getMonth(9) + "月");
        } else {
            mMonthText.setText("");
        }
        mCalendarList.scrollToPosition(8);
        if (mSpacingDecoration == null) {
            mSpacingDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Leftover width after reserving itemPadding for each of nine items is split
                    // into nine right gaps. Example: a 1080 px list and 24 dp = 72 px at density 3
                    // give 1080 - 648 = 432, so 48 px per gap; a narrower or not yet measured list
                    // goes negative and is clamped to 0.
                    int width = mCalendarList.getWidth() - (itemPadding * 9);
                    int rightSpacing = width / 9;
                    if (rightSpacing < 0) {
                        rightSpacing = 0;
                    }
                    outRect.set(0, 0, rightSpacing, 0);
                }
            };
            mCalendarList.addItemDecoration(mSpacingDecoration);
        }

    }

    private void showResultDialog() {
        // Any earlier dialog is closed first so only one result dialog is on screen.
        dismissResultDialog();
        // The dialog builder is chosen by the result type, and the same type is passed to
        // trackResultClick.
        ShakeDialog shakeDialog = ShakeDialogs.getDialog(mShakeModel.mType, this);
        trackResultClick(mShakeModel.mType);
        MobclickAgent.onEvent(getApplicationContext(), "贝壳");
        resultDialog = shakeDialog.createDialog(this, mShakeModel);
        resultDialog.show();
        // Dismissing the dialog registers the sensor again, so the next shake can be detected.
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shakeDetector.registerSensor();
            }
        });
    }

    // Maps each known result type to a fixed analytics label under one event id; types not listed
    // here send nothing.
    public void trackResultClick(String resultType) {
        if (TextUtils.equals(resultType, "none")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "机会用光");
        } else if (TextUtils.equals(resultType, "martshow")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "专场特卖");
        } else if (TextUtils.equals(resultType, "coupon")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "现金券");
        } else if (TextUtils.equals(resultType, "shell")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "贝壳");
        } else if (TextUtils.equals(resultType, "talent")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "达人推荐");
        } else if (TextUtils.equals(resultType, "item")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "单品特卖");
        } else if (TextUtils.equals(resultType, "coupon_brand")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "品牌红包");
        } else if (TextUtils.equals(resultType, "topic")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "最热话题");
        } else if (TextUtils.equals(resultType, "buyergood")) {
            MobclickAgent.onEvent(getApplicationContext(), "kShakeResultClick", "买手好物");
        }

    }


    // Null-safe and a no-op when the dialog is already hidden, so onShake, showResultDialog and
    // onDestroy can all call it.
    private void dismissResultDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    private void requestShake() {
        // Finishes any previous shake request before replacing it, so at most one is tracked at a
        // time.
        if (shakeRequest != null) {
            shakeRequest.finish();
        }
        shakeRequest = new ShakeRequest();
        shakeRequest.setRequestListener(mShakeListener);
        // Sent through ApiBlockFilter, unlike the refresh request, which goes through the base
        // class queue.
        ApiBlockFilter.dispatch(shakeRequest);
    }

    private void requestShakeData() {
        // Same pattern for the refresh: the old request is finished and dropped before a new one
        // is queued.
        if (refreshRequest != null) {
            refreshRequest.finish();
            refreshRequest = null;
        }
        refreshRequest = new ShakeRefreshRequest();
        refreshRequest.setRequestListener(mRefreshListener);
        addRequestToQueue(refreshRequest);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away; the sensor, both requests and the
        // EventBus registration are then released, undoing what onCreate and the shake flow set
        // up.
        dismissResultDialog();
        super.onDestroy();
        shakeDetector.unregisterSensor();
        if (shakeRequest != null) {
            shakeRequest.finish();
            shakeRequest = null;
        }
        if (refreshRequest != null) {
            refreshRequest.finish();
            refreshRequest = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 摇一摇音效
     */
    private void playShakeRingtone() {
        // MediaPlayer.create returns null when the sound cannot be prepared; the catch covers a
        // missing resource.
        MediaPlayer mp = null;
        try {
            mp = MediaPlayer.create(this, R.raw.hangout_ringtone);
        } catch (Resources.NotFoundException e) {

        }
        // A created player is either started and released on completion, or released at once when
        // the sound setting is off.
        if (mp != null && isShakeMusicOn()) {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.release();
                    }
                }
            });
            try {
                mp.start();
            } catch (IllegalStateException e) {
            }
        } else if (mp != null) {
            mp.release();
        }
    }

    public boolean isShakeMusicOn() {
        SharedPreferences switchSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored flag means mute and defaults to false, so sound plays unless the setting is
        // true.
        boolean isMute = switchSettings.getBoolean("setting_shake_music", false);
        return !isMute;
    }


    public void startShakeAnimation() {
        // Loads the rotate animation and sets a linear interpolator so the hand rotates at
        // constant speed.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                this, R.anim.shake_rotate);
        AnimationUtils animationUtils = new AnimationUtils();
        LinearInterpolator lin = new LinearInterpolator();
        hyperspaceJumpAnimation.setInterpolator(lin);
        mShakeHandView.startAnimation(hyperspaceJumpAnimation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes any items already in the menu before the base class builds it.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // An item with id 1 opens the share dialog; every other item goes to the base class, whose
        // result is returned.
        switch (item.getItemId()) {
            case 1:
                showShareDialog(this, null);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        // Rules taps open the rules page in WebViewActivity with a fixed title.
        if (id == R.id.tv_shake_rules || id == R.id.iv_shake_rules) { // 规则
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", "http://mp.shop.example/hms2_page/shake/shakerule.html");
            intent.putExtra("title", "摇一摇规则");
            PageNavigator.startActivityWithAnim2(mContext, intent);
        } else if (id == R.id.ll_shake_more || id == R.id.iv_shake_more_event) { // 更多活动
            // Scrolls to the combined height of the three upper sections, the same threshold the
            // scroll listener uses, so the activity-ad list takes over nested scrolling.
            int offterScrollHeight = mBgLayout.getHeight()
                    + mCalendarLayout.getHeight()
                    + mShellLayout.getHeight();
            mScrollView.scrollTo(0, offterScrollHeight);
        }
    }

    // Called by EventBus on the main thread for each posted AdsEvent; only the four shake ad types
    // reload a slot, others are ignored.
    public void onEventMainThread(AdsEvent event) {
        if (event.adsType == MineBexAdsManager.AdsType.CtcShakeActivityAds) {
            loadActivityAds();
        } else if (event.adsType == MineBexAdsManager.AdsType.CtcShakeTopAds) {
            loadTopAds();
        } else if (event.adsType == MineBexAdsManager.AdsType.CtcShakeMainAds) {
            loadMainAds();
        } else if (event.adsType == MineBexAdsManager.AdsType.CtcShakeBottomAds) {
            loadBottomAds();
        }
    }

    // 摇一摇
    public static class ShakeSensorListener implements SensorEventListener {
        /**
         * Time of the last processed reading, starting at 0 so the first reading has a huge
         * interval and a tiny speed.
         */
        private long lastShakeTime;
        /**
         * Previous axis values; the next reading's change is measured against them.
         */
        private float lastX;
        private float lastY;
        private float lastZ;
        private SensorManager sensorManager;

        private Sensor sensor;

        private Context context;
        private OnShakeListener mListener;

        public ShakeSensorListener(Context context) {
            this.context = context;
            registerSensor();
        }

        public void registerSensor() {
            // The manager and sensor are looked up again on every call; with no accelerometer
            // nothing is registered and shakes are never reported.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }

        public void unregisterSensor() {
            // Relies on sensorManager having been set by registerSensor, which the constructor
            // calls.
            sensorManager.unregisterListener(this);
        }

        public void setShakeListener(OnShakeListener listener) {
            mListener = listener;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - lastShakeTime;
            // Readings within 100 ms of the last processed one are dropped without updating the
            // stored values.
            if (timeInterval < 100) {
                return;
            }
            lastShakeTime = currentTime;
            float currentX = event.values[SensorManager.DATA_X];
            float currentY = event.values[SensorManager.DATA_Y];
            float currentZ = event.values[SensorManager.DATA_Z];
            float diffX = currentX - lastX;
            float diffY = currentY - lastY;
            float diffZ = currentZ - lastZ;
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;
            // Speed is the length of the change vector divided by elapsed ms, scaled by 10000.
            // Example: changes of 20, 20 and 10 give sqrt(900) = 30; over 100 ms that is 30 / 100
            // * 10000 = 3000, just enough to fire, while over 200 ms the same change gives 1500
            // and does not.
            double speed = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ) / timeInterval * 10000;
            if (speed >= 3000) {
                mListener.onShake();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public interface OnShakeListener {
            void onShake();

        }

    }

    // Lists the shake activity ads, one image per item; a tap hands the ad to AdsDispatcher.
    private static class AdsAdapter extends BaseHeaderFooterAdapter<Ads> {
        public AdsAdapter(Context context, List<Ads> dataList) {
            super(context, dataList);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_shake_more_event, parent, false);
            return new AdsViewHolder(itemView);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdsViewHolder viewHolder = (AdsViewHolder) holder;
            // Captured as final so the click listener acts on the ad bound at this position.
            final Ads ads = data.get(position);
            ImageLoader.with(context).load(ads.img).into(viewHolder.eventImage);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    AdsDispatcher.handleClick(ads, context);
                }
            });
        }

        @Override
        public int getDataItemViewType(int position) {
            // All data items share one view type.
            return 0;
        }

        @Override
        public int getDataCount() {
            // Null-safe, so a null list shows no data items.
            return data == null ? 0 : data.size();
        }

        private static class AdsViewHolder extends RecyclerView.ViewHolder {
            ImageView eventImage;

            public AdsViewHolder(View itemView) {
                super(itemView);
                eventImage = (ImageView) itemView.findViewById(R.id.iv_shake_event);
            }
        }
    }

}
