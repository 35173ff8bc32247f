/*
 * Lists the seller's freight templates, one row per template with its name and an icon. Rows whose
 * id equals the activity's selectedShippingId get the selected icon. The id is read at bind time,
 * so a change shows once the list is drawn again.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.module.c2c.bean.ShippingTemplate;

import java.util.List;

/**
 * Freight templates of the seller, one row each, with the selected icon on the template whose id
 * is the host activity's selectedShippingId.
 */
class ShippingTemplateAdapter extends BaseListAdapter<ShippingTemplate> {

    final C2CShippingTemplateActivity activity;

    /**
     * The first argument serves the base adapter's context and data. The second is the host whose
     * selectedShippingId each bind reads.
     */
    ShippingTemplateAdapter(Activity context, C2CShippingTemplateActivity activity_, List<ShippingTemplate> templates) {
        super(context, templates);
        activity = activity_;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateHolder holder;
        // A new row is inflated with its two views cached in a holder, while a recycled row
        // returns the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_shipping_template_item, null);
            holder = new TemplateHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_shipping_item);
            holder.title = (TextView) convertView.findViewById(R.id.tv_shipping_item);
            convertView.setTag(holder);
        } else {
            holder = (TemplateHolder) convertView.getTag();
        }

        // Rows follow the order of the data list, and the name is set on every bind.
        ShippingTemplate template = mData.get(position);
        holder.title.setText(template.name);
        // Set on every bind, since rows are recycled.
        if (template.id == activity.selectedShippingId) {
            // Any template sharing the selected id shows this icon; if no template matches, every
            // row shows the other icon.
            holder.icon.setImageResource(R.drawable.ic_selected);
        } else {
            holder.icon.setImageResource(R.drawable.image_checkbox_true);
        }
        return convertView;
    }

    /**
     * Holds the two row views so that getView looks them up only when a row is first inflated.
     */
    static class TemplateHolder {
        ImageView icon;
        TextView title;
    }
}
