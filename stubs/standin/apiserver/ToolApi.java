/*
 * Stand-in for the app's API server (see ApiServer): the parenting tools: the tool home, the vaccine and health
 * check schedules (dates from the baby's birthday, marks kept per user), the reminder switches, the knowledge
 * articles with their comments (the experiences, and the editor's tip on them) and audio, and the daily read.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ToolApi extends Area {

    /** A vaccine or a health check, due at an age in months; its notes as title/text pairs. */
    static final class Check {
        final int id;
        final String name;
        final int month;
        final boolean free;
        final String[] notes;

        Check(int id, String name, int month, boolean free, String... notes) {
            this.id = id;
            this.name = name;
            this.month = month;
            this.free = free;
            this.notes = notes;
        }
    }

    /** A knowledge article for an age group (months from, to), with an audio reading. */
    static final class Wiki {
        final int id;
        final String title;
        final int fromMonth;
        final int toMonth;
        final String content;

        Wiki(int id, String title, int fromMonth, int toMonth, String content) {
            this.id = id;
            this.title = title;
            this.fromMonth = fromMonth;
            this.toMonth = toMonth;
            this.content = content;
        }

        String audioUrl() {
            return "http://audio.cdn.example/wiki/" + id + ".mp3";
        }

        String target() {
            return "minebex://bb/forum/wiki_detail?wiki_id=" + id;
        }
    }

    static final List<Check> VACCINES = Collections.unmodifiableList(Arrays.asList(
            new Check(1, "乙肝疫苗（第一针）", 0, true, "作用", "预防乙型肝炎", "注意", "出生24小时内接种"),
            new Check(2, "卡介苗疫苗", 0, true, "作用", "预防结核病"),
            new Check(3, "乙肝疫苗（第二针）", 1, true, "作用", "预防乙型肝炎"),
            new Check(4, "脊灰疫苗（第一剂）", 2, true, "作用", "预防脊髓灰质炎"),
            new Check(5, "百白破疫苗（第一剂）", 3, true, "作用", "预防百日咳、白喉、破伤风"),
            new Check(6, "麻腮风疫苗", 8, true, "作用", "预防麻疹、腮腺炎、风疹"),
            new Check(7, "水痘疫苗", 12, false, "作用", "预防水痘", "注意", "自费疫苗，可自愿接种")));

    static final List<Check> PHYSICALS = Collections.unmodifiableList(Arrays.asList(
            new Check(11, "满月体检", 1, true, "检查项目", "身长、体重、头围，黄疸消退情况"),
            new Check(12, "三个月体检", 3, true, "检查项目", "抬头、追视，佝偻病筛查"),
            new Check(13, "六个月体检", 6, true, "检查项目", "血常规，辅食添加指导"),
            new Check(14, "一岁体检", 12, true, "检查项目", "牙齿、听力和视力筛查")));

    static final List<Wiki> WIKIS = Collections.unmodifiableList(Arrays.asList(
            new Wiki(1, "新生儿黄疸怎么看", 0, 3, "大部分新生儿黄疸是生理性的，一般两周内消退，注意观察皮肤颜色和吃奶情况。"),
            new Wiki(2, "如何给宝宝添加辅食", 6, 12, "六个月起添加辅食，从强化铁的米粉开始，一次只添加一种新食物。"),
            new Wiki(3, "宝宝夜醒的原因", 6, 24, "夜醒可能与饥饿、出牙、作息不规律有关，建立固定的睡前程序有帮助。"),
            new Wiki(4, "和宝宝一起读绘本", 12, 36, "选择画面简单、色彩鲜明的绘本，每天固定时间亲子共读。")));

    /** Today's reminders on the tool home by kind: health checks, vaccines, parent-child reading. */
    static final int REMIND_PHYSICAL = 1, REMIND_VACCINE = 2, REMIND_WIKI = 10;
    /** The reminder page's switches by type: vaccines, health checks, parent-child reading. */
    static final int SWITCH_VACCINE = 1, SWITCH_PHYSICAL = 2, SWITCH_WIKI = 3;

    /** Marks per user: "v<id>" or "p<id>" -> done (vaccines 1, checks -1), "s<kind><id>" -> chosen date. */
    private final Map<Integer, Map<String, Long>> marks = new ConcurrentHashMap<>();
    /** Reminder switches per user (absent: on). */
    private final Map<Integer, Map<Integer, Integer>> reminders = new ConcurrentHashMap<>();
    /**
     * Comments on the articles (the mothers' experiences, two of them the data set's, and the replies to them), newest
     * last, and who read which article.
     */
    private final List<DataSet.Comment> wikiComments = new CopyOnWriteArrayList<>(Arrays.asList(
            new DataSet.Comment(1, 3, 20002, "宝宝八个月时夜里醒三四次，后来每天八点洗澡、喂奶、关灯，一周后能一觉睡到天亮。", 1765300000L),
            new DataSet.Comment(2, 3, 20001, "出牙的那几周夜醒最多，白天多给宝宝咬牙胶，睡前轻轻按摩牙龈，夜里就醒得少了。", 1765400000L)));
    /** A reply's id to the experience it answers (a reply to a reply answers that reply's experience). */
    private final Map<Integer, Integer> replyTo = new ConcurrentHashMap<>();
    final Map<Integer, Integer> views = new ConcurrentHashMap<>();
    private int nextCommentId = 9500;
    /** The forum area, which keeps the favourites (an article favoured shows so on its page). */
    private ForumApi forum;
    /** The member area, which keeps the avatar a user sets. */
    private MemberApi members;

    @Override
    void register(ApiServer server) {
        forum = server.area(ForumApi.class);
        members = server.area(MemberApi.class);
        server.method("minebex.forum.tool.homepage.get", this::home);
        server.method("minebex.forum.tool.vaccine.list", call -> vaccineList(call));
        server.method("minebex.forum.tool.vaccine.detail.get", call -> {
            JsonObject reply = success("");
            reply.add("vaccine", vaccine(check(VACCINES, call.intParam("vaccine_id", 0)), call));
            return reply;
        });
        server.method("minebex.forum.tool.vaccine.mark", this::markVaccine);
        server.method("minebex.forum.tool.physical.list", call -> {
            JsonArray list = new JsonArray();
            for (Check check : PHYSICALS) {
                list.add(physical(check, call));
            }
            JsonObject reply = success("");
            reply.add("physical_examinations", list);
            return reply;
        });
        server.method("minebex.forum.tool.physical.detail.get", call -> {
            JsonObject reply = success("");
            reply.add("physical_examination", physical(check(PHYSICALS, call.intParam("time_id", 0)), call));
            return reply;
        });
        server.method("minebex.forum.tool.physical.mark", this::markPhysical);
        server.method("minebex.forum.tool.reminder.list", this::reminderList);
        server.method("minebex.forum.tool.reminder.switch", this::switchReminder);
        server.method("yuerbao.forum.wiki.detail.get", this::wikiDetail);
        server.method("yuerbao.forum.wiki.read.add", call -> {
            wikiOf(call);
            return success("");
        });
        server.method("yuerbao.forum.wiki.comment.list", this::wikiComments);
        server.method("yuerbao.forum.wiki.comment.add", this::addWikiComment);
        server.method("yuerbao.forum.wiki.comment.children.list", this::experience);
        // the article page of the parental generation (opened from the favourites) asks under these names
        server.method("minebex.forum.wiki.detail.get", this::wikiDetail);
        server.method("minebex.forum.wiki.comment.list", this::wikiComments);
        server.method("minebex.forum.wiki.comment.add", this::addWikiComment);
        // the experience editor's tip: how many mothers have shared their experience
        server.path("/mom/before_add_wiki_comment.html", (path, call) -> {
            java.util.Set<Integer> authors = new java.util.HashSet<>();
            for (DataSet.Comment comment : wikiComments) {
                authors.add(comment.uid);
            }
            JsonObject tip = new JsonObject();
            tip.addProperty("text", "分享你的育儿经验，");
            tip.addProperty("red_text", "已有" + authors.size() + "位妈妈分享");
            tip.addProperty("pop_img", "http://img.cdn.example/forum/experience_tip.png");
            return tip;
        });
        server.method("yuerbao.user.wiki.comment.list", this::myWikiComments);
        server.method("yuerbao.forum.wiki.opinion", call -> {
            call.signedIn();
            wikiOf(call);
            return success("");
        });
        server.method("yuerbao.mom.daily.read.get", this::dailyRead);
        server.method("yuerbao.mom.audio.tab.list", this::audioTabs);
        server.method("yuerbao.mom.audio.list", this::audioList);
    }

    static Wiki wiki(int id) {
        for (Wiki wiki : WIKIS) {
            if (wiki.id == id) {
                return wiki;
            }
        }
        return null;
    }

    private static Wiki wikiOf(Call call) {
        Wiki wiki = wiki(call.intParam("wiki_id", 0));
        if (wiki == null) {
            throw badParam();
        }
        return wiki;
    }

    private static Check check(List<Check> list, int id) {
        for (Check check : list) {
            if (check.id == id) {
                return check;
            }
        }
        throw badParam();
    }

    /** The baby's birthday in seconds: the request's, else the signed-in user's baby's, else 0 (none). */
    static long birthday(Call call) {
        long birthday = call.longParam("baby_birthday", 0L);
        if (birthday > 100000000000L) {
            birthday /= 1000L;
        }
        if (birthday <= 0L && call.user() != null) {
            DataSet.Baby baby = DataSet.babyOf(call.user().uid);
            birthday = baby == null ? 0L : baby.birthday;
        }
        return birthday;
    }

    /** The baby's age in whole months, or -1 without a birthday. */
    static int ageMonths(Call call) {
        long birthday = birthday(call);
        return birthday <= 0L ? -1 : (int) ((System.currentTimeMillis() / 1000L - birthday) / 86400L * 12 / 365);
    }

    private Map<String, Long> marksOf(Call call) {
        DataSet.User user = call.user();
        return user == null ? Collections.<String, Long>emptyMap() : marks.computeIfAbsent(user.uid, k -> new ConcurrentHashMap<>());
    }

    /** The due date of a check (seconds): the date the user chose, else birthday plus its months, else 0. */
    private long dueDate(Check check, String kind, Call call) {
        Long chosen = marksOf(call).get("s" + kind + check.id);
        if (chosen != null) {
            return chosen;
        }
        long birthday = birthday(call);
        return birthday <= 0L ? 0L : birthday + check.month * 365L * 86400L / 12L;
    }

    private JsonObject vaccine(Check check, Call call) {
        JsonObject vaccine = new JsonObject();
        vaccine.addProperty("vaccine_id", check.id);
        vaccine.addProperty("name", check.name);
        vaccine.addProperty("necessary", check.free ? 1 : 0);
        vaccine.addProperty("free", check.free ? 1 : 0);
        vaccine.addProperty("time_desc", check.month == 0 ? "出生时" : check.month + "月龄");
        vaccine.add("content", notes(check));
        vaccine.addProperty("done", marksOf(call).getOrDefault("v" + check.id, 0L).intValue());
        vaccine.addProperty("gmt_schedule", dueDate(check, "v", call));
        return vaccine;
    }

    private JsonObject physical(Check check, Call call) {
        JsonObject physical = new JsonObject();
        physical.addProperty("time_id", Integer.toString(check.id));
        physical.addProperty("name", check.name);
        physical.addProperty("desc", check.month + "月龄");
        physical.add("content", notes(check));
        physical.addProperty("done", marksOf(call).getOrDefault("p" + check.id, 0L).intValue());
        physical.addProperty("gmt_schedule", dueDate(check, "p", call));
        return physical;
    }

    private static JsonArray notes(Check check) {
        JsonArray content = new JsonArray();
        for (int i = 0; i + 1 < check.notes.length; i += 2) {
            JsonObject note = new JsonObject();
            note.addProperty("title", check.notes[i]);
            note.addProperty("text", check.notes[i + 1]);
            content.add(note);
        }
        return content;
    }

    /** The vaccines grouped by their age, in schedule order. */
    private JsonObject vaccineList(Call call) {
        JsonArray schedules = new JsonArray();
        JsonObject schedule = null;
        int month = -1;
        for (Check check : VACCINES) {
            if (check.month != month) {
                month = check.month;
                schedule = new JsonObject();
                schedule.addProperty("schedule_desc", month == 0 ? "出生时" : month + "月龄");
                long due = dueDate(check, "v", call);
                schedule.addProperty("schedule_date", due == 0L ? "" : ForumApi.time(due).substring(0, 10));
                schedule.add("vaccines", new JsonArray());
                schedules.add(schedule);
            }
            schedule.getAsJsonArray("vaccines").add(vaccine(check, call));
        }
        JsonObject reply = success("");
        reply.add("schedule_list", schedules);
        return reply;
    }

    /** action_type 1: "action" is the new done state (0 or 1); action_type 2: "action" is the chosen date. */
    private JsonObject markVaccine(Call call) {
        DataSet.User user = call.signedIn();
        Check check = check(VACCINES, call.intParam("vaccine_id", 0));
        int actionType = call.intParam("action_type", 0);
        long action = call.longParam("action", -1L);
        Map<String, Long> mine = marks.computeIfAbsent(user.uid, k -> new ConcurrentHashMap<>());
        if (actionType == 1 && (action == 0L || action == 1L)) {
            mine.put("v" + check.id, action);
        } else if (actionType == 2 && action > 0L) {
            mine.put("sv" + check.id, action);
        } else {
            throw badParam();
        }
        JsonObject reply = success("");
        reply.addProperty("vaccine_id", check.id);
        reply.addProperty("action_type", actionType);
        reply.addProperty("action", action);
        return reply;
    }

    /** action -1: done, 0: not done; action 1 with "date": the chosen date. */
    private JsonObject markPhysical(Call call) {
        DataSet.User user = call.signedIn();
        Check check = check(PHYSICALS, call.intParam("time_id", 0));
        int action = call.intParam("action", -2);
        Map<String, Long> mine = marks.computeIfAbsent(user.uid, k -> new ConcurrentHashMap<>());
        if (action == -1 || action == 0) {
            mine.put("p" + check.id, (long) action);
        } else if (action == 1 && call.longParam("date", 0L) > 0L) {
            mine.put("sp" + check.id, call.longParam("date", 0L));
        } else {
            throw badParam();
        }
        JsonObject reply = success("");
        reply.addProperty("time_id", Integer.toString(check.id));
        return reply;
    }

    private boolean reminderOn(Call call, int kind) {
        DataSet.User user = call.user();
        return user == null || reminders.getOrDefault(user.uid, Collections.<Integer, Integer>emptyMap()).getOrDefault(kind, 1) == 1;
    }

    private JsonObject reminderList(Call call) {
        call.signedIn();
        JsonArray list = new JsonArray();
        list.add(reminder(call, SWITCH_VACCINE, "疫苗提醒", "接种日前提醒您带宝宝接种"));
        list.add(reminder(call, SWITCH_PHYSICAL, "体检提醒", "体检日前提醒您带宝宝体检"));
        list.add(reminder(call, SWITCH_WIKI, "亲子阅读提醒", "每天推荐一篇适龄育儿知识"));
        JsonObject reply = success("");
        reply.addProperty("notice_text", "开启后，育儿助手首页会显示今日提醒");
        reply.add("reminder_lists", list);
        return reply;
    }

    private JsonObject reminder(Call call, int kind, String title, String text) {
        JsonObject reminder = new JsonObject();
        reminder.addProperty("biz_type", kind);
        reminder.addProperty("title", title);
        reminder.addProperty("text", text);
        reminder.addProperty("status", reminderOn(call, kind) ? 1 : 0);
        return reminder;
    }

    private JsonObject switchReminder(Call call) {
        DataSet.User user = call.signedIn();
        int kind = call.intParam("biz_type", 0);
        int status = call.intParam("status", -1);
        if ((kind != SWITCH_VACCINE && kind != SWITCH_PHYSICAL && kind != SWITCH_WIKI) || (status != 0 && status != 1)) {
            throw badParam();
        }
        reminders.computeIfAbsent(user.uid, k -> new ConcurrentHashMap<>()).put(kind, status);
        return success(status == 1 ? "已开启提醒" : "已关闭提醒");
    }

    /** The next check not done yet, by due age, or null. */
    private Check nextDue(List<Check> list, String kind, Call call) {
        for (Check check : list) {
            long done = marksOf(call).getOrDefault(kind + check.id, 0L);
            if (done == 0L) {
                return check;
            }
        }
        return null;
    }

    /** The wikis for the baby's age (all for an unknown age). */
    private static List<Wiki> wikisFor(int months) {
        List<Wiki> list = new ArrayList<>();
        for (Wiki wiki : WIKIS) {
            if (months < 0 || (months >= wiki.fromMonth && months < wiki.toMonth)) {
                list.add(wiki);
            }
        }
        return list.isEmpty() ? WIKIS : list;
    }

    private JsonObject home(Call call) {
        int months = ageMonths(call);
        DataSet.User user = call.user();
        DataSet.Baby baby = user == null ? null : DataSet.babyOf(user.uid);
        JsonObject reply = success("");
        reply.addProperty("type", months < 0 ? 3 : 2);
        JsonObject babyInfo = new JsonObject();
        babyInfo.addProperty("uid", user == null ? 0 : user.uid);
        babyInfo.addProperty("avatar", user == null ? "" : members.avatar(user));
        babyInfo.addProperty("baby_nick", baby == null ? "宝宝" : baby.name);
        babyInfo.addProperty("baby_day", months < 0 ? "添加宝宝生日" : baby != null ? ForumApi.lifeCycle(baby) : months + "个月");
        reply.add("user", babyInfo);
        reply.add("grow_change", growth(months));
        JsonArray remind = new JsonArray();
        Check vaccine = nextDue(VACCINES, "v", call);
        if (vaccine != null && reminderOn(call, SWITCH_VACCINE)) {
            remind.add(todayReminder(REMIND_VACCINE, vaccine.id, vaccine.name, "疫苗提醒", dueDate(vaccine, "v", call)));
        }
        Check physical = nextDue(PHYSICALS, "p", call);
        if (physical != null && reminderOn(call, SWITCH_PHYSICAL)) {
            remind.add(todayReminder(REMIND_PHYSICAL, physical.id, physical.name, "体检提醒", dueDate(physical, "p", call)));
        }
        if (reminderOn(call, SWITCH_WIKI)) {
            Wiki wiki = wikisFor(months).get(0);
            remind.add(todayReminder(REMIND_WIKI, wiki.id, wiki.title, "亲子阅读", 0L));
        }
        reply.add("today_reminders", remind);
        JsonArray recommends = new JsonArray();
        for (Wiki wiki : wikisFor(months)) {
            JsonObject recommend = new JsonObject();
            recommend.addProperty("biz_type", 10);
            recommend.addProperty("biz_id", wiki.id);
            recommend.addProperty("subject", wiki.title);
            recommend.addProperty("summary", ForumApi.summary(wiki.content));
            recommend.addProperty("img", "http://img.cdn.example/forum/wiki/" + wiki.id + ".jpg");
            recommends.add(recommend);
        }
        reply.add("today_recommends", recommends);
        JsonArray tools = new JsonArray();
        tools.add(toolEntry("疫苗", "minebex://bb/forum/vaccine_list"));
        tools.add(toolEntry("体检", "minebex://bb/forum/physical_list"));
        tools.add(toolEntry("每日必读", "minebex://bb/tool/daily_read"));
        tools.add(toolEntry("育儿音频", "minebex://bb/forum/yuer_audio"));
        reply.add("tools", tools);
        JsonArray hot = new JsonArray();
        for (DataSet.Post post : forum.postsOf(DataSet.POST)) {
            if (hot.size() < 3) {
                DataSet.User author = DataSet.user(post.uid);
                JsonObject row = new JsonObject();
                row.addProperty("post_id", Integer.toString(post.id));
                row.addProperty("subject", post.subject);
                row.addProperty("summary", ForumApi.summary(post.content));
                row.addProperty("img", post.imgs.isEmpty() ? "" : post.imgs.get(0));
                row.addProperty("comment_count", Integer.toString(forum.commentsOf(post.id).size()));
                row.addProperty("target_url", post.target());
                JsonObject by = new JsonObject();
                by.addProperty("nick", author.nick);
                by.addProperty("avatar", author.avatar());
                row.add("user", by);
                DataSet.Topic topic = DataSet.topic(post.topicId);
                JsonObject group = new JsonObject();
                group.addProperty("name", topic == null ? "" : topic.name);
                row.add("group", group);
                hot.add(row);
            }
        }
        reply.add("hot_posts", hot);
        return reply;
    }

    /** Typical length (cm) and weight (kg) at 0, 3, 6, 12, 24 and 36 months; between them, straight lines. */
    private static final int[] GROWTH_MONTHS = {0, 3, 6, 12, 24, 36};
    private static final double[] GROWTH_LENGTH = {50, 61, 67, 75, 87, 95};
    private static final double[] GROWTH_WEIGHT = {3.3, 6.0, 7.8, 9.6, 12.2, 14.3};

    static JsonObject growth(int months) {
        JsonObject growth = new JsonObject();
        if (months < 0) {
            growth.addProperty("desc", "添加宝宝生日，查看成长变化");
            return growth;
        }
        int m = Math.min(months, 36);
        int i = 0;
        while (i < GROWTH_MONTHS.length - 2 && m > GROWTH_MONTHS[i + 1]) {
            i++;
        }
        double t = (m - GROWTH_MONTHS[i]) / (double) (GROWTH_MONTHS[i + 1] - GROWTH_MONTHS[i]);
        growth.addProperty("height", String.format(java.util.Locale.ROOT, "%.1f", GROWTH_LENGTH[i] + t * (GROWTH_LENGTH[i + 1] - GROWTH_LENGTH[i])));
        growth.addProperty("weight", String.format(java.util.Locale.ROOT, "%.1f", GROWTH_WEIGHT[i] + t * (GROWTH_WEIGHT[i + 1] - GROWTH_WEIGHT[i])));
        growth.addProperty("desc", months + "个月宝宝的平均身长和体重");
        growth.addProperty("yuchanqi_day", "");
        return growth;
    }

    private static JsonObject todayReminder(int kind, int id, String name, String notice, long due) {
        JsonObject remind = new JsonObject();
        remind.addProperty("biz_type", kind);
        remind.addProperty("biz_id", id);
        remind.addProperty("name", name);
        remind.addProperty("notice_text", notice);
        remind.addProperty("sub_desc", due == 0L ? "" : ForumApi.time(due).substring(0, 10));
        remind.addProperty("show_mark_button", kind == REMIND_WIKI ? 0 : 1);
        return remind;
    }

    private static JsonObject toolEntry(String name, String url) {
        JsonObject tool = new JsonObject();
        tool.addProperty("name", name);
        tool.addProperty("url", url);
        tool.addProperty("img", "http://img.cdn.example/forum/tool/" + Integer.toHexString(name.hashCode()) + ".png");
        return tool;
    }

    // ---- knowledge ----

    /** An article's experiences (its comments that reply to none). */
    List<DataSet.Comment> commentsOf(int wikiId) {
        List<DataSet.Comment> list = new ArrayList<>();
        for (DataSet.Comment comment : wikiComments) {
            if (comment.postId == wikiId && !replyTo.containsKey(comment.id)) {
                list.add(comment);
            }
        }
        return list;
    }

    private JsonObject wikiComments(Call call) {
        Wiki wiki = wikiOf(call);
        JsonObject reply = success("");
        List<JsonObject> rows = new ArrayList<>();
        for (DataSet.Comment comment : commentsOf(wiki.id)) {
            rows.add(wikiComment(comment, wiki));
        }
        reply.add("comments", array(page(rows, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("count", rows.size());
        return reply;
    }

    private JsonObject wikiComment(DataSet.Comment comment, Wiki wiki) {
        DataSet.User author = DataSet.user(comment.uid);
        JsonObject row = new JsonObject();
        row.addProperty("comment_id", Integer.toString(comment.id));
        row.addProperty("wiki_id", Integer.toString(wiki.id));
        row.addProperty("uid", Integer.toString(author.uid));
        row.addProperty("content", comment.content);
        row.addProperty("created_at", ForumApi.time(comment.time));
        row.addProperty("like_count", "0");
        JsonObject user = new JsonObject();
        user.addProperty("uid", Integer.toString(author.uid));
        user.addProperty("nick", author.nick);
        user.addProperty("avatar", author.avatar());
        row.add("user", user);
        return row;
    }

    private JsonObject wikiDetail(Call call) {
        Wiki wiki = wikiOf(call);
        views.merge(wiki.id, 1, Integer::sum);
        DataSet.User user = call.user();
        JsonObject detail = new JsonObject();
        detail.addProperty("subject", wiki.title);
        detail.addProperty("wiki_type", "1");
        detail.addProperty("view_cnt_text", views.get(wiki.id) + "人看过");
        int comments = commentsOf(wiki.id).size();
        detail.addProperty("comment_cnt", comments);
        detail.addProperty("comment_cnt_text", comments + "条评论");
        JsonArray content = new JsonArray();
        content.add(wiki.content);
        detail.add("content_arr", content);
        detail.addProperty("h5", "<html><body><p>" + wiki.content + "</p></body></html>");
        detail.addProperty("share_url", wiki.target());
        detail.addProperty("favorited", user != null && callerFavoured(call, wiki) ? 1 : 0);
        JsonObject audio = new JsonObject();
        audio.addProperty("wiki_id", wiki.id);
        audio.addProperty("audio_id", wiki.id);
        audio.addProperty("audio_title", wiki.title);
        JsonArray urls = new JsonArray();
        urls.add(wiki.audioUrl());
        audio.add("audio_urls", urls);
        detail.add("wiki_audio", audio);
        JsonArray rows = new JsonArray();
        for (DataSet.Comment comment : commentsOf(wiki.id)) {
            rows.add(wikiComment(comment, wiki));
        }
        detail.add("comments", rows);
        JsonObject reply = success("");
        reply.add("wiki", detail);
        JsonArray recommend = new JsonArray();
        for (Wiki other : WIKIS) {
            if (other.id != wiki.id) {
                JsonObject row = new JsonObject();
                row.addProperty("wiki_id", other.id);
                row.addProperty("subject", other.title);
                row.addProperty("target_url", other.target());
                row.addProperty("read_cnt", views.getOrDefault(other.id, 0) + "阅读");
                recommend.add(row);
            }
        }
        reply.add("recommend_wikis", recommend);
        return reply;
    }

    /** Whether the caller favoured the article (the forum area keeps favourites). */
    private boolean callerFavoured(Call call, Wiki wiki) {
        return forum.favouritesOf(call.user().uid).contains(ForumApi.favKey(ForumApi.FAV_WIKI, wiki.id));
    }

    private JsonObject addWikiComment(Call call) {
        DataSet.User user = call.signedIn();
        Wiki wiki = wikiOf(call);
        String content = call.required("content").trim();
        if (content.isEmpty()) {
            throw badParam();
        }
        // a reply (on an experience's page) names what it answers; an experience sends parent_id 0
        int parent = call.intParam("parent_id", 0);
        int experience = replyTo.getOrDefault(parent, parent);
        if (parent != 0 && !commentsOf(wiki.id).contains(comment(experience))) {
            throw badParam();
        }
        synchronized (this) {
            if (parent != 0) {
                replyTo.put(nextCommentId, experience);
            }
            wikiComments.add(new DataSet.Comment(nextCommentId++, wiki.id, user.uid, content, System.currentTimeMillis() / 1000L));
        }
        return success("评论成功");
    }

    private DataSet.Comment comment(int id) {
        for (DataSet.Comment comment : wikiComments) {
            if (comment.id == id) {
                return comment;
            }
        }
        return null;
    }

    /**
     * An experience's page: the experience with its article and the ids of the article's experiences (the pages
     * beside it), and the replies to it.
     */
    private JsonObject experience(Call call) {
        DataSet.Comment experience = comment(call.intParam("comment_id", 0));
        if (experience == null || replyTo.containsKey(experience.id)) {
            throw badParam();
        }
        Wiki wiki = wiki(experience.postId);
        JsonObject main = wikiComment(experience, wiki);
        DataSet.Baby baby = DataSet.babyOf(experience.uid);
        main.addProperty("life_cycle_at", baby == null ? "" : ForumApi.lifeCycle(baby));
        JsonArray ids = new JsonArray();
        for (DataSet.Comment one : commentsOf(wiki.id)) {
            ids.add(Integer.toString(one.id));
        }
        main.add("nearly_comment_ids", ids);
        JsonObject about = new JsonObject();
        about.addProperty("title", wiki.title);
        about.addProperty("target_url", wiki.target());
        about.addProperty("comment_cnt_desc", ids.size() + "条经验");
        main.add("wiki", about);
        main.addProperty("share_url", "minebex://bb/forum/experience_detail?comment_id=" + experience.id);
        main.addProperty("share_summary", experience.content);
        JsonArray replies = new JsonArray();
        for (DataSet.Comment reply : wikiComments) {
            if (replyTo.get(reply.id) != null && replyTo.get(reply.id) == experience.id) {
                replies.add(wikiComment(reply, wiki));
            }
        }
        JsonObject reply = success("");
        reply.add("comment", main);
        reply.add("child_comments", replies);
        return reply;
    }

    /** The signed-in user's comments on the articles (their "experiences"), newest first. */
    private JsonObject myWikiComments(Call call) {
        DataSet.User user = call.signedIn();
        List<JsonObject> rows = new ArrayList<>();
        for (DataSet.Comment comment : wikiComments) {
            if (comment.uid == user.uid && !replyTo.containsKey(comment.id)) {
                JsonObject row = new JsonObject();
                row.addProperty("wiki_comment_id", Integer.toString(comment.id));
                row.addProperty("content", comment.content);
                JsonObject wiki = new JsonObject();
                wiki.addProperty("wiki_id", Integer.toString(comment.postId));
                wiki.addProperty("subject", wiki(comment.postId).title);
                row.add("wiki", wiki);
                rows.add(0, row);
            }
        }
        JsonObject reply = success("");
        reply.add("wiki_comments", array(page(rows, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("page", call.intParam("page", 1));
        reply.addProperty("count", rows.size());
        return reply;
    }

    private JsonObject dailyRead(Call call) {
        int months = ageMonths(call);
        int page = call.intParam("page", 1);
        long today = System.currentTimeMillis() / 1000L / 86400L * 86400L;
        List<JsonObject> days = new ArrayList<>();
        List<Wiki> wikis = wikisFor(months);
        // one day per article for the baby's age, today first
        for (int i = 0; i < wikis.size(); i++) {
            Wiki wiki = wikis.get(i);
            long date = today - i * 86400L;
            JsonObject day = new JsonObject();
            day.addProperty("date", date);
            day.addProperty("baby_day", months < 0 ? "" : months + "个月");
            JsonObject read = new JsonObject();
            read.addProperty("wiki_id", Integer.toString(wiki.id));
            read.addProperty("subject", wiki.title);
            read.addProperty("summary", ForumApi.summary(wiki.content));
            read.addProperty("read_cnt", views.getOrDefault(wiki.id, 0) + "阅读");
            read.addProperty("comment_cnt_desc", commentsOf(wiki.id).size() + "评论");
            read.addProperty("target_url", wiki.target());
            read.addProperty("date", date);
            JsonArray reads = new JsonArray();
            reads.add(read);
            day.add("read_wikis", reads);
            days.add(day);
        }
        JsonObject reply = success("");
        reply.add("daily_reads", array(page(days, page, call.intParam("page_size", 20))));
        reply.addProperty("page", page);
        reply.addProperty("count", days.size());
        return reply;
    }

    /** Age groups of the knowledge audio: 0-6, 6-12, 12-24 and 24-36 months. */
    private static final int[][] AGES = {{0, 6}, {6, 12}, {12, 24}, {24, 36}};
    private static final String[] AGE_NAMES = {"0-6个月", "6-12个月", "1-2岁", "2-3岁"};

    private JsonObject audioTabs(Call call) {
        int months = ageMonths(call);
        JsonArray ages = new JsonArray();
        int selected = 0;
        for (int i = 0; i < AGES.length; i++) {
            JsonObject age = new JsonObject();
            age.addProperty("key", i + 1);
            age.addProperty("name", AGE_NAMES[i]);
            ages.add(age);
            if (months >= AGES[i][0] && months < AGES[i][1]) {
                selected = i + 1;
            }
        }
        JsonObject reply = success("");
        reply.add("age_maps", ages);
        reply.addProperty("selected_age", selected == 0 ? 1 : selected);
        reply.addProperty("title", "育儿音频");
        reply.addProperty("sub_title", "听专家讲育儿知识");
        return reply;
    }

    private JsonObject audioList(Call call) {
        int age = call.intParam("age", 1);
        if (age < 1 || age > AGES.length) {
            throw badParam();
        }
        List<JsonObject> items = new ArrayList<>();
        for (Wiki wiki : WIKIS) {
            if (wiki.fromMonth < AGES[age - 1][1] && wiki.toMonth > AGES[age - 1][0]) {
                JsonObject item = new JsonObject();
                item.addProperty("wiki_id", wiki.id);
                item.addProperty("audio_id", wiki.id);
                item.addProperty("audio_title", wiki.title);
                JsonArray urls = new JsonArray();
                urls.add(wiki.audioUrl());
                item.add("audio_urls", urls);
                item.addProperty("listened_cnt", Integer.toString(views.getOrDefault(wiki.id, 0)));
                item.addProperty("target_url", wiki.target());
                items.add(item);
            }
        }
        JsonObject reply = success("");
        reply.add("audio_list", array(page(items, call.intParam("page", 1), call.intParam("page_size", 20))));
        reply.addProperty("count", items.size());
        return reply;
    }
}
