/*
 * View holder for a remind section title: create inflates tuanlimit_recycle_item_remind_title
 * without attaching it to parent, and the constructor keeps the title text and the pillar view for
 * the binding code to set.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.tuan.R;

public class RemindTitleHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public View pillar;

    private RemindTitleHolder(View view) {
        super(view);
        title = view.findViewById(R.id.tv_title);
        pillar = view.findViewById(R.id.view_pillar);
    }

    public static RemindTitleHolder create(Context context, ViewGroup parent) {
        return new RemindTitleHolder(LayoutInflater.from(context).inflate(R.layout.tuanlimit_recycle_item_remind_title, parent, false));
    }
}
