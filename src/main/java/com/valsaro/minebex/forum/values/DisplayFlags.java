/*
 * Mutable visibility, enabled flag and size; each constructor leaves its unset boolean false.
 */
package com.valsaro.minebex.forum.values;

public class DisplayFlags {
    public boolean enabled;
    public boolean visible;
    public int width;
    public int height;

    public DisplayFlags(boolean visible, int w, int h) {
        this.visible = visible;
        this.width = w;
        this.height = h;
    }

    /**
     * Argument order differs from the other constructor; here visible stays false.
     */
    public DisplayFlags(int w, boolean enable, int h) {
        this.width = w;
        this.enabled = enable;
        this.height = h;
    }
}
