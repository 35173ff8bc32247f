/*
 * Common base for search hits: fromJson fills eight shared fields from one result document. A
 * subclass such as ProgramOnDemandSearchInfo extends fromJson, calling this version first, and
 * supplies through generateParam the request parameter that follows up on the hit.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.common.QTBaseParam;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchInfo {
    private int id;
    private String title;
    private int rank;
    private String categoryName;
    private int categoryId;
    private String cover;
    private String type;
    private String score;

    public void fromJson(JSONObject json) throws JSONException {
        // The id, title, cover and type keys are required, because getInt and getString throw
        // JSONException when a key is absent, and fields already set stay set. Rank and
        // category_id default to 0, while category_name and score default to an empty string.
        setId(json.getInt("id"));
        setTitle(json.getString("title"));
        setRank(json.optInt("rank"));
        setCategoryName(json.optString("category_name"));
        setCategoryId(json.optInt("category_id"));
        setCover(json.getString("cover"));
        setType(json.getString("type"));
        setScore(json.optString("score"));
    }

    /**
     * Returns the parameter object for the request that goes with this hit; its result type is
     * left open.
     */
    public abstract QTBaseParam<?> generateParam();

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Used for logging; string fields are quoted and print as null when unset.
        return "SearchInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", rank=" + rank +
                ", categoryName='" + categoryName + '\'' +
                ", categoryId=" + categoryId +
                ", cover='" + cover + '\'' +
                ", type='" + type + '\'' +
                ", score='" + score + '\'' +
                '}';
    }
}
