package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in endpoints for local activities. Data (seed.json): "act_categories" ({id, name}; id 0
 * is "all"), "act_items" ({activity_id, title, pic, address, start_time, status, city_id, categoryid,
 * sponsor_uid; a posted one also content, phone}), "act_recommend" ({activity_id, recommend_title,
 * app_poster_path}); per uid: "act_collected" (uid to activity ids). The activities a user joined
 * are those of their sign-ups (SignUpEndpoints' "act_signups").
 */
public class ActivityEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        // The activities of the city (all cities when none is given) and category (0: all), paged;
        // the recommendations come with the first page.
        s.on("activity_list_url", r -> {
            String city = r.param("cityID", "");
            String category = r.param("categoryid", "0");
            JsonArray found = new JsonArray();
            for (JsonElement e : st.list("act_items")) {
                JsonObject a = e.getAsJsonObject();
                if ((city.isEmpty() || city.equals(a.get("city_id").getAsString()))
                        && ("0".equals(category) || category.equals(a.get("categoryid").getAsString()))) {
                    found.add(a);
                }
            }
            // The user has seen the activities (push_count 4).
            StartEndpoints.seen(st, r.param("uid", ""), "4");
            int page = r.intParam("page", 1);
            JsonObject out = new JsonObject();
            out.add("activityList", Store.page(found, page, r.intParam("perpage", 20)));
            out.add("recommendList", page == 1 ? st.list("act_recommend") : new JsonArray());
            out.addProperty("total", String.valueOf(found.size()));
            return out;
        });

        s.on("activity_category_url", r -> {
            JsonObject out = new JsonObject();
            out.add("list", st.list("act_categories"));
            return out;
        });

        // Posting an activity needs a logged-in user with a bound phone; the answer carries that
        // phone and a token of the image store (PostEndpoints' qiniu_upload) for the activity's picture.
        s.on("check_level", r -> checkLevel(s, r));
        s.on("check_level_url", r -> checkLevel(s, r));

        // A user posts an activity of their own (the city sent, category 0), its picture taken from
        // the image store and its number of places kept in SignUpEndpoints' "act_settings", at the
        // default's place on the map.
        s.on("post_activity", r -> {
            String uid = loggedIn(st, r);
            JsonElement pic = st.obj("qiniu_keys").get(r.require("pic"));
            if (pic == null) {
                throw new ApiError(-1, "图片不存在");
            }
            int limit = r.intParam("limit_num", 0);
            if (limit <= 0) {
                throw new ApiError(-1, "名额不正确");
            }
            JsonObject a = new JsonObject();
            a.addProperty("activity_id", String.valueOf(st.newId()));
            for (String key : new String[] {"title", "start_time", "address", "content", "phone"}) {
                a.addProperty(key, r.require(key));
            }
            a.addProperty("pic", pic.getAsString());
            a.addProperty("status", "1");
            a.addProperty("city_id", r.param("cityID", ""));
            a.addProperty("categoryid", 0);
            a.addProperty("sponsor_uid", uid);
            JsonObject settings = st.obj("act_settings").getAsJsonObject("default").deepCopy();
            settings.addProperty("limit_num", limit);
            st.obj("act_settings").add(a.get("activity_id").getAsString(), settings);
            st.list("act_items").add(a);
            return a;
        });

        s.on("my_activity_list", r -> {
            String uid = loggedIn(st, r);
            JsonArray mine = new JsonArray();
            for (JsonElement e : st.list("act_items")) {
                if (uid.equals(e.getAsJsonObject().get("sponsor_uid").getAsString())) {
                    mine.add(e);
                }
            }
            return Store.page(mine, r.intParam("page", 1), r.intParam("perpage", 20));
        });

        s.on("my_joined_activities", r -> {
            String uid = loggedIn(st, r);
            JsonArray joined = new JsonArray();
            for (JsonElement e : st.list("act_signups")) {
                JsonObject su = e.getAsJsonObject();
                JsonObject a = st.find("act_items", "activity_id", su.get("aid").getAsString());
                if (uid.equals(su.get("uid").getAsString()) && a != null) {
                    joined.add(a);
                }
            }
            return Store.page(joined, r.intParam("page", 1), r.intParam("perpage", 20));
        });
        s.on("my_collected_activities", r -> byIds(st, "act_collected", r));
    }

    private static String loggedIn(Store st, Req r) {
        String uid = r.param("uid", "0");
        if (st.find("users", "uid", uid) == null) {
            throw new ApiError(1003, "请先登录");
        }
        return uid;
    }

    private static Object checkLevel(BackendServer s, Req r) {
        JsonObject user = s.store().find("users", "uid", loggedIn(s.store(), r));
        String phone = user.has("cellphone") ? user.get("cellphone").getAsString() : "";
        if (phone.isEmpty()) {
            throw new ApiError(1005, "请先绑定手机号");
        }
        JsonObject out = new JsonObject();
        out.addProperty("phone", phone);
        String token = "upload-" + user.get("uid").getAsString() + "-" + s.store().newId();
        s.store().obj("qiniu_tokens").addProperty(token, "activity");
        out.addProperty("qiniuToken", token);
        return out;
    }

    /** The activities listed under the user in store object key, paged. */
    private static Object byIds(Store st, String key, Req r) {
        String uid = loggedIn(st, r);
        JsonObject all = st.obj(key);
        JsonArray items = new JsonArray();
        if (all.has(uid)) {
            for (JsonElement id : all.getAsJsonArray(uid)) {
                JsonObject a = st.find("act_items", "activity_id", id.getAsString());
                if (a != null) {
                    items.add(a);
                }
            }
        }
        return Store.page(items, r.intParam("page", 1), r.intParam("perpage", 20));
    }
}
