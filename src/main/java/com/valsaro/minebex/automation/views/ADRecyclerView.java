/*
 * Gives RecyclerView the same automation hooks as the list variant. setAdapter sets the
 * dataBindListener field on any BaseRecyclerViewAdapter and then defers to
 * RecyclerView.setAdapter. As rows bind, the adapter calls the ViewHolder overload. That overload
 * gives the item view the shared accessibility delegate, an item-click binding for the adapter's
 * item, and a tag pointing back to this view.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.OnItemBindListener;

public class ADRecyclerView extends RecyclerView {
    public ADRecyclerView(Context context) {
        super(context);
    }

    public ADRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void setAdapter(final Adapter adapter) {
        // Other adapter types are set without a listener, and their rows get none of these hooks.
        if (adapter instanceof BaseRecyclerViewAdapter) {
            ((BaseRecyclerViewAdapter) adapter).dataBindListener = new OnItemBindListener() {
                @Override
                public void onBindBasicItemView(View parent, int position) {
                    // Nothing to do in RecyclerView
                }

                @Override
                public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
                    // An exception is printed and swallowed, which leaves the row bound but
                    // without the automation hooks.
                    try {
                        holder.itemView.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
                        // The item is looked up by position at bind time, so the click binding
                        // uses the data that sits at that position when the row is bound.
                        Object data = ((BaseRecyclerViewAdapter) adapter).getItem(position);
                        ViewBindHelper.bindItemClick(holder.itemView, data);
                        holder.itemView.setTag(R.id.ad_item_list_view, ADRecyclerView.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
        }

        super.setAdapter(adapter);
    }
}
