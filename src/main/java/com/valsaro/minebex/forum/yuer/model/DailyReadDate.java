/*
 * Row data for a date: a seconds timestamp, label text, and whether it renders as a header or a
 * baby-age row.
 */
package com.valsaro.minebex.forum.yuer.model;

public final class DailyReadDate {
    public long date;
    public String label;
    public boolean isHeader;

    public DailyReadDate(long data, String label, boolean isHeader) {
        this.date = data;
        this.label = label;
        this.isHeader = isHeader;
    }
}
