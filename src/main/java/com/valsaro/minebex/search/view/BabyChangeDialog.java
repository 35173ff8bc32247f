/*
 * Shows a full-window dialog that lists entries through a SearchBabyChangeAdapter in a vertical
 * RecyclerView. The constructor inflates the layout, wires the list and the dismiss handlers, then
 * sets the content view and stretches the window. The adapter starts with an empty list, so
 * callers fill the public adapter after construction.
 */
package com.valsaro.minebex.search.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.view.adapter.SearchBabyChangeAdapter;

import java.util.ArrayList;

public final class BabyChangeDialog extends Dialog {

    public SearchBabyChangeAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;

    public BabyChangeDialog(@NonNull Context context) {
        super(context, R.style.dialog_dim);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.search_baby_change_dialog_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // Turns off the overscroll glow at the list edges.
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        adapter = new SearchBabyChangeAdapter(this.context, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping the outer container dismisses the dialog, the same as the close icon.
        view.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null listener still marks the header clickable, so taps on it are consumed there
        // instead of reaching a parent's click handler.
        view.findViewById(R.id.rl_header).setOnClickListener(null);
        setContentView(view);
        // getWindow can return null, hence the check; MATCH_PARENT on both axes makes the dialog
        // fill the window.
        if (null != getWindow()) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
