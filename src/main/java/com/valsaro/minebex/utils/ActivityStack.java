/*
 * Tracks activities in one static list of weak references, oldest first, so they can be found and
 * finished without holding them alive. push and pushAndFinishDuplicates append entries and remove
 * drops them. The finishing methods leave their entries in place, except finishAllAndKillProcess,
 * which clears the list.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {
    private static List<WeakReference<Activity>> activities = new LinkedList<>();

    public static void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Scans from newest to oldest and finishes, without animation, every earlier instance of the
     * same class except the newest one already listed, then appends the new one. Example: a list
     * of A1, B, A2 plus a new A3 keeps A2, finishes A1 and ends as A1, B, A2, A3. A null activity
     * skips the scan and is still appended.
     */
    public static void pushAndFinishDuplicates(Activity activity) {
        int count = 0;
        if (activity != null) {
            int topActivityIndex = activities.size() - 1;
            for (int i = topActivityIndex; i >= 0; i--) {
                WeakReference<Activity> weakActivity = activities.get(i);
                if (weakActivity.get() == null) {
                    continue;
                } else if (activity.getClass().equals(weakActivity.get().getClass())) {
                    count++;
                    if (count >= 2) {
                        weakActivity.get().overridePendingTransition(0, 0);
                        weakActivity.get().finish();
                    }
                }
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Compares with equals and removes every matching entry, not only the first.
     */
    public static void remove(Activity activity) {
        if (activity == null) {
            return;
        }

        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> weakActivity = iterator.next();
            Activity a = weakActivity.get();
            if (a == null) {
                continue;
            } else if (activity.equals(a)) {
                iterator.remove();
            }
        }
    }

    /**
     * 关闭所有activity并且杀死进程
     */
    public static void finishAllAndKillProcess() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> weakActivity = activities.get(i);
            if (weakActivity.get() != null) {
                weakActivity.get().finish();
            }
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * @param leave        Number of activities to finish from the top
     * @param withAnimator If true, the activities finish without a transition animation
     */
    public static void finishTop(int leave, boolean withAnimator) {
        // Example: five entries and leave 2 finish indices 4 and 3. A leave of 5 or more finishes
        // nothing, so the bottom entry is never finished here.
        int length = activities.size();
        if (leave >= length) {
            return;
        }
        for (int num = length - 1; num >= length - leave; num--) {
            WeakReference<Activity> weakActivity = activities.get(num);
            if (weakActivity.get() != null) {
                if (withAnimator) {
                    weakActivity.get().overridePendingTransition(0, 0);
                }
                weakActivity.get().finish();
            }
        }
    }

    /**
     * Returns the shared list itself, so changes made through it change the stack.
     */
    public static List<WeakReference<Activity>> getActivities() {
        return activities;
    }

}
