/*
 * Maps an integer card type to a CardCreator for that type.
 */
package com.valsaro.minebex.member.card.factory;

import com.valsaro.minebex.member.card.creator.base.CardCreator;

public interface CreatorProvider {

    CardCreator createCreator(int type);
}
