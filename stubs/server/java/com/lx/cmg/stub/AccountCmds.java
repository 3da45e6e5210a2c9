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
    }

    /** Passwords arrive as hex MD5; they are kept lower-case. */
    private static String md5Arg(JsonObject req) {
        return str(req, "password").toLowerCase(Locale.ROOT);
    }

    /** {phone, password, token} → uid of the user with that phone and password. */
    static JsonObject userLogin(JsonObject req, Store store, ShopServer server) {
        Store.User user = store.userByPhone(str(req, "phone"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!user.password.equals(md5Arg(req))) {
            return fail("密码错误");
        }
        JsonObject answer = ok("登录成功");
        answer.addProperty("uid", user.id);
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
        if (store.userByPhone(phone) != null) {
            return fail("手机号码已注册");
        }
        String code = store.lastSmsCode(phone);
        if (code == null || !code.equals(str(req, "code"))) {
            return fail("验证码错误");
        }
        String invitation = str(req, "invitation");
        String inviterId = "";
        if (!invitation.isEmpty()) {
            Store.User inviter = store.userByInvitation(invitation);
            if (inviter == null) {
                return fail("邀请码不存在");
            }
            inviterId = inviter.id;
        }
        Store.User user = store.addUser(phone, md5Arg(req), inviterId);
        store.clearSmsCode(phone);
        JsonObject answer = ok("注册成功");
        answer.addProperty("uid", user.id);
        return answer;
    }

    /** {phone, password} → sets the login password of the user with that phone. */
    static JsonObject forgetPassWord(JsonObject req, Store store, ShopServer server) {
        Store.User user = store.userByPhone(str(req, "phone"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.password = md5Arg(req);
        return ok("密码修改成功");
    }
}
