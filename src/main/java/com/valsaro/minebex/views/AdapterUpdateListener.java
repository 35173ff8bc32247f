/*
 * Declares callbacks for adapter refresh with a Bundle payload and for double-click updates, and
 * inherits SimpleTopBar's top bar callbacks.
 */
package com.valsaro.minebex.views;

import android.os.Bundle;

public interface AdapterUpdateListener extends SimpleTopBar.TopBarListener{

    public void notifyAdapterUpdate(Bundle bundle);
    public void notifyDoubleClickUpdata();

}
