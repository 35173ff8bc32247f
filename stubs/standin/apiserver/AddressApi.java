/*
 * Stand-in for the app's API server (see ApiServer): the signed-in user's delivery addresses, as far as checkout
 * reads them (minebex.user.address.get). Each user of the data set has one default address; a user registered since
 * has none. (The account area owns addresses; this answers the list until it does, and goes when it lands.)
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AddressApi extends Area {

    @Override
    void register(ApiServer server) {
        server.method("minebex.user.address.get", call -> addresses(call.signedIn()));
    }

    private JsonObject addresses(DataSet.User user) {
        JsonArray list = new JsonArray();
        if (DataSet.user(user.uid) != null) {
            JsonObject address = new JsonObject();
            address.addProperty("aid", user.uid * 10 + 1);
            address.addProperty("name", user.nick);
            address.addProperty("mobile", user.phone);
            address.addProperty("province", 330000);
            address.addProperty("city", 330100);
            address.addProperty("area", 330106);
            address.addProperty("province_text", "浙江省");
            address.addProperty("city_text", "杭州市");
            address.addProperty("area_text", "西湖区");
            address.addProperty("address", "文三路" + (user.uid % 100) + "号");
            address.addProperty("zip", "310012");
            address.addProperty("is_default", 1);
            list.add(address);
        }
        JsonObject reply = success("");
        reply.addProperty("count", list.size());
        reply.addProperty("page", 1);
        reply.addProperty("page_size", list.size());
        reply.add("addresses", list);
        return reply;
    }
}
