/*
 * SendItem with no data of its own whose getItemType returns 3.
 */
package com.valsaro.minebex.forum.sendpost.model;

public final class FooterItem implements SendItem {
    @Override
    public int getItemType() {
        return 3;
    }
}
