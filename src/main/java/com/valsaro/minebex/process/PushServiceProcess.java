/*
 * Initializer chosen for the :pushservice process; initialize does nothing, so that process skips
 * all of AppInitializer's setup.
 */
package com.valsaro.minebex.process;

import android.app.Application;

import com.valsaro.android.nuwa.Hack;

public class PushServiceProcess implements ProcessInitializer {

    public PushServiceProcess() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initialize(Application application) {
    }

}
