/*
 * Stand-in for the app's API server (see ApiServer): the member's own data: sign-in (password, SMS code, register,
 * reset password, sign out, the risk check after repeated wrong passwords), the account and the mine tab. Each user's
 * account (phone, password, nick ...) starts from the data set and changes as the app changes it, so that the next
 * request sees the change.
 */
package standin.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MemberApi extends Area {

    /** Wrong passwords in a row after which the next sign-in of that account asks for the risk check. */
    static final int RISK_AFTER_FAILURES = 3;
    /** The gateway's error code that makes the app open its risk check (VerifyDialog). */
    static final String ERR_VERIFY = "200";

    /** A user's account as it is now. */
    static final class Account {
        final DataSet.User user;
        String phone;
        String email;
        String password;
        String nick;
        int failures;
        boolean riskCheck;

        Account(DataSet.User user) {
            this.user = user;
            this.phone = user.phone;
            this.password = user.password;
            this.nick = user.nick;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    /** The last code sent to each phone number. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 30001;

    MemberApi() {
        for (DataSet.User user : DataSet.USERS) {
            accounts.add(new Account(user));
        }
    }

    @Override
    void register(ApiServer server) {
        server.method("minebex.user.auth", this::auth);
        server.method("minebex.user.code.send", this::sendCode);
        server.method("minebex.user.quick.access", this::quickAccess);
        server.method("minebex.user.register", this::register);
        server.method("minebex.user.passwd.update", this::updatePassword);
        server.method("minebex.user.logout", call -> {
            call.signedIn();
            call.sessions().signOut(call.param("session"));
            return success("退出成功");
        });
        server.method("minebex.request.verify", this::verify);
        server.method("minebex.upstream.sms.get", call -> upstreamSms(call.required("tel")));
        server.method("minebex.upstream.sms.check", call -> {
            call.required("tel");
            // no text message reaches this stand-in, so the one the user was asked to send is never received
            JsonObject sms = new JsonObject();
            sms.addProperty("status", -4);
            return data(sms);
        });
        server.method("minebex.user.get", call -> userInfo(account(call.signedIn())));
        server.method("minebex.user.extra.info.get", call -> mineLayout(call.user()));
    }

    // ---- sign-in ----

    /**
     * Password sign-in: passport "account   password"; with a third field "tel" the second is an SMS code sent
     * to the phone. A wrong password is answered with success false and the message the page shows; after
     * RISK_AFTER_FAILURES of them the account asks for the risk check until an SMS code is verified.
     */
    private synchronized JsonObject auth(Call call) {
        String[] passport = passport(call, 2);
        Account account = find(passport[0]);
        if (passport.length > 2 && "tel".equals(passport[2])) {
            if (!takeCode(passport[0], passport[1])) {
                return refusal("验证码错误或已过期");
            }
            if (account == null) {
                return refusal("该手机号未注册");
            }
            return signIn(call, account, "登录成功");
        }
        if (account == null) {
            return refusal("账号或密码错误");
        }
        if (account.riskCheck) {
            return riskCheck(account);
        }
        if (!account.password.equals(passport[1])) {
            if (++account.failures >= RISK_AFTER_FAILURES) {
                account.riskCheck = true;
            }
            return refusal("账号或密码错误");
        }
        account.failures = 0;
        return signIn(call, account, "登录成功");
    }

    /** Sends a 6-digit code to a phone number for the key (what it is for: quick_access, find_password, ...). */
    private synchronized JsonObject sendCode(Call call) {
        String tel = call.required("tel");
        String key = call.param("key") == null ? "" : call.param("key");
        if (!tel.matches("\\d{11}")) {
            return refusal("请输入正确的手机号");
        }
        if ("find_password".equals(key) && find(tel) == null) {
            return refusal("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        SmsInbox.send(tel, "验证码 " + code);
        return success("验证码已发送");
    }

    /**
     * SMS-code sign-in: passport "phone   code"; an unknown phone is registered (op_type 2), a known one signed
     * in (op_type 1).
     */
    private synchronized JsonObject quickAccess(Call call) {
        String[] passport = passport(call, 2);
        if (!takeCode(passport[0], passport[1])) {
            return refusal("验证码错误或已过期");
        }
        Account account = find(passport[0]);
        int opType = 1;
        if (account == null) {
            account = newAccount(passport[0], null);
            opType = 2;
        }
        JsonObject reply = signIn(call, account, opType == 2 ? "注册成功" : "登录成功");
        reply.addProperty("op_type", opType);
        return reply;
    }

    /** Register: passport "phone   password   code" (the code sent to the phone) or "email   password". */
    private synchronized JsonObject register(Call call) {
        String[] passport = passport(call, 2);
        String login = passport[0];
        String password = passport[1];
        if (find(login) != null) {
            return refusal("该账号已注册，请直接登录");
        }
        if (!passwordAllowed(password)) {
            return refusal("请输入6-16位密码");
        }
        Account account;
        if (login.matches("\\d{11}")) {
            if (passport.length < 3 || !takeCode(login, passport[2])) {
                return refusal("验证码错误或已过期");
            }
            account = newAccount(login, password);
        } else if (login.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,4}")) {
            account = newAccount(null, password);
            account.email = login;
        } else {
            throw badParam();
        }
        return signIn(call, account, "注册成功");
    }

    /** Reset the password: passport "phone   code   new password", the code sent to the phone. */
    private synchronized JsonObject updatePassword(Call call) {
        String[] passport = passport(call, 3);
        Account account = find(passport[0]);
        if (account == null) {
            return refusal("该手机号未注册");
        }
        if (!takeCode(passport[0], passport[1])) {
            return refusal("验证码错误或已过期");
        }
        if (!passwordAllowed(passport[2])) {
            return refusal("请输入6-16位密码");
        }
        account.password = passport[2];
        account.failures = 0;
        account.riskCheck = false;
        return success("密码重置成功，请重新登录");
    }

    /** The risk check's answer: an SMS code sent to the account's phone clears it. */
    private synchronized JsonObject verify(Call call) {
        String sign = call.required("sign");
        String value = call.required("value");
        Account account = null;
        for (Account a : accounts) {
            if (a.riskCheck && sign.equals(riskSign(a))) {
                account = a;
            }
        }
        if (account == null) {
            throw badParam();
        }
        JsonObject reply = new JsonObject();
        if (!takeCode(account.phone, value)) {
            reply.addProperty("success", false);
            reply.addProperty("message", "验证码错误");
            return reply;
        }
        account.riskCheck = false;
        account.failures = 0;
        reply.addProperty("success", true);
        reply.addProperty("message", "验证成功");
        return reply;
    }

    /** The text message the app asks the user to send (no message reaches this stand-in). */
    private JsonObject upstreamSms(String tel) {
        if (!tel.matches("\\d{11}")) {
            return refusal("请输入正确的手机号");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("status", 0);
        sms.addProperty("number", "10690000");
        sms.addProperty("content", "DL" + tel.substring(7));
        return data(sms);
    }

    private JsonObject riskCheck(Account account) {
        JsonObject check = new JsonObject();
        check.addProperty("type", "sms");
        check.addProperty("exception_type", "login");
        check.addProperty("message", "您的账号存在风险，请验证手机号" + mask(account.phone));
        check.addProperty("tel", account.phone);
        check.addProperty("sign", riskSign(account));
        JsonObject reply = ApiServer.error(ERR_VERIFY, "请先完成验证");
        reply.add("data", check);
        return reply;
    }

    private static String riskSign(Account account) {
        return "login-" + account.user.uid;
    }

    private JsonObject signIn(Call call, Account account, String message) {
        JsonObject reply = success(message);
        reply.addProperty("data", call.sessions().signIn(account.user));
        return reply;
    }

    /** A refusal the app shows as it is: success false with the message, no error code. */
    static JsonObject refusal(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    /** Whether the code is the last one sent to the phone; a code is good for one use. */
    private boolean takeCode(String tel, String code) {
        return tel != null && code != null && codes.remove(tel, code);
    }

    /** The passport's fields (Base64 of the fields joined by three spaces, as the app's SecurityUtils sends it). */
    private static String[] passport(Call call, int fields) {
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(call.required("passport")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw badParam();
        }
        String[] parts = text.split(" {3}");
        if (parts.length < fields) {
            throw badParam();
        }
        return parts;
    }

    static boolean passwordAllowed(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16 && !password.contains(" ");
    }

    static String mask(String phone) {
        return phone == null || phone.length() != 11 ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ---- accounts ----

    /** The account with this phone number or email, or null. */
    synchronized Account find(String login) {
        for (Account account : accounts) {
            if (login.equals(account.phone) || login.equalsIgnoreCase(String.valueOf(account.email))) {
                return account;
            }
        }
        return null;
    }

    synchronized Account account(DataSet.User user) {
        for (Account account : accounts) {
            if (account.user.uid == user.uid) {
                return account;
            }
        }
        throw new Refused(ApiServer.ERR_SESSION, "请先登录");
    }

    private Account newAccount(String phone, String password) {
        int uid = nextUid++;
        String nick = phone != null ? "用户" + phone.substring(7) : "用户" + uid;
        Account account = new Account(new DataSet.User(uid, nick, phone, password, 0));
        accounts.add(account);
        return account;
    }

    /**
     * The signed-in user's account info (MinebexUserInfo, MineUserInfo).
     */
    private JsonObject userInfo(Account account) {
        JsonObject reply = success("");
        reply.addProperty("uid", account.user.uid);
        reply.addProperty("nick", account.nick);
        reply.addProperty("tel", account.phone == null ? "" : account.phone);
        reply.addProperty("email", account.email == null ? "" : account.email);
        reply.addProperty("avatar", account.user.avatar());
        reply.addProperty("balance", account.user.balance);
        reply.addProperty("invitation_code", Integer.toString(account.user.uid, 36).toUpperCase());
        JsonObject multiSign = new JsonObject();
        multiSign.addProperty("phone_verified", account.phone != null);
        multiSign.addProperty("email_verified", account.email != null);
        reply.add("multi_sign", multiSign);
        return reply;
    }

    /**
     * The mine tab's layout: sections of cell keys ("cells") and the cells. Signed out it offers the login panel
     * and the menus (each asks for a login when tapped); signed in it adds the user's wallet.
     */
    private JsonObject mineLayout(DataSet.User user) {
        JsonObject reply = success("");
        JsonArray sections = new JsonArray();
        JsonObject userCell = new JsonObject();
        userCell.addProperty("cell_type", "mine_user_new");
        userCell.addProperty("title", user == null ? "登录/注册" : "");
        reply.add("user", userCell);
        sections.add(keys("user"));

        JsonObject orders = new JsonObject();
        orders.addProperty("cell_type", "mine_order_menu");
        JsonArray orderItems = new JsonArray();
        String[][] orderMenus = {{"待付款", "wait_pay", "1"}, {"待发货", "wait_delivery", "2"}, {"待收货", "wait_receive", "3"},
                {"待评价", "rate", "4"}, {"退款/售后", "after_sale", "5"}};
        for (String[] menu : orderMenus) {
            JsonObject item = new JsonObject();
            item.addProperty("title", menu[0]);
            item.addProperty("type", menu[1]);
            item.addProperty("target_url", "minebex://bb/trade/order_list?type=" + menu[2]);
            orderItems.add(item);
        }
        orders.add("items", orderItems);
        reply.add("order_menu", orders);
        sections.add(keys("order_menu"));

        if (user != null) {
            Account account = account(user);
            JsonObject wallet = new JsonObject();
            wallet.addProperty("cell_type", "mine_wallet_menu");
            JsonArray walletItems = new JsonArray();
            walletItems.add(walletItem("余额", String.format("%d.%02d", account.user.balance / 100, account.user.balance % 100),
                    "元", "minebex://bb/mine/vip_balance"));
            walletItems.add(walletItem("我的钱包", "", "", "minebex://bb/user/wallet"));
            wallet.add("items", walletItems);
            reply.add("wallet_menu", wallet);
            sections.add(keys("wallet_menu"));
        }

        String[][] menus = {{"address", "收货地址", "minebex://bb/user/delivery_address"},
                {"security", "账户与安全", "minebex://bb/user/security"},
                {"real_name", "实名认证", "minebex://bb/c2c/real_name_auth"},
                {"setting", "设置", "minebex://bb/user/setting"}};
        JsonArray menuKeys = new JsonArray();
        for (String[] menu : menus) {
            JsonObject cell = new JsonObject();
            cell.addProperty("cell_type", "base_default");
            cell.addProperty("title", menu[1]);
            cell.addProperty("target_url", menu[2]);
            reply.add(menu[0], cell);
            menuKeys.add(menu[0]);
        }
        sections.add(menuKeys);
        reply.add("cells", sections);
        return reply;
    }

    private static JsonArray keys(String... keys) {
        JsonArray array = new JsonArray();
        for (String key : keys) {
            array.add(key);
        }
        return array;
    }

    private static JsonObject walletItem(String title, String amount, String unit, String target) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("amount", amount);
        item.addProperty("unit", unit);
        item.addProperty("target_url", target);
        return item;
    }
}
