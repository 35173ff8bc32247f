/*
 * Start screen that runs the launch sequence. onCreate sets up the fragment host and starts a
 * launch module; the privacy check then runs either at once or after the window is attached, and
 * launched guards against a second run. showFragment asks the server for a deferred deep link when
 * the stored version code differs from the installed one, then picks the splash or profile-splash
 * fragment. gotoHome builds the home intent from push payloads, incoming extras, the data URI with
 * its utm_source and any deep link received, then starts home and finishes.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.uranus.oppo.OppoPushUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.AnalyseFactoryAdapter;
import com.valsaro.minebex.analyse.tracker.AnalyseTracker;
import com.valsaro.minebex.fragment.SplashFragment;
import com.valsaro.minebex.fragment.SplashProfileFragment;
import com.valsaro.minebex.launch.LaunchHelper;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.net.request.DeepLinkClientInfo;
import com.valsaro.minebex.model.net.request.DeepLinkRequest;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.promotion.back.PromotionBackManager;
import com.valsaro.minebex.push.DefaultPushHandler;
import com.valsaro.minebex.push.PushManager2;
import com.valsaro.minebex.push.NotificationTypeToken;
import com.valsaro.minebex.push.NotificationTypeTokenSecond;
import com.valsaro.minebex.splash.SplashPrivacyPresenter;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.Locale;

@Router(
   bundleName = "Base",
   value = "bb/other/check_server"
)
public class SplashActivity extends BaseActivity {
   private FragmentSwitcher fragmentSwitcher;
   private boolean launched = false;
   String deepLinkUrl = null;
   String preUrl = null;

   /**
    * Logs the channel, version name and version code to logcat; any failure is printed and yields
    * 0, and onCreate ignores the return value.
    */
   private static int logChannelInfo() {
      try {
         return Log.i("minebex_channel_info", String.format(Locale.CHINA, "minebex_channel_QA:%s, minebex_ta_QA:%s, minebex_version_QA:%s, minebex_code_QA:%d", DeviceInfo2.getChannelName(AppGlobals.getApplication()), DeviceInfo2.getChannelName(AppGlobals.getApplication()), DeviceInfo2.getVersionName(AppGlobals.getApplication()), Integer.valueOf(DeviceInfo2.getVersionCode(AppGlobals.getApplication()))));
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      if(!this.launched) {
         // Posted to the handler so the check runs after attachment completes. The flag is tested
         // again inside because onCreate or an earlier post may already have launched.
         this.mNLHandler.post(new Runnable() {
            @Override
            public final void run() {
               if(!SplashActivity.this.launched && !SplashActivity.this.isFinishing() && (Build.VERSION.SDK_INT <= 17 || !SplashActivity.this.isDestroyed())) {
                  SplashActivity.this.launched = true;
                  SplashActivity.this.checkPrivacy();
               }

            }
         });
      }

   }

   public final void checkPrivacy() {
      // Shows the privacy dialog with a SplashPrivacyPresenter bound to this activity, only while
      // the activity is neither finishing nor destroyed.
      if(!this.isFinishing() && (Build.VERSION.SDK_INT < 17 || !this.isDestroyed())) {
         PrivacyManager.getInstance().showPrivacyDialog(this, new SplashPrivacyPresenter(this));
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      AnalyseTracker.getInstance().setState(7);
      this.useToolBarHelper(false);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_fragment_flash_attach);
      this.fragmentSwitcher = new FragmentSwitcher(this);
      logChannelInfo();
      LaunchHelper.launchModule(2, this);
      // Reset so that onAttachedToWindow can launch, unless the branch below launches right away.
      this.launched = false;
      boolean launchNow = false;
      // older systems and one Samsung model do not wait for the window to be attached
      if(Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT == 24 && "samsung".equals(Build.MANUFACTURER) && "SM-G9300".equals(Build.MODEL)) {
         launchNow = true;
      }

      if(launchNow) {
         this.launched = true;
         this.checkPrivacy();
      }

   }

   public final void showFragment(int type) {
      // Compares the saved version_code, which is 0 when unset, with the installed one; on any
      // mismatch the deep-link request is sent with the OS version and screen width as client
      // info. The reply arrives later, so gotoHome uses it only if it has landed by then.
      if(PreferenceUtils.getIntOrDefault(this, "version_code", Integer.valueOf(0)) != DeviceInfo2.getVersionCode(AppGlobals.getApplication())) {
         String clientInfo = GsonUtils.toJson3(new DeepLinkClientInfo("Android" + DeviceInfo2.getOsVersion(), DisplayUtils.getScreenWidth(this)));
         DeepLinkRequest request = new DeepLinkRequest(clientInfo);
         request.setRequestListener(new SplashActivity$1(this));
         this.addRequestToQueue(request);
      }

      LaunchHelper.launchModule(32, this);
      // type 0 picks the plain splash; any other value picks the profile splash and marks the
      // launch as profiled in both analytics settings.
      if(type == 0) {
         AnalyseFactoryAdapter.config.profileSplash = false;
         this.fragmentSwitcher.showFragment(SplashFragment.class.getName(), null);
      } else {
         AnalyseFactoryAdapter.config.profileSplash = true;
         AnalyseTracker.getInstance().profileLaunch = true;
         this.fragmentSwitcher.showFragment(SplashProfileFragment.class.getName(), null);
      }

   }

   /**
    * Called by UserGuideFragment when the user leaves the last guide page: the start goes on to home.
    */
   public void onGuideFinished() {
      this.gotoHome();
   }

   public final void gotoHome() {
      Intent homeIntent = new Intent(this, HomeActivity.class);
      Intent intent = this.getIntent();
      DefaultPushHandler pushHandler = (DefaultPushHandler) PushManager2.handler;
      parsePush: {
         if(intent != null) {
            // The huawei_data extra is parsed into a NotificationModel, and a parse error becomes
            // null.
            if(!TextUtils.isEmpty(intent.getStringExtra("huawei_data"))) {
               NotificationModel huaweiModel;
               try {
                  huaweiModel = (NotificationModel)GsonUtils.fromJson4(intent.getStringExtra("huawei_data"), (new NotificationTypeToken(pushHandler)).getType());
               } catch (Exception e) {
                  e.printStackTrace();
                  huaweiModel = null;
               }

               // an unreadable Huawei payload also skips the OPPO check
               if(huaweiModel == null) {
                  break parsePush;
               }

               // Removed before routing so the payload is not handled again and is not copied into
               // the goto bundle below.
               intent.removeExtra("huawei_data");
               DefaultPushHandler.routePushIntent(intent, huaweiModel, false);
               DefaultPushHandler.reportPushClick(huaweiModel, "huawei");
            }

            if(intent != null && OppoPushUtils.hasPushData(intent)) {
               // The extra at OppoPushUtils.EXTRA_DATA is parsed with the second type token, then
               // removed, routed and reported the same way as the one above.
               NotificationModel oppoModel = (NotificationModel)GsonUtils.fromJson4(intent.getStringExtra(OppoPushUtils.EXTRA_DATA), (new NotificationTypeTokenSecond(pushHandler)).getType());
               intent.removeExtra(OppoPushUtils.EXTRA_DATA);
               DefaultPushHandler.routePushIntent(intent, oppoModel, false);
               DefaultPushHandler.reportPushClick(oppoModel, "oppo");
            }
         }
      }

      // Copies all remaining extras into a single bundle under goto; the push extras were already
      // stripped above.
      if(intent != null && intent.getExtras() != null) {
         homeIntent.putExtra("goto", intent.getExtras());
      }

      if(intent != null && intent.getData() != null) {
         Uri data = intent.getData();
         // A non-empty utm_source overrides AppGlobals.channel. Only qqnews and tenvideo2 also
         // rewrite the link and set up a back-to-source config, resetting its status to 0 before
         // adding 1.
         String utmSource = data.getQueryParameter("utm_source");
         String redirectUrl = null;
         if(!TextUtils.isEmpty(utmSource)) {
            Logger.error("SplashActivity", "utm_source: " + utmSource);
            AppGlobals.channel = utmSource;
            if("qqnews".equals(utmSource)) {
               redirectUrl = data.toString().replace("YOUR_APP_ID://", "beibeiapp://");
               PromotionBackManager.BackConfig config = new PromotionBackManager.BackConfig();
               config.sourceName = "腾讯新闻";
               config.targetUrl = "qqnews://article_9528?act=restore&from=minebex";
               config.apply();
               PromotionBackManager.getInstance().statusFlags.status = 0;
               PromotionBackManager.getInstance().addStatus(1);
            } else if("tenvideo2".equals(utmSource)) {
               redirectUrl = data.toString().replace("YOUR_APP_ID://", "beibeiapp://");
               PromotionBackManager.BackConfig config = new PromotionBackManager.BackConfig();
               config.sourceName = "腾讯视频";
               config.targetUrl = "tenvideo2://?action=66&from=YOUR_APP_ID";
               config.apply();
               PromotionBackManager.getInstance().statusFlags.status = 0;
               PromotionBackManager.getInstance().addStatus(1);
            }
         }

         // Without a rewrite, the incoming URI is passed on unchanged.
         if(!TextUtils.isEmpty(redirectUrl)) {
            homeIntent.setData(Uri.parse(redirectUrl));
         } else {
            homeIntent.setData(intent.getData());
         }
      }

      // A deferred deep link takes priority over any incoming URI. It is cleared after use, so a
      // second call to gotoHome does not repeat it.
      if(!TextUtils.isEmpty(this.deepLinkUrl)) {
         homeIntent.setData(Uri.parse(this.deepLinkUrl));
         homeIntent.putExtra("deep_link", true);
         homeIntent.putExtra("pre_url", this.preUrl);
         this.deepLinkUrl = null;
      }

      // Finishing removes the splash from the back stack once home has started.
      this.startActivity(homeIntent);
      this.finish();
   }
}
