/*
 * Request parameter for a paged keyword search, whose response is parsed into a
 * SearchResultHolder. The caller sets a keyword, a type and optionally a page size. toArgs then
 * fills the five placeholders of the getApiPath template in order: keyword, type name, token,
 * current page and page size.
 */
package fm.qingting.sdk.params.v6;

import android.util.SparseArray;

import fm.qingting.common.QTPagedParam;
import fm.qingting.sdk.model.v6.SearchResultHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class QTPagedSearchParam extends QTPagedParam<SearchResultHolder> {
    /**
     * The single-type constants are bit flags 1, 2, 4 and 8, and TYPE_ALL is 15, their union;
     * their mapped names are what SearchResultHolder matches group tags against.
     */
    public static final int TYPE_ALL = 15;
    public static final int TYPE_CHANNEL_LIVE = 0x1 << 2;
    public static final int TYPE_CHANNEL_ONDEMAND = 0x1;
    public static final int TYPE_PROGRAM_LIVE = 0x1 << 3;
    public static final int TYPE_PROGRAM_ONDEMAND = 0x1 << 1;
    private static final SparseArray<String> typeNames = new SparseArray<>(5);

    static {
        typeNames.put(TYPE_CHANNEL_ONDEMAND, "channel_ondemand");
        typeNames.put(TYPE_PROGRAM_ONDEMAND, "program_ondemand");
        typeNames.put(TYPE_CHANNEL_LIVE, "channel_live");
        typeNames.put(TYPE_PROGRAM_LIVE, "program_live");
        typeNames.put(TYPE_ALL, "all");
    }

    private String keyword;
    private int type = TYPE_ALL;

    public QTPagedSearchParam() {
        // The default page holds 10 items and goes through the checked setPageSize override.
        setPageSize(10);
    }

    public static String typeToString(int type) {
        return typeNames.get(type);
    }

    @Override
    public boolean appendTokenAutomatically() {
        return false;
    }

    @Override
    public String getApiPath() {
        return "/search/%s/type/%s?access_token=%s&curpage=%d&pagesize=%d";
    }

    public int getType() {
        return type;
    }

    @Override
    public SearchResultHolder parseJson(JSONObject json) throws JSONException {
        SearchResultHolder holder = new SearchResultHolder();
        holder.fromJson(json);
        return holder;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void setPageSize(int pageSize) {

        // Page size must be 1 to 20, so 0 or 21 throws.
        if (pageSize <= 0 || pageSize > 20) {
            throw new IllegalArgumentException("搜索每页条目数应当在1-20之间");
        }
        super.setPageSize(pageSize);
    }

    public void setType(int type) {
        // Only the five mapped values pass. A combination such as 3 (channel plus program
        // on-demand) is not a key and throws, so no mix other than TYPE_ALL can be requested.
        if (typeNames.indexOfKey(type) < 0) {
            throw new IllegalArgumentException("搜索类型不合法");
        }

        this.type = type;
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{keyword, typeToString(type), null, getCurrentPage(), getPageSize()};
    }

    public @interface SearchType {
    }
}
