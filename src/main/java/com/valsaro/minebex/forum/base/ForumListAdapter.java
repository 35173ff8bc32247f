/*
 * List adapter base for forum lists that routes row clicks to an OnItemClickListener. The
 * constructor replaces a null listener with one that does nothing, so ItemClickListener.onClick
 * can call it without checking. Each ItemClickListener holds a row position and passes the element
 * of mData at that position, together with the clicked view.
 */
package com.valsaro.minebex.forum.base;

import android.app.Activity;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class ForumListAdapter<T> extends BaseListAdapter<T> {
    protected OnItemClickListener itemClickListener;

    public ForumListAdapter(Activity context, List<T> data, OnItemClickListener<T> listener) {
        super(context, data);
        // Substituting a no-op here is what lets onClick below skip the null check that the
        // recycler adapter needs.
        if (listener == null) {
            listener = new OnItemClickListener<T>() {
                {
                    Class<Hack> hack = Hack.class;
                }

                @Override
                public void onItemClick(int position, T item, View button) {

                }
            };
        }

        this.itemClickListener = listener;
        Class<Hack> hack = Hack.class;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View button);
    }

    public class ItemClickListener implements View.OnClickListener {
        /**
         * Read against mData only when the row is clicked, so a position kept after the list
         * changes selects whatever element now sits there.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
            Class<Hack> hack = Hack.class;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            itemClickListener.onItemClick(position, mData.get(position), v);
        }
    }
}
