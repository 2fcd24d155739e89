package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in endpoints for the "my messages" screens (the data is FriendsEndpoints', PostEndpoints'):
 * <ul>
 * <li>message_friends_url: new friends, the users who follow uid, newest first; csnum "0" when uid
 * follows them back (they can talk), "1" otherwise; user is the friend ({name, uid}).</li>
 * <li>pm_list: uid's conversations ("messages" by plid), the latest first, each with its last message.</li>
 * <li>remind_list: the others' replies ("post_replies") to uid's posts ("posts"), newest first.</li>
 * <li>friend_feeds: the talks ("talks") of uid and of the users uid follows, newest first, as user_feeds answers.</li>
 * <li>Each of the four marks its kind of push_count (8, 1, 2, 6) as seen for uid (StartEndpoints.seen).</li>
 * </ul>
 */
public class MessageEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("message_friends_url", r -> {
            String uid = FriendsEndpoints.user(st, r.require("uid")).get("uid").getAsString();
            JsonArray rows = new JsonArray();
            JsonArray follows = st.list("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (!uid.equals(str(f, "follow_uid"))) {
                    continue;
                }
                JsonObject fan = st.find("users", "uid", str(f, "uid"));
                if (fan == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("uid", str(fan, "uid"));
                row.addProperty("username", str(fan, "username"));
                row.addProperty("avatar", str(fan, "pic"));
                row.addProperty("csnum", FriendsEndpoints.follows(st, uid, str(fan, "uid")) ? "0" : "1");
                JsonObject user = new JsonObject();
                user.addProperty("name", str(fan, "username"));
                user.addProperty("uid", str(fan, "uid"));
                row.add("user", user);
                rows.add(row);
            }
            StartEndpoints.seen(st, uid, "8");
            return Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20));
        });

        s.on("pm_list", r -> {
            String uid = r.require("uid");
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonElement e : st.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (uid.equals(str(m, "authorid")) || uid.equals(str(m, "touid"))) {
                    last.remove(str(m, "plid"));
                    last.put(str(m, "plid"), m);
                }
            }
            List<JsonObject> latest = new ArrayList<>(last.values());
            Collections.reverse(latest);
            JsonArray rows = new JsonArray();
            for (JsonObject m : latest) {
                String other = uid.equals(str(m, "authorid")) ? str(m, "touid") : str(m, "authorid");
                JsonObject u = st.find("users", "uid", other);
                JsonObject row = new JsonObject();
                row.addProperty("plid", str(m, "plid"));
                row.addProperty("pmtype", "2");
                row.addProperty("authorid", uid);
                row.addProperty("original_authorid", uid);
                row.addProperty("touid", other);
                row.addProperty("tousername", u == null ? "" : str(u, "username"));
                row.addProperty("message", str(m, "message"));
                row.addProperty("dateline", day(m));
                rows.add(row);
            }
            StartEndpoints.seen(st, uid, "1");
            return rows;
        });

        s.on("remind_list", r -> {
            String uid = r.require("uid");
            JsonArray rows = new JsonArray();
            JsonArray replies = st.list("post_replies");
            for (int i = replies.size() - 1; i >= 0; i--) {
                JsonObject reply = replies.get(i).getAsJsonObject();
                JsonObject post = remindedPost(st, uid, reply);
                if (post == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("tid", str(post, "id"));
                JsonObject circle = CircleEndpoints.postCircle(st, post);
                row.addProperty("fid", circle == null ? "" : str(circle, "id"));
                row.addProperty("siteflag", post.has("site") ? str(post, "site") : "mmq");
                row.addProperty("subject", str(post, "title"));
                row.addProperty("author", str(reply, "author"));
                row.addProperty("message", str(reply, "message"));
                row.addProperty("dateline", day(reply));
                rows.add(row);
            }
            StartEndpoints.seen(st, uid, "2");
            return Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20));
        });

        s.on("friend_feeds", r -> {
            String uid = r.require("uid");
            JsonArray feeds = new JsonArray();
            JsonArray talks = st.list("talks");
            for (int i = talks.size() - 1; i >= 0; i--) {
                JsonObject t = talks.get(i).getAsJsonObject();
                if (uid.equals(str(t, "uid")) || FriendsEndpoints.follows(st, uid, str(t, "uid"))) {
                    feeds.add(FriendsEndpoints.feedItem(st, t, uid));
                }
            }
            StartEndpoints.seen(st, uid, "6");
            JsonObject answer = new JsonObject();
            answer.add("feeds", Store.page(feeds, r.intParam("page", 1), r.intParam("perpage", 20)));
            return answer;
        });
    }

    /** The post of uid that reply answers, when someone else wrote it (a 提醒 of uid); else null. */
    static JsonObject remindedPost(Store st, String uid, JsonObject reply) {
        JsonObject post = st.find("posts", "id", str(reply, "tid"));
        return post == null || !uid.equals(str(post, "uid")) || uid.equals(str(reply, "uid")) ? null : post;
    }

    private static String day(JsonObject o) {
        long t = o.has("dateline") ? o.get("dateline").getAsLong() : 0;
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t * 1000));
    }

    private static String str(JsonObject o, String key) {
        return FriendsEndpoints.str(o, key);
    }
}
