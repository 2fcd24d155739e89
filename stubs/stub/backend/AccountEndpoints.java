package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Random;

/**
 * Backend stand-in endpoints for accounts: password, QQ/Sina/WeChat login, registration and password
 * recovery by phone (with verify codes) or e-mail, profile completion and edits, the "Mine" card, avatar
 * upload, notice settings, phone binding (as web pages) and the web login code. Data: seed.json
 * "users" (the fields of the app's LoginUserInfoBean plus password, credits, is_avatar,
 * is_midnightnotice and the qq_openid/sina_uid/wx_unionid links), "follows" ({uid, follow_uid}: uid
 * follows follow_uid) for the card's counts. No SMS goes out: a verify code is kept in store
 * obj("vcodes") under ccode + cellphone ({@link #vcode}). Web login codes: obj("login_codes"), code to
 * uid ({@link #uidOfCode}).
 */
public class AccountEndpoints implements Endpoints {

    private final Random random = new Random();

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("login", r -> {
            String name = r.require("username");
            JsonObject u = byName(st, name);
            if (u == null) {
                throw new ApiError(-1, "用户不存在");
            }
            if (!str(u, "password").equals(r.require("password"))) {
                throw new ApiError(-2, "密码错误");
            }
            return BackendServer.raw(loginAnswer(u));
        });

        // Sina (Login: oauth_login, Guide: sina_login): uid = the Sina uid. QQ: openid.
        s.on("oauth_login", r -> platformLogin(s, "sina_uid", r.require("uid")));
        s.on("sina_login", r -> platformLogin(s, "sina_uid", r.require("uid")));
        s.on("qq_login", r -> platformLogin(s, "qq_openid", r.require("openid")));

        // WeChat: an unknown account is made at once and answered with errmsg "绑定成功", which sends
        // the app on to choosing the baby status for the returned uid.
        s.on("wx_login", r -> {
            String id = r.param("unionid") != null && !r.param("unionid").isEmpty() ? r.param("unionid") : r.require("openid");
            JsonObject u = st.find("users", "wx_unionid", id);
            if (u == null) {
                u = newUser(s, "wx_unionid", id);
            }
            JsonObject answer = loginAnswer(u);
            if (str(u, "bb_type").isEmpty()) {
                JsonObject err = new JsonObject();
                err.addProperty("errno", 0);
                err.addProperty("msg", "绑定成功");
                answer.add("errmsg", err);
            }
            return BackendServer.raw(answer);
        });

        // act 1: register (the number must be new), act 2: find the password (it must be known).
        s.on("send_phone_code", r -> sendCode(st, r));
        s.on("get_vcode", r -> sendCode(st, r));

        s.on("register", r -> {
            String phone = r.require("cellphone");
            checkCode(st, r, phone);
            if (st.find("users", "cellphone", phone) != null) {
                throw new ApiError(-2, "该手机号已注册");
            }
            JsonObject u = newUser(s, null, null);
            u.addProperty("cellphone", phone);
            u.addProperty("account", phone);
            u.addProperty("bind", 1);
            u.addProperty("password", r.require("password"));
            st.obj("vcodes").remove(r.param("ccode", "") + phone);
            return view(u);
        });

        s.on("reset_password", r -> {
            String phone = r.require("cellphone");
            checkCode(st, r, phone);
            JsonObject u = st.find("users", "cellphone", phone);
            if (u == null) {
                throw new ApiError(-4, "该手机号未注册");
            }
            u.addProperty("password", r.require("password"));
            st.obj("vcodes").remove(r.param("ccode", "") + phone);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            answer.addProperty("msg", "密码重置成功");
            answer.add("data", view(u));
            return BackendServer.raw(answer);
        });

