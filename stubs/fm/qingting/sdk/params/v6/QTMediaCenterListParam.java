package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the open API param of the media centres (not among the embedded SDK sources), as
 * QtOpenApiAgent makes it for GET_MEDIA_CENTER_LIST; its reply is read as QTAPI reads that request's.
 */
public class QTMediaCenterListParam extends QTBaseParam {

    @Override
    public String getApiPath() {
        return "/mediacenterlist";
    }

    @Override
    public Object[] toArgs() {
        return null;
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.GET_MEDIA_CENTER_LIST, this, "", json);
    }
}
