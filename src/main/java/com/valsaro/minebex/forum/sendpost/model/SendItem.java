/*
 * Common type for items that report an int kind through getItemType.
 */
package com.valsaro.minebex.forum.sendpost.model;

public interface SendItem {

     int getItemType();

}
