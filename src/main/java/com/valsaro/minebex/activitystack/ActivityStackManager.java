/*
 * Caps how many activities the main process keeps alive, using lifecycle callbacks installed by
 * register. Each created activity is appended to activityRefs as a weak reference, so index 0 is
 * the oldest. onActivityCreated then finishes the oldest instances of that class beyond the
 * policy's per-class limit (via trimActivities) and the oldest managed activities beyond the
 * policy's total (via enforceLimit). onActivityDestroyed prunes the list. Both scans stop at the
 * first BaseActivity with mIsKeepStack set, so that activity and every newer one are never counted
 * or finished.
 */
package com.valsaro.minebex.activitystack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valsaro.minebex.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity 栈管理器，按 {@link StackPolicy} 规则控制 activity 数量。
 * <p/>
 * 同一个类的 activity 超过该类的限制时，最早的会被销毁；受管理的 activity 总数超过上限时，最早的也会被销毁。
 */

public final class ActivityStackManager {

    /** 注册 activity 的删除规则 */
    public static void register(Application application, StackPolicy policy) {
        // The policy is replaced on every call, but isEnabled is checked only here. A policy that
        // later reports itself disabled therefore keeps its callbacks registered.
        stackPolicy = policy;
        if (stackPolicy.isEnabled()) {
            // The callback object is created once and reused by later register calls.
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Holding a weak reference means tracking the resumed activity never keeps
                        // it from being garbage-collected.
                        resumedActivity = new WeakReference<Activity>(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Clears the field only when the paused activity is the one tracked, so a
                        // pause arriving after the next activity has resumed does not erase the
                        // newer one.
                        if (resumedActivity != null && resumedActivity.get() == activity) {
                            resumedActivity = null;
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // Bookkeeping is limited to the main process; activities in other
                        // processes are neither tracked nor trimmed.
                        boolean isMainProcess = ProcessInfo.isMainProcess(activity);

                        if (isMainProcess) {
                            if (activity != null) {
                                int limit = getActivityLimit(activity);

                                // The new activity is appended before the scan, so it counts
                                // toward its own class limit and, being the newest, is trimmed
                                // last.
                                activityRefs.add(new WeakReference<Activity>(activity));
                                if (limit != Integer.MAX_VALUE) {
                                    Class activityClass = activity.getClass();
                                    ArrayList<Activity> limitActivities = new ArrayList<Activity>();
                                    // Collects same-class activities oldest first and stops at the
                                    // first keep-stack BaseActivity. Example: with limit 2 and
                                    // three live instances of this class before any keep-stack
                                    // page, the list holds three and trimActivities finishes the
                                    // oldest one.
                                    for (int i = 0; i < activityRefs.size(); i++) {
                                        if (activityRefs.get(i) != null) {
                                            Activity a = activityRefs.get(i).get();
                                            if (a != null) {
                                                if (a instanceof BaseActivity && ((BaseActivity)a).mIsKeepStack) {
                                                    break;
                                                }

                                                if (activityClass.equals(a.getClass())) {
                                                    limitActivities.add(a);
                                                }
                                            }
                                        }
                                    }
                                    trimActivities(limitActivities, activity, limit);
                                }

                                // Runs for every created activity, even when the per-class limit
                                // is unlimited.
                                enforceLimit();
                            }

                            // Only top-level activities are counted. Child activities with a
                            // parent are skipped here and in onActivityDestroyed, which keeps the
                            // increments and decrements paired.
                            if (activity != null && activity.getParent() == null) {
                                totalActivityCount.incrementAndGet();
                            }
                            new StringBuilder("CountIncrease sTotalActivityCount = ").append(totalActivityCount);
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        boolean isMainProcess = ProcessInfo.isMainProcess(activity);

                        if (isMainProcess) {
                            if (activity != null) {
                                // Removes the destroyed activity and any null or cleared
                                // references in a single pass; the i-- keeps the index on the
                                // element that shifts into the removed slot.
                                for (int i = 0; i < activityRefs.size(); i++) {
                                    if (activityRefs.get(i) == null || activityRefs.get(i).get() == null) {
                                        activityRefs.remove(i);
                                        i--;
                                    } else if (activity == activityRefs.get(i).get()) {
                                        activityRefs.remove(i);
                                        i--;
                                    }
                                }
                            }

                            if (activity != null && activity.getParent() == null) {
                                totalActivityCount.decrementAndGet();
                            }
                            new StringBuilder("CountDecrease sTotalActivityCount = ").append(totalActivityCount);
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                };
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /** 从栈顶向下找到 context，结束它及其下方的 activity，遇到 cursor 页面为止（不含栈底） */
    public static void finishActivitiesAbove(Context context) {
        if (context == null) {
            return;
        }
        boolean isContinue = false;
        // Walks from the newest entry down to index 1, so index 0 is never finished. Entries newer
        // than context are skipped. Once context is found, it and each older live, non-finishing
        // entry are finished with the transition animation disabled. The walk stops at the first
        // cursor activity below the top, which is left open.
        for (int i = activityRefs.size()-1; i > 0; i--) {
            Activity curA = activityRefs.get(i).get();
            if (curA == context) {
                isContinue = true;
            } else {
                if (!isContinue || curA == null || curA.isFinishing()) {
                    continue;
                }
                if (i != (activityRefs.size() - 1) && curA instanceof BaseActivity && ((BaseActivity) curA).isCursor()) {
                    return;
                }
            }

            curA.overridePendingTransition(0, 0);
            curA.finish();
        }
    }

    /**
     * Integer.MAX_VALUE means no per-class limit. It is returned for a null activity, for Tinker
     * classes, and for any exception from the policy; otherwise the policy's getPriority value is
     * used.
     */
    static int getActivityLimit(Activity activity) {
        if (activity == null) {
            return Integer.MAX_VALUE;
        }

        try {
            String name = activity.getClass().getName();
            if (name == null) {
                return Integer.MAX_VALUE;
            } else if (name.contains("com.tencent.tinker")) {
                return Integer.MAX_VALUE;
            }
            return stackPolicy.getPriority(activity);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * When the new activity is a BaseActivity, first drops null or finishing entries other than
     * the last one and the new activity itself. It then finishes the oldest count - limit entries.
     * Example: five live entries with limit 3 finishes entries 0 and 1 and leaves the three
     * newest.
     */
    static void trimActivities(ArrayList<Activity> activities, Activity activity, int limit) {
        if (activities == null || activity == null) {
            return;
        }

        int count = activities.size();
        for (int i = 0; i < count - 1; i++) {
            if (!activity.equals(activities.get(i)) && activity instanceof BaseActivity) {
                Activity a = activities.get(i);
                if (a == null || a.isFinishing()) {
                    activities.remove(i);
                    count--;
                    i--;
                }
            }
        }

        if (count > limit) {
            for (int i = 0; i < count - limit; i++) {
                Activity a = activities.get(i);
                if (a != null && !a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }

    /**
     * The size check counts all of activityRefs, including unmanaged and cleared entries, and only
     * decides whether to do the work. The real count is of managed activities before the first
     * keep-stack page. Example: a maximum of 15 with 17 managed activities finishes the two oldest
     * managed ones.
     */
    static void enforceLimit() {
        int limit = stackPolicy.getMaxCount();

        if (activityRefs.size() > limit) {
            int count = 0;
            for (int i = 0; i < activityRefs.size(); i++) {
                Activity activity = activityRefs.get(i).get();
                if (activity != null) {
                    if (activity instanceof BaseActivity && ((BaseActivity) activity).mIsKeepStack) {
                        break;
                    }

                    if (stackPolicy.isManaged(activity)) {
                        count++;
                    }
                }
            }

            if (count > limit) {
                count = count - limit;
                for (int i = 0; i < activityRefs.size(); i++) {
                    if (count <= 0) {
                        break;
                    }

                    if (activityRefs.get(i) != null) {
                        Activity activity = activityRefs.get(i).get();
                        if (activity != null) {
                            if (activity instanceof BaseActivity && ((BaseActivity) activity).mIsKeepStack) {
                                break;
                            }
                            if (stackPolicy.isManaged(activity)) {
                                activity.finish();
                                count--;
                            }
                        }
                    }
                }
            }
        }
    }

    /** Application 级别的 activity 栈的计算 */
    static AtomicInteger totalActivityCount = new AtomicInteger(0);

    private static StackPolicy stackPolicy;

    /**
     * Creation-ordered weak references with the oldest at index 0. Entries leave this list only in
     * onActivityDestroyed.
     */
    static List<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    static WeakReference<Activity> resumedActivity;
}
