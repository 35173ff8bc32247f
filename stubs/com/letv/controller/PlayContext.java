/* Stand-in for the LeCloud (LeTV) player SDK (com.letv / com.lecloud), which no registry serves. The context a player plays in. */
package com.letv.controller;

import android.content.Context;

public class PlayContext {
    public PlayContext(Context context) {
    }
}
