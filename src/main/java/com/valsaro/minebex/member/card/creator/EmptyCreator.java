/*
 * Provides a list-item creator that inflates common_item_empty and leaves it as is: its holder
 * keeps no views and binding does nothing, so every row it serves shows that layout unchanged.
 */
package com.valsaro.minebex.member.card.creator;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.card.creator.base.ItemCreator;

public class EmptyCreator extends ItemCreator {
    public EmptyCreator() {
        super(R.layout.common_item_empty);
    }

    @Override
    protected ViewHolder createHolder(Context context, View view) {
        return new EmptyHolder();
    }

    @Override
    protected void bindHolder(ViewHolder h, Object data, ImageLoader il, Context context) {

    }

    public static class EmptyHolder implements ViewHolder {
    }
}
