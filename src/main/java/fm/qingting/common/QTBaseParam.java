/*
 * Abstract description of one API call: subclasses supply a path template, its arguments and a
 * JSON parser, and getFinalPath joins the domain, the formatted path and, unless a subclass opts
 * out, an access_token query parameter.
 */
package fm.qingting.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数基类, 定义了请求数据和请求后数据解析的方法
 */
public abstract class QTBaseParam<T> {

    /**
     * 返回此Api的路径,可含格式化占位符
     *
     * @return 例如 /users/me 或 /channels/%1$s
     */
    public abstract String getApiPath();

    /**
     * 返回此Api的路径字段列表,和getApiPath()搭配使用
     *
     * @return 填入getApiPath()占位符的参数, 为null的项在不自动附加token时替换为access token
     */
    public abstract Object[] toArgs();

    /**
     * 将Json数据解析成需要的对象
     *
     * @param json api返回的Json数据
     *
     * @return 解析出的对象
     *
     * @throws JSONException
     */
    public abstract T parseJson(JSONObject json) throws JSONException;

    protected String getApiDomain() {
        return "http://api.radio.example";
    }

    public boolean appendTokenAutomatically() {
        return true;
    }

    public final String getFinalPath(String access_token) {
        Object[] args = toArgs();
        StringBuilder path = new StringBuilder(getApiDomain());
        String sub_path;
        // The array from toArgs is changed in place. A null slot becomes the token only when the
        // token isn't appended as a query; otherwise it stays null and String.format prints
        // "null".
        if (null != args) {
            for (int i = 0; i < args.length; i++) {
                if (null == args[i]) {
                    if (appendTokenAutomatically()) {
                        // do nothing
                    } else {
                        args[i] = access_token;
                    }
                } else if (args[i] instanceof String) {
                    try {
                        // String arguments are URL-encoded as UTF-8, e.g. "a b" becomes "a+b";
                        // other types are formatted as they are. UTF-8 is always supported, so the
                        // catch is not expected to run.
                        args[i] = URLEncoder.encode((String)args[i], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            sub_path = String.format(Locale.CHINA, getApiPath(), args);
        } else {
            sub_path = getApiPath();
        }
        path.append(sub_path);
        if (appendTokenAutomatically()) {
            path.append("?access_token=").append(access_token);
        }
        return path.toString();
    }
}
