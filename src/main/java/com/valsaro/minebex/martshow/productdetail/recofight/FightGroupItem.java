package com.valsaro.minebex.martshow.productdetail.recofight;

/**
 * A fight group shown on the product page: a group to join (RecoFight) or a join/create block
 * (FightBlockResult).
 */
public class FightGroupItem {

    public interface FightGroupEntry {
        /**
         * FightBlockResult.TYPE_JOIN or FightBlockResult.TYPE_CREATE.
         */
        int getType();

        /**
         * Code of the group this entry stands for.
         */
        String getGroupCode();
    }
}
