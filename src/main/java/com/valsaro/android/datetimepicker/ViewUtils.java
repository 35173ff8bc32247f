/*
 * Static view helpers for the date-time picker: accessibility announcements, a scale pulse
 * animator, color darkening, accent color lookup and reading a dark-theme flag from the current
 * theme.
 */
package com.valsaro.android.datetimepicker;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.forum.R;

public final class ViewUtils {

    @SuppressLint("NewApi")
    public static void announceText(View view, CharSequence text) {
        // A null view or null text makes this a no-op.
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    public static ObjectAnimator createPulseAnimator(View view, float minAlpha, float minAdjuster) {
        // Both scaleX and scaleY start at 1, reach the minAlpha value at 27.5% and the minAdjuster
        // value at 69%, then return to 1; over 544 ms those points fall at about 150 ms and 375
        // ms.
        Keyframe k0 = Keyframe.ofFloat(0f, 1);
        Keyframe k1 = Keyframe.ofFloat(.275f, minAlpha);
        Keyframe k2 = Keyframe.ofFloat(.69f, minAdjuster);
        Keyframe k3 = Keyframe.ofFloat(1f, 1);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", k0, k1, k2, k3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", k0, k1, k2, k3);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        pulseAnimator.setDuration(544);

        return pulseAnimator;
    }

    public static int darkenColor(int color) {
        final float darkenScale = 0.8f;

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the HSV value is scaled, so 1.0 becomes 0.8; HSVToColor(float[]) returns an opaque
        // color, so any input alpha is dropped.
        hsv[2] *= darkenScale;
        color = Color.HSVToColor(hsv);
        return color;
    }

    public static int getAccentColor(Context context) {
        TypedValue typedValue = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up the platform colorAccent attribute is returned directly; older
            // versions look up an app-defined colorAccent attribute by name and fall back to the
            // library accent color when it is absent or unresolved.
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
            return typedValue.data;
        } else {
            String packageName = context.getPackageName();
            int id = context.getResources().getIdentifier("colorAccent", "attr", packageName);
            if (id != 0 && context.getTheme().resolveAttribute(id, typedValue, true)) {
                return typedValue.data;
            } else {
                return ContextCompat.getColor(context, R.color.mdtp_accent_color);
            }
        }
    }

    /*
     * Reads from the theme attrs whether the theme is dark.
     */
    public static boolean isThemeDark(Context context, boolean defaultValue) {
        return getThemeBoolean(context, R.attr.mdtp_theme_dark, defaultValue);
    }

    private static boolean getThemeBoolean(Context context, final @AttrRes int attr, boolean defaultValue) {
        TypedArray attrs = context.getTheme().obtainStyledAttributes(new int[] {attr});
        // Recycling in finally returns the TypedArray even if getBoolean throws; defaultValue is
        // used when the theme does not set the attribute.
        try {
            return attrs.getBoolean(0, defaultValue);
        } finally {
            attrs.recycle();
        }
    }
}
