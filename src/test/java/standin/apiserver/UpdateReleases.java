package standin.apiserver;

import java.util.ArrayList;
import java.util.List;

/** For tests: the update feed's releases held back to those up to a version code, and put back. */
public final class UpdateReleases {

    public static Object[][] only(int upToCode) {
        Object[][] all = UpdateApi.releases;
        List<Object[]> kept = new ArrayList<>();
        for (Object[] release : all) {
            if ((int) release[0] <= upToCode) {
                kept.add(release);
            }
        }
        UpdateApi.releases = kept.toArray(new Object[0][]);
        return all;
    }

    public static void restore(Object[][] releases) {
        UpdateApi.releases = releases;
    }

    private UpdateReleases() {
    }
}
