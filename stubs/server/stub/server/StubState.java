/*
 * Stand-in for the app's server (test support, not part of the app): the server's data. It starts
 * from the seed (stubs/data/stubserver/seed.json, read from the class path) and keeps what the app
 * sends: users and tokens, registrations, drafts, documents made from finalized drafts, tasks,
 * cases with notes and files, shares, copies, follow-ups, forms added from templates or removed.
 * Every answer of the server is computed from this state. All access goes through this object's
 * monitor (the server synchronizes on it; the public helpers below are synchronized).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public final class StubState {

    // ================================================================ model (fields = seed/JSON keys)

    public static class Organization {
        public String id, name, type, updated, paymentPlanExpiredAfter;
        public Map<String, String> colors = new LinkedHashMap<>();
        public String appLogoBlobId, appManualBlobId;
        public boolean rightsCases, rightsTasks, rightsDocx, rightsDraftShare, rightsNotifications;
        public List<String> formIds = new ArrayList<>();
        /** When true, authenticated v1 calls answer errorCode "NoSubscription". */
        public boolean subscriptionBlocked;
    }

    public static class User {
        public String id, organizationId, firstname, lastname, email, password, mobile, pictureBlobId;
        public boolean rightsForms = true;
        public String updated, lastLogin;
        public List<String> tokens = new ArrayList<>();
        /** One-time/QR login tokens accepted by LoginWithToken (besides the user's tokens). */
        public List<String> loginTokens = new ArrayList<>();
        public long version;
        public String deviceOs, deviceType, appVersion;

        public String name() {
            return ((firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname)).trim();
        }

        public String initials() {
            String i = (firstname == null || firstname.isEmpty() ? "" : firstname.substring(0, 1))
                    + (lastname == null || lastname.isEmpty() ? "" : lastname.substring(0, 1));
            return i.isEmpty() && email != null ? email.substring(0, 1).toUpperCase() : i.toUpperCase();
        }
    }

    public static class Group {
        public String id, organizationId, name;
        public boolean allowedToAddCases;
        public List<String> userIds = new ArrayList<>();
        public long version;
    }

    public static class Form {
        public String id, name;
        public int icon;
        public boolean hidden, readonly, demo, titlePage;
        public String activeFormVersion, outputPictureBlobId, requestToken, templateId, updated;
    }

    public static class FormVersion {
        public String id, formId, updated;
        /** Class-path resource of the page template ({{formName}} and {{mode}} get filled in). */
        public String page;
        public String htmlEdit, htmlFinalize;
    }

    public static class Draft {
        public String id, ownerId, formVersionId, name;
        public boolean customName;
        public String created, updated, jsonString, outputPictureBlobId, taskId, shared;
    }

    public static class Document {
        public String id, ownerId, formId, formVersionId, name, updated, pdfBlobId, shared, jsonString;
    }

    public static class TemplateCategory {
        public String id, name;
        public int icon;
    }

    public static class Template {
        public String id, categoryId, name, text, pictureBlobId, exampleBlobId, page;
        public int icon;
    }

    public static class Task {
        public String id;
        /** Assignee (server side only). */
        public String userId;
        public String name, description, dateTime, documentId, draftImport, finished, opened, closed, formId;
        public String reminderBefore, reminderAfter;
        public boolean organizationTask;
        public long version;
    }

    public static class CaseFile {
        public String id, blobId, category;
        public Boolean isDeleted = false;
    }

    public static class CaseNote {
        public String id, created, text, userId;
        public List<CaseFile> files = new ArrayList<>();
    }

    public static class Case {
        public String id;
        public long version;
        public Long number;
        public String name, description, status, priority, reporterId, userId, groupId, assigneeId;
        public String created, closed, deadline;
        public Boolean hasDocumentFragment;
        public String originDocumentId;
        public List<CaseNote> notes = new ArrayList<>();
        public List<CaseFile> files = new ArrayList<>();
        public Boolean organizationCase;
    }

    public static class Notification {
        public String id;
        public long version;
        public String name, description, date, documentId, type;
        /** Addressee; null for an organization-wide notification. */
        public String userId;
        public String organizationId;
        public boolean organizationNotification;
    }

    public static class Blob {
        public String id, name, ext, contentType;
        public byte[] bytes;
    }

    public static class Place {
        public double lat, lng;
        public String street, number, postalCode, city, country, formatted;
    }

    public static class DataSourceItem {
        public String id, title, description;
        /** "list", "import" or "message". */
        public String action;
        public List<DataSourceItem> children = new ArrayList<>();
        public JsonElement data;
        public JsonObject message;
    }

    public static class DataSource {
        public String id, title, searchPlaceholder, searchBehavior, authName, authUrl;
        public boolean authorized = true;
        public List<DataSourceItem> items = new ArrayList<>();
    }

    public static class IntroductionPack {
        public String id, name;
        public List<String> formIds = new ArrayList<>();
    }

    // ================================================================ state

    public final Map<String, Organization> organizations = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, Form> forms = new LinkedHashMap<>();
    public final Map<String, FormVersion> formVersions = new LinkedHashMap<>();
    public final Map<String, Draft> drafts = new LinkedHashMap<>();
    public final Map<String, Document> documents = new LinkedHashMap<>();
    public final Map<String, TemplateCategory> templateCategories = new LinkedHashMap<>();
    public final Map<String, Template> templates = new LinkedHashMap<>();
    public final Map<String, Task> tasks = new LinkedHashMap<>();
    public final Map<String, Case> cases = new LinkedHashMap<>();
    public final Map<String, Notification> notifications = new LinkedHashMap<>();
    public final Map<String, Blob> blobs = new LinkedHashMap<>();
    public final Map<String, IntroductionPack> introductionPacks = new LinkedHashMap<>();
    public final Map<String, DataSource> dataSources = new LinkedHashMap<>();
    public final List<Place> places = new ArrayList<>();
    public final Map<String, String> contentRedirects = new LinkedHashMap<>();
    public final Map<String, String> assetFiles = new LinkedHashMap<>();
    public String assetsRevision = "1";
    public String introYoutubeId;

    // What the server was sent (raw request bodies, plus a few fields the server adds).
    public final List<JsonObject> logins = new ArrayList<>();
    public final List<JsonObject> registrations = new ArrayList<>();
    public final List<JsonObject> forgotPasswords = new ArrayList<>();
    public final List<String> logouts = new ArrayList<>();
    public final List<JsonObject> savedDrafts = new ArrayList<>();
    public final List<JsonObject> draftShares = new ArrayList<>();
    public final List<JsonObject> documentShares = new ArrayList<>();
    public final List<JsonObject> documentCopies = new ArrayList<>();
    public final List<JsonObject> followUps = new ArrayList<>();
    public final List<JsonObject> draftRequests = new ArrayList<>();
    public final List<String> deletedDrafts = new ArrayList<>();
    public final List<String> deletedDocuments = new ArrayList<>();
    public final List<String> deletedTasks = new ArrayList<>();
    public final List<String> deletedCases = new ArrayList<>();
    public final List<String> deletedNotifications = new ArrayList<>();
    public final List<String> deletedFiles = new ArrayList<>();

    private long clock;
    private long caseNumbers;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // ================================================================ clock and ids

    /** Strictly increasing epoch millis: the version of anything that changes. */
    public synchronized long nextVersion() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    /** ISO time of a fresh version, for the v1 "updated" fields. */
    public synchronized String nextUpdated() {
        return StubFiles.iso(nextVersion());
    }

    public static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID();
    }

    public synchronized long nextCaseNumber() {
        return ++caseNumbers;
    }

    // ================================================================ seed

    public static StubState fromResource(String resource) {
        InputStream in = StubState.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed not found on the class path: " + resource);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return fromJson(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static StubState fromJson(JsonObject seed) {
        StubState s = new StubState();
        s.load(seed);
        return s;
    }

    private <T> List<T> list(JsonObject seed, String key, Class<T> type) {
        JsonElement e = seed.get(key);
        if (e == null || !e.isJsonArray()) {
            return new ArrayList<>();
        }
        List<T> out = new ArrayList<>();
        for (JsonElement item : e.getAsJsonArray()) {
            out.add(gson.fromJson(item, type));
        }
        return out;
    }

    private synchronized void load(JsonObject seed) {
        long now = System.currentTimeMillis();
        seed = resolveDates(seed, now).getAsJsonObject();
        for (JsonElement b : arr(seed, "blobs")) {
            addSeedBlob(b.getAsJsonObject());
        }
        for (Organization o : list(seed, "organizations", Organization.class)) {
            organizations.put(o.id, o);
        }
        for (User u : list(seed, "users", User.class)) {
            u.version = nextVersion();
            users.put(u.id, u);
        }
        for (Group g : list(seed, "groups", Group.class)) {
            g.version = nextVersion();
            groups.put(g.id, g);
        }
        for (JsonElement fe : arr(seed, "forms")) {
            JsonObject fo = fe.getAsJsonObject();
            Form f = gson.fromJson(fo, Form.class);
            forms.put(f.id, f);
            for (JsonElement ve : arr(fo, "versions")) {
                FormVersion v = gson.fromJson(ve, FormVersion.class);
                v.formId = f.id;
                if (v.updated == null) {
                    v.updated = f.updated;
                }
                renderPages(v, f.name);
                formVersions.put(v.id, v);
            }
        }
        for (JsonElement ce : arr(seed, "templateCategories")) {
            JsonObject co = ce.getAsJsonObject();
            TemplateCategory c = gson.fromJson(co, TemplateCategory.class);
            templateCategories.put(c.id, c);
            for (JsonElement te : arr(co, "templates")) {
                Template t = gson.fromJson(te, Template.class);
                t.categoryId = c.id;
                templates.put(t.id, t);
            }
        }
        for (JsonElement de : arr(seed, "drafts")) {
            Draft d = gson.fromJson(de, Draft.class);
            d.jsonString = jsonText(de.getAsJsonObject().get("json"), d.jsonString);
            drafts.put(d.id, d);
        }
        for (JsonElement de : arr(seed, "documents")) {
            Document d = gson.fromJson(de, Document.class);
            d.jsonString = jsonText(de.getAsJsonObject().get("json"), d.jsonString);
            if (d.pdfBlobId == null) {
                d.pdfBlobId = "pdf-" + d.id;
            }
            if (!blobs.containsKey(d.pdfBlobId)) {
                putDocumentPdf(d);
            }
            documents.put(d.id, d);
        }
        for (Task t : list(seed, "tasks", Task.class)) {
            t.version = nextVersion();
            tasks.put(t.id, t);
        }
        for (Case c : list(seed, "cases", Case.class)) {
            c.version = nextVersion();
            if (c.number == null) {
                c.number = nextCaseNumber();
            } else {
                caseNumbers = Math.max(caseNumbers, c.number);
            }
            cases.put(c.id, c);
        }
        for (Notification n : list(seed, "notifications", Notification.class)) {
            n.version = nextVersion();
            notifications.put(n.id, n);
        }
        for (IntroductionPack p : list(seed, "introductionPacks", IntroductionPack.class)) {
            introductionPacks.put(p.id, p);
        }
        for (DataSource d : list(seed, "dataSources", DataSource.class)) {
            dataSources.put(d.id, d);
        }
        places.addAll(list(seed, "places", Place.class));
        if (seed.has("contentRedirects")) {
            contentRedirects.putAll(gson.fromJson(seed.get("contentRedirects"),
                    new TypeToken<Map<String, String>>() { }.getType()));
        }
        if (seed.has("assets")) {
            JsonObject a = seed.getAsJsonObject("assets");
            assetsRevision = a.has("revision") ? a.get("revision").getAsString() : "1";
            assetFiles.putAll(gson.fromJson(a.get("files"), new TypeToken<Map<String, String>>() { }.getType()));
        }
        if (seed.has("introYoutubeId")) {
            introYoutubeId = seed.get("introYoutubeId").getAsString();
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String jsonText(JsonElement json, String fallback) {
        if (json == null || json.isJsonNull()) {
            return fallback;
        }
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }

    private static JsonElement resolveDates(JsonElement e, long now) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                out.add(en.getKey(), resolveDates(en.getValue(), now));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(resolveDates(x, now));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@")) {
            return new JsonPrimitive(StubFiles.resolveRelativeDate(e.getAsString(), now));
        }
        return e;
    }

    private void addSeedBlob(JsonObject b) {
        String kind = b.has("kind") ? b.get("kind").getAsString() : "png";
        String id = b.get("id").getAsString();
        String name = b.has("name") ? b.get("name").getAsString() : id;
        switch (kind) {
            case "pdf": {
                List<String> lines = new ArrayList<>();
                for (JsonElement l : arr(b, "lines")) {
                    lines.add(l.getAsString());
                }
                putBlob(id, name, "pdf", StubFiles.pdf(b.has("title") ? b.get("title").getAsString() : name, lines));
                break;
            }
            case "text": {
                String ext = b.has("ext") ? b.get("ext").getAsString() : "txt";
                putBlob(id, name, ext, b.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            default: {
                int w = b.has("width") ? b.get("width").getAsInt() : 64;
                int h = b.has("height") ? b.get("height").getAsInt() : 64;
                putBlob(id, name, "png", StubFiles.png(w, h, str(b, "color"), str(b, "color2")));
            }
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ================================================================ pages

    /** Fills a form version's edit and final HTML from its page template. */
    void renderPages(FormVersion v, String formName) {
        if (v.page == null) {
            return;
        }
        String template = readResource("/" + v.page);
        v.htmlEdit = template.replace("{{formName}}", htmlEscape(formName)).replace("{{mode}}", "edit");
        v.htmlFinalize = template.replace("{{formName}}", htmlEscape(formName)).replace("{{mode}}", "final");
    }

    static String readResource(String name) {
        try (InputStream in = StubState.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("resource not found on the class path: " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String htmlEscape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ================================================================ lookups

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String t = token.startsWith("Bearer ") ? token.substring(7) : token;
        for (User u : users.values()) {
            if (u.tokens.contains(t)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return u;
            }
        }
        return null;
    }

    /** The user's current token, making one if the user has none left. */
    public synchronized String tokenFor(User u) {
        if (u.tokens.isEmpty()) {
            u.tokens.add("tok-" + UUID.randomUUID());
        }
        return u.tokens.get(0);
    }

    public synchronized Organization orgOf(User u) {
        return organizations.get(u.organizationId);
    }

    public synchronized List<Form> formsOf(Organization org) {
        List<Form> out = new ArrayList<>();
        if (org != null) {
            for (String id : org.formIds) {
                Form f = forms.get(id);
                if (f != null) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    public synchronized List<FormVersion> versionsOf(String formId) {
        List<FormVersion> out = new ArrayList<>();
        for (FormVersion v : formVersions.values()) {
            if (formId.equals(v.formId)) {
                out.add(v);
            }
        }
        return out;
    }

    public synchronized boolean isMember(User u, Group g) {
        return g.userIds.contains(u.id);
    }

    public synchronized boolean canSeeCase(User u, Case c) {
        Group g = c.groupId == null ? null : groups.get(c.groupId);
        if (g != null && isMember(u, g)) {
            return true;
        }
        if (u.id.equals(c.reporterId) || u.id.equals(c.assigneeId) || u.id.equals(c.userId)) {
            return true;
        }
        if (Boolean.TRUE.equals(c.organizationCase)) {
            User reporter = c.reporterId == null ? null : users.get(c.reporterId);
            return reporter != null && u.organizationId.equals(reporter.organizationId);
        }
        return false;
    }

    public synchronized boolean canSeeNotification(User u, Notification n) {
        if (n.userId != null) {
            return n.userId.equals(u.id);
        }
        return n.organizationId == null || n.organizationId.equals(u.organizationId);
    }

    // ================================================================ changes used by the server and the tests

    public synchronized Blob putBlob(String id, String name, String ext, byte[] bytes) {
        Blob b = new Blob();
        b.id = id;
        b.name = name == null ? id : name;
        b.ext = ext;
        b.contentType = StubFiles.contentType(ext);
        b.bytes = bytes;
        blobs.put(id, b);
        return b;
    }

    /** Makes (or remakes) the PDF of a document from its name and draft values. */
    public synchronized void putDocumentPdf(Document d) {
        List<String> lines = new ArrayList<>();
        Form form = d.formId == null ? null : forms.get(d.formId);
        lines.add("Form: " + (form == null ? "-" : form.name));
        lines.add("Document: " + d.id);
        lines.add("Finalized: " + d.updated);
        lines.add("");
        try {
            JsonElement json = d.jsonString == null ? null : JsonParser.parseString(d.jsonString);
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    lines.add(e.getKey() + ": " + describe(e.getValue()));
                }
            }
        } catch (RuntimeException ignored) {
            lines.add("(values could not be read)");
        }
        putBlob(d.pdfBlobId, d.name == null ? d.id : d.name, "pdf", StubFiles.pdf(d.name == null ? "Document" : d.name, lines));
    }

    private static String describe(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return "";
        }
        if (v.isJsonPrimitive()) {
            String s = v.getAsString();
            return s.startsWith("data:image") ? "[image]" : s;
        }
        if (v.isJsonObject()) {
            List<String> parts = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                parts.add(e.getKey() + "=" + describe(e.getValue()));
            }
            return String.join(", ", parts);
        }
        List<String> parts = new ArrayList<>();
        for (JsonElement x : v.getAsJsonArray()) {
            parts.add(describe(x));
        }
        return String.join("; ", parts);
    }

    /** Creates a form (with one version on the standard page) and gives it to the organization. */
    public synchronized Form addForm(String organizationId, String name, String page, String templateId) {
        Form f = new Form();
        f.id = newId("form");
        f.name = name;
        f.icon = 1;
        f.templateId = templateId;
        f.updated = nextUpdated();
        FormVersion v = new FormVersion();
        v.id = newId("fv");
        v.formId = f.id;
        v.updated = f.updated;
        v.page = page == null ? "stubserver/form.html" : page;
        renderPages(v, name);
        f.activeFormVersion = v.id;
        forms.put(f.id, f);
        formVersions.put(v.id, v);
        Organization org = organizations.get(organizationId);
        if (org != null) {
            org.formIds.add(f.id);
        }
        return f;
    }

    /** Adds a new active version to a form (e.g. to try the version-upgrade prompt). */
    public synchronized FormVersion addFormVersion(String formId) {
        Form f = forms.get(formId);
        FormVersion old = formVersions.get(f.activeFormVersion);
        FormVersion v = new FormVersion();
        v.id = newId("fv");
        v.formId = f.id;
        v.updated = nextUpdated();
        v.page = old == null || old.page == null ? "stubserver/form.html" : old.page;
        renderPages(v, f.name);
        formVersions.put(v.id, v);
        f.activeFormVersion = v.id;
        f.updated = v.updated;
        return v;
    }

    /** Takes the form away from the organization (the form record stays for old documents). */
    public synchronized boolean removeForm(String organizationId, String formId) {
        Organization org = organizations.get(organizationId);
        return org != null && org.formIds.remove(formId);
    }

    public synchronized Notification addNotification(String userId, String name, String description, String type, long dateMillis) {
        Notification n = new Notification();
        n.id = newId("ntf");
        n.userId = userId;
        User u = userId == null ? null : users.get(userId);
        n.organizationId = u == null ? null : u.organizationId;
        n.name = name;
        n.description = description;
        n.type = type == null ? "info" : type;
        n.date = StubFiles.iso(dateMillis);
        n.version = nextVersion();
        notifications.put(n.id, n);
        return n;
    }

    public synchronized boolean deleteNotification(String id) {
        if (notifications.remove(id) != null) {
            deletedNotifications.add(id);
            return true;
        }
        return false;
    }

    public synchronized Task addTask(String userId, String name, String description, long dateMillis, String formId) {
        Task t = new Task();
        t.id = newId("task");
        t.userId = userId;
        t.name = name;
        t.description = description;
        t.dateTime = StubFiles.iso(dateMillis);
        t.opened = StubFiles.iso(dateMillis - 86_400_000L);
        t.closed = StubFiles.iso(dateMillis + 7 * 86_400_000L);
        t.formId = formId;
        t.version = nextVersion();
        tasks.put(t.id, t);
        return t;
    }

    public synchronized void editCase(String id, Consumer<Case> change) {
        Case c = cases.get(id);
        change.accept(c);
        c.version = nextVersion();
    }

    public synchronized void editDraft(String id, Consumer<Draft> change) {
        Draft d = drafts.get(id);
        change.accept(d);
        d.updated = nextUpdated();
    }

    public synchronized void editNotification(String id, Consumer<Notification> change) {
        Notification n = notifications.get(id);
        change.accept(n);
        n.version = nextVersion();
    }

    /** Changes (or adds) a file of the mobile-assets zip and moves the assets revision on. */
    public synchronized void putAssetFile(String path, String content) {
        assetFiles.put(path, content);
        assetsRevision = String.valueOf(nextVersion());
    }

    public synchronized boolean invalidateToken(String token) {
        for (User u : users.values()) {
            if (u.tokens.remove(token)) {
                return true;
            }
        }
        return false;
    }

    /** A JSON snapshot of the whole state (blobs as sizes), for debugging and the /stub/state page. */
    public synchronized JsonObject snapshot() {
        JsonObject o = new JsonObject();
        o.add("organizations", gson.toJsonTree(organizations.values()));
        o.add("users", gson.toJsonTree(users.values()));
        o.add("groups", gson.toJsonTree(groups.values()));
        o.add("forms", gson.toJsonTree(forms.values()));
        JsonArray versions = new JsonArray();
        for (FormVersion v : formVersions.values()) {
            JsonObject vo = new JsonObject();
            vo.addProperty("id", v.id);
            vo.addProperty("formId", v.formId);
            vo.addProperty("updated", v.updated);
            vo.addProperty("page", v.page);
            versions.add(vo);
        }
        o.add("formVersions", versions);
        o.add("drafts", gson.toJsonTree(drafts.values()));
        o.add("documents", gson.toJsonTree(documents.values()));
        o.add("templateCategories", gson.toJsonTree(templateCategories.values()));
        o.add("templates", gson.toJsonTree(templates.values()));
        o.add("tasks", gson.toJsonTree(tasks.values()));
        o.add("cases", gson.toJsonTree(cases.values()));
        o.add("notifications", gson.toJsonTree(notifications.values()));
        JsonObject bl = new JsonObject();
        for (Blob b : blobs.values()) {
            bl.addProperty(b.id, b.name + "." + b.ext + " (" + b.bytes.length + " bytes)");
        }
        o.add("blobs", bl);
        o.addProperty("assetsRevision", assetsRevision);
        o.add("registrations", gson.toJsonTree(registrations));
        o.add("savedDrafts", gson.toJsonTree(savedDrafts));
        o.add("draftShares", gson.toJsonTree(draftShares));
        o.add("documentShares", gson.toJsonTree(documentShares));
        o.add("documentCopies", gson.toJsonTree(documentCopies));
        o.add("followUps", gson.toJsonTree(followUps));
        o.add("draftRequests", gson.toJsonTree(draftRequests));
        o.add("forgotPasswords", gson.toJsonTree(forgotPasswords));
        o.add("logouts", gson.toJsonTree(logouts));
        return o;
    }

    /** An unmodifiable copy, for tests that look at a list while the app may still be syncing. */
    public synchronized <T> List<T> copy(java.util.Collection<T> items) {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