        // Answered with status 1 either way; errmsg.errno 0 means the mail went out.
        s.on("find_password_url", r -> {
            JsonObject u = byName(st, r.require("username"));
            boolean ok = u != null && str(u, "email").equalsIgnoreCase(r.require("email"));
            JsonObject err = new JsonObject();
            err.addProperty("errno", ok ? 0 : 1);
            err.addProperty("msg", ok ? "重置密码的邮件已发送至 " + r.param("email") : "用户名与邮箱不匹配");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            answer.add("errmsg", err);
            return BackendServer.raw(answer);
        });

        // uid is a uid, or, after a QQ/Sina login that answered -30, the platform's id ("platform":
        // qq, sina or weixin).
        s.on("perfect_info", r -> {
            String id = r.require("uid");
            JsonObject u = st.find("users", "uid", id);
            if (u == null && r.param("platform") != null) {
                String link = "qq".equals(r.param("platform")) ? "qq_openid"
                        : "sina".equals(r.param("platform")) ? "sina_uid" : "wx_unionid";
                u = st.find("users", link, id);
                if (u == null) {
                    u = newUser(s, link, id);
                }
            }
            if (u == null) {
                throw new ApiError(-1, "用户不存在");
            }
            String type = r.require("bb_type");
            if (!type.matches("[1-4]")) {
                throw new ApiError(-6, "请选择状态");
            }
            u.addProperty("bb_type", type);
            u.addProperty("bb_birthday", "2".equals(type) || "3".equals(type) ? r.require("bb_birthday") : "");
            u.addProperty("cityname", r.param("cityname", str(u, "cityname")));
            return view(u);
        });

        // GET with bb_type (+ bb_birthday), or POST with cityname.
        s.on("update_user_info_url", r -> {
            JsonObject u = user(st, r);
            if (r.param("bb_type") != null) {
                u.addProperty("bb_type", r.param("bb_type"));
                u.addProperty("bb_birthday", r.param("bb_birthday", ""));
            }
            if (r.param("cityname") != null) {
                u.addProperty("cityname", r.param("cityname"));
            }
            return view(u);
        });

        s.on("update_birthday_url", r -> {
            JsonObject u = user(st, r);
            u.addProperty("mama_birth", r.require("birthday"));
            return view(u);
        });

        // The new name is answered both at the top level and under data.
        s.on("modify_username", r -> {
            JsonObject u = user(st, r);
            String name = r.require("username").trim();
            if (name.length() < 2 || name.length() > 12) {
                throw new ApiError(-7, "用户名需为2到12个字");
            }
            JsonObject other = st.find("users", "username", name);
            if (other != null && other != u) {
                throw new ApiError(-8, "该用户名已被使用");
            }
            u.addProperty("username", name);
            u.addProperty("is_rand", "0");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            answer.addProperty("username", name);
            answer.add("data", view(u));
            return BackendServer.raw(answer);
        });

        // The "Mine" tab card.
        s.on("user_index_url", r -> {
            JsonObject u = user(st, r);
            int following = 0, follower = 0;
            for (JsonElement e : st.list("follows")) {
                JsonObject f = e.getAsJsonObject();
                following += str(f, "uid").equals(str(u, "uid")) ? 1 : 0;
                follower += str(f, "follow_uid").equals(str(u, "uid")) ? 1 : 0;
            }
            int credits = u.get("credits").getAsInt();
            JsonObject card = new JsonObject();
            card.addProperty("uid", str(u, "uid"));
            card.addProperty("username", str(u, "username"));
            card.addProperty("icon", str(u, "pic"));
            card.addProperty("is_avatar", str(u, "is_avatar"));
            card.addProperty("leveltitle", credits < 100 ? "新手妈妈" : credits < 500 ? "进阶妈妈" : "资深妈妈");
            card.addProperty("credits", String.valueOf(credits));
            card.addProperty("cityname", str(u, "cityname"));
            card.addProperty("follower", String.valueOf(follower));
            card.addProperty("following", String.valueOf(following));
            return card;
        });

