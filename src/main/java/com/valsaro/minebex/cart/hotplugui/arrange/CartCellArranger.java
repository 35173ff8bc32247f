/*
 * Lays out the cart's cell list for display. arrangeCells copies the parsed cells in order into a
 * new list and adds divider cells around each one, based on its type and its neighbours.
 * filterTipCells and filterMemberCardCells return only the tip cells or only the member-card
 * cells. Each method returns null for null input and otherwise a new list holding the same cell
 * objects, leaving the input unchanged.
 */
package com.valsaro.minebex.cart.hotplugui.arrange;

import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductBaseCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCellV2;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCellV2;
import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;
import com.valsaro.minebex.pay.hotplugui.cell.TradeMemberCardCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的Cell排版者
 * 基于一个：[Cell]列表，
 * 根据规则，将需要展示的内容展示
 */
public final class CartCellArranger implements CellListConverter {

    /**
     * 默认购物车的排版规则
     */
    public static List<ItemCell> arrangeCells(List<ItemCell> cells) {
        if (cells == null) {
            return null;
        }
        List<ItemCell> arranged = new ArrayList<>();

        // Type checks run in the order written, so a cell that matches several of the checked
        // types takes the first matching branch; neighbour rules look at the next input cell or
        // the last output cell.
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i) instanceof CartShopCell) {
                // 非开头的店铺前加分割线。
                if (i != 0) {
                    // The test uses the input index, so only a shop at input position 0 goes
                    // without a leading bundle divider.
                    arranged.add(new BundleDividerLineCell());
                }
                arranged.add(cells.get(i));
            } else if (cells.get(i) instanceof CartShopCellV2) {
                if (i != 0) {
                    arranged.add(new BundleDividerLineCell());
                }
                arranged.add(cells.get(i));
            } else if (cells.get(i) instanceof CartActionCell) {
                // 加分割线。
                arranged.add(new ItemDividerLineWithBlankCell());
                // There is no position check here, so an action cell gets a blank divider even at
                // the very start of the list.
                arranged.add(cells.get(i));
            } else if (cells.get(i) instanceof CartProductCell) {
                // 下一个不是商品时加分割线。
                arranged.add(cells.get(i));
                // No divider follows the last input cell or comes before a CartProductBaseCell;
                // otherwise one is added unless the next cell is both a CartProductCell and a
                // CartProductCellV2.
                if (i < cells.size() - 1 && (!(cells.get(i + 1) instanceof CartProductCell) || !(cells.get(i + 1) instanceof CartProductCellV2)) && !(cells.get(i + 1) instanceof CartProductBaseCell)) {
                    arranged.add(new ItemDividerLineWithBlankCell());
                }
            } else if (cells.get(i) instanceof CartProductCellV2) {
                arranged.add(cells.get(i));
                if (i < cells.size() - 1 && (!(cells.get(i + 1) instanceof CartProductCell) || !(cells.get(i + 1) instanceof CartProductCellV2)) && !(cells.get(i + 1) instanceof CartProductBaseCell)) {
                    arranged.add(new ItemDividerLineWithBlankCell());
                }
            } else if (cells.get(i) instanceof CartProductBaseCell) {
                arranged.add(cells.get(i));
                if (i < cells.size() - 1 && (!(cells.get(i + 1) instanceof CartProductCell) || !(cells.get(i + 1) instanceof CartProductCellV2)) && !(cells.get(i + 1) instanceof CartProductBaseCell)) {
                    arranged.add(new ItemDividerLineWithBlankCell());
                }
            } else if (cells.get(i) instanceof CartSummaryCell || cells.get(i) instanceof CartOverseaWarningCell) {
                // Skipped when the output is empty or already ends in a blank divider, e.g. right
                // after a product's trailing divider, so two never stack.
                if (!arranged.isEmpty() && !(arranged.get(arranged.size() - 1) instanceof ItemDividerLineWithBlankCell)) {
                    arranged.add(new ItemDividerLineWithBlankCell());
                }
                arranged.add(cells.get(i));
                // A bundle divider then separates this cell from a following product cell.
                if (i < cells.size() - 1 && cells.get(i + 1) instanceof CartProductBaseCell) {
                    arranged.add(new BundleDividerLineCell());
                }
            } else if (cells.get(i) instanceof CartCouponCell) {
                // A run of coupons gets -1 bundle dividers only at its edges: input coupon,
                // coupon, X gives coupon, coupon, divider, then X as its own rules place it.
                if (arranged.isEmpty() || (arranged.get(arranged.size() - 1) instanceof CartCouponCell)) {
                    // 开头或紧跟优惠券时不加分割线
                } else {
                    arranged.add(new BundleDividerLineCell(-1));
                }
                arranged.add(cells.get(i));
                if (i < cells.size() - 1 && !(cells.get(i + 1) instanceof CartCouponCell)) {
                    arranged.add(new BundleDividerLineCell(-1));
                }
            } else { // 未知Cell保持原位。
                arranged.add(cells.get(i));
            }
        }
        return arranged;
    }

    /**
     * Keeps CartTipCell entries in input order; an input without any gives an empty list.
     */
    public static List<ItemCell> filterTipCells(List<ItemCell> cells) {
        if (cells != null) {
            List<ItemCell> tips = new ArrayList<>(cells.size());
            for (int i = 0; i < cells.size(); i++) {
                if (cells.get(i) instanceof CartTipCell) {
                    tips.add(cells.get(i));
                }
            }
            return tips;
        }
        return null;
    }

    /**
     * Collects TradeMemberCardCell entries the same way filterTipCells collects tip cells.
     */
    public static List<ItemCell> filterMemberCardCells(List<ItemCell> cells) {
        if (cells != null) {
            List<ItemCell> memberCards = new ArrayList<>();
            for (int i = 0; i < cells.size(); i++) {
                if (cells.get(i) instanceof TradeMemberCardCell) {
                    memberCards.add(cells.get(i));
                }
            }
            return memberCards;
        }
        return null;
    }
}
