/*
 * Goes back from the current screen by reopening the most recent class name on a static stack. If
 * the stack is empty or the name can't be resolved, it finishes the activity instead.
 */
package com.calnerex.beidai.d;

import android.app.Activity;
import android.content.Intent;

import com.calnerex.beidai.megvii.R;

import java.util.ArrayList;
import java.util.List;

public final class ActivityNavigator {

    private static List<String> activityStack = new ArrayList<>();

    public static void backToPrevious(Activity activity) {
        if (!activityStack.isEmpty()) {
            // The entry is popped before the class lookup, so a failed lookup still uses it up.
            String className = activityStack.remove(activityStack.size() - 1);
            Class<?> activityClass = null;
            try {
                activityClass = Class.forName(className);
                Intent intent = new Intent(activity, activityClass);
                // If an instance of the target activity is already in the task, CLEAR_TOP brings
                // it forward and closes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.hold, R.anim.right_out);
                return;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.hold, R.anim.right_out);
    }
}
