/*
 * Composite cell that stacks its child cells in a vertical LinearLayout, with all children sharing
 * one host and one model.
 */
package com.valsaro.minebex.hbcell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public final class LinearCell extends HBCell {

    private ViewGroup container;
    private List<HBCell> children;
    public OnChildAttachListener childListener;

    public LinearCell(List<HBCell> children) {
        this.children = children;
    }

    @Override
    public void onBind(Object model) {
        // Every child is bound with the same model, in list order.
        for (HBCell c : children) {
            c.bind(model);
        }
    }

    @Override
    public void setHost(CellHost host) {
        // Children get the same host so that their getExtra calls work.
        super.setHost(host);
        for (HBCell c : children) {
            c.setHost(host);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent) {
        container = new LinearLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
        // Each child inflates with the container as its parent and is added in list order.
        for (HBCell c : children) {
            container.addView(c.inflate(context, container));
        }
        // The listener fires once, after all children are added. It must be set before the first
        // inflate, since the view is built only once.
        if (childListener != null) {
            childListener.onChildAttached(container);
        }
        return container;
    }

    public interface OnChildAttachListener {
        void onChildAttached(View container);
    }

}
