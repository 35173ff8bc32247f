/*
 * Row holder contract: give a layout, capture its views, receive context and fragment, then bind
 * data per position.
 */
package com.valsaro.minebex.martshow.firstpage.base;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;

public interface ItemHolder<T> {
    int getLayoutId();
    void bindView(View view);
    void setup(Context context, Fragment fragment);
    void bind(T data, int position);
}
