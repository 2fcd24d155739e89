package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in endpoints for the user's must-buy lists (the goods themselves and their likes are
 * HomeEndpoints' "must_buy" and "must_buy_likes"): mustbuylisturl, the goods uid likes, newest like
 * first; mustbuysubjecturl, a subject of seed.json "must_buy_subjects" ({id, title, introduce, rids})
 * with a page of its goods; credit_mall, the points mall page of uid (its "credits" in "users").
 */
public class MustBuyEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("mustbuylisturl", r -> {
            String uid = r.require("uid");
            JsonArray liked = new JsonArray();
            JsonArray likes = st.list("must_buy_likes");
            for (int i = likes.size() - 1; i >= 0; i--) {
                JsonObject l = likes.get(i).getAsJsonObject();
                JsonObject g = st.find("must_buy", "rid", l.get("rid").getAsString());
                if (uid.equals(l.get("uid").getAsString()) && g != null) {
                    liked.add(HomeEndpoints.listItem(st, g, uid));
                }
            }
            return Store.page(liked, r.intParam("page", 1), r.intParam("perpage", 20));
        });

        // The points mall page of uid: the points the user has.
        s.on("credit_mall", r -> {
            JsonObject u = st.find("users", "uid", r.param("uid", "0"));
            String credits = u == null || !u.has("credits") ? "0" : u.get("credits").getAsString();
            return BackendServer.html("<html><head><meta charset=\"utf-8\"><title>积分商城</title></head>"
                    + "<body><h3>积分商城</h3><p>我的积分：" + credits + "</p></body></html>");
        });

        s.on("mustbuysubjecturl", r -> {
            JsonObject subject = st.find("must_buy_subjects", "id", r.require("id"));
            if (subject == null) {
                throw new ApiError(-1, "专题不存在");
            }
            JsonArray goods = new JsonArray();
            for (JsonElement rid : subject.getAsJsonArray("rids")) {
                JsonObject g = st.find("must_buy", "rid", rid.getAsString());
                if (g != null) {
                    goods.add(HomeEndpoints.listItem(st, g, r.param("uid", "")));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("title", subject.get("title").getAsString());
            out.addProperty("introduce", subject.get("introduce").getAsString());
            out.add("buy_list", Store.page(goods, r.intParam("page", 1), r.intParam("perpage", 20)));
            return out;
        });
    }
}
