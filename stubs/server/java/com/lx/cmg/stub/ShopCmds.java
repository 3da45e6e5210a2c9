// Stand-in for the shop app's server: goods detail, cart, pickup points, orders and balance payment.
package com.lx.cmg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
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
 * Tables: "goods" {id, name, cover, images[], url, description, type "1" normal / "2" flash sale (priceSpike),
 * isDouble "1" contribution x2 / "2" x1, price, priceSpike, contribution, sales, score, number (ratings),
 * gain, paramList[{name, value}]}; "skus" {id, goodsId, name, price, priceSpike, contribution, store} (the
 * specs; a goods' stock is the sum of its specs'); "carts" {id, uid, skuId, number}; "points" (formal
 * pickup points) {id, uid owner, communId, communName, name, address, provinceCityArea, title, distance,
 * sendMoney, phone}; "tempPoints" {id, uid, name, provinceCityArea, address}; "suppliers" {id, uid, name,
 * phone, content, time}; the ledgers "balanceRecords" and "billRecords" written by payOrder. Orders as
 * OrderCmds describes; saveOrder takes the stock and config "sendMoney" is the delivery fee.
 */
public final class ShopCmds {

    private ShopCmds() {
    }

    public static void register(Map<String, ShopServer.Cmd> cmds) {
        cmds.put("getGoodsById", ShopCmds::getGoodsById);
        cmds.put("saveOrUpdateCart", ShopCmds::saveOrUpdateCart);
        cmds.put("getCartList", ShopCmds::getCartList);
        cmds.put("deleteByCartId", ShopCmds::deleteByCartId);
        cmds.put("getLastOrderAddress", ShopCmds::getLastOrderAddress);
        cmds.put("getPointListByName", ShopCmds::getPointListByName);
        cmds.put("saveTempoint", ShopCmds::saveTempoint);
        cmds.put("saveOrder", ShopCmds::saveOrder);
        cmds.put("checkPayWord", ShopCmds::checkPayWord);
        cmds.put("payOrder", ShopCmds::payOrder);
        cmds.put("saveSupplier", ShopCmds::saveSupplier);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static BigDecimal dec(JsonObject row, String key) {
        String v = str(row, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The price a spec sells at: the flash price for flash-sale goods. */
    private static BigDecimal price(JsonObject goods, JsonObject sku) {
        return dec(sku, str(goods, "type").equals("2") ? "priceSpike" : "price");
    }

    /** Contribution of one unit of a spec, doubled for goods with isDouble "1". */
    private static int contribution(JsonObject goods, JsonObject sku) {
        return Integer.parseInt(str(sku, "contribution")) * (str(goods, "isDouble").equals("1") ? 2 : 1);
    }

    private static int stock(Store store, String goodsId) {
        int sum = 0;
        for (JsonObject sku : store.where("skus", "goodsId", goodsId)) {
            sum += Integer.parseInt(str(sku, "store"));
        }
        return sum;
    }

    /** A goods as the recommendation grids show it (its first spec is the one a quick add takes). */
    static JsonObject card(Store store, JsonObject goods) {
        JsonObject card = goods.deepCopy();
        card.remove("paramList");
        card.addProperty("store", String.valueOf(stock(store, str(goods, "id"))));
        List<JsonObject> skus = store.where("skus", "goodsId", str(goods, "id"));
        card.addProperty("skuId", skus.isEmpty() ? "" : str(skus.get(0), "id"));
        return card;
    }

    private static JsonArray recommended(Store store, String exceptId) {
        JsonArray list = new JsonArray();
        for (JsonObject goods : store.table("goods")) {
            if (!str(goods, "id").equals(exceptId) && list.size() < 6) {
                list.add(card(store, goods));
            }
        }
        return list;
    }

    /** {id, flag, type "1" rating / "2" sales ranking (gain = that rise)} → the goods with its specs (dataList), parameters, stock and recommendations. */
    static JsonObject getGoodsById(JsonObject req, Store store, ShopServer server) {
        JsonObject goods = store.find("goods", "id", str(req, "id"));
        if (goods == null) {
            return fail("商品不存在");
        }
        JsonObject answer = goods.deepCopy();
        answer.addProperty("result", "0");
        answer.addProperty("resultNote", "");
        answer.addProperty("store", String.valueOf(stock(store, str(goods, "id"))));
        JsonArray specs = new JsonArray();
        for (JsonObject sku : store.where("skus", "goodsId", str(goods, "id"))) {
            specs.add(sku.deepCopy());
        }
        answer.add("dataList", specs);
        answer.add("goodsList", recommended(store, str(goods, "id")));
        answer.addProperty("gain", str(goods, str(req, "type").equals("1") ? "scoreGain" : "salesGain"));
        return answer;
    }

    /** {id, uid, skuId, number}: with a cart row id the row's number is set; with "" it is added to uid's row of that spec. */
    static JsonObject saveOrUpdateCart(JsonObject req, Store store, ShopServer server) {
        int number;
        try {
            number = Integer.parseInt(str(req, "number"));
        } catch (NumberFormatException e) {
            return fail("数量不正确");
        }
        if (number < 1) {
            return fail("数量不正确");
        }
        if (!str(req, "id").isEmpty()) {
            JsonObject row = store.find("carts", "id", str(req, "id"));
            if (row == null) {
                return fail("购物车中没有该商品");
            }
            row.addProperty("number", String.valueOf(number));
            return ok("修改成功");
        }
        if (store.find("users", "id", str(req, "uid")) == null) {
            return fail("请先登录");
        }
        if (store.find("skus", "id", str(req, "skuId")) == null) {
            return fail("商品规格不存在");
        }
        for (JsonObject row : store.where("carts", "uid", str(req, "uid"))) {
            if (str(row, "skuId").equals(str(req, "skuId"))) {
                row.addProperty("number", String.valueOf(Integer.parseInt(str(row, "number")) + number));
                return ok("加入购物车成功");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", str(req, "uid"));
        row.addProperty("skuId", str(req, "skuId"));
        row.addProperty("number", String.valueOf(number));
        store.insert("carts", row);
        return ok("加入购物车成功");
    }

    /** {uid} → the cart rows with their goods and spec (no dataList when empty) and recommendations. */
    static JsonObject getCartList(JsonObject req, Store store, ShopServer server) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : store.where("carts", "uid", str(req, "uid"))) {
            JsonObject sku = store.find("skus", "id", str(row, "skuId"));
            JsonObject goods = store.find("goods", "id", str(sku, "goodsId"));
            JsonObject entry = row.deepCopy();
            entry.addProperty("goodsName", str(goods, "name"));
            entry.addProperty("skusName", str(sku, "name"));
            entry.addProperty("cover", str(goods, "cover"));
            entry.addProperty("price", str(sku, "price"));
            entry.addProperty("priceSpike", str(sku, "priceSpike"));
            entry.addProperty("contribution", str(sku, "contribution"));
            entry.addProperty("isDouble", str(goods, "isDouble"));
            entry.addProperty("type", str(goods, "type"));
            rows.add(entry);
        }
        JsonObject answer = ok("");
        if (rows.size() > 0) {
            answer.add("dataList", rows);
        }
        answer.add("goodsList", recommended(store, ""));
        return answer;
    }

    /** {id} → removes that cart row. */
    static JsonObject deleteByCartId(JsonObject req, Store store, ShopServer server) {
        JsonObject row = store.find("carts", "id", str(req, "id"));
        if (row == null) {
            return fail("购物车中没有该商品");
        }
        store.table("carts").remove(row);
        return ok("删除成功");
    }

    private static JsonObject pointEntry(JsonObject point) {
        JsonObject entry = new JsonObject();
        entry.addProperty("pointId", str(point, "id"));
        for (String key : new String[]{"communId", "communName", "name", "address", "title", "distance", "sendMoney"}) {
            entry.addProperty(key, str(point, key));
        }
        return entry;
    }

    private static JsonObject tempEntry(JsonObject temp) {
        JsonObject entry = new JsonObject();
        entry.addProperty("temppointId", str(temp, "id"));
        for (String key : new String[]{"name", "provinceCityArea", "address"}) {
            entry.addProperty(key, str(temp, key));
        }
        return entry;
    }

    /** {uid} → contact and pickup point of uid's latest order (all "" before the first order). */
    static JsonObject getLastOrderAddress(JsonObject req, Store store, ShopServer server) {
        JsonObject answer = ok("");
        List<JsonObject> orders = store.where("orders", "uid", str(req, "uid"));
        JsonObject last = orders.isEmpty() ? new JsonObject() : orders.get(orders.size() - 1);
        answer.addProperty("userName", str(last, "userName"));
        answer.addProperty("phone", str(last, "phone"));
        JsonObject point = store.find("points", "id", str(last, "pointId"));
        JsonObject temp = store.find("tempPoints", "id", str(last, "temppointId"));
        JsonObject entry = !str(last, "temppointId").isEmpty() && temp != null ? tempEntry(temp)
                : !str(last, "pointId").isEmpty() && point != null ? pointEntry(point) : new JsonObject();
        for (String key : new String[]{"temppointId", "pointId", "communId", "communName", "name", "address",
                "provinceCityArea", "title", "distance", "sendMoney"}) {
            answer.addProperty(key, str(entry, key));
        }
        return answer;
    }

    private static boolean matches(JsonObject row, String keyword, String... keys) {
        if (keyword.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (str(row, key).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** {uid, name} → formal points (cpList) and uid's temporary points (dataList) whose names or address hold name. */
    static JsonObject getPointListByName(JsonObject req, Store store, ShopServer server) {
        String keyword = str(req, "name").trim();
        JsonArray formal = new JsonArray();
        for (JsonObject point : store.table("points")) {
            if (matches(point, keyword, "communName", "name", "address")) {
                formal.add(pointEntry(point));
            }
        }
        JsonArray temporary = new JsonArray();
        for (JsonObject temp : store.where("tempPoints", "uid", str(req, "uid"))) {
            if (matches(temp, keyword, "name", "provinceCityArea", "address")) {
                temporary.add(tempEntry(temp));
            }
        }
        JsonObject answer = ok("");
        answer.addProperty("totalPage", 1);
        answer.add("cpList", formal);
        answer.add("dataList", temporary);
        return answer;
    }

    /** {uid, name, provinceCityArea, address} → a new temporary pickup point of uid. */
    static JsonObject saveTempoint(JsonObject req, Store store, ShopServer server) {
        if (store.find("users", "id", str(req, "uid")) == null) {
            return fail("请先登录");
        }
        JsonObject temp = new JsonObject();
        for (String key : new String[]{"uid", "name", "provinceCityArea", "address"}) {
            if (str(req, key).trim().isEmpty()) {
                return fail("请填写完整的自提点信息");
            }
            temp.addProperty(key, str(req, key).trim());
        }
        store.insert("tempPoints", temp);
        JsonObject answer = ok("提交成功");
        answer.addProperty("id", str(temp, "id"));
        return answer;
    }

    /**
     * {type, uid, skuId + number or cartList[cart row ids], pointId + communId or temppointId, flag "1" 自提 /
     * "2" 配送, address, userName, phone, message} → an unpaid order (status "1"); the stock is taken and the
     * named cart rows are removed. orderMoney adds config sendMoney for delivery. Type "2" redeems uid's
     * picked gift mushId (BrowseCmds): its own spec at no price for one mushroom coupon (user mush);
     * with nothing to pay the order is paid (status "2").
     */
    static JsonObject saveOrder(JsonObject req, Store store, ShopServer server) {
        String uid = str(req, "uid");
        JsonObject user = store.find("users", "id", uid);
        if (user == null) {
            return fail("请先登录");
        }
        boolean redeem = str(req, "type").equals("2");
        JsonObject picked = null;
        for (JsonObject row : store.where("myMush", "uid", uid)) {
            if (redeem && str(row, "mushId").equals(str(req, "mushId")) && str(row, "orderId").isEmpty()) {
                picked = row;
            }
        }
        if (redeem && picked == null) {
            return fail("请选择要兑换的蘑菇");
        }
        if (redeem && Integer.parseInt(str(user, "mush").isEmpty() ? "0" : str(user, "mush")) < 1) {
            return fail("蘑菇券不足,快去邀请吧~~");
        }
        List<JsonObject[]> items = new ArrayList<>();          // {sku, number as {"n":..}, cart row or null}
        if (req.has("cartList")) {
            for (JsonElement id : req.getAsJsonArray("cartList")) {
                JsonObject row = store.find("carts", "id", id.getAsString());
                if (row == null || !str(row, "uid").equals(uid)) {
                    return fail("购物车商品已失效,请刷新");
                }
                items.add(new JsonObject[]{store.find("skus", "id", str(row, "skuId")), row, row});
            }
        } else {
            JsonObject sku = store.find("skus", "id", redeem
                    ? str(store.find("mushrooms", "id", str(picked, "mushId")), "skuId") : str(req, "skuId"));
            if (sku == null) {
                return fail("商品规格不存在");
            }
            JsonObject count = new JsonObject();
            count.addProperty("number", str(req, "number").isEmpty() ? "1" : str(req, "number"));
            items.add(new JsonObject[]{sku, count, null});
        }
        if (items.isEmpty()) {
            return fail("请先选择商品");
        }
        String flag = str(req, "flag");
        if (flag.equals("2") && str(req, "address").trim().isEmpty()) {
            return fail("详细地址不能为空");
        }
        JsonObject point = store.find("points", "id", str(req, "pointId"));
        JsonObject temp = store.find("tempPoints", "id", str(req, "temppointId"));
        if (point == null && temp == null) {
            return fail("请先选择社区");
        }
        BigDecimal total = BigDecimal.ZERO;
        int contribution = 0;
        JsonArray details = new JsonArray();
        for (JsonObject[] item : items) {
            JsonObject sku = item[0];
            JsonObject goods = store.find("goods", "id", str(sku, "goodsId"));
            int number = Integer.parseInt(str(item[1], "number"));
            if (number < 1 || number > Integer.parseInt(str(sku, "store"))) {
                return fail(str(goods, "name") + str(sku, "name") + "库存不足");
            }
            BigDecimal price = redeem ? BigDecimal.ZERO : price(goods, sku);
            total = total.add(price.multiply(BigDecimal.valueOf(number)));
            contribution += redeem ? 0 : contribution(goods, sku) * number;
            JsonObject detail = new JsonObject();
            detail.addProperty("id", str(goods, "id"));
            detail.addProperty("skuId", str(sku, "id"));
            detail.addProperty("name", str(goods, "name"));
            detail.addProperty("cover", str(goods, "cover"));
            detail.addProperty("price", money(price));
            detail.addProperty("number", number);
            detail.addProperty("skuName", str(sku, "name"));
            detail.addProperty("score", "");
            details.add(detail);
        }
        for (JsonObject[] item : items) {
            item[0].addProperty("store", String.valueOf(Integer.parseInt(str(item[0], "store"))
                    - Integer.parseInt(str(item[1], "number"))));
            if (item[2] != null) {
                store.table("carts").remove(item[2]);
            }
        }
        BigDecimal sendMoney = flag.equals("2") ? new BigDecimal(store.config("sendMoney")) : BigDecimal.ZERO;
        JsonObject order = new JsonObject();
        order.addProperty("uid", uid);
        order.addProperty("status", "1");
        order.addProperty("type", flag);
        order.addProperty("orderType", str(req, "type"));
        order.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        order.addProperty("orderMoney", money(total.add(sendMoney)));
        order.addProperty("sendMoney", money(sendMoney));
        order.addProperty("contribution", String.valueOf(contribution));
        for (String key : new String[]{"userName", "phone", "message"}) {
            order.addProperty(key, str(req, key));
        }
        order.addProperty("address", flag.equals("2") ? str(req, "address") : "");
        order.addProperty("pointId", point != null ? str(point, "id") : "");
        order.addProperty("pointUid", point != null ? str(point, "uid") : "");
        order.addProperty("communId", point != null ? str(point, "communId") : "");
        order.addProperty("communName", point != null ? str(point, "communName") : str(temp, "name"));
        order.addProperty("communAddress", point != null ? str(point, "address")
                : str(temp, "provinceCityArea") + str(temp, "address"));
        order.addProperty("pointName", point != null ? str(point, "name") : str(temp, "name"));
        order.addProperty("pointPhone", point != null ? str(point, "phone") : "");
        order.addProperty("temppointId", point == null ? str(temp, "id") : "");
        for (String key : new String[]{"payTime", "refundReason", "refundTime"}) {
            order.addProperty(key, "");
        }
        order.add("refundImages", new JsonArray());
        order.add("dataList", details);
        store.insert("orders", order);
        // Order ids have 20 or more digits (the payment screens read the first 20 characters).
        BigInteger id = new BigInteger(str(order, "id"));
        if (id.compareTo(BigInteger.TEN.pow(19)) < 0) {
            order.addProperty("id", BigInteger.TEN.pow(19).add(id).toString());
        }
        order.addProperty("orderNum", now("yyyyMMddHHmmss") + str(order, "id").substring(14));
        if (redeem) {
            picked.addProperty("orderId", str(order, "id"));
            user.addProperty("mush", String.valueOf(Integer.parseInt(str(user, "mush")) - 1));
            if (total.add(sendMoney).signum() == 0) {
                order.addProperty("status", "2");
                order.addProperty("payTime", str(order, "time"));
            }
        }
        JsonObject answer = ok("下单成功");
        answer.addProperty("orderId", str(order, "id"));
        answer.addProperty("orderNum", str(order, "orderNum"));
        answer.addProperty("orderMoney", str(order, "orderMoney"));
        return answer;
    }

    /** {payWord (MD5), uid} → "0" when it is uid's pay password. */
    static JsonObject checkPayWord(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (str(user, "payWord").isEmpty()) {
            return fail("请先设置支付密码");
        }
        return str(user, "payWord").equals(str(req, "payWord").toLowerCase(Locale.ROOT)) ? ok("验证成功")
                : fail("支付密码错误");
    }

    /**
     * {id, uid} → pays uid's unpaid order from the balance: status "2", payType "3", balance down and
     * contribution up, a balance record (type "1" 消费) and a contribution record (type "2" 购物消费).
     */
    static JsonObject payOrder(JsonObject req, Store store, ShopServer server) {
        JsonObject user = store.find("users", "id", str(req, "uid"));
        JsonObject order = store.find("orders", "id", str(req, "id"));
        if (user == null || order == null || !str(order, "uid").equals(str(user, "id"))) {
            return fail("订单不存在");
        }
        if (!str(order, "status").equals("1")) {
            return fail("订单不是待付款状态");
        }
        BigDecimal orderMoney = dec(order, "orderMoney");
        BigDecimal balance = dec(user, "balance");
        if (balance.compareTo(orderMoney) < 0) {
            return fail("余额不足");
        }
        String time = now("yyyy-MM-dd HH:mm:ss");
        user.addProperty("balance", money(balance.subtract(orderMoney)));
        int contribution = Integer.parseInt(str(order, "contribution"));
        user.addProperty("contribution", String.valueOf(
                (str(user, "contribution").isEmpty() ? 0 : Integer.parseInt(str(user, "contribution"))) + contribution));
        order.addProperty("status", "2");
        order.addProperty("payType", "3");
        order.addProperty("payTime", time);
        JsonArray goods = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (JsonElement e : order.getAsJsonArray("dataList")) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            for (String key : new String[]{"cover", "number", "price", "name"}) {
                line.add(key, detail.get(key));
            }
            goods.add(line);
            names.append(names.length() > 0 ? "、" : "").append(str(detail, "name"));
        }
        JsonObject record = new JsonObject();
        record.addProperty("uid", str(user, "id"));
        record.addProperty("time", time);
        record.addProperty("money", "-" + money(orderMoney));
        record.addProperty("type", "1");
        record.addProperty("name", names.toString());
        record.addProperty("orderNum", str(order, "orderNum"));
        store.insert("balanceRecords", record);
        JsonObject bill = new JsonObject();
        bill.addProperty("uid", str(user, "id"));
        bill.addProperty("type", "2");
        bill.addProperty("score", "+" + contribution);
        bill.addProperty("time1", time);
        bill.addProperty("orderNum", str(order, "orderNum"));
        bill.addProperty("orderMoney", money(orderMoney));
        bill.add("orderDatails", goods);
        store.insert("billRecords", bill);
        return ok("支付成功");
    }

    /** {uid, name, phone, content} → keeps a supplier's offer. */
    static JsonObject saveSupplier(JsonObject req, Store store, ShopServer server) {
        if (str(req, "name").trim().isEmpty() || str(req, "phone").trim().isEmpty() || str(req, "content").trim().isEmpty()) {
            return fail("请填写完整的供货信息");
        }
        JsonObject offer = new JsonObject();
        for (String key : new String[]{"uid", "name", "phone", "content"}) {
            offer.addProperty(key, str(req, key).trim());
        }
        offer.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        store.insert("suppliers", offer);
        return ok("提交成功,我们会尽快联系您");
    }
}
