package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in endpoints for friends, follows and private messages.
 * <ul>
 * <li>attention_list / fans_list: the users uid follows / who follow uid, newest first, a page with
 * the number in all ({"status":1,"total":N,"data":[...]}). "follows" ({id, uid, follow_uid, dateline}):
 * uid follows follow_uid. status "1" on a row: the two follow each other.</li>
 * <li>follow_user / unfollow_user: uid (un)follows friend_uid.</li>
 * <li>black_list / add_blacklist: "blacklist" ({uid, black_uid, black_uname, dateline}); adding
 * removes the follows between the two. A user on the recipient's blacklist cannot send them
 * messages.</li>
 * <li>message_list / send_message / delete_message / report_message: "messages" ({pmid, plid, authorid,
 * touid, message, dateline}); a conversation's plid is "p" + the smaller uid + "_" + the larger one.
 * message_list answers a page of perpage messages (the latest, or those before pmid), oldest first,
 * grouped by day ({dateline_dp, info}). Reports go to "message_reports".</li>
 * <li>upload.php: a picture for a message (multipart "Filedata"); data.imgurl is where it is served.</li>
 * <li>published_posts / replied_posts / collected_posts: the posts of "posts" that uid wrote, replied to
 * (in "post_replies") or collected ("post_collections": uid to the ids of the posts), newest first,
 * as the home tab lists them.</li>
 * <li>ones_info: a profile (uid) as the viewer (friend_uid) sees it; set_cover: the owner's cover
 * becomes a picture stored in the image store (key, see PostEndpoints' qiniu_upload);
 * recommend_user: uid recommends uids (or author_id) to the editors ("user_recommends").</li>
 * <li>Talks ("talks": {feed_id, uid, content, pics, dateline, likes:[{uid, uname}]}) and their comments
 * ("talk_comments": {comment_id, feed_id, uid, uname, content, to_uid, to_uname, dateline}):
 * publish_talk, user_feeds (a user's talks, newest first, as {feeds:[...]}), talk_detail,
 * talk_comments, send_comment, delete_comment, like_feed (type 1 like, 2 take back), delete_feed and
 * delete_talk (the author only), talk_like_list.</li>
 * <li>mama_list: mamas to get to know by type: recommend (most credits), feed (who shared a talk
 * lately), product (who posted pictures), friend (mutual follows of uid), more (everyone); with
 * interest_ids, only those who picked one of them ("user_interests", see CircleEndpoints).</li>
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
            f.addProperty("id", String.valueOf(st.newId()));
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
            for (Iterator<JsonElement> it = st.list("follows").iterator(); it.hasNext(); ) {
                JsonObject f = it.next().getAsJsonObject();
                if (uid.equals(str(f, "uid")) && blackUid.equals(str(f, "follow_uid"))
                        || blackUid.equals(str(f, "uid")) && uid.equals(str(f, "follow_uid"))) {
                    it.remove();
                }
            }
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
        registerProfiles(s, st);
        registerTalks(s, st);
    }

    private static void registerProfiles(BackendServer s, Store st) {
        s.on("ones_info", r -> {
            JsonObject u = user(st, r.require("uid"));
            String uid = str(u, "uid");
            String viewer = r.param("friend_uid", "");
            int following = 0;
            int fans = 0;
            for (JsonElement e : st.list("follows")) {
                JsonObject f = e.getAsJsonObject();
                following += uid.equals(str(f, "uid")) ? 1 : 0;
                fans += uid.equals(str(f, "follow_uid")) ? 1 : 0;
            }
            int talks = 0;
            for (JsonElement e : st.list("talks")) {
                talks += uid.equals(str(e.getAsJsonObject(), "uid")) ? 1 : 0;
            }
            JsonObject info = new JsonObject();
            info.addProperty("uid", uid);
            info.addProperty("username", str(u, "username"));
            info.addProperty("avatar", str(u, "pic"));
            info.addProperty("cityname", str(u, "cityname"));
            info.addProperty("bb_message", str(u, "bb_birthday").isEmpty() ? "" : "宝宝生日 " + str(u, "bb_birthday"));
            info.addProperty("cover", str(u, "cover"));
            info.addProperty("follow_count", String.valueOf(following));
            info.addProperty("fans_count", String.valueOf(fans));
            info.addProperty("statuses_count", String.valueOf(talks));
            info.addProperty("is_attention", follows(st, viewer, uid) ? "1" : "0");
            info.addProperty("is_banned", "false");
            return info;
        });

        s.on("set_cover", r -> {
            JsonObject u = user(st, r.require("uid"));
            JsonElement url = st.obj("qiniu_keys").get(r.require("key"));
            if (url == null) {
                throw new ApiError(-1, "图片不存在");
            }
            u.addProperty("cover", url.getAsString());
            JsonObject cover = new JsonObject();
            cover.addProperty("cover", url.getAsString());
            return cover;
        });

        s.on("recommend_user", r -> {
            // From a profile: uid recommends uids. From RecommendActivity: author_id recommends uid.
            boolean byAuthor = r.param("uids") == null && r.param("author_id") != null;
            String uid = user(st, byAuthor ? r.require("author_id") : r.require("uid")).get("uid").getAsString();
            String uids = byAuthor ? r.require("uid") : r.param("uids", "");
            user(st, uids);
            if (uid.equals(uids)) {
                throw new ApiError(-1, "不能推荐自己");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("uid", uid);
            rec.addProperty("recommend_uid", uids);
            rec.addProperty("comment", r.param("comment", ""));
            st.list("user_recommends").add(rec);
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            JsonObject errmsg = new JsonObject();
            errmsg.addProperty("errno", 0);
            errmsg.addProperty("msg", "推荐成功");
            body.add("errmsg", errmsg);
            return BackendServer.raw(body);
        });

        s.on("mama_list", r -> {
            String type = r.param("type", "more");
            String uid = r.param("uid", "0");
            String interests = r.param("interest_ids", "");
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                String id = str(u, "uid");
                if (id.equals(uid)) {
                    continue;
                }
                boolean take;
                switch (type) {
                    case "feed":
                        take = wrote(st, "talks", id);
                        break;
                    case "product":
                        take = postedPictures(st, id);
                        break;
                    case "friend":
                        take = follows(st, uid, id) && follows(st, id, uid);
                        break;
                    default:
                        take = true;
                }
                if (take && !interests.isEmpty()) {
                    take = picked(st, id, interests);
                }
                if (take) {
                    users.add(u);
                }
            }
            if ("recommend".equals(type)) {
                users.sort((a, b) -> Integer.compare(b.get("credits").getAsInt(), a.get("credits").getAsInt()));
            }
            JsonArray rows = new JsonArray();
            for (JsonObject u : users) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", str(u, "uid"));
                row.addProperty("my_name", str(u, "username"));
                row.addProperty("avatar", str(u, "pic"));
                rows.add(row);
            }
            return Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20));
        });
    }

    /** Whether uid picked one of the comma-joined interest ids. */
    private static boolean picked(Store st, String uid, String ids) {
        JsonObject all = st.obj("user_interests");
        List<String> mine = all.has(uid) ? Arrays.asList(all.get(uid).getAsString().split(",")) : new ArrayList<>();
        for (String id : ids.split(",")) {
            if (mine.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean wrote(Store st, String key, String uid) {
        for (JsonElement e : st.list(key)) {
            if (uid.equals(str(e.getAsJsonObject(), "uid"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean postedPictures(Store st, String uid) {
        for (JsonElement e : st.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (uid.equals(str(p, "uid")) && p.has("pics") && p.getAsJsonArray("pics").size() > 0) {
                return true;
            }
        }
        return false;
    }

    private static void registerTalks(BackendServer s, Store st) {
        s.on("publish_talk", r -> {
            JsonObject u = user(st, r.param("author_id", r.param("uid", "")));
            String content = r.param("content", "").trim();
            String attachment = r.param("attachment", "");
            if (content.isEmpty() && attachment.isEmpty()) {
                throw new ApiError(-1, "说点什么吧");
            }
            JsonObject talk = new JsonObject();
            talk.addProperty("feed_id", String.valueOf(st.newId()));
            talk.addProperty("uid", str(u, "uid"));
            talk.addProperty("content", content);
            JsonArray pics = new JsonArray();
            for (String key : attachment.split(",")) {
                JsonElement url = st.obj("qiniu_keys").get(key.trim());
                if (url != null) {
                    pics.add(url.getAsString());
                }
            }
            talk.add("pics", pics);
            talk.addProperty("dateline", now());
            talk.add("likes", new JsonArray());
            st.list("talks").add(talk);
            JsonObject answer = new JsonObject();
            answer.addProperty("feed_id", str(talk, "feed_id"));
            return answer;
        });

        s.on("user_feeds", r -> {
            String uid = r.require("uid");
            String viewer = r.param("friend_uid", "");
            JsonArray feeds = new JsonArray();
            for (JsonObject t : newestFirst(st.list("talks"))) {
                if (uid.equals(str(t, "uid"))) {
                    feeds.add(feedItem(st, t, viewer));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("feeds", Store.page(feeds, r.intParam("page", 1), r.intParam("perpage", 20)));
            return answer;
        });

        s.on("talk_detail", r -> {
            JsonObject t = talk(st, r.require("feed_id"));
            JsonObject u = st.find("users", "uid", str(t, "uid"));
            JsonObject detail = new JsonObject();
            detail.addProperty("author_id", str(t, "uid"));
            detail.addProperty("author", u == null ? "" : str(u, "username"));
            detail.addProperty("avatar", u == null ? "" : str(u, "pic"));
            detail.addProperty("content", str(t, "content"));
            detail.add("pics", t.get("pics"));
            detail.addProperty("dateline", day(t));
            JsonArray likes = likes(st, t);
            detail.addProperty("like_count", likes.size());
            detail.addProperty("is_like", liked(t, r.param("uid", "")) ? 1 : 0);
            detail.addProperty("comment_count", comments(st, str(t, "feed_id")).size());
            detail.add("likes", likes);
            return detail;
        });

        s.on("talk_comments", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject c : comments(st, talk(st, r.require("feed_id")).get("feed_id").getAsString())) {
                rows.add(commentItem(st, c));
            }
            return Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 30));
        });

        s.on("send_comment", r -> {
            JsonObject t = talk(st, r.require("feed_id"));
            JsonObject u = user(st, r.require("uid"));
            String content = r.param("content", "").trim();
            if (content.isEmpty()) {
                throw new ApiError(-1, "回复不能为空");
            }
            if (blacklisted(st, str(t, "uid"), str(u, "uid"))) {
                throw new ApiError(-4, "你已被对方加入黑名单");
            }
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", String.valueOf(st.newId()));
            c.addProperty("feed_id", str(t, "feed_id"));
            c.addProperty("uid", str(u, "uid"));
            c.addProperty("uname", str(u, "username"));
            c.addProperty("content", content);
            c.addProperty("to_uid", r.param("to_uid", ""));
            c.addProperty("to_uname", r.param("to_uname", ""));
            c.addProperty("dateline", now());
            st.list("talk_comments").add(c);
            return commentItem(st, c);
        });

        s.on("delete_comment", r -> {
            String uid = r.require("uid");
            String id = r.require("comment_id");
            JsonObject t = talk(st, r.require("feed_id"));
            for (Iterator<JsonElement> it = st.list("talk_comments").iterator(); it.hasNext(); ) {
                JsonObject c = it.next().getAsJsonObject();
                if (id.equals(str(c, "comment_id")) && (uid.equals(str(c, "uid")) || uid.equals(str(t, "uid")))) {
                    it.remove();
                    return null;
                }
            }
            throw new ApiError(-1, "评论不存在");
        });

        s.on("like_feed", r -> {
            JsonObject t = talk(st, r.require("feed_id"));
            JsonObject u = user(st, r.require("uid"));
            String uid = str(u, "uid");
            JsonArray likes = t.getAsJsonArray("likes");
            if ("2".equals(r.param("type", "1"))) {
                if (!remove(likes, "uid", uid, "uid", uid)) {
                    throw new ApiError(-2, "还没有赞过");
                }
            } else {
                if (liked(t, uid)) {
                    throw new ApiError(-2, "已经赞过了");
                }
                JsonObject like = new JsonObject();
                like.addProperty("uid", uid);
                like.addProperty("uname", str(u, "username"));
                likes.add(like);
            }
            return null;
        });

        s.on("delete_feed", r -> deleteTalk(st, r));
        s.on("delete_talk", r -> deleteTalk(st, r));

        s.on("talk_like_list", r -> Store.page(likes(st, talk(st, r.require("feed_id"))),
                r.intParam("page", 1), r.intParam("perpage", 20)));
    }

    private static Object deleteTalk(Store st, Req r) {
        JsonObject t = talk(st, r.require("feed_id"));
        if (!str(t, "uid").equals(r.require("uid"))) {
            throw new ApiError(-1, "只能删除自己的动态");
        }
        remove(st.list("talks"), "feed_id", str(t, "feed_id"), "uid", str(t, "uid"));
        return null;
    }

    private static JsonObject talk(Store st, String feedId) {
        JsonObject t = st.find("talks", "feed_id", feedId);
        if (t == null) {
            throw new ApiError(-1, "动态不存在");
        }
        return t;
    }

    private static boolean liked(JsonObject talk, String uid) {
        for (JsonElement e : talk.getAsJsonArray("likes")) {
            if (uid.equals(str(e.getAsJsonObject(), "uid"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray likes(Store st, JsonObject talk) {
        JsonArray out = new JsonArray();
        for (JsonElement e : talk.getAsJsonArray("likes")) {
            JsonObject like = e.getAsJsonObject().deepCopy();
            JsonObject u = st.find("users", "uid", str(like, "uid"));
            like.addProperty("avatar", u == null ? "" : str(u, "pic"));
            out.add(like);
        }
        return out;
    }

    private static List<JsonObject> comments(Store st, String feedId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("talk_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (feedId.equals(str(c, "feed_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject commentItem(Store st, JsonObject c) {
        JsonObject item = c.deepCopy();
        JsonObject u = st.find("users", "uid", str(c, "uid"));
        item.addProperty("avatar", u == null ? "" : str(u, "pic"));
        item.addProperty("dateline", day(c));
        return item;
    }

    static JsonObject feedItem(Store st, JsonObject t, String viewer) {
        JsonObject u = st.find("users", "uid", str(t, "uid"));
        JsonObject item = new JsonObject();
        item.addProperty("feed_id", str(t, "feed_id"));
        item.addProperty("object_type", "1");
        item.addProperty("object_id", str(t, "uid"));
        item.addProperty("uname", u == null ? "" : str(u, "username"));
        item.addProperty("avatar", u == null ? "" : str(u, "pic"));
        item.addProperty("content", str(t, "content"));
        item.add("pics", t.get("pics"));
        item.addProperty("dateline", day(t));
        JsonObject ext = new JsonObject();
        ext.addProperty("is_attention", follows(st, viewer, str(t, "uid")) ? 1 : 0);
        ext.addProperty("is_like", liked(t, viewer) ? 1 : 0);
        ext.addProperty("like_count", t.getAsJsonArray("likes").size());
        ext.addProperty("comment_count", comments(st, str(t, "feed_id")).size());
        ext.addProperty("to_uname", u == null ? "" : str(u, "username"));
        item.add("ext", ext);
        return item;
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
