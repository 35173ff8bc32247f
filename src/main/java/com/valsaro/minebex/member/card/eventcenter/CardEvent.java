package com.valsaro.minebex.member.card.eventcenter;

/**
 * Posted on the card EventBus by LoadMoreListView once a list has scrolled well past its first
 * screen; ViewPagerTabActivity's subscriber receives it. It carries no data.
 */
public class CardEvent {
}
