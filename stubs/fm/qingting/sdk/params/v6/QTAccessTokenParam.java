package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.QTAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the open API param of the access token (not among the embedded SDK sources), as
 * QtOpenApiAgent makes it for GET_ACCESS: the token and its lifetime in seconds from now.
 */
public class QTAccessTokenParam extends QTBaseParam<QTAccessToken> {

    @Override
    public String getApiPath() {
        return "/auth/access";
    }

    @Override
    public Object[] toArgs() {
        return null;
    }

    @Override
    public boolean appendTokenAutomatically() {
        return false;
    }

    @Override
    public QTAccessToken parseJson(JSONObject json) throws JSONException {
        return new QTAccessToken(json.getString("access_token"),
                System.currentTimeMillis() / 1000 + json.getLong("expires_in"));
    }
}
