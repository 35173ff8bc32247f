/*
 * Full-screen pager of splash ad images, passed in the launch intent as a serializable list. Each
 * page selection reports an ad_show event and restarts a timer that moves to the next page or, on
 * the last page, ends the splash. The skip button, back, a drag on the last page that ends without
 * paging, a detail-link tap and a SplashAdsShownEvent from EventBus also end it. finishSplash
 * cancels the timer, marks the splash scene handled, stores the show time in seconds under
 * SplashAdsManager.lastShowTimeKey and opens the first home tab. The timer methods share
 * autoAdvancePaused and one handler on the main thread.
 */
package com.valsaro.minebex.module.splashads;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashAdsActivity extends BaseActivity {
    /**
     * Key of the ArrayList<SplashAdsModel> that onCreate reads with getSerializable.
     */
    public static String EXTRA_SHOW_BUNDLE = "show_splash_ads_bundle";
    public static String EXTRA_SCENE_ID = "scene_id";
    ViewPager viewPager;
    SplashAdsAdapter adapter;
    private CirclePageIndicator pageIndicator;
    private TextView skipView;
    private Application application;
    private String sceneId;
    /**
     * The same list the adapter pages over, so a page position indexes both.
     */
    ArrayList<SplashAdsModel> adModels;
    private Runnable autoAdvanceTask;
    /**
     * Set by pauseAutoAdvance so a run that still fires returns at once; startAutoAdvance clears
     * it.
     */
    private boolean autoAdvancePaused = false;
    /**
     * Created while the activity is constructed, so it posts autoAdvanceTask to the main thread's
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("zhangsan","SplashAdsActivity created");
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        useMyOwnGesture = false;
        setContentView(R.layout.activity_splash_ads);
        application = AppGlobals.getApplication();
        // Without extras the activity finishes without calling finishSplash, so the splash is not
        // marked handled and no show time is stored; onDestroy still restarts alerts.
        if(getIntent() ==null||getIntent().getExtras() == null){
            finish();
        }else{
            sceneId = getIntent().getStringExtra(EXTRA_SCENE_ID);
            adModels = (ArrayList<SplashAdsModel>) getIntent().getExtras().getSerializable(EXTRA_SHOW_BUNDLE);
            // An empty list goes straight to finishSplash without building any pages.
            if(adModels==null||adModels.isEmpty()){
                finishSplash();
            }else{
            // 初始view
            viewPager = (ViewPager) findViewById(R.id.ads_viewpager);
            adapter = new SplashAdsAdapter(adModels);
            viewPager.setAdapter(adapter);
            pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            pageIndicator.setViewPager(viewPager);
            skipView = (TextView) findViewById(R.id.tv_skip);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSplash();
                }
            });

            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int lastScrollState;
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The indicator is hidden on the last page: with 3 ads it hides at position 2
                    // and comes back at 0 or 1.
                    if (position == adapter.getCount() - 1) {
                        setIndicatorVisible(false);
                    }
                    else {
                        setIndicatorVisible(true);
                    }

                    SplashAdsModel model = adModels.get(position);

                    reportAdShow(model.mTitle,model.mRid,model.mSid,position,model.mTarget,model.mPageTrackData,model.mItemTrackData);
                    // Each page restarts the timer with its own mTimeClose.
                    startAutoAdvance(model.mTimeClose);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Ends the splash when a drag on the last page returns to idle with no
                    // settling phase in between, that is, when the user pulls against the end
                    // instead of changing page.
                    if (viewPager.getCurrentItem() == adapter.getCount() - 1 &&
                            state == ViewPager.SCROLL_STATE_IDLE &&
                            lastScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                        finishSplash();
                    }
                    // Recorded after the check, so the check always compares against the previous
                    // state.
                    lastScrollState = state;
                }
            });

            // With a single ad there is no indicator, and the skip label is set explicitly.
            if (adapter.getCount() == 1) {
                skipView.setText("跳过");
                setIndicatorVisible(false);
            }
            // onPageSelected does not fire for the initial page, so page 0 is reported and timed
            // here.
            SplashAdsModel model = adModels.get(0);

            if(model!=null){
                reportAdShow(model.mTitle,model.mRid,model.mSid,0,model.mTarget,model.mPageTrackData,model.mItemTrackData);
            }

            startAutoAdvance(model.mTimeClose);
            }

        }
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Static, so it needs no instance; the adapter's click handler builds the same map for
     * ad_click.
     */
    static void reportAdShow(String title, int rid,int sid,int position,String target,String page,String item){

        Map<String, Object> map = new HashMap<>();
        map.put("router", "bb/martshow/home");
        map.put("e_name", "闪屏");
        map.put("title", title);
        map.put("rid", rid);
        map.put("sid", sid);
        map.put("position",position);
        map.put("target",target);
        map.put("page_track_data",page);
        map.put("item_track_data",item);

        AnalyseManager.getAnalyser().trackEvent("ad_show", map);
    }

    /**
     * Takes seconds and posts in milliseconds: 0 or a negative value gives the 3000 ms default,
     * and 5 gives 5000 ms.
     */
    private void startAutoAdvance(final int autoAdvanceTimeMill){
        int delay;
        if (autoAdvanceTimeMill <= 0){
            delay = 3000;
        }else{
            delay = autoAdvanceTimeMill*1000;
        }
        autoAdvancePaused = false;
        // Removing first keeps at most one pending run, so quick page changes do not stack timers.
        handler.removeCallbacks(autoAdvanceTask);
        handler.postDelayed(autoAdvanceTask,delay);
    }

    private void pauseAutoAdvance(){
        autoAdvancePaused = true;
        handler.removeCallbacks(autoAdvanceTask);
    }

    {
        // Built in an instance initializer, so the task exists before onCreate posts it and before
        // onDestroy removes it.
        autoAdvanceTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(autoAdvanceTask);
                if(autoAdvancePaused){
                    return;
                }
                int currentItem = viewPager.getCurrentItem();
                // Before the last page it moves one page on, which fires onPageSelected through
                // the indicator and so restarts the timer with that page's time; on the last page
                // it ends the splash.
                if(currentItem <adapter.getCount()-1){
                    viewPager.setCurrentItem(currentItem+1);
                }else{
                    finishSplash();
                }
            }
        };
    }

    private void setIndicatorVisible(boolean visible) {
        if (visible)
            pageIndicator.setVisibility(View.VISIBLE);
        else
            pageIndicator.setVisibility(View.GONE);
    }

    /**
     * Leaves through UserNavigator.openFirstTab rather than finish(). It can run more than once,
     * for example on a back press and then an event, and each run rewrites the stored time.
     */
    void finishSplash(){
        handler.removeCallbacks(autoAdvanceTask);
        HomeAlertManager.getInstance().markHandled("splash");
        // Stored in seconds: 5500 ms stores 5.
        PreferenceUtils.putLong(AppGlobals.getApplication(), SplashAdsManager.lastShowTimeKey, System.currentTimeMillis() / 1000);
        UserNavigator.openFirstTab(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the splash is ended as with skip.
        super.onBackPressed();
        finishSplash();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending task so the timer cannot move the pager or call finishSplash after
        // destroy.
        pauseAutoAdvance(); // 停止自动翻页
        HomeAlertManager.getInstance().restartAlert();
        super.onDestroy();
    }

    /**
     * EventBus finds this handler by its method name and calls it on the main thread; any posted
     * SplashAdsShownEvent ends the splash.
     */
    public void onEventMainThread(SplashAdsShownEvent event){
        finishSplash();
    }

    /**
     * An inner class so its click handler can reach mContext, pauseAutoAdvance and finishSplash.
     */
    public class SplashAdsAdapter extends PagerAdapter {
        private int screenWidth;
        private List<SplashAdsModel> models;
        public SplashAdsAdapter(List<SplashAdsModel> models){
            this.models = models;
            screenWidth = AppUtils3.getScreenWidth(mContext);
        }
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View)object));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with a null parent; the pager lays the view out after addView below.
            View itemView = LayoutInflater.from(SplashAdsActivity.this).inflate(R.layout.layout_splash_ad,null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ad_img);
            final TextView textView = (TextView) itemView.findViewById(R.id.tv_detail);

            final SplashAdsModel model = models.get(position);

            ImageRequest request = ImageLoader.with(SplashAdsActivity.this).load(model.mImg).asOriginal();
            request.into(imageView);

            // With no target the detail text is hidden, so the page offers nothing to click
            // through.
            if (TextUtils.isEmpty(model.mTarget)) {
                textView.setVisibility(View.GONE);
            }
            else {
                textView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(model.mSubTitle)) {
                    textView.setText("点击查看详情");
                }
                else {
                    textView.setText(model.mSubTitle);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The timer is paused first so it cannot change the page or end the splash
                        // while the ad opens; finishSplash below still runs.
                        pauseAutoAdvance();
                        // Only target is copied into the Ads handed to AdRouter.
                        Ads ads = new Ads();
                        ads.target = model.mTarget;
                        AdRouter.openAd(ads, mContext);
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "bb/martshow/home");
                        map.put("e_name", "闪屏");
                        map.put("title", model.mTitle);
                        map.put("rid", model.mRid);
                        map.put("sid", model.mSid);
                        map.put("position", position);
                        map.put("target", model.mTarget);
                        map.put("page_track_data", model.mPageTrackData);
                        map.put("item_track_data", model.mItemTrackData);
                        AnalyseManager.getAnalyser().trackEvent("ad_click", map);
                        finishSplash();
                    }
                });
            }
            container.addView(itemView);
            return itemView;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the page view itself, because instantiateItem returns itemView.
            return view == object;
        }
    }
}
