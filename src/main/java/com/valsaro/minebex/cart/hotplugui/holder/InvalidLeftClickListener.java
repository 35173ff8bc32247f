/*
 * Dispatches the left action of an invalid-product row through EventCenter, using the holder's
 * context.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;

final class InvalidLeftClickListener implements View.OnClickListener {
    private ClickableText action;
    private InvalidProductViewHolder holder;

    InvalidLeftClickListener(InvalidProductViewHolder holder, ClickableText action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // The action is the one captured when bindCell ran, not re-read from the holder, so each
        // bind installs a fresh listener carrying its own action.
        EventCenter.dispatch(holder.context, ClickEventParser.parse(action.action));
    }
}
