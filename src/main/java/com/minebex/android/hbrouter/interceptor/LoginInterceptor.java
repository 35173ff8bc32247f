/*
 * Opens a page Activity by class name, detouring through the login route when the page needs login
 * and AccountManager reports no login. The pending target travels to the login page as a
 * Parcelable TargetInvoker in the "invoker" extra, and its invoke later starts the target with the
 * saved extras. Both paths end in startTarget, which builds the explicit Intent.
 */
package com.minebex.android.hbrouter.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;

/**
 * 登录拦截器：需要登录的页面在未登录时先打开登录页，登录成功后由登录页调用 "invoker" 打开目标页
 */
public class LoginInterceptor {

    private Context mContext;
    private boolean mNeedLogin;

    public LoginInterceptor(Context context, boolean needLogin) {
        mContext = context;
        mNeedLogin = needLogin;
    }

    public void openTarget(Class<? extends Activity> target, Bundle bundle) {
        openTarget(target, bundle, 0);
    }

    /**
     * flags are added to the Intent that opens the target directly; after a login the target opens
     * without them.
     */
    public void openTarget(Class<? extends Activity> target, Bundle bundle, int flags) {
        // Login state is read only when login is required. With needLogin false the target always
        // opens directly.
        if (!mNeedLogin || AccountManager.isLoggedIn()) {
            startTarget(mContext, target.getName(), bundle, flags);
            return;
        }

        Bundle loginBundle = new Bundle();
        // Only the class name and the Bundle are stored, so the target survives parcelling. Flags
        // are not stored, so the open after login carries none.
        loginBundle.putParcelable("invoker", new TargetInvoker(target.getName(), bundle));
        // The login page gets only the invoker extra; the target's own extras stay inside the
        // invoker.
        HBRouter.open(mContext, HBRouter.MINEBEX_SCHEME + "://bb/user/login", loginBundle);
    }

    private static void startTarget(Context context, String className, Bundle bundle) {
        startTarget(context, className, bundle, 0);
    }

    private static void startTarget(Context context, String className, Bundle bundle, int flags) {
        Intent intent = new Intent();
        // setClassName with a Context resolves the class within that context's own package.
        intent.setClassName(context, className);
        // A null Bundle just means no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        // A non-Activity context such as the Application has no task to start into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录成功后打开目标页
     */
    static class TargetInvoker implements Invoker, Parcelable {

        private final String mClassName;
        private final Bundle mBundle;

        TargetInvoker(String className, Bundle bundle) {
            mClassName = className;
            mBundle = bundle;
        }

        /**
         * Reads in the same order writeToParcel writes: class name, then Bundle. The class loader
         * lets app-defined values inside the Bundle be rebuilt.
         */
        TargetInvoker(Parcel in) {
            mClassName = in.readString();
            mBundle = in.readBundle(TargetInvoker.class.getClassLoader());
        }

        @Override
        public void invoke(Context context) {
            startTarget(context, mClassName, mBundle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mClassName);
            dest.writeBundle(mBundle);
        }

        /**
         * Android looks up this CREATOR field to rebuild a TargetInvoker from the login page's
         * extras.
         */
        public static final Creator<TargetInvoker> CREATOR = new Creator<TargetInvoker>() {
            @Override
            public TargetInvoker createFromParcel(Parcel in) {
                return new TargetInvoker(in);
            }

            @Override
            public TargetInvoker[] newArray(int size) {
                return new TargetInvoker[size];
            }
        };
    }
}
