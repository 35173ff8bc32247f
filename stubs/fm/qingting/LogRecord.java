/*
 * Stand-in for the audio SDK's LogRecord (not in the embedded SDK sources): one row of the SDK's
 * debug log, stamped with the time it was made.
 */
package fm.qingting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogRecord {

    public final String time;
    public final String type;
    public final String content;

    public LogRecord(String type, String content) {
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        this.type = type;
        this.content = content;
    }
}
