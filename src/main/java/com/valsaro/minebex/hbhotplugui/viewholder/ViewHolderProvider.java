/*
 * Supplies a new RecyclerView.ViewHolder through createViewHolder; implementations are typed by a
 * holder class and an ItemCell subclass.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public interface ViewHolderProvider<T extends RecyclerView.ViewHolder, E extends ItemCell> {

    RecyclerView.ViewHolder createViewHolder();

}
