package com.minebex.android.hbautumn.view;

/**
 * A template view that loads content after it is built and reports when that is done.
 */
public interface LoadableView {

    void setLoadCompleteListener(ItemContainer listener);
}
