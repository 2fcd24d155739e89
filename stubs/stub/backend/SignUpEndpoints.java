/*
 * Each handler is a lambda that register adds to the server, and it reads and changes the shared
 * Store's lists and objects in place, so sign-ups, check statuses, verify codes and complaints
 * last across requests until the server stops. An activity id that matches no activity ends in an
 * ApiError, and a verify code is removed once it has been matched.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Backend stand-in endpoints for an activity's page (the activities are ActivityEndpoints' "act_items"):
 * its sign-ups, comments and complaints. Data (seed.json): "act_settings" (activity id to {limit_num,
 * lat, lng}), "act_forms" (activity id, or "default", to the sign-up form's fields {name, type, text,
 * values:[{text, value}]}), "act_signups" ({id, aid, uid, phone, check U/Y/N, info, dateline}),
 * "act_comments" ({id, aid, uid, content, dateline}), "complaint_reasons" (names); complaints go to
 * "act_complaints". SMS codes for a new phone are kept in obj("vcodes") under "signup" + phone.
 * <ul>
 * <li>activity_detail: the activity with its numbers (limit, passed, signed up and not refused, places left), the
 * members who passed, the viewer's phone and whether the viewer signed up.</li>
 * <li>sign_up_form, send_verify_code, submit_sign_up (one sign-up per user, while places are left; a
 * new phone needs its code).</li>
 * <li>sign_up_members: the sign-ups of one status; sign_up_mgr_members and sign_up_check: the sponsor
 * lists the sign-ups of a status and passes or refuses them.</li>
 * <li>comment_list_url (comment_id is the activity), complaint_reason_url (with an upload token of the
 * image store), complaint_url (without aid it is a thread's report: HomeEndpoints.report);
 * joinactiveprotocol.html, the rules page of signing up.</li>
 * </ul>
 */
public class SignUpEndpoints implements Endpoints {

    private final Random random = new Random();

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("activity_detail", r -> {
            JsonObject a = activity(st, r.require("activity_id"));
            String aid = str(a, "activity_id");
            String viewer = r.param("uid", "0");
            JsonObject settings = settings(st, aid);
            int limit = settings.get("limit_num").getAsInt();
            int joined = 0;
            int passed = 0;
            boolean signed = false;
            JsonArray members = new JsonArray();
            for (JsonElement e : st.list("act_signups")) {
                JsonObject su = e.getAsJsonObject();
                if (!aid.equals(str(su, "aid"))) {
                    continue;
                }
                if (!"N".equals(str(su, "check"))) {
                    joined++;
                }
                signed |= viewer.equals(str(su, "uid"));
                if ("Y".equals(str(su, "check"))) {
                    passed++;
                    members.add(member(st, su));
                }
            }
            int comments = 0;
            for (JsonElement e : st.list("act_comments")) {
                if (aid.equals(str(e.getAsJsonObject(), "aid"))) {
                    comments++;
                }
            }
            JsonObject user = st.find("users", "uid", viewer);
            JsonObject d = a.deepCopy();
            d.addProperty("limit_num", String.valueOf(limit));
            d.addProperty("pass_num", String.valueOf(passed));
            d.addProperty("join_num", String.valueOf(joined));
            d.addProperty("rest_num", String.valueOf(Math.max(0, limit - passed)));
            d.addProperty("phone", user == null ? "" : str(user, "cellphone"));
            d.addProperty("is_signed", signed ? "1" : "0");
            d.addProperty("comment_num", String.valueOf(comments));
            d.add("lat", settings.get("lat"));
            d.add("lng", settings.get("lng"));
            d.add("members", members);
            return d;
        });

        s.on("sign_up_form", r -> {
            JsonObject forms = st.obj("act_forms");
            String aid = str(activity(st, r.require("aid")), "activity_id");
            return forms.has(aid) ? forms.get(aid) : forms.get("default");
        });

        s.on("send_verify_code", r -> {
            FriendsEndpoints.user(st, r.require("uid"));
            String phone = r.require("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(-3, "手机号格式不正确");
            }
            st.obj("vcodes").addProperty("signup" + phone, String.format("%06d", random.nextInt(1000000)));
            return null;
        });

        s.on("submit_sign_up", r -> {
            JsonObject a = activity(st, r.require("aid"));
            String aid = str(a, "activity_id");
            JsonObject user = FriendsEndpoints.user(st, r.require("uid"));
            String uid = str(user, "uid");
            String phone = r.require("phone");
            String code = r.param("checkcode");
            if (code != null) {
                JsonElement sent = st.obj("vcodes").get("signup" + phone);
                if (sent == null || !sent.getAsString().equals(code)) {
                    throw new ApiError(-5, "验证码不正确");
                }
                st.obj("vcodes").remove("signup" + phone);
            }
            int passed = 0;
            for (JsonElement e : st.list("act_signups")) {
                JsonObject su = e.getAsJsonObject();
                if (aid.equals(str(su, "aid")) && uid.equals(str(su, "uid"))) {
                    throw new ApiError(-2, "你已经报过名了");
                }
                if (aid.equals(str(su, "aid")) && "Y".equals(str(su, "check"))) {
                    passed++;
                }
            }
            if (passed >= settings(st, aid).get("limit_num").getAsInt()) {
                throw new ApiError(-6, "名额已满");
            }
            StringBuilder info = new StringBuilder();
            JsonObject forms = st.obj("act_forms");
            for (JsonElement f : (forms.has(aid) ? forms.get(aid) : forms.get("default")).getAsJsonArray()) {
                JsonObject field = f.getAsJsonObject();
                String value = r.require(str(field, "name"));
                info.append(info.length() > 0 ? "，" : "").append(str(field, "text")).append("：").append(value);
            }
            JsonObject su = new JsonObject();
            su.addProperty("id", String.valueOf(st.newId()));
            su.addProperty("aid", aid);
            su.addProperty("uid", uid);
            su.addProperty("phone", phone);
            su.addProperty("check", "U");
            su.addProperty("info", info.toString());
            su.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            st.list("act_signups").add(su);
            return null;
        });

