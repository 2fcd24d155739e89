package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in endpoints for circles and their posts, from seed.json "circles" ({id, name, icon,
 * desc, site "mmq" | "tlq" (same-age), cid (category, "-1" for same-age), digest_nickname, extend_name,
 * tags [{tagid, tagname}], is_mm, bb_birthday}), "circle_categories" ({cid, cname}), "circle_members"
 * ({fid, uid}), "posts" as PostEndpoints writes them (plus digest "1", tagid, cityname) and
 * "post_praises" ({tid, uid}):
 * <ul>
 * <li>circle_post_list: a page of a circle's posts (digest, tagid, type "2" newest first, else most
 * replied first) with the circle's stats (with its red people's avatars, hrico) and tags; city_circle_post_list: posts written in cityname
 * (of circle subfid when given, or written in its board), same shape.</li>
 * <li>posts_list_url: a page of a same-age circle's posts (by fid or bb_birthday) as a list, the stats at
 * the top level; an empty page after the first is errno -1.</li>
 * <li>A month without a same-age circle gets one ("2023年9月宝宝") when it is asked for: by bb_birthday, or in
 * my_circle_list as the user's own.</li>
 * <li>join_circle / quit_circle / circle_operation_url / my_circle_operation (operation 1 join, 2 quit):
 * membership of uid (quit also finds the user by hash).</li>
 * <li>circle_category, circle_group_list (cid; "0" recommended: all mmq circles, "-1": same-age), my_circle_list
 * (same-age, the user's own first), joined_circle_list (the user's), same_age_circle_list: circle lists with the user's membership.</li>
 * <li>post_praise_list: the users who praised a thread, a page, and total.</li>
 * <li>search_circle_posts / search_circle_post / search_posts / search_post / search_city_posts /
 * search_city_post: posts holding the keywords; search_recommend: seed "search_recommend" ({title, list});
 * search_article: "read_articles" holding the keywords, with a search id (sid); search_user: users by name.</li>
 * <li>same_city_sub_list / same_city_info: the tabs of the same-city page (seed "same_city_tabs" {name, fup});
 * same_city_post_list / same_city_site_list: posts written in the city of a site (seed "city_sites").</li>
 * <li>cream_detail: a circle's essence posts of a tag; digest_post_search_url: essence posts holding keywords.</li>
 * <li>posts_list / city_posts_list: a forum's threads with isgroup and total.</li>
 * <li>master_rule_url: the rules of the masters' hall (seed "master_rules" {title, content}).</li>
 * <li>interest_list / submit_interests: the interests to pick (seed "interests"), kept per uid in "user_interests".</li>
 * <li>ad_list / ad: no ads are served.</li>
 * </ul>
 */
