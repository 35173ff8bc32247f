/*
 * Builds the title list item from the common_item_title layout. Its holder keeps no views and
 * binding does nothing, so each title shows the layout exactly as inflated.
 */
package com.valsaro.minebex.member.card.creator;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.card.creator.base.CardCreator;
import com.valsaro.minebex.member.card.creator.base.DecoratorId;
import com.valsaro.minebex.member.card.creator.base.ItemCreator;

/**
 * 标题元素
 */
public class TitleCreator extends ItemCreator {

    /**
     * 标题增加转顶部的装饰器
     */
    public static class TitleMarginTopDecorator implements CardCreator.Decorator {

        /**
         * Key that identifies this decorator; decorate leaves the view unchanged.
         */
        @DecoratorId public static String decoId = "2.1";

        @Override public void decorate(View convertView, Object data) {

        }
    }

    public TitleCreator() {
        super(R.layout.common_item_title);
    }

    @Override
    protected ViewHolder createHolder(Context context, View convertView) {
        return new TitleViewHolder();
    }

    @Override
    protected void bindHolder(ViewHolder holder, Object modle,
            ImageLoader loader, Context context) {
    }

    /**
     * Holds no view references, so there is nothing to bind.
     */
    public static class TitleViewHolder implements ViewHolder {

    }

}
