/*
 * Walks a list of order cells and returns a new list that adds divider cells around headers,
 * shops, summaries and ID-check cells, leaving the source list unchanged. It emits exactly the
 * three divider types that MainCellRegistry gives view factories.
 */
package com.valsaro.minebex.order.hotpotui.mapper;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.di.CellBinder;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;

import java.util.ArrayList;
import java.util.List;

// 插分隔线
public class DividerInserter implements CellBinder {
    public DividerInserter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<ItemCell> process(List<ItemCell> itemCells) {
        return insertDividers(itemCells);
    }

    /**
     * A null list passes through as null. Each cell is examined alone, with a one-cell look-ahead
     * for products. For example, [Header, Shop, Product, Product, Shop, Product, Summary, Header]
     * becomes [Header, Shop, Blank, Product, Product, ItemDivider, Shop, Blank, Product, Blank,
     * Summary, Bundle, Header], where Blank is the with-blank divider.
     */
    private List<ItemCell> insertDividers(List<ItemCell> source) {
        if (source == null) {
            return null;
        }
        List<ItemCell> dest = new ArrayList<ItemCell>(source.size());
        for (int i = 0; i < source.size(); i++) {
            // The i != 0 test keeps a bundle divider from opening the list; a header at index 0
            // falls through to the plain branch and is copied alone.
            if (source.get(i) instanceof OrderHeaderCell && i != 0) {
                dest.add(new BundleDividerLineCell());
                dest.add(source.get(i));
            } else if (source.get(i) instanceof OrderShopCell) {
                dest.add(source.get(i));
                dest.add(new ItemDividerLineWithBlankCell());
            } else if (source.get(i) instanceof OrderSummaryCell) {
                dest.add(new ItemDividerLineWithBlankCell());
                dest.add(source.get(i));
            } else if (source.get(i) instanceof OrderCheckIDCardCell) {
                dest.add(new ItemDividerLineWithBlankCell());
                dest.add(source.get(i));
            } else {
                // The bounds check runs first, so the last cell never reads past the end.
                if (i + 1 < source.size() && source.get(i) instanceof OrderProductCell && source.get(i + 1) instanceof OrderShopCell) {
                    dest.add(source.get(i));
                    dest.add(new ItemDividerLineCell());
                } else {
                    dest.add(source.get(i));
                }
            }
        }
        return dest;
    }
}