public class CircleEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("circle_post_list", r -> {
            JsonObject circle = circle(st, r.require("fid"));
            String fid = str(circle, "id");
            String digest = r.param("digest", "0");
            String tagid = r.param("tagid");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : posts(st)) {
                if (fid.equals(str(p, "circle_id")) && (!"1".equals(digest) || "1".equals(str(p, "digest")))
                        && (tagid == null || tagid.equals(str(p, "tagid")))) {
                    posts.add(p);
                }
            }
            return circlePage(st, circle, r, posts);
        });

        s.on("city_circle_post_list", r -> {
            String city = r.param("cityname", "");
            String subfid = tabCircle(st, r.param("subfid"));
            boolean anyCircle = subfid == null || "0".equals(subfid) || "-1".equals(subfid);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : posts(st)) {
                if (city.equals(str(p, "cityname")) && (anyCircle || subfid.equals(str(p, "circle_id"))
                        || subfid.equals(tabCircle(st, str(p, "subfid"))))) {
                    posts.add(p);
                }
            }
            return circlePage(st, anyCircle ? null : circle(st, subfid), r, posts);
        });

        s.on("posts_list_url", r -> {
            JsonObject circle;
            String birthday = r.param("bb_birthday");
            if (birthday != null) {
                circle = sameAge(s, birthday);
                if (circle == null) {
                    throw new ApiError(-2, "圈子不存在");
                }
            } else {
                circle = circle(st, r.require("fid"));
            }
            String fid = str(circle, "id");
            String digest = r.param("digest", "0");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : posts(st)) {
                if (fid.equals(str(p, "circle_id")) && (!"1".equals(digest) || "1".equals(str(p, "digest")))) {
                    posts.add(p);
                }
            }
            sort(posts, r.param("type", "1"));
            int page = r.intParam("page", 1);
            JsonArray items = Store.page(items(st, posts), page, r.intParam("perpage", 20));
            if (items.size() == 0 && page > 1) {
                throw new ApiError(-1, "没有更多了");
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.add("data", items);
            stats(st, circle, r.param("uid", ""), body);
            return BackendServer.raw(body);
        });

        BackendServer.Handler join = r -> {
            JsonObject circle = circle(st, r.require("fid"));
            String uid = user(st, r);
            if (member(st, str(circle, "id"), uid) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("fid", str(circle, "id"));
                m.addProperty("uid", uid);
                st.list("circle_members").add(m);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("fid", str(circle, "id"));
            bean.addProperty("name", str(circle, "name"));
            bean.addProperty("icon", str(circle, "icon"));
            bean.addProperty("siteflag", str(circle, "site"));
            return bean;
        };
        BackendServer.Handler quit = r -> {
            JsonObject circle = circle(st, r.require("fid"));
            JsonObject m = member(st, str(circle, "id"), user(st, r));
            if (m != null) {
                st.list("circle_members").remove(m);
            }
            return null;
        };
        s.on("join_circle", join);
        s.on("quit_circle", quit);
        BackendServer.Handler operation = r -> "2".equals(r.require("operation")) ? quit.handle(r) : join.handle(r);
        s.on("circle_operation_url", operation);
        s.on("my_circle_operation", operation);

        s.on("circle_category", r -> st.list("circle_categories"));

        s.on("circle_group_list", r -> {
            String cid = r.param("cid", "0");
            String uid = r.param("uid", "");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("circles")) {
                JsonObject c = e.getAsJsonObject();
                boolean sameAge = "tlq".equals(str(c, "site"));
                if ("0".equals(cid) ? !sameAge : cid.equals(str(c, "cid"))) {
                    out.add(group(st, c, uid));
                }
            }
            return out;
        });

        // The same-age circles (the 同龄 tab of the circle list), the user's own first (that of her baby's month,
        // made when none is there yet; the home tab's first circle); and the circles the user joined (the home tab).
        s.on("my_circle_list", r -> {
            String uid = r.require("uid");
            JsonObject user = st.find("users", "uid", uid);
            JsonObject own = user == null ? null : sameAge(s, str(user, "bb_birthday"));
            JsonArray out = new JsonArray();
            if (own != null) {
                out.add(group(st, own, uid));
            }
            for (JsonElement e : st.list("circles")) {
                JsonObject c = e.getAsJsonObject();
                if ("tlq".equals(str(c, "site")) && c != own) {
                    out.add(group(st, c, uid));
                }
            }
            return out;
        });
        s.on("joined_circle_list", r -> {
            String uid = r.require("uid");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("circles")) {
                JsonObject c = e.getAsJsonObject();
                if (member(st, str(c, "id"), uid) != null) {
                    out.add(group(st, c, uid));
                }
            }
            return out;
        });

        s.on("same_age_circle_list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("circles")) {
                JsonObject c = e.getAsJsonObject();
                if ("tlq".equals(str(c, "site"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("fid", str(c, "id"));
                    o.addProperty("name", str(c, "name"));
                    o.addProperty("is_mm", str(c, "is_mm"));
                    out.add(o);
                }
            }
            return out;
        });

        s.on("post_praise_list", r -> {
            String tid = r.require("tid");
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("post_praises")) {
                JsonObject p = e.getAsJsonObject();
                if (tid.equals(str(p, "tid"))) {
                    JsonObject u = st.find("users", "uid", str(p, "uid"));
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", str(p, "uid"));
                    o.addProperty("uname", u == null ? "" : str(u, "username"));
                    o.addProperty("avatar", u == null ? "" : str(u, "pic"));
                    all.add(o);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.add("data", Store.page(all, r.intParam("page", 1), r.intParam("perpage", 20)));
            body.addProperty("total", String.valueOf(all.size()));
            return BackendServer.raw(body);
        });

        // Post search: keywords (or srchtxt) in the title or text, within fid (or srchfid) when given
        // (a circle, or a city's board, seed "city_boards": the posts written in that city), on the site
        // when given (a city's site: the posts written in its city, seed "city_sites"; "mmq" without fid: every site);
        // newest first, a page.
        BackendServer.Handler search = r -> {
            String words = r.param("keywords", r.param("srchtxt", ""));
            String fid = r.param("fid", r.param("srchfid", ""));
            String site = r.param("site", "");
            JsonElement board = st.obj("city_boards").get(fid);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : posts(st)) {
                JsonElement citySite = st.obj("city_sites").get(str(p, "cityname"));
                boolean inSite = site.isEmpty() || "mmq".equals(site) && fid.isEmpty()
                        || site.equals(p.has("site") ? str(p, "site") : "mmq")
                        || citySite != null && site.equals(citySite.getAsString());
                boolean inFid = board == null ? fid.isEmpty() || fid.equals(str(p, "circle_id"))
                        : board.getAsString().equals(str(p, "cityname"));
                if (!words.isEmpty() && (str(p, "title").contains(words) || str(p, "content").contains(words))
                        && inFid && inSite) {
                    found.add(p);
                }
            }
            sort(found, "2");
            return Store.page(items(st, found), r.intParam("page", 1), r.intParam("perpage", 20));
        };
        for (String name : new String[] {"search_circle_posts", "search_circle_post", "search_posts", "search_post",
                "search_city_posts", "search_city_post"}) {
            s.on(name, search);
        }

        s.on("search_recommend", r -> st.obj("search_recommend"));

        // Articles of "read_articles" whose title or summary holds keywords; sid names the search.
        s.on("search_article", r -> {
            String words = r.param("keywords", "");
            JsonArray found = new JsonArray();
            for (JsonElement e : st.list("read_articles")) {
                JsonObject a = e.getAsJsonObject();
                if (!words.isEmpty() && (str(a, "title").contains(words) || str(a, "summary").contains(words))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(a, "id"));
                    o.addProperty("title", str(a, "title"));
                    o.addProperty("summary", str(a, "summary"));
                    found.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("sid", r.param("sid", "").isEmpty() ? "s" + st.newId() : r.param("sid"));
            out.add("list", Store.page(found, r.intParam("page", 1), 20));
            return out;
        });

        s.on("search_user", r -> {
            String words = r.param("keywords", "");
            JsonArray found = new JsonArray();
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!words.isEmpty() && str(u, "username").contains(words)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", str(u, "uid"));
                    o.addProperty("username", str(u, "username"));
                    found.add(o);
                }
            }
            return Store.page(found, r.intParam("page", 1), r.intParam("perpage", 20));
        });

        // The same-city page: tabs of a city site (fup: a circle, "0" all) or of another city (subfid, a board of
        // the city standing for circle fup).
        s.on("same_city_sub_list", r -> st.list("same_city_tabs"));
        s.on("same_city_info", r -> {
            JsonArray tabs = new JsonArray();
            for (JsonElement e : st.list("same_city_tabs")) {
                JsonObject t = new JsonObject();
                t.addProperty("name", str(e.getAsJsonObject(), "name"));
                t.addProperty("subfid", str(e.getAsJsonObject(), "subfid"));
                tabs.add(t);
            }
            return tabs;
        });

        // Posts written in the city of a site (seed "city_sites": city name to site) or on the site, of circle fup
        // (or written in its board) unless nullfid or fup "0"; same_city_site_list: all of them, one page.
        BackendServer.Handler cityPosts = r -> {
            String site = r.param("site", "");
            String fup = tabCircle(st, r.param("fup", "0"));
            boolean all = "1".equals(r.param("nullfid")) || "0".equals(fup) || "same_city_site_list".equals(r.endpoint);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : posts(st)) {
                JsonElement citySite = st.obj("city_sites").get(str(p, "cityname"));
                boolean inCity = site.equals(str(p, "site")) || citySite != null && site.equals(citySite.getAsString());
                if (inCity && (all || fup.equals(str(p, "circle_id")) || fup.equals(tabCircle(st, str(p, "subfid"))))) {
                    found.add(p);
                }
            }
            sort(found, "2");
            JsonArray rows = new JsonArray();
            for (JsonObject p : found) {
                JsonObject o = HomeEndpoints.postItem(st, p);
                o.addProperty("site", site);
                JsonObject circle = postCircle(st, p);
                o.addProperty("group_id", str(o, "fid"));
                o.addProperty("group_name", circle == null ? "" : str(circle, "name"));
                o.addProperty("message", str(p, "content"));
                o.add("attachedimages", p.has("pics") ? p.get("pics") : new JsonArray());
                o.addProperty("is_ad", 0);
                rows.add(o);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.add("data", "same_city_site_list".equals(r.endpoint) ? rows
                    : Store.page(rows, r.intParam("page", 1), r.intParam("perpage", 20)));
            body.addProperty("total", rows.size());
            body.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            body.addProperty("city_pv_url", "");
            body.addProperty("callback_url", "");
            body.add("default_pv_url", new JsonArray());
            return BackendServer.raw(body);
        };
        s.on("same_city_post_list", cityPosts);
        s.on("same_city_site_list", cityPosts);

        // The essence posts of a circle under one tag (tagid), a page, with the tag's name.
        s.on("cream_detail", r -> {
            JsonObject circle = circle(st, r.require("fid"));
            String tagid = r.param("tagid", "");
            String tagName = "";
            for (JsonElement t : circle.has("tags") ? circle.getAsJsonArray("tags") : new JsonArray()) {
                if (tagid.equals(str(t.getAsJsonObject(), "tagid"))) {
                    tagName = str(t.getAsJsonObject(), "tagname");
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : posts(st)) {
                if (str(circle, "id").equals(str(p, "circle_id")) && "1".equals(str(p, "digest"))
                        && (tagid.isEmpty() || tagid.equals(str(p, "tagid")))) {
                    found.add(p);
                }
            }
            sort(found, "2");
            JsonObject out = new JsonObject();
            out.addProperty("total", String.valueOf(found.size()));
            out.addProperty("tag", tagName);
            out.addProperty("keyword", tagName);
            out.addProperty("introduction", str(circle, "desc"));
            out.add("threads", Store.page(items(st, found), r.intParam("page", 1), r.intParam("perpage", 20)));
            return out;
        });

        // Essence posts of every circle holding the keywords.
        s.on("digest_post_search_url", r -> {
            String words = r.param("keywords", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : posts(st)) {
                if ("1".equals(str(p, "digest")) && (str(p, "title").contains(words) || str(p, "content").contains(words))) {
                    found.add(p);
                }
            }
            sort(found, "2");
            return Store.page(items(st, found), r.intParam("page", 1), r.intParam("perpage", 20));
        });

        // A forum's threads as the older list reads them: data, isgroup and total at the top level.
        BackendServer.Handler forum = r -> {
            String fid = r.require("fid");
            String digest = r.param("digest", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : posts(st)) {
                if (fid.equals(str(p, "circle_id")) && (!"1".equals(digest) || "1".equals(str(p, "digest")))) {
                    found.add(p);
                }
            }
            sort(found, r.param("type", "1"));
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.add("data", Store.page(items(st, found), r.intParam("page", 1), r.intParam("perpage", 20)));
            body.addProperty("isgroup", member(st, fid, r.param("uid", "")) != null ? "1" : "0");
            body.addProperty("total", String.valueOf(found.size()));
            return BackendServer.raw(body);
        };
        s.on("posts_list", forum);
        s.on("city_posts_list", forum);

        s.on("master_rule_url", r -> st.list("master_rules"));
        // Interests to pick from (seed "interests" {interest_id, name}); the picked ones are kept per uid.
        s.on("interest_list", r -> {
            JsonObject out = new JsonObject();
            out.add("list", st.list("interests"));
            return out;
        });
        s.on("submit_interests", r -> {
            st.obj("user_interests").addProperty(r.require("uid"), r.param("interest_ids", ""));
            return null;
        });

        s.on("ad_list", r -> new JsonArray());
        s.on("ad", r -> new JsonArray());
    }

    /** A page of posts as CirclePostListAllBean, with the circle's stats and tags when circle is given. */
    private static JsonObject circlePage(Store st, JsonObject circle, Req r, List<JsonObject> posts) {
        sort(posts, r.param("type", "1"));
        JsonObject out = new JsonObject();
        out.add("threads", Store.page(items(st, posts), r.intParam("page", 1), r.intParam("perpage", 20)));
        out.addProperty("total", posts.size());
        out.addProperty("topNum", -1);
        if (circle != null) {
            out.addProperty("digest_nickname", str(circle, "digest_nickname"));
            out.addProperty("extend_name", str(circle, "extend_name"));
            out.add("tags", circle.has("tags") ? circle.get("tags") : new JsonArray());
            stats(st, circle, r.param("uid", ""), out);
        }
        return out;
    }

    /** The circle that a same-city board (a tab's subfid) stands for; any other id as it is. */
    private static String tabCircle(Store st, String id) {
        JsonObject tab = id == null ? null : st.find("same_city_tabs", "subfid", id);
        return tab == null ? id : str(tab, "fup");
    }

    /** The circle a post is in: its circle_id, or the circle its city board (subfid) stands for; null when none. */
    static JsonObject postCircle(Store st, JsonObject p) {
        return st.find("circles", "id", p.has("circle_id") ? str(p, "circle_id") : tabCircle(st, str(p, "subfid")));
    }

    /** ismygroup, members, todayposts and icon of the circle, added to out. */
    private static void stats(Store st, JsonObject circle, String uid, JsonObject out) {
        String fid = str(circle, "id");
        int members = 0;
        for (JsonElement e : st.list("circle_members")) {
            if (fid.equals(str(e.getAsJsonObject(), "fid"))) {
                members++;
            }
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        long since = today.getTimeInMillis() / 1000;
        int todayPosts = 0;
        for (JsonObject p : posts(st)) {
            if (fid.equals(str(p, "circle_id")) && seconds(p) >= since) {
                todayPosts++;
            }
        }
        out.addProperty("ismygroup", member(st, fid, uid) != null ? "1" : "0");
        out.addProperty("members", String.valueOf(members));
        out.addProperty("todayposts", String.valueOf(todayPosts));
        out.addProperty("icon", str(circle, "icon"));
        // The avatars of the circle's red people (seed "red_people"), shown in the circle's header.
        JsonArray stars = new JsonArray();
        for (JsonElement e : st.list("red_people")) {
            if (fid.equals(str(e.getAsJsonObject(), "fid"))) {
                JsonObject icon = new JsonObject();
                icon.add("icon", FriendsEndpoints.user(st, str(e.getAsJsonObject(), "uid")).get("pic"));
                stars.add(icon);
            }
        }
        out.add("hrico", stars);
    }

    /**
     * The same-age circle of the month of birthday ("2023-09" or "2023-09-15"), added to the store when it has
     * none yet; null when birthday names no month.
     */
    private static JsonObject sameAge(BackendServer s, String birthday) {
        if (!birthday.matches("\\d{4}-\\d{2}.*")) {
            return null;
        }
        String month = birthday.substring(0, 7);
        JsonObject c = s.store().find("circles", "bb_birthday", month);
        if (c == null) {
            String id = String.valueOf(s.store().newId());
            c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", month.substring(0, 4) + "年" + Integer.parseInt(month.substring(5)) + "月宝宝");
            c.addProperty("icon", s.img("circle" + id + ".png"));
            c.addProperty("desc", "同月出生的宝宝");
            c.addProperty("site", "tlq");
            c.addProperty("cid", "-1");
            c.addProperty("is_mm", "0");
            c.addProperty("bb_birthday", month);
            s.store().list("circles").add(c);
        }
        return c;
    }

    private static JsonObject group(Store st, JsonObject c, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("fid", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("icon", str(c, "icon"));
        o.addProperty("siteflag", str(c, "site"));
        o.addProperty("ismygroup", member(st, str(c, "id"), uid) != null ? "1" : "0");
        return o;
    }

    /** type "2": newest first (within one second, the higher id first); otherwise most replied first, then newest. */
    private static void sort(List<JsonObject> posts, String type) {
        Comparator<JsonObject> newest = Comparator.comparingLong(CircleEndpoints::order)
                .thenComparingLong(p -> num(p, "id")).reversed();
        posts.sort("2".equals(type) ? newest
                : Comparator.comparingInt((JsonObject p) -> -num(p, "replies")).thenComparing(newest));
    }

    private static JsonArray items(Store st, List<JsonObject> posts) {
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject o = HomeEndpoints.postItem(st, p);
            o.addProperty("sfid", str(o, "fid"));
            o.addProperty("digest", p.has("digest") ? str(p, "digest") : "0");
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> posts(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("posts")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject circle(Store st, String fid) {
        JsonObject c = st.find("circles", "id", fid);
        if (c == null) {
            throw new ApiError(-2, "圈子不存在");
        }
        return c;
    }

    /** The uid of the request, or the user whose hash it carries. */
    private static String user(Store st, Req r) {
        String uid = r.param("uid");
        if (uid == null || uid.isEmpty() || "0".equals(uid)) {
            JsonObject u = r.param("hash") == null ? null : st.find("users", "hash", r.param("hash"));
            if (u == null) {
                throw new ApiError(-100, "请先登录");
            }
            uid = str(u, "uid");
        }
        return uid;
    }

    private static JsonObject member(Store st, String fid, String uid) {
        return st.find("circle_members", "fid", fid, "uid", uid);
    }

    /** A post's time for ordering: its dateline, else its id (ids grow with time). */
    private static long order(JsonObject p) {
        long t = seconds(p);
        return t > 0 ? t : num(p, "id");
    }

    private static long seconds(JsonObject p) {
        try {
            return Long.parseLong(str(p, "dateline"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
