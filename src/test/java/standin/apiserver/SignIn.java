package standin.apiserver;

import java.lang.reflect.Field;

/**
 * A session of the stand-in server for a user of its data set, as its sign-in makes one (tests of jobs that need a
 * signed-in user; the app keeps the session where its login code stores it).
 */
public final class SignIn {

    public static String session(ApiServer server, int uid) throws ReflectiveOperationException {
        Field field = ApiServer.class.getDeclaredField("sessions");
        field.setAccessible(true);
        return ((Sessions) field.get(server)).signIn(DataSet.user(uid));
    }

    private SignIn() {
    }
}
