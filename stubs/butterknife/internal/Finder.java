/*
 * Stand-in for butterknife.internal.Finder of the older ButterKnife (7/8.0) that the project's
 * generated *_ViewBinder classes were written against; the served butterknife 8.4.0 no longer has
 * it. Finds a bound view in a view, activity or dialog source, failing with ButterKnife's message
 * when a required view is missing.
 */
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public enum Finder {
    VIEW {
        @Override
        protected View findView(Object source, int id) {
            return ((View) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return ((View) source).getContext();
        }
    },
    ACTIVITY {
        @Override
        protected View findView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return (Activity) source;
        }
    },
    DIALOG {
        @Override
        protected View findView(Object source, int id) {
            return ((Dialog) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return ((Dialog) source).getContext();
        }
    };

    protected abstract View findView(Object source, int id);

    public abstract Context getContext(Object source);

    public final View findRequiredView(Object source, int id, String who) {
        View view = findView(source, id);
        if (view != null) {
            return view;
        }
        String name = getResourceEntryName(source, id);
        throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                + " was not found. If this view is optional add '@Nullable' (fields) or '@Optional'"
                + " (methods) annotation.");
    }

    public final <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            String name = getResourceEntryName(source, id);
            throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who
                    + " was of the wrong type. See cause for more info.", e);
        }
    }

    private String getResourceEntryName(Object source, int id) {
        if (isInEditMode(source)) {
            return "<unavailable while editing>";
        }
        return getContext(source).getResources().getResourceEntryName(id);
    }

    private boolean isInEditMode(Object source) {
        return source instanceof View && ((View) source).isInEditMode();
    }
}
