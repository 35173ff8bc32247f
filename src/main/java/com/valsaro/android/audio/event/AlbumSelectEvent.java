/*
 * Carries an album id; AudioHomeActivity opens the tab with that id.
 */
package com.valsaro.android.audio.event;

public final class AlbumSelectEvent {

    public int albumId;

    public AlbumSelectEvent(int albumId) {
        this.albumId = albumId;
    }
}
