/*
 * Model that carries a single extra string, phone_charged, on top of the base model.
 */
package com.valsaro.minebex.settlement.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class AdditionalInfo extends MineBexBaseModel {

    public String phone_charged;

}
