/*
 * Base presenter that holds its activity through a weak reference, so the presenter does not keep
 * the activity in memory, and reports whether that activity is still usable.
 */
package com.valsaro.minebex.privacy;

import android.os.Build;

import com.valsaro.minebex.activity.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class BaseActivityPresenter<A extends BaseActivity> implements PrivacyDialogListener {

    private WeakReference<A> mActivityRef;

    public BaseActivityPresenter(A activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    protected final boolean isActivityAlive() {
        // Alive means still referenced, not finishing and, from API 17 where isDestroyed exists,
        // not destroyed.
        boolean isAlive = mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isAlive && !mActivityRef.get().isDestroyed();
        }
        return isAlive;
    }

    protected final A getActivity() {
        if (mActivityRef != null) {
            return mActivityRef.get();
        }
        return null;
    }

}
