/*
 * Lets callers turn uploading on or off and signal that the app is exiting.
 */
package com.minebex.common.analyse;

public interface SessionControl {
    void setUploadEnabled(boolean enabled);
    void onAppExit();
}
