// Stand-in for the shop app's server: pickup points (application, their orders, stock, commission), today's income and invitations.
package com.lx.cmg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * Tables: "pointApplies" {uid, name, userName, phone, provinceCityArea, address, account, status "2" 待审核 /
 * "3" 通过 / "4" 未通过, message, time}; "points" (formal points, see the class comment of the checkout
 * part); "stocks" {uid (point owner), pointId, cover, name, skuName, price, number, status "1" 待收货 /
 * "2" 已收货}; "balanceRecords" {uid, time, money, type "2" 收益 / "4" 自提点佣金, name, orderNum, orderId,
 * commission}. Invitations are the users whose "inviter" is the asking uid; on the invitee's row
 * "inviteFlag" ("1" scan / "2" code, default "2"), "time" and "inviteRewarded" ("1" once claimed).
 * The point owner's user row holds status1, hit, commission, nextCommission, task and pointsMoney; a
 * partner's row holds flag, money (today's income), status ("2" to claim / "1" claimed), incomeId, dub.
 */
public final class PointCmds {

    /** Commission rate (%) of a newly opened point, the rate after its promotion task, and that task. */
    static final String NEW_COMMISSION = "5";
    static final String NEXT_COMMISSION = "8";
    static final String NEW_TASK = "10";

    private static final String[] APPLY_FIELDS = {"name", "userName", "phone", "provinceCityArea", "address", "account"};

    private PointCmds() {
    }

