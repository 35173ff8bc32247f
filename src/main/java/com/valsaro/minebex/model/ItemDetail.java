package com.valsaro.minebex.model;

/**
 * Declares no fields; everything it has is inherited from MineBexBaseModel.
 */
public class ItemDetail extends MineBexBaseModel{
}
