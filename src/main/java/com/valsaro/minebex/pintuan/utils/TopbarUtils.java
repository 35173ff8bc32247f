/*
 * Finds the view with id hbtopbar inside an Activity or a View and sets its title or its
 * visibility. When no such view exists, or obj is some other type, the setters do nothing.
 */
package com.valsaro.minebex.pintuan.utils;

import android.app.Activity;
import android.view.View;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.pintuan.R;

public final class TopbarUtils {

    public static void setTopbarTitle(Object obj, String title) {
        HBTopbar topbar = findTopbar(obj);
        if (topbar != null) {
            topbar.setTitle(title);
        }
    }

    public static void setTopbarVisible(Object obj, boolean visible) {
        HBTopbar topbar = findTopbar(obj);
        if (topbar != null) {
            // GONE rather than INVISIBLE, so a hidden topbar takes up no layout space.
            topbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    public static HBTopbar findTopbar(Object obj) {
        if (obj instanceof Activity) {
            // A missing view gives null; a view with this id that is not an HBTopbar throws
            // ClassCastException on the cast.
            return (HBTopbar) ((Activity) obj).findViewById(R.id.hbtopbar);
        } else if (obj instanceof View) {
            return (HBTopbar) ((View) obj).findViewById(R.id.hbtopbar);
        }
        return null;
    }
}
