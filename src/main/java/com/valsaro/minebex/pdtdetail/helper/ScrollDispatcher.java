/*
 * Shared registry that forwards scroll events to the ScrollListener lists stored under each owner
 * key. notifyScrolled passes each scroll on to every listener under that key, and notifyIdle calls
 * their onPause.
 */
package com.valsaro.minebex.pdtdetail.helper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ScrollDispatcher {
    private static ScrollDispatcher instance;
    /**
     * Lists are looked up by the owner key passed to the notify methods, so a key must match by
     * equals and hashCode.
     */
    public HashMap<Object, ArrayList<ScrollListener>> listeners;
    public Object owner;

    public static ScrollDispatcher getInstance() {
        // Created lazily on the first call; the constructor is public, so separate instances with
        // their own maps can still be made.
        if(instance == null) {
            instance = new ScrollDispatcher();
        }
        return instance;
    }

    public ScrollDispatcher() {
        listeners = new HashMap<>();
    }

    public final void notifyIdle(Object owner) {
        // An owner with no entry is ignored.
        List list = listeners.get(owner);
        if(list != null) {
            for(Iterator iter = list.iterator(); iter.hasNext(); ) {
                 ScrollListener listener = (ScrollListener)iter.next();
                listener.onPause();
            }
        }
    }

    public final void notifyScrolled(Object owner, RecyclerView recyclerView, int dx, int dy, int sampleScrollX, int sampleScrollY) {
        List list = listeners.get(owner);
        if(list != null) {
            Iterator iter = list.iterator();
            while(iter.hasNext()) {
                 ScrollListener listener = (ScrollListener)iter.next();
                listener.onScrolled(recyclerView, dx, dy, sampleScrollX, sampleScrollY);
            }
        }
    }
}
