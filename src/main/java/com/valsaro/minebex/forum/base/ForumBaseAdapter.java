/*
 * Base for forum RecyclerView adapters that forwards a tapped item to a caller-supplied listener.
 * Subclasses set a ForumItemClickListener for each bound position on a view. On click it records
 * the event through NBSEventTrace and hands the listener the position, the element at that
 * position in data, and the tapped view.
 */
package com.valsaro.minebex.forum.base;

import android.app.Activity;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public abstract class ForumBaseAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * May be null, in which case clicks are ignored.
     */
    protected OnItemClickListener itemClickListener;

    public ForumBaseAdapter(Activity context, List<T> data, OnItemClickListener<T> listener) {
        super(context, data);
        itemClickListener = listener;
        Class<Hack> hack = Hack.class;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View button);
    }

    public class ForumItemClickListener implements View.OnClickListener {

        /**
         * Captured when the listener is made but looked up in data only at click time, so a
         * recycled row needs a fresh instance after rebinding.
         */
        private int position;

        public ForumItemClickListener(int position) {
            this.position = position;
            Class<Hack> hack = Hack.class;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, data.get(position), v);
            }
        }
    }
}
