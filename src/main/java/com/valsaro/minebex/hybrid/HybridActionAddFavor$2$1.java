/*
 * Dialog button listener that opens the favorites screen with argument 0, using the context held
 * by its parent HybridActionAddFavor$2; the cast needs that context to be an Activity.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.DialogInterface;

import com.valsaro.minebex.utils.UserNavigator;

final class HybridActionAddFavor$2$1 implements DialogInterface.OnClickListener {
	private HybridActionAddFavor$2 parent;

	HybridActionAddFavor$2$1(HybridActionAddFavor$2 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UserNavigator.openFavorites((Activity) parent.context, 0);
	}
}
