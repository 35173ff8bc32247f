/*
 * Makes RadioButtons that are not in one RadioGroup act as a single exclusive choice by giving
 * each added button the same listener.
 */
package com.valsaro.minebex.utils;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * RadioButton 单选切换
 */
public final class RadioGroupManager {
    List<RadioButton> buttons;
    private CompoundButton.OnCheckedChangeListener internalListener;
    public CompoundButton.OnCheckedChangeListener changeListener;

    public RadioGroupManager() {
        buttons = new ArrayList<>();
        internalListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check is handled. Unchecking the others fires this listener again with
                // false, which is ignored, so changeListener hears once per selection.
                if (isChecked) {
                    for (RadioButton rb : buttons) {
                        if (rb != buttonView) {
                            rb.setChecked(false);
                        }
                    }

                    if (changeListener != null) {
                        changeListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            }
        };
    }

    public void addButton(RadioButton button) {
        button.setOnCheckedChangeListener(internalListener);
        buttons.add(button);
    }

    /**
     * Buttons keep the shared listener after clearing; checking one then unchecks nothing but
     * still notifies changeListener.
     */
    public void clearButtons() {
        buttons.clear();
    }
}
