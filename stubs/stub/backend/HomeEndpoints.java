package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in endpoints for the home tabs: the home tab (home_index: seed.json "home_headlines",
 * {subject, img, isad, siteflag, fid, tid, click_code, click_code_extra}, and the posts of "posts"), the find
 * tab (find_list: "find_items", {title, desc, icon, type, url}), the must-buy tab (tags, goods lists by tag, detail, like,
 * buy click, recommend, comments and their replies, search). Data: seed.json "must_buy_tags" ({id, type,
 * img, select_img, use_wap, wap_url}), "must_buy" (goods: {rid, tag, title, intro, price, img, buy_url,
 * meiya_buy_url, activity_type, like_num, clicks, contents:[{text, img}]}), "must_buy_likes" ({rid, uid}),
 * "must_buy_comments" ({id, rid, uid, content, dateline}), "must_buy_replies" ({id, comment_id, uid,
 * touid, content, dateline}); user names come from "users".
 */
public class HomeEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        // The home tab: the headline carousel (page 1 only) and a page of posts, newest first.
        s.on("home_index", r -> {
            int page = r.intParam("page", 1);
            JsonArray posts = new JsonArray();
            JsonArray all = st.list("posts");
            for (int i = all.size() - 1; i >= 0; i--) {
                posts.add(postItem(st, all.get(i).getAsJsonObject()));
            }
            JsonObject out = new JsonObject();
            out.add("hot_img", page == 1 ? st.list("home_headlines") : new JsonArray());
            out.add("list", Store.page(posts, page, r.intParam("perpage", 20)));
            return out;
        });

        s.on("find_list", r -> st.list("find_items"));

        s.on("must_buy_tag_list_url", r -> st.list("must_buy_tags"));

        // One tag's goods, newest seed order, with the user's like state.
        s.on("must_buy_list", r -> {
            String tag = r.require("id");
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("must_buy")) {
                JsonObject g = e.getAsJsonObject();
                if (tag.equals(str(g, "tag"))) {
                    all.add(listItem(st, g, r.param("uid", "")));
                }
            }
            return Store.page(all, r.intParam("page", 1), r.intParam("perpage", 20));
        });

        s.on("must_buy_search", r -> {
            String kw = r.require("keyword");
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("must_buy")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "title").contains(kw) || str(g, "intro").contains(kw)) {
                    all.add(listItem(st, g, r.param("uid", "")));
                }
            }
            JsonObject out = new JsonObject();
            out.add("data", Store.page(all, r.intParam("page", 1), r.intParam("perpage", 20)));
            return out;
        });

        s.on("must_buy_detail", r -> {
            JsonObject g = goods(st, r.require("rid"));
            JsonObject d = listItem(st, g, r.param("uid", ""));
            d.addProperty("buy_url", str(g, "buy_url"));
            d.addProperty("meiya_buy_url", str(g, "meiya_buy_url"));
            d.addProperty("wap_url", str(g, "buy_url"));
            d.addProperty("new_imgurl", str(g, "img"));
            d.addProperty("activity_type", str(g, "activity_type"));
            d.add("contents", g.get("contents"));
            return d;
        });

        // Like or unlike, whichever the user has not done yet; answers the new count.
        s.on("must_buy_like", r -> {
            String rid = r.require("rid");
            String uid = r.require("uid");
            JsonObject g = goods(st, rid);
            JsonObject like = like(st, rid, uid);
            int num = g.get("like_num").getAsInt();
            if (like == null) {
                JsonObject l = new JsonObject();
                l.addProperty("rid", rid);
                l.addProperty("uid", uid);
                st.list("must_buy_likes").add(l);
                num++;
            } else {
                st.list("must_buy_likes").remove(like);
                num--;
            }
            g.addProperty("like_num", num);
            JsonObject out = new JsonObject();
            out.addProperty("like_num", String.valueOf(num));
            return out;
        });

        s.on("must_buy_click", r -> {
            JsonObject g = goods(st, r.require("rid"));
            g.addProperty("clicks", g.get("clicks").getAsInt() + 1);
            return null;
        });

        s.on("must_buy_recommend", r -> {
            goods(st, r.require("rid"));
            JsonObject rec = new JsonObject();
            rec.addProperty("rid", r.param("rid"));
            rec.addProperty("uid", r.require("uid"));
            st.list("must_buy_recommends").add(rec);
            return null;
        });

        // With comment_id: that comment and a page of its replies, as the whole body. With rid: a page
        // of the goods' comments, each with its reply count.
        s.on("must_buy_reply_list", r -> {
            int page = r.intParam("page", 1);
            int perPage = r.intParam("perpage", 15);
            String commentId = r.param("comment_id");
            if (commentId != null && !commentId.isEmpty()) {
                JsonObject c = st.find("must_buy_comments", "id", commentId);
                if (c == null) {
                    throw new ApiError(-1, "评论不存在");
                }
                JsonArray replies = new JsonArray();
                for (JsonElement e : st.list("must_buy_replies")) {
                    if (commentId.equals(str(e.getAsJsonObject(), "comment_id"))) {
                        replies.add(withName(st, e.getAsJsonObject()));
                    }
                }
                JsonObject body = new JsonObject();
                body.addProperty("status", 1);
                body.addProperty("title", str(goods(st, str(c, "rid")), "title"));
                body.addProperty("total", String.valueOf(replies.size()));
                body.addProperty("uid", str(c, "uid"));
                body.addProperty("username", userName(st, str(c, "uid")));
                body.addProperty("content", str(c, "content"));
                body.add("data", Store.page(replies, page, perPage));
                return BackendServer.raw(body);
            }
            String rid = r.require("rid");
            JsonArray comments = new JsonArray();
            for (JsonElement e : st.list("must_buy_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (rid.equals(str(c, "rid"))) {
                    JsonObject item = withName(st, c);
                    item.addProperty("reply_num", String.valueOf(replyCount(st, str(c, "id"))));
                    comments.add(item);
                }
            }
            return Store.page(comments, page, perPage);
        });

        s.on("must_buy_reply_add", r -> {
            String rid = r.require("rid");
            goods(st, rid);
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(st.newId()));
            c.addProperty("rid", rid);
            c.addProperty("uid", r.require("uid"));
            c.addProperty("content", r.require("content"));
            c.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            st.list("must_buy_comments").add(c);
            return null;
        });

        s.on("must_buy_reply_post", r -> {
            String commentId = r.require("comment_id");
            if (st.find("must_buy_comments", "id", commentId) == null) {
                throw new ApiError(-1, "评论不存在");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(st.newId()));
            p.addProperty("comment_id", commentId);
            p.addProperty("uid", r.require("uid"));
            p.addProperty("touid", r.param("touid", ""));
            p.addProperty("content", r.require("content"));
            p.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            st.list("must_buy_replies").add(p);
            return null;
        });
    }

    /** A post of "posts" ({id, circle_id, site, uid, author, title, pics, replies, views, dateline}) as the home list shows it. */
    private static JsonObject postItem(Store st, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("tid", str(p, "id"));
        o.addProperty("fid", str(p, "circle_id"));
        o.addProperty("siteflag", p.has("site") ? str(p, "site") : "mmq");
        o.addProperty("subject", str(p, "title"));
        o.addProperty("authorid", str(p, "uid"));
        o.addProperty("author", p.has("author") ? str(p, "author") : userName(st, str(p, "uid")));
        o.addProperty("views", p.has("views") ? str(p, "views") : "0");
        o.addProperty("replies", p.has("replies") ? str(p, "replies") : "0");
        o.addProperty("dateline", str(p, "dateline"));
        JsonElement pics = p.get("pics");
        o.addProperty("pic", pics != null && pics.isJsonArray() && pics.getAsJsonArray().size() > 0
                ? pics.getAsJsonArray().get(0).getAsString() : "");
        return o;
    }

    /** A goods record as the lists show it: rid, title, intro, img, price, like_num, is_like, comment_num. */
    private static JsonObject listItem(Store st, JsonObject g, String uid) {
        String rid = str(g, "rid");
        JsonObject o = new JsonObject();
        o.addProperty("rid", rid);
        o.addProperty("title", str(g, "title"));
        o.addProperty("intro", str(g, "intro"));
        o.addProperty("img", str(g, "img"));
        o.addProperty("price", str(g, "price"));
        o.addProperty("like_num", g.get("like_num").getAsString());
        o.addProperty("is_like", like(st, rid, uid) != null ? "1" : "0");
        int comments = 0;
        for (JsonElement e : st.list("must_buy_comments")) {
            if (rid.equals(str(e.getAsJsonObject(), "rid"))) {
                comments++;
            }
        }
        o.addProperty("comment_num", String.valueOf(comments));
        return o;
    }

    private static JsonObject goods(Store st, String rid) {
        JsonObject g = st.find("must_buy", "rid", rid);
        if (g == null) {
            throw new ApiError(-1, "商品不存在");
        }
        return g;
    }

    private static JsonObject like(Store st, String rid, String uid) {
        for (JsonElement e : st.list("must_buy_likes")) {
            JsonObject l = e.getAsJsonObject();
            if (rid.equals(str(l, "rid")) && uid.equals(str(l, "uid"))) {
                return l;
            }
        }
        return null;
    }

    private static int replyCount(Store st, String commentId) {
        int n = 0;
        for (JsonElement e : st.list("must_buy_replies")) {
            if (commentId.equals(str(e.getAsJsonObject(), "comment_id"))) {
                n++;
            }
        }
        return n;
    }

    /** A copy of the record with "username" from the users list. */
    private static JsonObject withName(Store st, JsonObject o) {
        JsonObject c = o.deepCopy();
        c.addProperty("username", userName(st, str(o, "uid")));
        return c;
    }

    private static String userName(Store st, String uid) {
        JsonObject u = st.find("users", "uid", uid);
        return u == null ? "" : str(u, "username");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
