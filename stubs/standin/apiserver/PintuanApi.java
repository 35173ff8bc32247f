/*
 * Stand-in for the app's API server (see ApiServer): the team-up buys. Each catalog item sells at a team price
 * to a team of two or three; teams are kept here with their members, and a team's state follows from them and its
 * time: complete once full (1), waiting while open (2), failed once its day is over unfilled (3). A user joins a team,
 * or starts one, when an order for the item is paid (join); the lists, the detail, the user's own teams and the
 * winner list are computed from the teams.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class PintuanApi extends Area {

    static final int STATUS_SUCCESS = 1, STATUS_WAITING = 2, STATUS_FAILED = 3;
    /** How long a team stays open. */
    static final long TEAM_SECONDS = 24 * 3600L;

    /** One team: its code, item, size, members (uids, the leader first) and opening time. */
    static final class Team {
        final String code;
        final int iid;
        final int size;
        final long begin;
        final List<Integer> members = new CopyOnWriteArrayList<>();
        final Map<Integer, Long> joined = new ConcurrentHashMap<>();

        Team(String code, int iid, int size, long begin) {
            this.code = code;
            this.iid = iid;
            this.size = size;
            this.begin = begin;
        }

        long end() {
            return begin + TEAM_SECONDS;
        }

        int status(long now) {
            return members.size() >= size ? STATUS_SUCCESS : now >= end() ? STATUS_FAILED : STATUS_WAITING;
        }

        void add(int uid, long time) {
            members.add(uid);
            joined.put(uid, time);
        }
    }

    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    private int nextCode = 1;

    PintuanApi() {
        long now = TuanApi.now();
        // a team waiting for one more, a complete one, one the first user leads, and one that failed yesterday
        seed("g100101", 1001, now - 3600L, 20002);
        seed("g100201", 1002, now - 7200L, 20002, 20001);
        seed("g100301", 1003, now - 1800L, 20001);
        seed("g100401", 1004, now - 2 * TEAM_SECONDS, 20002);
    }

    private void seed(String code, int iid, long begin, int... uids) {
        Team team = new Team(code, iid, teamSize(iid), begin);
        for (int i = 0; i < uids.length; i++) {
            team.add(uids[i], begin + i * 60L);
        }
        teams.put(code, team);
    }

    /** Team size of an item: three for odd ids, else two. */
    static int teamSize(int iid) {
        return iid % 2 == 1 ? 3 : 2;
    }

    /** Team price: four fifths of the catalog price, rounded down to ten cents. */
    static int teamPrice(DataSet.Item item) {
        return item.price * 4 / 5 / 10 * 10;
    }

    @Override
    void register(ApiServer server) {
        server.path("/fightgroup/home/", (path, call) -> {
            // <page>-<page size>-<type>-<event ids>.html
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length < 3) {
                throw badParam();
            }
            return groupList("home", TuanApi.intOf(parts[0]), TuanApi.intOf(parts[1]), call);
        });
        server.path("/item/fightgroup/", (path, call) -> {
            // <page>-<page size>-<channel>-<sub tab>.html; more/<iid>.html lists the item's open teams
            String name = MartshowApi.fileName(path);
            if (path.startsWith("/item/fightgroup/more/")) {
                return openTeams(TuanApi.intOf(name));
            }
            String[] parts = name.split("-", -1);
            if (parts.length < 3) {
                throw badParam();
            }
            return groupList(parts[2], TuanApi.intOf(parts[0]), TuanApi.intOf(parts[1]), call);
        });
        server.path("/fightgroup/lottery_recom/", (path, call) -> lotteryRecom(TuanApi.intOf(MartshowApi.fileName(path))));
        server.path("/fightgroup/hot/", (path, call) -> {
            // <page>-<page size>-<hot|new>.html
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length != 3) {
                throw badParam();
            }
            return hotList(parts[2], TuanApi.intOf(parts[0]), TuanApi.intOf(parts[1]));
        });
        server.path("/fightgroup/item_search/", (path, call) -> {
            // <page>-<page size>-<tab>-<sub tab>-<sort>-<category ids>-<brand ids>.html; ids joined by "_", 0 for all
            String[] parts = MartshowApi.fileName(path).split("-", -1);
            if (parts.length != 7) {
                throw badParam();
            }
            return classify(parts[2], parts[4], SearchApi.idList(parts[5]), SearchApi.idList(parts[6]),
                    TuanApi.intOf(parts[0]), TuanApi.intOf(parts[1]));
        });
        server.method("minebex.fightgroup.item.detail.get", call -> detail(call.param("token"), call.intParam("iid", 0), call.user()));
        server.method("minebex.fightgroup.mine.get", call -> mine(call.signedIn(), call.intParam("status", 0),
                call.intParam("page", 1), call.intParam("page_size", 20)));
        server.method("minebex.fightgroup.winners.get", call -> winners(call.intParam("iid", 0), call.intParam("page", 1),
                call.intParam("page_size", 10)));
        server.method("minebex.fightgroup.msg.notice.get", call -> notices(call.intParam("type", 0)));
        // page_num counts from 0
        // the product page asks with its item ("iid": what is bought with it), the team-up and trade pages with "iids"
        ItemApi items = server.area(ItemApi.class);
        server.method("minebex.module.pintuan.recom.list.get", call -> call.param("iid") != null
                ? items.boughtTogether(ItemApi.item(call.param("iid")))
                : recommend(iids(call.param("iids")), call.intParam("page_num", 0) + 1, call.intParam("page_size", 20)));
    }

    // ---- teams ----

    /**
     * The user joins the team the code names, or starts a team for the item when the code names none ("1" or empty):
     * the team's code. A full or closed team, or one the user is in already, is refused.
     */
    synchronized String join(int uid, int iid, String code) {
        long now = TuanApi.now();
        Team team = code == null ? null : teams.get(code);
        if (team == null) {
            if (DataSet.item(iid) == null) {
                throw badParam();
            }
            team = new Team(String.format("g%d%02d", iid, 50 + nextCode++), iid, teamSize(iid), now);
            teams.put(team.code, team);
        } else if (team.status(now) != STATUS_WAITING || team.members.contains(uid)) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "该团已满或已结束");
        }
        team.add(uid, now);
        return team.code;
    }

    /** The team a team-up order joins: the code named, or "1" (start a team) when none; a full or closed team, or
     * one the user is in already, is refused. */
    synchronized String teamToJoin(int uid, String code) {
        if (code == null || code.isEmpty() || "1".equals(code)) {
            return "1";
        }
        Team team = teams.get(code);
        if (team == null) {
            throw badParam();
        }
        if (team.status(TuanApi.now()) != STATUS_WAITING || team.members.contains(uid)) {
            throw new Refused(ApiServer.ERR_BAD_PARAM, "该团已满或已结束");
        }
        return code;
    }

    /**
     * A paid team-up order (its team code kept on the order when it was made): the buyer joins the team or starts
     * one for the order's item; the pay reply carries the team's code and its state after the join.
     */
    void paid(TradeStore.Order order, JsonObject reply) {
        if (order.groupCode == null || order.lines.isEmpty()) {
            return;
        }
        Team team = teams.get(join(order.uid, order.lines.get(0).iid, order.groupCode));
        reply.addProperty("group_code", team.code);
        reply.addProperty("member_status", team.status(TuanApi.now()));
    }

    private List<Team> teamsOf(int iid) {
        List<Team> list = new ArrayList<>();
        for (Team team : teams.values()) {
            if (team.iid == iid) {
                list.add(team);
            }
        }
        list.sort(Comparator.comparing(team -> team.code));
        return list;
    }

    private static int waiting(List<Team> teams, long now) {
        int count = 0;
        for (Team team : teams) {
            if (team.status(now) == STATUS_WAITING) {
                count++;
            }
        }
        return count;
    }

    private static int joinedCount(List<Team> teams) {
        int count = 0;
        for (Team team : teams) {
            count += team.members.size();
        }
        return count;
    }

    // ---- lists ----

    /** The items of a channel: hot_group by units joined, a category's channel ("toy_group"), else the catalog. */
    private List<DataSet.Item> channelItems(String channel) {
        String category = channel.endsWith("_group") ? channel.substring(0, channel.length() - "_group".length()) : "";
        List<DataSet.Item> items = new ArrayList<>(DataSet.CATEGORIES.contains(category) ? DataSet.itemsOf(category) : DataSet.ITEMS);
        if ("hot_group".equals(channel) || "hot".equals(channel)) {
            items.sort(Comparator.comparingInt((DataSet.Item item) -> -joinedCount(teamsOf(item.iid))).thenComparingInt(item -> item.iid));
        } else if ("new".equals(channel)) {
            items.sort(Comparator.comparingInt((DataSet.Item item) -> -item.iid));
        }
        return items;
    }

    private JsonObject groupItem(DataSet.Item item, long now) {
        List<Team> itemTeams = teamsOf(item.iid);
        JsonObject row = new JsonObject();
        row.addProperty("iid", item.iid);
        row.addProperty("product_id", item.iid);
        row.addProperty("title", item.title);
        row.addProperty("desc", item.brand);
        row.addProperty("price", item.price);
        row.addProperty("group_price", teamPrice(item));
        row.addProperty("origin_price", item.originPrice);
        row.addProperty("img", item.img());
        row.addProperty("rect_img", item.img());
        row.addProperty("group_num", teamSize(item.iid));
        row.addProperty("join_num", joinedCount(itemTeams));
        row.addProperty("surplus_stock", item.stock);
        row.addProperty("buying_info", joinedCount(itemTeams) + "人已拼");
        row.addProperty("target", "minebex://bb/pintuan/detail?iid=" + item.iid);
        row.addProperty("gmt_begin", now - 3600L);
        row.addProperty("gmt_end", now + TEAM_SECONDS);
        row.addProperty("item_track_data", "iid_" + item.iid);
        return row;
    }

    private JsonObject groupList(String channel, int page, int pageSize, Call call) {
        long now = TuanApi.now();
        List<DataSet.Item> items = channelItems(channel);
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(groupItem(item, now));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("has_more", page * pageSize < items.size());
        reply.addProperty("page_num", page);
        reply.addProperty("title", "拼团");
        reply.add("fightgroup_items", rows);
        reply.addProperty("page_track_data", "pintuan_" + channel);
        return reply;
    }

    private JsonObject hotList(String type, int page, int pageSize) {
        if (!"hot".equals(type) && !"new".equals(type)) {
            throw badParam();
        }
        long now = TuanApi.now();
        List<DataSet.Item> items = channelItems(type);
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(groupItem(item, now));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("total_count", items.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.addProperty("count", rows.size());
        reply.add("fightgroup_items", rows);
        return reply;
    }

    /**
     * A classify page: the tab's items (a catalog category, else the catalog) narrowed to the categories and brands
     * chosen, in the sort asked for (hot: most joined; price; sales), with the tab's categories and brands to
     * choose from.
     */
    private JsonObject classify(String tab, String sort, List<Integer> cats, List<Integer> brands, int page, int pageSize) {
        List<DataSet.Item> tabItems = channelItems(tab + "_group");
        List<DataSet.Item> items = new ArrayList<>();
        JsonArray cates = new JsonArray();
        JsonArray brandRows = new JsonArray();
        List<String> named = new ArrayList<>();
        for (DataSet.Item item : tabItems) {
            DataSet.Brand brand = DataSet.brandOf(item);
            if (!named.contains(item.category)) {
                named.add(item.category);
                JsonObject cate = new JsonObject();
                cate.addProperty("cid", FavorApi.categoryId(item.category));
                cate.addProperty("cate_name", DataSet.CATEGORY_NAMES.getOrDefault(item.category, item.category));
                cates.add(cate);
            }
            if (brand != null && !named.contains(brand.name)) {
                named.add(brand.name);
                JsonObject row = new JsonObject();
                row.addProperty("brand_id", brand.id);
                row.addProperty("brand_name", brand.name);
                brandRows.add(row);
            }
            if ((cats.isEmpty() || cats.contains(FavorApi.categoryId(item.category)))
                    && (brands.isEmpty() || brand != null && brands.contains(brand.id))) {
                items.add(item);
            }
        }
        if ("hot".equals(sort)) {
            items.sort(Comparator.comparingInt(item -> -joinedCount(teamsOf(item.iid))));
        } else {
            items.sort("sale_desc".equals(sort) ? SearchApi.order("sale_num") : SearchApi.order(sort));
        }
        long now = TuanApi.now();
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(groupItem(item, now));
        }
        JsonObject catAndBrand = new JsonObject();
        catAndBrand.add("cates", cates);
        catAndBrand.add("brands", brandRows);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("total_count", items.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.add("cate_and_brand", catAndBrand);
        reply.add("fightgroup_items", rows);
        return reply;
    }

    /**
     * The winner list's item (its team price and size, and the time left of its latest team still waiting) and the
     * other items of its category as recommendations.
     */
    private JsonObject lotteryRecom(int iid) {
        DataSet.Item item = DataSet.item(iid);
        if (item == null) {
            throw badParam();
        }
        long now = TuanApi.now();
        long left = 0;
        for (Team team : teamsOf(iid)) {
            if (team.status(now) == STATUS_WAITING) {
                left = Math.max(left, team.end() - now);
            }
        }
        JsonObject lottery = new JsonObject();
        lottery.addProperty("iid", item.iid);
        lottery.addProperty("group_price", teamPrice(item));
        lottery.addProperty("lave_time", left);
        lottery.addProperty("group_num", teamSize(item.iid));
        lottery.addProperty("img", item.img());
        lottery.addProperty("title", item.title);
        JsonArray recoms = new JsonArray();
        for (DataSet.Item other : DataSet.itemsOf(item.category)) {
            if (other.iid != item.iid) {
                recoms.add(groupItem(other, now));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("fightgroup_lottery_item", lottery);
        reply.add("fightgroup_lottery_item_recoms", recoms);
        return reply;
    }

    /** An item's teams still waiting, as list rows carrying their codes. */
    private JsonObject openTeams(int iid) {
        DataSet.Item item = DataSet.item(iid);
        if (item == null) {
            throw badParam();
        }
        long now = TuanApi.now();
        JsonArray rows = new JsonArray();
        for (Team team : teamsOf(iid)) {
            if (team.status(now) == STATUS_WAITING) {
                JsonObject row = groupItem(item, now);
                row.addProperty("group_code", team.code);
                row.addProperty("group_status", STATUS_WAITING);
                row.addProperty("gmt_end", team.end());
                rows.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("has_more", false);
        reply.add("fightgroup_items", rows);
        return reply;
    }

    /** The items a page asks about ("iids": comma-separated; an empty cart asks with none). */
    private static java.util.Set<Integer> iids(String value) {
        java.util.Set<Integer> iids = new java.util.HashSet<>();
        for (String iid : (value == null ? "" : value).split(",")) {
            if (!iid.trim().isEmpty()) {
                iids.add(TuanApi.intOf(iid));
            }
        }
        return iids;
    }

    private JsonObject recommend(java.util.Set<Integer> iids, int page, int pageSize) {
        long now = TuanApi.now();
        List<DataSet.Item> items = new ArrayList<>(DataSet.ITEMS);
        items.removeIf(item -> iids.contains(item.iid));
        JsonArray rows = new JsonArray();
        for (DataSet.Item item : page(items, page, pageSize)) {
            rows.add(groupItem(item, now));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("has_more", page * pageSize < items.size());
        reply.add("recom_items", rows);
        return reply;
    }

    /** The newest complete team, as the notice the team-up pages float ("<nick> 拼团成功"); none gives no data. */
    private JsonObject notices(int type) {
        long now = TuanApi.now();
        Team newest = null;
        for (Team team : teams.values()) {
            if (team.status(now) == STATUS_SUCCESS && (newest == null || team.begin > newest.begin)) {
                newest = team;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", newest != null);
        if (newest != null) {
            DataSet.User leader = DataSet.user(newest.members.get(0));
            JsonObject notice = new JsonObject();
            notice.addProperty("type", type);
            notice.addProperty("show_time", 3);
            notice.addProperty("pic", leader.avatar());
            notice.addProperty("message", leader.nick + " 拼团成功");
            notice.addProperty("message_desc", DataSet.item(newest.iid).title);
            notice.addProperty("target", "minebex://bb/pintuan/detail?group_code=" + newest.code);
            reply.add("data", notice);
        }
        return reply;
    }

    // ---- detail ----

    private static String statusMessage(Team team, long now) {
        switch (team.status(now)) {
            case STATUS_SUCCESS:
                return "拼团成功";
            case STATUS_FAILED:
                return "拼团失败，款项将原路退回";
            default:
                return "还差" + (team.size - team.members.size()) + "人成团";
        }
    }

    /**
     * A team's detail (by its code), or the item's detail for a team to start (by the item id, no team): the
     * members, how many are still needed, the state, and whether the signed-in user is in it.
     */
    private JsonObject detail(String token, int iid, DataSet.User user) {
        long now = TuanApi.now();
        Team team = token == null || token.isEmpty() ? null : teams.get(token);
        if (token != null && !token.isEmpty() && !"1".equals(token) && team == null) {
            throw badParam();
        }
        DataSet.Item item = DataSet.item(team != null ? team.iid : iid);
        if (item == null) {
            throw badParam();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("iid", item.iid);
        reply.addProperty("title", item.title);
        reply.addProperty("desc", item.brand);
        reply.addProperty("img", item.img());
        reply.addProperty("product_img", item.img());
        reply.addProperty("price", item.price);
        reply.addProperty("origin_price", item.originPrice);
        reply.addProperty("group_price", teamPrice(item));
        reply.addProperty("stock", item.stock);
        reply.addProperty("require_num", teamSize(item.iid));
        reply.addProperty("item_target", item.target());
        reply.addProperty("rule_title", "拼团规则");
        reply.addProperty("rule_introduce", "开团或参团，" + teamSize(item.iid) + "人成团，24小时内未成团退款");
        reply.add("labels", new JsonArray());
        JsonArray users = new JsonArray();
        if (team == null) {
            reply.addProperty("token", "1");
            reply.addProperty("status", 0);
            reply.addProperty("need_num", teamSize(item.iid));
            reply.addProperty("is_member", false);
            reply.addProperty("status_message", teamSize(item.iid) + "人成团，开团后邀请好友参团");
        } else {
            boolean member = user != null && team.members.contains(user.uid);
            int status = team.status(now);
            reply.addProperty("token", team.code);
            reply.addProperty("status", status);
            reply.addProperty("need_num", Math.max(0, team.size - team.members.size()));
            reply.addProperty("gmt_begin", team.begin);
            reply.addProperty("gmt_end", team.end());
            reply.addProperty("is_member", member);
            reply.addProperty("member_status", member ? status : 0);
            reply.addProperty("member_first_uid", team.members.get(0));
            reply.addProperty("status_message", statusMessage(team, now));
            for (int uid : team.members) {
                DataSet.User one = DataSet.user(uid);
                JsonObject fightUser = new JsonObject();
                fightUser.addProperty("nick", one.nick);
                fightUser.addProperty("avatar", one.avatar());
                fightUser.addProperty("join_time", team.joined.get(uid));
                fightUser.addProperty("is_leader", uid == team.members.get(0));
                fightUser.addProperty("group_code", team.code);
                users.add(fightUser);
            }
        }
        reply.add("group_users", users);
        reply.addProperty("group_users_count", users.size());
        reply.add("extend_confs", extendConfs(team, user, now));
        return reply;
    }

    /**
     * The state block of the detail: its message and its buttons. Button type 1 opens the item's SKU picker for
     * this team (to join it, or, for its members and for no team, to start one); type 3 opens its target.
     */
    private static JsonObject extendConfs(Team team, DataSet.User user, long now) {
        JsonObject confs = new JsonObject();
        JsonArray buttons = new JsonArray();
        if (team == null) {
            confs.addProperty("message", "开团后邀请好友参团");
            buttons.add(button(1, "立即开团", null));
        } else {
            boolean member = user != null && team.members.contains(user.uid);
            int status = team.status(now);
            confs.addProperty("message", statusMessage(team, now));
            confs.addProperty("is_countdown", status == STATUS_WAITING ? 1 : 0);
            if (status == STATUS_WAITING && !member) {
                confs.addProperty("message_desc", "参团即可享受团购价");
                buttons.add(button(1, "一键参团", null));
            } else {
                if (status == STATUS_WAITING) {
                    confs.addProperty("message_desc", "邀请好友参团，人满即成团");
                }
                buttons.add(button(1, status == STATUS_FAILED ? "重新开团" : "再开一团", null));
                buttons.add(button(3, "查看订单", "minebex://bb/trade/order_list?status=All"));
            }
        }
        confs.add("buttons", buttons);
        return confs;
    }

    private static JsonObject button(int type, String name, String target) {
        JsonObject button = new JsonObject();
        button.addProperty("type", type);
        button.addProperty("name", name);
        if (target != null) {
            button.addProperty("target", target);
        }
        return button;
    }

    // ---- the user's own teams and the winners ----

    private JsonObject mine(DataSet.User user, int status, int page, int pageSize) {
        if (status < 0 || status > STATUS_FAILED) {
            throw badParam();
        }
        long now = TuanApi.now();
        List<Team> mine = new ArrayList<>();
        for (Team team : teams.values()) {
            if (team.members.contains(user.uid) && (status == 0 || team.status(now) == status)) {
                mine.add(team);
            }
        }
        mine.sort(Comparator.comparingLong((Team team) -> -team.joined.get(user.uid)).thenComparing(team -> team.code));
        JsonArray rows = new JsonArray();
        for (Team team : page(mine, page, pageSize)) {
            DataSet.Item item = DataSet.item(team.iid);
            JsonObject row = new JsonObject();
            row.addProperty("iid", item.iid);
            row.addProperty("product_id", item.iid);
            row.addProperty("title", item.title);
            row.addProperty("desc", statusMessage(team, now));
            row.addProperty("img", item.img());
            row.addProperty("rect_img", item.img());
            row.addProperty("group_price", teamPrice(item));
            row.addProperty("origin_price", item.originPrice);
            row.addProperty("group_code", team.code);
            row.addProperty("group_status", team.status(now));
            row.addProperty("group_num", team.size);
            row.addProperty("member_num_left", Math.max(0, team.size - team.members.size()));
            row.addProperty("gmt_begin", team.begin);
            row.addProperty("gmt_end", team.end());
            row.addProperty("buying_info", team.members.size() + "/" + team.size + "人");
            row.addProperty("oid", "P" + team.code + user.uid);
            row.add("labels", new JsonArray());
            row.add("label_imgs", new JsonArray());
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("has_more", page * pageSize < mine.size());
        reply.add("fightgroup_items", rows);
        return reply;
    }

    /** The leaders of the item's complete teams, the earliest first. */
    private JsonObject winners(int iid, int page, int pageSize) {
        if (DataSet.item(iid) == null) {
            throw badParam();
        }
        long now = TuanApi.now();
        List<Team> complete = new ArrayList<>();
        for (Team team : teamsOf(iid)) {
            if (team.status(now) == STATUS_SUCCESS) {
                complete.add(team);
            }
        }
        JsonArray winners = new JsonArray();
        for (Team team : page(complete, page, pageSize)) {
            DataSet.User leader = DataSet.user(team.members.get(0));
            JsonObject winner = new JsonObject();
            winner.addProperty("nick", leader.nick);
            winner.addProperty("avatar", leader.avatar());
            winner.addProperty("is_winner", 1);
            winner.addProperty("join_time", team.joined.get(leader.uid));
            winner.addProperty("group_code", team.code);
            winners.add(winner);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("count", complete.size());
        reply.add("fightgroup_winners", winners);
        return reply;
    }
}
