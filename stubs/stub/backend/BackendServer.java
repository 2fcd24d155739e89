package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend (the HTTP API behind {@code cn.albevex.util.ApiUrls}), run in-process by
 * tests and the start example, or alone through {@link #main}. It is not the real service: it keeps an
 * in-memory {@link Store} seeded from {@code stubs/stub/backend/seed.json} (read relative to the working
 * directory, the project root) and does each endpoint's work on it. It does not check tokens.
 *
 * <p>Use: {@code BackendServer s = BackendServer.start(8765);} (the port of {@code api_host} in
 * res/values/config.xml; 0 picks a free port, see {@link #port()}), then {@code s.stop()}.
 * Run alone: {@code java -cp <classes+gson> stub.backend.BackendServer [port]}.
 * With {@code -Dbackend.log=true} every call and its answer are printed to stderr.
 *
 * <p>Routing: the LAST path segment names the endpoint (the ApiUrls constant's name in lower case,
 * e.g. {@code /read_list}); a path with no such endpoint goes to the one named after its folder
 * ({@code /goods/201} to {@code "goods/"}, with {@link Req#endpoint} "201"). Query, form and multipart text parameters are merged into {@link Req#params};
 * multipart files are in {@link Req#files}. A handler's return value becomes
 * {@code {"status":1,"data":<value as JSON>}} (null: no "data" key); throwing {@link ApiError}
 * gives {@code {"status":0,"errmsg":{"errno":N,"msg":"..."}}}; returning {@link #raw(JsonElement)} writes
 * that JSON as the whole body ({@link #html}, {@link #redirect} likewise). An unknown endpoint answers 404. Handlers run one at a time (locked on the store).
 * {@code /img/<anything>} serves a placeholder PNG, {@code /video/<anything>} a placeholder MP4 (no tracks); {@link #saveUpload} keeps uploaded bytes at {@code /upload/<n>}.
 *
 * <p>Adding an endpoint: in your area's group class (e.g. {@code ReadEndpoints}, listed in {@link #GROUPS}),
 * inside {@code register(BackendServer s)} write
 * <pre>
 *   s.on("read_list", r -&gt; {
 *       JsonArray all = s.store().list("articles");           // a top-level array of seed.json
 *       return Store.page(all, r.intParam("page", 1), r.intParam("perpage", 20));
 *   });
 * </pre>
 * Use {@code r.param("x")} / {@code r.require("x")} (ApiError when missing), {@code s.store().newId()} for new
 * records, {@code s.img("name.png")} for image URLs; in seed.json write {@code "{host}img/a.png"}, and
 * {@code {host}} becomes this server's base URL. Add your data as a new top-level key of seed.json. A new
 * group: a class implementing {@link Endpoints}, added to {@link #GROUPS}.
 */
public class BackendServer {

    /** One endpoint. */
    public interface Handler {
        Object handle(Req r);
    }

    /** A body written as it is, without the envelope (JSON, an HTML page, or a redirect). */
    public static final class Raw {
        final int code;
        final String type;
        final byte[] body;
        final String location;

        Raw(int code, String type, String body, String location) {
            this.code = code;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
            this.location = location;
        }
    }

    static final List<Endpoints> GROUPS = Arrays.asList(
            new AccountEndpoints(), new StartEndpoints(), new HomeEndpoints(), new ReadEndpoints(),
            new ActivityEndpoints(), new FriendsEndpoints(), new PostEndpoints(),
            new MustBuyEndpoints(), new MessageEndpoints(), new CircleEndpoints(),
            new SignUpEndpoints(), new PregnancyEndpoints(), new RankEndpoints(), new PageEndpoints());

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String base;
    private final Store store;
    private static byte[] placeholder;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(base);
        for (Endpoints group : GROUPS) {
            group.register(this);
        }
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in listening on " + s.base());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, ending in "/". */
    public String base() {
        return base;
    }

    public Store store() {
        return store;
    }

    /** Registers (or replaces) the endpoint with this name. */
    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** The URL of a placeholder image. */
    public String img(String name) {
        return base + "img/" + name;
    }

    public static Raw raw(JsonElement body) {
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(body), null);
    }

    public static Raw html(String page) {
        return new Raw(200, "text/html; charset=utf-8", page, null);
    }

    public static Raw redirect(String url) {
        return new Raw(302, "text/plain", "", url);
    }

    /** Keeps uploaded bytes and returns the URL they are served at. */
    public String saveUpload(byte[] data, String ext) {
        synchronized (uploads) {
            String name = store.newId() + "." + (ext == null || ext.isEmpty() ? "jpg" : ext);
            uploads.put(name, data);
            return base + "upload/" + name;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholder());
                return;
            }
            if (path.startsWith("/video/")) {
                send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 1, 'i', 's', 'o', 'm'});
                return;
            }
            if (path.startsWith("/upload/")) {
                byte[] data;
                synchronized (uploads) {
                    data = uploads.get(path.substring("/upload/".length()));
                }
                send(ex, data == null ? 404 : 200, "image/jpeg", data == null ? new byte[0] : data);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Handler handler = handlers.get(name);
            if (handler == null) {
                String folder = path.substring(0, path.lastIndexOf('/') + 1);
                handler = handlers.get(folder.substring(folder.lastIndexOf('/', folder.length() - 2) + 1));
            }
            if (handler == null) {
                send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(ex.getRequestMethod(), name, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            JsonElement body;
            try {
                Object result;
                synchronized (store) {
                    result = handler.handle(req);
                }
                if (result instanceof Raw) {
                    Raw raw = (Raw) result;
                    log(name, req, raw.location != null ? "-> " + raw.location : new String(raw.body, StandardCharsets.UTF_8));
                    if (raw.location != null) {
                        ex.getResponseHeaders().set("Location", raw.location);
                    }
                    send(ex, raw.code, raw.type, raw.body);
                    return;
                } else {
                    JsonObject ok = new JsonObject();
                    ok.addProperty("status", 1);
                    if (result != null) {
                        ok.add("data", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
                    }
                    body = ok;
                }
            } catch (ApiError e) {
                JsonObject err = new JsonObject();
                err.addProperty("errno", e.errno);
                err.addProperty("msg", e.getMessage());
                JsonObject fail = new JsonObject();
                fail.addProperty("status", 0);
                fail.add("errmsg", err);
                body = fail;
            }
            log(name, req, body);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** With -Dbackend.log=true each call is printed to stderr. */
    private static void log(String name, Req req, Object answer) {
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("backend " + name + " " + req.params + " -> " + answer);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64x64 grey PNG, built by hand. */
    private static synchronized byte[] placeholder() {
        if (placeholder == null) {
            int w = 64, h = 64;
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0, i = 0; y < h; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w * 3; x++) {
                    raw[i++] = (byte) 0xcc;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            byte[] buf = new byte[raw.length + 64];
            byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", idat);
            chunk(png, "IEND", new byte[0]);
            placeholder = png.toByteArray();
        }
        return placeholder;
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(png, data.length);
        png.write(t, 0, 4);
        png.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
