package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in endpoints of a circle's ranking (RedPeopleActivity). Data (seed.json):
 * "rank_scores" ({fid, uid, score, last: the day of the last sign-in}), "red_people" ({fid, uid, title}).
 * <ul>
 * <li>active_rank (fid, uid): the circle's members by score, best first, and uid's rank, score, signed.</li>
 * <li>active_rank_sign_in (fid, uid): once a day adds 5 to uid's score; answers as active_rank, with add.</li>
 * <li>red_people_list (fid): the circle's red people with their names, avatars and titles.</li>
 * </ul>
 */
public class RankEndpoints implements Endpoints {

    static final int SIGN_IN_POINTS = 5;

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("active_rank", r -> rank(st, r.require("fid"), r.param("uid", "")));

        s.on("active_rank_sign_in", r -> {
            String fid = r.require("fid");
            String uid = FriendsEndpoints.user(st, r.require("uid")).get("uid").getAsString();
            String today = LocalDate.now().toString();
            JsonObject mine = score(st, fid, uid);
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("fid", fid);
                mine.addProperty("uid", uid);
                mine.addProperty("score", 0);
                st.list("rank_scores").add(mine);
            } else if (today.equals(FriendsEndpoints.str(mine, "last"))) {
                throw new ApiError(-2, "今天已经签到过了");
            }
            mine.addProperty("score", mine.get("score").getAsInt() + SIGN_IN_POINTS);
            mine.addProperty("last", today);
            JsonObject out = rank(st, fid, uid);
            out.addProperty("add", SIGN_IN_POINTS);
            return out;
        });

        s.on("red_people_list", r -> {
            String fid = r.require("fid");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("red_people")) {
                JsonObject p = e.getAsJsonObject();
                if (fid.equals(FriendsEndpoints.str(p, "fid"))) {
                    JsonObject row = member(st, FriendsEndpoints.str(p, "uid"));
                    row.add("title", p.get("title"));
                    out.add(row);
                }
            }
            return out;
        });
    }

    static JsonObject score(Store st, String fid, String uid) {
        for (JsonElement e : st.list("rank_scores")) {
            JsonObject o = e.getAsJsonObject();
            if (fid.equals(FriendsEndpoints.str(o, "fid")) && uid.equals(FriendsEndpoints.str(o, "uid"))) {
                return o;
            }
        }
        return null;
    }

    static JsonObject member(Store st, String uid) {
        JsonObject u = FriendsEndpoints.user(st, uid);
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.add("username", u.get("username"));
        row.add("avatar", u.get("pic"));
        return row;
    }

    static JsonObject rank(Store st, String fid, String uid) {
        List<JsonObject> scores = new ArrayList<>();
        for (JsonElement e : st.list("rank_scores")) {
            if (fid.equals(FriendsEndpoints.str(e.getAsJsonObject(), "fid"))) {
                scores.add(e.getAsJsonObject());
            }
        }
        scores.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        out.addProperty("rank", 0);
        out.addProperty("score", 0);
        out.addProperty("signed", 0);
        for (JsonObject o : scores) {
            JsonObject row = member(st, FriendsEndpoints.str(o, "uid"));
            row.add("score", o.get("score"));
            list.add(row);
            if (uid.equals(FriendsEndpoints.str(o, "uid"))) {
                out.addProperty("rank", list.size());
                out.add("score", o.get("score"));
                out.addProperty("signed", LocalDate.now().toString().equals(FriendsEndpoints.str(o, "last")) ? 1 : 0);
            }
        }
        out.add("list", list);
        return out;
    }
}
