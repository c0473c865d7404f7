/*
 * Stand-in for the app's server (test support, not part of the app): the v1 API, i.e. the calls of
 * app.api.ApiServiceImpl at <base>/v1/<locale>/<Method>. Each answer is the envelope
 * {"login","access","error","errorCode","response"} with HTTP 200 (login:false for an unknown
 * token, an error text for a refused call), except DownloadBlob and DownloadMobileAssets, which
 * answer raw bytes (401/404 when they can't). The Authorization header is the raw token.
 * Called with the StubState monitor held.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Res;
import stub.server.StubState.Document;
import stub.server.StubState.Draft;
import stub.server.StubState.Form;
import stub.server.StubState.FormVersion;
import stub.server.StubState.Organization;
import stub.server.StubState.Template;
import stub.server.StubState.TemplateCategory;
import stub.server.StubState.User;

/**
 * Routes each call by its lower-cased path with trailing slashes stripped: token-free calls are
 * served first, then the token is resolved to a user, logout is recorded, and every other call is
 * refused while the organization's subscription is blocked. Handlers read and change the shared
 * StubState maps directly and append copies of many request bodies, with passwords masked and
 * picture Base64 shortened to its length, to log lists in that state. Calls on items another user
 * owns answer with noAccess. A draft saved with finalized set moves into the documents and links
 * its task.
 */
final class V1Api {
    private final StubState s;

    V1Api(StubState s) {
        this.s = s;
    }

    Res handle(Req r) {
        String m = r.path.toLowerCase(Locale.ROOT);
        while (m.endsWith("/")) {
            m = m.substring(0, m.length() - 1);
        }
        // calls made without a token
        switch (m) {
            case "login": return login(r);
            case "loginwithtoken": return loginWithToken(r);
            case "register": return register(r);
            case "forgotpassword": return forgotPassword(r);
            case "contentredirect": return contentRedirect(r);
            case "introductionpacks": return introductionPacks();
            default: break;
        }
        User u = s.userByToken(r.header("Authorization"));
        boolean raw = m.equals("downloadblob") || m.equals("downloadmobileassets");
        if (u == null) {
            return raw ? Res.status(401) : env(false, false, null, null, null);
        }
        Organization org = s.orgOf(u);
        if (m.equals("logout")) {
            s.logouts.add(u.id);
            return ok(null);
        }
        if (org != null && org.subscriptionBlocked) {
            return raw ? Res.status(403)
                    : env(true, true, "The subscription of your organization has ended.", "NoSubscription", null);
        }
        switch (m) {
            case "user": return user(r, u);
            case "organization": return organization(r, u, org);
            case "mobileassets": {
                JsonObject o = new JsonObject();
                o.addProperty("revision", s.assetsRevision);
                return ok(o);
            }
            case "downloadmobileassets": return Res.bytes(StubFiles.zip(s.assetFiles), "application/zip");
            case "downloadblob": return downloadBlob(r);
            case "formsdrafts": return formsDrafts(u, org);
            case "formversion": return formVersion(r);
            case "draft":
                switch (r.method) {
                    case "PUT": return saveDraft(r, u, org);
                    case "DELETE": return deleteDraft(r, u);
                    default: return getDrafts(r, u);
                }
            case "draft/fromdocument": return draftFromDocument(r, u, org);
            case "documents": return documents(u);
            case "document":
                if (r.method.equals("DELETE")) {
                    return deleteDocument(r, u);
                }
                break;
            case "documentshare": return documentShare(r, u, org);
            case "templatestore": return templateStore(org);
            case "form":
                if (r.method.equals("PUT")) {
                    return addTemplate(r, u, org);
                }
                if (r.method.equals("DELETE")) {
                    return deleteForm(r, u, org);
                }
                break;
            case "followup": return followUp(r, u);
            default: break;
        }
        return Res.text(404, "unknown v1 call: " + r.method + " " + r.path, "text/plain; charset=utf-8");
    }

    // ================================================================ envelope

