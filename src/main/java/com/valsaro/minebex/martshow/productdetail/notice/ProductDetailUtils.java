/*
 * Stateless static helpers for the product detail screen. They blend two colors channel by
 * channel, attach a fragment by class name with string arguments, convert dp to pixels with or
 * without a caller context, and flatten intent extras into a string map. The methods share no
 * state and can be called in any order.
 */
package com.valsaro.minebex.martshow.productdetail.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProductDetailUtils {

    /**
     * Each RGB channel becomes c1 + (c2 - c1) * ratio, truncated toward zero, so red 0 and 200 at
     * ratio 0.25 gives 50. Alpha is dropped, because Color.rgb yields an opaque color.
     */
    public static int blendColor(int color1, int color2, float ratio) {
        int red = Color.red(color1);
        int green = Color.green(color1);
        int blue = Color.blue(color1);
        return Color.rgb((int) ((Color.red(color2) - red) * ratio) + red,
                (int) ((Color.green(color2) - green) * ratio) + green,
                (int) ((Color.blue(color2) - blue) * ratio) + blue);
    }


    public static void addFragment(PdtDetailActivity activity, int containViewId, String fragmentName, String data,
            String familySaleNum) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction tx = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("family_sale_num", familySaleNum);

        Fragment fragment = Fragment.instantiate(activity, fragmentName, bundle);
        tx.add(containViewId, fragment, "");

        // Committing with state loss allowed avoids an exception after state is saved, and
        // executing pending transactions at once means the fragment is attached when this returns.
        tx.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }


    public static int dpToPx(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(float dp) {
        final float scale = AppHelper.getApplication().getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    public static Map<String, String> intentExtrasToMap(Intent intent){
        // Stays null when the intent or its extras are absent; otherwise null values are skipped
        // and the rest are stored as String.valueOf text.
        Map<String, String> result = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                result = new HashMap<String, String>();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        result.put(key, String.valueOf(value));
                    }
                }
            }
        }

        return result;
    }
}
