/*
 * Draws one kind of row: the layout comes from getLayoutId, initView and init run once per new
 * view, and bind runs each time.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;

public interface ItemBinder<T> {

	/// View 的布局ID, 必须提供
	int getLayoutId();

	void initView(View itemView);

	void init(Context context, Fragment fragment);

	void bind(T item, int position);
}
