package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in endpoints for the reading feed. Data (seed.json): "read_categories" ({id, category}),
 * "read_articles" ({id, title, category, hasimage, specialid, pic, lastpost, source, isreadorg, sourceurl,
 * summary, content, img:[{ref, src}]}; hasimage 3 is a topic entry pointing at its specialid),
 * "read_specials" ({id, title, articleids}); per uid: "read_subscriptions" (uid to category ids),
 * "read_collections" (uid to article ids, newest first), "read_identity" (uid to the confirmed baby
 * stage) and "read_identity_pending" (uid to the stage seen but not yet confirmed).
 * The feed is the articles of the subscribed categories (all of them while nothing is subscribed),
 * newest first: a refresh (direct 0) answers the first 20 with page 1; a load-more (direct 1) for page
 * n answers the 20 after the first n batches, with page n + 1.
 */
public class ReadEndpoints implements Endpoints {

    private static final int PAGE = 20;

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("read_check_subscribe", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("issubscribe", subscriptions(st, uid(r)).size() == 0 ? "0" : "1");
            out.add("list", st.list("read_categories"));
            return out;
        });

        s.on("read_category_subscribe", r -> saveSubscriptions(st, r, "订阅成功"));
        s.on("read_category_edit", r -> saveSubscriptions(st, r, "保存成功"));

        s.on("read_category_list", r -> {
            JsonArray mine = subscriptions(st, uid(r));
            JsonArray subscribe = new JsonArray();
            JsonArray notsubscribe = new JsonArray();
            for (JsonElement e : st.list("read_categories")) {
                (mine.contains(e.getAsJsonObject().get("id")) ? subscribe : notsubscribe).add(e);
            }
            JsonObject out = new JsonObject();
            out.add("subscribe", subscribe);
            out.add("notsubscribe", notsubscribe);
            return out;
        });

        s.on("read_list", r -> {
            JsonArray mine = subscriptions(st, uid(r));
            JsonArray feed = new JsonArray();
            for (JsonElement e : st.list("read_articles")) {
                if (mine.size() == 0 || mine.contains(e.getAsJsonObject().get("category"))) {
                    feed.add(listItem(e.getAsJsonObject(), "id"));
                }
            }
            JsonObject out = new JsonObject();
            if ("1".equals(r.param("direct"))) {
                int page = r.intParam("page", 1);
                out.add("list", Store.page(feed, page + 1, r.intParam("perpage", PAGE)));
                out.addProperty("page", page + 1);
            } else {
                out.add("list", Store.page(feed, 1, PAGE));
                out.addProperty("page", 1);
            }
            out.addProperty("ord", r.intParam("ord", 1));
            return out;
        });

        s.on("read_special_list", r -> {
            JsonObject special = st.find("read_specials", "id", r.require("specialid"));
            if (special == null) {
                throw new ApiError(1002, "专题不存在");
            }
            JsonArray items = new JsonArray();
            for (JsonElement id : special.getAsJsonArray("articleids")) {
                JsonObject a = st.find("read_articles", "id", id.getAsString());
                if (a != null) {
                    items.add(listItem(a, "articleid"));
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", Store.page(items, r.intParam("page", 1), r.intParam("perpage", PAGE)));
            return out;
        });

        s.on("read_detail", r -> {
            JsonObject a = article(st, r.require("id"));
            JsonObject article = new JsonObject();
            for (String key : new String[]{"id", "title", "lastpost", "source", "isreadorg", "sourceurl", "content"}) {
                article.add(key, a.get(key));
            }
            article.add("img", a.has("img") ? a.get("img") : new JsonArray());
            article.addProperty("isfavorites", collections(st, uid(r)).contains(a.get("id")) ? "1" : "0");

            JsonArray relations = new JsonArray();
            for (JsonElement e : st.list("read_articles")) {
                JsonObject other = e.getAsJsonObject();
                if (relations.size() < 3 && !other.get("id").equals(a.get("id"))
                        && other.get("category").equals(a.get("category")) && other.get("hasimage").getAsInt() != 3) {
                    JsonObject rel = new JsonObject();
                    rel.add("id", other.get("id"));
                    rel.add("title", other.get("title"));
                    relations.add(rel);
                }
            }
            JsonObject share = new JsonObject();
            share.add("title", a.get("title"));
            share.add("content", a.get("summary"));
            share.addProperty("link", s.base() + "read/" + a.get("id").getAsString());
            share.add("pic", a.get("pic"));

            JsonObject out = new JsonObject();
            out.add("article", article);
            out.add("relationlist", relations);
            out.add("share", share);
            return out;
        });

        s.on("read_collect", r -> {
            JsonObject a = article(st, r.require("id"));
            JsonArray mine = collections(st, uid(r));
            if (mine.contains(a.get("id"))) {
                throw new ApiError(-3, "已经收藏过了");
            }
            JsonArray updated = new JsonArray();
            updated.add(a.get("id"));
            updated.addAll(mine);
            st.obj("read_collections").add(uid(r), updated);
            return null;
        });

        s.on("read_cancel_collect", r -> cancelCollect(st, r));
        s.on("read_collection_cancel", r -> cancelCollect(st, r));

        s.on("read_collection_list", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement id : collections(st, uid(r))) {
                JsonObject a = st.find("read_articles", "id", id.getAsString());
                if (a != null) {
                    JsonObject item = new JsonObject();
                    item.add("articleid", a.get("id"));
                    item.add("title", a.get("title"));
                    items.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", Store.page(items, r.intParam("page", 1), PAGE));
            return out;
        });

        // A stage other than the confirmed one asks the user to confirm it; the first stage seen is
        // taken as confirmed.
        s.on("read_identity_status", r -> {
            String uid = uid(r);
            String stage = r.param("bbtype", "");
            JsonObject confirmed = st.obj("read_identity");
            JsonObject out = new JsonObject();
            if (!confirmed.has(uid)) {
                confirmed.addProperty(uid, stage);
                out.addProperty("ischange", "0");
            } else if (!confirmed.get(uid).getAsString().equals(stage)) {
                st.obj("read_identity_pending").addProperty(uid, stage);
                out.addProperty("ischange", "1");
                out.addProperty("icon", s.img("read_stage.png"));
                out.addProperty("tiptitle", "宝宝长大啦");
                out.addProperty("tips", "阅读内容将为你换成新阶段的内容");
            } else {
                out.addProperty("ischange", "0");
            }
            return out;
        });

        s.on("read_identity_confirm", r -> {
            String uid = uid(r);
            JsonObject pending = st.obj("read_identity_pending");
            if (!pending.has(uid)) {
                throw new ApiError(1003, "没有需要确认的阶段");
            }
            st.obj("read_identity").add(uid, pending.remove(uid));
            return null;
        });
    }

    private static String uid(Req r) {
        return r.param("uid", "0");
    }

    private static JsonArray subscriptions(Store st, String uid) {
        JsonObject all = st.obj("read_subscriptions");
        return all.has(uid) ? all.getAsJsonArray(uid) : new JsonArray();
    }

    private static JsonArray collections(Store st, String uid) {
        JsonObject all = st.obj("read_collections");
        return all.has(uid) ? all.getAsJsonArray(uid) : new JsonArray();
    }

    private static JsonObject article(Store st, String id) {
        JsonObject a = st.find("read_articles", "id", id);
        if (a == null) {
            throw new ApiError(1002, "文章不存在");
        }
        return a;
    }

    private static JsonObject listItem(JsonObject a, String idKey) {
        JsonObject item = new JsonObject();
        item.add(idKey, a.get("id"));
        item.add("title", a.get("title"));
        item.add("hasimage", a.get("hasimage"));
        item.add("specialid", a.get("specialid"));
        if (a.get("hasimage").getAsInt() == 1) {
            item.add("pic", a.get("pic"));
        }
        return item;
    }

    /** Keeps the given category ids (known ones only) as the user's subscription; answers msg in errmsg. */
    private static Object saveSubscriptions(Store st, Req r, String msg) {
        JsonArray ids = new JsonArray();
        for (String id : r.require("categoryids").split(",")) {
            if (st.find("read_categories", "id", id.trim()) != null) {
                ids.add(id.trim());
            }
        }
        if (ids.size() == 0) {
            throw new ApiError(1004, "请选择分类");
        }
        st.obj("read_subscriptions").add(uid(r), ids);
        JsonObject err = new JsonObject();
        err.addProperty("errno", 0);
        err.addProperty("msg", msg);
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.add("errmsg", err);
        return BackendServer.raw(out);
    }

    private static Object cancelCollect(Store st, Req r) {
        String uid = uid(r);
        JsonArray mine = collections(st, uid);
        JsonArray updated = new JsonArray();
        boolean found = false;
        for (JsonElement e : mine) {
            if (e.getAsString().equals(r.require("id"))) {
                found = true;
            } else {
                updated.add(e);
            }
        }
        if (!found) {
            throw new ApiError(-3, "没有收藏过");
        }
        st.obj("read_collections").add(uid, updated);
        return null;
    }
}
