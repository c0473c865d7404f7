/*
 * Stand-in for the app's own server (test support, not part of the app; the real one can't be had).
 * A small HTTP server on 127.0.0.1 and a free port (JDK com.sun.net.httpserver, Gson) that answers
 * what the app calls:
 *   - v1 (JSON envelope {"login","access","error","errorCode","response"}):
 *       <baseUrl>v1/<any locale>/<Method>, e.g. .../mobileapi/v1/en-US/Login      (V1Api)
 *   - v2 (bare JSON models, 401 for a bad token): <baseUrl>v2/<path>           (V2Api)
 *   - Google reverse geocoding: <rootUrl>maps/api/geocode/json?latlng=..&key=.. (from seed places)
 *   - for people: <rootUrl>stub/state (JSON dump) and
 *     <rootUrl>stub/page/<formVersionId>/<edit|final>[?draft=<id>] (a form page as the app fills it)
 * Its answers are computed from StubState, which starts from the seed and keeps what it is sent.
 *
 * Use: StubServer server = StubServer.start(); server.baseUrl() -> "http://127.0.0.1:<port>/mobileapi/"
 *      ... server.stop();   Run main() to start it alone and print the base URL.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    /** The seed on the class path (stubs/data is a test resource root). */
    public static final String SEED_RESOURCE = "/stubserver/seed.json";

    // Seed values the tests can use.
    public static final String DEMO_EMAIL = "demo@example.com";
    public static final String DEMO_PASSWORD = "secret";
    public static final String DEMO_TOKEN = "demo-token";
    public static final String DEMO_LOGIN_TOKEN = "demo-qr-token";
    public static final String DEMO_USER_ID = "user-1";
    public static final String DEMO_ORG_ID = "org-1";

    private final StubState state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final V1Api v1;
    private final V2Api v2;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean verbose;

    private StubServer(StubState state, int port) throws IOException {
        this.state = state;
        this.v1 = new V1Api(state);
        this.v2 = new V2Api(state);
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    // ================================================================ lifecycle

    /** Starts on a free port with the seed from the class path. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        return start(StubState.fromResource(SEED_RESOURCE), port);
    }

    /** Starts with a given state (e.g. StubState.fromJson(otherSeed)). */
    public static StubServer start(StubState state, int port) {
        try {
            return new StubServer(state, port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/mobileapi/": v1 is baseUrl + "v1/<locale>/<Method>", v2 is baseUrl + "v2/<path>". */
    public String baseUrl() {
        return rootUrl() + "mobileapi/";
    }

    /** "http://127.0.0.1:<port>/": the geocoding call is rootUrl + "maps/api/geocode/json". */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Prints each request and its status to stderr. */
    public StubServer verbose(boolean on) {
        this.verbose = on;
        return this;
    }

    // ================================================================ looking at and changing the state

    /** The state itself; synchronize on it when reading while the app may be calling. */
    public StubState state() {
        return state;
    }

    /** "METHOD /path?query -> status", in order of arrival. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** How many requests had a path containing the fragment (e.g. "v1/en-US/Login", "v2/task"). */
    public int requestCount(String pathFragment) {
        int n = 0;
        for (String r : requests()) {
            if (r.contains(pathFragment)) {
                n++;
            }
        }
        return n;
    }

    public void clearRequests() {
        requests.clear();
    }

    public StubState.User user(String id) {
        synchronized (state) {
            return state.users.get(id);
        }
    }

    public StubState.User userByEmail(String email) {
        return state.userByEmail(email);
    }

    /** The current token of the user with this e-mail (a new one if it was invalidated). */
    public String tokenOf(String email) {
        synchronized (state) {
            StubState.User u = state.userByEmail(email);
            return u == null ? null : state.tokenFor(u);
        }
    }

    /** Makes the token unknown: v1 answers login:false, v2 answers 401. */
    public boolean invalidateToken(String token) {
        return state.invalidateToken(token);
    }

    public List<StubState.User> users() {
        return state.copy(state.users.values());
    }

    public List<JsonObject> registrations() {
        return state.copy(state.registrations);
    }

    public List<JsonObject> logins() {
        return state.copy(state.logins);
    }

    public List<String> logouts() {
        return state.copy(state.logouts);
    }

    public List<JsonObject> forgotPasswordRequests() {
        return state.copy(state.forgotPasswords);
    }

    public List<StubState.Draft> drafts() {
        return state.copy(state.drafts.values());
    }

    public StubState.Draft draft(String id) {
        synchronized (state) {
            return state.drafts.get(id);
        }
    }

    /** Every PUT Draft body received, in order (finalized ones included). */
    public List<JsonObject> savedDrafts() {
        return state.copy(state.savedDrafts);
    }

    public List<String> deletedDrafts() {
        return state.copy(state.deletedDrafts);
    }

    public List<StubState.Document> documents() {
        return state.copy(state.documents.values());
    }

    public StubState.Document document(String id) {
        synchronized (state) {
            return state.documents.get(id);
        }
    }

    public byte[] blob(String id) {
        synchronized (state) {
            StubState.Blob b = state.blobs.get(id);
            return b == null ? null : b.bytes.clone();
        }
    }

    public List<StubState.Task> tasks() {
        return state.copy(state.tasks.values());
    }

    public StubState.Task task(String id) {
        synchronized (state) {
            return state.tasks.get(id);
        }
    }

    public List<StubState.Case> cases() {
        return state.copy(state.cases.values());
    }

    public StubState.Case caseById(String id) {
        synchronized (state) {
            return state.cases.get(id);
        }
    }

    public List<StubState.Notification> notifications() {
        return state.copy(state.notifications.values());
    }

    public List<JsonObject> documentShares() {
        return state.copy(state.documentShares);
    }

    public List<JsonObject> draftShares() {
        return state.copy(state.draftShares);
    }

    public List<JsonObject> documentCopies() {
        return state.copy(state.documentCopies);
    }

    public List<JsonObject> followUps() {
        return state.copy(state.followUps);
    }

    public List<JsonObject> draftRequests() {
        return state.copy(state.draftRequests);
    }

    /** The forms the organization has now (added templates included, removed forms not). */
    public List<StubState.Form> forms(String organizationId) {
        synchronized (state) {
            return new ArrayList<>(state.formsOf(state.organizations.get(organizationId)));
        }
    }

    public StubState.Form addForm(String organizationId, String name) {
        return state.addForm(organizationId, name, null, null);
    }

    public boolean removeForm(String organizationId, String formId) {
        return state.removeForm(organizationId, formId);
    }

    public StubState.FormVersion addFormVersion(String formId) {
        return state.addFormVersion(formId);
    }

    public StubState.Task addTask(String userId, String name, String description, long dateMillis, String formId) {
        return state.addTask(userId, name, description, dateMillis, formId);
    }

    public StubState.Notification addNotification(String userId, String name, String description, String type, long dateMillis) {
        return state.addNotification(userId, name, description, type, dateMillis);
    }

    public boolean deleteNotification(String id) {
        return state.deleteNotification(id);
    }

    public void setSubscriptionBlocked(String organizationId, boolean blocked) {
        synchronized (state) {
            state.organizations.get(organizationId).subscriptionBlocked = blocked;
        }
    }

    public void setDataSourceAuthorized(String dataSourceId, boolean authorized) {
        synchronized (state) {
            state.dataSources.get(dataSourceId).authorized = authorized;
        }
    }

    public void putAssetFile(String path, String content) {
        state.putAssetFile(path, content);
    }

    // ================================================================ HTTP

    /** One request as the handlers see it. */
    static final class Req {
        String method;
        /** Path below the API root, decoded, without leading slash (e.g. "task/t-1"). */
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, List<String>> headers;
        byte[] body;

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        String q(String key) {
            return query.get(key);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object for an empty or unreadable body. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(bodyText());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** One answer. */
    static final class Res {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Res json(StubState s, JsonElement e) {
            Res r = new Res();
            r.body = s.gson.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res bytes(byte[] data, String contentType) {
            Res r = new Res();
            r.body = data;
            r.contentType = contentType;
            return r;
        }

        static Res text(int status, String text, String contentType) {
            Res r = new Res();
            r.status = status;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            r.contentType = contentType;
            return r;
        }

        static Res status(int status) {
            Res r = new Res();
            r.status = status;
            r.contentType = null;
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            req.headers = ex.getRequestHeaders();
            req.body = ex.getRequestBody().readAllBytes();
            String override = req.header("X-HTTP-Method-Override");
            if (override != null && req.method.equals("POST")) {
                req.method = override.toUpperCase(Locale.ROOT);
            }
            parseQuery(ex.getRequestURI().getRawQuery(), req.query);
            String rawPath = ex.getRequestURI().getRawPath();
            res = route(req, rawPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.text(500, "stub server error: " + e, "text/plain; charset=utf-8");
        }
        requests.add(line + " -> " + res.status);
        if (verbose) {
            System.err.println("[stub-server] " + line + " -> " + res.status);
        }
        if (res.contentType != null) {
            ex.getResponseHeaders().set("Content-Type", res.contentType);
        }
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean noBody = res.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    private Res route(Req req, String rawPath) {
        String path = decodePath(rawPath);
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.startsWith("mobileapi/v1/")) {
            String rest = path.substring("mobileapi/v1/".length());
            int slash = rest.indexOf('/');
            if (slash < 0) {
                return Res.status(404);
            }
            req.path = rest.substring(slash + 1); // skip the locale segment, whatever it is
            synchronized (state) {
                return v1.handle(req);
            }
        }
        if (path.startsWith("mobileapi/v2/")) {
            req.path = path.substring("mobileapi/v2/".length());
            synchronized (state) {
                return v2.handle(req);
            }
        }
        if (path.endsWith("maps/api/geocode/json")) {
            synchronized (state) {
                return geocode(req);
            }
        }
        if (path.equals("stub/state")) {
            return Res.json(state, state.snapshot());
        }
        if (path.startsWith("stub/page/")) {
            synchronized (state) {
                return page(req, path.substring("stub/page/".length()));
            }
        }
        return Res.text(404, "not a path of the stub server: /" + path, "text/plain; charset=utf-8");
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(percentDecode(k), percentDecode(v));
        }
    }

    /** %XX decoding only: a '+' stays a '+' (Retrofit sends spaces as %20, and dates carry '+01:00'). */
    static String percentDecode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String decodePath(String raw) {
        return percentDecode(raw);
    }

    // ================================================================ geocoding (Google's reverse geocoding shape)

    private Res geocode(Req req) {
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        // Only latlng is read and the key parameter is ignored, so the stub answers with any key
        // or none; Google's geocoding service instead refuses a request without a valid key, with
        // status REQUEST_DENIED.
        String latlng = req.q("latlng");
        StubState.Place best = null;
        if (latlng != null && latlng.contains(",")) {
            try {
                double lat = Double.parseDouble(latlng.split(",")[0].trim());
                double lng = Double.parseDouble(latlng.split(",")[1].trim());
                double bestD = Double.MAX_VALUE;
                // The nearest seed place is found by the squared difference in degrees, with no
                // limit on distance. So any parseable latlng gives exactly one result whenever the
                // seed has places, however far away that place is. Google's reverse geocoding
                // usually returns several results of differing precision and can return none for a
                // remote point.
                for (StubState.Place p : state.places) {
                    double d = (p.lat - lat) * (p.lat - lat) + (p.lng - lng) * (p.lng - lng);
                    if (d < bestD) {
                        bestD = d;
                        best = p;
                    }
                }
            } catch (NumberFormatException ignored) {
                out.addProperty("status", "INVALID_REQUEST");
                out.add("results", results);
                return Res.json(state, out);
            }
        }
        if (best != null) {
            JsonObject r = new JsonObject();
            r.addProperty("formatted_address", best.formatted);
            JsonArray comps = new JsonArray();
            // Each component is given the same text for long_name and short_name, whereas Google
            // often shortens short_name, for example to a country code for the country.
            comps.add(component(best.number, "street_number"));
            comps.add(component(best.street, "route"));
            comps.add(component(best.city, "locality", "political"));
            comps.add(component(best.country, "country", "political"));
            comps.add(component(best.postalCode, "postal_code"));
            r.add("address_components", comps);
            JsonObject loc = new JsonObject();
            loc.addProperty("lat", best.lat);
            loc.addProperty("lng", best.lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", loc);
            r.add("geometry", geometry);
            JsonArray types = new JsonArray();
            types.add("street_address");
            r.add("types", types);
            results.add(r);
        }
        out.add("results", results);
        out.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return Res.json(state, out);
    }

    private static JsonObject component(String name, String... types) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        c.addProperty("short_name", name);
        JsonArray t = new JsonArray();
        for (String type : types) {
            t.add(type);
        }
        c.add("types", t);
        return c;
    }

    // ================================================================ form pages for a browser

    /** stub/page/<formVersionId>/<edit|final>[?draft=<id>]: the page with appSettings filled as the app does. */
    private Res page(Req req, String rest) {
        String[] parts = rest.split("/");
        StubState.FormVersion v = state.formVersions.get(parts[0]);
        if (v == null) {
            return Res.text(404, "no form version " + parts[0], "text/plain; charset=utf-8");
        }
        boolean fin = parts.length > 1 && parts[1].startsWith("final");
        String html = fin ? v.htmlFinalize : v.htmlEdit;
        StubState.Draft d = req.q("draft") == null ? null : state.drafts.get(req.q("draft"));
        String settings = "{\"isNew\": " + (d == null) + ",\"json\": " + (d == null || d.jsonString == null ? "{}" : d.jsonString) + "}";
        html = html.replace("[['replaceBaseHref']]", "").replace("{ \"template\": \"appSettings\" }", settings);
        return Res.text(200, html, "text/html; charset=utf-8");
    }

    // ================================================================ main

    /** Starts the server alone: java stub.server.StubServer [port]. Prints the base URL, runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port).verbose(true);
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
