/*
 * Holds the views of the floating invite element, found in an existing root view rather than
 * inflated, together with the share handler that FloatClickListener uses on a tap. trackShow
 * reports an exposure event on its own, without needing an instance.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.share.CaptainShareHandler;

import java.util.HashMap;

public class CaptainInviteFloatCell {
    public View container;
    public ImageView image;
    public TextView text;
    public Context context;
    /**
     * This field is package-private so that FloatClickListener, in the same package, can call
     * trackEvent and dispatch on it.
     */
    CaptainShareHandler shareCallback;

    @Keep
    public CaptainInviteFloatCell(Context context, View rootView, CaptainShareHandler shareCallback) {
        this.context = context;
        this.shareCallback = shareCallback;

        container = rootView.findViewById(R.id.invite_float_container);
        image = (ImageView) rootView.findViewById(R.id.invite_float_img);
        text = (TextView) rootView.findViewById(R.id.invite_float_text);
    }

    /**
     * Builds the event name, tab and route parameters and sends them as a "target_show" event
     * through the com.minebex.common AnalyseManager singleton, not through the imported
     * AnalyseManager.
     */
    public static void trackShow() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("e_name", "\u56e2\u957ftab_\u5356\u8d27\u63a8\u5e7f\u60ac\u6d6e\u6309\u94ae_\u70b9\u51fb");
        params.put("tab", "\u5546\u54c1");
        params.put("router", "bb/captain/home");
        com.minebex.common.analyse.AnalyseManager.getInstance().trackEvent("target_show", params);
    }
}