        s.on("sign_up_members", r -> {
            String aid = str(activity(st, r.require("aid")), "activity_id");
            String status = r.param("status", "Y");
            JsonArray rows = new JsonArray();
            for (JsonElement e : st.list("act_signups")) {
                JsonObject su = e.getAsJsonObject();
                if (aid.equals(str(su, "aid")) && status.equals(str(su, "check"))) {
                    rows.add(member(st, su));
                }
            }
            return Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 40));
        });

        s.on("sign_up_mgr_members", r -> {
            JsonObject a = activity(st, r.require("aid"));
            sponsorOnly(a, r.require("uid"));
            String check = r.param("check", "U");
            JsonArray rows = new JsonArray();
            for (JsonElement e : st.list("act_signups")) {
                JsonObject su = e.getAsJsonObject();
                if (str(a, "activity_id").equals(str(su, "aid")) && check.equals(str(su, "check"))) {
                    JsonObject row = member(st, su);
                    row.addProperty("id", str(su, "id"));
                    row.addProperty("phone", str(su, "phone"));
                    row.addProperty("info", str(su, "info"));
                    row.addProperty("check", check);
                    row.addProperty("dateline", day(su));
                    rows.add(row);
                }
            }
            return Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20));
        });

        s.on("sign_up_check", r -> {
            JsonObject su = st.find("act_signups", "id", r.require("id"));
            if (su == null) {
                throw new ApiError(-1, "报名不存在");
            }
            sponsorOnly(activity(st, str(su, "aid")), r.require("uid"));
            String check = r.require("check");
            if (!check.matches("[UYN]")) {
                throw new ApiError(-1, "审核状态不正确");
            }
            su.addProperty("check", check);
            return null;
        });

        s.on("comment_list_url", r -> {
            String aid = str(activity(st, r.require("comment_id")), "activity_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : st.list("act_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (aid.equals(str(c, "aid"))) {
                    JsonObject row = member(st, c);
                    row.addProperty("id", str(c, "id"));
                    row.addProperty("content", str(c, "content"));
                    row.addProperty("dateline", day(c));
                    rows.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", rows.size());
            out.add("list", Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20)));
            return out;
        });

        s.on("joinactiveprotocol.html", r -> BackendServer.html("<html><head><meta charset=\"utf-8\"><title>参加活动规则</title></head>"
                + "<body><h3>参加活动规则</h3><p>报名后请等待发起人审核，审核通过后按时参加。</p>"
                + "<p>不能参加时请提前告知发起人。</p></body></html>"));

        s.on("complaint_reason_url", r -> {
            JsonArray reasons = new JsonArray();
            for (JsonElement name : st.list("complaint_reasons")) {
                JsonObject reason = new JsonObject();
                reason.addProperty("name", name.getAsString());
                reason.addProperty("check", false);
                reasons.add(reason);
            }
            String token = "qn-complaint-" + st.newId();
            st.obj("qiniu_tokens").addProperty(token, "complaint");
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.add("data", reasons);
            body.addProperty("qiniuToken", token);
            return BackendServer.raw(body);
        });

        s.on("complaint_url", r -> {
            if (r.param("aid") == null) {
                return HomeEndpoints.report(st, r);
            }
            String aid = str(activity(st, r.require("aid")), "activity_id");
            FriendsEndpoints.user(st, r.require("uid"));
            JsonArray pics = new JsonArray();
            for (String key : r.require("attachimg").split(",")) {
                JsonElement url = st.obj("qiniu_keys").get(key.trim());
                if (url == null) {
                    throw new ApiError(-1, "图片不存在");
                }
                pics.add(url.getAsString());
            }
            JsonObject c = new JsonObject();
            c.addProperty("aid", aid);
            c.addProperty("uid", r.param("uid"));
            c.addProperty("uname", r.param("uname", ""));
            c.addProperty("reason", r.require("reson"));
            c.add("pics", pics);
            c.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            st.list("act_complaints").add(c);
            return null;
        });
    }

    private static JsonObject activity(Store st, String aid) {
        JsonObject a = st.find("act_items", "activity_id", aid);
        if (a == null) {
            throw new ApiError(-1, "活动不存在");
        }
        return a;
    }

    private static JsonObject settings(Store st, String aid) {
        JsonObject all = st.obj("act_settings");
        return all.has(aid) ? all.getAsJsonObject(aid) : all.getAsJsonObject("default");
    }

    private static void sponsorOnly(JsonObject activity, String uid) {
        if (!uid.equals(str(activity, "sponsor_uid"))) {
            throw new ApiError(-7, "只有发起人可以管理报名");
        }
    }

    /** The record's user as a member: uid, uname, avatar. */
    private static JsonObject member(Store st, JsonObject o) {
        JsonObject u = st.find("users", "uid", str(o, "uid"));
        JsonObject m = new JsonObject();
        m.addProperty("uid", str(o, "uid"));
        m.addProperty("uname", u == null ? "" : str(u, "username"));
        m.addProperty("avatar", u == null ? "" : str(u, "pic"));
        return m;
    }

    private static String day(JsonObject o) {
        long t = o.has("dateline") ? o.get("dateline").getAsLong() : 0;
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t * 1000));
    }

    private static String str(JsonObject o, String key) {
        return FriendsEndpoints.str(o, key);
    }
}
