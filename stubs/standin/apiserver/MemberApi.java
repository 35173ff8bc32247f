/*
 * Stand-in for the app's API server (see ApiServer): the member's own data: sign-in (password, SMS code, register,
 * reset password, sign out, the risk check after repeated wrong passwords), the email bind, the account, the mine tab, the babies
 * of the baby profile, the shells of share rewards and the delivery addresses (which the trade area's checkout reads through address/defaultAddress). Each user's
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
import java.util.UUID;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MemberApi extends Area {

    /** Wrong passwords in a row after which the next sign-in of that account asks for the risk check. */
    static final int RISK_AFTER_FAILURES = 3;
    /** The gateway's error code that makes the app open its risk check (VerifyDialog). */
    static final String ERR_VERIFY = "200";

    /** A baby of the baby profile: status 1 boy, 2 girl, 3 expected (birthday: the due date), 4 planned. */
    static final class Baby {
        final int id;
        String nick;
        int gender;
        long birthday;

        Baby(int id) {
            this.id = id;
        }
    }

    /** The id of an account's first baby (the others get ids from nextBabyId). */
    static final int FIRST_BABY = 1;

    /** A user's account as it is now. */
    static final class Account {
        final DataSet.User user;
        String phone;
        String email;
        String password;
        String nick;
        /** The profile: gender (0 unset, 1 male, 2 female), a short introduction, birthdays in seconds. */
        int gender;
        String introduce = "";
        long birthday;
        String babyName = "";
        int babyGender;
        long babyBirthday;
        /** Money in cents, and the Alipay account withdrawals go to (null: none bound). */
        int balance;
        /** The shells the club's shake won (WalletApi). */
        int shakeShells;
        /** The shells share rewards gave, and the shares (order and award type) already rewarded. */
        int shareShells;
        final java.util.Set<String> awardedShares = new java.util.HashSet<>();
        /** Each shell (point) gain, newest first, as the points history lists it (WalletApi.earned). */
        final List<JsonObject> pointRecords = new ArrayList<>();
        String alipay;
        String realName;
        /** The ID card number the real-name check took (null: not verified). */
        String idNumber;
        int failures;
        boolean riskCheck;
        /** The current phone was proven by a code, so a new phone may be bound (account and security). */
        boolean phoneVerified;
        /** The babies after the first (whose nick, status and date are babyName, babyGender, babyBirthday). */
        final List<Baby> babies = new ArrayList<>();
        /** The cash coupons: the data set's, then those issued since (a captain's invitation code). */
        final List<WalletApi.CashCoupon> cashCoupons = new ArrayList<>();
        /** The avatar's address: the data set's until the user sets one. */
        String avatar;

        Account(DataSet.User user) {
            this.user = user;
            this.phone = user.phone;
            this.password = user.password;
            this.nick = user.nick;
            this.balance = user.balance;
            this.avatar = user.avatar();
            WalletApi.COUPONS.stream().filter(coupon -> coupon.uid == user.uid).forEach(cashCoupons::add);
        }
    }

    /** A delivery address of a user; the region is three ids of REGIONS (province, city, area). */
    static final class Address {
        final int aid;
        final int uid;
        String name;
        String tel;
        int province;
        int city;
        int area;
        String detail;
        String zip;
        boolean isDefault;

        Address(int aid, int uid) {
            this.aid = aid;
            this.uid = uid;
        }

        String region() {
            return regionName(province) + regionName(city) + regionName(area);
        }
    }

    /** The regions an address picks from: id, name, parent id (1 is the root). */
    static final Object[][] REGIONS = {
            {330000, "浙江省", 1}, {330100, "杭州市", 330000}, {330102, "上城区", 330100}, {330106, "西湖区", 330100},
            {330108, "滨江区", 330100},
            {330200, "宁波市", 330000}, {330203, "海曙区", 330200},
            {310000, "上海市", 1}, {310100, "上海市", 310000}, {310115, "浦东新区", 310100}, {310104, "徐汇区", 310100},
    };

    /** A device signed in to an account: its session and what the device said of itself. */
    static final class Device {
        final String id;
        final String session;
        final int uid;
        final String name;
        final String os;

        Device(String id, String session, int uid, String name, String os) {
            this.id = id;
            this.session = session;
            this.uid = uid;
            this.name = name;
            this.os = os;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();

    /** A customs ID card a user keeps for cross-border orders: the number as the app sent it, the pictures. */
    static final class Credential {
        final int cid;
        final int uid;
        final String name;
        final String number;
        String imgs;

        Credential(int cid, int uid, String name, String number, String imgs) {
            this.cid = cid;
            this.uid = uid;
            this.name = name;
            this.number = number;
            this.imgs = imgs;
        }
    }

    private final List<Credential> credentials = new ArrayList<>();
    private int nextCid = 3002;
    private int nextAid = 501;
    /** The last code sent to each phone number. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** New accounts come after the data set's users (2xxxx) and shop accounts (30001 to 39001). */
    private int nextUid = 40001;

    MemberApi() {
        SmsInbox.clear();
        for (DataSet.User user : DataSet.USERS) {
            accounts.add(new Account(user));
        }
        Account xiaoyu = accounts.get(0);
        xiaoyu.alipay = "xiaoyu@mail.example";
        WalletApi.earned(xiaoyu, WalletApi.ALIPAY_POINTS, "绑定支付宝");
        xiaoyu.realName = "王小雨";
        // the number as the app sends it: its DES (the native stand-in's, which leaves the bytes as they are) in Base64
        credentials.add(new Credential(3001, 20001, "王小雨",
                Base64.getEncoder().encodeToString("330106199001011234".getBytes(StandardCharsets.UTF_8)),
                "http://img.cdn.example/card/3001-front.jpg;http://img.cdn.example/card/3001-back.jpg"));
        Address home = new Address(nextAid++, 20001);
        home.name = "王小雨";
        home.tel = "13800000001";
        home.province = 330000;
        home.city = 330100;
        home.area = 330106;
        home.detail = "文三路 100 号 2 幢 301 室";
        home.zip = "310012";
        home.isDefault = true;
        addresses.add(home);
        Address lele = new Address(nextAid++, 20002);
        lele.name = "乐乐爸爸";
        lele.tel = "13800000002";
        lele.province = 330000;
        lele.city = 330100;
        lele.area = 330102;
        lele.detail = "解放路 200 号";
        lele.zip = "310002";
        lele.isDefault = true;
        addresses.add(lele);
    }

    @Override
    void register(ApiServer server) {
        server.method("minebex.user.auth", this::auth);
        server.method("minebex.user.code.send", this::sendCode);
        server.method("minebex.user.quick.access", this::quickAccess);
        server.method("minebex.user.register", this::register);
        server.method("minebex.user.quick.join", this::bindEmail);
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
        server.method("minebex.user.award", this::award);
        server.method("minebex.user.get", call -> userInfo(account(call.signedIn())));
        server.method("minebex.user.extra.info.get", call -> mineLayout(call.user()));
        server.method("minebex.user.profile.get", call -> profile(account(call.signedIn())));
        server.method("minebex.user.profile.update", this::updateProfile);
        server.method("minebex.user.avatar.update", this::updateAvatar);
        server.method("minebex.user.baby.get", call -> babies(account(call.signedIn())));
        server.method("minebex.user.baby.update", this::updateBabies);
        server.method("minebex.user.tel.change.verify", this::verifyPhone);
        server.method("minebex.user.tel.change", this::changePhone);
        server.method("minebex.user.tel.update", this::updatePhone);
        server.method("minebex.user.devices.get", this::devices);
        server.method("minebex.user.device.expire", this::expireDevice);
        server.method("minebex.user.card.get", call -> credentialList(call.signedIn(), call.intParam("page", 1),
                call.intParam("page_size", 10)));
        server.method("minebex.user.card.verify", this::addCredential);
        server.method("minebex.user.card.update.images", this::updateCredentialImages);
        server.method("minebex.user.card.del", call -> {
            Credential credential = credential(call.signedIn(), call.intParam("cid", 0));
            synchronized (credentials) {
                credentials.remove(credential);
            }
            return success("删除成功");
        });
        server.method("minebex.user.address.get", call -> addressList(call.signedIn(), call.intParam("page", 1),
                call.intParam("page_size", 20)));
        server.method("minebex.user.address.add", call -> saveAddress(call, null));
        server.method("minebex.user.address.update", call -> saveAddress(call, address(call.signedIn(), call.intParam("aid", 0))));
        server.method("minebex.user.address.del", call -> deleteAddress(call.signedIn(), call.intParam("aid", 0)));
        server.method("minebex.region.nodes.get", call -> regions(call.intParam("parent_id", 1)));
        server.method("minebex.ctc.user.realname.auth.status", call -> realNameStatus(account(call.signedIn())));
        server.method("minebex.ctc.user.id.card.auth", this::idCardAuth);
        server.method("minebex.ctc.user.realname.auth", this::bankCardAuth);
        server.method("minebex.ctc.user.realname.tel.confirm", this::bankPhoneCode);
        server.method("minebex.ctc.user.realname.auth.pay", this::bankPay);
        server.method("minebex.ctc.user.robin.auth.get", call -> {
            BankPay pay = bankPays.get(call.required("outer_tid"));
            return pay != null && pay.paid ? success("认证成功") : refusal("等待支付结果");
        });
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

    /**
     * Sends a 6-digit code to a phone number for the key (what it is for: quick_access, find_password, ...); the bind
     * phone page (bind_phone) takes 4 digits.
     */
    private synchronized JsonObject sendCode(Call call) {
        String key = call.param("key") == null ? "" : call.param("key");
        String tel = call.param("tel");
        if ((tel == null || tel.isEmpty()) && call.user() != null) {
            // a check of the signed-in user (withdraw, request_check) names no phone: the code goes to theirs
            tel = account(call.user()).phone;
        }
        if (tel == null || tel.isEmpty()) {
            throw badParam();
        }
        if (!tel.matches("\\d{11}")) {
            return refusal("请输入正确的手机号");
        }
        if ("find_password".equals(key) && find(tel) == null) {
            return refusal("该手机号未注册");
        }
        String code = "bind_phone".equals(key) ? String.format("%04d", random.nextInt(10000))
                : String.format("%06d", random.nextInt(1000000));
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
        if (opType == 2) {
            // the risk score of a registration (0-100; from 90 the app shows no welcome): a new account has no failures
            reply.addProperty("risk_score", account.riskCheck ? "100" : "0");
        }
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
        JsonObject reply = signIn(call, account, "注册成功");
        reply.addProperty("risk_score", account.riskCheck ? "100" : "0");
        return reply;
    }

    /**
     * The bind email page (bb/user/bind_email): passport "email   password" binds the email to the signed-in
     * account once the password is its own (an account without one takes it); the reply carries the session, which
     * the page stores. The token names an account of a third-party sign-in, which the stand-in does not serve.
     */
    private synchronized JsonObject bindEmail(Call call) {
        String[] passport = passport(call, 2);
        String token = call.param("token");
        if ((token != null && !token.isEmpty()) || !passport[0].matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,4}")) {
            throw badParam();
        }
        Account account = account(call.signedIn());
        Account owner = find(passport[0]);
        if (owner != null && owner != account) {
            return refusal("该邮箱已被绑定");
        }
        if (account.password == null ? !passwordAllowed(passport[1]) : !account.password.equals(passport[1])) {
            return refusal("密码错误");
        }
        account.password = passport[1];
        account.email = passport[0];
        JsonObject reply = success("绑定成功");
        reply.addProperty("data", call.param("session"));
        return reply;
    }

    /**
     * A new password. Signed in (account and security): passport "old password   new password". Forgotten (the
     * login pages, or account and security by phone): passport "phone   new password   code", the code sent to
     * the phone.
     */
    private synchronized JsonObject updatePassword(Call call) {
        String[] passport = passport(call, 2);
        Account account;
        String newPassword;
        if (passport.length == 2) {
            account = account(call.signedIn());
            if (!account.password.equals(passport[0])) {
                return refusal("原密码错误");
            }
            newPassword = passport[1];
        } else {
            account = find(passport[0]);
            if (account == null) {
                return refusal("该手机号未注册");
            }
            if (!takeCode(passport[0], passport[2])) {
                return refusal("验证码错误或已过期");
            }
            newPassword = passport[1];
        }
        if (!passwordAllowed(newPassword)) {
            return refusal("请输入6-16位密码");
        }
        account.password = newPassword;
        account.failures = 0;
        account.riskCheck = false;
        return success("密码修改成功");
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

    private synchronized JsonObject signIn(Call call, Account account, String message) {
        String session = call.sessions().signIn(account.user);
        String name = "Android";
        String os = "";
        String id = "";
        try {
            JsonObject client = new com.google.gson.JsonParser().parse(call.param("client_info")).getAsJsonObject();
            name = client.has("model") ? client.get("model").getAsString() : name;
            os = client.has("os") ? "Android " + client.get("os").getAsString() : os;
            // the device id the app sends (its udid), by which the device list finds the phone itself
            id = client.has("udid") ? client.get("udid").getAsString() : id;
        } catch (RuntimeException noClientInfo) {
            // a device that says nothing of itself is listed by the defaults
        }
        devices.add(new Device(id, session, account.user.uid, name, os));
        JsonObject reply = success(message);
        reply.addProperty("data", session);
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
    synchronized boolean takeCode(String tel, String code) {
        return tel != null && code != null && codes.remove(tel, code);
    }

    /** The passport's fields (Base64 of the fields joined by three spaces, as the app's SecurityUtils sends it). */
    static String[] passport(Call call, int fields) {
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

    // ---- profile ----

    private JsonObject profile(Account account) {
        JsonObject reply = success("");
        reply.addProperty("nick", account.nick);
        reply.addProperty("gender", account.gender);
        reply.addProperty("introduce", account.introduce);
        reply.addProperty("birthday", account.birthday);
        reply.addProperty("baby_name", account.babyName);
        reply.addProperty("baby_gender", account.babyGender);
        reply.addProperty("baby_birthday", account.babyBirthday);
        return reply;
    }

    /**
     * The profile, as the profile page sends it: a nick of 2-14 characters, a gender 0-2; a field left out (the
     * gender picker sends no nick or introduction) keeps its value.
     */
    private synchronized JsonObject updateProfile(Call call) {
        Account account = account(call.signedIn());
        String nick = call.param("nick") == null ? account.nick : call.param("nick").trim();
        int gender = call.intParam("gender", 0);
        String introduce = call.param("introduce") == null ? account.introduce : call.param("introduce").trim();
        if (nick.length() < 2 || nick.length() > 14) {
            return refusal("昵称为2-14个字");
        }
        if (gender < 0 || gender > 2) {
            throw badParam();
        }
        if (introduce.length() > 30) {
            return refusal("个人简介不超过30个字");
        }
        for (Account other : accounts) {
            if (other != account && other.nick.equals(nick)) {
                return refusal("该昵称已被使用");
            }
        }
        account.nick = nick;
        account.gender = gender;
        account.introduce = introduce;
        account.birthday = call.longParam("birthday", account.birthday);
        account.babyName = call.param("baby_name") == null ? account.babyName : call.param("baby_name");
        account.babyGender = call.intParam("baby_gender", account.babyGender);
        long babyBirthday = account.babyBirthday;
        account.babyBirthday = call.longParam("baby_birthday", account.babyBirthday);
        WalletApi.profileFilled(account, babyBirthday);
        return success("保存成功");
    }

    /** The avatar the profile pages send once its picture is uploaded: the picture's address. */
    private synchronized JsonObject updateAvatar(Call call) {
        Account account = account(call.signedIn());
        String avatar = call.required("avatar").trim();
        if (!avatar.matches("https?://\\S+")) {
            throw badParam();
        }
        account.avatar = avatar;
        return success("修改成功");
    }

    /** A user's avatar as it is now (one without an account here, a seller, keeps the data set's). */
    synchronized String avatar(DataSet.User user) {
        for (Account account : accounts) {
            if (account.user.uid == user.uid) {
                return account.avatar;
            }
        }
        return user.avatar();
    }

    private int nextBabyId = FIRST_BABY + 1;

    /** The baby list (the first baby from the profile's baby fields, when set) and the status the first one gives. */
    private synchronized JsonObject babies(Account account) {
        JsonArray list = new JsonArray();
        if (account.babyGender != 0) {
            list.add(baby(FIRST_BABY, account.babyName, account.babyGender, account.babyBirthday, 1));
        }
        for (Baby baby : account.babies) {
            list.add(baby(baby.id, baby.nick, baby.gender, baby.birthday, 0));
        }
        int status = account.babyGender == 1 || account.babyGender == 2 ? 3 : account.babyGender == 3 ? 2
                : account.babyGender == 4 ? 1 : 0;
        JsonObject reply = success("");
        reply.add("baby_list", list);
        reply.addProperty("baby_status", status);
        reply.addProperty("baby_status_text", new String[]{"未填写", "备孕中", "怀孕中", "有宝宝"}[status]);
        return reply;
    }

    private static JsonObject baby(int id, String nick, int gender, long birthday, int first) {
        JsonObject json = new JsonObject();
        json.addProperty("baby_id", id);
        json.addProperty("nick", nick);
        json.addProperty("gender", gender);
        json.addProperty("birthday", birthday);
        json.addProperty("is_first_baby", first);
        return json;
    }

    /**
     * The changes of the baby page: baby_list, each entry with its action (add, update, delete); the first baby's
     * entry (is_first_baby 1) sets the profile's baby fields, the others the further babies by baby_id.
     */
    private synchronized JsonObject updateBabies(Call call) {
        Account account = account(call.signedIn());
        JsonArray list;
        try {
            list = new com.google.gson.JsonParser().parse(call.required("baby_list")).getAsJsonArray();
        } catch (RuntimeException notAList) {
            throw badParam();
        }
        for (com.google.gson.JsonElement element : list) {
            JsonObject entry = element.getAsJsonObject();
            String action = entry.has("action") ? entry.get("action").getAsString() : "";
            int gender = entry.has("gender") ? entry.get("gender").getAsInt() : 0;
            String nick = entry.has("nick") && !entry.get("nick").isJsonNull() ? entry.get("nick").getAsString() : "";
            long birthday = entry.has("birthday") ? entry.get("birthday").getAsLong() : 0L;
            int id = entry.has("baby_id") ? entry.get("baby_id").getAsInt() : 0;
            boolean first = entry.has("is_first_baby") && entry.get("is_first_baby").getAsInt() == 1;
            if (!"delete".equals(action) && (gender < 1 || gender > 4)) {
                throw badParam();
            }
            if (first || id == FIRST_BABY) {
                if ("delete".equals(action)) {
                    gender = 0;
                    nick = "";
                    birthday = 0L;
                } else if (!"add".equals(action) && !"update".equals(action)) {
                    throw badParam();
                }
                account.babyName = nick;
                account.babyGender = gender;
                long before = account.babyBirthday;
                account.babyBirthday = birthday;
                WalletApi.profileFilled(account, before);
                continue;
            }
            Baby baby = null;
            for (Baby other : account.babies) {
                if (other.id == id) {
                    baby = other;
                }
            }
            if ("add".equals(action)) {
                baby = new Baby(nextBabyId++);
                account.babies.add(baby);
            } else if (baby == null) {
                throw badParam();
            } else if ("delete".equals(action)) {
                account.babies.remove(baby);
                continue;
            } else if (!"update".equals(action)) {
                throw badParam();
            }
            baby.nick = nick;
            baby.gender = gender;
            baby.birthday = birthday;
        }
        return success("保存成功");
    }

    // ---- account and security ----

    /** The first step of a phone change: a code sent to the current phone proves it. */
    private synchronized JsonObject verifyPhone(Call call) {
        Account account = account(call.signedIn());
        if (!takeCode(account.phone, call.required("code"))) {
            return refusal("验证码错误或已过期");
        }
        account.phoneVerified = true;
        return success("验证成功");
    }

    /** The second step: the new phone, proven by a code sent to it, replaces the current one. */
    private synchronized JsonObject changePhone(Call call) {
        Account account = account(call.signedIn());
        String tel = call.required("new_tel");
        if (!account.phoneVerified) {
            return refusal("请先验证原手机号");
        }
        if (!tel.matches("\\d{11}")) {
            return refusal("请输入正确的手机号");
        }
        if (find(tel) != null) {
            return refusal("该手机号已绑定其他账号");
        }
        if (!takeCode(tel, call.required("code"))) {
            return refusal("验证码错误或已过期");
        }
        account.phone = tel;
        account.phoneVerified = false;
        return success("手机号修改成功");
    }

    /** The bind phone page (bb/user/modify_phone, bb/base/bind_phone): a phone, proven by a code sent to it, is bound. */
    private synchronized JsonObject updatePhone(Call call) {
        Account account = account(call.signedIn());
        String tel = call.required("tel");
        if (!tel.matches("\\d{11}")) {
            return refusal("请输入正确的手机号");
        }
        Account owner = find(tel);
        if (owner != null && owner != account) {
            return refusal("该手机号已绑定其他账号");
        }
        if (!takeCode(tel, call.required("code"))) {
            return refusal("验证码错误或已过期");
        }
        account.phone = tel;
        return success("绑定成功");
    }

    /** The devices signed in to the user's account (whose sessions are still open). */
    private synchronized JsonObject devices(Call call) {
        DataSet.User user = call.signedIn();
        JsonArray list = new JsonArray();
        for (Device device : devices) {
            if (device.uid == user.uid && call.sessions().user(device.session) != null) {
                JsonObject json = new JsonObject();
                json.addProperty("api_session_id", sessionId(device));
                json.addProperty("device_id", device.id);
                json.addProperty("device_name", device.name);
                json.addProperty("os_version", device.os);
                list.add(json);
            }
        }
        JsonObject reply = success("");
        reply.add("devices", list);
        return reply;
    }

    /** The id by which the device list names a device's session. */
    private static String sessionId(Device device) {
        return Integer.toString(device.session.hashCode() & 0x7fffffff, 36);
    }

    /** Signs a device out of the user's account. */
    private synchronized JsonObject expireDevice(Call call) {
        DataSet.User user = call.signedIn();
        String id = call.required("api_session_id");
        for (Device device : devices) {
            if (device.uid == user.uid && sessionId(device).equals(id)) {
                call.sessions().signOut(device.session);
                devices.remove(device);
                return success("已删除");
            }
        }
        throw badParam();
    }

    // ---- addresses ----

    /** The user's address with this id; another user's or an unknown id refuses the call. */
    synchronized Address address(DataSet.User user, int aid) {
        for (Address address : addresses) {
            if (address.aid == aid && address.uid == user.uid) {
                return address;
            }
        }
        throw badParam();
    }

    /** The user's default address, or null when they have none. */
    synchronized Address defaultAddress(DataSet.User user) {
        for (Address address : addresses) {
            if (address.uid == user.uid && address.isDefault) {
                return address;
            }
        }
        return null;
    }

    /** The user's addresses, the default first, then the newest first. */
    synchronized List<Address> addressesOf(DataSet.User user) {
        List<Address> result = new ArrayList<>();
        for (Address address : addresses) {
            if (address.uid == user.uid) {
                result.add(0, address);
            }
        }
        Address byDefault = defaultAddress(user);
        if (byDefault != null) {
            result.remove(byDefault);
            result.add(0, byDefault);
        }
        return result;
    }

    private JsonObject addressList(DataSet.User user, int page, int pageSize) {
        List<Address> all = addressesOf(user);
        JsonArray list = new JsonArray();
        for (Address address : page(all, page, pageSize)) {
            list.add(addressJson(address));
        }
        JsonObject reply = success("");
        reply.addProperty("count", all.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        reply.add("addresses", list);
        return reply;
    }

    static JsonObject addressJson(Address address) {
        JsonObject json = new JsonObject();
        json.addProperty("aid", address.aid);
        json.addProperty("name", address.name);
        json.addProperty("mobile", address.tel);
        json.addProperty("province", address.province);
        json.addProperty("city", address.city);
        json.addProperty("area", address.area);
        json.addProperty("province_text", regionName(address.province));
        json.addProperty("city_text", regionName(address.city));
        json.addProperty("area_text", regionName(address.area));
        json.addProperty("address", address.detail);
        json.addProperty("zip", address.zip == null ? "" : address.zip);
        json.addProperty("is_default", address.isDefault ? 1 : 0);
        return json;
    }

    /**
     * Adds (existing null) or changes an address from the form's fields: a name, an 11-digit phone, a region
     * whose area lies in its city and the city in its province, and a street address. The first address, or one
     * marked default, becomes the default.
     */
    private synchronized JsonObject saveAddress(Call call, Address existing) {
        DataSet.User user = call.signedIn();
        String name = call.required("name").trim();
        String tel = call.required("tel").trim();
        String detail = call.required("address").trim();
        int province = call.intParam("province", 0);
        int city = call.intParam("city", 0);
        int area = call.intParam("area", 0);
        if (name.isEmpty() || name.length() > 25) {
            return refusal("收货人姓名请填写1-25个字");
        }
        if (!tel.matches("1\\d{10}")) {
            return refusal("请填写正确的手机号码");
        }
        if (regionParent(province) != 1 || regionParent(city) != province || regionParent(area) != city) {
            return refusal("请选择所在地区");
        }
        if (detail.length() < 5 || detail.length() > 120) {
            return refusal("详细地址请填写5-120个字");
        }
        Address address = existing;
        if (address == null) {
            address = new Address(nextAid++, user.uid);
            addresses.add(address);
        }
        address.name = name;
        address.tel = tel;
        address.province = province;
        address.city = city;
        address.area = area;
        address.detail = detail;
        address.zip = call.param("zip");
        if (call.intParam("is_default", 0) == 1 || defaultAddress(user) == null) {
            for (Address other : addresses) {
                if (other.uid == user.uid) {
                    other.isDefault = false;
                }
            }
            address.isDefault = true;
        } else if (existing != null && call.intParam("is_default", 0) == 0) {
            address.isDefault = false;
        }
        JsonObject reply = success(existing == null ? "添加成功" : "修改成功");
        reply.addProperty("data", Integer.toString(address.aid));
        return reply;
    }

    private synchronized JsonObject deleteAddress(DataSet.User user, int aid) {
        addresses.remove(address(user, aid));
        return success("删除成功");
    }

    private static JsonObject regions(int parentId) {
        JsonArray list = new JsonArray();
        for (Object[] region : REGIONS) {
            if ((int) region[2] == parentId) {
                JsonObject node = new JsonObject();
                node.addProperty("id", region[0].toString());
                node.addProperty("name", (String) region[1]);
                node.addProperty("parent_id", region[2].toString());
                list.add(node);
            }
        }
        if (list.size() == 0) {
            throw badParam();
        }
        JsonObject reply = success("");
        reply.add("region_lists", list);
        return reply;
    }

    static String regionName(int id) {
        for (Object[] region : REGIONS) {
            if ((int) region[0] == id) {
                return (String) region[1];
            }
        }
        return "";
    }

    /** The parent of a region, or 0 for an unknown id. */
    static int regionParent(int id) {
        for (Object[] region : REGIONS) {
            if ((int) region[0] == id) {
                return (int) region[2];
            }
        }
        return 0;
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

    /** The shells a share's reward gives. */
    static final int SHARE_SHELLS = 5;

    /**
     * A share's reward (the app asks it once a share succeeded): the first award of a share, the order ("oid") and
     * what was shared ("award_type"), gives the user SHARE_SHELLS shells; a second award of the same share is refused.
     */
    private JsonObject award(Call call) {
        Account account = account(call.signedIn());
        String share = call.required("oid") + ":" + call.intParam("award_type", 0);
        synchronized (this) {
            if (!account.awardedShares.add(share)) {
                throw new Refused(ApiServer.ERR_BAD_PARAM, "这次分享已经领过奖励了");
            }
            account.shareShells += SHARE_SHELLS;
            WalletApi.earned(account, SHARE_SHELLS, "分享奖励");
        }
        JsonObject reply = success("分享成功，获得" + SHARE_SHELLS + "贝壳");
        reply.addProperty("award_point ", SHARE_SHELLS);
        return reply;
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
        reply.addProperty("gender", account.gender);
        reply.addProperty("introduce", account.introduce);
        reply.addProperty("tel", account.phone == null ? "" : account.phone);
        reply.addProperty("email", account.email == null ? "" : account.email);
        reply.addProperty("avatar", account.avatar);
        reply.addProperty("balance", account.balance);
        reply.addProperty("wechat_money", account.balance);
        reply.addProperty("point", WalletApi.points(account));
        reply.addProperty("coupon_cnt", WalletApi.unusedCoupons(account));
        reply.addProperty("alipay", account.alipay == null ? "" : account.alipay);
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
            walletItems.add(walletItem("余额", String.format("%d.%02d", account.balance / 100, account.balance % 100),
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

    /** A page of the signed-in user's ID cards, newest first. */
    private JsonObject credentialList(DataSet.User user, int page, int pageSize) {
        if (page < 1 || pageSize < 1) {
            throw badParam();
        }
        List<Credential> mine = new ArrayList<>();
        synchronized (credentials) {
            for (Credential credential : credentials) {
                if (credential.uid == user.uid) {
                    mine.add(0, credential);
                }
            }
        }
        JsonArray cards = new JsonArray();
        for (Credential credential : page(mine, page, pageSize)) {
            JsonObject card = new JsonObject();
            card.addProperty("cid", credential.cid);
            card.addProperty("name", credential.name);
            card.addProperty("number", credential.number);
            String[] imgs = credential.imgs == null ? new String[0] : credential.imgs.split(";");
            card.addProperty("front_img", imgs.length > 0 ? imgs[0] : "");
            card.addProperty("back_img", imgs.length > 1 ? imgs[1] : "");
            cards.add(card);
        }
        JsonObject reply = success("");
        reply.add("member_cards", cards);
        reply.addProperty("count", mine.size());
        reply.addProperty("page", page);
        reply.addProperty("page_size", pageSize);
        return reply;
    }

    /**
     * Adds an ID card: the holder's name and the number (as the app encrypted it, DES in Base64), and the pictures if
     * given; a number of the wrong form or whose check digit does not fit is refused with the message the page shows.
     */
    private JsonObject addCredential(Call call) {
        DataSet.User user = call.signedIn();
        String name = call.required("name").trim();
        String number = call.required("number").trim();
        if (name.isEmpty() || number.isEmpty()) {
            throw badParam();
        }
        String plain;
        try {
            plain = new String(Base64.getDecoder().decode(number), StandardCharsets.UTF_8).toUpperCase();
        } catch (IllegalArgumentException e) {
            throw badParam();
        }
        if (!plain.matches("\\d{15}|\\d{17}[\\dX]") || !checkDigitFits(plain)) {
            return refusal("身份证号码有误，请核对后重新填写");
        }
        synchronized (credentials) {
            for (Credential credential : credentials) {
                if (credential.uid == user.uid && credential.number.equals(number)) {
                    throw new Refused(ApiServer.ERR_BAD_PARAM, "该证件已添加");
                }
            }
            credentials.add(new Credential(nextCid++, user.uid, name, number, call.param("imgs")));
        }
        return success("添加成功");
    }

    // ---- real-name check ----

    /** Whether the user passed the real-name check, with the name and the number (masked) it took. */
    private JsonObject realNameStatus(Account account) {
        JsonObject reply = success("");
        boolean verified = account.idNumber != null;
        reply.addProperty("verified", verified);
        reply.addProperty("desc", verified ? "已认证" : "未认证");
        if (verified) {
            reply.addProperty("full_name", account.realName);
            reply.addProperty("card_number", account.idNumber.substring(0, 3) + "***********" + account.idNumber.substring(account.idNumber.length() - 4));
        }
        return reply;
    }

    /** Whether an 18-digit number carries its check digit (GB 11643); a 15-digit one has none. */
    static boolean checkDigitFits(String number) {
        if (number.length() != 18) {
            return true;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == number.charAt(17);
    }

    /**
     * The ID card step: the name and the number (as the app encrypted it, DES in Base64); an 18-digit number must
     * carry its check digit (GB 11643). A number that fails is refused with the message the page shows.
     */
    private JsonObject idCardAuth(Call call) {
        Account account = account(call.signedIn());
        String name = call.required("name").trim();
        String number;
        try {
            number = new String(Base64.getDecoder().decode(call.required("number").trim()), StandardCharsets.UTF_8).toUpperCase();
        } catch (IllegalArgumentException e) {
            throw badParam();
        }
        if (name.isEmpty() || !number.matches("\\d{15}|\\d{17}[\\dX]")) {
            throw badParam();
        }
        if (!checkDigitFits(number)) {
            return refusal("身份证号码与姓名不符");
        }
        synchronized (this) {
            account.realName = name;
            account.idNumber = number;
        }
        return success("认证成功");
    }

    /**
     * The bank card step, after the ID step: the card number (as the app encrypted it, in Base64) must be 16 to 19
     * digits with its Luhn check digit; the reply names the holder of the ID step and the card, as the page's next
     * step shows them.
     */
    private JsonObject bankCardAuth(Call call) {
        Account account = account(call.signedIn());
        String number;
        try {
            number = new String(Base64.getDecoder().decode(call.required("card_number").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw badParam();
        }
        if (!number.matches("\\d{16,19}")) {
            throw badParam();
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        if (sum % 10 != 0) {
            return refusal("银行卡号有误，请核对后重新输入");
        }
        if (account.idNumber == null) {
            return refusal("请先完成身份认证");
        }
        JsonObject reply = success("");
        reply.addProperty("full_name", account.realName);
        reply.addProperty("card_number", account.idNumber.substring(0, 3) + "***********" + account.idNumber.substring(account.idNumber.length() - 4));
        reply.addProperty("bank_card_type", number.startsWith("62") ? "银联卡" : "银行卡");
        reply.addProperty("bank_card_num", number);
        return reply;
    }

    /** A bank card check's payment: whose, the card's phone, its token, whether the code confirmed it. */
    private static final class BankPay {
        Account account;
        String phone;
        String token;
        boolean paid;
    }

    private final Map<String, BankPay> bankPays = new HashMap<>();

    /** Base64 text as the app's SecurityUtils sends it; malformed text is the gateway's error. */
    private static String decoded(Call call, String name) {
        try {
            return new String(Base64.getDecoder().decode(call.required(name).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw badParam();
        }
    }

    /** The bank card's phone (encrypted): a code goes to it, and the reply carries the payment's token and number. */
    private synchronized JsonObject bankPhoneCode(Call call) {
        BankPay pay = new BankPay();
        pay.account = account(call.signedIn());
        pay.phone = decoded(call, "bank_bound_calls");
        String bank = decoded(call, "bank_name");
        if (!pay.phone.matches("\\d{11}")) {
            return refusal("请输入正确的手机号");
        }
        if (pay.account.idNumber == null) {
            return refusal("请先完成身份认证");
        }
        pay.token = UUID.randomUUID().toString();
        String ref = "RN" + System.currentTimeMillis() + bankPays.size();
        bankPays.put(ref, pay);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(pay.phone, code);
        SmsInbox.send(pay.phone, "验证码 " + code);
        JsonObject reply = success("验证码已发送");
        reply.addProperty("token", pay.token);
        reply.addProperty("external_ref_number", ref);
        reply.addProperty("notice", "验证码已发送至 " + pay.phone.substring(0, 3) + "****" + pay.phone.substring(7));
        reply.addProperty("third_party_notice", bank);
        return reply;
    }

    /** Confirms the payment with the code sent to the card's phone, its token and number. */
    private synchronized JsonObject bankPay(Call call) {
        BankPay pay = bankPays.get(call.required("external_ref_number"));
        if (pay == null || pay.account != account(call.signedIn()) || !pay.token.equals(call.required("token"))
                || !pay.phone.equals(decoded(call, "card_bound_calls"))) {
            throw badParam();
        }
        if (!takeCode(pay.phone, call.required("valid_code"))) {
            return refusal("验证码错误或已过期");
        }
        pay.paid = true;
        return success("");
    }

    /** Sets an ID card's pictures ("front;back"). */
    private JsonObject updateCredentialImages(Call call) {
        Credential credential = credential(call.signedIn(), call.intParam("cid", 0));
        credential.imgs = call.required("imgs");
        return success("上传成功");
    }

    private Credential credential(DataSet.User user, int cid) {
        synchronized (credentials) {
            for (Credential credential : credentials) {
                if (credential.uid == user.uid && credential.cid == cid) {
                    return credential;
                }
            }
        }
        throw badParam();
    }
}
