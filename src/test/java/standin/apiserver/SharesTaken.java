package standin.apiserver;

/** For tests: the shares of a post that the forum's server took from the app. */
public final class SharesTaken {

    public static int of(ApiServer server, int postId) {
        return server.area(ForumApi.class).shares.getOrDefault(postId, 0);
    }

    private SharesTaken() {
    }
}
