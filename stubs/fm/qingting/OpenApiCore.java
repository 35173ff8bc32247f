/*
 * Stands in for the request core of the audio SDK's later open API (not in the embedded SDK
 * sources): QtOpenApiAgent hands it each request; the request's param names the URL
 * (QTBaseParam.getFinalPath) and parses the answer. The answer goes to the request's callback on
 * the main thread (enqueue) or back to the caller (execute, on the caller's thread).
 */
package fm.qingting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fm.qingting.common.QTBaseParam;
import fm.qingting.common.ThreadHelper;
import fm.qingting.exception.QtErrorCode;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.QTResponse;
import fm.qingting.util.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenApiCore {

    private static final OpenApiCore INSTANCE = new OpenApiCore();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private OpenApiCore() {
    }

    public static OpenApiCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void enqueue(final QTRequest request) {
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final QTResponse response = execute(request);
                if (request.getCallback() != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getCallback().onQTCallback(response);
                        }
                    });
                }
            }
        });
    }

    /** The HTTP status is the result code; a 200 answer the param cannot read is a parse error. */
    public QTResponse execute(QTRequest request) {
        QTResponse response = new QTResponse(request);
        QTBaseParam param = request.getParam();
        String url = param.getFinalPath("");
        request.setApiURL(url);
        HttpHelper.HttpResult result = HttpHelper.getInstance(context, false).get(url, request.getLastModified(),
                request.getRequestId());
        response.setResultCode(result.statusCode);
        response.setLastModified(result.lastModified);
        if (result.statusCode == 200) {
            response.setJsonRaw(result.body);
            try {
                response.setResult(param.parseJson(new JSONObject(result.body)));
            } catch (JSONException e) {
                Logger.error("OpenApiCore", url + ": " + e);
                response.setResultCode(QtErrorCode.API_PARSE_ERROR);
            }
        }
        return response;
    }
}
