/*
 * Runs on the UI thread to move queued log lines into the float window's text view. It drains the
 * "msg_list" queue while holding a lock on the shared params object.
 */
package com.valsaro.minebex.utils;

import java.util.ArrayList;

final class FloatWindowLogAppender implements Runnable {
    private FloatWindowLogTask owner;

    FloatWindowLogAppender(FloatWindowLogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (this.owner.params) {
            ArrayList<String> list = (ArrayList<String>)this.owner.params.get("msg_list");
            // Each message adds one line, and the view scrolls down 1000 px so the newest text
            // stays in view.
            for (String msg: list) {
                this.owner.textView.setText(this.owner.textView.getText().toString() + msg + "\n");
                this.owner.scrollView.scrollBy(0, 1000);
            }
            // The list is emptied inside the lock, so each message is shown only once.
            list.clear();
        }
    }
}
