/*
 * Backend stand-in: a small in-process HTTP server that does the app's server's work on its own
 * in-memory state, for the tests and the start command. It answers the form POSTs the app sends
 * (HttpsUtils: <address>api/Login/, api/Teacher/, api/BBS/, api/System/), keeps its state seeded
 * from the JSON files in stubs/server/seed/ (top-level string fields may hold "@day+N", a date N days
 * from today), and serves the files it keeps under /files/.
 * Each Api module registers the endpoints of its screens.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    /** The modules, one per group of screens. */
    private static final Api[] APIS = {
            new LoginApi(),
            new CourseApi(),
            new FindPwdApi(),
            new ProfileApi(),
            new ActivityApi(),
            new SkillApi(),
            new YJLeaveApi(),
            new FeedbackApi(),
            new YJCheckApi(),
            new TopicApi(),
            new StudentApi(),
            new YJTermApi(),
            new FollowApi(),
    };
    static final File SEED_DIR = new File("stubs/server/seed");
    public static final int PAGE_SIZE = 10;
    private static final Pattern DAY = Pattern.compile("@day([+-]\\d+)");

    private static Backend instance;

    private final String address;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    /** Collections of records, by name, seeded from every file in SEED_DIR. */
    private final Map<String, JSONArray> data = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile JSONObject lastSession;

    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    /** Starts the stand-in on the port of the app's server address, once per process. */
    public static synchronized Backend start(String address) throws IOException {
        if (instance == null) {
            instance = new Backend(address);
        }
        return instance;
    }

    public static Backend get() {
        return instance;
    }

    private Backend(String address) throws IOException {
        this.address = address;
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        for (Api api : APIS) {
            api.register(this);
        }
        reset();
        server.start();
    }

    /** Back to the seed state: seed data reloaded, no sessions, no kept files. */
    public synchronized void reset() throws IOException {
        data.clear();
        sessions.clear();
        files.clear();
        lastSession = null;
        File[] seeds = SEED_DIR.listFiles(new java.io.FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".json");
            }
        });
        Arrays.sort(seeds);
        for (File seed : seeds) {
            JSONObject content = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            for (String name : content.keySet()) {
                for (Object record : content.getJSONArray(name)) {
                    list(name).add(datesFromToday((JSONObject) record));
                }
            }
        }
    }

    /** Seed dates are written relative to today: "@day+2 09:00" is the day after tomorrow at 09:00. */
    private static JSONObject datesFromToday(JSONObject record) {
        for (Map.Entry<String, Object> field : record.entrySet()) {
            if (field.getValue() instanceof String) {
                Matcher day = DAY.matcher((String) field.getValue());
                StringBuffer value = new StringBuffer();
                while (day.find()) {
                    day.appendReplacement(value, LocalDate.now().plusDays(Integer.parseInt(day.group(1))).toString());
                }
                day.appendTail(value);
                field.setValue(value.toString());
            }
        }
        return record;
    }

    /** A route that needs a signed-in session (or the last one, when the app sends no token). */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A route open without a session (log-in, register, find password). */
    public void open(String path, Handler handler) {
        routes.put(path, handler);
        open.put(path, true);
    }

    public String getAddress() {
        return address;
    }

    public JSONArray list(String name) {
        JSONArray list = data.get(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The first record of a collection whose key holds the value, or null. */
    public JSONObject find(String name, String key, Object value) {
        for (JSONObject item : all(name, key, value)) {
            return item;
        }
        return null;
    }

    /** Every record of a collection whose key holds the value (compared as text). */
    public List<JSONObject> all(String name, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : list(name)) {
            JSONObject record = (JSONObject) item;
            if (value != null && String.valueOf(value).equals(record.getString(key))) {
                found.add(record);
            }
        }
        return found;
    }

    public static String newGuid() {
        return UUID.randomUUID().toString();
    }

    public JSONObject newSession(JSONObject account, String schoolGuid) {
        JSONObject session = new JSONObject();
        session.put("token", newGuid().replace("-", ""));
        session.put("mobile", account.getString("Mobile"));
        session.put("SchoolGuid", schoolGuid);
        sessions.put(session.getString("token"), session);
        lastSession = session;
        return session;
    }

    /** Keeps a file and answers the URL it is served at. */
    public String keepFile(String name, byte[] content) {
        String key = newGuid() + "-" + name;
        files.put(key, content);
        return address + "files/" + key;
    }

    public static JSONObject ok(String tips) {
        JSONObject reply = new JSONObject();
        reply.put("IsSuccess", true);
        reply.put("Code", 0);
        reply.put("Tips", tips);
        return reply;
    }

    public static JSONObject fail(String tips) {
        JSONObject reply = ok(tips);
        reply.put("IsSuccess", false);
        return reply;
    }

    /** One page (1-based) of a list, PAGE_SIZE records long. */
    public static JSONArray page(List<?> all, int pageIndex) {
        JSONArray page = new JSONArray();
        int from = Math.max(pageIndex - 1, 0) * PAGE_SIZE;
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                if (file == null) {
                    file = seedFile(path.substring("/files/".length()));
                }
                String type = java.net.URLConnection.guessContentTypeFromName(path);
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, type == null ? "application/octet-stream" : type);
                return;
            }
            String route = path.startsWith("/api/") ? path.substring("/api/".length()) : path;
            Req req = new Req(this, exchange);
            String token = req.token();
            JSONObject session = token != null ? sessions.get(token) : lastSession;
            if (session == null && !open.containsKey(route)) {
                send(exchange, 403, new byte[0], "text/plain");
                return;
            }
            Handler handler = routes.get(route);
            if (handler == null) {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            if (session != null) {
                lastSession = session;
            }
            req.session = session;
            JSONObject reply;
            synchronized (this) {
                reply = handler.handle(req);
            }
            send(exchange, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Pictures the seed data names, kept in stubs/server/seed/files/. */
    private static byte[] seedFile(String name) throws IOException {
        File file = new File(SEED_DIR, "files/" + name);
        return name.contains("..") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
