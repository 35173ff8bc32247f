/*
 * Implements getView with the view-holder pattern. A row view is inflated from layoutId, paired
 * with a holder from createHolder and tagged with it. Each call then binds the data through
 * bindHolder and runs the decorators, so subclasses supply only holder creation and binding.
 */
package com.valsaro.minebex.member.card.creator.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;

public abstract class ItemCreator extends AbstractCardCreator {

    public ItemCreator(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract ViewHolder createHolder(Context context, View view);

    protected abstract void bindHolder(ViewHolder h, Object data, ImageLoader il,
            Context context);

    @Override
    public View getView(Context context, ImageLoader il, Object data, View convertView,
            ViewGroup parent) {
        ViewHolder h;
        // A recycled view is reused only when its tag is a ViewHolder; any other convertView is
        // replaced by a fresh inflation.
        if ((convertView == null) || !(convertView.getTag() instanceof ViewHolder)) {
            try {
                // Inflating against parent without attaching it gives the view layout params from
                // parent. Any failure is rethrown with the class name attached.
                convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            } catch (Exception e) {
                throw new RuntimeException(getClass().getName() + ".createView", e);
            }

            h = createHolder(context, convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        bindHolder(h, data, il, context);

        applyDecorators(convertView, data);

        // Resetting the sibling extra after each row means a value set before this call lasts only
        // until the end of the current getView.
        setExtra(R.id.creator_tag_list_item_sibling, null);

        return convertView;
    }

    public interface ViewHolder {
    }
}
