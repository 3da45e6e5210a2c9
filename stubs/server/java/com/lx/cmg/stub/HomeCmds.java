// Stand-in for the shop app's server: the home tabs' cmds (getHomeData, getImageList, getSendMoney, getCateList).
package com.lx.cmg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.lx.cmg.stub.ShopServer.ok;
import static com.lx.cmg.stub.ShopServer.str;

public final class HomeCmds {

    private HomeCmds() {
    }

    public static void register(Map<String, ShopServer.Cmd> cmds) {
        cmds.put("getImageList", HomeCmds::getImageList);
        cmds.put("getSendMoney", HomeCmds::getSendMoney);
        cmds.put("getHomeData", HomeCmds::getHomeData);
        cmds.put("getCateList", HomeCmds::getCateList);
    }

    private static final long HOUR = 3600000L;

    /** The first goods as banners (type "1": url is the goods id), as the goods lists give them. */
    private static JsonArray banners(Store store) {
        JsonArray banners = new JsonArray();
        List<JsonObject> goods = store.table("goods");
        for (JsonObject g : goods.subList(0, Math.min(3, goods.size()))) {
            JsonObject banner = new JsonObject();
            banner.addProperty("image", str(g, "cover"));
            banner.addProperty("type", "1");
            banner.addProperty("url", str(g, "id"));
            banners.add(banner);
        }
        return banners;
    }

    /**
     * {} → the gifts that can be picked (flag "2"), soonest first: time = ms until picking opens
     * (negative once open); the mushroom grows in four stages over the four hours before (time1 the
     * start, time2..time5 the ends of the stages, epoch ms); number = how many picks so far. No
     * dataList when there is none.
     */
    static JsonObject getHomeData(JsonObject req, Store store, ShopServer server) {
        List<JsonObject> gifts = new ArrayList<>(store.where("mushrooms", "flag", "2"));
        gifts.sort(Comparator.comparingLong(BrowseCmds::openAt));
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject mush : gifts) {
            long openAt = BrowseCmds.openAt(mush);
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"id", "name", "store", "store1", "type", "sponsorName", "cover", "logo"}) {
                entry.addProperty(key, str(mush, key));
            }
            JsonArray images = mush.getAsJsonArray("images");
            entry.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
            entry.addProperty("time", openAt - now);
            entry.addProperty("time1", String.valueOf(openAt - 4 * HOUR));
            for (int stage = 2; stage <= 5; stage++) {
                entry.addProperty("time" + stage, openAt - (5 - stage) * HOUR);
            }
            list.add(entry);
        }
        JsonObject answer = ok("");
        answer.addProperty("number", String.valueOf(store.table("myMush").size()));
        answer.add("imageList", banners(store));
        if (list.size() > 0) {
            answer.add("dataList", list);
        }
        return answer;
    }

    /** {} → the top categories, each with its sub-categories (cateList {id, name, image}), and banners. */
    static JsonObject getCateList(JsonObject req, Store store, ShopServer server) {
        JsonArray list = new JsonArray();
        for (JsonObject top : store.where("categories", "parentId", "")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", str(top, "id"));
            entry.addProperty("name", str(top, "name"));
            JsonArray subs = new JsonArray();
            for (JsonObject sub : store.where("categories", "parentId", str(top, "id"))) {
                subs.add(sub);
            }
            entry.add("cateList", subs);
            list.add(entry);
        }
        JsonObject answer = ok("");
        answer.add("imageList", banners(store));
        answer.add("dataList", list);
        return answer;
    }

    /** {} → the poster images (table "posters"; the app reads the first seven). */
    static JsonObject getImageList(JsonObject req, Store store, ShopServer server) {
        JsonObject answer = ok("");
        JsonArray list = new JsonArray();
        for (JsonObject poster : store.table("posters")) {
            list.add(poster);
        }
        answer.add("dataList", list);
        return answer;
    }

    /** {} → the delivery fee (config sendMoney, also added by saveOrder for delivery). */
    static JsonObject getSendMoney(JsonObject req, Store store, ShopServer server) {
        JsonObject answer = ok("");
        answer.addProperty("money", store.config("sendMoney"));
        return answer;
    }
}
