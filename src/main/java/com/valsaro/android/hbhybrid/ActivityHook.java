package com.valsaro.android.hbhybrid;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHook {
    /**
     * for hooks which need to handle onResume of Activity
     */
    public interface ResumeListener extends ActivityHook {
        public void onResume(Activity activity);
    }

    /**
     * for hooks which need to handle closing of Activity
     */
    public interface CloseListener extends ActivityHook {
        /**
         * handle Activity close.
         * 
         * @param activity The "to be closed" activity.
         */
        public boolean onClose(Activity activity);
    }

    /**
     * for hooks which need to handle result from other Activity.
     */
    public interface ActivityResultListener extends ActivityHook {

        /**
         * Same as the {@link Activity#onActivityResult(int, int, Intent)} call.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    public interface ShareCallback extends ActivityHook {
        public void shareSuccess(boolean success);
    }
}
