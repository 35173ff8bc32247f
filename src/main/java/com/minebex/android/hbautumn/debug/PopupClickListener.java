/*
 * Puts the activity's last parsed data, as JSON, and the current template name in a bundle. It
 * passes the bundle to the subclass's openUri with a fixed popview route.
 */
package com.minebex.android.hbautumn.debug;

import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.util.JsonUtil;

final class PopupClickListener implements View.OnClickListener {
    private DebugActivity activity;

    PopupClickListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("data", JsonUtil.toJson(activity.data));
        bundle.putString("template_name", activity.templateName);
        activity.openUri("minebex://bb/autumn/popview", bundle);
    }
}
