package com.valsaro.minebex.activitystack;

import android.app.Activity;

/**
 * ActivityStackManager reads these rules on each activity creation, so results may change while
 * the app runs.
 */
public interface StackPolicy {

    /** 优先级策略被关闭时，ActivityStackManager 无作用 */
    public boolean isEnabled();

    /** 返回 lifecycleCallbacks 中的 activity 是否需要被管理，null 和 finishing 状态的 activity 不受控制 */
    boolean isManaged(Activity activity);

    /** 同一个类的 activity 最多保留的数量，Integer.MAX_VALUE 表示不限制 */
    int getPriority(Activity activity);

    /** 栈中 activity 的最大管理数量 */
    int getMaxCount();

}
