/*
 * Appends text lines to one file per day in a given directory, naming each file after the current
 * date in yyyy-MM-dd form. cleanOldFiles deletes every file whose name parses as such a date
 * unless it is today's or yesterday's, and keeps files with other names. Errors while creating or
 * writing a file are dropped silently.
 */
package com.minebex.common.analyse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DailyFileLogger {

    /**
     * One formatter both names today's file and parses file names back into dates, so the two
     * always use the same pattern.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private String dir;

    public DailyFileLogger(String dir) {
        this.dir = dir;
    }

    public void writeLine(String line) {
        File file = new File(this.dir, getTodayFileName());
        // If the directory itself is missing, createNewFile throws and the line is dropped.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        try {
            // The true flag opens the file for appending, so earlier lines from the same day are
            // kept.
            FileWriter fw = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(line);
            bw.newLine();
            bw.flush();
            bw.close();
        } catch (IOException e) {
        }
    }

    void cleanOldFiles() {
        File dir = new File(this.dir);
        if (dir.isDirectory()) {
            File[] logs = dir.listFiles();
            for (File log : logs) {
                deleteIfOld(log);
            }
        }
    }

    private String getTodayFileName() {
        return dateFormat.format(new Date());
    }

    private void deleteIfOld(File file) {
        try {
            Date date = dateFormat.parse(file.getName());
            long days = daysBetween(date, new Date());
            // Days 0 and 1 mean today and yesterday; anything else is deleted, including future
            // dates that give negative counts.
            if (days != 0 && days != 1) {
                file.delete();
            }
        } catch (ParseException e) {
        }
    }

    private long daysBetween(Date first, Date last) {
        // both dates are cut to midnight; returns the difference in whole days
        Calendar cal = Calendar.getInstance();
        cal.setTime(first);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time1 = cal.getTime().getTime();
        cal = Calendar.getInstance();
        cal.setTime(last);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time2 = cal.getTime().getTime();
        // Example: 23:30 on one day and 00:10 the next both become midnight, 86,400,000 ms apart,
        // so the result is 1 even though only 40 minutes passed.
        return (time2 - time1) / (1000 * 60 * 60 * 24);
    }
}
