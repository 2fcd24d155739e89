package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in endpoints for the pregnancy tools. Data (seed.json): "pregnancy_weeks" ({week,
 * bb_weight, bb_height, bb_desc, img_small_url, video_url, video_title, topic, propose:{title,
 * content}}: the baby from that week on), "pregnancy_contents" ({week, title, content, pic, idea}:
 * the reading of that week); "tools" ({app_tid, user_tid, name, icon, type, url, id, hits}: the tools
 * page); "nutrition_articles" ({id, title, content}); "nutrition_hits" (article id to {hits, uids}).
 * <ul>
 * <li>happy_data_url: day days (1 to 280) of the pregnancy: the week's baby and reading, and the
 * day's number.</li>
 * <li>tool_list: the tools of app_tid for user_tid; nutrition_article: an article's page.</li>
 * <li>nutritionhit.php: uid praises the nutrition article id once; data {isnet, status "0" done /
 * "1" already, hits}.</li>
 * </ul>
 */
public class PregnancyEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("happy_data_url", r -> {
            int day = r.intParam("days", 0);
            if (day < 1 || day > 280) {
                throw new ApiError(-1, "孕期天数不正确");
            }
            int week = (day - 1) / 7 + 1;
            JsonObject found = null;
            for (JsonElement e : st.list("pregnancy_weeks")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("week").getAsInt() <= week
                        && (found == null || w.get("week").getAsInt() > found.get("week").getAsInt())) {
                    found = w;
                }
            }
            if (found == null) {
                throw new ApiError(-1, "没有这一天的内容");
            }
            JsonObject baby = new JsonObject();
            for (String key : new String[]{"bb_weight", "bb_height", "bb_desc", "img_small_url", "video_url", "video_title"}) {
                baby.add(key, found.get(key));
            }
            baby.addProperty("days", String.valueOf(day));
            JsonArray content = new JsonArray();
            for (JsonElement e : st.list("pregnancy_contents")) {
                if (e.getAsJsonObject().get("week").getAsInt() == found.get("week").getAsInt()) {
                    content.add(e);
                }
            }
            JsonObject out = new JsonObject();
            out.add("content", content);
            out.add("propose", found.get("propose"));
            out.add("baby", baby);
            out.add("topic", found.get("topic"));
            return out;
        });

        // The tools of a user type: those of app_tid for every type (no user_tid) or for user_tid.
        s.on("tool_list", r -> {
            String app = r.param("app_tid", "");
            String type = r.param("user_tid", "");
            JsonArray tools = new JsonArray();
            for (JsonElement e : st.list("tools")) {
                JsonObject t = e.getAsJsonObject();
                String forType = t.has("user_tid") ? t.get("user_tid").getAsString() : "";
                if (app.equals(t.get("app_tid").getAsString()) && (forType.isEmpty() || forType.equals(type))) {
                    tools.add(t);
                }
            }
            return tools;
        });

        s.on("nutrition_article", r -> {
            JsonObject a = st.find("nutrition_articles", "id", r.require("id"));
            if (a == null) {
                throw new ApiError(-1, "文章不存在");
            }
            return BackendServer.html("<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString()
                    + "</title></head><body><h3>" + a.get("title").getAsString() + "</h3><p>"
                    + a.get("content").getAsString() + "</p></body></html>");
        });

        s.on("nutritionhit.php", r -> {
            String id = r.require("id");
            String uid = r.param("uid", "0");
            JsonObject all = st.obj("nutrition_hits");
            if (!all.has(id)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("hits", 0);
                hit.add("uids", new JsonArray());
                all.add(id, hit);
            }
            JsonObject hit = all.getAsJsonObject(id);
            JsonArray uids = hit.getAsJsonArray("uids");
            boolean already = false;
            for (JsonElement e : uids) {
                already |= e.getAsString().equals(uid);
            }
            if (!already) {
                uids.add(uid);
                hit.addProperty("hits", hit.get("hits").getAsInt() + 1);
            }
            JsonObject out = new JsonObject();
            out.addProperty("isnet", "1");
            out.addProperty("status", already ? "1" : "0");
            out.addProperty("hits", hit.get("hits").getAsString());
            return out;
        });
    }
}
