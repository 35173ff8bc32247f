/*
 * Builds one cell view for a given Context and parent; ViewTypeManager stores one factory per cell
 * class.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {

    View create(Context context, ViewGroup container);

}
