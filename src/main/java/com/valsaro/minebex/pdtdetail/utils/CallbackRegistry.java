/*
 * Holds a lazily created list of DownloadCallback listeners, each told a start index and the
 * changed elements.
 */
package com.valsaro.minebex.pdtdetail.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRegistry {

    public List<DownloadCallback> listeners;

    public interface DownloadCallback {
        public void onChanged(int start, @NonNull int[] updateElements);
    }

    public final void addListener(DownloadCallback listener) {
        // The list stays null until the first add. The same listener added twice is stored twice.
        if (listeners == null)
            listeners = new ArrayList<DownloadCallback>();

        listeners.add(listener);
    }

}
