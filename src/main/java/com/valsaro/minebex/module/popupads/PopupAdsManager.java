/*
 * Home alert scene that shows one popup ad image in a dialog. handleData filters the ad JSON
 * against the ads switch and channel, the home_ads handled flag and per-ad seen counters kept in
 * preferences. canShow allows display only when the weakly held activity is a HomeActivity on tab
 * 0. The dialog fragment carries the scene id and ad in its arguments and saved state. Its
 * dismissal clears redRainShowing and calls restartAlert so the next scene can run.
 */
package com.valsaro.minebex.module.popupads;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.hbscene.SceneDialogBase;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home popup ad scene. handleData picks the first unseen ad and prefetches its image. The image
 * listener then calls show, which opens the dialog and marks that ad as seen so handleData never
 * picks it again.
 */
public class PopupAdsManager extends SceneDialogBase {
    /**
     * The ad picked by the last handleData that returned true; show reads it.
     */
    private Ads ads;
    /**
     * Package-private so the image listener can check that the activity still exists.
     */
    WeakReference<FragmentActivity> activityRef;

    public PopupAdsManager(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void show() {
        super.show();

        // ads must already be set by a successful handleData.
        dialogFragment =  PopupAdsDialogFragment.newInstance(getSceneId(),ads);
        // The fragment's show override catches and prints any exception, so the ad is still marked
        // seen below even if the dialog failed to open.
        dialogFragment.show(activityRef.get().getSupportFragmentManager(),PopupAdsManager.class.getName());

        // Key is homePopupAds_<rid>_<sid>, e.g. rid 12, sid 34 gives homePopupAds_12_34. It must
        // match the key built in handleData.
        String key = String.format("%s_%s_%s", "homePopupAds", ads.rid, ads.sid);
        // Any non-zero count makes handleData skip this ad from now on.
        PreferenceUtils.putInt(AppGlobals.getApplication(), key, 1);
        // Once home_ads is handled, handleData returns false at its handled check.
        HomeAlertManager.getInstance().markHandled("home_ads");

        // The exposure event float_start carries only the ad's rid besides its name.
        int rid = ads.rid;
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", "app弹窗广告_曝光");
        map.put("rid", rid);
        AnalyseManager.getAnalyser().trackEvent("float_start",map);
    }

    /**
     * Kept so hide can dismiss it; it is cleared only when hide actually dismisses a showing
     * dialog.
     */
    private PopupAdsDialogFragment dialogFragment;
    @Override
    public final void hide() {
        super.hide();
        if(dialogFragment!=null&&dialogFragment.getDialog()!=null&&dialogFragment.getDialog().isShowing()){
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    @Override
    public final boolean canShow() {
        // An absent or collected activity leaves nothing to show on.
        if (activityRef == null || activityRef.get() == null) {
            return false;
        }

        // Only tab 0 of HomeActivity returns true; every path after this block, including the
        // state-saved check, returns false.
        if (activityRef.get() instanceof HomeActivity) {
            if (((HomeActivity) activityRef.get()).currentTab == 0) {
                return true;
            }
        }

        if (activityRef.get().getSupportFragmentManager().isStateSaved()) {
            return false;
        }

        return false;
    }

    @Override
    public final String getSceneId() {
        // The identity hash as text, so each manager instance has its own scene id, which is
        // passed on to the dialog fragment.
        return this.hashCode()+"";
    }

    @Override
    public final boolean handleData(String popupAds) {
        // Null or empty JSON falls through to false.
        if(!TextUtils.isEmpty(popupAds)) {
            // With the ads switch on, any non-empty channel suppresses popup ads.
            if (ConfigManager.getInstance().isOpenAdsSwitch()) {
                if(!TextUtils.isEmpty(AppGlobals.channel)){
                    return false;
                }
            }

            // Once show has marked home_ads, later calls stop here.
            if (HomeAlertManager.getInstance().isHandled("home_ads")) {
                return false;
            }

            // Parses a JSON array of Ads; a null result or an empty list returns false.
            List<Ads> adses = (List<Ads>) GsonUtils.fromJson4(popupAds, new TypeToken<List<Ads>>() {
            }.getType());
            Ads adModel = null;
            if (adses != null && adses.size() > 0) {
                for (Ads ads : adses) {
                    // An entry without img is skipped because the prefetch needs an image URL.
                    if (ads == null || TextUtils.isEmpty(ads.img)) {
                        continue;
                    }

                    String Key = String.format("%s_%s_%s", "homePopupAds", ads.rid, ads.sid);
                    int counted = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), Key, 0);
                    // The first listed ad whose counter is still 0 wins, so list order sets the
                    // priority among unseen ads.
                    if (counted == 0) {
                        adModel = ads;
                        break;
                    }
                }
                if (adModel != null) {
                    // Stored before the fetch so that show, called later from the listener, uses
                    // this ad.
                    ads = adModel;
                    ImageRequest imageRequest = ImageLoader.with(activityRef.get()).load(adModel.img);
                    // The listener chooses between show and restartAlert once the image arrives,
                    // so true here means loading has started, not that the popup is visible.
                    imageRequest.loadListener = new PopupAdsManager$1(this);
                    imageRequest.fetch();
                    return true;
                }else{
                    return false;
                }
            }
        }

        return false;
    }

    @Override
    public final int getPriority() {
        return 510;
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final boolean isCover() {
        return false;
    }

    @Override
    public final boolean isDismissWhenCover() {
        return false;
    }


    /**
     * Dialog with the ad image and a close button; tapping the image opens the ad through
     * AdRouter, and either tap dismisses it.
     */
    public static class PopupAdsDialogFragment extends DialogFragment implements View.OnClickListener{
        private String sceneId;
        private Ads ads;
        private ImageView adImage,closeButton;


        /**
         * The arguments hold the scene id and the ad, so a fragment recreated by the system still
         * has them without the manager; putParcelable requires Ads to be Parcelable.
         */
        public static PopupAdsDialogFragment newInstance(String sceneId,Ads ads) {
            Bundle mBundle = new Bundle();
            mBundle.putString("scene_id", sceneId);
            mBundle.putParcelable("ads",ads);
            PopupAdsDialogFragment scenesDialogFragment = new PopupAdsDialogFragment();
            scenesDialogFragment.setArguments(mBundle);
            return scenesDialogFragment;
        }
        /**
         * The style is set in the constructor so that it is in place before the dialog is created.
         */
        public PopupAdsDialogFragment() {
            setStyle(DialogFragment.STYLE_NO_TITLE, R
                    .style.SDKNormallDialogStyle);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Saved state takes precedence over the arguments; both use the keys written in
            // onSaveInstanceState and newInstance.
            if(savedInstanceState!=null){
                sceneId = savedInstanceState.getString("scene_id", "");
                ads = savedInstanceState.getParcelable("ads");
            }else {
                sceneId = getArguments().getString("scene_id", "");
                ads = getArguments().getParcelable("ads");
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ads_dialog,container,false);
            adImage = (ImageView) view.findViewById(R.id.img_ads_dialog);
            adImage.setOnClickListener(this);
            ImageLoader.with(getContext()).load(ads.img).asOriginal().into(adImage);
            closeButton = (ImageView) view.findViewById(R.id.dialog_dismiss);
            closeButton.setOnClickListener(this);
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.view_dialog_wrapper);
            // A square box four fifths of the screen width: a width of 1080 px gives 4320 / 5 =
            // 864, so the box is 864 by 864. Multiplying before dividing avoids losing the
            // fraction.
            int actualWidth = AppUtils3.getScreenWidth(getContext()) * 4/5 ;
            viewGroup.getLayoutParams().height = actualWidth;
            viewGroup.getLayoutParams().width = actualWidth;
            return view;
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // Exceptions from the fragment transaction are printed and dropped, so callers never
            // see a failed show.
            try {
                super.show(manager, tag);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        @Override
        public void dismiss() {
            try {
                // The flag is reset before super.dismiss, so it is cleared even if dismiss throws.
                HomeAlertManager.redRainShowing = false;
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onDismiss(DialogInterface dialog) {
            // This also runs when the dialog closes another way, such as a back press, so the flag
            // reset and the alert restart are repeated here.
            super.onDismiss(dialog);
            HomeAlertManager.redRainShowing = false;
            HomeAlertManager.getInstance().restartAlert();
        }



        @Override
        public void onClick(View v) {
            if ( v == adImage) {
                // Opens the ad's target first, then closes the dialog.
                AdRouter.openAd(ads, getContext());
                dismiss();

            }else if (v ==  closeButton) {
                dismiss();
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Stored under the same keys that onCreate reads back.
            outState.putString("scene_id",sceneId);
            outState.putParcelable("ads",ads);
        }
    }
}
