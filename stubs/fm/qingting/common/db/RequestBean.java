/*
 * Stand-in for the audio SDK's api-table row (not among the embedded SDK sources): one entry of
 * the "api" table (KEY, VERSION, URL, REQUESTTYPE, INTEGRATIONID) as DBManager and the
 * configuration managers read it.
 */
package fm.qingting.common.db;

public class RequestBean {
    public String key;
    public String version;
    public String url;
    public String requestType;
    public String integrationId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getIntegrationID() {
        return integrationId;
    }

    public void setIntegrationID(String integrationId) {
        this.integrationId = integrationId;
    }
}
