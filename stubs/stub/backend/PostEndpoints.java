package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in endpoints for writing posts and their images.
 * <ul>
 * <li>post_thread: a new thread (uid, subject, message, fid or subfid, site, ishelp, cityname, votes
 * one option a line) goes into seed.json "posts" as {id, circle_id, subfid, site, uid, author, title,
 * content, pics, ishelp, votes, dateline, replies, views}; the author gets 2 credits.</li>
 * <li>post_reply: a reply (uid, tid, message, reppost, attachment) goes into "post_replies" as {pid, tid,
 * uid, author, message, reppost, position, dateline}; the thread's replies count goes up and the
 * author gets 1 credit. The answer carries the new post.</li>
 * <li>upload_image: an image sent to the app's own server; its key is the URL it is served at.</li>
 * <li>qiniu_token / qiniu_upload: the image store. A token (type "post", "city" or "cover") is kept in
 * obj("qiniu_tokens"); an upload with a known token stores the file under the given key
 * (obj("qiniu_keys"): key to URL) and answers as the store does, {"key","hash"} without the envelope,
 * or HTTP 401 {"error"} for a bad token.</li>
 * </ul>
 * In a published text, "[img]key[/img]" of a stored key becomes the image's URL.
 */
public class PostEndpoints implements Endpoints {
    private static final Pattern IMAGE = Pattern.compile("\\[img\\](.*?)\\[/img\\]");

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("post_thread", r -> {
            JsonObject u = author(st, r);
            String subject = r.require("subject");
            String message = r.param("message", "");
            String fid = r.param("fid");
            String subfid = r.param("subfid");
            if (empty(fid) && empty(subfid)) {
                throw new ApiError(1001, "请选择版块");
            }
            if (empty(message)) {
                throw new ApiError(1001, "请输入内容");
            }
            long tid = st.newId();
            JsonObject post = new JsonObject();
            post.addProperty("id", tid);
            addId(post, "circle_id", fid);
            post.addProperty("subfid", subfid);
            post.addProperty("site", r.param("site", "mmq"));
            post.addProperty("uid", str(u, "uid"));
            post.addProperty("author", str(u, "username"));
            post.addProperty("title", subject);
            post.addProperty("content", resolveImages(st, message));
            post.add("pics", pics(st, message));
            post.addProperty("ishelp", r.param("ishelp", "0"));
            JsonArray votes = new JsonArray();
            for (String option : r.param("votes", "").split("\n")) {
                if (!option.trim().isEmpty()) {
                    votes.add(option.trim());
                }
            }
            post.add("votes", votes);
            post.addProperty("cityname", r.param("cityname"));
            post.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            post.addProperty("replies", 0);
            post.addProperty("views", 0);
            st.list("posts").add(post);
            addCredits(u, 2);
            JsonObject answer = new JsonObject();
            answer.addProperty("tid", String.valueOf(tid));
            answer.addProperty("credit", "2");
            answer.addProperty("msg", "");
            return answer;
        });

        s.on("post_reply", r -> {
            JsonObject u = author(st, r);
            String tid = r.require("tid");
            JsonObject thread = st.find("posts", "id", tid);
            if (thread == null) {
                throw new ApiError(-1, "帖子不存在");
            }
            String message = r.param("message", "");
            String attachment = r.param("attachment", "");
            StringBuilder text = new StringBuilder(resolveImages(st, message));
            for (String key : attachment.split(",")) {
                String url = st.obj("qiniu_keys").has(key) ? st.obj("qiniu_keys").get(key).getAsString() : null;
                if (url != null && text.indexOf(url) < 0) {
                    text.append("[img]").append(url).append("[/img]");
                }
            }
            if (text.length() == 0) {
                throw new ApiError(1001, "请输入内容");
            }
            int floors = 1;
            for (JsonElement e : st.list("post_replies")) {
                if (tid.equals(str(e.getAsJsonObject(), "tid"))) {
                    floors++;
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("pid", String.valueOf(st.newId()));
            reply.addProperty("tid", tid);
            reply.addProperty("uid", str(u, "uid"));
            reply.addProperty("author", str(u, "username"));
            reply.addProperty("message", text.toString());
            reply.addProperty("reppost", r.param("reppost"));
            reply.addProperty("position", String.valueOf(floors + 1));
            reply.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            st.list("post_replies").add(reply);
            thread.addProperty("replies", (thread.has("replies") ? thread.get("replies").getAsInt() : 0) + 1);
            addCredits(u, 1);

            JsonObject post = new JsonObject();
            for (String key : new String[] {"pid", "position", "message", "dateline", "author"}) {
                post.add(key, reply.get(key));
            }
            post.addProperty("subject", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("pid", str(reply, "pid"));
            answer.addProperty("credit", "1");
            answer.addProperty("msg", "");
            answer.add("post", post);
            return answer;
        });

        s.on("upload_image", r -> {
            Req.Upload file = r.file();
            if (file == null || file.data.length == 0) {
                throw new ApiError(1001, "缺少图片");
            }
            String url = s.saveUpload(file.data, file.ext());
            JsonObject answer = new JsonObject();
            answer.addProperty("key", url);
            answer.addProperty("url", url);
            return answer;
        });

        s.on("qiniu_token", r -> {
            String type = r.param("type", "post");
            String token = "qn-" + type + "-" + st.newId();
            st.obj("qiniu_tokens").addProperty(token, type);
            JsonObject answer = new JsonObject();
            answer.addProperty("token", token);
            if ("cover".equals(type)) {
                answer.addProperty("cover_key", "cover/" + r.param("uid", "0") + "/" + st.newId() + ".jpg");
            }
            return answer;
        });

        s.on("qiniu_upload", r -> {
            String token = r.param("token");
            Req.Upload file = r.file();
            if (token == null || !st.obj("qiniu_tokens").has(token) || file == null) {
                JsonObject error = new JsonObject();
                error.addProperty("error", file == null ? "file not specified" : "bad token");
                return new BackendServer.Raw(401, "application/json; charset=utf-8",
                        BackendServer.GSON.toJson(error), null);
            }
            String key = r.param("key", "upload/" + st.newId() + "." + file.ext());
            String url = s.saveUpload(file.data, file.ext());
            st.obj("qiniu_keys").addProperty(key, url);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", Integer.toHexString(new String(file.data, StandardCharsets.ISO_8859_1).hashCode()));
            return BackendServer.raw(answer);
        });
    }

    private static JsonObject author(Store st, Req r) {
        JsonObject u = st.find("users", "uid", r.require("uid"));
        if (u == null) {
            throw new ApiError(-100, "请先登录");
        }
        return u;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void addId(JsonObject o, String field, String id) {
        if (id == null) {
            return;
        }
        try {
            o.addProperty(field, Long.parseLong(id));
        } catch (NumberFormatException e) {
            o.addProperty(field, id);
        }
    }

    private static void addCredits(JsonObject u, int n) {
        u.addProperty("credits", (u.has("credits") ? u.get("credits").getAsInt() : 0) + n);
    }

    /** The text with each "[img]key[/img]" of a stored key written with the key's URL. */
    private static String resolveImages(Store st, String text) {
        Matcher m = IMAGE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String url = st.obj("qiniu_keys").has(key) ? st.obj("qiniu_keys").get(key).getAsString() : key;
            m.appendReplacement(out, Matcher.quoteReplacement("[img]" + url + "[/img]"));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static JsonArray pics(Store st, String text) {
        JsonArray pics = new JsonArray();
        Matcher m = IMAGE.matcher(resolveImages(st, text));
        while (m.find()) {
            pics.add(m.group(1));
        }
        return pics;
    }
}
