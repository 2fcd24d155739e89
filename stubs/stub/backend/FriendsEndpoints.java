package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in endpoints for friends, follows and private messages.
 * <ul>
 * <li>attention_list / fans_list: the users uid follows / who follow uid, newest first, a page with
 * the number in all ({"status":1,"total":N,"data":[...]}). "follows" ({uid, follow_uid, dateline}):
 * uid follows follow_uid. status "1" on a row: the two follow each other.</li>
 * <li>follow_user / unfollow_user: uid (un)follows friend_uid.</li>
 * <li>black_list / add_blacklist: "blacklist" ({uid, black_uid, black_uname, dateline}). A user on
 * the recipient's blacklist cannot send them messages.</li>
 * <li>message_list / send_message / delete_message / report_message: "messages" ({pmid, plid, authorid,
 * touid, message, dateline}); a conversation's plid is "p" + the smaller uid + "_" + the larger one.
 * message_list answers a page of perpage messages (the latest, or those before pmid), oldest first,
 * grouped by day ({dateline_dp, info}). Reports go to "message_reports".</li>
 * <li>upload.php: a picture for a message (multipart "Filedata"); data.imgurl is where it is served.</li>
 * <li>published_posts / replied_posts / collected_posts: the posts of "posts" that uid wrote, replied to
 * (in "post_replies") or collected ("post_collections": uid to the ids of the posts), newest first,
 * as the home tab lists them.</li>
 * </ul>
 */
