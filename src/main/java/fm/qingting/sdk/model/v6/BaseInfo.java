/*
 * Abstract base for the model objects: it keeps the id, name, type and parent (uplevel)
 * references, and builds string keys from them by joining with "#". fromJson reads the shared id
 * and name, and subclasses call it first before setting their own type and fields. Several getters
 * change state as they read it: getId turns null into "", getUpdateTime converts or stamps the
 * time, and getUplevelListIdentity caches the key it builds.
 */
package fm.qingting.sdk.model.v6;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseInfo implements Serializable {

    public static final String SEPARATOR = "#";
    private static final long serialVersionUID = 1L;
    protected long expiredTime;
    protected String id;
    protected String lastModified;
    protected String listIdentity;
    protected String name;
    protected String type;
    protected String updateTime;
    protected String uplevelId;
    protected String uplevelListIdentity;
    protected String uplevelType;

    public BaseInfo() {
        this.id = "";
    }

    public void fromJson(JSONObject jobj) throws JSONException {
        // The JSON id is read as an int and kept as its decimal string, so a non-numeric id raises
        // JSONException.
        this.id = Integer.toString(jobj.getInt("id"));
        boolean useName = jobj.has("name");
        if (useName) {
            this.setName(jobj.getString("name"));
        }
        // Runs after the name check, so when both keys exist "title" wins.
        if (jobj.has("title")) {
            this.setName(jobj.getString("title"));
        }
    }

    public final long getExpiredTime() {
        return this.expiredTime;
    }

    public String getId() {
        if (this.id == null) {
            this.id = "";
        }
        return this.id;
    }

    public String getIdentity() {
        // For example, type "categories" and id "12" give "categories#12".
        return this.getType() + "#" + this.getId();
    }

    public final String getLastModified() {
        return this.lastModified;
    }

    public String getListIdentity() {
        return this.listIdentity;
    }

    public final String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    /**
     * The title is kept as the name, the field fromJson fills from "name" or "title".
     */
    public String getTitle() {
        return this.getName();
    }

    public void setTitle(String title) {
        this.setName(title);
    }

    /**
     * The id as an int; 0 when it is not a number.
     */
    public int getIdInt() {
        try {
            // Falls back to 0 whenever parsing fails, e.g. for an id set to "abc" through setId.
            return Integer.parseInt(this.getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final String getUpdateTime() {
        // A missing or blank time is stamped with the current epoch milliseconds and stored, so
        // later calls return that same first value.
        if (this.updateTime == null || this.updateTime.trim().isEmpty()) {
            this.updateTime = Long.toString(System.currentTimeMillis());
        } else {
            try {
                // A "yyyy-MM-dd HH:mm:ss" value is replaced by its epoch milliseconds in the JVM's
                // default time zone. A value that does not parse, such as one already converted,
                // is left unchanged, which keeps repeated calls stable.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = simpleDateFormat.parse(this.updateTime);
                this.updateTime = Long.toString(date.getTime());
            } catch (Exception ignored) {
            }
        }
        return this.updateTime;
    }

    public String getUplevelId() {
        return this.uplevelId;
    }

    public String getUplevelIdentity() {
        return this.getUplevelType() + "#" + this.getUplevelId();
    }

    public String getUplevelListIdentity() {
        if (this.uplevelListIdentity == null || this.uplevelListIdentity.trim().isEmpty()) {
            // Built once as "LIST#" + uplevel type + "#" + uplevel id and stored. Later changes to
            // the uplevel fields are not reflected unless this is reset to null or blank through
            // the setter.
            this.uplevelListIdentity = "LIST" + "#" + this.getUplevelIdentity();
        }
        return this.uplevelListIdentity;
    }

    public String getUplevelType() {
        return this.uplevelType;
    }

    public final void setExpiredTime(long time) {
        // Times in the past are raised to now, so expiredTime is never earlier than the moment it
        // was set.
        if (time < System.currentTimeMillis()) {
            time = System.currentTimeMillis();
        }
        this.expiredTime = time;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLastModified(String lastModified) {
        this.lastModified = lastModified == null ? "" : lastModified;
    }

    public void setListIdentity(String listIdentity) {
        this.listIdentity = listIdentity;
    }

    public final void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public final void setUpdateTime(long time) {
        this.updateTime = Long.toString(time);
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUplevelId(String uplevelId) {
        this.uplevelId = uplevelId;
    }

    public void setUplevelListIdentity(String uplevelListIdentity) {
        this.uplevelListIdentity = uplevelListIdentity;
    }
}
