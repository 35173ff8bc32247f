/*
 * Stand-in for the app's API server (see ApiServer): one request as an area sees it: its path, its parameters
 * (query and form body together) and the signed-in user its "session" parameter names.
 */
package standin.apiserver;

import java.util.Map;

final class Call {
    final String path;
    final Map<String, String> params;
    private final Sessions sessions;
    /** The request's body as sent (a form body is in params too). */
    byte[] body = new byte[0];
    /** What a gateway answer adds to its HTTP reply: headers, and a status other than 200 (304: not modified). */
    final Map<String, String> replyHeaders = new java.util.HashMap<>();
    int replyStatus = 200;

    Call(String path, Map<String, String> params, Sessions sessions) {
        this.path = path;
        this.params = params;
        this.sessions = sessions;
    }

    /** The parameter, or null when it is absent. */
    String param(String name) {
        return params.get(name);
    }

    /** The parameter; a missing or empty one refuses the call. */
    String required(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw Area.badParam();
        }
        return value;
    }

    /** The parameter as a number; absent or empty gives the default, anything else not a number refuses the call. */
    int intParam(String name, int byDefault) {
        return (int) longParam(name, byDefault);
    }

    long longParam(String name, long byDefault) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return byDefault;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw Area.badParam();
        }
    }

    /** The signed-in user, or null. */
    DataSet.User user() {
        return sessions.user(params.get("session"));
    }

    /** The signed-in user; without one the call gets the session error, which sends the app to its login page. */
    DataSet.User signedIn() {
        DataSet.User user = user();
        if (user == null) {
            throw new Area.Refused(ApiServer.ERR_SESSION, "请先登录");
        }
        return user;
    }

    Sessions sessions() {
        return sessions;
    }
}
