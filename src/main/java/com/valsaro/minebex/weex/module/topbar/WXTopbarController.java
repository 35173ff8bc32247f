/*
 * Applies Weex page requests to the hosting screen's native top bar. Both methods act only when
 * the context implements TopbarController and returns a non-null top bar; otherwise they return
 * quietly. setTitle writes to either an HBTopbar or a Toolbar. updateShareInfo needs an HBTopbar
 * and puts a share icon on it; clicking the icon stores the share map on the host and then opens
 * the host's share dialog.
 */
package com.valsaro.minebex.weex.module.topbar;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;

import java.util.Map;

public class WXTopbarController {

    /**
     * INSTANCE is created when getInstance first touches this holder, and JVM class initialization
     * makes that happen once.
     */
    private static class SingletonHolder {
        private static final WXTopbarController INSTANCE = new WXTopbarController();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public WXTopbarController() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static WXTopbarController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setTitle(Map map, Context context) {
        // A title that is not a String, such as a number, becomes null, so the check below ends
        // the call.
        String title = map.get("title") instanceof String ? String.valueOf(map.get("title")) : null;

        if (context == null
                || !(context instanceof TopbarController)
                || TextUtils.isEmpty(title)) {
            return;
        }

        TopbarController target = (TopbarController) context;

        if (target.getTopbar() == null) {
            return;
        }

        // A top bar of any other type is left untouched.
        if (target.getTopbar() instanceof HBTopbar) {
            ((HBTopbar) target.getTopbar()).setTitle(title);
        } else if (target.getTopbar() instanceof Toolbar) {
            ((Toolbar) target.getTopbar()).setTitle(title);
        }
    }

    public void updateShareInfo(final Map map, final Context context) {
        // Read now, before the checks; a missing key becomes the text null, and the click listener
        // below captures it.
        final String platform = String.valueOf(map.get("platform"));

        if (context == null
                || !(context instanceof TopbarController)) {
            return;
        }
        final TopbarController target = (TopbarController) context;
        // Unlike setTitle, a Toolbar is not enough here, because the share icon needs HBTopbar's
        // setRightIcon.
        if (target.getTopbar() == null || !(target.getTopbar() instanceof HBTopbar)) {
            return;
        }
        ((HBTopbar) target.getTopbar()).setRightIcon(R.drawable.ic_navibar_share, new HBTopbar.OnTopbarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTopbarClick(View v) {
                // Runs on each click. It stores the map on the host first, then asks the host
                // activity to show the dialog for the platform read when the icon was set.
                target.setShareInfo(map);
                target.getHost().showShareDialog(context, platform);
            }
        });
    }
}
