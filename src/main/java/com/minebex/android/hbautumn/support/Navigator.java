package com.minebex.android.hbautumn.support;

import android.content.Context;

/**
 * Opens the target of an "href" in a template.
 */
public interface Navigator {

    void navigate(Context context, String target);
}
