/*
 * Blank spacer section that always counts as valid and carries no data.
 */
package com.valsaro.minebex.martshow.home.model;

/**
 * 空格
 */

public class MsEmptyModel extends BaseModel {
    @Override
    public boolean isValidity() {
        return true;
    }
}
