/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * one. On a crash it starts a safe-mode service inside this app's package. If a current activity
 * is known, it reports a copy of the throwable whose message carries that activity's intent
 * extras. Finally it hands the possibly replaced throwable to the previous handler. getInstance()
 * lazily creates one shared instance, and install() must be called before any crash is routed
 * here.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.AppHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class ReleaseCrashHandler implements Thread.UncaughtExceptionHandler {
	private static ReleaseCrashHandler instance;
	
    private Thread.UncaughtExceptionHandler defaultHandler;

    private ReleaseCrashHandler() {
    }

    public static ReleaseCrashHandler getInstance() {
        if (instance == null) {
            instance = new ReleaseCrashHandler();
        }

        return instance;
    }

	public void install() {	
        // Captured before replacing, so that after reporting the crash can still be passed on to
        // whatever handler was installed before.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);  
	}

	@Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	Logger.debug("ReleaseCrashHandler", "crashed");

    	//启动安全模式
    	Intent intent = new Intent();
		intent.setAction("com.valsaro.minebex.service.SafeModeService");
		// Setting the package limits the action to a service in this app.
		intent.setPackage(AppHelper.getApplication().getPackageName());
    	AppHelper.getApplication().startService(intent);

		// Wrapped so that a failure while reporting can never skip the handoff to defaultHandler
		// below.
		try {
			Activity activity = com.valsaro.minebex.AppGlobals.getCurrentActivity();
			if (activity != null) {
				// ex is reassigned, so the previous handler receives the extras-enriched
				// throwable, not the original.
				ex = addIntentParams(activity, ex);
				CrashReport.postCatchedException(ex);
			}
		} catch (Exception e) {
			Logger.logThrowable("RleaseCrashHandler.uncaughtException error", e);
		}

        // 把异常交给原来的默认处理器
        if (defaultHandler != null) {
        	defaultHandler.uncaughtException(thread, ex);
        }
    }

	private Throwable addIntentParams(Activity activity, Throwable throwable) {
		try {
			if (activity != null) {
				Intent intent = activity.getIntent();
				if (intent != null) {
					Map params = IntentExtrasMapper.getExtrasMap(intent);
					// Message "boom" with extras {id=5} becomes "boom{id=5}", and a null message
					// gives "null{id=5}". The cause and stack trace carry over, but the type
					// becomes a plain Throwable.
					Throwable newThrowable = new Throwable(throwable.getMessage() + params.toString(), throwable.getCause());
					newThrowable.setStackTrace(throwable.getStackTrace());
					return newThrowable;
				}
			}
		} catch (Exception e) {
			Logger.logThrowable("CrashHandler.addIntentParamsInThrowable error", e);
		}
		
		// Reached on a null activity, a null intent or any exception; the original throwable is
		// returned unchanged.
		return throwable;
	}
}
