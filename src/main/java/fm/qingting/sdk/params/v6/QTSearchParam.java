/*
 * Describes a search request whose path takes a keyword and a search type. The type is one of the
 * SearchType constants, rendered through its fixed lowercase string. parseJson hands the response
 * to MediaFormatter as SEARCH with null in the id slot.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class QTSearchParam extends QTBaseParam {
    /**
     * Each constant carries the text sent in the path. toString is final and returns that text,
     * and getTypeString relies on it.
     */
    public enum SearchType{
        ALL("all"),
        CHANNEL_ONDEMAND("channel_ondemand"),
        PROGRAM_ONDEMAND("program_ondemand"),
        CHANNEL_LIVE("channel_live"),
        PROGRAM_LIVE("program_live"),
        PROGRAM_TEMP("program_temp");

        private String searchType;
        SearchType(String searchType) {
            this.searchType= searchType;
        }

        public final String toString() {
            return searchType;
        }
    }

    private String keyWord="";
    /**
     * Defaults to ALL, so an unset type sends "all". After setType(null), getTypeString and
     * toString throw NullPointerException.
     */
    private SearchType type = SearchType.ALL;

    public String getKeyWord() { return keyWord; }
    public String getTypeString() {
        return type.toString();
    }
    public SearchType getType() {
        return type;
    }

    public void setKeyWord(String keyWord) { this.keyWord = keyWord; }
    public void setType(SearchType type) { this.type = type; }


    public String toString() {
        return "[keyWord:"+keyWord+",SearchType"+type.toString()+","+super.toString()+"]";
    }

    @Override
    public String getApiPath() {
        return "/search/%s/type/%s";
    }

    @Override
    public Object[] toArgs() {
        // Keyword first, then the type text. For example, "news" with CHANNEL_LIVE fills the
        // template as /search/news/type/channel_live, and the keyword is inserted as given.
        return new Object[]{keyWord, getTypeString()};
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.SEARCH, this, null, json);
    }
}
