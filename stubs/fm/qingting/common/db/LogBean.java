/*
 * Stand-in for the audio SDK's log-table row (not among the embedded SDK sources): TIME, TYPE and
 * CONTENT of one entry, as DBManager reads and inserts it.
 */
package fm.qingting.common.db;

public class LogBean {
    private String time;
    private String type;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
