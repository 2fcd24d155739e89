package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Backend stand-in endpoints for the user's must-buy lists (the goods themselves and their likes are
 * HomeEndpoints' "must_buy" and "must_buy_likes"): mustbuylisturl, the goods uid likes, newest like
 * first; mustbuysubjecturl, a subject of seed.json "must_buy_subjects" ({id, title, introduce, rids})
 * with a page of its goods; credit_mall, the points mall page of uid (its "credits" in "users");
 * sign_in_info_url and sign_in_url, the daily sign-in that earns those points.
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

        // The daily sign-in ("sign_ins": uid to {last, days}): signing in on consecutive days counts
        // up the days; each sign-in adds points to the user's "credits", 10 from the 30th day on.
        s.on("sign_in_info_url", r -> signInState(st, FriendsEndpoints.user(st, r.require("uid")), 0));

        s.on("sign_in_url", r -> {
            JsonObject u = FriendsEndpoints.user(st, r.require("uid"));
            String uid = u.get("uid").getAsString();
            JsonObject signIns = st.obj("sign_ins");
            JsonObject mine = signIns.has(uid) ? signIns.getAsJsonObject(uid) : new JsonObject();
            String today = LocalDate.now().toString();
            if (today.equals(FriendsEndpoints.str(mine, "last"))) {
                throw new ApiError(-2, "今天已经签到过了");
            }
            boolean running = LocalDate.now().minusDays(1).toString().equals(FriendsEndpoints.str(mine, "last"));
            int days = running ? mine.get("days").getAsInt() + 1 : 1;
            mine.addProperty("last", today);
            mine.addProperty("days", days);
            signIns.add(uid, mine);
            int add = days >= 30 ? 10 : 5;
            u.addProperty("credits", credits(u) + add);
            return signInState(st, u, add);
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

    /** What the sign-in page shows of u: the days in a row, the points and how many mamas have fewer. */
    private static JsonObject signInState(Store st, JsonObject u, int added) {
        JsonObject mine = st.obj("sign_ins").getAsJsonObject(u.get("uid").getAsString());
        boolean today = mine != null && LocalDate.now().toString().equals(FriendsEndpoints.str(mine, "last"));
        int days = mine == null ? 0 : mine.get("days").getAsInt();
        int fewer = 0;
        JsonArray users = st.list("users");
        for (JsonElement e : users) {
            if (credits(e.getAsJsonObject()) < credits(u)) {
                fewer++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("icon", FriendsEndpoints.str(u, "pic"));
        out.addProperty("username", FriendsEndpoints.str(u, "username"));
        out.addProperty("clock_in", today);
        out.addProperty("days", days);
        out.addProperty("clock_in_msg", "已连续签到<font>" + days + "</font>天");
        out.addProperty("percent", users.size() == 0 ? 0 : fewer * 100 / users.size());
        out.addProperty("score", credits(u));
        out.addProperty("add_score", added);
        return out;
    }

    private static int credits(JsonObject u) {
        return u.has("credits") ? u.get("credits").getAsInt() : 0;
    }
}
