package standin.apiserver;

/**
 * For tests: a session the stand-in server makes for a user of its data set, as its sign-in would (until the
 * app's sign-in reaches the server, tests keep it where the app's login code keeps a session).
 */
public final class SignedIn {

    public static String session(ApiServer server, int uid) {
        return server.sessions().signIn(DataSet.anyUser(uid));
    }

    public static String nick(int uid) {
        return DataSet.anyUser(uid).nick;
    }

    private SignedIn() {
    }
}
