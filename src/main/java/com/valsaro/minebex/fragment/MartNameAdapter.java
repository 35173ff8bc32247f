/*
 * Binds each CateMartName to a row that shows its title. The row's view and holder are reused
 * through the view tag. Items whose mEventType is "oversea" get a trailing icon and a router link.
 * Every other item starts the brand page with its mEId.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.model.CateMartName;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.List;

/**
 * 分类专场名称列表：海外专场走路由打开品牌专场，其余打开品牌页
 */
class MartNameAdapter extends BaseDataAdapter<CateMartName> {

    MartNameAdapter(Activity activity, List<CateMartName> martNames) {
        super(activity, martNames);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;
        // A holder is built only for a freshly inflated row and stored in the tag. A reused row
        // gets its holder back from the tag, which skips the findViewById lookups.
        if (view == null) {
            // Inflating with the parent but attachToRoot false keeps the layout params and leaves
            // attaching to the list.
            view = LayoutInflater.from(mActivity).inflate(R.layout.martshow_layout_category_item, parent, false);
            holder = new ItemHolder();
            holder.containerView = view.findViewById(R.id.ll_item_container);
            holder.nameView = (TextView) view.findViewById(R.id.tv_item_name);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        final CateMartName martName = mData.get(position);
        // TextUtils.equals treats a null mEventType as not oversea rather than throwing.
        final boolean oversea = TextUtils.equals(martName.mEventType, "oversea");
        if (oversea) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_form);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // The drawable is cleared explicitly because a reused row may still carry the icon
            // from an earlier oversea item.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // A new listener is set on every bind, so a reused container opens the item it now shows,
        // not the one it was first built for.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oversea) {
                    // The URL fills mid from mEId and fixes topId at 0; for example, mEId 123
                    // gives mid=123&topId=0.
                    HBRouter.open(mActivity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", martName.mEId, 0));
                } else {
                    Intent intent = PageNavigator.createBrandIntent();
                    intent.putExtra("event_id", martName.mEId);
                    PageNavigator.startActivityWithAnim2(mActivity, intent);
                }
            }
        });
        holder.nameView.setText(martName.mTitle);
        return view;
    }

    static final class ItemHolder {
        View containerView;
        TextView nameView;
    }
}
