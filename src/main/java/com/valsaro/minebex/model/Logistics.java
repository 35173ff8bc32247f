/*
 * Pairs a timestamp with an address and formats the timestamp through one formatter shared by all
 * instances.
 */
package com.valsaro.minebex.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logistics extends MineBexBaseModel{
	
	public Date mTime;
	
	public String mAddress;

    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.ENGLISH);

    /**
     * mTime must be set before this is called, because the formatter cannot format a null date.
     */
    public String getDateString(){
        return sFormat.format(mTime);
    }

	
}
