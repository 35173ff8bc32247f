/*
 * Builds the about screen: onCreate looks up each row, shows or hides the optional ones based on
 * remote config, the launching intent and a build flag, and gives each clickable row its own
 * listener class from this package. App recommendation items come from the ads manager. They are
 * drawn at creation and drawn again whenever an EventBus AdsEvent reports a successful load of
 * that ad type, which is why the activity registers on the bus in onCreate and unregisters in
 * onDestroy. As a ProgressListener it shows a loading dialog while logs upload, deletes the local
 * log files on success and offers a retry on failure.
 */
package com.valsaro.minebex.mine.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.ProgressListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.AppConfig;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.AnalyseConfig;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.NoticeProtocolModel;
import com.valsaro.minebex.module.privacysecurity.PrivacySecurity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.io.File;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

@PageTrack
@Router(value = "bb/user/about_minebex", bundleName = "Base", isPublic = false)
public class AboutMinebexActivity extends BaseSwipeBackActivity implements ProgressListener {

    /**
     * Log tag for the one-line channel and version record that logChannelInfo writes each time
     * this screen is created.
     */
    private static final String LOG_INFO_TAG = "shop_channel_info";
    private View mLawLayout, mCheckUpdateLayout;
    private TextView mVersionText, mUpdateTipText;
    private LinearLayout mAppLayout;
    private View mAppRecommendationLayout, mPrivacyLayout, mIntellectualPropertyLayout, mConsumerRightLayout;
    /**
     * Time of the last counted logo tap in epoch milliseconds, or 0 when no tap sequence is in
     * progress; works together with mClickCount below.
     */
    private long mLastClickTime;
    private int mClickCount;
    private View mPlatformLicenseLayout;
    private View mNoticeProtocolLayout;
    private TextView mNoticeProtocolText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_minebex);
        // Registered before any recommendations load so that an AdsEvent posted while the screen
        // is alive reaches onEventMainThread; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        mActionBar.setTitle(R.string.title_activity_about_minebex);
        logChannelInfo();
        // 内测隐藏方法，连续点击两下标志，打印渠道号和版本号
        try {
            // Any exception while wiring the logo listener is swallowed, so the rest of the screen
            // is still built.
            mLogoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap more than a second after the previous counted tap resets the sequence
                    // and is not counted itself; for example, taps at 0 ms and 1500 ms show
                    // nothing, and the next tap starts again from a count of 1.
                    if (System.currentTimeMillis() - mLastClickTime > 1000 && mLastClickTime != 0) {
                        mLastClickTime = 0;
                        mClickCount = 0;
                        return;
                    }
                    if (mClickCount > 2) {
                        mLastClickTime = 0;
                        mClickCount = 0;
                        return;
                    }
                    mClickCount += 1;
                    mLastClickTime = System.currentTimeMillis();

                    // Trace: the first tap (time 0, count 0) sets the count to 1; a second tap
                    // within 1000 ms sets it to 2, which resets both fields and shows the toast,
                    // so each quick pair of taps gives one toast.
                    if (mClickCount == 2) {
                        mLastClickTime = 0;
                        mClickCount = 0;
                        // Locale.CHINA fixes how the %d version codes are formatted, so the toast
                        // text does not depend on the device locale.
                        ToastUtils.showShortToast(String.format(Locale.CHINA, "channel:%s, name:%s, code:%d, sprint_version:%s, sprint_version_code:%d",
                                DeviceInfo2.getChannelName(getApplicationContext()),
                                DeviceInfo2.getVersionName(getApplicationContext()),
                                DeviceInfo2.getVersionCode(getApplicationContext()),
                                AppConstants.versionName,
                                AppConstants.versionCode));
                    }
                }
            });
        } catch (Exception e) {
        }

        mLawLayout = findViewById(R.id.rl_about_law);
        mCheckUpdateLayout = findViewById(R.id.rl_about_check_update);
        // When the flag is set the row is hidden, but it still receives its click listener further
        // down.
        if (Consts.hideCheckUpdate) {
            mCheckUpdateLayout.setVisibility(View.GONE);
        }
        mVersionText = (TextView) findViewById(R.id.tv_about_current_version);
        mUpdateTipText = (TextView) findViewById(R.id.update_tip);
        mAppRecommendationLayout = findViewById(R.id.ll_app_recommendation);
        mAppLayout = (LinearLayout) findViewById(R.id.ll_app_layout);
        mPrivacyLayout = findViewById(R.id.rl_privacy);
        mIntellectualPropertyLayout = findViewById(R.id.rl_intellectual_property);
        mConsumerRightLayout = findViewById(R.id.rl_consumer_right_protect);

        mLawLayout.setOnClickListener(new LawClickListener(this));

        mNoticeProtocolLayout = findViewById(R.id.ll_notice_and_protocol);
        NoticeProtocolModel model = null;
        // Each level is checked for null before noticeProtocol is read, so a missing config
        // manager or AppConfig leaves the model null and the row hidden.
        if (ConfigManager.getInstance() != null
                && ConfigManager.getInstance().getConfig(AppConfig.class) != null
                && ConfigManager.getInstance().getConfig(AppConfig.class).noticeProtocol != null) {
            model = ConfigManager.getInstance().getConfig(AppConfig.class).noticeProtocol;
        }
        // The row appears only when the config entry has both a non-empty title and a non-empty
        // url; the listener relies on that url being present.
        if (model == null || TextUtils.isEmpty(model.title)
                || TextUtils.isEmpty(model.url)) {
            mNoticeProtocolLayout.setVisibility(View.GONE);
        } else {
            mNoticeProtocolLayout.setVisibility(View.VISIBLE);
            mNoticeProtocolText =  (TextView)findViewById(R.id.tv_notice_and_protocol);
            mNoticeProtocolText.setText(model.title);

            // The listener goes on the inner row rather than the outer layout, and it receives the
            // same model whose title was just displayed.
            findViewById(R.id.rl_about_notice_and_protocol).setOnClickListener(new NoticeProtocolClickListener(this, model));
        }

        mPrivacyLayout.setOnClickListener(new PrivacyClickListener(this));
        mIntellectualPropertyLayout.setOnClickListener(new IntellectualPropertyClickListener(this));
        mConsumerRightLayout.setOnClickListener(new ConsumerRightClickListener(this));
        findViewById(R.id.rl_error_upload).setOnClickListener(new ErrorUploadClickListener(this));

        String versionName = DeviceInfo2.getVersionName(this);
        // A version name of "unknown", in any letter case, leaves the label with its layout text;
        // any other name is shown with a leading v.
        if (!versionName.equalsIgnoreCase("unknown")) {
            mVersionText.setText("v" + versionName);
        }
        // Any non-null new_version extra reveals the update tip, whatever its value; the content
        // of the extra is never read.
        if (getIntent() != null && getIntent().getStringExtra("new_version") != null) {
            mUpdateTipText.setVisibility(View.VISIBLE);
        }

        mCheckUpdateLayout.setOnClickListener(new CheckUpdateClickListener(this));

        // Draws whatever recommendations the ads manager already holds; later loads arrive through
        // onEventMainThread.
        loadAppRecommendations();

        mPlatformLicenseLayout = findViewById(R.id.rl_platform_licence);
        final PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
        // The license row is shown only when the privacy settings carry a non-empty
        // platformLicense, which is the address its listener opens.
        if (privacySecurity != null && !TextUtils.isEmpty(privacySecurity.platformLicense)) {
            mPlatformLicenseLayout.setVisibility(View.VISIBLE);
            mPlatformLicenseLayout.setOnClickListener(new PlatformLicenseClickListener(this, privacySecurity));
        } else {
            mPlatformLicenseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the result of Log.i, the number of bytes written, or 0 when building or writing the
     * record throws; onCreate ignores the value.
     */
    private static int logChannelInfo() {
        try {
            return Log.i(LOG_INFO_TAG, String.format(Locale.CHINA,
                    "shop_channel_QA:%s, shop_version_QA:%s, shop_code_QA:%d",
                    DeviceInfo2.getChannelName(AppGlobals.getApplication()),
                    DeviceInfo2.getVersionName(AppGlobals.getApplication()),
                    DeviceInfo2.getVersionCode(AppGlobals.getApplication())));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A null list leaves the section's visibility unchanged; any non-null list, even an empty one,
     * makes the section visible and replaces its items.
     */
    private void loadAppRecommendations() {
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.AppRecommendations);
        if (adsList != null) {
            mAppRecommendationLayout.setVisibility(View.VISIBLE);
            showAppRecommendations(adsList);
        }
    }

    /**
     * Rebuilt from scratch because loadAppRecommendations runs both at creation and on every
     * matching AdsEvent; appending instead would duplicate the items.
     */
    private void showAppRecommendations(List<Ads> adsList) {
        // clear views before show app recommendations
        mAppLayout.removeAllViews();

        // Each ad gets its own item view, with the icon from ads.img and the label from ads.title;
        // a tap passes the whole ad object to AdRouter.
        for (final Ads ads : adsList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_application, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.app_icon);
            TextView textView = (TextView) view.findViewById(R.id.app_name);
            ImageLoader.with(this).load(ads.img).into(imageView);
            textView.setText(ads.title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.openAd(ads, AboutMinebexActivity.this);
                }
            });

            mAppLayout.addView(view);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted AdsEvent; only successful events of
     * the app-recommendation type trigger a redraw, so a failed load keeps the current items.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.adsType == MineBexAdsManager.AdsType.AppRecommendations) {
            loadAppRecommendations();
        }
    }

    @Override
    public void onUploadStart() {
        showLoadingDialog("正在上报日志...");
    }

    @Override
    public void onUploadFinish(boolean success) {
        dismissLoadingDialog();
        // On success the uploaded logs are removed by deleting each entry of the analytics log
        // directory, after first checking that the path is a directory.
        if (success) {
            ToastUtils.showShortToast("上报成功");
            File dir = new File(AnalyseConfig.getLogDirectory());
            if (dir.isDirectory()) {
                File[] logs = dir.listFiles();
                for (File file : logs) {
                    file.delete();
                }
            }
        } else {
            // On failure the user may retry: confirming asks the analyser for logs again with the
            // same false argument that ErrorUploadClickListener uses, and cancelling only closes
            // the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("上报失败，是否重新上报？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyseManager.getAnalyser().getLogs(false);
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
