/*
 * Subclasses Gson's TypeToken so that getType() yields List<FightHomeTab> for parsing a tab list;
 * the constructor only stores the given response.
 */
package com.valsaro.minebex.pintuan.home;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.pintuan.model.FightHomeTab;

import java.util.List;

public final class FightHomeTabListType extends TypeToken<List<FightHomeTab>> {
    private FightHomeTabResponse response;

    public FightHomeTabListType(FightHomeTabResponse response) {
        this.response = response;
    }
}