        // multipart with uid and one image file (or the image base64-encoded in "avatar"). The first
        // avatar earns 5 credits.
        s.on("upload_avatar", r -> {
            JsonObject u = user(st, r);
            Req.Upload file = r.file();
            byte[] data = file != null ? file.data : Base64.getDecoder().decode(r.require("avatar"));
            String url = s.saveUpload(data, file != null ? file.ext() : "jpg");
            String creditmsg = "";
            if (!"1".equals(str(u, "is_avatar"))) {
                u.addProperty("credits", u.get("credits").getAsInt() + 5);
                creditmsg = "上传头像 积分+5";
            }
            u.addProperty("pic", url);
            u.addProperty("is_avatar", "1");
            JsonObject icon = new JsonObject();
            icon.addProperty("small", url);
            icon.addProperty("middle", url);
            icon.addProperty("big", url);
            icon.addProperty("creditmsg", creditmsg);
            return icon;
        });

        // Night notices: is_midnightnotice "1"/"0".
        s.on("noticeurl", r -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("is_midnightnotice", str(user(st, r), "is_midnightnotice"));
            return notice;
        });
        s.on("noticesaveurl", r -> {
            String op = r.require("operation");
            if (!op.equals("0") && !op.equals("1")) {
                throw new ApiError(-9, "设置失败");
            }
            user(st, r).addProperty("is_midnightnotice", op);
            return null;
        });

        // account = uid.
        s.on("phone_status_url", r -> {
            JsonObject u = st.find("users", "uid", r.require("account"));
            if (u == null) {
                throw new ApiError(-1, "用户不存在");
            }
            JsonObject status = new JsonObject();
            status.addProperty("account", str(u, "account"));
            status.addProperty("bind", u.get("bind").getAsInt());
            status.addProperty("cellphone", mask(str(u, "cellphone")));
            return status;
        });

        // Web login codes for pages (MmqLoginHandler, LoginHandler): {code:"200",result:{code}} / top-level code.
        s.on("mmq_code_url", r -> {
            JsonObject answer = new JsonObject();
            JsonObject u = st.find("users", "uid", r.param("uid", ""));
            if (u == null) {
                answer.addProperty("code", "401");
                answer.addProperty("msg", "请先登录");
            } else {
                JsonObject result = new JsonObject();
                result.addProperty("code", loginCode(st, u));
                answer.addProperty("code", "200");
                answer.add("result", result);
                answer.addProperty("msg", "");
            }
            return BackendServer.raw(answer);
        });
        s.on("login_code_url", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", loginCode(st, user(st, r)));
            return BackendServer.raw(answer);
        });

        // Web pages opened in the app's WebView: phone binding (bind_phone_url, phone_verify_url),
        // the bound phone (phone_bound_url) and the password change (change_password_url). Their
        // forms post to bind_phone / change_password, which redirect to close_page_url (or
        // phone_verify_success_url) when done.
        s.on("bind_phone_url", r -> bindPage(s, r, "close_page_url", ""));
        s.on("phone_verify_url", r -> bindPage(s, r, "phone_verify_success_url", ""));
        s.on("phone_bound_url", r -> {
            JsonObject u = webUser(st, r);
            return page("已绑定手机", "<p>已绑定手机：" + mask(str(u, "cellphone")) + "</p>"
                    + "<p><a href='" + s.base() + "bind_phone_url?uid=" + str(u, "uid") + "'>更换手机号</a></p>");
        });
        s.on("bind_phone", r -> {
            JsonObject u = webUser(st, r);
            String phone = r.param("cellphone", "");
            String done = r.param("done", "close_page_url");
            if ("1".equals(r.param("send"))) {
                if (!phone.matches("1\\d{10}")) {
                    return bindPage(s, r, done, "手机号格式不正确");
                }
                String code = newCode(st, "0086" + phone);
                return bindPage(s, r, done, "验证码已发送（" + code.length() + "位）");
            }
            JsonElement code = st.obj("vcodes").get("0086" + phone);
            if (code == null || !code.getAsString().equals(r.param("vcode", ""))) {
                return bindPage(s, r, done, "验证码错误");
            }
            JsonObject other = st.find("users", "cellphone", phone);
            if (other != null && other != u) {
                return bindPage(s, r, done, "该手机号已绑定其他账号");
            }
            st.obj("vcodes").remove("0086" + phone);
            u.addProperty("cellphone", phone);
            u.addProperty("bind", 1);
            return BackendServer.redirect(s.base() + done + "?uid=" + str(u, "uid"));
        });
        s.on("change_password_url", r -> passwordPage(s, webUser(st, r), ""));
        s.on("change_password", r -> {
            JsonObject u = webUser(st, r);
            if (!str(u, "password").equals(r.param("oldpassword", ""))) {
                return passwordPage(s, u, "原密码错误");
            }
            if (r.param("password", "").length() < 6) {
                return passwordPage(s, u, "新密码至少6位");
            }
            u.addProperty("password", r.param("password"));
            return BackendServer.redirect(s.base() + "close_page_url?uid=" + str(u, "uid"));
        });
        s.on("close_page_url", r -> page("完成", "<p>操作成功</p>"));
        s.on("phone_verify_success_url", r -> page("完成", "<p>绑定成功</p>"));
    }

    /** The current verify code sent to this phone (ccode e.g. "0086"), or null. */
    public static String vcode(Store st, String ccode, String cellphone) {
        JsonElement code = st.obj("vcodes").get(ccode + cellphone);
        return code == null ? null : code.getAsString();
    }

    /** The uid a web login code (PassportUtil's code) stands for, or null. */
    public static String uidOfCode(Store st, String code) {
        JsonElement uid = code == null ? null : st.obj("login_codes").get(code);
        return uid == null ? null : uid.getAsString();
    }

    private Object platformLogin(BackendServer s, String link, String id) {
        JsonObject u = s.store().find("users", link, id);
        if (u == null) {
            u = newUser(s, link, id);
        }
        if (str(u, "bb_type").isEmpty()) {
            throw new ApiError(-30, "请先完善信息");
        }
        return BackendServer.raw(loginAnswer(u));
    }

    private Object sendCode(Store st, Req r) {
        String phone = r.require("cellphone");
        String ccode = r.param("ccode", "0086");
        if ("0086".equals(ccode) && !phone.matches("1\\d{10}")) {
            throw new ApiError(-3, "手机号格式不正确");
        }
        boolean known = st.find("users", "cellphone", phone) != null;
        if ("2".equals(r.param("act")) && !known) {
            throw new ApiError(-4, "该手机号未注册");
        }
        if (!"2".equals(r.param("act")) && known) {
            throw new ApiError(-2, "该手机号已注册");
        }
        newCode(st, ccode + phone);
        JsonObject data = new JsonObject();
        data.addProperty("phone_type", "0");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("msg", "验证码已发送至 " + phone);
        answer.addProperty("phone_type", "0");
        answer.add("data", data);
        return BackendServer.raw(answer);
    }

    /**
     * The app asks for a code with the dialling code as ccode ("0086") but registers and resets with
     * the country's id ("41"), so the code is looked up by the phone number. A used code is dropped.
     */
    private void checkCode(Store st, Req r, String phone) {
        String vcode = r.require("vcode");
        for (String key : st.obj("vcodes").keySet()) {
            if (key.endsWith(phone) && st.obj("vcodes").get(key).getAsString().equals(vcode)) {
                st.obj("vcodes").remove(key);
                return;
            }
        }
        throw new ApiError(-10, "验证码错误");
    }

    private String newCode(Store st, String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        st.obj("vcodes").addProperty(key, code);
        return code;
    }

    private String loginCode(Store st, JsonObject u) {
        String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        st.obj("login_codes").addProperty(code, str(u, "uid"));
        return code;
    }

    /** A new account with a made-up user name (is_rand "1") and no baby status yet. */
    private JsonObject newUser(BackendServer s, String link, String linkId) {
        String uid = String.valueOf(s.store().newId());
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("username", "mm" + uid);
        u.addProperty("password", "");
        u.addProperty("cellphone", "");
        u.addProperty("email", "");
        u.addProperty("account", "mm" + uid);
        u.addProperty("bind", 0);
        u.addProperty("hash", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        u.addProperty("is_rand", "1");
        u.addProperty("bb_type", "");
        u.addProperty("bb_birthday", "");
        u.addProperty("mama_birth", "");
        u.addProperty("cityname", "");
        u.addProperty("pic", s.img("noface.png"));
        u.addProperty("is_avatar", "0");
        u.addProperty("credits", 0);
        u.addProperty("is_midnightnotice", "1");
        u.addProperty("qq_openid", "");
        u.addProperty("sina_uid", "");
        u.addProperty("wx_unionid", "");
        if (link != null) {
            u.addProperty(link, linkId);
        }
        s.store().list("users").add(u);
        return u;
    }

    /** The user's fields as the app's LoginUserInfoBean reads them (no password or platform ids). */
    static JsonObject view(JsonObject u) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"uid", "username", "hash", "bb_type", "bb_birthday", "mama_birth",
                "cityname", "is_rand", "pic", "account", "email", "cellphone"}) {
            v.addProperty(k, str(u, k));
        }
        v.addProperty("bind", u.get("bind").getAsInt());
        return v;
    }

    /** {status:1, data:user, credit}; the first login of a day earns 2 credits. */
    private static JsonObject loginAnswer(JsonObject u) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("data", view(u));
        String today = java.time.LocalDate.now().toString();
        if (!today.equals(str(u, "last_login"))) {
            u.addProperty("last_login", today);
            u.addProperty("credits", u.get("credits").getAsInt() + 2);
            answer.addProperty("credit", "每日登录 积分+2");
        }
        return answer;
    }

    /** By user name, cellphone or e-mail. */
    private static JsonObject byName(Store st, String name) {
        for (String field : new String[]{"username", "cellphone", "email"}) {
            JsonObject u = st.find("users", field, name);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /** The user named by the uid parameter; an ApiError when unknown. */
    private static JsonObject user(Store st, Req r) {
        JsonObject u = st.find("users", "uid", r.require("uid"));
        if (u == null) {
            throw new ApiError(-1, "用户不存在");
        }
        return u;
    }

    /** For pages: the user of uid, else of the login code in "code". */
    private static JsonObject webUser(Store st, Req r) {
        String uid = r.param("uid");
        JsonObject u = uid == null ? null : st.find("users", "uid", uid);
        if (u == null && uidOfCode(st, r.param("code")) != null) {
            u = st.find("users", "uid", uidOfCode(st, r.param("code")));
        }
        if (u == null) {
            throw new ApiError(-1, "用户不存在");
        }
        return u;
    }

    private static BackendServer.Raw bindPage(BackendServer s, Req r, String done, String note) {
        JsonObject u = webUser(s.store(), r);
        String phone = esc(r.param("cellphone", ""));
        return page("绑定手机", "<p>" + esc(note) + "</p>"
                + "<form method='post' action='" + s.base() + "bind_phone'>"
                + "<input type='hidden' name='uid' value='" + str(u, "uid") + "'>"
                + "<input type='hidden' name='done' value='" + esc(done) + "'>"
                + "<p>手机号 <input name='cellphone' value='" + phone + "'></p>"
                + "<p><button name='send' value='1'>获取验证码</button></p>"
                + "<p>验证码 <input name='vcode'></p>"
                + "<p><button>绑定</button></p></form>");
    }

    private static BackendServer.Raw passwordPage(BackendServer s, JsonObject u, String note) {
        return page("修改密码", "<p>" + esc(note) + "</p>"
                + "<form method='post' action='" + s.base() + "change_password'>"
                + "<input type='hidden' name='uid' value='" + str(u, "uid") + "'>"
                + "<p>原密码 <input type='password' name='oldpassword'></p>"
                + "<p>新密码 <input type='password' name='password'></p>"
                + "<p><button>确定</button></p></form>");
    }

    private static BackendServer.Raw page(String title, String body) {
        return BackendServer.html("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
