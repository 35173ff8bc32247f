package com.minebex.android.hbautumn.view;

import com.google.gson.JsonObject;

/**
 * A template view that shows the data of its node; JsonViewBinder calls bindData on every data bind.
 */
public interface JsonBindable {

    void bindData(JsonObject data);
}
