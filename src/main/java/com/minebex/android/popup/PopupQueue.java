/*
 * Keeps at most one popup on screen through a single shared instance. add and onDismissed are
 * synchronized, and both hand off to showNext, which picks the next showable waiting task. The
 * waiting list is kept sorted with the highest priority first, and equal priorities stay in
 * arrival order. A newer task with a higher priority may take the screen from the showing one only
 * when that one allows covering.
 */
package com.minebex.android.popup;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹层队列：同一时间只展示一个弹层，等待中的弹层按 getPriority 从高到低展示；
 * 当前弹层关闭（onDismissed）后展示下一个。
 */
public final class PopupQueue {

    private static final PopupQueue sInstance = new PopupQueue();

    /**
     * Sorted with the highest priority first; enqueue is the only place that inserts, and it keeps
     * that order.
     */
    private final List<PopupTask> waitingTasks = new ArrayList<>();

    /**
     * Null when nothing is showing; showNext only picks a new task while this is null.
     */
    private PopupTask showingTask;

    public static PopupQueue getInstance() {
        return sInstance;
    }

    /**
     * 加入队列。正在展示的弹层允许被覆盖（isCover）且新弹层优先级更高时，新弹层立即覆盖它：
     * isDismissWhenCover 为 false 的被覆盖弹层回到队列稍后再展示，为 true 的就此结束。
     */
    public synchronized void add(PopupTask task) {
        if (task == null) {
            return;
        }
        // A cover needs all four conditions: something is showing, it allows covering, the new
        // priority is strictly higher (an equal one does not cover), and the new task can show
        // now; otherwise the task just queues.
        if (showingTask != null && showingTask.isCover()
                && task.getPriority() > showingTask.getPriority() && task.canShow()) {
            PopupTask coveredTask = showingTask;
            // Assigned before hide, so an onDismissed from the covered task no longer matches
            // showingTask, unless both tasks share a sceneId.
            showingTask = task;
            if (!coveredTask.isDismissWhenCover()) {
                enqueue(coveredTask);
            }
            coveredTask.hide();
            task.show();
            return;
        }
        enqueue(task);
        showNext();
    }

    /**
     * 弹层关闭时由弹层调用，sceneId 为该弹层的 getSceneId
     */
    public synchronized void onDismissed(String sceneId) {
        if (showingTask != null && TextUtils.equals(showingTask.getSceneId(), sceneId)) {
            showingTask = null;
            showNext();
        }
    }

    private void enqueue(PopupTask task) {
        int index = 0;
        // Using >= places a new task after every task of equal priority: with priorities
        // [5,3,3,1], adding a 3 inserts at index 3, just before the 1.
        while (index < waitingTasks.size() && waitingTasks.get(index).getPriority() >= task.getPriority()) {
            index++;
        }
        waitingTasks.add(index, task);
    }

    /**
     * 展示第一个能展示的弹层；不能展示的弹层中，isRequired 的留在队列里等下次，其余放弃
     */
    private void showNext() {
        if (showingTask != null) {
            return;
        }
        Iterator<PopupTask> iterator = waitingTasks.iterator();
        while (iterator.hasNext()) {
            PopupTask task = iterator.next();
            if (task.canShow()) {
                iterator.remove();
                showingTask = task;
                task.show();
                return;
            }
            // A task that cannot show now and is not required is dropped here, even if it could
            // show later.
            if (!task.isRequired()) {
                iterator.remove();
            }
        }
    }
}
