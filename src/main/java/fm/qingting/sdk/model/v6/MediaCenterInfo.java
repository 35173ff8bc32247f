/*
 * Describes one media centre parsed from JSON: its name, access and protocol strings, replay
 * settings, test path, type and weight, plus an ordered host list built from its domain and its
 * semicolon-separated backup IPs. getBestDomain returns the head of that list, which after parsing
 * is the domain itself. The list is read and replaced under the instance lock, and getDomainList
 * returns a copy, so callers can iterate it without holding the lock.
 */
package fm.qingting.sdk.model.v6;

import android.text.TextUtils;

import fm.qingting.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaCenterInfo extends BaseInfo {

    /**
     * Integer codes for centre types. mediaCenterType itself holds the string read from the type
     * key.
     */
    public class Type {
        public static final int ONDEMAND = 4;
        public static final int DOWNLOAD = 1;
        public static final int HLS = 2;
        public static final int HTTP = 3;
    }

    private String access;

    private String backupIps;

    public String getCodename() {
        return codename;
    }

    private String codename;

    /**
     * The provider domain.
     */
    private String domain;

    private String protocol;

    private String replay;

    private String resourceProvided;

    private String result;

    private String slideReplay;

    public String getTestPath() {
        return testPath;
    }

    private String testPath;

    private String mediaCenterType;

    /**
     * The weight of this provider.
     */
    public int getWeight() {
        return weight;
    }

    private int weight;

    /**
     * The domain followed by the backup IPs.
     */
    private ArrayList<String> domainList = new ArrayList<String>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // Every key is required. A missing one throws JSONException partway through; the setters
        // already applied keep their values and the later fields stay untouched.
        setName(json.getString("name"));
        setAccess(json.getString("access"));
        // The domain must be known before the backup list is built from it.
        setDomain(json.getString("domain"));
        setBackupIps(json.getString("backup_ips"));
        setCodename(json.getString("codename"));
        setProtocol(json.getString("protocol"));
        setReplay(json.getString("replay"));
        setResourceProvided(json.getString("resource_provided"));
        setResult(json.getString("result"));
        setSlideReplay(json.getString("slidereplay"));
        setTestPath(json.getString("test_path"));
        setMediaCenterType(json.getString("type"));
        setWeight(json.getInt("weight"));
    }

    public String getAccess() {
        return access;
    }

    public String getBackupIps() {
        return backupIps;
    }

    /**
     * Get the domain of the provider.
     * 
     * @return
     */
    public String getDomain() {
        return domain;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getResourceProvided() {
        return resourceProvided;
    }

    public void setResourceProvided(String resourceProvided) {
        this.resourceProvided = resourceProvided;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMediaCenterType(String type) {
        this.mediaCenterType = type;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    /**
     * Rebuilds domainList from the current domain. The string is split on ';', the domain goes
     * first, and then each non-empty piece follows in order, so "x;;y" gives [domain, x, y]. A
     * null argument only updates the string and leaves the old list in place.
     */
    public synchronized void setBackupIps(String backupIps) {
        this.backupIps = backupIps;
        if (null != backupIps) {
            String[] arr = backupIps.split(";");
            // Clearing first stops repeated calls from piling duplicate entries onto the list.
            domainList.clear();
            domainList.add(domain);
            for (String item : arr) {
                if (!TextUtils.isEmpty(item)) {
                    domainList.add(item);
                }
            }
        }
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    /**
     * Set the domain of the provider.
     */
    public void setDomain(String domain) {
        // Changing the domain later does not rebuild domainList. setBackupIps must run again
        // before the new domain heads the list.
        this.domain = domain;
    }

    public String getSlideReplay() {
        return slideReplay;
    }

    public void setSlideReplay(String slideReplay) {
        this.slideReplay = slideReplay;
    }

    /**
     * Get the first domain of the list, or the provider domain if the list is empty.
     * 
     * @return
     */
    public synchronized String getBestDomain() {
        // When setBackupIps built the list, this returns the domain. The fallback to domain covers
        // a list that is empty or was replaced through setDomainList.
        if (null != domainList && !domainList.isEmpty()) {
            return domainList.get(0);
        }

        return domain;
    }

    /**
     * Get the media provider type.
     * 
     * @return
     */
    public String getMediaCenterType() {
        return mediaCenterType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public synchronized void setDomainList(List<String> domainList) {
        // Replaces the whole list under the lock, so a concurrent getBestDomain sees either the
        // old list or the new one, never a half-built one.
        this.domainList = DatabaseUtil.toArrayList(domainList);
    }

    public synchronized List<String> getDomainList() {
        // A copy is returned, so later rebuilds by setBackupIps do not change what the caller
        // holds, and the caller cannot alter the internal list.
        List<String> tmp = new ArrayList<String>();
        tmp.addAll(domainList);
        return tmp;
    }

    public void setTestPath(String testPath) {
        this.testPath = testPath;
    }
}
