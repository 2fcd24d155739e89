package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in endpoints for the start: what the next splash shows (launch_ad), the newest app
 * version (check_update), the shopping tab's campaign title and icon (shopping_icon), the GDT ad
 * positions' on/off statuses (gdt_status), push registration (push_register, mqtt_register) and the
 * user's unread counts for the badges (push_count).
 * Data (seed.json): objects "launch_ad", "app_version", "shopping_icon", "gdt_status" (postid to "0"/"1";
 * an unlisted position is off) and "push_counts" (uid to {kind: count}); registered devices go to the
 * list "push_devices".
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

        // A guest (uid "0") has no counts.
        s.on("push_count", r -> {
            JsonElement counts = st.obj("push_counts").get(r.param("uid", "0"));
            return counts != null ? counts : new JsonObject();
        });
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
