package com.valsaro.minebex.automation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The application inflater's factory: creates each view as the inflater would and gives it the
 * shared tracking delegate, so a view that ViewBindHelper names later reports its clicks.
 */
public final class ValsaroApplictionInflaterFactory implements LayoutInflater.Factory2 {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final LayoutInflater inflater;

    public ValsaroApplictionInflaterFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        try {
            if (name.indexOf('.') >= 0) {
                view = inflater.createView(name, null, attrs);
            } else {
                for (String prefix : PREFIXES) {
                    try {
                        view = inflater.createView(name, prefix, attrs);
                        break;
                    } catch (ClassNotFoundException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            // The inflater then creates the view itself.
            return null;
        }
        if (view != null) {
            view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
