/*
 * One shared instance keeps the waiting dialogs, sorted by descending priority, and the ones being
 * shown. show inserts a dialog and calls showNext; each dialog must call remove when it closes so
 * the next one can appear. Both public methods lock the instance, and showDialog and dismissDialog
 * run while that lock is held.
 */
package com.minebex.android.dialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 弹窗队列：按优先级依次展示 PriorityDialog，弹窗关闭时调用 remove，再展示队列中下一个能在当前页面展示的弹窗
 */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    /** 等候展示的弹窗，优先级高的在前，同优先级先到先展示 */
    private final List<PriorityDialog> waiting = new ArrayList<>();
    private final List<PriorityDialog> showing = new ArrayList<>();
    /**
     * Ids of once-dialogs already shown, kept as long as the instance lives.
     */
    private final Set<String> shownOnce = new HashSet<>();
    private String scheme;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * 在 scheme 所指的页面上展示弹窗：排队的弹窗在有弹窗展示时等候，独占弹窗展示期间所有弹窗等候
     */
    public synchronized void show(PriorityDialog dialog, String scheme) {
        if (!Objects.equals(this.scheme, scheme)) {
            // 换了页面：不持久的排队弹窗作废
            for (Iterator<PriorityDialog> it = waiting.iterator(); it.hasNext(); ) {
                if (!it.next().isPersistent()) {
                    it.remove();
                }
            }
            this.scheme = scheme;
        }
        if (dialog.isOnce() && shownOnce.contains(dialog.getDialogId())) {
            return;
        }
        int at = 0;
        // >= puts the new dialog after every one of equal priority: waiting [5,3,3] plus a 3
        // inserts it at index 3.
        while (at < waiting.size() && waiting.get(at).getPriority() >= dialog.getPriority()) {
            at++;
        }
        waiting.add(at, dialog);
        showNext();
    }

    /**
     * 弹窗关闭：移出队列，展示下一个
     */
    public synchronized void remove(PriorityDialog dialog) {
        waiting.remove(dialog);
        // Removing a dialog that was only waiting changes nothing on screen, so showNext runs only
        // for a shown one.
        if (showing.remove(dialog)) {
            showNext();
        }
    }

    private void showNext() {
        for (PriorityDialog shown : showing) {
            if (shown.isExclusive()) {
                return;
            }
        }
        for (Iterator<PriorityDialog> it = waiting.iterator(); it.hasNext(); ) {
            PriorityDialog next = it.next();
            if (!next.canShow(scheme) || (next.needQueue() && !showing.isEmpty())) {
                continue;
            }
            it.remove();
            if (next.isExclusive()) {
                // Each dialog is taken out of showing before dismissDialog, so a remove call made
                // from inside it finds nothing and does not restart showNext.
                for (PriorityDialog other : new ArrayList<>(showing)) {
                    showing.remove(other);
                    other.dismissDialog();
                }
            }
            showing.add(next);
            if (next.isOnce()) {
                shownOnce.add(next.getDialogId());
            }
            next.showDialog();
            // A dialog that is neither queued nor exclusive lets the loop go on, so several such
            // dialogs can show together.
            if (next.isExclusive() || next.needQueue()) {
                return;
            }
        }
    }
}
