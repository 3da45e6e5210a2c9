// Stand-in for the shop app's server: the orders every part shares (getOrderList, getOrderById) and
// the buyer's order life: cancel, refund, receipt and review.
package com.lx.cmg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lx.cmg.stub.ShopServer.fail;
import static com.lx.cmg.stub.ShopServer.ok;
import static com.lx.cmg.stub.ShopServer.str;

/**
 * An "orders" row holds the getOrderById fields (orderNum, time, status "1".."8", type "1" 自提 /
 * "2" 配送, orderType, orderMoney, sendMoney, contribution, payType (once paid), payTime, userName, phone,
 * address, communName, communAddress, pointName, pointPhone, message, refundReason, refundTime,
 * refundImages[], dataList[{id goods id, skuId, name, cover, price, number int, skuName, score}])
 * plus uid (the buyer), pointUid (the owner of its pickup point, "" = none), pointId, communId and
 * temppointId. The buyer moves it on: cancelOrder 1 → 8 (the stock goes back; cancelReason), refundOrder
 * 2 → 6 (refundReason, reason, refundImages, refundTime), reciveOrder 3 → 4 and evaluateOrder 4 → 5 (each
 * dataList row gets score, content and images; the goods' score and number of ratings follow; the buyer
 * earns config "score" contribution, a "billRecords" row of type "3"). Reasons to pick from are the
 * tables "cancelReasons" and "refundReasons" {id, name}. Config "grades" lists the contribution each
 * grade starts at; receipt and review promote the buyer (flag "1") once the next one is reached.
 */
public final class OrderCmds {

    private OrderCmds() {
    }

    public static void register(Map<String, ShopServer.Cmd> cmds) {
        cmds.put("getOrderList", OrderCmds::getOrderList);
        cmds.put("getOrderById", OrderCmds::getOrderById);
        cmds.put("getCancelList", (req, store, server) -> reasons("cancelReasons", store));
        cmds.put("cancelOrder", OrderCmds::cancelOrder);
        cmds.put("getRefundlList", (req, store, server) -> reasons("refundReasons", store));
        cmds.put("refundOrder", OrderCmds::refundOrder);
        cmds.put("reciveOrder", OrderCmds::reciveOrder);
        cmds.put("evaluateOrder", OrderCmds::evaluateOrder);
    }

    /** How many of the buyer's orders have this status. */
    static int count(Store store, String uid, String status) {
        int n = 0;
        for (JsonObject order : store.where("orders", "uid", uid)) {
            if (str(order, "status").equals(status)) {
                n++;
            }
        }
        return n;
    }

    /** Whether the order is in the list asked for by status ("" all; the refund tab "6" holds 6 and 7). */
    private static boolean inTab(JsonObject order, String status) {
        String s = str(order, "status");
        return status.isEmpty() || s.equals(status) || status.equals("6") && s.equals("7");
    }

