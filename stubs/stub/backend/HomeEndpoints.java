/*
 * Binds each named request to a handler on the BackendServer, and every handler works on the one
 * Store fetched at registration, reading seed lists and changing records in place, such as a
 * thread's view count, a goods' like and click counts, or added votes, likes, comments and
 * reports. Lookups go through thread and goods, which throw ApiError -1 when the id is not found,
 * so a request naming an unknown thread or goods fails before anything is stored. Most handlers
 * return a value or null for the server to wrap, while post_detail, post_recommend and the comment
 * form of must_buy_reply_list hand back a whole body through BackendServer.raw.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in endpoints for the home tabs: the home tab (home_index: seed.json "home_headlines",
 * {subject, img, isad, siteflag, fid, tid, click_code, click_code_extra}, and the posts of "posts"), the find
 * tab (find_list: "find_items", {title, desc, icon, type, url}), the thread detail those lists open
 * (post_detail, post_like, post_vote, post_ads, complaint_url (through SignUpEndpoints), complain, tlq_complain, post_recommend: "posts"
 * and "post_replies" as PostEndpoints writes them, "circles", "follows", "post_collections"; votes go to "post_votes"; reports, complaints and
 * recommendations go to "post_reports", "post_complaints", "post_recommends"), the must-buy tab (tags, goods lists by tag, detail, like,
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

        // The thread detail the lists open: floor 1 is the thread of "posts", the other floors its
        // replies in "post_replies" ({pid, tid, uid, author, message, position, dateline}), 20 a page.
        // With pid, the page holding that floor. The whole body is the answer.
        s.on("post_detail", r -> {
            JsonObject thread = thread(st, r.require("tid"));
            String tid = str(thread, "id");
            int perPage = r.intParam("perpage", 20);
            JsonArray floors = new JsonArray();
            JsonObject first = new JsonObject();
            first.addProperty("pid", "p" + tid);
            first.addProperty("position", "1");
            first.addProperty("message", str(thread, "content"));
            first.addProperty("dateline", str(thread, "dateline"));
            first.addProperty("author", thread.has("author") ? str(thread, "author") : userName(st, str(thread, "uid")));
            first.addProperty("subject", str(thread, "title"));
            floors.add(first);
            for (JsonElement e : st.list("post_replies")) {
                JsonObject reply = e.getAsJsonObject();
                if (tid.equals(str(reply, "tid"))) {
                    JsonObject floor = new JsonObject();
                    for (String key : new String[] {"pid", "position", "message", "dateline", "author"}) {
                        floor.addProperty(key, str(reply, key));
                    }
                    floor.addProperty("subject", "");
                    floors.add(floor);
                }
            }
            int page = r.intParam("page", 1);
            String pid = r.param("pid");
            for (int i = 0; pid != null && i < floors.size(); i++) {
                if (pid.equals(str(floors.get(i).getAsJsonObject(), "pid"))) {
                    page = i / perPage + 1;
                }
            }
            if (page == 1) {
                thread.addProperty("views", (thread.has("views") ? thread.get("views").getAsInt() : 0) + 1);
            }
            JsonObject circle = CircleEndpoints.postCircle(st, thread);
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.addProperty("total", floors.size());
            body.addProperty("digest", 0);
            body.addProperty("subject", str(thread, "title"));
            body.addProperty("dateline", str(thread, "dateline"));
            body.addProperty("fid", circle == null ? 0 : circle.get("id").getAsInt());
            body.addProperty("thread_url", s.base() + "thread/" + tid);
            body.addProperty("closed", "0");
            JsonElement pics = thread.get("pics");
            body.addProperty("pic", pics != null && pics.isJsonArray() && pics.getAsJsonArray().size() > 0
                    ? pics.getAsJsonArray().get(0).getAsString() : "");
            body.addProperty("siteid", thread.has("site") ? str(thread, "site") : "mmq");
            body.addProperty("author_pid", "p" + tid);
            body.addProperty("authorid", str(thread, "uid"));
            JsonArray votes = thread.has("votes") ? thread.getAsJsonArray("votes") : new JsonArray();
            body.addProperty("thread_type", votes.size() > 0 ? "2" : "0");
            JsonArray voteInfo = new JsonArray();
            for (int i = 0; i < votes.size(); i++) {
                int count = 0;
                for (JsonElement e : st.list("post_votes")) {
                    JsonObject cast = e.getAsJsonObject();
                    if (tid.equals(str(cast, "tid")) && String.valueOf(i).equals(str(cast, "option"))) {
                        count++;
                    }
                }
                JsonObject v = new JsonObject();
                v.addProperty("option", votes.get(i).getAsString());
                v.addProperty("count", count);
                voteInfo.add(v);
            }
            body.add("vote_info", voteInfo);
            body.addProperty("page", String.valueOf(page));
            body.addProperty("position", pid == null ? "" : String.valueOf((page - 1) * perPage + 1));
            body.addProperty("name", circle == null ? "" : str(circle, "name"));
            body.addProperty("views", thread.has("views") ? str(thread, "views") : "0");
            body.addProperty("replies", String.valueOf(floors.size() - 1));
            body.addProperty("anonymous", "0");
            body.add("data", Store.page(floors, page, perPage));
            return BackendServer.raw(body);
        });

        // The user's state on a thread: follows the author ("follows"), favourite ("post_collections"), praises ("post_praises"); no banner ad.
        s.on("post_like", r -> {
            JsonObject thread = thread(st, r.require("tid"));
            String uid = r.param("uid", "");
            boolean follows = false;
            for (JsonElement e : st.list("follows")) {
                JsonObject f = e.getAsJsonObject();
                follows |= uid.equals(str(f, "uid")) && str(thread, "uid").equals(str(f, "follow_uid"));
            }
            boolean favorit = false;
            JsonElement collected = st.obj("post_collections").get(uid);
            for (JsonElement id : collected == null ? new JsonArray() : collected.getAsJsonArray()) {
                favorit |= str(thread, "id").equals(id.getAsString());
            }
            JsonArray users = new JsonArray();
            boolean liked = false;
            for (JsonElement e : st.list("post_praises")) {
                JsonObject p = e.getAsJsonObject();
                if (str(thread, "id").equals(str(p, "tid"))) {
                    users.add(str(p, "uid"));
                    liked |= uid.equals(str(p, "uid"));
                }
            }
            JsonObject like = new JsonObject();
            like.addProperty("is_like", liked ? "1" : "2");
            like.add("users", users);
            like.addProperty("like_count", String.valueOf(users.size()));
            JsonObject out = new JsonObject();
            out.addProperty("is_attention", follows ? "1" : "2");
            out.addProperty("is_favorit", favorit ? "1" : "2");
            out.add("like", like);
            out.addProperty("has_vote", vote(st, str(thread, "id"), uid) != null ? "1" : "0");
            return out;
        });

        // A vote in a vote thread: the option's index, one vote a user, kept in "post_votes" ({tid, uid, option}).
        s.on("post_vote", r -> {
            JsonObject thread = thread(st, r.require("tid"));
            String uid = str(FriendsEndpoints.user(st, r.require("uid")), "uid");
            int option = r.intParam("option", -1);
            if (option < 0 || !thread.has("votes") || option >= thread.getAsJsonArray("votes").size()) {
                throw new ApiError(-1, "没有这个选项");
            }
            if (vote(st, str(thread, "id"), uid) != null) {
                throw new ApiError(-2, "你已经投过票了");
            }
            JsonObject v = new JsonObject();
            v.addProperty("tid", str(thread, "id"));
            v.addProperty("uid", uid);
            v.addProperty("option", String.valueOf(option));
            st.list("post_votes").add(v);
            return null;
        });

        // No ads are served: an empty banner.
        s.on("post_ads", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("banner", "");
            out.addProperty("pv_monitor", "");
            return out;
        });

        // The answer to a post held for review: iscomplain 1 complains about the decision.
        BackendServer.Handler complain = r -> {
            thread(st, r.require("tid"));
            JsonObject c = new JsonObject();
            c.addProperty("tid", r.param("tid"));
            c.addProperty("uid", r.require("uid"));
            c.addProperty("type", r.param("type", ""));
            c.addProperty("iscomplain", r.param("iscomplain", "0"));
            st.list("post_complaints").add(c);
            JsonObject out = new JsonObject();
            out.addProperty("msg", "1".equals(r.param("iscomplain")) ? "投诉已提交" : "感谢支持");
            return out;
        };
        s.on("complain", complain);
        s.on("tlq_complain", complain);

        s.on("post_recommend", r -> {
            thread(st, r.require("tid"));
            JsonObject rec = new JsonObject();
            rec.addProperty("tid", r.param("tid"));
            rec.addProperty("uid", r.require("uid"));
            rec.addProperty("reason", r.require("reason"));
            st.list("post_recommends").add(rec);
            JsonObject msg = new JsonObject();
            msg.addProperty("errno", 0);
            msg.addProperty("msg", "推荐成功");
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.add("errmsg", msg);
            return BackendServer.raw(body);
        });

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
    static JsonObject postItem(Store st, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("tid", str(p, "id"));
        JsonObject circle = CircleEndpoints.postCircle(st, p);
        o.addProperty("fid", circle == null ? "" : str(circle, "id"));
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
    static JsonObject listItem(Store st, JsonObject g, String uid) {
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

    /**
     * A thread reported from its share panel, kept in "post_reports". An activity's complaint comes
     * on the same path with an aid (SignUpEndpoints, which hands the others here).
     */
    static Object report(Store st, Req r) {
        thread(st, r.require("tid"));
        JsonObject report = new JsonObject();
        report.addProperty("tid", r.param("tid"));
        report.addProperty("uid", r.require("uid"));
        report.addProperty("pid", r.param("pid", ""));
        report.addProperty("reason", r.require("reason"));
        st.list("post_reports").add(report);
        return null;
    }

    private static JsonObject vote(Store st, String tid, String uid) {
        return st.find("post_votes", "tid", tid, "uid", uid);
    }

    private static JsonObject thread(Store st, String tid) {
        JsonObject t = st.find("posts", "id", tid);
        if (t == null) {
            throw new ApiError(-1, "帖子不存在");
        }
        return t;
    }

    private static JsonObject goods(Store st, String rid) {
        JsonObject g = st.find("must_buy", "rid", rid);
        if (g == null) {
            throw new ApiError(-1, "商品不存在");
        }
        return g;
    }

    private static JsonObject like(Store st, String rid, String uid) {
        return st.find("must_buy_likes", "rid", rid, "uid", uid);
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
