/*
 * Click listener that reloads the fragment's header by calling refreshHeader.
 */
package com.valsaro.minebex.forum.home.fragment;

import android.view.View;

final class YuerFragment$4 implements View.OnClickListener {
    private YuerFragment fragment;
    YuerFragment$4(YuerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.refreshHeader();
    }
}
