// Stand-in for the shop app's server: goods lists (search, categories, rankings, double contribution),
// mushroom gifts (detail, pick, my gifts), past sponsors and sponsorship offers.
package com.lx.cmg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lx.cmg.stub.ShopServer.fail;
import static com.lx.cmg.stub.ShopServer.ok;
import static com.lx.cmg.stub.ShopServer.str;

/**
 * Goods rows (ShopCmds) also carry cateId (a "categories" row {id, name, parentId "" for a top
 * category, image}), scoreGain and salesGain (rise of rating and of sales in the last 7 days).
 * Tables: "mushrooms" (the gifts) {id, name, store (label, e.g. "x10"), store1 (left to pick), type "1"
 * sponsor gift / "2" recommended goods, flag "2" picking on / "1" off, sponsorName, cover, logo,
 * images[], sponsorImages[], description, skus (spec text), skuId (the spec given on redeem), goodsId,
 * url, goodsUrl, pageviews, openAt (epoch ms when picking opens) or openIn (ms after the server
 * start)}; "myMush" (picked gifts) {uid, mushId, time, endTime (epoch ms, redeem by), orderId ("" until
 * redeemed by saveOrder type "2")}; "sponsorOffers" {uid, name, phone, content, time}.
 */
public final class BrowseCmds {

    private static long start;

    private BrowseCmds() {
    }

    public static void register(Map<String, ShopServer.Cmd> cmds) {
        start = System.currentTimeMillis();
        cmds.put("getGoodsList", BrowseCmds::getGoodsList);
        cmds.put("getMushById", BrowseCmds::getMushById);
        cmds.put("saveMushOrder", BrowseCmds::saveMushOrder);
        cmds.put("getMyMush", BrowseCmds::getMyMush);
        cmds.put("getSponsorList", BrowseCmds::getSponsorList);
        cmds.put("saveSponsor", BrowseCmds::saveSponsor);
    }

    /** A request value where the app sends "null" for a missing one. */
    private static String param(JsonObject req, String key) {
        String v = str(req, key).trim();
        return v.equals("null") ? "" : v;
    }

