/*
 * Turns card JSON items into CommonItemInfo objects and chooses a CardCreator for each item type,
 * through one eagerly built singleton. Type 2 (title) is handled built in. Every other type goes
 * to the registered ItemParsers in list order, and the first non-null answer wins. Both entry
 * points fall back to a placeholder rather than return null: an EmptyCreator, or an item of type 0
 * with no data.
 */
package com.valsaro.minebex.member.card.factory;

import android.text.TextUtils;

import com.valsaro.minebex.member.card.creator.EmptyCreator;
import com.valsaro.minebex.member.card.creator.TitleCreator;
import com.valsaro.minebex.member.card.creator.base.CardCreator;
import com.valsaro.minebex.member.card.module.CommonItemInfo;
import com.valsaro.minebex.member.card.module.ItemTitleInfo;
import com.valsaro.minebex.member.card.utils.CardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支持把JsonObject转化成各Item的具体对象。
 */
public final class CardItemFactory implements CreatorProvider {
    private static CardItemFactory instance = new CardItemFactory();
    private static HashSet<Integer> registeredTypes = new HashSet<Integer>();
    private ArrayList<ItemParser> parsers = new ArrayList<ItemParser>();
    private int[] sortedTypes;

    public static CardItemFactory getInstance() {
        return instance;
    }

    private CardItemFactory() {
    }


    /**
     * Follows Arrays.binarySearch: it returns the index when found, otherwise a negative insertion
     * point. sortedTypes must be in ascending order.
     */
    public int indexOf(int cardCellType) {
        return Arrays.binarySearch(sortedTypes, cardCellType);
    }

    @Override
    public CardCreator createCreator(int type) {
        CardCreator creator = null;
        switch (type) {
            case 2:
                creator = new TitleCreator();
                break;
        }
        // Example: for type 7, each parser is asked in turn; if none returns a creator, an
        // EmptyCreator is used.
        if (creator == null) {
            for (ItemParser parser : parsers) {
                creator = parser.createCreator(type);
                if (creator != null) {
                    break;
                }
            }
            if (creator == null) {
                creator = new EmptyCreator();
            }
        }
        return creator;
    }

    public static int registeredCount() {
        return registeredTypes.size();
    }

    public CommonItemInfo parseItem(JSONObject jsonItem, String... params) {
        CommonItemInfo itemInfo = null;

        // A missing "cell_type" gives -1, which no built-in case matches, so the item goes to the
        // parsers.
        int cellType = jsonItem.optInt("cell_type", -1);
        ItemTitleInfo titleInfo = null;
        switch (cellType) {
            case 2:
                titleInfo = ItemTitleInfo.parseFromJson(jsonItem.optJSONObject("properties"));
                break;
        }
        // If a type-2 item's "properties" parse to null, the item still falls through to the
        // parsers.
        if (titleInfo != null) {
            itemInfo = new CommonItemInfo();
            itemInfo.setItemType(cellType);
            itemInfo.setItemData(titleInfo);
        } else {
            for (ItemParser parser : parsers) {
                itemInfo = parser.parseItem(jsonItem, params);
                if (itemInfo != null) {
                    break;
                }
            }
        }

        // Placeholder items skip the decos step.
        if (itemInfo == null) { // return CommonItemInfo but itemData is null
            itemInfo = new CommonItemInfo();
            itemInfo.setItemType(0);
        } else {
            JSONArray jsonDecos = jsonItem.optJSONArray("decos");
            if (jsonDecos == null || jsonDecos.length() == 0) {
                return itemInfo;
            }
            List<String> decos = new ArrayList<>();
            // Empty strings are dropped; for example ["x", ""] becomes ["x"]. If nothing remains,
            // subDecos is left unset.
            for (int i = 0; i < jsonDecos.length(); ++i) {
                String deco = jsonDecos.optString(i);
                if (!TextUtils.isEmpty(deco)) {
                    decos.add(deco);
                }
            }
            if (!CardUtils.CollectionUtils.isEmpty(decos)) {
                itemInfo.setSubDecos(decos);
            }
        }
        return itemInfo;
    }
}
