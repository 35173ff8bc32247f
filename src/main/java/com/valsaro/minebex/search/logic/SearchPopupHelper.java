/*
 * Static helpers for the search result screens. They add one-time guide overlays and an animated
 * buy bubble to the activity's content FrameLayout, open product and ad targets through the
 * router, and show or hide the soft keyboard. They also read experiment values from
 * SearchAbConfig. The bubble's state lives in two static flags shared by every caller, and only
 * showBuyBubble and its hide animation change them. shouldShowPopup keeps a per-day list of shown
 * popup ids in preferences.
 */
package com.valsaro.minebex.search.logic;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.MaishaItem;
import com.valsaro.minebex.search.model.SearchInputAllTab;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.utils.AppUtils3;
import com.minebex.android.hbautumn.util.GsonHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import java.util.List;
import java.util.Map;

public final class SearchPopupHelper {

    /**
     * Shows the first find-similar guide once. The flag is set after the attempt even if no
     * overlay could be added, and showFindSimilarGuide2 uses the same key, so whichever runs first
     * consumes the single showing.
     */
    public static void showFindSimilarGuide1(final Activity activity, final ListView listView) {
        if (!PreferenceUtils.getBooleanOrDefault(activity, "pref_key_search_find_similar", false)) {
            if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                final FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                if (layout != null) {
                    final View guideView = LayoutInflater.from(activity)
                            .inflate(R.layout.search_result_find_similar_guide1, null);
                    final View guideImage = guideView.findViewById(R.id.iv_guide);
                    // Posted so that layout has run and the list's rows exist. The image sits just
                    // above the second row: a row top of 600px gives a topMargin of 600 minus 8dp,
                    // and a top of 0 gives 140dp. With no second row, the layout's own margins
                    // stay.
                    guideImage.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
                            if (listView.getChildAt(1) != null) {
                                Rect rect = new Rect();
                                listView.getChildAt(1).getGlobalVisibleRect(rect);
                                layoutParams.topMargin = rect.top == 0 ? AppUtils3.dpToPx(140.0f) : rect.top - AppUtils3.dpToPx(8.0f);
                            }
                            guideImage.setLayoutParams(layoutParams);
                            guideImage.setVisibility(View.VISIBLE);
                        }
                    });
                    // The tag lets the click handler find and remove the overlay, so a tap
                    // anywhere on it dismisses it.
                    guideView.setTag("pref_key_search_find_similar");
                    guideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View guideView = layout.findViewWithTag("pref_key_search_find_similar");
                            if (guideView != null) {
                                layout.removeView(guideView);
                            }
                        }
                    });
                    layout.addView(guideView);
                }
            }
            PreferenceUtils.putBoolean(activity, "pref_key_search_find_similar", true);
        }
    }

    public static void showFindSimilarGuide2(final Activity activity, final ListView listView) {
        if (!PreferenceUtils.getBooleanOrDefault(activity, "pref_key_search_find_similar", false)) {
            if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {

                final FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                if (layout != null) {
                    final View guideView = LayoutInflater.from(activity)
                            .inflate(R.layout.search_result_find_similar_guide2, null);
                    final View guideImage = guideView.findViewById(R.id.iv_guide);
                    guideImage.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after layout so the image size is known. With a screen of
                            // 1080px and an image of 400px, rightMargin is 340 - 44 = 296.
                            // topMargin is the second row's top (or 130dp if that top is 0) plus
                            // half of the screen width less 30dp, minus the image height: 500 +
                            // 495 - 300 = 695 at 3x density.
                            int iScreenWidth = AppUtils3.getScreenWidth(activity);
                            int iImgWidth = guideImage.getWidth();
                            int iImgHeight = guideImage.getHeight();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
                            layoutParams.rightMargin = (iScreenWidth - iImgWidth) / 2 - (int) (iImgWidth * 0.11f);
                            if (listView.getChildAt(1) != null) {
                                Rect rect = new Rect();
                                listView.getChildAt(1).getGlobalVisibleRect(rect);
                                layoutParams.topMargin =
                                        (rect.top == 0 ? AppUtils3.dpToPx(130.0f) : rect.top) + (iScreenWidth - AppUtils3.dpToPx(30.0f)) / 2 - iImgHeight;
                            }
                            guideImage.setLayoutParams(layoutParams);
                            guideImage.setVisibility(View.VISIBLE);
                        }
                    });
                    guideView.setTag("pref_key_search_find_similar");
                    guideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View guideView = layout.findViewWithTag("pref_key_search_find_similar");
                            if (guideView != null) {
                                layout.removeView(guideView);
                            }
                        }
                    });
                    layout.addView(guideView);
                }
            }
            PreferenceUtils.putBoolean(activity, "pref_key_search_find_similar", true);
        }
    }

    public static void openProductDetail(final Context context, SearchResultItem item) {
        // Product route bundle: iid is always set; sid and event_id only when positive; biz only
        // for "pintuan" items; pintuan_type only when non-empty; the sale count is sent as text.
        Bundle bundle = new Bundle();
        bundle.putString("iid", Integer.toString(item.mIId));

        if (item.mVId > 0) {
            bundle.putString("sid", Integer.toString(item.mVId));
        }

        if (TextUtils.equals(item.source, "pintuan")) {
            bundle.putString("biz", item.source);
        }

        if (!TextUtils.isEmpty(item.mPintuanType)) {
            bundle.putString("pintuan_type", item.mPintuanType);
        }

        bundle.putString("product_sale_num", String.valueOf(item.mSaleNumber));

        if (item.mEId > 0) {
            bundle.putString("event_id", Integer.toString(item.mEId));
        }

        HBRouter.open(context, "minebex://bb/base/product", bundle);
    }

    public static void openMaishaAd(Context context, MaishaItem item) {
        // The target URL is wrapped in an Ads object so the ad router decides how to open it.
        Ads ads = new Ads();
        ads.target = item.target_url;
        AdRouter.openAd(ads, context);
    }

    public static void openSimilarAd(Context context, SearchResultItem item) {
        Ads ads = new Ads();
        ads.target = item.mSimilarTarget;
        AdRouter.openAd(ads, context);
    }

    public static void applyBubbleShadow(View view, float f) {
        // Binds a shadow with an offset of 0.5dp and a blur of 1dp, using f dp as the corner size
        // on both axes.
        ShadowViewHelper.bindShadowHelper(
                new ShadowProperty().setShadowColor(503316480).setShadowDy(((float) AppUtils3.dpToPx(0.5f))).setShadowRadius(((float) AppUtils3
                        .dpToPx(1.0f))), view, (float) AppUtils3.dpToPx(f), (float) AppUtils3.dpToPx(f));
    }

    public static int[] getDeepRange() {
        // Parses the "deep" value of redirectWantBuyAbTests as "start-end", for example "3-10"
        // gives {3, 10}. It returns null when config is missing, when the value isn't a string,
        // when it is empty, or when it has no hyphen; any segments after the second are ignored.
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(SearchAbConfig.class) != null) {
            Map<String, Object> param =
                    GsonHelper.toMap(ConfigManager.getInstance().getConfig(SearchAbConfig.class).redirectWantBuyAbTests);
            if (param != null && param.get("deep") instanceof String) {
                String deep = (String) param.get("deep");
                if (!TextUtils.isEmpty(deep)) {
                    String[] array = deep.split("-");
                    if (array.length >= 2) {
                        return new int[] {AppUtils3.parseIntSafe(array[0]),
                                AppUtils3.parseIntSafe(array[1])};
                    }
                }
            }
        }
        return null;
    }

    public static boolean isPopupEnabled() {
        // "enable" must be a JSON boolean; any other type, a missing key, or missing config gives
        // false.
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(SearchAbConfig.class) != null) {
            Map<String, Object> param =
                    GsonHelper.toMap(ConfigManager.getInstance().getConfig(SearchAbConfig.class).findSimilarAbTests);
            if (param != null && param.get("enable") instanceof Boolean) {
                return (boolean) param.get("enable");
            }
        }
        return false;
    }

    /**
     * isBubbleShowing holds from adding the bubble until its hide animation ends; isBubbleHiding
     * keeps a second hide animation from starting meanwhile.
     */
    public static boolean isBubbleShowing = false;
    public static boolean isBubbleHiding = false;

    /**
     * Inside the inclusive range the bubble is shown, outside it is hidden. With range {3,10}:
     * position 5 adds the bubble and returns true, position 6 then returns false since it is
     * already showing, and position 12 starts the hide and returns false. A null or short range
     * returns false and does nothing.
     */
    public static boolean showBuyBubble(final Activity activity, final int position,
            int[] deepRange, boolean isForce, final View.OnClickListener listener) {

        if (deepRange == null || deepRange.length < 2) {
            return false;
        }

        if (position >= deepRange[0] &&
                position <= deepRange[1]) {
            if (isForce || isBubbleShowing) {
                return false;
            }

            // These in-range early exits return true even though no new bubble is added.
            if (activity == null || activity.getWindow() == null ||
                    activity.getWindow().getDecorView() == null) {
                return true;
            }

            final FrameLayout root = (FrameLayout) activity.getWindow()
                    .getDecorView().findViewById(android.R.id.content);
            if (root == null) {
                return true;
            }

            if (root.findViewWithTag("tag_buy_bubble") != null) {
                return true;
            }

            // Inflated against root for its layout params but not attached yet; it is added only
            // after the shadow is bound.
            final View view = LayoutInflater.from(activity)
                    .inflate(R.layout.search_layout_buy_bubble, root, false);

            ShadowViewHelper.bindShadowHelper(new ShadowProperty().setShadowColor(1275068416)
                    .setShadowDy((float) AppUtils3.dpToPx(1.0f))
                    .setShadowRadius((float) AppUtils3.dpToPx(1.0f)),
                    view, (float) AppUtils3.dpToPx(22.0f), (float) AppUtils3.dpToPx(22.0f));

            view.setAlpha(0.9f);
            view.setTag("tag_buy_bubble");
            view.setOnClickListener(listener);
            root.addView(view);

            isBubbleShowing = true;
            // Slides the bubble up by 53dp from its laid-out spot; hiding animates translationY
            // back to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -AppUtils3.dpToPx(53.0f));
            animator.setDuration(300);
            animator.start();
            return true;

        } else {
            if (isBubbleShowing) {
                if (activity == null || activity.getWindow() == null ||
                        activity.getWindow().getDecorView() == null) {
                    return false;
                }

                final FrameLayout root = (FrameLayout) activity.getWindow()
                        .getDecorView().findViewById(android.R.id.content);
                if (root == null) {
                    return false;
                }

                final View view = root.findViewWithTag("tag_buy_bubble");
                if (view == null) {
                    return false;
                }

                if (isBubbleHiding) {
                    return false;
                }

                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0);
                animator.setDuration(300);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal is posted to the root, and both flags reset only there, so a
                        // show call during the hide returns false.
                        root.post(new Runnable() {
                            @Override
                            public void run() {
                                root.removeView(view);
                                isBubbleHiding = false;
                                isBubbleShowing = false;
                            }
                        });
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
                // Set right after start, so a call made before the animation ends returns early.
                isBubbleHiding = true;
            }
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        if (null != activity) {
            InputMethodManager inputManger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // With nothing focused, a new unattached view stands in for the token source.
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        if (null != activity) {
            InputMethodManager inputManger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard as an implicit request, not a forced one.
            inputManger.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static List<SearchInputAllTab> getAllTabs() {
        // Input tabs from config, or null without config; SearchInputActivity uses their count to
        // choose its fragment.
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(SearchAbConfig.class) != null) {
            return ConfigManager.getInstance().getConfig(SearchAbConfig.class).inputAllTabs;
        }
        return null;
    }

    public static boolean isSearchInputEnabled() {
        // Returns the config's shopDisableAbTests flag, or false without config.
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().getConfig(SearchAbConfig.class) != null) {
            return ConfigManager.getInstance().getConfig(SearchAbConfig.class).shopDisableAbTests;
        }
        return false;
    }

    /**
     * Lets each popup id through once per server-time day. Example: the first call of a day with
     * "a" stores "a" and returns true, then "b" stores "a b" and returns true, and "a" again
     * returns false. On a new day the list restarts with just the new id. An empty id always
     * returns false.
     */
    public static boolean shouldShowPopup(String popupId) {
        if (TextUtils.isEmpty(popupId)) {
            return false;
        }

        Application context = AppGlobals.getApplication();
        boolean rtn = false;
        long lastPop = PreferenceUtils.getLong2(context, "pref_key_search_popup_cache_timestamp");
        long current = TimeUtils.getServerTimeMillis();
        // A new day overwrites the stored id list and the day's timestamp instead of appending.
        if (!TimeUtils.isSameDayMillis(lastPop, current)) {
            PreferenceUtils.putSecureString(context, "pref_key_search_popup_cache_POPUPID", popupId);
            PreferenceUtils.putLong(context, "pref_key_search_popup_cache_timestamp", current);
            rtn = true;
        } else {
            String ids = PreferenceUtils.getSecureString(context, "pref_key_search_popup_cache_POPUPID");
            if (!ids.contains(popupId)) {
                rtn = true;
                ids = ids + " " + popupId;
                PreferenceUtils.putSecureString(context, "pref_key_search_popup_cache_POPUPID", ids);
            }
        }

        return rtn;
    }
}