public class FriendsEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("attention_list", r -> {
            String uid = user(st, r.require("uid")).get("uid").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject f : newestFirst(st.list("follows"))) {
                if (uid.equals(str(f, "uid"))) {
                    JsonObject friend = st.find("users", "uid", str(f, "follow_uid"));
                    JsonObject row = new JsonObject();
                    row.addProperty("friend_id", str(f, "follow_uid"));
                    row.addProperty("friend_name", friend == null ? "" : str(friend, "username"));
                    row.addProperty("avatar", friend == null ? "" : str(friend, "pic"));
                    row.addProperty("status", follows(st, str(f, "follow_uid"), uid) ? "1" : "0");
                    row.addProperty("dateline", dateline(f));
                    rows.add(row);
                }
            }
            return listPage(rows, r);
        });

        s.on("fans_list", r -> {
            String uid = user(st, r.require("uid")).get("uid").getAsString();
            JsonArray rows = new JsonArray();
            for (JsonObject f : newestFirst(st.list("follows"))) {
                if (uid.equals(str(f, "follow_uid"))) {
                    JsonObject fan = st.find("users", "uid", str(f, "uid"));
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", str(f, "uid"));
                    row.addProperty("my_name", fan == null ? "" : str(fan, "username"));
                    row.addProperty("avatar", fan == null ? "" : str(fan, "pic"));
                    row.addProperty("status", follows(st, uid, str(f, "uid")) ? "1" : "0");
                    row.addProperty("dateline", dateline(f));
                    rows.add(row);
                }
            }
            return listPage(rows, r);
        });

        s.on("follow_user", r -> {
            String uid = user(st, r.require("uid")).get("uid").getAsString();
            String friend = user(st, r.require("friend_uid")).get("uid").getAsString();
            if (uid.equals(friend)) {
                throw new ApiError(-1, "不能关注自己");
            }
            if (follows(st, uid, friend)) {
                throw new ApiError(-2, "已经关注过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.addProperty("follow_uid", friend);
            f.addProperty("dateline", now());
            st.list("follows").add(f);
            return null;
        });

        s.on("unfollow_user", r -> {
            String uid = r.require("uid");
            String friend = r.require("friend_uid");
            if (!remove(st.list("follows"), "uid", uid, "follow_uid", friend)) {
                throw new ApiError(-2, "还没有关注");
            }
            return null;
        });

        s.on("black_list", r -> {
            String uid = r.require("uid");
            JsonArray rows = new JsonArray();
            for (JsonObject b : newestFirst(st.list("blacklist"))) {
                if (uid.equals(str(b, "uid"))) {
                    JsonObject black = st.find("users", "uid", str(b, "black_uid"));
                    JsonObject row = new JsonObject();
                    row.addProperty("black_uid", str(b, "black_uid"));
                    row.addProperty("black_uname", str(b, "black_uname"));
                    row.addProperty("avatar", black == null ? "" : str(black, "pic"));
                    rows.add(row);
                }
            }
            return Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20));
        });

        s.on("add_blacklist", r -> {
            String uid = user(st, r.require("uid")).get("uid").getAsString();
            JsonObject black = user(st, r.require("black_uid"));
            String blackUid = str(black, "uid");
            if (uid.equals(blackUid)) {
                throw new ApiError(-1, "不能把自己加入黑名单");
            }
            if (blacklisted(st, uid, blackUid)) {
                throw new ApiError(-2, "已在黑名单中");
            }
            JsonObject b = new JsonObject();
            b.addProperty("uid", uid);
            b.addProperty("black_uid", blackUid);
            b.addProperty("black_uname", r.param("black_uname", str(black, "username")));
            b.addProperty("dateline", now());
            st.list("blacklist").add(b);
            return null;
        });

        s.on("message_list", r -> {
            String uid = r.require("uid");
            String plid = r.param("plid", "");
            if (plid.isEmpty()) {
                plid = plid(uid, r.require("touid"));
            }
            long before = Long.parseLong(r.param("pmid", "0"));
            List<JsonObject> older = new ArrayList<>();
            for (JsonElement e : st.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (plid.equals(str(m, "plid")) && (before == 0 || m.get("pmid").getAsLong() < before)) {
                    older.add(m);
                }
            }
            int perPage = r.intParam("perpage", 10);
            List<JsonObject> page = older.subList(Math.max(0, older.size() - perPage), older.size());
            JsonArray days = new JsonArray();
            JsonObject day = null;
            for (JsonObject m : page) {
                String date = day(m);
                if (day == null || !date.equals(str(day, "dateline_dp"))) {
                    day = new JsonObject();
                    day.addProperty("dateline_dp", date);
                    day.add("info", new JsonArray());
                    days.add(day);
                }
                day.getAsJsonArray("info").add(messageItem(st, m));
            }
            return days;
        });

        s.on("send_message", r -> {
            String uid = user(st, r.require("uid")).get("uid").getAsString();
            String touid = user(st, r.require("touid")).get("uid").getAsString();
            String text = r.param("message", "").trim();
            if (text.isEmpty()) {
                throw new ApiError(-3, "请输入内容");
            }
            if (blacklisted(st, touid, uid)) {
                throw new ApiError(-4, "对方拒绝接收你的私信");
            }
            JsonObject m = new JsonObject();
            m.addProperty("pmid", String.valueOf(st.newId()));
            m.addProperty("plid", plid(uid, touid));
            m.addProperty("authorid", uid);
            m.addProperty("touid", touid);
            m.addProperty("message", text);
            m.addProperty("dateline", now());
            st.list("messages").add(m);
            JsonArray answer = new JsonArray();
            answer.add(messageItem(st, m));
            return answer;
        });

        s.on("delete_message", r -> {
            String uid = r.require("uid");
            String pmtype = r.param("pmtype", "2");
            boolean removed = false;
            for (Iterator<JsonElement> it = st.list("messages").iterator(); it.hasNext(); ) {
                JsonObject m = it.next().getAsJsonObject();
                boolean mine = uid.equals(str(m, "authorid")) || uid.equals(str(m, "touid"));
                boolean hit = "3".equals(pmtype) || "4".equals(pmtype)
                        ? str(m, "plid").equals(r.param("plid", ""))
                        : str(m, "pmid").equals(r.param("pmid", ""));
                if (mine && hit) {
                    it.remove();
                    removed = true;
                }
            }
            if (!removed) {
                throw new ApiError(-1, "消息不存在");
            }
            return null;
        });

        s.on("report_message", r -> {
            JsonObject report = new JsonObject();
            report.addProperty("uid", r.require("uid"));
            report.addProperty("rduid", r.require("rduid"));
            report.addProperty("rpid", r.require("rpid"));
            report.addProperty("reason", r.param("reason", ""));
            st.list("message_reports").add(report);
            return null;
        });

        s.on("upload.php", r -> {
            Req.Upload file = r.file();
            if (file == null) {
                throw new ApiError(-1, "没有图片");
            }
            JsonObject data = new JsonObject();
            data.addProperty("imgurl", s.saveUpload(file.data, file.ext()));
            return data;
        });

        registerPosts(s, st);
    }

    private static void registerPosts(BackendServer s, Store st) {
        s.on("published_posts", r -> {
            String uid = r.require("uid");
            return postsPage(st, r, p -> uid.equals(str(p, "uid")));
        });
        s.on("replied_posts", r -> {
            String uid = r.require("uid");
            List<String> tids = new ArrayList<>();
            for (JsonElement e : st.list("post_replies")) {
                JsonObject reply = e.getAsJsonObject();
                if (uid.equals(str(reply, "uid"))) {
                    tids.add(str(reply, "tid"));
                }
            }
            return postsPage(st, r, p -> tids.contains(str(p, "id")));
        });
        s.on("collected_posts", r -> {
            JsonElement ids = st.obj("post_collections").get(r.require("uid"));
            List<String> tids = new ArrayList<>();
            if (ids != null) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    tids.add(id.getAsString());
                }
            }
            return postsPage(st, r, p -> tids.contains(str(p, "id")));
        });
    }

    private static JsonArray postsPage(Store st, Req r, java.util.function.Predicate<JsonObject> which) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : newestFirst(st.list("posts"))) {
            if (which.test(p)) {
                rows.add(HomeEndpoints.postItem(st, p));
            }
        }
        return Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20));
    }

    /** The whole body: {"status":1,"total":N,"data":[a page of rows]}. */
    private static BackendServer.Raw listPage(JsonArray rows, Req r) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("total", rows.size());
        body.add("data", Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20)));
        return BackendServer.raw(body);
    }

    private static JsonObject messageItem(Store st, JsonObject m) {
        JsonObject item = m.deepCopy();
        item.remove("touid");
        JsonObject author = st.find("users", "uid", str(m, "authorid"));
        item.addProperty("avatar", author == null ? "" : str(author, "pic"));
        return item;
    }

    static JsonObject user(Store st, String uid) {
        JsonObject u = st.find("users", "uid", uid);
        if (u == null) {
            throw new ApiError(-1, "用户不存在");
        }
        return u;
    }

    static boolean follows(Store st, String uid, String followUid) {
        for (JsonElement e : st.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (uid.equals(str(f, "uid")) && followUid.equals(str(f, "follow_uid"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether uid has put blackUid on their blacklist. */
    static boolean blacklisted(Store st, String uid, String blackUid) {
        for (JsonElement e : st.list("blacklist")) {
            JsonObject b = e.getAsJsonObject();
            if (uid.equals(str(b, "uid")) && blackUid.equals(str(b, "black_uid"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean remove(JsonArray all, String k1, String v1, String k2, String v2) {
        for (Iterator<JsonElement> it = all.iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (v1.equals(str(o, k1)) && v2.equals(str(o, k2))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> newestFirst(JsonArray all) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            out.add(all.get(i).getAsJsonObject());
        }
        return out;
    }

    private static String plid(String a, String b) {
        return Long.parseLong(a) < Long.parseLong(b) ? "p" + a + "_" + b : "p" + b + "_" + a;
    }

    private static long dateline(JsonObject o) {
        return o.has("dateline") ? o.get("dateline").getAsLong() : 0;
    }

    private static String day(JsonObject m) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(dateline(m) * 1000));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
