/*
 * Action that loads three native libraries in the listed order and returns null; if
 * System.loadLibrary throws, the remaining libraries are not loaded.
 */
package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.core.AbstractAction;

public class AppCreateAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        String[] types = new String[]{"gnustl_shared", "qupai-media-thirdparty", "qupai-media-jni"};
        for (String type : types) {
            System.loadLibrary(type);
        }
        return null;
    }
}
