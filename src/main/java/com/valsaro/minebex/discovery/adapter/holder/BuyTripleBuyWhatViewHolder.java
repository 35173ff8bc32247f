/*
 * Holds the views of a buy-what card, whose answers are shown in a nested RecyclerView through the
 * public adapter field. sourceTab and type are public for the binding code to set, and trimAnswers
 * caps an answer list at four entries.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryBuyTripleBuyWhatAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryBuyWhatAnswerItem;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;

import java.util.List;

public class BuyTripleBuyWhatViewHolder extends RecyclerView.ViewHolder {

    public Context context;

    public TextView titleView;
    public TextView descView;
    public RecyclerView recyclerView;

    public DiscoveryBuyTripleBuyWhatAdapter adapter;

    public String sourceTab;

    /** The bound item's type, handed to the nested answer adapter. */
    public String type;

    public BuyTripleBuyWhatViewHolder(Context context, View view) {
        super(view);

        this.context = context;

        titleView = (TextView) view.findViewById(R.id.tv_buy_what_title);
        descView = (TextView) view.findViewById(R.id.tv_buy_what_desc);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Added once in the constructor because each addItemDecoration call appends another
        // decoration, so adding it on every bind of a reused holder would stack the spacing.
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(0, 5, 0, 0);
        recyclerView.addItemDecoration(itemDecoration);
    }

    // Keeps at most the first four answers
    public static List<DiscoveryBuyWhatAnswerItem> trimAnswers(List<DiscoveryBuyWhatAnswerItem> answerItems) {
        // Null passes through. A list shorter than four is returned as is, and a longer one as a
        // subList view backed by the input, so later changes to the input show through.
        if (answerItems == null) return null;
        if (answerItems.size() < 4) return answerItems;
        return answerItems.subList(0, 4);
    }
}
