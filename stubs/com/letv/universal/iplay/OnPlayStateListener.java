/* Stand-in for the LeCloud (LeTV) player SDK (com.letv / com.lecloud), which no registry serves. The player's state listener. */
package com.letv.universal.iplay;

import android.os.Bundle;

public interface OnPlayStateListener {
    void videoState(int state, Bundle bundle);
}