    /**
     * {type "1" the buyer's orders / "2" the orders at the pickup point that uid owns, uid, status,
     * nowPage, pageCount} → newest first; each with detailsList (its dataList rows with orderDatailsId); no
     * dataList when there are none (the app then shows its empty text).
     */
    static JsonObject getOrderList(JsonObject req, Store store, ShopServer server) {
        String owner = str(req, "type").equals("2") ? "pointUid" : "uid";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : store.where("orders", owner, str(req, "uid"))) {
            if (inTab(order, str(req, "status"))) {
                rows.add(0, listEntry(order));
            }
        }
        JsonObject answer = ok("");
        answer.addProperty("totalPage", Store.totalPage(rows, req));
        if (!rows.isEmpty()) {
            answer.add("dataList", Store.page(rows, req));
        }
        return answer;
    }

    private static JsonObject listEntry(JsonObject order) {
        JsonObject entry = order.deepCopy();
        JsonArray details = new JsonArray();
        int i = 0;
        for (JsonElement e : order.getAsJsonArray("dataList")) {
            JsonObject detail = e.getAsJsonObject().deepCopy();
            detail.addProperty("orderDatailsId", str(order, "id") + "-" + i++);
            details.add(detail);
        }
        entry.add("detailsList", details);
        return entry;
    }

    /** {id} → the order's fields. */
    static JsonObject getOrderById(JsonObject req, Store store, ShopServer server) {
        JsonObject order = store.find("orders", "id", str(req, "id"));
        if (order == null) {
            return fail("订单不存在");
        }
        JsonObject answer = order.deepCopy();
        answer.addProperty("result", "0");
        answer.addProperty("resultNote", "");
        return answer;
    }

    private static JsonObject reasons(String table, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.table(table)) {
            list.add(row.deepCopy());
        }
        JsonObject answer = ok("");
        answer.add("dataList", list);
        return answer;
    }

    /** The order with this id if uid bought it, else null. */
    private static JsonObject own(Store store, String id, String uid) {
        JsonObject order = store.find("orders", "id", id);
        return order != null && str(order, "uid").equals(uid) ? order : null;
    }

    private static int integer(JsonObject row, String key) {
        return str(row, key).isEmpty() ? 0 : Integer.parseInt(str(row, key));
    }

    /** Raises the user's grade while the contribution reaches the next one; true if it rose. */
    private static boolean promote(Store store, JsonObject user) {
        String[] grades = store.config("grades").split(",");
        int grade = Math.max(1, integer(user, "gradeName"));
        int start = grade;
        while (grade < grades.length && integer(user, "contribution") >= Integer.parseInt(grades[grade])) {
            grade++;
        }
        user.addProperty("gradeName", String.valueOf(grade));
        user.addProperty("grideContribution", grades[Math.min(grade, grades.length - 1)]);
        return grade > start;
    }

    /** {uid, orderId, cancleReason} → the unpaid order is cancelled and its stock goes back. */
    static JsonObject cancelOrder(JsonObject req, Store store, ShopServer server) {
        JsonObject order = own(store, str(req, "orderId"), str(req, "uid"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!str(order, "status").equals("1")) {
            return fail("只有待付款的订单可以取消");
        }
        if (str(req, "cancleReason").trim().isEmpty()) {
            return fail("取消理由不能为空");
        }
        for (JsonElement e : order.getAsJsonArray("dataList")) {
            JsonObject sku = store.find("skus", "id", str(e.getAsJsonObject(), "skuId"));
            if (sku != null) {
                sku.addProperty("store", String.valueOf(integer(sku, "store") + integer(e.getAsJsonObject(), "number")));
            }
        }
        order.addProperty("status", "8");
        order.addProperty("cancelReason", str(req, "cancleReason").trim());
        return ok("订单已取消");
    }

    /** {uid, orderId, refundReason, reason, images[]} → the paid order awaits its refund. */
    static JsonObject refundOrder(JsonObject req, Store store, ShopServer server) {
        JsonObject order = own(store, str(req, "orderId"), str(req, "uid"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!str(order, "status").equals("2")) {
            return fail("只有待发货的订单可以申请退款");
        }
        if (str(req, "refundReason").trim().isEmpty()) {
            return fail("退款理由不能为空");
        }
        order.addProperty("status", "6");
        order.addProperty("refundReason", str(req, "refundReason"));
        order.addProperty("reason", str(req, "reason"));
        order.add("refundImages", req.has("images") ? req.get("images").deepCopy() : new JsonArray());
        order.addProperty("refundTime", ShopCmds.now("yyyy-MM-dd HH:mm:ss"));
        return ok("申请已提交,请等待审核");
    }

    /** {id, uid} → the buyer has the goods; answers the order's contribution and flag "1" on promotion. */
    static JsonObject reciveOrder(JsonObject req, Store store, ShopServer server) {
        JsonObject order = own(store, str(req, "id"), str(req, "uid"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!str(order, "status").equals("3")) {
            return fail("订单不是待收货状态");
        }
        order.addProperty("status", "4");
        JsonObject answer = ok("确认收货成功");
        answer.addProperty("flag", promote(store, store.find("users", "id", str(req, "uid"))) ? "1" : "0");
        answer.addProperty("contribution", str(order, "contribution"));
        return answer;
    }

    /** {uid, id, goodsList[{goodsId, score 1..5, content, images "a|b"}]} → the order is reviewed. */
    static JsonObject evaluateOrder(JsonObject req, Store store, ShopServer server) {
        JsonObject order = own(store, str(req, "id"), str(req, "uid"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!str(order, "status").equals("4")) {
            return fail("订单不是待评价状态");
        }
        List<JsonObject[]> reviews = new ArrayList<>();          // {order detail row, review}
        for (JsonElement e : req.has("goodsList") ? req.getAsJsonArray("goodsList") : new JsonArray()) {
            JsonObject review = e.getAsJsonObject();
            JsonObject detail = null;
            for (JsonElement d : order.getAsJsonArray("dataList")) {
                if (str(d.getAsJsonObject(), "id").equals(str(review, "goodsId"))) {
                    detail = d.getAsJsonObject();
                }
            }
            if (detail == null) {
                return fail("商品不在订单中");
            }
            if (!str(review, "score").matches("[1-5]")) {
                return fail("请选择星星给出评分");
            }
            reviews.add(new JsonObject[]{detail, review});
        }
        if (reviews.size() != order.getAsJsonArray("dataList").size()) {
            return fail("请评价订单中的每件商品");
        }
        for (JsonObject[] r : reviews) {
            int score = Integer.parseInt(str(r[1], "score"));
            r[0].addProperty("score", String.valueOf(score));
            r[0].addProperty("content", str(r[1], "content"));
            r[0].addProperty("images", str(r[1], "images"));
            JsonObject goods = store.find("goods", "id", str(r[0], "id"));
            if (goods != null) {
                int n = integer(goods, "number");
                BigDecimal sum = new BigDecimal(str(goods, "score").isEmpty() ? "0" : str(goods, "score"))
                        .multiply(BigDecimal.valueOf(n)).add(BigDecimal.valueOf(score));
                goods.addProperty("score", sum.divide(BigDecimal.valueOf(n + 1), 1, RoundingMode.HALF_UP).toPlainString());
                goods.addProperty("number", String.valueOf(n + 1));
            }
        }
        order.addProperty("status", "5");
        JsonObject user = store.find("users", "id", str(req, "uid"));
        int reward = Integer.parseInt(store.config("score"));
        user.addProperty("contribution", String.valueOf(integer(user, "contribution") + reward));
        JsonObject first = reviews.get(0)[0];
        JsonObject bill = new JsonObject();
        bill.addProperty("uid", str(user, "id"));
        bill.addProperty("type", "3");
        bill.addProperty("score", "+" + reward);
        bill.addProperty("time1", ShopCmds.now("yyyy-MM-dd HH:mm:ss"));
        bill.addProperty("orderNum", str(order, "orderNum"));
        for (String key : new String[]{"name", "cover", "price"}) {
            bill.addProperty(key, str(first, key));
        }
        bill.addProperty("scores", str(first, "score"));
        store.insert("billRecords", bill);
        JsonObject answer = ok("评价成功");
        answer.addProperty("flag", promote(store, user) ? "1" : "0");
        return answer;
    }
}
