package com.minebex.android.hbview.topbar;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the image of the middle area of an {@link HBTopbar} from a URL.
 */
public interface TopbarIconProvider {

    void loadMiddleIcon(Context context, String url, int drawableResID, ImageView imageView);
}
