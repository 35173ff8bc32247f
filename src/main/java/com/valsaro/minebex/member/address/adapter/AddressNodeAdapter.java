/*
 * Shows region nodes in a RecyclerView as one text row per node, displaying its name, and reports
 * the tapped node to an optional listener. Each bind stores the node as the row's tag, and the
 * click handler reads the node back from that tag. A recycled row therefore reports whichever node
 * it was last bound to.
 */
package com.valsaro.minebex.member.address.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.address.model.RegionNodeList;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class AddressNodeAdapter extends BaseRecyclerViewAdapter<RegionNodeList.RegionNode> {

    /**
     * May be null; taps are ignored until it is set.
     */
    public OnNodeClickListener listener;

    public AddressNodeAdapter(Fragment fragment, List<RegionNodeList.RegionNode> nodes){
        super(fragment, nodes);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        NodeViewHolder holder = new NodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_address_node_item, parent, false));
        return holder;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegionNodeList.RegionNode node = mDataList.get(position);
        NodeViewHolder nodeHolder = (NodeViewHolder) holder;
        nodeHolder.addressText.setText(node.mName);
        // The tag is what the click handler reads, so it must be set on every bind for recycled
        // rows to report the right node.
        nodeHolder.itemView.setTag(node);
        nodeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    RegionNodeList.RegionNode node = (RegionNodeList.RegionNode)v.getTag();
                    listener.onNodeClick(node);
                }
            }
        });
    }

    @Override
    public final int getDataItemViewType(int position) {
        // Every data row uses the same single view type.
        return 0;
    }

    @Override
    public final int getDataCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public interface OnNodeClickListener{
        void onNodeClick(RegionNodeList.RegionNode node);
    }

    static final class NodeViewHolder extends RecyclerView.ViewHolder{

        public TextView addressText;

        public NodeViewHolder(View itemView) {
            super(itemView);
            addressText = (TextView)itemView.findViewById(R.id.tv_addr);
        }
    }

}
