/*
 * Bundles a show flag with an int hash code, both set by the single constructor.
 */
package com.valsaro.minebex.model;

public class BackToTopViewEvent {
    public boolean show;
    public int hashcode;

    public BackToTopViewEvent(boolean showView, int aHashcode){
        this.show = showView;
        this.hashcode = aHashcode;
    }
}
