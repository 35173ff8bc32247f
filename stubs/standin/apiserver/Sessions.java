/*
 * Stand-in for the app's API server (see ApiServer): the sessions made at sign-in, each naming a user of the data
 * set or one registered since. A session is a random token the app keeps and sends back as the "session" parameter.
 */
package standin.apiserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Sessions {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, DataSet.User> users = new ConcurrentHashMap<>();

    /** A new session for the user. */
    String signIn(DataSet.User user) {
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        users.put(session, user);
        return session;
    }

    void signOut(String session) {
        if (session != null) {
            users.remove(session);
        }
    }

    /** The user of a session, or null for none or an unknown one. */
    DataSet.User user(String session) {
        return session == null ? null : users.get(session);
    }
}