    private static BigDecimal num(JsonObject row, String key) {
        return str(row, key).isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(row, key));
    }

    private static boolean inCategory(Store store, JsonObject goods, String cateId) {
        JsonObject cate = store.find("categories", "id", str(goods, "cateId"));
        return str(goods, "cateId").equals(cateId) || cate != null && str(cate, "parentId").equals(cateId);
    }

    /**
     * {type "1" all / "2" flash sale, flag "1" all / "2" double contribution / "3" rating rise /
     * "4" sales rise (ranked, gain = that rise), status (sort) "1" sales / "2" as listed / "3" price up /
     * "4" price down / "5" rating, name (part of the name), cateId (the category or its children),
     * nowPage, pageCount} → one page (no dataList when empty) and the first goods as banners.
     */
    static JsonObject getGoodsList(JsonObject req, Store store, ShopServer server) {
        String flag = str(req, "flag");
        String name = param(req, "name");
        String cateId = param(req, "cateId");
        String gain = flag.equals("3") ? "scoreGain" : "salesGain";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject goods : store.table("goods")) {
            if (str(req, "type").equals("2") && !str(goods, "type").equals("2")
                    || flag.equals("2") && !str(goods, "isDouble").equals("1")
                    || !str(goods, "name").contains(name)
                    || !cateId.isEmpty() && !inCategory(store, goods, cateId)) {
                continue;
            }
            JsonObject card = ShopCmds.card(store, goods);
            card.addProperty("gain", str(goods, gain));
            rows.add(card);
        }
        Comparator<JsonObject> order = null;
        if (flag.equals("3") || flag.equals("4")) {
            order = Comparator.comparing((JsonObject g) -> num(g, "gain")).reversed();
        } else if (str(req, "status").equals("1")) {
            order = Comparator.comparing((JsonObject g) -> num(g, "sales")).reversed();
        } else if (str(req, "status").equals("3") || str(req, "status").equals("4")) {
            order = Comparator.comparing((JsonObject g) -> num(g, str(g, "type").equals("2") ? "priceSpike" : "price"));
            order = str(req, "status").equals("4") ? order.reversed() : order;
        } else if (str(req, "status").equals("5")) {
            order = Comparator.comparing((JsonObject g) -> num(g, "score")).reversed();
        }
        if (order != null) {
            rows.sort(order);
        }
        JsonObject answer = ok("");
        answer.addProperty("totalPage", Store.totalPage(rows, req));
        JsonArray page = Store.page(rows, req);
        if (page.size() > 0) {
            answer.add("dataList", page);
        }
        JsonArray banners = new JsonArray();
        for (JsonObject goods : rows.subList(0, Math.min(3, rows.size()))) {
            JsonObject banner = new JsonObject();
            banner.addProperty("image", str(goods, "cover"));
            banner.addProperty("type", "1");
            banner.addProperty("url", str(goods, "id"));
            banners.add(banner);
        }
        answer.add("imageList", banners);
        return answer;
    }

    public static long openAt(JsonObject mush) {
        return mush.has("openAt") ? mush.get("openAt").getAsLong() : start + mush.get("openIn").getAsLong();
    }

    /**
     * {id, uid} → the gift: time = ms until picking opens (negative once open), number = how many
     * picked it, pageviews counted; a recommended-goods gift (type "2") adds its goods (id, goodsName,
     * price, sales, score, dataList).
     */
    static JsonObject getMushById(JsonObject req, Store store, ShopServer server) {
        JsonObject mush = store.find("mushrooms", "id", str(req, "id"));
        if (mush == null) {
            return fail("礼品不存在");
        }
        mush.addProperty("pageviews", String.valueOf(num(mush, "pageviews").intValue() + 1));
        JsonObject answer = mush.deepCopy();
        answer.remove("openAt");
        answer.remove("openIn");
        answer.addProperty("result", "0");
        answer.addProperty("resultNote", "");
        answer.addProperty("time", String.valueOf(openAt(mush) - System.currentTimeMillis()));
        answer.addProperty("number", String.valueOf(store.where("myMush", "mushId", str(mush, "id")).size()));
        answer.addProperty("id", str(mush, "goodsId"));
        JsonObject goods = store.find("goods", "id", str(mush, "goodsId"));
        if (str(mush, "type").equals("2") && goods != null) {
            answer.addProperty("goodsName", str(goods, "name"));
            answer.addProperty("price", str(goods, str(goods, "type").equals("2") ? "priceSpike" : "price"));
            answer.addProperty("sales", str(goods, "sales"));
            answer.addProperty("score", str(goods, "score"));
            JsonArray list = new JsonArray();
            list.add(ShopCmds.card(store, goods));
            answer.add("dataList", list);
        }
        return answer;
    }

    /** {uid, mushId} → one of the gift's stock goes to uid's gifts, to redeem within config mushKeepDays. */
    static JsonObject saveMushOrder(JsonObject req, Store store, ShopServer server) {
        if (store.find("users", "id", str(req, "uid")) == null) {
            return fail("请先登录");
        }
        JsonObject mush = store.find("mushrooms", "id", str(req, "mushId"));
        if (mush == null) {
            return fail("礼品不存在");
        }
        int left = num(mush, "store1").intValue();
        if (left < 1) {
            return fail("蘑菇已被采完");
        }
        mush.addProperty("store1", String.valueOf(left - 1));
        long now = System.currentTimeMillis();
        JsonObject picked = new JsonObject();
        picked.addProperty("uid", str(req, "uid"));
        picked.addProperty("mushId", str(mush, "id"));
        picked.addProperty("time", now);
        picked.addProperty("endTime", now + Long.parseLong(store.config("mushKeepDays")) * 86400000L);
        picked.addProperty("orderId", "");
        store.insert("myMush", picked);
        return ok("采摘成功");
    }

    /** {uid} → uid's picked gifts not yet redeemed (time = ms left to redeem); no dataList when none. */
    static JsonObject getMyMush(JsonObject req, Store store, ShopServer server) {
        JsonArray list = new JsonArray();
        for (JsonObject picked : store.where("myMush", "uid", str(req, "uid"))) {
            JsonObject mush = store.find("mushrooms", "id", str(picked, "mushId"));
            if (!str(picked, "orderId").isEmpty() || mush == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"id", "name", "cover", "skus"}) {
                entry.addProperty(key, str(mush, key));
            }
            long endTime = picked.get("endTime").getAsLong();
            entry.addProperty("time", Math.max(0, endTime - System.currentTimeMillis()));
            entry.addProperty("endTime", endTime);
            list.add(entry);
        }
        JsonObject answer = ok("");
        if (list.size() > 0) {
            answer.add("dataList", list);
        }
        return answer;
    }

    /** {nowPage, pageCount} → past sponsor gifts (type "1", opened and picked out or off), newest first. */
    static JsonObject getSponsorList(JsonObject req, Store store, ShopServer server) {
        List<JsonObject> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (JsonObject mush : store.where("mushrooms", "type", "1")) {
            if (openAt(mush) <= now && (!str(mush, "flag").equals("2") || num(mush, "store1").signum() == 0)) {
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"id", "name", "cover", "store", "sponsorName", "pageviews"}) {
                    entry.addProperty(key, str(mush, key));
                }
                entry.addProperty("time", day.format(new Date(openAt(mush))));
                entry.addProperty("openAt", openAt(mush));
                rows.add(entry);
            }
        }
        rows.sort(Comparator.comparing((JsonObject e) -> e.get("openAt").getAsLong()).reversed());
        JsonObject answer = ok("");
        answer.addProperty("totalPage", Store.totalPage(rows, req));
        JsonArray page = Store.page(rows, req);
        if (page.size() > 0) {
            answer.add("dataList", page);
        }
        return answer;
    }

    /** {uid, name, phone, content} → keeps a sponsorship offer. */
    static JsonObject saveSponsor(JsonObject req, Store store, ShopServer server) {
        if (str(req, "name").trim().isEmpty() || str(req, "phone").trim().isEmpty() || str(req, "content").trim().isEmpty()) {
            return fail("请填写完整的赞助信息");
        }
        JsonObject offer = new JsonObject();
        for (String key : new String[]{"uid", "name", "phone", "content"}) {
            offer.addProperty(key, str(req, key).trim());
        }
        offer.addProperty("time", ShopCmds.now("yyyy-MM-dd HH:mm:ss"));
        store.insert("sponsorOffers", offer);
        return ok("提交成功,我们会尽快联系您");
    }
}
