/*
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog), which no registry serves (the real one is native and
 * writes compressed, encrypted files). This one appends plain text lines to <logDir>/<prefix>_<yyyyMMdd>.log and,
 * when the console is open, to android.util.Log as well.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static int level;
    private static boolean consoleOpen = true;
    private static Writer writer;

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, String pubKey) {
        Xlog.level = level;
        closeWriter();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".log"), true);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open log file in " + logDir, e);
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    @Override
    public void logI(String tag, String msg) {
        // 2 is the info level of appenderOpen's level argument: lines below the set level are dropped.
        if (level > 2) {
            return;
        }
        if (consoleOpen) {
            android.util.Log.i(tag, msg);
        }
        synchronized (Xlog.class) {
            if (writer != null) {
                try {
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                    writer.write(time + " I/" + tag + ": " + msg + "\n");
                    writer.flush();
                } catch (IOException ignored) {
                    // a line that cannot be written is lost, as with any full disk
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // already unusable
            }
            writer = null;
        }
    }
}
