/*
 * On home creation, points HomeAlertManager at the new activity and clears its handled keys so
 * earlier alerts can show again. It then registers the splash handler, and also the home_ads
 * handler when the activity is a FragmentActivity.
 */
package com.valsaro.minebex.launch.module;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.module.popupads.PopupAdsManager;
import com.valsaro.minebex.module.splashads.SplashAdsScene;

import java.lang.ref.WeakReference;

public class HomeCreateLaunchModule extends LaunchModule {

    public HomeCreateLaunchModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
        // Held weakly so the manager does not keep the activity alive after it is destroyed.
        HomeAlertManager.getInstance().contextRef = new WeakReference<>(activity);

        HomeAlertManager.getInstance().handledKeys.clear();
        HomeAlertManager.getInstance().registerHandler("splash", new SplashAdsScene(activity));

        ActionRouter.route("beibeiaction://minebex/register_command_dialog");

        if (activity instanceof FragmentActivity)
            HomeAlertManager.getInstance().registerHandler("home_ads", new PopupAdsManager((FragmentActivity) activity));
    }
}
