/*
 * Holds one action row built from a JSON cell. The constructor seeds mListShowId from
 * list_show_id, getBtnList may overwrite it from the buttons, and analyseId returns whatever it
 * holds, so its result depends on whether getBtnList ran first.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.order.model.OrderButtonData;

import java.util.ArrayList;
import java.util.List;

public class OrderActionCell extends ItemCell<Object> {

    public String mListShowId;

    public OrderActionCell(JsonObject data) {
        super(data);
        mListShowId = HotPlugMapper.getString(data, "list_show_id");
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    public List<OrderButtonData> getBtnList() {
        JsonArray array = getJsonArrayFromFields("buttons");
        if (array != null && array.size() > 0){
            List<OrderButtonData> list = new ArrayList<>();
            for (JsonElement element : array){
                if (element.isJsonObject()){
                    // Elements that are not JSON objects are skipped, and each object is mapped to
                    // OrderButtonData with a new Gson instance.
                    OrderButtonData buttonData = new Gson().fromJson(element, OrderButtonData.class);
                    // If several buttons carry a non-empty list show id, the last one in array
                    // order wins, while empty ones keep the earlier value.
                    if (!TextUtils.isEmpty(buttonData.getListShowId())){
                        mListShowId = buttonData.getListShowId();
                    }
                    list.add(buttonData);
                }
            }
            return list;
        }
        // A missing or empty buttons array yields null, not an empty list.
        return null;
    }

    @Override
    public String analyseId() {
        return mListShowId;
    }

}
