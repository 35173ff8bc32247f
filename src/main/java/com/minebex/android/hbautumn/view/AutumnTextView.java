/*
 * Shows a template node's text: bindData copies the node's "data" string into the view.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;

/**
 * Text element (span, p, a, button): shows the node's "data".
 */
public class AutumnTextView extends TextView implements JsonBindable {

    public AutumnTextView(Context context) {
        super(context);
    }

    @Override
    public void bindData(JsonObject data) {
        // A missing or JSON-null "data" leaves the previous text in place instead of clearing it.
        if (data.has("data") && !data.get("data").isJsonNull()) {
            setText(data.get("data").getAsString());
        }
    }
}
