/*
 * Removes seller info cells from a cell list when told to hide them and copies every other cell
 * through in order, returning a new list. A null list comes back as null.
 */
package com.valsaro.minebex.order.hotpotui.mapper;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.di.CellBinder;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;

import java.util.ArrayList;
import java.util.List;

// 按需过滤卖家信息cell
public class SellerInfoFilter implements CellBinder {
    /**
     * Starts false, so until setSellerInfoHidden(true) is called the filter keeps every cell.
     */
    private boolean sellerInfoHidden;

    public SellerInfoFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<ItemCell> process(List<ItemCell> itemCells) {
        return filterSellerInfo(itemCells);
    }

    /**
     * Returns this as a CellBinder so the call can be chained where a binder is expected.
     */
    public CellBinder setSellerInfoHidden(boolean hidden) {
        sellerInfoHidden = hidden;
        return this;
    }

    private List<ItemCell> filterSellerInfo(List<ItemCell> source) {
        if (source == null) {
            return null;
        }
        List<ItemCell> dest = new ArrayList<>(source.size());
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i) instanceof OrderSellerInfoCell) {
                if (sellerInfoHidden == false) {
                    dest.add(source.get(i));
                }
            } else {
                dest.add(source.get(i));
            }
        }
        return dest;
    }
}
