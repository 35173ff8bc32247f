/*
 * Stand-in for the app's API server (see ApiServer): the member's money: the balance (kept on the account in
 * MemberApi) and its withdrawals to the bound Alipay account, each one taken from the balance when applied for and
 * given back when cancelled; the user's cash coupons (unused, used, expired); the bank cards bound for withdrawals,
 * each unbound with the token a checked pay code (sent to the user's phone) gives; the shell (points) tasks of the
 * member club, each done or not by the account's state; and the club's shake: a visit checks the user in for the
 * day, each day gives SHAKES shakes, and each shake wins shells while the day's shakes last; the points history
 * lists each shell gain (a task done, a shake won).
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class WalletApi extends Area {

    /** A withdrawal of this amount (cents) or less pays a fee of FEE. */
    static final int FEE_LIMIT = 1000;
    static final int FEE = 100;
    /** The smallest withdrawal allowed is more than this (cents). */
    static final int MINIMUM = 100;

    /** One withdrawal: the amount applied for, the amount paid out (after the fee), its state. */
    static final class Withdrawal {
        final int wid;
        final int uid;
        final String alipay;
        final String realName;
        final int applyAmt;
        final int realAmt;
        final long created;
        String status = "审核中";
        boolean cancelable = true;

        Withdrawal(int wid, int uid, String alipay, String realName, int applyAmt, int realAmt, long created) {
            this.wid = wid;
            this.uid = uid;
            this.alipay = alipay;
            this.realName = realName;
            this.applyAmt = applyAmt;
            this.realAmt = realAmt;
            this.created = created;
        }
    }

    /** A cash coupon of a user: value and threshold in cents, status 0 unused, 1 used, 2 expired; times in seconds. */
    static final class CashCoupon {
        final int uid;
        final long id;
        final int value;
        final int condition;
        final int status;
        final long start;
        final long end;

        CashCoupon(int uid, long id, int value, int condition, int status, long start, long end) {
            this.uid = uid;
            this.id = id;
            this.value = value;
            this.condition = condition;
            this.status = status;
            this.start = start;
            this.end = end;
        }
    }

    /** Coupons per page of the coupon list. */
    static final int COUPON_PAGE_SIZE = 10;
    static final List<CashCoupon> COUPONS = List.of(
            new CashCoupon(20001, 5001, 1000, 9900, 0, 1796083200L, 1798761599L),
            new CashCoupon(20001, 5002, 2000, 19900, 0, 1796083200L, 1798761599L),
            new CashCoupon(20001, 5003, 500, 5900, 1, 1793491200L, 1796083199L),
            new CashCoupon(20001, 5004, 300, 3900, 2, 1790812800L, 1793491199L));

    /** A bank card bound by a user for withdrawals: its id, number and bank. */
    static final class BankCard {
        final int uid;
        final String id;
        final String number;
        final String bank;

        BankCard(int uid, String id, String number, String bank) {
            this.uid = uid;
            this.id = id;
            this.number = number;
            this.bank = bank;
        }
    }

    static final List<BankCard> BANK_CARDS = List.of(
            new BankCard(20001, "bc7001", "6222020200112233445", "中国工商银行"),
            new BankCard(20001, "bc7002", "6217000010098765432", "中国建设银行"),
            new BankCard(20002, "bc7003", "6228480010055667788", "中国农业银行"));

    /** Points a club task gives when done. */
    static final int PROFILE_POINTS = 20;
    static final int ALIPAY_POINTS = 10;
    /** The shop whose gift-box game the merchant task of the club offers, and the item it leads to. */
    static final String TASK_SELLER = "30001";
    static final String TASK_ITEM = "1001";

    /** Shakes a user has each day, and the shells the n-th shake of a day wins. */
    static final int SHAKES = 3;
    static final int[] SHAKE_SHELLS = {5, 10, 20};

    private MemberApi members;
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    /** The bound cards as they are now (an unbound card leaves this list). */
    private final List<BankCard> bankCards = new ArrayList<>(BANK_CARDS);
    /** The token a checked pay code gave each user (uid), good for one unbinding. */
    private final java.util.Map<Integer, String> tokens = new java.util.HashMap<>();
    /** The days (yyyyMMdd) each user (uid) checked in at the shake page, and the shakes of each day. */
    private final java.util.Map<Integer, java.util.Map<String, Integer>> shakeDays = new java.util.HashMap<>();
    private int nextWid = 9001;

    @Override
    void register(ApiServer server) {
        members = server.area(MemberApi.class);
        server.method("minebex.user.withdraw.apply", this::apply);
        server.method("minebex.user.withdraw.get", call -> list(call.signedIn(), call.intParam("page", 1),
                call.intParam("page_size", 20)));
        server.method("minebex.user.withdraw.cancel", this::cancel);
        server.method("minebex.user.account.info.get", call -> accountInfo(members.account(call.signedIn())));
        server.method("minebex.user.coupon.list", call -> coupons(members.account(call.signedIn()), call.intParam("status", -1),
                call.intParam("page", 1)));
        server.method("minebex.module.trade.pay.withdraw.info.get", call -> bankCards(call.signedIn()));
        server.method("minebex.club.task.get", this::clubTasks);
        server.method("minebex.user.point.history.get", call -> pointHistory(members.account(call.signedIn()),
                call.intParam("page", 1), call.intParam("page_size", 20)));
        server.method("minebex.module.trade.pay.code.verify", this::verifyPayCode);
        server.method("minebex.module.member.bankcard.unbinding", this::unbindBankCard);
        server.method("minebex.module.member.alipay.unbinding", this::unbindAlipay);
        server.method("minebex.user.alipay.bind.url.get", this::alipayAuthInfo);
        server.method("minebex.club.shake.checkin", call -> shakeCalendar(call.signedIn()));
        server.method("minebex.club.shake.activity", call -> shake(members.account(call.signedIn())));
    }

    /** Checks the code last sent to the user's phone; a good one gives a token for one unbinding. */
    private JsonObject verifyPayCode(Call call) {
        MemberApi.Account account = members.account(call.signedIn());
        if (!members.takeCode(account.phone, call.required("code"))) {
            return MemberApi.refusal("验证码错误，请重新输入");
        }
        String token = java.util.UUID.randomUUID().toString();
        synchronized (this) {
            tokens.put(account.user.uid, token);
        }
        JsonObject reply = success("验证成功");
        reply.addProperty("token", token);
        return reply;
    }

    /** Unbinds one of the user's cards (card_id) with the token of a checked pay code; the type tells the result. */
    private synchronized JsonObject unbindBankCard(Call call) {
        DataSet.User user = call.signedIn();
        String cardId = call.required("card_id");
        BankCard card = null;
        for (BankCard bound : bankCards) {
            if (bound.uid == user.uid && bound.id.equals(cardId)) {
                card = bound;
            }
        }
        if (card == null) {
            throw badParam();
        }
        JsonObject reply = new JsonObject();
        if (!call.required("token").equals(tokens.remove(user.uid))) {
            reply.addProperty("success", false);
            reply.addProperty("message", "身份验证已失效，请重新验证");
            reply.addProperty("type", "3");
            return reply;
        }
        bankCards.remove(card);
        reply.addProperty("success", true);
        reply.addProperty("message", "尾号" + card.number.substring(card.number.length() - 4) + "的" + card.bank + "卡已解绑");
        reply.addProperty("type", "1");
        return reply;
    }

    /** Checks the code sent to the user's phone; a good one gives the auth info the app hands Alipay's authorization. */
    private JsonObject alipayAuthInfo(Call call) {
        MemberApi.Account account = members.account(call.signedIn());
        if (!members.takeCode(account.phone, call.required("code"))) {
            return MemberApi.refusal("验证码错误，请重新输入");
        }
        JsonObject reply = success("");
        reply.addProperty("data", "apiname=com.alipay.account.auth&app_id=2021000000000001&biz_type=openservice"
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + account.user.uid
                + "-" + System.currentTimeMillis());
        return reply;
    }

    /** Unbinds the user's Alipay account with the token of a checked pay code, as a card is unbound. */
    private synchronized JsonObject unbindAlipay(Call call) {
        MemberApi.Account account = members.account(call.signedIn());
        if (account.alipay == null) {
            throw badParam();
        }
        JsonObject reply = new JsonObject();
        if (!call.required("token").equals(tokens.remove(account.user.uid))) {
            reply.addProperty("success", false);
            reply.addProperty("message", "身份验证已失效，请重新验证");
            reply.addProperty("type", "3");
            return reply;
        }
        synchronized (members) {
            account.alipay = null;
        }
        reply.addProperty("success", true);
        reply.addProperty("message", "支付宝账号已解绑");
        reply.addProperty("type", "1");
        return reply;
    }

    /** The user's bank cards, each number shown by its first four and last four digits. */
    private synchronized JsonObject bankCards(DataSet.User user) {
        JsonArray cards = new JsonArray();
        for (BankCard card : bankCards) {
            if (card.uid == user.uid) {
                JsonObject json = new JsonObject();
                json.addProperty("bankId", card.id);
                json.addProperty("bankCard", card.number.substring(0, 4) + " **** **** "
                        + card.number.substring(card.number.length() - 4));
                json.addProperty("bankDeposite", card.bank);
                cards.add(json);
            }
        }
        return data(cards);
    }

    /**
     * The member club's shell tasks (is_member_club=1): filling in the baby's profile and binding Alipay, done by
     * the account's state, and a shop's gift-box game with the avatars of the other users. With seller_uid, biz_type
     * and biz_id the call asks where that shop's task leads.
     */
    private JsonObject clubTasks(Call call) {
        MemberApi.Account account = members.account(call.signedIn());
        if (call.intParam("is_member_club", 0) != 1) {
            throw badParam();
        }
        String seller = call.param("seller_uid");
        if (seller != null) {
            if (!seller.equals(TASK_SELLER) || !"item".equals(call.param("biz_type"))
                    || !TASK_ITEM.equals(call.param("biz_id"))) {
                throw badParam();
            }
            JsonObject reply = success("");
            reply.addProperty("target", "minebex://bb/base/product?iid=" + TASK_ITEM);
            return reply;
        }
        JsonArray tasks = new JsonArray();
        int done = 0;
        done += task(tasks, "完善宝宝资料", "填写宝宝生日，推荐更合适的商品", PROFILE_POINTS,
                account.babyBirthday != 0, "minebex://bb/user/baby_profile") ? 1 : 0;
        done += task(tasks, "绑定支付宝", "绑定后可提现余额", ALIPAY_POINTS,
                account.alipay != null, "minebex://bb/user/bind_alipay") ? 1 : 0;
        JsonObject merchant = new JsonObject();
        merchant.addProperty("type", "merchant");
        merchant.addProperty("game_type", 2);
        merchant.addProperty("desc", String.valueOf(DataSet.USERS.size() - 1));
        merchant.addProperty("point", "5");
        merchant.addProperty("done", false);
        merchant.addProperty("seller_uid", TASK_SELLER);
        merchant.addProperty("biz_type", "item");
        merchant.addProperty("biz_id", TASK_ITEM);
        tasks.add(merchant);
        JsonArray avatars = new JsonArray();
        for (DataSet.User other : DataSet.USERS) {
            if (other.uid != account.user.uid) {
                avatars.add(other.avatar());
            }
        }
        JsonObject reply = success("");
        reply.add("task_list", tasks);
        reply.add("avatars", avatars);
        reply.addProperty("my_avatar", account.user.avatar());
        reply.addProperty("shell_desc", "已完成" + done + "个任务，完成任务得贝壳");
        return reply;
    }

    /** The shells (points) the account's points history holds: done club tasks, shakes, share rewards (MemberApi). */
    static int points(MemberApi.Account account) {
        synchronized (account.pointRecords) {
            return account.pointRecords.stream().mapToInt(record -> record.get("num").getAsInt()).sum();
        }
    }

    /** Notes shells the account earned, for its points history. */
    static void earned(MemberApi.Account account, int num, String desc) {
        JsonObject record = new JsonObject();
        synchronized (account.pointRecords) {
            record.addProperty("pid", account.pointRecords.size() + 1);
            record.addProperty("num", num);
            record.addProperty("type_desc", desc);
            record.addProperty("gmt_create", System.currentTimeMillis() / 1000L);
            account.pointRecords.add(0, record);
        }
    }

    /** The baby profile task is done once the baby's birthday is first filled in (it was before). */
    static void profileFilled(MemberApi.Account account, long birthdayBefore) {
        if (birthdayBefore == 0 && account.babyBirthday != 0) {
            earned(account, PROFILE_POINTS, "完善宝宝资料");
        }
    }

    /** A page of the account's shell gains, newest first, with their count. */
    private static JsonObject pointHistory(MemberApi.Account account, int page, int size) {
        JsonArray records = new JsonArray();
        JsonObject reply = success("");
        synchronized (account.pointRecords) {
            for (JsonObject record : page(account.pointRecords, page, size)) {
                records.add(record);
            }
            reply.addProperty("count", account.pointRecords.size());
        }
        reply.add("point_records", records);
        return reply;
    }

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The shake page's visit: checks the user in for today; the calendar is the nine days before today, today (the
     * tenth) and the five after, each checked in or not; shake_times the shakes left today.
     */
    private synchronized JsonObject shakeCalendar(DataSet.User user) {
        java.util.Map<String, Integer> days = shakeDays.computeIfAbsent(user.uid, uid -> new java.util.HashMap<>());
        java.time.LocalDate today = java.time.LocalDate.now();
        days.putIfAbsent(day(today), 0);
        JsonArray awards = new JsonArray();
        for (int i = -9; i <= 5; i++) {
            java.time.LocalDate date = today.plusDays(i);
            JsonObject award = new JsonObject();
            award.addProperty("date", day(date));
            award.addProperty("week", i == 0 ? "今天" : WEEK[date.getDayOfWeek().getValue() % 7]);
            award.addProperty("is_checkin", days.containsKey(day(date)) ? "1" : "0");
            Integer shaken = days.get(day(date));
            award.addProperty("message", shaken == null || shaken == 0 ? "" : "这天摇了" + shaken + "次");
            awards.add(award);
        }
        JsonObject reply = success("");
        reply.add("awards", awards);
        reply.addProperty("shake_times", String.valueOf(SHAKES - days.get(day(today))));
        return reply;
    }

    /** One shake: while today's shakes last it wins the shells of the day's n-th shake, then it wins nothing. */
    private JsonObject shake(MemberApi.Account account) {
        int shaken;
        synchronized (this) {
            java.util.Map<String, Integer> days = shakeDays.computeIfAbsent(account.user.uid, uid -> new java.util.HashMap<>());
            String today = day(java.time.LocalDate.now());
            shaken = days.getOrDefault(today, 0);
            if (shaken < SHAKES) {
                days.put(today, shaken + 1);
            }
        }
        JsonObject item = new JsonObject();
        JsonArray menus = new JsonArray();
        JsonObject reply = success("");
        if (shaken >= SHAKES) {
            reply.addProperty("type", "none");
            item.addProperty("prize_title", "今天的" + SHAKES + "次机会用完了");
            item.addProperty("prize_desc", "明天再来摇一摇吧");
            menus.add(menu("知道了", "minebex://bb/user/native_shake"));
        } else {
            int shells = SHAKE_SHELLS[shaken];
            synchronized (members) {
                account.shakeShells += shells;
                earned(account, shells, "摇一摇");
            }
            reply.addProperty("type", "shell");
            item.addProperty("prize_amount", String.valueOf(shells));
            item.addProperty("prize_title", "恭喜摇到" + shells + "贝壳");
            item.addProperty("prize_desc", "已存入贝壳账户");
            menus.add(menu("去看看", "minebex://bb/user/shell"));
        }
        item.add("shake_menus", menus);
        reply.add("template_data", item);
        return reply;
    }

    /** A button of the shake's result: its title and its target (an ad, as a JSON string). */
    private static JsonObject menu(String title, String target) {
        JsonObject ad = new JsonObject();
        ad.addProperty("target", target);
        JsonObject menu = new JsonObject();
        menu.addProperty("button_title", title);
        menu.addProperty("button_target", ad.toString());
        return menu;
    }

    private static String day(java.time.LocalDate date) {
        return date.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static boolean task(JsonArray tasks, String title, String desc, int points, boolean done, String target) {
        JsonObject task = new JsonObject();
        task.addProperty("type", "normal");
        task.addProperty("title", title);
        task.addProperty("desc", desc);
        task.addProperty("point", String.valueOf(points));
        task.addProperty("done", done);
        task.addProperty("target", target);
        tasks.add(task);
        return done;
    }

    /** The balance page: the account's balance, all of which can be withdrawn to the bound Alipay account. */
    private JsonObject accountInfo(MemberApi.Account account) {
        JsonObject reply = success("");
        reply.addProperty("total_balance", account.balance);
        reply.addProperty("available_withdraw_balance", account.balance);
        reply.addProperty("available_withdraw_balance_message",
                "可提现 " + CaptainApi.money(account.balance) + " 元");
        reply.addProperty("available_withdraw_balance_target", "minebex://bb/user/apply_withdraw?type=1");
        reply.addProperty("prompt", "提现需大于" + MINIMUM / 100 + "元，" + FEE_LIMIT / 100 + "元及以下收手续费" + FEE / 100 + "元");
        return reply;
    }

    /** How many unused cash coupons the user holds (the wallet's count). */
    static int unusedCoupons(MemberApi.Account account) {
        synchronized (account.cashCoupons) {
            return (int) account.cashCoupons.stream().filter(coupon -> coupon.status == 0).count();
        }
    }

    /** Issues the account a new unused cash coupon of value (cents) over condition, good for 30 days from now. */
    static void issue(MemberApi.Account account, int value, int condition) {
        long now = System.currentTimeMillis() / 1000L;
        synchronized (account.cashCoupons) {
            account.cashCoupons.add(new CashCoupon(account.user.uid, 6000L + account.user.uid * 100L
                    + account.cashCoupons.size(), value, condition, 0, now, now + 30 * 86400L));
        }
    }

    /** A page of the user's cash coupons of one status (none: all, by status), or the empty page's words. */
    private JsonObject coupons(MemberApi.Account account, int status, int page) {
        if (status < -1 || status > 2) {
            throw badParam();
        }
        List<CashCoupon> matching = new ArrayList<>();
        for (int s = 0; s <= 2; s++) {
            synchronized (account.cashCoupons) {
                for (CashCoupon coupon : account.cashCoupons) {
                    if (coupon.status == s && (status == -1 || status == s)) {
                        matching.add(coupon);
                    }
                }
            }
        }
        JsonObject reply = success("");
        reply.addProperty("page", page);
        reply.addProperty("has_more", page * COUPON_PAGE_SIZE < matching.size());
        reply.addProperty("empty_page_desc", "暂无现金券");
        reply.addProperty("empty_page_btn_text", "去逛逛");
        reply.addProperty("empty_page_btn_url", "minebex://bb/base/home");
        JsonArray list = new JsonArray();
        for (CashCoupon coupon : page(matching, page, COUPON_PAGE_SIZE)) {
            JsonObject json = new JsonObject();
            json.addProperty("coupon_id", coupon.id);
            json.addProperty("type", 1);
            json.addProperty("denominations", coupon.value);
            json.addProperty("condition", coupon.condition);
            json.addProperty("title", "现金券" + coupon.value / 100 + "元");
            json.addProperty("sub_title", "满" + coupon.condition / 100 + "元可用");
            json.addProperty("status", coupon.status);
            json.addProperty("start_time", coupon.start);
            json.addProperty("end_time", coupon.end);
            list.add(json);
        }
        reply.add("coupon_lists", list);
        return reply;
    }

    /**
     * A withdrawal: apply_amt in cents (more than 1 yuan, no more than the balance), passport "code   login
     * password" with the code sent to the user's phone, to the Alipay account bound; 10 yuan or less pays 1 yuan.
     */
    private JsonObject apply(Call call) {
        MemberApi.Account account = members.account(call.signedIn());
        int amount = call.intParam("apply_amt", 0);
        String[] passport = MemberApi.passport(call, 2);
        synchronized (members) {
            if (account.alipay == null) {
                return MemberApi.refusal("请先绑定支付宝账号");
            }
            if (amount <= MINIMUM) {
                return MemberApi.refusal("提现金额需大于1元");
            }
            if (amount > account.balance) {
                return MemberApi.refusal("提现金额不能大于您的余额");
            }
            if (!account.password.equals(passport[1])) {
                return MemberApi.refusal("登录密码错误");
            }
            if (!members.takeCode(account.phone, passport[0])) {
                return MemberApi.refusal("验证码错误或已过期");
            }
            account.balance -= amount;
            int paid = amount <= FEE_LIMIT ? amount - FEE : amount;
            synchronized (this) {
                withdrawals.add(0, new Withdrawal(nextWid++, account.user.uid, account.alipay, account.realName,
                        amount, paid, System.currentTimeMillis() / 1000L));
            }
        }
        return success("申请提现成功");
    }

    private synchronized JsonObject list(DataSet.User user, int page, int pageSize) {
        List<Withdrawal> mine = new ArrayList<>();
        for (Withdrawal withdrawal : withdrawals) {
            if (withdrawal.uid == user.uid) {
                mine.add(withdrawal);
            }
        }
        JsonArray records = new JsonArray();
        for (Withdrawal withdrawal : page(mine, page, pageSize)) {
            JsonObject record = new JsonObject();
            record.addProperty("wid", withdrawal.wid);
            record.addProperty("alipay", withdrawal.alipay);
            record.addProperty("real_name", withdrawal.realName);
            record.addProperty("apply_amt", withdrawal.applyAmt);
            record.addProperty("real_amt", withdrawal.realAmt);
            record.addProperty("status", withdrawal.status);
            record.addProperty("comment", withdrawal.applyAmt != withdrawal.realAmt ? "手续费1元" : "");
            record.addProperty("gmt_create", withdrawal.created);
            record.addProperty("cancel_enable", withdrawal.cancelable ? "1" : "0");
            records.add(record);
        }
        JsonObject reply = success("");
        reply.addProperty("count", mine.size());
        reply.add("withdraw_records", records);
        return reply;
    }

    /** Cancels a withdrawal still under review: its amount goes back to the balance. */
    private JsonObject cancel(Call call) {
        MemberApi.Account account = members.account(call.signedIn());
        int wid = call.intParam("wid", 0);
        synchronized (members) {
            synchronized (this) {
                for (Withdrawal withdrawal : withdrawals) {
                    if (withdrawal.wid == wid && withdrawal.uid == account.user.uid) {
                        if (!withdrawal.cancelable) {
                            return MemberApi.refusal("该提现已处理，无法取消");
                        }
                        withdrawal.cancelable = false;
                        withdrawal.status = "已取消";
                        account.balance += withdrawal.applyAmt;
                        return success("取消成功");
                    }
                }
            }
        }
        throw badParam();
    }
}
