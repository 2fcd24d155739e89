package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in for the plain web pages the app opens in its web view, each made from the store:
 * about_url (the app's newest version, "app_version"), page/baike (the weeks of "pregnancy_weeks"),
 * goods/&lt;rid&gt; (the shop page of a goods of "must_buy"; &lt;rid&gt;m is its Meiya shop page),
 * merchant_signup_url (the must-buy tags, "must_buy_tags", a merchant can sign goods up for) and
 * read/&lt;id&gt; (the original of an article of "read_articles"). The week's video (video/&lt;name&gt;) is
 * a placeholder file that BackendServer serves.
 */
public class PageEndpoints implements Endpoints {

    @Override
    public void register(BackendServer s) {
        Store st = s.store();

        s.on("about_url", r -> {
            JsonObject version = st.obj("app_version");
            return page("关于", "<p>版本 " + FriendsEndpoints.str(version, "version") + "</p><p>"
                    + FriendsEndpoints.str(version, "content") + "</p>");
        });

        s.on("baike", r -> {
            StringBuilder body = new StringBuilder();
            for (JsonElement e : st.list("pregnancy_weeks")) {
                JsonObject w = e.getAsJsonObject();
                body.append("<h4>第").append(w.get("week").getAsInt()).append("周</h4><p>")
                        .append(FriendsEndpoints.str(w, "bb_desc")).append("</p><p>")
                        .append(FriendsEndpoints.str(w, "topic")).append("</p>");
            }
            return page("孕期百科", body.toString());
        });

        s.on("goods/", r -> {
            JsonObject g = st.find("must_buy", "rid", r.endpoint.replaceAll("m$", ""));
            if (g == null) {
                return new BackendServer.Raw(404, "text/plain", "no goods " + r.endpoint, null);
            }
            return page(FriendsEndpoints.str(g, "title"), "<p>¥" + FriendsEndpoints.str(g, "price") + "</p><p>"
                    + FriendsEndpoints.str(g, "intro") + "</p>");
        });

        s.on("merchant_signup_url", r -> {
            StringBuilder body = new StringBuilder("<p>可报名的分类：</p><ul>");
            for (JsonElement e : st.list("must_buy_tags")) {
                body.append("<li>").append(FriendsEndpoints.str(e.getAsJsonObject(), "type")).append("</li>");
            }
            return page("商家报名", body.append("</ul>").toString());
        });

        s.on("read/", r -> {
            JsonObject a = st.find("read_articles", "id", r.endpoint);
            if (a == null) {
                return new BackendServer.Raw(404, "text/plain", "no article " + r.endpoint, null);
            }
            return page(FriendsEndpoints.str(a, "title"), FriendsEndpoints.str(a, "content"));
        });
    }

    private static BackendServer.Raw page(String title, String body) {
        return BackendServer.html("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }
}
