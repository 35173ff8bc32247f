/*
 * Builds list rows for a list of MenuItem2 and marks one row as selected. The selected row shows
 * its arrow icon and gets a pressed label. The selection is kept in selectedIndex, which starts at
 * 0. setSelectedIndex only stores the new index and does not refresh rows itself.
 */
package com.valsaro.minebex.module.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter{
    private List<MenuItem2> items;
    private Context context;
    private int selectedIndex=0;

    public MenuItemAdapter(Context pContext,List<MenuItem2> pItems){
        context = pContext;
        items = pItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem( int pPosition) {
        // Returns the position itself, not the MenuItem2 at that position.
        return pPosition;
    }

    @Override
    public long getItemId( int pPosition) {
        return pPosition;
    }
    @Override
    public View getView(final int pPosition,  View pConverView,  ViewGroup pParent) {
        MenuItemViewHolder holder;
        // A new row is inflated and its holder is stored in the view tag; a recycled row reuses
        // the holder from its tag, so no findViewById lookups are repeated.
        if (pConverView == null) {
            pConverView = LayoutInflater.from(context).inflate(R.layout.item_up_down_menu, null);
            holder = new MenuItemViewHolder();
            holder.label = (TextView)pConverView.findViewById(R.id.tv_menu_item);
            holder.arrow = (ImageView)pConverView.findViewById(R.id.iv_right);
            pConverView.setTag(holder);
        } else {
            holder =(MenuItemViewHolder)pConverView.getTag();
        }
        String menuName = items.get(pPosition).getName();
        int menuNum = items.get(pPosition).getCount();
        // For example, name "Orders" with count 3 shows "Orders (3)".
        holder.label.setText(menuName+" ("+menuNum+")");
        // The arrow is hidden first and the pressed state is set in both branches, so a recycled
        // row that was selected before does not keep the selected look.
        holder.arrow.setVisibility(View.GONE);

        if(pPosition == selectedIndex) {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.label.setPressed(true);
        }else{
            holder.label.setPressed(false);
        }

        return pConverView;
    }

    public void setSelectedIndex(int pIndex){
        selectedIndex = pIndex;
    }

    class MenuItemViewHolder {
        TextView label;
        ImageView arrow;
    }


}
