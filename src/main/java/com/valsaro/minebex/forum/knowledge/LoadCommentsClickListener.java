/*
 * Retry click handler that reloads the experience list by calling refresh on the activity it was
 * given.
 */
package com.valsaro.minebex.forum.knowledge;

import android.view.View;

final class LoadCommentsClickListener implements View.OnClickListener {
    private KnowledgeAllExpActivity activity;
    LoadCommentsClickListener(KnowledgeAllExpActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
