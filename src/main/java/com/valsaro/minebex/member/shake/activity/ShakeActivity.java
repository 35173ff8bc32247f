/*
 * Shake screen. When the accelerometer listener sees fast enough motion it calls onShake;
 * ShakeActivity$7 then sends a shake request, and shakeCallback shows the result dialog and lowers
 * the chance counter. A refresh request fills the award calendar and the counter, and a separate
 * request fills the more-events list. Three ad slots load images from the ads manager and reload
 * when an AdsEvent arrives on EventBus. Shake detection runs between onResume and onPause, is off
 * while a shake request is pending, and comes back after the request completes or the dialog
 * closes; onDestroy finishes pending requests and undoes the EventBus registration.
 */
package com.valsaro.minebex.member.shake.activity;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.shake.adapter.ShakeCalendarAdapter;
import com.valsaro.minebex.member.shake.model.ShakeData;
import com.valsaro.minebex.member.shake.model.ShakeModel;
import com.valsaro.minebex.member.shake.model.ShakeMoreEvents;
import com.valsaro.minebex.member.shake.request.ShakeMoreEventsRequest;
import com.valsaro.minebex.member.shake.request.ShakeRefreshRequest;
import com.valsaro.minebex.member.shake.request.ShakeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摇一摇
 */
@Router(bundleName = "Member", value = {"bb/user/native_shake", "native_shake"}, login = true)
@PageTrack
public class ShakeActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    // Image rotated by the shake animation in ShakeActivity$7.
    ImageView handView;
    /**
     * 传感器管理
     */

    public ShakeSensorListener sensorListener = null;

    // Result dialog of the latest successful shake; it is replaced on each success and dismissed
    // before a new shake and in onDestroy.
    Dialog resultDialog;
    private ImageView shellView;
    private ImageView bgView;
    private ImageView circleView;
    private TextView rulesText;
    private ImageView rulesView;

    // Last response whose success flag was true.
    ShakeModel shakeModel;
    // Rebuilt on each successful refresh; ShakeActivity$6 reads it for the month label.
    ShakeCalendarAdapter calendarAdapter;
    // Horizontal calendar list, spaced by itemDecoration and followed by ShakeActivity$6.
    RecyclerView calendarList;

    TextView monthText;
    TextView chanceText;

    // Remaining shakes shown in chanceText. It is set from the refresh response, lowered by each
    // successful shake, and clamped at zero on both paths.
    int chances;

    private ConfigManager configManager;

    ImageView moreEventView;
    private LinearLayout moreLayout;
    // ShakeActivity$10 switches its nested scrolling on and off, and ShakeActivity$9 sets its
    // height.
    RecyclerView moreEventList;
    EmptyView emptyView;

    private ShakeRefreshRequest refreshRequest;
    // Ads from the last more-events response; onPause reports each of them as shown.
    private List<Ads> moreEvents;
    NestedScrollView scrollView;
    RelativeLayout bgLayout;
    // The heights of shellLayout, calendarLayout and bgLayout added together give the offset where
    // nested scrolling passes to moreEventList.
    RelativeLayout shellLayout;
    LinearLayout calendarLayout;

    // At most one shake request is kept; a new shake finishes the previous one.
    ShakeRequest shakeRequest;
    RequestListener<ShakeModel> shakeCallback = new ShakeActivity$1(this);
    // Created on the first successful refresh and never replaced.
    RecyclerView.ItemDecoration itemDecoration;
    // Both callbacks are built with the instance so that each new request can be handed the same
    // listener.
    private RequestListener<ShakeData> refreshCallback = new ShakeActivity$4(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_shake);
        if (null != mActionBar) {
            mActionBar.setTitle(getString(R.string.member_title_shake_act));
        }
        // The login check runs before any request is queued below.
        MemberRouterIntents.checkLogin(this);
        // Registers for AdsEvent so each ad area can reload when the ads manager updates.
        EventBus.getDefault().register(this);
        scrollView = (NestedScrollView) findViewById(R.id.sv_main);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view shows the fetching state until refreshCallback hides it or switches it to
        // the empty or failed state.
        emptyView.resetAsFetching();
        shellView = (ImageView) findViewById(R.id.iv_shake_shell);
        rulesText = (TextView) findViewById(R.id.tv_shake_rules);
        rulesView = (ImageView) findViewById(R.id.iv_shake_rules);
        monthText = (TextView) findViewById(R.id.tv_shake_month);
        calendarList = (RecyclerView) findViewById(R.id.rv_shake_calender);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        calendarList.setLayoutManager(layoutManager);
        // ShakeActivity$6 needs this same layout manager to find the first visible calendar item.
        calendarList.setOnScrollListener(new ShakeActivity$6(this, layoutManager));


        chanceText = (TextView) findViewById(R.id.tv_shake_chance);
        configManager = ConfigManager.getInstance();

        bgView = (ImageView) findViewById(R.id.iv_shake_bg);
        circleView = (ImageView) findViewById(R.id.iv_shake_circle);
        handView = (ImageView) findViewById(R.id.iv_shake_hand);
        // The circle image comes from the configured address, with a bundled drawable as its
        // default.
        ImageRequest circleRequest = ImageLoader.with(this).load(configManager.getShakeBgCircle());
        circleRequest.defaultImageRes = R.drawable.member_img_shake_quan;
        circleRequest.into(circleView);
        handView.setImageResource(R.drawable.member_img_shake_hand);
        //添加传感器
        sensorListener = new ShakeSensorListener(ShakeActivity.this);
        // The constructor has already registered the sensor; onSensorChanged fires no shake until
        // this listener is set.
        sensorListener.listener = new ShakeActivity$7(this);
        moreLayout = (LinearLayout) findViewById(R.id.ll_shake_more);
        moreEventList = (RecyclerView) findViewById(R.id.rv_more_event);
        moreEventList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        shellLayout = (RelativeLayout) findViewById(R.id.rl_shake_shell);
        calendarLayout = (LinearLayout) findViewById(R.id.ll_shake_calendar);
        moreEventView = (ImageView) findViewById(R.id.iv_shake_more_event);

        bgLayout = (RelativeLayout) findViewById(R.id.rl_shake_bg);
        // Posting delays both size calculations until the views have been laid out and have real
        // heights.
        bgLayout.post(new ShakeActivity$8(this));

        moreEventList.post(new ShakeActivity$9(this));

        scrollView.setOnScrollChangeListener(new ShakeActivity$10(this));

        rulesText.setOnClickListener(this);
        rulesView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        moreEventView.setOnClickListener(this);

        // The ad images come from whatever the ads manager already holds; onEventMainThread
        // reloads each slot when it changes. The refresh request is queued last and fills the
        // calendar and the counter.
        loadTopAds();
        loadMainAds();
        loadBottomAds();
        loadMoreEvents();
        loadShakeData();
    }

    // A null response or null list leaves the current list as it is; errors go to the base
    // activity's handleException.
    private RequestListener<ShakeMoreEvents> moreEventsCallback = new RequestListener<ShakeMoreEvents>() {
        @Override
        public void onSuccess(ShakeMoreEvents data) {
            if (data == null || data.mMoreEvents == null) {
                return;
            }
            moreEvents = data.mMoreEvents;
            MoreEventsAdapter moreEventsAdapter = new MoreEventsAdapter(ShakeActivity.this, data.mMoreEvents);
            moreEventList.setAdapter(moreEventsAdapter);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    private ShakeMoreEventsRequest moreEventsRequest;

    // An earlier request is finished only if it is not done yet, so repeated AdsEvents do not
    // leave two more-events requests in flight.
    private void loadMoreEvents() {
        if (moreEventsRequest != null && !moreEventsRequest.isFinish()) {
            moreEventsRequest.finish();
        }
        moreEventsRequest = new ShakeMoreEventsRequest();
        moreEventsRequest.setId(12);
        moreEventsRequest.setRequestListener(moreEventsCallback);
        addRequestToQueue(moreEventsRequest);
    }

    /**
     * 加载顶部图
     */
    private void loadTopAds() {
        // Uses the first ad's image if the list has a non-null first entry with a non-empty image,
        // with the bundled drawable as the default; otherwise it loads the bundled drawable
        // directly. loadMainAds and loadBottomAds follow the same rule for their own slot and
        // view.
        List<Ads> topAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.CtcShakeTopAds);
        if (topAds != null && topAds.size() > 0 && topAds.get(0) != null && !TextUtils.isEmpty(topAds.get(0).img)) {
            ImageRequest request = ImageLoader.with(mContext).load(topAds.get(0).img);
            request.defaultImageRes = R.drawable.member_shake_bg_top;
            request.into(shellView);
        } else {
            ImageLoader.with(mContext).load(R.drawable.member_shake_bg_top).into(shellView);
        }
    }

    /**
     * 加载中间背景图，则可能有广告
     */
    private void loadMainAds() {
        List<Ads> mainAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.CtcShakeMainAds);
        if (mainAds != null && mainAds.size() > 0 && mainAds.get(0) != null && !TextUtils.isEmpty(mainAds.get(0).img)) {
            ImageRequest request = ImageLoader.with(mContext).load(mainAds.get(0).img);
            request.defaultImageRes = R.drawable.member_shake_img_bg;
            request.into(bgView);
        } else {
            ImageLoader.with(mContext).load(R.drawable.member_shake_img_bg).into(bgView);
        }
    }

    /**
     * 加载底部图，广告
     */
    private void loadBottomAds() {
        List<Ads> bottomAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.CtcShakeBottomAds);
        if (bottomAds != null && bottomAds.size() > 0 && bottomAds.get(0) != null && !TextUtils.isEmpty(bottomAds.get(0).img)) {
            ImageRequest request = ImageLoader.with(mContext).load(bottomAds.get(0).img);
            request.defaultImageRes = R.drawable.member_shake_bg_topic;
            request.into(moreEventView);
        } else {
            ImageLoader.with(mContext).load(R.drawable.member_shake_bg_topic).into(moreEventView);
        }
    }

    // Adapter for the more-events list. Each row is one ad image that opens the ad through
    // AdRouter when tapped.
    static final class MoreEventsAdapter extends BaseRecyclerViewAdapter<Ads> {

        public MoreEventsAdapter(Context context, List<Ads> datas) {
            super(context, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.member_item_shake_more_event, parent, false);
            return new MoreEventViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MoreEventViewHolder itemHolder = (MoreEventViewHolder) holder;
            final Ads ad = mData.get(position);
            // Position and track data are attached to the ad again on every bind, before the image
            // is loaded and the click handler is set.
            ad.putExtraAnalyseInfo("position", position);
            ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
            ad.putExtraAnalyseInfo("item_track_data", ad.item_track_data);

            ImageLoader.with(mContext).load(ad.img).into(itemHolder.imageView);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, mContext);
                }
            });
        }

        @Override
        public int getDataItemCount() {
            // A null data list counts as zero items.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public int getDataItemViewType(int position) {
            // Every row uses the same view type.
            return 0;
        }

        static final class MoreEventViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public MoreEventViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_shake_event);
            }
        }
    }

    // Dismisses the dialog only if it is showing; a null or already closed dialog is left alone.
    final void dismissResultDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    // Finishes any earlier refresh request before queuing a new one; a retry from the failed
    // state, ShakeActivity$4$1, also comes through here.
    final void loadShakeData() {
        if (refreshRequest != null) {
            refreshRequest.finish();
            refreshRequest = null;
        }
        refreshRequest = new ShakeRefreshRequest();
        refreshRequest.setRequestListener(refreshCallback);
        addRequestToQueue(refreshRequest);
    }

    // The listener is cleared before unregistering, so a sensor event that still arrives cannot
    // start a shake. The shake and refresh requests are then finished, and the EventBus
    // registration from onCreate is undone.
    @Override
    public void onDestroy() {
        dismissResultDialog();
        super.onDestroy();
        sensorListener.listener = null;
        sensorListener.unregister();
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

    @Override
    public void onResume() {
        super.onResume();
        // Shake detection runs only while the screen is in the foreground, and onPause stops it.
        sensorListener.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorListener.unregister();

        // Every ad from the last more-events response is reported with its index as position, to
        // both the analyser and the real-time tracker, on each pause, whether or not it was
        // scrolled into view.
        if (moreEvents != null && !moreEvents.isEmpty()) {
            for (int i = 0; i < moreEvents.size(); i++) {
                final Ads ad = moreEvents.get(i);

                Map<String, Object> map = new HashMap<>();
                map.put("router", "bb/user/native_shake");
                map.put("rid", ad.rid);
                map.put("sid", ad.sid);
                map.put("title", ad.title);
                map.put("e_name", ad.e_name);
                map.put("url", ad.target);
                map.put("position", i);
                map.put("item_track_data", ad.item_track_data);
                map.put("page_track_data", ad.page_track_data);
                AnalyseManager.getAnalyser().trackEvent("ad_show", map);
                EventTracker.EventTrackerHolder.getInstance().track("ad_show", ad.item_track_data);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Existing items are cleared before the base class builds the menu.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item id 1 opens the share dialog; any other id goes to the base class.
            case 1:
                showShareDialog(this, null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The rules text and icon open a web page route, passing a url and a title in the bundle.
        if (id == R.id.tv_shake_rules || id == R.id.iv_shake_rules) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://mp.shakeshop.example/hms2_page/shake/shakerule.html");
            bundle.putString("title", "摇一摇规则");
            HBRouter.open(mContext, "minebex://bb/base/webview", bundle);
        } else if (id == R.id.ll_shake_more || id == R.id.iv_shake_more_event) {
            // Scrolls to the same offset ShakeActivity$10 uses as its threshold, so nested
            // scrolling passes to the more-events list.
            int y = shellLayout.getHeight() + calendarLayout.getHeight() + bgLayout.getHeight();
            scrollView.scrollTo(0, y);
        }
    }

    // EventBus calls this on the main thread. Only the four shake ad types are handled, each
    // reloading its own area; other types are ignored.
    public void onEventMainThread(AdsEvent event) {
        if (event.adsType == MineBexAdsManager.AdsType.CtcShakeActivityAds) {
            //更多好玩活动
            loadMoreEvents();
        } else if (event.adsType == MineBexAdsManager.AdsType.CtcShakeTopAds) {
            //头部
            loadTopAds();
        } else if (event.adsType == MineBexAdsManager.AdsType.CtcShakeMainAds) {
            //中间背景
            loadMainAds();
        } else if (event.adsType == MineBexAdsManager.AdsType.CtcShakeBottomAds) {
            //底部背景
            loadBottomAds();
        }
    }

    /**
     * Detects a shake from accelerometer changes sampled at least 100 ms apart.
     */
    public static final class ShakeSensorListener implements SensorEventListener {

        /**
         * Context used to look up the sensor service on every register call.
         */
        private Context context;

        private SensorManager sensorManager;

        private Sensor sensor;

        /**
         * Time and axis values of the last accepted sample. They start at zero, so the first
         * sample only seeds them: its time gap is huge and its speed near zero. The same happens
         * after a long unregistered pause.
         */
        private long lastTime;
        private float lastX;
        private float lastY;
        private float lastZ;
        /**
         * Shake callback; while it is null, samples are still tracked but no shake fires, which
         * onDestroy relies on.
         */
        OnShakeListener listener;

        /**
         * Registers at once, so events can arrive before the listener is set.
         */
        public ShakeSensorListener(Context context) {
            this.context = context;
            register();
        }

        /**
         * Looks up the service and the accelerometer again on each call and registers at game
         * rate; with no accelerometer, nothing is registered and no shake will fire.
         */
        public void register() {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }

        /**
         * Removes this listener from every sensor it was registered for.
         */
        public void unregister() {
            sensorManager.unregisterListener(this);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - lastTime;
            // Samples less than 100 ms after the last accepted one are dropped, so the divisor
            // below is always at least 100.
            if (timeInterval < 100) {
                return;
            }
            lastTime = currentTime;
            float xValue = event.values[0];
            float yValue = event.values[1];
            float zValue = event.values[2];
            float deltaX = xValue - lastX;
            float deltaY = yValue - lastY;
            float deltaZ = zValue - lastZ;
            lastX = xValue;
            lastY = yValue;
            lastZ = zValue;
            // Speed is the length of the change vector divided by the elapsed milliseconds, times
            // 10000. For example, a change of 30 over 100 ms gives 30/100*10000 = 3000.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) /
                    timeInterval * 10000;

            // 3000 is the trigger level: at 100 ms the change must reach 30, and at 200 ms it must
            // reach 60.
            if (speed >= 3000 && listener != null) {
                listener.onShake();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /**
         * Implemented by ShakeActivity$7, which starts the shake request.
         */
        public interface OnShakeListener {
            void onShake();
        }
    }
}
