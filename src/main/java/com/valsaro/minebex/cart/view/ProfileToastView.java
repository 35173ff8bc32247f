/*
 * Floating text prompt that invites the user to fill in baby profile details, styled fully in code
 * and brought in by sliding it vertically. showWithAnimation makes it visible, wires a click that
 * opens the baby profile page through the router for a result, starts the slide, and records an
 * exposure event; a tap records a click event. Both events name themselves from eventName plus a
 * fixed suffix.
 */
package com.valsaro.minebex.cart.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.HashMap;
import java.util.Map;

public class ProfileToastView extends AppCompatTextView {

    public ProfileToastView(Context context) {
        this(context, null);
    }

    public ProfileToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // White 12sp centered text with an arrow drawable at the end, 2dp apart, and 16dp left and
        // 14dp right padding; height and position come from the parent.
        setBackgroundResource(R.drawable.order_detail_profile_bg);
        setText("填写宝宝信息，推荐结果更精准哦");
        setTextColor(getResources().getColor(R.color.white));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setPadding(AppUtils3.dpToPx(16.0F), 0, AppUtils3.dpToPx(14.0F), 0);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(AppUtils3.dpToPx(2.0F));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_ic_toast_arrow, 0);
    }

    /**
     * 以平移动画弹出该提示
     *
     * @param fragment Fragment容器
     * @param distance 平移的距离
     * @param eventName 埋点事件名前缀
     */
    public final void showWithAnimation(final Fragment fragment, final int distance,
                                        final String eventName) {
        // With no activity nothing happens at all: the view stays as it was, no listener is set
        // and no exposure is tracked.
        if (fragment.getActivity() == null)
            return;
        setVisibility(VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent();
                // The target activity class is looked up from the router by the baby_profile path
                // under the app's scheme.
                intent.setClass(activity, HBRouter.getActivityName(
                        HBRouter.URL_SCHEME + "://bb/user/baby_profile"));
                // Started through the fragment with request code 1001, the number the receiving
                // result handling has to match.
                PageNavigator.startFragmentActivityForResult(
                        fragment, intent, 1001);
                Map<String, Object> clickMap = new HashMap<>();
                // The click event name is the prefix plus "点击", e.g. prefix "Cart" gives "Cart点击",
                // with an empty parameter map.
                EventTracker.getInstance().trackClick(null, eventName + "点击", clickMap);
            }
        });
        // translationY animates from 0 to distance pixels, so a positive distance moves the view
        // down; each call starts again from 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0 , distance);
        animator.setDuration(300).start();
        Map<String, Object> map = new HashMap<>();
        CommonUtils.addRouterParam(map);
        // Put after the router parameters, so this e_name replaces any same key that
        // addRouterParam may have added.
        map.put("e_name", eventName + "曝光");
        AnalyseManager.getAnalyser().trackEvent("ad_show", map);
    }
}
