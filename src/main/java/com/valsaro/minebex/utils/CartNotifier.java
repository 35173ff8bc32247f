/*
 * Routes a notify-cart-id action URL carrying the cart id through ActionRouter; the int overload
 * converts the id to text and delegates.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.core.ActionRouter;

public class CartNotifier {
	public static void notifyCartId(int cartId, boolean goPreview) {
		notifyCartId(Integer.toString(cartId), goPreview);
	}

	public static void notifyCartId(String cartId, boolean goPreview) {
		ActionRouter.execute(String.format("beibeiaction://minebex/notify_cartid?cartId=%s", cartId));
	}
}
