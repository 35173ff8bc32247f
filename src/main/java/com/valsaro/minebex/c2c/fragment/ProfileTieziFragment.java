/*
 * Profile timeline fragment variant that requests tab type 2 instead of 1.
 */
package com.valsaro.minebex.c2c.fragment;

public class ProfileTieziFragment extends ProfileMomentFragment {

    @Override
    public final int getType() {
        return 2;
    }
}
