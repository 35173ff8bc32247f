package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the view for one cell type. The view carries its holder as a tag, so the adapter can
 * bind cells to it later.
 */
public interface IHotPlugViewFactory {

    View createView(Context context, ViewGroup parent);
}
