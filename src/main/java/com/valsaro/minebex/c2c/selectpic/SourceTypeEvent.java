/*
 * Carries a source choice; the picker treats 0 as the camera and any other value as the
 * long-moment editor.
 */
package com.valsaro.minebex.c2c.selectpic;

public class SourceTypeEvent {
    public int type;

    public SourceTypeEvent(int type){
        this.type = type;
    }
}
