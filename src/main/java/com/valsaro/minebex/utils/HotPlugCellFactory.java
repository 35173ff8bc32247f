/*
 * Builds an ItemCell from a JSON object according to its "cell_type" value.
 */
package com.valsaro.minebex.utils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.HotPlugAutumnCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class HotPlugCellFactory {

    /**
     * 创建ItemCell
     * */
    public static ItemCell createItemCell(JsonObject jo){
        if(jo == null){
            return null;
        }

        ItemCell cell = null;

        // A missing "cell_type" fails on this line. Only "autumn" produces a cell; any other value
        // returns null.
        String cellType = jo.get("cell_type").getAsString();
        if(cellType.equals("autumn")){
            cell = new HotPlugAutumnCell(jo);
        }

        return cell;
    }
}
