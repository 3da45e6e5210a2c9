// Stand-in for the shop app's server: settings, profile and money cmds (editPassword, checkPayWord,
// saveAdvise, getVersion, getBalanceDetailsList, tiXian, getBillList, productCategoryList).
package com.lx.cmg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lx.cmg.stub.ShopServer.fail;
import static com.lx.cmg.stub.ShopServer.ok;
import static com.lx.cmg.stub.ShopServer.str;

/**
 * Ledgers: "balanceRecords" rows {uid, time, money, type "1" 消费 / "2" 收益 / "3" 提现 / "4" 自提点佣金 /
 * "5" 退款, name, orderNum}; "billRecords" rows {uid, type "1" 邀请晋级 / "2" 购物消费 / "3" 点评商品 /
 * "4" 调整, score "+N"/"-N", time1, and the detail fields nickName, icon, time, orderNum, orderMoney,
 * orderDatails[], name, cover, price, scores}. "advises" rows {uid, content, time}; "banks" rows
 * {id, name}. getVersion answers the settings version, versionNum, url and desc.
 */
public final class Home4Cmds {

    private Home4Cmds() {
    }

    public static void register(Map<String, ShopServer.Cmd> cmds) {
        cmds.put("editPassword", Home4Cmds::editPassword);
        cmds.put("checkPayWord", Home4Cmds::checkPayWord);
        cmds.put("saveAdvise", Home4Cmds::saveAdvise);
        cmds.put("getVersion", Home4Cmds::getVersion);
        cmds.put("getBalanceDetailsList", Home4Cmds::getBalanceDetailsList);
        cmds.put("tiXian", Home4Cmds::tiXian);
        cmds.put("getBillList", Home4Cmds::getBillList);
        cmds.put("productCategoryList", Home4Cmds::productCategoryList);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** {uid, type "1" login password / "2" pay password, newPassword (MD5)} → the password replaced. */
    static JsonObject editPassword(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        String password = str(req, "newPassword").toLowerCase(Locale.ROOT);
        if (!password.matches("[0-9a-f]{32}")) {
            return fail("密码格式错误");
        }
        switch (str(req, "type")) {
            case "1":
                user.addProperty("password", password);
                return ok("登录密码修改成功");
            case "2":
                user.addProperty("payWord", password);
                return ok("支付密码修改成功");
            default:
                return fail("类型错误");
        }
    }

    /** {uid, payWord (MD5)} → "0" when it is the user's pay password. */
    static JsonObject checkPayWord(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (str(user, "payWord").isEmpty()) {
            return fail("请先设置支付密码");
        }
        if (!str(user, "payWord").equals(str(req, "payWord").toLowerCase(Locale.ROOT))) {
            return fail("支付密码错误");
        }
        return ok("验证成功");
    }

    /** {uid, content} → the feedback kept. */
    static JsonObject saveAdvise(JsonObject req, Store store, ShopServer server) {
        if (str(req, "content").trim().isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", str(req, "uid"));
        row.addProperty("content", str(req, "content"));
        row.addProperty("time", now());
        store.insert("advises", row);
        return ok("反馈成功,感谢您的建议");
    }

    /** {} → the newest app version of the settings. */
    static JsonObject getVersion(JsonObject req, Store store, ShopServer server) {
        JsonObject answer = ok("");
        for (String key : new String[]{"version", "versionNum", "url", "desc"}) {
            answer.addProperty(key, store.config(key));
        }
        return answer;
    }

    /** The user's rows of a ledger, newest first, as one page; no dataList when there are none. */
    private static JsonObject ledgerPage(String table, JsonObject req, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where(table, "uid", str(req, "uid"))) {
            rows.add(0, row);
        }
        JsonObject answer = ok("");
        answer.addProperty("totalPage", Store.totalPage(rows, req));
        if (!rows.isEmpty()) {
            answer.add("dataList", Store.page(rows, req));
        }
        return answer;
    }

    /** {uid, nowPage, pageCount} → the user's balance records. */
    static JsonObject getBalanceDetailsList(JsonObject req, Store store, ShopServer server) {
        return ledgerPage("balanceRecords", req, store);
    }

    /** {uid, nowPage, pageCount} → the user's contribution records. */
    static JsonObject getBillList(JsonObject req, Store store, ShopServer server) {
        return ledgerPage("billRecords", req, store);
    }

    /** {uid, money} → the money (amount and fee) leaves the balance for the user's account. */
    static JsonObject tiXian(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (str(user, "account").isEmpty()) {
            return fail("请先添加提现账户");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(str(req, "money")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return fail("金额不正确");
        }
        BigDecimal balance = new BigDecimal(str(user, "balance").isEmpty() ? "0" : str(user, "balance"));
        if (money.signum() <= 0) {
            return fail("金额不正确");
        }
        if (money.compareTo(balance) > 0) {
            return fail("余额不足");
        }
        user.addProperty("balance", balance.subtract(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("uid", str(user, "id"));
        record.addProperty("time", now());
        record.addProperty("money", money.toPlainString());
        record.addProperty("type", "3");
        record.addProperty("name", "提现到" + str(user, "account"));
        record.addProperty("orderNum", "");
        store.insert("balanceRecords", record);
        return ok("提现申请已提交");
    }

    /** {} → the banks a card can be bound at. */
    static JsonObject productCategoryList(JsonObject req, Store store, ShopServer server) {
        JsonObject answer = ok("");
        JsonArray banks = new JsonArray();
        for (JsonObject bank : store.table("banks")) {
            banks.add(bank);
        }
        answer.add("dataList", banks);
        return answer;
    }
}