    private Res env(boolean login, boolean access, String error, String errorCode, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("login", login);
        o.addProperty("access", access);
        o.addProperty("error", error);
        o.addProperty("errorCode", errorCode);
        // without a payload the key is left out: the app tests the parsed field against null, and
        // Gson refuses a JSON null for its JsonArray fields
        if (response != null) {
            o.add("response", response);
        }
        return Res.json(s, o);
    }

    private Res ok(JsonElement response) {
        return env(true, true, null, null, response);
    }

    private Res error(String text, String code) {
        return env(true, true, text, code, null);
    }

    /** Refused because the item is not the user's (or is gone): access:false, no error text. */
    private Res noAccess() {
        return env(true, false, null, null, null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static List<String> ids(JsonObject body) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get("id");
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.isJsonNull() ? null : x.getAsString());
            }
        } else {
            out.add(e.getAsString());
        }
        return out;
    }

    private static JsonObject blobRef(String id) {
        if (id == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    // ================================================================ models

    JsonObject userModel(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("firstname", u.firstname);
        o.addProperty("lastname", u.lastname);
        o.addProperty("name", u.name());
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile);
        o.add("picture", blobRef(u.pictureBlobId));
        o.addProperty("rightsForms", u.rightsForms);
        o.addProperty("updated", u.updated);
        Organization org = s.orgOf(u);
        o.add("organization", org == null ? null : orgModel(org));
        o.addProperty("last_login", u.lastLogin);
        return o;
    }

    JsonObject orgModel(Organization org) {
        JsonObject o = new JsonObject();
        o.addProperty("id", org.id);
        o.addProperty("type", org.type);
        o.addProperty("updated", org.updated);
        o.addProperty("paymentPlanExpiredAfter", org.paymentPlanExpiredAfter);
        JsonObject settings = new JsonObject();
        settings.add("colors", s.gson.toJsonTree(org.colors));
        settings.add("appLogo", blobRef(org.appLogoBlobId));
        settings.add("appManual", blobRef(org.appManualBlobId));
        o.add("settings", settings);
        o.addProperty("rightsCases", org.rightsCases);
        o.addProperty("rightsTasks", org.rightsTasks);
        o.addProperty("rightsDocx", org.rightsDocx);
        o.addProperty("rightsDraftShare", org.rightsDraftShare);
        o.addProperty("rightsNotifications", org.rightsNotifications);
        return o;
    }

    private JsonObject loginModel(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("token", s.tokenFor(u));
        o.add("user", userModel(u));
        JsonObject settings = new JsonObject();
        settings.addProperty("introYoutubeId", s.introYoutubeId);
        o.add("settings", settings);
        return o;
    }

    private static JsonObject formModel(Form f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("icon", f.icon);
        o.addProperty("updated", f.updated);
        o.addProperty("hidden", f.hidden);
        o.addProperty("readonly", f.readonly);
        o.addProperty("demo", f.demo);
        o.addProperty("activeFormVersion", f.activeFormVersion);
        o.addProperty("titlePage", f.titlePage);
        o.addProperty("outputPictureId", f.outputPictureBlobId);
        return o;
    }

    private static JsonObject formVersionModel(FormVersion v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("updated", v.updated);
        o.addProperty("formId", v.formId);
        o.addProperty("htmlEdit", v.htmlEdit);
        o.addProperty("htmlFinalize", v.htmlFinalize);
        return o;
    }

    private static JsonObject draftModel(Draft d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("created", d.created);
        o.addProperty("updated", d.updated);
        o.addProperty("name", d.name);
        o.add("outputPicture", blobRef(d.outputPictureBlobId));
        o.addProperty("formVersionId", d.formVersionId);
        o.addProperty("jsonString", d.jsonString);
        o.addProperty("customName", d.customName);
        o.addProperty("shared", d.shared);
        o.addProperty("taskId", d.taskId);
        return o;
    }

    private JsonObject documentModel(Document d) {
        JsonObject o = new JsonObject();
        Form f = d.formId == null ? null : s.forms.get(d.formId);
        o.addProperty("formId", d.formId);
        o.addProperty("formName", f == null ? null : f.name);
        o.addProperty("id", d.id);
        o.addProperty("name", d.name);
        o.addProperty("pdfId", d.pdfBlobId);
        o.addProperty("shared", d.shared);
        o.addProperty("updated", d.updated);
        return o;
    }

    // ================================================================ account

    private void noteDevice(User u, JsonObject b) {
        u.deviceOs = str(b, "deviceOs");
        u.deviceType = str(b, "deviceType");
        u.appVersion = str(b, "version");
        u.lastLogin = s.nextUpdated();
    }

    private JsonObject logged(JsonObject b, String kind) {
        JsonObject copy = b.deepCopy();
        if (copy.has("password")) {
            copy.addProperty("password", "***");
        }
        copy.addProperty("call", kind);
        copy.addProperty("at", StubFiles.iso(System.currentTimeMillis()));
        return copy;
    }

    private Res login(Req r) {
        JsonObject b = r.json();
        User u = s.userByEmail(str(b, "email"));
        boolean good = u != null && u.password != null && u.password.equals(str(b, "password"));
        JsonObject entry = logged(b, "Login");
        entry.addProperty("success", good);
        s.logins.add(entry);
        if (!good) {
            return env(false, false, "The e-mail address or password is incorrect.", "InvalidCredentials", null);
        }
        noteDevice(u, b);
        return ok(loginModel(u));
    }

    private Res loginWithToken(Req r) {
        JsonObject b = r.json();
        String token = str(b, "token");
        User found = null;
        for (User u : s.users.values()) {
            if (token != null && (u.loginTokens.contains(token) || u.tokens.contains(token))) {
                found = u;
                break;
            }
        }
        JsonObject entry = logged(b, "LoginWithToken");
        entry.addProperty("success", found != null);
        s.logins.add(entry);
        if (found == null) {
            return env(false, false, "This login code is not valid (any more).", "InvalidToken", null);
        }
        noteDevice(found, b);
        return ok(loginModel(found));
    }

    private Res register(Req r) {
        JsonObject b = r.json();
        s.registrations.add(logged(b, "Register"));
        String email = str(b, "email");
        String password = str(b, "password");
        if (email == null || !email.contains("@")) {
            return env(false, false, "Please enter a valid e-mail address.", "InvalidEmail", null);
        }
        if (password == null || password.isEmpty()) {
            return env(false, false, "Please enter a password.", "InvalidPassword", null);
        }
        if (s.userByEmail(email) != null) {
            return env(false, false, "An account with this e-mail address already exists.", "EmailInUse", null);
        }
        Organization template = s.organizations.values().iterator().next();
        Organization org = new Organization();
        org.id = StubState.newId("org");
        org.name = str(b, "organization") != null ? str(b, "organization") : email.substring(email.indexOf('@') + 1);
        org.type = "Trial";
        org.updated = s.nextUpdated();
        org.paymentPlanExpiredAfter = StubFiles.iso(System.currentTimeMillis() + 30L * 86_400_000L);
        org.colors.putAll(template.colors);
        org.appLogoBlobId = template.appLogoBlobId;
        org.appManualBlobId = template.appManualBlobId;
        org.rightsCases = template.rightsCases;
        org.rightsTasks = template.rightsTasks;
        org.rightsDocx = template.rightsDocx;
        org.rightsDraftShare = template.rightsDraftShare;
        org.rightsNotifications = template.rightsNotifications;
        StubState.IntroductionPack pack = str(b, "introductionPackId") == null ? null
                : s.introductionPacks.get(str(b, "introductionPackId"));
        org.formIds.addAll(pack != null ? pack.formIds : template.formIds);
        s.organizations.put(org.id, org);

        User u = new User();
        u.id = StubState.newId("user");
        u.organizationId = org.id;
        u.firstname = str(b, "firstname");
        u.lastname = str(b, "lastname");
        u.email = email.trim();
        u.password = password;
        u.mobile = str(b, "phone");
        u.updated = s.nextUpdated();
        u.version = s.nextVersion();
        s.tokenFor(u);
        noteDevice(u, b);
        s.users.put(u.id, u);
        return ok(loginModel(u));
    }

    private Res forgotPassword(Req r) {
        JsonObject b = r.json();
        JsonObject entry = logged(b, "ForgotPassword");
        entry.addProperty("knownUser", s.userByEmail(str(b, "email")) != null);
        s.forgotPasswords.add(entry);
        // true whether or not the address is known (the app also uses this call as a reachability check)
        return ok(new JsonPrimitive(true));
    }

    private Res contentRedirect(Req r) {
        String alias = str(r.json(), "alias");
        for (Map.Entry<String, String> e : s.contentRedirects.entrySet()) {
            if (e.getKey().equalsIgnoreCase(alias == null ? "" : alias)) {
                return ok(new JsonPrimitive(e.getValue()));
            }
        }
        return error("Unknown content: " + alias, "UnknownAlias");
    }

    private Res introductionPacks() {
        JsonArray a = new JsonArray();
        for (StubState.IntroductionPack p : s.introductionPacks.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("name", p.name);
            a.add(o);
        }
        return ok(a);
    }

    private Res user(Req r, User u) {
        JsonArray a = new JsonArray();
        List<String> ids = ids(r.json());
        if (ids.isEmpty() || (ids.size() == 1 && ids.get(0) == null)) {
            ids = List.of(u.id);
        }
        for (String id : ids) {
            User x = id == null ? null : s.users.get(id);
            if (x != null && x.organizationId.equals(u.organizationId)) {
                a.add(userModel(x));
            }
        }
        return ok(a);
    }

    private Res organization(Req r, User u, Organization org) {
        List<String> ids = ids(r.json());
        String id = ids.isEmpty() || ids.get(0) == null ? u.organizationId : ids.get(0);
        if (org == null || !org.id.equals(id)) {
            return noAccess();
        }
        return ok(orgModel(org));
    }

    // ================================================================ blobs

    private Res downloadBlob(Req r) {
        String id = str(r.json(), "id");
        StubState.Blob b = id == null ? null : s.blobs.get(id);
        if (b == null) {
            return Res.status(404);
        }
        return Res.bytes(b.bytes, b.contentType);
    }

    // ================================================================ forms and drafts

    private Res formsDrafts(User u, Organization org) {
        JsonObject o = new JsonObject();
        JsonArray forms = new JsonArray();
        JsonArray versions = new JsonArray();
        for (Form f : s.formsOf(org)) {
            forms.add(formModel(f));
            for (FormVersion v : s.versionsOf(f.id)) {
                versions.add(formVersionModel(v));
            }
        }
        JsonArray drafts = new JsonArray();
        for (Draft d : s.drafts.values()) {
            if (u.id.equals(d.ownerId)) {
                drafts.add(draftModel(d));
            }
        }
        o.add("forms", forms);
        o.add("formVersions", versions);
        o.add("drafts", drafts);
        return ok(o);
    }

    /** {id:[x]}: x is a form version id, or a form id (the setup sync asks by form id): its versions. */
    private Res formVersion(Req r) {
        JsonArray a = new JsonArray();
        for (String id : ids(r.json())) {
            if (id == null) {
                continue;
            }
            FormVersion v = s.formVersions.get(id);
            if (v != null) {
                a.add(formVersionModel(v));
            } else if (s.forms.containsKey(id)) {
                for (FormVersion fv : s.versionsOf(id)) {
                    a.add(formVersionModel(fv));
                }
            }
        }
        return ok(a);
    }

    private Res getDrafts(Req r, User u) {
        JsonArray a = new JsonArray();
        for (String id : ids(r.json())) {
            Draft d = id == null ? null : s.drafts.get(id);
            if (d != null && u.id.equals(d.ownerId)) {
                a.add(draftModel(d));
            }
        }
        return ok(a);
    }

    private Res saveDraft(Req r, User u, Organization org) {
        JsonObject b = r.json();
        JsonObject entry = b.deepCopy();
        if (entry.has("outputPictureBase64") && !entry.get("outputPictureBase64").isJsonNull()) {
            entry.addProperty("outputPictureBase64", "(" + str(entry, "outputPictureBase64").length() + " chars)");
        }
        entry.addProperty("userId", u.id);
        entry.addProperty("at", StubFiles.iso(System.currentTimeMillis()));
        s.savedDrafts.add(entry);

        String id = str(b, "id");
        if (id == null || id.isEmpty()) {
            return error("The draft has no id.", "InvalidDraft");
        }
        FormVersion fv = s.formVersions.get(str(b, "formVersionId"));
        if (fv == null) {
            return error("Unknown form version: " + str(b, "formVersionId"), "UnknownFormVersion");
        }
        Draft existing = s.drafts.get(id);
        if (existing != null && !u.id.equals(existing.ownerId)) {
            return noAccess();
        }
        if (s.documents.containsKey(id)) {
            return error("This draft was finalized already.", "AlreadyFinalized");
        }
        String share = str(b, "share");
        if (share != null && !share.isEmpty() && (org == null || !org.rightsDraftShare)) {
            return error("Sharing drafts is not part of your subscription.", "NoRights");
        }

        // cover picture
        String pictureId = existing == null ? null : existing.outputPictureBlobId;
        String base64 = str(b, "outputPictureBase64");
        if (base64 != null && !base64.isEmpty()) {
            byte[] bytes = Base64.getDecoder().decode(base64);
            pictureId = str(b, "outputPictureId") != null ? str(b, "outputPictureId") : StubState.newId("img");
            s.putBlob(pictureId, pictureId, StubFiles.sniffExtension(bytes, "jpg"), bytes);
        } else if (bool(b, "outputPictureRemoved")) {
            pictureId = null;
        } else if (str(b, "outputPictureId") != null) {
            pictureId = str(b, "outputPictureId");
        }

        String now = s.nextUpdated();
        String clientUpdated = str(b, "updated");
        String updated = StubFiles.parseIso(clientUpdated) != null ? clientUpdated : now;
        String name = str(b, "name");

        if (bool(b, "finalized")) {
            Document d = new Document();
            d.id = id;
            d.ownerId = u.id;
            d.formId = fv.formId;
            d.formVersionId = fv.id;
            d.name = name;
            d.updated = now;
            d.jsonString = str(b, "jsonString");
            d.pdfBlobId = "pdf-" + id;
            s.putDocumentPdf(d);
            s.documents.put(id, d);
            s.drafts.remove(id);
            String taskId = str(b, "taskId") != null ? str(b, "taskId") : existing == null ? null : existing.taskId;
            StubState.Task task = taskId == null ? null : s.tasks.get(taskId);
            if (task != null) {
                task.documentId = id;
                if (task.finished == null) {
                    task.finished = now;
                }
                task.version = s.nextVersion();
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("documentId", id);
            o.addProperty("pdfId", d.pdfBlobId);
            o.addProperty("updated", now);
            return ok(o);
        }

        Draft d = existing != null ? existing : new Draft();
        d.id = id;
        d.ownerId = u.id;
        d.formVersionId = fv.id;
        d.name = name;
        d.customName = bool(b, "customName");
        d.created = str(b, "created") != null ? str(b, "created") : existing != null ? existing.created : now;
        d.updated = updated;
        d.jsonString = str(b, "jsonString");
        d.outputPictureBlobId = pictureId;
        d.taskId = str(b, "taskId");
        s.drafts.put(id, d);

        if (share != null && !share.isEmpty()) {
            JsonObject sh = new JsonObject();
            sh.addProperty("draftId", id);
            sh.addProperty("from", u.email);
            sh.addProperty("to", share);
            sh.addProperty("message", str(b, "shareMessage"));
            JsonArray copies = new JsonArray();
            for (String to : share.split("[,; ]+")) {
                User target = s.userByEmail(to);
                if (target != null && !target.id.equals(u.id)) {
                    Draft c = copyDraft(d, target, u.email);
                    copies.add(c.id);
                }
            }
            sh.add("copies", copies);
            sh.addProperty("at", now);
            s.draftShares.add(sh);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("updated", d.updated);
        return ok(o);
    }

    private Draft copyDraft(Draft from, User owner, String sharedBy) {
        Draft c = new Draft();
        c.id = StubState.newId("draft");
        c.ownerId = owner.id;
        c.formVersionId = from.formVersionId;
        c.name = from.name;
        c.customName = from.customName;
        c.created = s.nextUpdated();
        c.updated = c.created;
        c.jsonString = from.jsonString;
        c.outputPictureBlobId = from.outputPictureBlobId;
        c.shared = sharedBy;
        s.drafts.put(c.id, c);
        return c;
    }

    private Res deleteDraft(Req r, User u) {
        String id = r.q("id");
        Draft d = id == null ? null : s.drafts.get(id);
        if (d != null && !u.id.equals(d.ownerId)) {
            return noAccess();
        }
        if (d != null) {
            s.drafts.remove(id);
            s.deletedDrafts.add(id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("deleted", d != null);
        return ok(o);
    }

    private Res draftFromDocument(Req r, User u, Organization org) {
        JsonObject b = r.json();
        JsonObject entry = b.deepCopy();
        entry.addProperty("userId", u.id);
        entry.addProperty("at", StubFiles.iso(System.currentTimeMillis()));
        s.documentCopies.add(entry);
        Document doc = s.documents.get(str(b, "documentId"));
        if (doc == null || !u.id.equals(doc.ownerId)) {
            return noAccess();
        }
        Form f = doc.formId == null ? null : s.forms.get(doc.formId);
        String versionId = f != null && f.activeFormVersion != null ? f.activeFormVersion : doc.formVersionId;
        Draft d = new Draft();
        d.id = str(b, "id") != null ? str(b, "id") : StubState.newId("draft");
        if (s.drafts.containsKey(d.id) && !u.id.equals(s.drafts.get(d.id).ownerId)) {
            return noAccess();
        }
        d.ownerId = u.id;
        d.formVersionId = versionId;
        d.name = doc.name;
        d.created = s.nextUpdated();
        d.updated = d.created;
        d.jsonString = doc.jsonString;
        s.drafts.put(d.id, d);
        return ok(new JsonPrimitive(true));
    }

    // ================================================================ documents

    private Res documents(User u) {
        JsonArray a = new JsonArray();
        for (Document d : s.documents.values()) {
            if (u.id.equals(d.ownerId)) {
                a.add(documentModel(d));
            }
        }
        return ok(a);
    }

    private Res deleteDocument(Req r, User u) {
        String id = r.q("id");
        Document d = id == null ? null : s.documents.get(id);
        if (d != null && !u.id.equals(d.ownerId)) {
            return noAccess();
        }
        if (d != null) {
            s.documents.remove(id);
            s.deletedDocuments.add(id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("deleted", d != null);
        return ok(o);
    }

    private Res documentShare(Req r, User u, Organization org) {
        JsonObject b = r.json();
        JsonObject entry = b.deepCopy();
        entry.addProperty("userId", u.id);
        entry.addProperty("at", StubFiles.iso(System.currentTimeMillis()));
        Document d = s.documents.get(str(b, "documentId"));
        if (d == null || !u.id.equals(d.ownerId)) {
            entry.addProperty("accepted", false);
            s.documentShares.add(entry);
            return noAccess();
        }
        String to = str(b, "to");
        String refused = null;
        if (to == null || !to.contains("@")) {
            refused = "Please enter the e-mail address of the recipient.";
        } else if (bool(b, "docx") && (org == null || !org.rightsDocx)) {
            refused = "Word documents are not part of your subscription.";
        } else if (!bool(b, "pdf") && !bool(b, "docx")) {
            refused = "Choose PDF, Word or both.";
        }
        entry.addProperty("accepted", refused == null);
        s.documentShares.add(entry);
        if (refused != null) {
            return error(refused, "InvalidShare");
        }
        d.shared = to;
        return ok(new JsonPrimitive(true));
    }

    // ================================================================ template store

    private String formFromTemplate(Organization org, String templateId) {
        for (Form f : s.formsOf(org)) {
            if (templateId.equals(f.templateId)) {
                return f.id;
            }
        }
        return null;
    }

    private Res templateStore(Organization org) {
        JsonArray a = new JsonArray();
        for (TemplateCategory c : s.templateCategories.values()) {
            JsonObject co = new JsonObject();
            co.addProperty("id", c.id);
            co.addProperty("name", c.name);
            co.addProperty("icon", c.icon);
            JsonArray ts = new JsonArray();
            for (Template t : s.templates.values()) {
                if (!c.id.equals(t.categoryId)) {
                    continue;
                }
                JsonObject to = new JsonObject();
                to.addProperty("id", t.id);
                to.addProperty("formId", formFromTemplate(org, t.id));
                to.addProperty("name", t.name);
                to.addProperty("icon", t.icon);
                to.addProperty("text", t.text);
                to.add("picture", blobRef(t.pictureBlobId));
                to.add("example", blobRef(t.exampleBlobId));
                ts.add(to);
            }
            co.add("templates", ts);
            a.add(co);
        }
        return ok(a);
    }

    private Res addTemplate(Req r, User u, Organization org) {
        String templateId = str(r.json(), "formTemplateId");
        Template t = templateId == null ? null : s.templates.get(templateId);
        if (t == null) {
            return error("Unknown template: " + templateId, "UnknownTemplate");
        }
        if (org == null || !u.rightsForms) {
            return noAccess();
        }
        String existing = formFromTemplate(org, t.id);
        if (existing != null) {
            return ok(new JsonPrimitive(existing));
        }
        Form f = s.addForm(org.id, t.name, t.page, t.id);
        f.icon = t.icon;
        f.outputPictureBlobId = t.pictureBlobId;
        return ok(new JsonPrimitive(f.id));
    }

    private Res deleteForm(Req r, User u, Organization org) {
        String id = r.q("id");
        if (org == null || id == null || !org.formIds.contains(id)) {
            return error("This form is not (any more) in your organization.", "UnknownForm");
        }
        s.removeForm(org.id, id);
        List<String> gone = new ArrayList<>();
        for (Draft d : s.drafts.values()) {
            FormVersion v = s.formVersions.get(d.formVersionId);
            User owner = s.users.get(d.ownerId);
            if (v != null && id.equals(v.formId) && owner != null && org.id.equals(owner.organizationId)) {
                gone.add(d.id);
            }
        }
        for (String d : gone) {
            s.drafts.remove(d);
            s.deletedDrafts.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("deleted", true);
        return ok(o);
    }

    // ================================================================ follow-up

    private Res followUp(Req r, User u) {
        JsonObject b = r.json();
        JsonObject entry = b.deepCopy();
        entry.addProperty("userId", u.id);
        entry.addProperty("at", StubFiles.iso(System.currentTimeMillis()));
        User target = str(b, "emailUserId") != null ? s.users.get(str(b, "emailUserId")) : null;
        if (target == null && str(b, "email") != null) {
            target = s.userByEmail(str(b, "email"));
        }
        if (target == null && str(b, "email") == null) {
            entry.addProperty("accepted", false);
            s.followUps.add(entry);
            return error("Please choose who gets the follow-up.", "InvalidFollowUp");
        }
        FormVersion fv = s.formVersions.get(str(b, "formVersionId"));
        String draftId = null;
        if (target != null && fv != null) {
            Draft d = new Draft();
            d.id = StubState.newId("draft");
            d.ownerId = target.id;
            d.formVersionId = fv.id;
            Form f = s.forms.get(fv.formId);
            d.name = "Follow-up: " + (f == null ? "" : f.name);
            d.created = s.nextUpdated();
            d.updated = d.created;
            d.jsonString = str(b, "jsonString");
            d.shared = u.email;
            s.drafts.put(d.id, d);
            draftId = d.id;
        }
        entry.addProperty("accepted", true);
        entry.addProperty("draftId", draftId);
        s.followUps.add(entry);
        JsonObject o = new JsonObject();
        o.addProperty("id", StubState.newId("followup"));
        o.addProperty("draftId", draftId);
        return ok(o);
    }
}
