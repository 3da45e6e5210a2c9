// Stand-in for the shop app's server: the orders every part shares (getOrderList, getOrderById).
package com.lx.cmg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lx.cmg.stub.ShopServer.fail;
import static com.lx.cmg.stub.ShopServer.ok;
import static com.lx.cmg.stub.ShopServer.str;

/**
 * An "orders" row holds the getOrderById fields (orderNum, time, status "1".."8", type "1" 自提 /
 * "2" 配送, orderType, orderMoney, sendMoney, contribution, payType, payTime, userName, phone,
 * address, communName, communAddress, pointName, pointPhone, message, refundReason, refundTime,
 * refundImages[], dataList[{id goods id, skuId, name, cover, price, number int, skuName, score}])
 * plus uid (the buyer), pointUid (the owner of its pickup point, "" = none), pointId, communId and
 * temppointId.
 */
public final class OrderCmds {

    private OrderCmds() {
    }

    public static void register(Map<String, ShopServer.Cmd> cmds) {
        cmds.put("getOrderList", OrderCmds::getOrderList);
        cmds.put("getOrderById", OrderCmds::getOrderById);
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
     * nowPage, pageCount} → newest first; each with detailsList (its dataList rows with orderDatailsId).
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
        answer.add("dataList", Store.page(rows, req));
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
}
