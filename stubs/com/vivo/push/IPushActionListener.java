/* Stand-in for the vivo push SDK (com.vivo.push), which no registry serves. Push is not rebuilt: this device does not support it. The state listener of an action. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
