/*
 * Carries one flag over EventBus: true asks the recipe page to enter edit mode, false to leave it.
 */
package com.valsaro.minebex.forum.raisetool.recipe.event;

import com.valsaro.android.nuwa.Hack;

public class RecipeEditEvent {
    public boolean editing;

    public RecipeEditEvent(boolean editing) {
        this.editing = editing;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
