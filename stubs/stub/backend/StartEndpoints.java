package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

/**
 * Backend stand-in endpoints for the start: what the next splash shows (launch_ad), the newest app
 * version (check_update), the shopping tab's campaign title and icon (shopping_icon), the GDT ad
 * positions' on/off statuses (gdt_status), push registration (push_register, mqtt_register) and the
 * user's unread counts for the badges (push_count).
 * Data (seed.json): objects "launch_ad", "app_version", "shopping_icon", "gdt_status" (postid to "0"/"1";
 * an unlisted position is off); registered devices go to the list "push_devices". The counts are of
 * the stored items past the user's marks in "push_seen" (uid to {kind: id}), which each list's
 * endpoint moves when the user fetches it (see seen).
 */
public class StartEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("launch_ad", r -> st.obj("launch_ad"));
        s.on("check_update", r -> st.obj("app_version"));
        s.on("shopping_icon", r -> st.obj("shopping_icon"));

        s.on("gdt_status", r -> {
            JsonObject statuses = st.obj("gdt_status");
            JsonArray out = new JsonArray();
            for (String id : r.require("postId").split(",")) {
                JsonObject o = new JsonObject();
                o.addProperty("postid", id.trim());
                o.addProperty("status", statuses.has(id.trim()) ? statuses.get(id.trim()).getAsString() : "0");
                out.add(o);
            }
            return out;
        });

        // One record per device: the user it is for now and, once asked, its MQTT topic.
        s.on("push_register", r -> {
            JsonObject d = device(st, r);
            d.addProperty("platform", r.param("platform", ""));
            d.addProperty("model", r.param("model", ""));
            return null;
        });
        s.on("mqtt_register", r -> {
            JsonObject d = device(st, r);
            String uid = r.param("uid", "0");
            String topic = "0".equals(uid) ? "mmq/device/" + d.get("device_id").getAsString() : "mmq/user/" + uid;
            d.addProperty("topic", topic);
            JsonObject out = new JsonObject();
            out.addProperty("topic", topic);
            return out;
        });

        // A guest (uid "0") has no counts. 1: messages to the user; 2: the others' replies to the
        // user's posts; 4: the others' activities; 6: the talks of those the user follows; 8: new fans.
        s.on("push_count", r -> {
            String uid = r.param("uid", "0");
            JsonObject counts = new JsonObject();
            if ("0".equals(uid)) {
                return counts;
            }
            counts.addProperty("1", count(st, uid, "1", "messages", "pmid", m -> uid.equals(str(m, "touid"))));
            counts.addProperty("2", count(st, uid, "2", "post_replies", "pid", p -> MessageEndpoints.remindedPost(st, uid, p) != null));
            counts.addProperty("4", count(st, uid, "4", "act_items", "activity_id", a -> !uid.equals(str(a, "sponsor_uid"))));
            counts.addProperty("6", count(st, uid, "6", "talks", "feed_id", t -> FriendsEndpoints.follows(st, uid, str(t, "uid"))));
            counts.addProperty("8", count(st, uid, "8", "follows", "id", f -> uid.equals(str(f, "follow_uid"))));
            return counts;
        });
    }

    /** The user has fetched the list of kind: what the store holds now is seen (every later item takes a larger id). */
    static void seen(Store st, String uid, String kind) {
        if (uid.isEmpty() || "0".equals(uid)) {
            return;
        }
        if (!st.obj("push_seen").has(uid)) {
            st.obj("push_seen").add(uid, new JsonObject());
        }
        st.obj("push_seen").getAsJsonObject(uid).addProperty(kind, st.newId());
    }

    /** How many items of list, of the user's by mine, have an id (0 when none) past the user's mark of kind. */
    private static int count(Store st, String uid, String kind, String list, String idKey, Predicate<JsonObject> mine) {
        JsonObject marks = st.obj("push_seen").getAsJsonObject(uid);
        long mark = marks != null && marks.has(kind) ? marks.get(kind).getAsLong() : -1;
        int n = 0;
        for (JsonElement e : st.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if ((o.has(idKey) ? o.get(idKey).getAsLong() : 0) > mark && mine.test(o)) {
                n++;
            }
        }
        return n;
    }

    private static String str(JsonObject o, String key) {
        return FriendsEndpoints.str(o, key);
    }

    private static JsonObject device(Store st, Req r) {
        String id = r.require("device_id");
        JsonObject d = st.find("push_devices", "device_id", id);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("device_id", id);
            st.list("push_devices").add(d);
        }
        d.addProperty("uid", r.param("uid", "0"));
        return d;
    }
}
