package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the open API param of all categories (not among the embedded SDK sources), as
 * QtOpenApiAgent makes it for GET_CATEGORIES; its reply is read as QTAPI reads that request's.
 */
public class QTAllCategoriesParam extends QTBaseParam {

    @Override
    public String getApiPath() {
        return "/media/categories";
    }

    @Override
    public Object[] toArgs() {
        return null;
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.GET_CATEGORIES, this, "", json);
    }
}
