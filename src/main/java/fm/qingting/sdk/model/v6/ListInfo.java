/*
 * Holds an ordered list of string relations plus a keyed map of extra data, together with an
 * identity string and an expiry time. The relation list and the extra map are created on first
 * write, and most readers treat a missing list as empty. Unless set, the identity is built from
 * type and id on first read, and each time it is built or set the expiry time is recomputed from
 * the type.
 */
package fm.qingting.sdk.model.v6;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ListInfo extends BaseInfo {
    private static final long serialVersionUID = 1L;
    private String mUplevelIdentity;
    private String mIdentity;
    private String mSourceIdentity;
    protected ArrayList mRelationList;

    private HashMap mExtraData;


    /**
     * Picks a lifetime from the type, one day (86400000 ms) for the activity, category and channel
     * types and seven days (604800000 ms) for the program types, then adds the current time; an
     * unmatched type keeps a duration of zero, so it expires at once.
     */
    private void computeExpireTime() {
        String type = getType();
        long expiredDuration = 0L;
        if (type == "activity") {
            expiredDuration = 86400000L;
        } else if (type == "category") {
            expiredDuration = 86400000L;
        } else if (type == "channel_live") {
            expiredDuration = 86400000L;
        } else if (type == "channel_ondemand") {
            expiredDuration = 86400000L;
        } else if (type == "program_live") {
            expiredDuration = 604800000L;
        } else if (type == "program_ondemand") {
            expiredDuration = 604800000L;
        }
        expiredTime = expiredDuration + System.currentTimeMillis();
    }

    public void add(int paramInt, String obj) {
        if (this.mRelationList == null)
            this.mRelationList = new ArrayList();
        this.mRelationList.add(paramInt, obj);
    }

    public void add(String obj) {
        if (this.mRelationList == null)
            this.mRelationList = new ArrayList();
        this.mRelationList.add(obj);
    }

    /**
     * Moves an element to the front: only its first occurrence is removed before it is inserted at
     * index 0, so a list holding ["a","b","a"] becomes ["a","b","a"] again after addFirst("a").
     */
    public void addFirst(String paramObject) {
        if (this.mRelationList == null)
            this.mRelationList = new ArrayList();
        this.mRelationList.remove(paramObject);
        this.mRelationList.add(0, paramObject);
    }

    public boolean contain(String obj) {
        return this.mRelationList != null && this.mRelationList.indexOf(obj) != -1;
    }


    /**
     * Returns null when no list exists yet, but an index outside the list still throws
     * IndexOutOfBoundsException.
     */
    public String get(int paramInt) {
        Object object = null;
        if (this.mRelationList != null) {
            object = this.mRelationList.get(paramInt);
        }
        return (String) object;
    }

    public Object getExtraData(String key) {
        Object result = null;
        if (this.mExtraData != null)
            result = this.mExtraData.get(key);
        return result;
    }

    public String getIdentity() {
        // Builds the identity lazily from type and id, for example type "category" and id 5 give
        // "category#5", and refreshes the expiry at the same moment.
        if (mIdentity == null || mIdentity.equalsIgnoreCase("")) {
            mIdentity = getType() + "#" + getId();
            computeExpireTime();
        }
        return mIdentity;
    }

    public String getListType() {
        return "LIST#" + getType();
    }

    public ArrayList getRelationList() {
        return this.mRelationList;
    }

    public String getSourceIdentity() {
        return this.mSourceIdentity;
    }

    public String getUplevelIdentity() {
        return this.mUplevelIdentity;
    }

    public String getUplevelType() {
        return "";
    }

    public int indexOf(String paramObject) {
        int result = -1;
        if (this.mRelationList != null)
            result = this.mRelationList.indexOf(paramObject);
        return result;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference also
     * change this object's relations.
     */
    public void overrideRelationList(ArrayList paramArrayList) {
        this.mRelationList = paramArrayList;
    }

    public void putExtraData(String key, Object data) {
        if (mExtraData == null)
            mExtraData = new HashMap();
        mExtraData.put(key, data);
    }

    public boolean remove(String paramObject) {
        boolean result = false;
        if (this.mRelationList != null)
            result = this.mRelationList.remove(paramObject);
        return result;
    }

    public boolean removeAll(Collection paramCollection) {
        boolean result = false;
        if (this.mRelationList != null)
            result = this.mRelationList.removeAll(paramCollection);
        return result;
    }

    public void setIdentity(String paramString) {
        this.mIdentity = paramString;
        computeExpireTime();
    }

    /**
     * Null is stored as an empty string, so the getter returns null only before the first call.
     */
    public void setSourceIdentify(String paramString) {
        if (paramString == null)
            paramString = "";
        this.mSourceIdentity = paramString;
    }

    public void setUplevelIdentity(String paramString) {
        if (paramString == null)
            paramString = "";
        this.mUplevelIdentity = paramString;
    }


    /**
     * Reports 0 when the list has not been created yet.
     */
    public int size() {
        int result = 0;
        if (this.mRelationList != null)
            result = this.mRelationList.size();
        return result;
    }
}
