/*
 * Parses a grouped search response into four typed lists of hits, one per search type. The
 * response's data array holds groups, each tagged by a groupValue name and carrying its hits under
 * doclist.docs. The tag is compared, ignoring case, against the names from
 * QTPagedSearchParam.typeToString. That match picks which list the docs go into and which
 * SearchInfo subclass JsonListParser builds for them.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.JsonListParser;
import fm.qingting.sdk.params.v6.QTPagedSearchParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultHolder extends BaseInfo {

    /**
     * The lists start empty, so a type with no group in the response reads back as an empty list
     * rather than null.
     */
    private ArrayList<ChannelOnDemandSearchInfo> channelOnDemandSearchInfos = new ArrayList<ChannelOnDemandSearchInfo>();
    private ArrayList<ChannelLiveSearchInfo> channelLiveSearchInfos = new ArrayList<ChannelLiveSearchInfo>();

    private ArrayList<ProgramLiveSearchInfo> programLiveSearchInfos = new ArrayList<ProgramLiveSearchInfo>();
    private ArrayList<ProgramOnDemandSearchInfo> programOnDemandSearchInfos = new ArrayList<ProgramOnDemandSearchInfo>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // The data key and each group's doclist, docs and groupValue are required; a missing one
        // throws JSONException and stops parsing, keeping any lists filled by earlier groups.
        JSONArray datas = json.getJSONArray("data");
        int listLength = datas.length();

        for (int i = 0; i < listLength; i++) {
            JSONObject item = datas.getJSONObject(i);
            JSONArray docs = item.getJSONObject("doclist").getJSONArray("docs");
            String type = item.getString("groupValue");

            // A matching group replaces the list outright, so if two groups carry the same tag
            // only the later one is kept; groups with any other tag are skipped.
            if (QTPagedSearchParam.typeToString(QTPagedSearchParam.TYPE_CHANNEL_ONDEMAND).equalsIgnoreCase(type)) {
                channelOnDemandSearchInfos = JsonListParser.parseList(docs, ChannelOnDemandSearchInfo.class);
            } else if (QTPagedSearchParam.typeToString(QTPagedSearchParam.TYPE_PROGRAM_ONDEMAND).equalsIgnoreCase(type)) {
                programOnDemandSearchInfos = JsonListParser.parseList(docs, ProgramOnDemandSearchInfo.class);
            } else if (QTPagedSearchParam.typeToString(QTPagedSearchParam.TYPE_CHANNEL_LIVE).equalsIgnoreCase(type)) {
                channelLiveSearchInfos = JsonListParser.parseList(docs, ChannelLiveSearchInfo.class);
            } else if (QTPagedSearchParam.typeToString(QTPagedSearchParam.TYPE_PROGRAM_LIVE).equalsIgnoreCase(type)) {
                programLiveSearchInfos = JsonListParser.parseList(docs, ProgramLiveSearchInfo.class);
            }
        }
    }

    public List<ChannelLiveSearchInfo> getChannelLiveSearchInfos() {
        return channelLiveSearchInfos;
    }

    public List<ChannelOnDemandSearchInfo> getChannelOnDemandSearchInfos() {
        return channelOnDemandSearchInfos;
    }

    public List<ProgramLiveSearchInfo> getProgramLiveSearchInfos() {
        return programLiveSearchInfos;
    }

    public List<ProgramOnDemandSearchInfo> getProgramOnDemandSearchInfos() {
        return programOnDemandSearchInfos;
    }
}
