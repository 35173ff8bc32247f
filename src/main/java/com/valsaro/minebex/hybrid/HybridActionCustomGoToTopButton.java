/*
 * Moves the page's back-to-top button by setting its bottom margin from the "margin_bottom"
 * parameter. Invalid input is handled unevenly. A negative value or a missing view reports an
 * error. A missing or unparsable value is only logged, and success is still reported.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionCustomGoToTopButton implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context == null) {
            return;
        }
        try {
            String marginBottomText = params.getString("margin_bottom");
            // The value is parsed as a float and then truncated. "12.7" becomes 12, and "-0.5"
            // becomes 0, which passes the negative check. The result is used directly as pixels.
            int marginBottom = (int) Float.parseFloat(marginBottomText);
            if (marginBottom < 0) {
                callback.actionDidFinish(HybridActionError.getInvalidParamError(marginBottomText), "margin_bottom must be positive");
                return;
            }
            // This assumes the context is an Activity and searches its whole view tree for the
            // button.
            View view = ((Activity) context).findViewById(R.id.img_back_top);
            if (view == null) {
                callback.actionDidFinish(HybridActionError.getFailedError(), "back top view is null");
                return;
            }
            // The cast requires the button's parent to give it margin-aware layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = marginBottom;
            view.setLayoutParams(layoutParams);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // This line is reached after a successful update and also after either caught exception,
        // so a parse failure looks like success to the page.
        callback.actionDidFinish(null, null);
    }
}
