/*
 * Carries one image path to SelectPicActivity, whose handler toggles or replaces its selection.
 */
package com.valsaro.minebex.c2c.selectpic;

public class ImageSelectEvent {
    public String path;

    public ImageSelectEvent(String path) {
        this.path = path;
    }
}
