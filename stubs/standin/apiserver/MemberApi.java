/*
 * Stand-in for the app's API server (see ApiServer): the member's own data: VIP info.
 */
package standin.apiserver;

import com.google.gson.JsonObject;

final class MemberApi extends Area {

    @Override
    void register(ApiServer server) {
        server.method("minebex.vip.user.info.get", call -> vipInfo(call.signedIn()));
    }

    /**
     * VIP info of the signed-in user.
     */
    private JsonObject vipInfo(DataSet.User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", user.uid);
        reply.addProperty("nick_name", user.nick);
        reply.addProperty("avatar", user.avatar());
        reply.addProperty("vip_status", 0);
        reply.addProperty("vip_level", 0);
        reply.addProperty("account_price", 0);
        reply.addProperty("total_incom", 0);
        reply.addProperty("wait_incom", 0);
        reply.addProperty("fans_num", 0);
        reply.addProperty("invitation_code", Integer.toString(user.uid, 36).toUpperCase());
        reply.addProperty("is_captain", false);
        reply.addProperty("captain_type", 0);
        reply.addProperty("vip_role", 0);
        return reply;
    }
}