    public static void register(Map<String, ShopServer.Cmd> cmds) {
        cmds.put("getPointsInfo", PointCmds::getPointsInfo);
        cmds.put("savePoint", PointCmds::savePoint);
        cmds.put("getUserHit", PointCmds::getUserHit);
        cmds.put("sendOrder", PointCmds::sendOrder);
        cmds.put("getStockList", PointCmds::getStockList);
        cmds.put("conformStock", PointCmds::conformStock);
        cmds.put("getPointDetailsList", PointCmds::getPointDetailsList);
        cmds.put("getIncome", PointCmds::getIncome);
        cmds.put("getInvitationList", PointCmds::getInvitationList);
        cmds.put("getReword", PointCmds::getReword);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static BigDecimal dec(JsonObject row, String key) {
        String v = str(row, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static void add(JsonObject row, String key, BigDecimal amount) {
        row.addProperty(key, dec(row, key).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private static JsonObject lastApply(Store store, String uid) {
        List<JsonObject> applies = store.where("pointApplies", "uid", uid);
        return applies.isEmpty() ? null : applies.get(applies.size() - 1);
    }

    /** {uid} → the latest application with the owner's commission, task and commission total; status always set. */
    static JsonObject getPointsInfo(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        JsonObject apply = user == null ? null : lastApply(store, str(user, "id"));
        JsonObject answer = apply == null ? fail(user == null ? "请先登录" : "您还没有申请提货点") : ok("");
        for (String key : APPLY_FIELDS) {
            answer.addProperty(key, apply == null ? "" : str(apply, key));
        }
        answer.addProperty("status", apply == null ? "1" : str(apply, "status"));
        answer.addProperty("message", apply == null ? "" : str(apply, "message"));
        String task = user == null ? "" : str(user, "task");
        int invited = user == null ? 0 : store.where("users", "inviter", str(user, "id")).size();
        for (String key : new String[]{"commission", "nextCommission", "task"}) {
            answer.addProperty(key, user == null ? "" : str(user, key));
        }
        answer.addProperty("pointMoney", user == null ? "" : str(user, "pointsMoney"));
        answer.addProperty("hasTask", String.valueOf(invited));
        answer.addProperty("noTask", "已推广" + invited + "人, 还需推广" + (task.isEmpty() ? "0" : task) + "人");
        return answer;
    }

    /** {uid, name, userName, phone, provinceCityArea, address, account} → a new application awaiting review. */
    static JsonObject savePoint(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        String state = str(user, "status1");
        if (state.equals("2")) {
            return fail("您的申请正在审核中");
        }
        if (state.equals("3")) {
            return fail("您已开通提货点");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("uid", str(user, "id"));
        for (String key : APPLY_FIELDS) {
            if (str(req, key).trim().isEmpty()) {
                return fail("请填写完整的提货点信息");
            }
            apply.addProperty(key, str(req, key).trim());
        }
        apply.addProperty("status", "2");
        apply.addProperty("message", "");
        apply.addProperty("time", now());
        store.insert("pointApplies", apply);
        user.addProperty("status1", "2");
        return ok("提交成功,请等待审核");
    }

    /**
     * The reviewer's decision on the user's latest application (no app screen makes it): passed opens a
     * formal point in "points" with the starting commission, else the reason is kept.
     */
    public static void review(Store store, String uid, boolean passed, String message) {
        synchronized (store) {
            JsonObject user = store.find("users", "id", uid);
            JsonObject apply = lastApply(store, uid);
            apply.addProperty("status", passed ? "3" : "4");
            apply.addProperty("message", message);
            user.addProperty("status1", passed ? "3" : "4");
            if (!passed) {
                return;
            }
            JsonObject point = new JsonObject();
            point.addProperty("uid", uid);
            point.addProperty("name", str(apply, "name"));
            point.addProperty("address", str(apply, "address"));
            point.addProperty("provinceCityArea", str(apply, "provinceCityArea"));
            point.addProperty("title", str(apply, "provinceCityArea"));
            point.addProperty("communName", str(apply, "name"));
            point.addProperty("distance", "");
            point.addProperty("sendMoney", "0");
            point.addProperty("phone", str(apply, "phone"));
            store.insert("points", point);
            point.addProperty("communId", str(point, "id"));
            user.addProperty("commission", NEW_COMMISSION);
            user.addProperty("nextCommission", NEXT_COMMISSION);
            user.addProperty("task", NEW_TASK);
        }
    }

    /** {uid, hit} → the owner has entered the management of the opened point (hit "1"). */
    static JsonObject getUserHit(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (!str(user, "status1").equals("3")) {
            return fail("提货点还未通过审核");
        }
        user.addProperty("hit", str(req, "hit"));
        return ok("");
    }

    /**
     * {id, uid} → an order at uid's point moves on: 2 待送货 → 3 待取货, 3 → 4 已取货 (the owner earns
     * the order money × commission %, on balance and pointsMoney, recorded as type "4").
     */
    static JsonObject sendOrder(JsonObject req, Store store, ShopServer server) {
        JsonObject order = store.find("orders", "id", str(req, "id"));
        JsonObject owner = store.find("users", "id", str(req, "uid"));
        if (order == null || owner == null || !str(order, "pointUid").equals(str(owner, "id"))) {
            return fail("订单不存在");
        }
        switch (str(order, "status")) {
            case "2":
                order.addProperty("status", "3");
                return ok("已送达提货点");
            case "3":
                order.addProperty("status", "4");
                BigDecimal money = dec(order, "orderMoney").multiply(dec(owner, "commission"))
                        .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
                add(owner, "balance", money);
                add(owner, "pointsMoney", money);
                JsonObject record = new JsonObject();
                record.addProperty("uid", str(owner, "id"));
                record.addProperty("time", now());
                record.addProperty("money", money.toPlainString());
                record.addProperty("type", "4");
                record.addProperty("name", "自提点佣金");
                record.addProperty("orderNum", str(order, "orderNum"));
                record.addProperty("orderId", str(order, "id"));
                record.addProperty("commission", str(owner, "commission"));
                store.insert("balanceRecords", record);
                return ok("已取货");
            default:
                return fail("订单状态已变更");
        }
    }

    /** {uid} → the goods on their way to uid's point (not yet confirmed). */
    static JsonObject getStockList(JsonObject req, Store store, ShopServer server) {
        JsonArray list = new JsonArray();
        for (JsonObject stock : store.where("stocks", "uid", str(req, "uid"))) {
            if (str(stock, "status").equals("1")) {
                list.add(stock.deepCopy());
            }
        }
        JsonObject answer = ok("");
        answer.add("dataList", list);
        return answer;
    }

    /** {uid, ids[]} → those goods are received at the point; every id must be uid's and unconfirmed. */
    static JsonObject conformStock(JsonObject req, Store store, ShopServer server) {
        JsonElement ids = req.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return fail("请选择要确认收货的商品");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject stock = store.find("stocks", "id", id.getAsString());
            if (stock == null || !str(stock, "uid").equals(str(req, "uid")) || !str(stock, "status").equals("1")) {
                return fail("商品不存在或已确认收货");
            }
            rows.add(stock);
        }
        for (JsonObject stock : rows) {
            stock.addProperty("status", "2");
            stock.addProperty("receiveTime", now());
        }
        return ok("确认收货成功");
    }

    /** {uid, nowPage, pageCount} → the point's commission records, newest first, each with its order's goods. */
    static JsonObject getPointDetailsList(JsonObject req, Store store, ShopServer server) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : store.where("balanceRecords", "uid", str(req, "uid"))) {
            if (!str(record, "type").equals("4")) {
                continue;
            }
            JsonObject order = store.find("orders", "id", str(record, "orderId"));
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"id", "money", "orderNum", "time", "commission"}) {
                entry.addProperty(key, str(record, key));
            }
            entry.addProperty("orderMoney", order == null ? "" : str(order, "orderMoney"));
            JsonArray goods = new JsonArray();
            if (order != null) {
                for (JsonElement e : order.getAsJsonArray("dataList")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject line = new JsonObject();
                    for (String key : new String[]{"id", "name", "cover", "price", "number", "skuName"}) {
                        line.addProperty(key, str(item, key));
                    }
                    goods.add(line);
                }
            }
            entry.add("datailsList", goods);
            rows.add(0, entry);
        }
        JsonObject answer = ok("");
        answer.addProperty("totalPage", Store.totalPage(rows, req));
        answer.add("dataList", Store.page(rows, req));
        return answer;
    }

    /**
     * {id (today's income record), isDub "1" doubled with a card / "2" plain, uid} → the income goes to
     * the balance (record type "2"); claimed once.
     */
    static JsonObject getIncome(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (str(user, "incomeId").isEmpty() || !str(user, "incomeId").equals(str(req, "id"))) {
            return fail("今日暂无收益");
        }
        if (str(user, "status").equals("1")) {
            return fail("今日收益已领取");
        }
        boolean doubled = str(req, "isDub").equals("1");
        int cards = Integer.parseInt(str(user, "dub").isEmpty() ? "0" : str(user, "dub"));
        if (doubled && cards < 1) {
            return fail("加倍卡不足");
        }
        BigDecimal money = dec(user, "money").multiply(BigDecimal.valueOf(doubled ? 2 : 1));
        add(user, "balance", money);
        add(user, "income", money);
        if (doubled) {
            user.addProperty("dub", String.valueOf(cards - 1));
        }
        user.addProperty("status", "1");
        JsonObject record = new JsonObject();
        record.addProperty("uid", str(user, "id"));
        record.addProperty("time", now());
        record.addProperty("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.addProperty("type", "2");
        record.addProperty("name", doubled ? "今日收益(加倍)" : "今日收益");
        record.addProperty("orderNum", "");
        store.insert("balanceRecords", record);
        return ok("领取成功");
    }

    /** {uid} → the users uid invited, each with whether its reward was claimed (status "1") or not ("2"). */
    static JsonObject getInvitationList(JsonObject req, Store store, ShopServer server) {
        JsonArray list = new JsonArray();
        for (JsonObject invitee : store.where("users", "inviter", str(req, "uid"))) {
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"id", "icon", "nickName", "time"}) {
                entry.addProperty(key, str(invitee, key));
            }
            entry.addProperty("flag", str(invitee, "inviteFlag").isEmpty() ? "2" : str(invitee, "inviteFlag"));
            entry.addProperty("status", str(invitee, "inviteRewarded").equals("1") ? "1" : "2");
            list.add(entry);
        }
        JsonObject answer = ok("");
        answer.add("dataList", list);
        return answer;
    }

    /** {uid, id (the invitee), type "1" five double cards / "2" one mushroom coupon} → claimed once per invitee. */
    static JsonObject getReword(JsonObject req, Store store, ShopServer server) {
        JsonObject invitee = store.find("users", "id", str(req, "id"));
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (invitee == null || user == null || !str(invitee, "inviter").equals(str(user, "id"))) {
            return fail("邀请记录不存在");
        }
        if (str(invitee, "inviteRewarded").equals("1")) {
            return fail("您已领取奖励!");
        }
        String key = str(req, "type").equals("1") ? "dub" : str(req, "type").equals("2") ? "mush" : null;
        if (key == null) {
            return fail("奖励类型错误");
        }
        int count = Integer.parseInt(str(user, key).isEmpty() ? "0" : str(user, key));
        user.addProperty(key, String.valueOf(count + (key.equals("dub") ? 5 : 1)));
        invitee.addProperty("inviteRewarded", "1");
        return ok("领取成功");
    }
}
