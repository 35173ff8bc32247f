/*
 * Runnable whose only action is calling ActivityStack.finishAllAndKillProcess.
 */
package com.valsaro.minebex.utils;

public final class CallbackHolder$1 implements Runnable {
    public CallbackHolder$1() {
    }

    public final void run() {
        ActivityStack.finishAllAndKillProcess();
    }
}
