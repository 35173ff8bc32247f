/*
 * Holds one public, mutable editing flag, set at construction and changeable afterward.
 */
package com.valsaro.minebex.forum.raisetool.recipe.event;

public class EditModeEvent {

    public boolean editing;

    public EditModeEvent(boolean editing) {
        this.editing = editing;
    }
}
