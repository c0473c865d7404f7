/*
 * Stand-in for the app's server (test support, not part of the app): the v2 API, i.e. the Retrofit
 * interface app.api.InspectService at <base>/v2/<path>. Bare JSON models, 2xx on success, 401 for
 * an unknown token, 404 for an unknown item. Lists answer meta lists {id,version} of every item
 * the user may see (the client fetches what it lacks); single GETs answer the full model;
 * POST/PUT/DELETE change the state and move the item's version on. Called with the StubState
 * monitor held.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Res;
import stub.server.StubState.Case;
import stub.server.StubState.CaseFile;
import stub.server.StubState.CaseNote;
import stub.server.StubState.DataSource;
import stub.server.StubState.DataSourceItem;
import stub.server.StubState.Document;
import stub.server.StubState.Draft;
import stub.server.StubState.Form;
import stub.server.StubState.Group;
import stub.server.StubState.Notification;
import stub.server.StubState.Task;
import stub.server.StubState.User;

final class V2Api {
    private final StubState s;

    V2Api(StubState s) {
        this.s = s;
    }

    Res handle(Req r) {
        User u = s.userByToken(r.header("Authorization"));
        if (u == null) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "Authorization has been denied for this request.");
            Res res = Res.json(s, o);
            res.status = 401;
            return res;
        }
        List<String> p = new ArrayList<>();
        for (String seg : r.path.split("/")) {
            if (!seg.isEmpty()) {
                p.add(seg);
            }
        }
        if (p.isEmpty()) {
            return notFound(r);
        }
        String head = p.get(0).toLowerCase(Locale.ROOT);
        String id = p.size() > 1 ? p.get(1) : null;
        String tail = p.size() > 2 ? p.get(2).toLowerCase(Locale.ROOT) : null;
        String m = r.method;
        switch (head) {
            case "user":
                if (m.equals("GET")) {
                    return id == null ? userList(u) : userOne(u, id);
                }
                break;
            case "group":
                if (m.equals("GET")) {
                    return id == null ? groupList(u) : groupOne(u, id);
                }
                break;
            case "task":
                if (id == null && m.equals("GET")) {
                    return taskList(r, u);
                }
                if (id != null) {
                    switch (m) {
                        case "GET": return taskOne(u, id);
                        case "POST": case "PUT": return taskSave(r, u, id);
                        case "DELETE": return taskDelete(u, id);
                        default: break;
                    }
                }
                break;
            case "case":
                if (id == null && m.equals("GET")) {
                    return caseList(u);
                }
                if (id != null && "downloaddocumentfragment".equals(tail) && m.equals("GET")) {
                    return caseFragment(u, id);
                }
                if (id != null && tail == null) {
                    switch (m) {
                        case "GET": return caseOne(u, id);
                        case "POST": case "PUT": return caseSave(r, u, id);
                        case "DELETE": return caseDelete(u, id);
                        default: break;
                    }
                }
                break;
            case "casenote":
                if (id != null && (m.equals("POST") || m.equals("PUT"))) {
                    return caseNoteSave(r, u, id);
                }
                if (id != null && m.equals("DELETE")) {
                    return caseNoteDelete(u, id);
                }
                break;
            case "notification":
                if (id == null && m.equals("GET")) {
                    return notificationList(r, u);
                }
                if (id != null && m.equals("GET")) {
                    return notificationOne(u, id);
                }
                if (id != null && m.equals("DELETE")) {
                    return notificationDelete(u, id);
                }
                break;
            case "blob":
                if (id != null && "download".equals(tail) && m.equals("GET")) {
                    return blobDownload(id);
                }
                break;
            case "casefile":
                if (id != null && m.equals("POST")) {
                    return fileUpload(r, u, id, r.q("caseId"), null);
                }
                if (id != null && m.equals("DELETE")) {
                    return fileDelete(u, id);
                }
                break;
            case "casenotefile":
                if (id != null && m.equals("POST")) {
                    return fileUpload(r, u, id, null, r.q("caseNoteId"));
                }
                if (id != null && m.equals("DELETE")) {
                    return fileDelete(u, id);
                }
                break;
            case "draft":
                if (id == null && m.equals("PUT")) {
                    return draftRequest(r, u);
                }
                break;
            case "datasource":
                if (id != null && tail != null && m.equals("GET")) {
                    return dataSource(r, id, tail);
                }
                break;
            case "form":
                if (id != null && "actiondocumentlist".equals(tail) && m.equals("GET")) {
                    return documentList(r, u, id);
                }
                break;
            case "document":
                if (id != null && "actionimport".equals(tail) && m.equals("GET")) {
                    return documentImport(u, id);
                }
                break;
            default:
                break;
        }
        return notFound(r);
    }

    private Res notFound(Req r) {
        return Res.text(404, "unknown v2 call or item: " + r.method + " " + r.path, "text/plain; charset=utf-8");
    }

    private Res json(JsonElement e) {
        return Res.json(s, e);
    }

    private static Res okEmpty() {
        return Res.status(200);
    }

    private static JsonObject meta(String id, long version) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("version", version);
        return o;
    }

    private static JsonObject named(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    private JsonObject body(Req r) {
        return r.json();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The [from, until] window of a list call, or null bounds when absent or unreadable. */
    private static boolean inWindow(Req r, String date) {
        Long from = StubFiles.parseIso(r.q("from"));
        Long until = StubFiles.parseIso(r.q("until"));
        if (from == null && until == null) {
            return true;
        }
        Long t = StubFiles.parseIso(date);
        if (t == null) {
            return false;
        }
        return (from == null || t >= from) && (until == null || t <= until);
    }

    // ================================================================ users and groups

    private Res userList(User u) {
        JsonArray a = new JsonArray();
        for (User x : s.users.values()) {
            if (x.organizationId.equals(u.organizationId)) {
                a.add(meta(x.id, x.version));
            }
        }
        return json(named("users", a));
    }

    private Res userOne(User u, String id) {
        User x = s.users.get(id);
        if (x == null || !x.organizationId.equals(u.organizationId)) {
            return Res.status(404);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("version", x.version);
        o.addProperty("initials", x.initials());
        o.addProperty("name", x.name());
        o.addProperty("email", x.email);
        return json(o);
    }

    private Res groupList(User u) {
        JsonArray a = new JsonArray();
        for (Group g : s.groups.values()) {
            if (s.isMember(u, g)) {
                a.add(meta(g.id, g.version));
            }
        }
        return json(named("groups", a));
    }

    private Res groupOne(User u, String id) {
        Group g = s.groups.get(id);
        if (g == null || !s.isMember(u, g)) {
            return Res.status(404);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("version", g.version);
        o.addProperty("name", g.name);
        o.addProperty("allowedToAddCases", g.allowedToAddCases);
        JsonArray users = new JsonArray();
        for (String uid : g.userIds) {
            User x = s.users.get(uid);
            if (x == null) {
                continue;
            }
            JsonObject uo = new JsonObject();
            uo.addProperty("id", x.id);
            uo.addProperty("firstname", x.firstname);
            uo.addProperty("lastname", x.lastname);
            uo.addProperty("name", x.name());
            uo.addProperty("email", x.email);
            users.add(uo);
        }
        o.add("users", users);
        return json(o);
    }

    // ================================================================ tasks

    private boolean canSee(User u, Task t) {
        if (u.id.equals(t.userId)) {
            return true;
        }
        if (t.userId == null || t.organizationTask) {
            User assignee = t.userId == null ? null : s.users.get(t.userId);
            return assignee == null || assignee.organizationId.equals(u.organizationId);
        }
        return false;
    }

    private Res taskList(Req r, User u) {
        JsonArray a = new JsonArray();
        for (Task t : s.tasks.values()) {
            if (canSee(u, t) && inWindow(r, t.dateTime)) {
                a.add(meta(t.id, t.version));
            }
        }
        return json(named("tasks", a));
    }

    private Res taskOne(User u, String id) {
        Task t = s.tasks.get(id);
        if (t == null || !canSee(u, t)) {
            return Res.status(404);
        }
        return json(s.gson.toJsonTree(t));
    }

    private Res taskSave(Req r, User u, String id) {
        Task t = s.tasks.get(id);
        if (t != null && !canSee(u, t)) {
            return Res.status(403);
        }
        JsonObject b = body(r);
        if (t == null) {
            t = new Task();
            t.id = id;
            t.userId = u.id;
        }
        t.name = str(b, "name");
        t.description = str(b, "description");
        t.dateTime = str(b, "dateTime");
        t.documentId = str(b, "documentId");
        t.draftImport = str(b, "draftImport");
        t.finished = str(b, "finished");
        t.opened = str(b, "opened");
        t.closed = str(b, "closed");
        t.formId = str(b, "formId");
        t.reminderBefore = str(b, "reminderBefore");
        t.reminderAfter = str(b, "reminderAfter");
        t.organizationTask = b.has("organizationTask") && !b.get("organizationTask").isJsonNull()
                && b.get("organizationTask").getAsBoolean();
        t.version = s.nextVersion();
        s.tasks.put(id, t);
        return okEmpty();
    }

    private Res taskDelete(User u, String id) {
        Task t = s.tasks.get(id);
        if (t != null && !canSee(u, t)) {
            return Res.status(403);
        }
        if (t != null) {
            s.tasks.remove(id);
            s.deletedTasks.add(id);
        }
        return okEmpty();
    }

    // ================================================================ cases

    private Res caseList(User u) {
        JsonArray a = new JsonArray();
        for (Case c : s.cases.values()) {
            if (s.canSeeCase(u, c)) {
                a.add(meta(c.id, c.version));
            }
        }
        return json(named("cases", a));
    }

    private Res caseOne(User u, String id) {
        Case c = s.cases.get(id);
        if (c == null || !s.canSeeCase(u, c)) {
            return Res.status(404);
        }
        return json(s.gson.toJsonTree(c));
    }

    private Res caseSave(Req r, User u, String id) {
        Case c = s.cases.get(id);
        if (c != null && !s.canSeeCase(u, c)) {
            return Res.status(403);
        }
        JsonObject b = body(r);
        boolean isNew = c == null;
        if (isNew) {
            String groupId = str(b, "groupId");
            Group g = groupId == null ? null : s.groups.get(groupId);
            if (g != null && (!s.isMember(u, g) || !g.allowedToAddCases)) {
                return Res.status(403);
            }
            c = new Case();
            c.id = id;
            c.hasDocumentFragment = false;
            c.organizationCase = false;
            c.number = b.has("number") && !b.get("number").isJsonNull() ? b.get("number").getAsLong() : s.nextCaseNumber();
        }
        c.name = str(b, "name");
        c.description = str(b, "description");
        c.status = str(b, "status") != null ? str(b, "status") : "open";
        c.priority = str(b, "priority") != null ? str(b, "priority") : "medium";
        c.reporterId = str(b, "reporterId") != null ? str(b, "reporterId") : isNew ? u.id : c.reporterId;
        c.userId = str(b, "userId") != null ? str(b, "userId") : isNew ? u.id : c.userId;
        c.groupId = str(b, "groupId");
        c.assigneeId = str(b, "assigneeId");
        c.created = str(b, "created") != null ? str(b, "created") : isNew ? s.nextUpdated() : c.created;
        c.closed = str(b, "closed");
        c.deadline = str(b, "deadline");
        if (b.has("hasDocumentFragment") && !b.get("hasDocumentFragment").isJsonNull()) {
            c.hasDocumentFragment = b.get("hasDocumentFragment").getAsBoolean();
        }
        if (str(b, "originDocumentId") != null) {
            c.originDocumentId = str(b, "originDocumentId");
        }
        if (b.has("organizationCase") && !b.get("organizationCase").isJsonNull()) {
            c.organizationCase = b.get("organizationCase").getAsBoolean();
        }
        // notes and files arrive through casenote/casefile/casenotefile; the server's lists stay
        c.version = s.nextVersion();
        s.cases.put(id, c);
        return okEmpty();
    }

    private Res caseDelete(User u, String id) {
        Case c = s.cases.get(id);
        if (c != null && !s.canSeeCase(u, c)) {
            return Res.status(403);
        }
        if (c != null) {
            s.cases.remove(id);
            s.deletedCases.add(id);
        }
        return okEmpty();
    }

    /** The case's document fragment: an HTML table of the values of its origin document. */
    private Res caseFragment(User u, String id) {
        Case c = s.cases.get(id);
        if (c == null || !s.canSeeCase(u, c)) {
            return Res.status(404);
        }
        StringBuilder html = new StringBuilder("<div class=\"document-fragment\">");
        Document d = c.originDocumentId == null ? null : s.documents.get(c.originDocumentId);
        if (d == null) {
            html.append("<p>").append(StubState.htmlEscape(c.description)).append("</p>");
        } else {
            html.append("<h3>").append(StubState.htmlEscape(d.name)).append("</h3><table>");
            try {
                JsonElement json = JsonParser.parseString(d.jsonString == null ? "{}" : d.jsonString);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                        if (v.startsWith("data:image")) {
                            html.append("<tr><th>").append(StubState.htmlEscape(e.getKey()))
                                    .append("</th><td><img src=\"").append(v).append("\" width=\"120\"></td></tr>");
                        } else {
                            html.append("<tr><th>").append(StubState.htmlEscape(e.getKey())).append("</th><td>")
                                    .append(StubState.htmlEscape(v)).append("</td></tr>");
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                // a document without readable values shows only its name
            }
            html.append("</table>");
        }
        html.append("</div>");
        return Res.text(200, html.toString(), "text/html; charset=utf-8");
    }

    private Case caseOfNote(String noteId) {
        for (Case c : s.cases.values()) {
            for (CaseNote n : c.notes) {
                if (n.id.equals(noteId)) {
                    return c;
                }
            }
        }
        return null;
    }

    private Res caseNoteSave(Req r, User u, String id) {
        JsonObject b = body(r);
        String caseId = str(b, "caseId");
        Case c = caseId != null ? s.cases.get(caseId) : caseOfNote(id);
        if (c == null) {
            return Res.status(404);
        }
        if (!s.canSeeCase(u, c)) {
            return Res.status(403);
        }
        CaseNote note = null;
        for (CaseNote n : c.notes) {
            if (n.id.equals(id)) {
                note = n;
            }
        }
        if (note == null) {
            note = new CaseNote();
            note.id = id;
            note.created = s.nextUpdated();
            note.userId = u.id;
            c.notes.add(note);
        }
        note.text = str(b, "text");
        c.version = s.nextVersion();
        return okEmpty();
    }

    private Res caseNoteDelete(User u, String id) {
        Case c = caseOfNote(id);
        if (c == null) {
            return okEmpty();
        }
        if (!s.canSeeCase(u, c)) {
            return Res.status(403);
        }
        c.notes.removeIf(n -> n.id.equals(id));
        c.version = s.nextVersion();
        return okEmpty();
    }

    // ================================================================ files

    private Res fileUpload(Req r, User u, String fileId, String caseId, String caseNoteId) {
        Case c = caseId != null ? s.cases.get(caseId) : caseNoteId != null ? caseOfNote(caseNoteId) : null;
        if (c == null) {
            return Res.status(404);
        }
        if (!s.canSeeCase(u, c)) {
            return Res.status(403);
        }
        Map<String, StubFiles.Part> parts = StubFiles.multipart(r.header("Content-Type"), r.body);
        StubFiles.Part part = parts.containsKey("file") ? parts.get("file") : parts.values().stream().findFirst().orElse(null);
        if (part == null || part.data.length == 0) {
            return Res.status(400);
        }
        String blobId = part.filename;
        if (blobId == null || blobId.isEmpty()) {
            blobId = StubState.newId("blob");
        } else if (blobId.matches(".*\\.[A-Za-z]{2,4}$")) {
            blobId = blobId.substring(0, blobId.lastIndexOf('.'));
        }
        String ext = StubFiles.sniffExtension(part.data, "jpg");
        s.putBlob(blobId, blobId, ext, part.data);
        CaseFile f = new CaseFile();
        f.id = fileId;
        f.blobId = blobId;
        f.category = "Image";
        f.isDeleted = false;
        List<CaseFile> target = c.files;
        if (caseNoteId != null) {
            for (CaseNote n : c.notes) {
                if (n.id.equals(caseNoteId)) {
                    target = n.files;
                }
            }
        }
        target.removeIf(x -> x.id.equals(fileId));
        target.add(f);
        c.version = s.nextVersion();
        return okEmpty();
    }

    private Res fileDelete(User u, String id) {
        for (Case c : s.cases.values()) {
            boolean removed = removeFile(c.files, id);
            for (CaseNote n : c.notes) {
                removed |= removeFile(n.files, id);
            }
            if (removed) {
                if (!s.canSeeCase(u, c)) {
                    return Res.status(403);
                }
                c.version = s.nextVersion();
                s.deletedFiles.add(id);
            }
        }
        return okEmpty();
    }

    private static boolean removeFile(List<CaseFile> files, String id) {
        boolean removed = false;
        for (Iterator<CaseFile> it = files.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** Bytes with "Content-Disposition: attachment; filename=<name>.<ext>" (unquoted, as the app's regex wants). */
    private Res blobDownload(String id) {
        StubState.Blob b = s.blobs.get(id);
        if (b == null) {
            return Res.status(404);
        }
        Res res = Res.bytes(b.bytes, b.contentType);
        String name = b.name == null ? b.id : b.name.replaceAll("[^A-Za-z0-9._-]", "_");
        res.headers.put("Content-Disposition", "attachment; filename=" + name + "." + b.ext);
        return res;
    }

    // ================================================================ notifications

    private Res notificationList(Req r, User u) {
        JsonArray a = new JsonArray();
        for (Notification n : s.notifications.values()) {
            if (s.canSeeNotification(u, n) && inWindow(r, n.date)) {
                a.add(meta(n.id, n.version));
            }
        }
        return json(named("notifications", a));
    }

    private Res notificationOne(User u, String id) {
        Notification n = s.notifications.get(id);
        if (n == null || !s.canSeeNotification(u, n)) {
            return Res.status(404);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("version", n.version);
        o.addProperty("name", n.name);
        o.addProperty("description", n.description);
        o.addProperty("date", n.date);
        o.addProperty("organizationNotification", n.organizationNotification);
        o.addProperty("documentId", n.documentId);
        o.addProperty("userId", n.userId);
        o.addProperty("type", n.type == null ? "info" : n.type);
        return json(o);
    }

    private Res notificationDelete(User u, String id) {
        Notification n = s.notifications.get(id);
        if (n != null && !s.canSeeNotification(u, n)) {
            return Res.status(403);
        }
        if (n != null) {
            s.deleteNotification(id);
        }
        return okEmpty();
    }

    // ================================================================ draft request (QR / NFC)

    private Res draftRequest(Req r, User u) {
        JsonObject b = body(r);
        String token = str(b, "formRequestToken");
        JsonObject entry = b.deepCopy();
        entry.addProperty("userId", u.id);
        entry.addProperty("at", StubFiles.iso(System.currentTimeMillis()));
        Form form = null;
        for (Form f : s.formsOf(s.orgOf(u))) {
            if (token != null && token.equals(f.requestToken)) {
                form = f;
            }
        }
        if (form == null) {
            entry.addProperty("draftId", (String) null);
            s.draftRequests.add(entry);
            return Res.status(404);
        }
        Draft d = new Draft();
        d.id = StubState.newId("draft");
        d.ownerId = u.id;
        d.formVersionId = form.activeFormVersion;
        d.name = form.name;
        d.created = s.nextUpdated();
        d.updated = d.created;
        d.jsonString = "{}";
        s.drafts.put(d.id, d);
        entry.addProperty("draftId", d.id);
        s.draftRequests.add(entry);
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        return json(o);
    }

    // ================================================================ data sources

    private static DataSourceItem find(List<DataSourceItem> items, String idOrTitle) {
        for (DataSourceItem i : items) {
            if (i.id.equals(idOrTitle) || (i.title != null && i.title.equalsIgnoreCase(idOrTitle))) {
                return i;
            }
            DataSourceItem sub = find(i.children, idOrTitle);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    private JsonObject wrapper(String status, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("statusMessage", message);
        o.add("result", result);
        return o;
    }

    private Res dataSource(Req r, String id, String action) {
        DataSource ds = s.dataSources.get(id);
        if (ds == null) {
            return Res.status(404);
        }
        if (action.equals("actionauthenticate")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", ds.authName);
            o.addProperty("url", ds.authUrl);
            return json(wrapper("success", null, o));
        }
        if (!ds.authorized) {
            return json(wrapper("unauthorized", "Sign in to " + ds.title + " first.", null));
        }
        switch (action) {
            case "actionstart": {
                String scan = r.q("scanText");
                DataSourceItem hit = scan == null || scan.isEmpty() ? null : find(ds.items, scan);
                JsonObject o = new JsonObject();
                o.addProperty("action", hit == null ? "list" : hit.action);
                o.addProperty("id", hit == null ? null : hit.id);
                return json(wrapper("success", null, o));
            }
            case "actionlist": {
                String listId = r.q("listId");
                String search = r.q("searchText") == null ? "" : r.q("searchText").toLowerCase(Locale.ROOT);
                List<DataSourceItem> items = ds.items;
                String title = ds.title;
                if (listId != null && !listId.isEmpty()) {
                    DataSourceItem list = find(ds.items, listId);
                    if (list == null) {
                        return json(wrapper("error", "Unknown list " + listId, null));
                    }
                    items = list.children;
                    title = list.title;
                }
                JsonArray a = new JsonArray();
                for (DataSourceItem i : items) {
                    String hay = ((i.title == null ? "" : i.title) + " " + (i.description == null ? "" : i.description)).toLowerCase(Locale.ROOT);
                    if (search.isEmpty() || hay.contains(search)) {
                        JsonObject io = new JsonObject();
                        io.addProperty("action", i.action);
                        io.addProperty("description", i.description);
                        io.addProperty("id", i.id);
                        io.addProperty("title", i.title);
                        a.add(io);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("searchBehavior", ds.searchBehavior == null ? "onlineInstant" : ds.searchBehavior);
                o.addProperty("searchPlaceholder", ds.searchPlaceholder);
                o.addProperty("title", title);
                o.add("list", a);
                o.addProperty("searchValue", r.q("searchText"));
                return json(wrapper("success", null, o));
            }
            case "actionmessage": {
                DataSourceItem i = r.q("messageId") == null ? null : find(ds.items, r.q("messageId"));
                if (i == null) {
                    return json(wrapper("error", "Unknown message", null));
                }
                JsonObject o = i.message != null ? i.message.deepCopy() : new JsonObject();
                if (!o.has("title")) {
                    o.addProperty("title", i.title);
                }
                if (!o.has("description")) {
                    o.addProperty("description", i.description);
                }
                if (!o.has("type")) {
                    o.addProperty("type", "info");
                }
                return json(wrapper("success", null, o));
            }
            case "actionimport": {
                DataSourceItem i = r.q("dataId") == null ? null : find(ds.items, r.q("dataId"));
                if (i == null) {
                    return json(wrapper("error", "Unknown item", null));
                }
                JsonElement data = i.data;
                if (data == null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i.id);
                    o.addProperty("title", i.title);
                    o.addProperty("description", i.description);
                    data = o;
                }
                // the result is typed String in the app: a JSON text inside a JSON string
                return json(wrapper("success", null, new JsonPrimitive(data.toString())));
            }
            default:
                return Res.status(404);
        }
    }

    // ================================================================ document data (import from an earlier document)

    private Res documentList(Req r, User u, String formId) {
        String search = r.q("searchText") == null ? "" : r.q("searchText").toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        for (Document d : s.documents.values()) {
            if (u.id.equals(d.ownerId) && formId.equals(d.formId)
                    && (search.isEmpty() || (d.name != null && d.name.toLowerCase(Locale.ROOT).contains(search)))) {
                JsonObject o = new JsonObject();
                o.addProperty("created", d.updated);
                o.addProperty("id", d.id);
                o.addProperty("name", d.name);
                a.add(o);
            }
        }
        return json(named("list", a));
    }

    /** The document's values; typed String in the app, so a JSON text inside a JSON string. */
    private Res documentImport(User u, String id) {
        Document d = s.documents.get(id);
        if (d == null || !u.id.equals(d.ownerId)) {
            return Res.status(404);
        }
        return json(new JsonPrimitive(d.jsonString == null ? "{}" : d.jsonString));
    }
}
