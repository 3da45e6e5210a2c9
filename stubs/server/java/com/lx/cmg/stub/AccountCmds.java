// Stand-in for the shop app's server: account cmds (userLogin, getScore, sendSms, register, forgetPassWord).
package com.lx.cmg.stub;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

import static com.lx.cmg.stub.ShopServer.fail;
import static com.lx.cmg.stub.ShopServer.ok;
import static com.lx.cmg.stub.ShopServer.str;

public final class AccountCmds {

    private AccountCmds() {
    }

    public static void register(Map<String, ShopServer.Cmd> cmds) {
        cmds.put("userLogin", AccountCmds::userLogin);
        cmds.put("getScore", AccountCmds::getScore);
        cmds.put("sendSms", AccountCmds::sendSms);
        cmds.put("register", AccountCmds::register);
        cmds.put("forgetPassWord", AccountCmds::forgetPassWord);
        cmds.put("getUserInfo", AccountCmds::getUserInfo);
        cmds.put("editUserInfo", AccountCmds::editUserInfo);
    }

    /** Profile fields of getUserInfo with the values of a user who has none of them yet. */
    private static final String[][] PROFILE = {
            {"nickName", ""}, {"icon", ""}, {"phone", ""}, {"realName", ""}, {"account", ""},
            {"balance", "0.00"}, {"income", "0.00"}, {"money", "0.00"}, {"status", "1"}, {"flag", "1"},
            {"gradeName", "1"}, {"maxGradeName", "8"}, {"contribution", "0"}, {"grideContribution", "100"},
            {"addContribution", "0"}, {"invitation", ""}, {"qrImage", ""}, {"mush", "0"}, {"dub", "0"},
            {"num", "0"}, {"secondGrade", "0"}, {"secondMoney", "0.00"}, {"rate", "0.006"}, {"status1", "1"},
            {"hit", "0"}, {"task", "0"}, {"nextCommission", "0"}, {"commission", "0"}, {"pointsMoney", "0.00"},
            {"number", "0"}};

    /** Passwords arrive as hex MD5; they are kept lower-case. */
    private static String md5Arg(JsonObject req) {
        return str(req, "password").toLowerCase(Locale.ROOT);
    }

    /** {phone, password, token} → uid of the user with that phone and password. */
    static JsonObject userLogin(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "phone", str(req, "phone"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!str(user, "password").equals(md5Arg(req))) {
            return fail("密码错误");
        }
        JsonObject answer = ok("登录成功");
        answer.addProperty("uid", str(user, "id"));
        answer.addProperty("isTitle", "Y");
        return answer;
    }

    /** {uid} → contribution rewards for a review (score) and for a promoted invitee (score1). */
    static JsonObject getScore(JsonObject req, Store store, ShopServer server) {
        JsonObject answer = ok("");
        answer.addProperty("score", store.config("score"));
        answer.addProperty("score1", store.config("score1"));
        return answer;
    }

    /** {phone} → a new 6-digit code, kept as the phone's latest and returned (the app checks it itself). */
    static JsonObject sendSms(JsonObject req, Store store, ShopServer server) {
        JsonObject answer = ok("发送成功");
        answer.addProperty("code", store.newSmsCode(str(req, "phone")));
        return answer;
    }

    /** {phone, code, password, invitation} → a new user; the code is used up. */
    static JsonObject register(JsonObject req, Store store, ShopServer server) {
        String phone = str(req, "phone");
        if (store.find("users", "phone", phone) != null) {
            return fail("手机号码已注册");
        }
        String code = store.lastSmsCode(phone);
        if (code == null || !code.equals(str(req, "code"))) {
            return fail("验证码错误");
        }
        String invitation = str(req, "invitation").toUpperCase(Locale.ROOT);
        String inviterId = "";
        if (!invitation.isEmpty()) {
            JsonObject inviter = store.find("users", "invitation", invitation);
            if (inviter == null) {
                return fail("邀请码不存在");
            }
            inviterId = str(inviter, "id");
        }
        String own;
        do {
            own = store.newCode(6);
        } while (store.find("users", "invitation", own) != null);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", md5Arg(req));
        user.addProperty("payWord", "");
        user.addProperty("nickName", phone);
        user.addProperty("icon", "{img}/u" + phone + ".png");
        user.addProperty("balance", "0.00");
        user.addProperty("invitation", own);
        user.addProperty("inviter", inviterId);
        user.addProperty("time", PointCmds.now());
        store.insert("users", user);
        store.clearSmsCode(phone);
        JsonObject answer = ok("注册成功");
        answer.addProperty("uid", str(user, "id"));
        return answer;
    }

    /**
     * {uid} → the user's profile (every field present; the app never checks result). id is today's
     * income record ("" = none), isPay "1" once a pay password is set, number1/number2 count the
     * orders awaiting payment and awaiting pickup.
     */
    static JsonObject getUserInfo(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject answer = ok("");
        for (String[] field : PROFILE) {
            answer.addProperty(field[0], user.has(field[0]) ? str(user, field[0]) : field[1]);
        }
        answer.addProperty("id", str(user, "incomeId"));
        answer.addProperty("qrImage", "{img}/qr" + str(user, "id") + ".png");
        answer.addProperty("isPay", str(user, "payWord").isEmpty() ? "2" : "1");
        answer.addProperty("number1", String.valueOf(OrderCmds.count(store, str(user, "id"), "1")));
        answer.addProperty("number2", String.valueOf(OrderCmds.count(store, str(user, "id"), "3")));
        return answer;
    }

    /** {uid, and any of payWord (MD5), nickName, account + realName, icon} → only the given keys change. */
    static JsonObject editUserInfo(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        for (String key : new String[]{"payWord", "nickName", "account", "realName", "icon"}) {
            if (req.has(key)) {
                user.addProperty(key, key.equals("payWord") ? str(req, key).toLowerCase(Locale.ROOT) : str(req, key));
            }
        }
        return ok("修改成功");
    }

    /** {phone, password} → sets the login password of the user with that phone. */
    static JsonObject forgetPassWord(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "phone", str(req, "phone"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.addProperty("password", md5Arg(req));
        return ok("密码修改成功");
    }
}
