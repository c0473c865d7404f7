/*
 * Checks that synced cache entities carry the stub server's model fields, and that entities
 * survive a Parcel round trip and, for tasks and cases, a trip through their upload models. same()
 * compares values pair by pair, with dates as instants. sameFields() applies same() to every
 * instance field up the class hierarchy. The tests sync everything first and then read each kind
 * of entity back through its DAO.
 */
package app.cache.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.dao.CaseLoader;
import app.data.dao.DateRangeDao;
import app.data.dao.DraftDao;
import app.data.dao.FlagDao;
import app.data.dao.ItemDao;
import app.data.dao.ItemLoader;
import app.data.dao.ProfileDao;
import app.data.dao.RecordDao;
import app.data.dao.RecordLoader;
import app.data.dao.RecordQueryDao;
import app.storage.JsonStorage;
import app.sync.SyncType;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;

import org.joda.time.DateTime;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubState;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cache's entities against the server's models: from the models, into rows and back. */
public class EntityConversionTest extends AppTest {

    /** Asserts each (expected, actual) pair equal; dates compare as instants, ISO text or DateTime. */
    private static void same(String what, Object... pairs) {
        // pairs is read two at a time as (expected, actual), so an odd count fails with an index
        // error. The label counts pairs: the pair starting at i = 4 is "#2".
        for (int i = 0; i < pairs.length; i += 2) {
            // A String expected against a DateTime actual is parsed as a DateTime. This lets the
            // stub's ISO text be compared with the entity's date.
            Object expected = pairs[i] instanceof String && pairs[i + 1] instanceof DateTime
                    ? new DateTime(pairs[i]) : pairs[i];
            Object actual = pairs[i + 1];
            if (expected instanceof DateTime && actual instanceof DateTime) {
                // Comparing millis rather than with equals ignores the zone. For example,
                // 03:04:05Z and 04:04:05+01:00 count as the same instant, while DateTime.equals
                // would differ.
                assertEquals(what + " #" + i / 2, ((DateTime) expected).getMillis(), ((DateTime) actual).getMillis());
            } else {
                assertEquals(what + " #" + i / 2, expected, actual);
            }
        }
    }

    /** Asserts every instance field of two entities equal (dates as instants), but the skipped ones. */
    private static void sameFields(Object expected, Object actual, String... skipped) throws Exception {
        // Unequal classes fail here first. This also catches a CREATOR taken from a superclass
        // building the wrong type.
        assertEquals(expected.getClass(), actual.getClass());
        // Walking the superclasses picks up fields declared in base classes, such as the uniqueId
        // used in the label.
        for (Class<?> type = expected.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // A skipped name is skipped in every class of the hierarchy, not only in the
                // entity's own class.
                if (Modifier.isStatic(field.getModifiers()) || List.of(skipped).contains(field.getName())) continue;
                field.setAccessible(true);
                // The label casts to BaseEntity, so expected must be an entity.
                same(type.getSimpleName() + "." + field.getName() + " of " + ((BaseEntity) expected).uniqueId,
                        field.get(expected), field.get(actual));
            }
        }
    }

    @Test
    public void syncedEntitiesKeepTheServerModelsFields() {
        // The sync type is passed as the ordinal of SYNC_ALL, so every kind of entity is present.
        sync(signIn(), SyncType.SYNC_ALL.ordinal());
        StubState state = server.state();
        StubState.Organization org = state.organizations.get("org-1");
        OrganizationEntry o = new ProfileDao(context).getProfile();
        same("organization", org.id, o.uniqueId, org.type, o.orgType, org.updated, o.lastUpdated,
                org.paymentPlanExpiredAfter, o.paymentPlanExpiredAfter, org.appLogoBlobId, o.appLogoUuid,
                org.appManualBlobId, o.appManualUuid, org.rightsCases, o.rightsCases, org.rightsTasks, o.rightsTasks,
                org.rightsDocx, o.rightsDocx, org.rightsDraftShare, o.rightsDraftShare,
                org.rightsNotifications, o.rightsNotifications);
        StubState.User user = server.user("user-1");
        UserEntity u = new RecordLoader(context).current();
        same("user", user.id, u.uniqueId, user.firstname, u.firstName, user.lastname, u.lastName,
                user.email, u.email, user.mobile, u.mobile, user.pictureBlobId, u.pictureUuid,
                user.rightsForms, u.formRights, user.updated, u.lastUpdated);
        for (StubState.Form f : server.forms("org-1")) {
            FormEntity e = (FormEntity) new FlagDao(context).findById(f.id);
            // The form's id is the label, and the pairs follow it.
            same(f.id, f.name, e.name, f.icon, e.iconIndex, f.hidden, e.hidden, f.readonly, e.readOnly, f.demo, e.demo,
                    f.titlePage, e.titlePage, f.activeFormVersion, e.activeFormVersion,
                    f.outputPictureBlobId, e.outputPictureId, f.updated, e.lastUpdated);
        }
        for (String id : List.of("draft-1", "draft-2")) {
            StubState.Draft d = server.draft(id);
            DraftEntity e = (DraftEntity) new DraftDao(context).findById(id);
            // The draft JSON lives in JsonStorage under the name kept in e.json. Both sides are
            // parsed into trees, so formatting differences do not count.
            same(id, d.name, e.name, d.customName, e.useCustomName, d.formVersionId, e.activeFormVersionUuid,
                    d.outputPictureBlobId, e.outputPictureUuid, d.taskId, e.taskId, d.shared, e.shared,
                    d.created, e.dateCreated, d.updated, e.lastUpdated,
                    JsonParser.parseString(d.jsonString), JsonParser.parseString(new JsonStorage(context).readTextNamed(e.json)));
        }
        for (StubState.Document d : server.documents()) {
            DocumentEntity e = (DocumentEntity) new ItemLoader(context).findById(d.id);
            // The document keeps a copy of its form's name, taken here from the stub form the
            // document refers to.
            same(d.id, d.name, e.name, d.formId, e.formId, state.forms.get(d.formId).name, e.formName,
                    d.pdfBlobId, e.pdfId, d.shared, e.shared, d.updated, e.lastUpdated);
        }
        for (String id : List.of("task-1", "task-3", "task-4")) {
            StubState.Task t = server.task(id);
            TaskEntry e = new RecordQueryDao(context).findById(id);
            same(id, t.name, e.name, t.description, e.description, t.dateTime, e.startDate, t.opened, e.openedDate,
                    t.closed, e.closedDate, t.finished, e.finishedDate, t.organizationTask, e.companyTask,
                    t.version, e.version, t.documentId, e.documentId, t.formId, e.formId, t.draftImport, e.draftImportId,
                    t.reminderAfter, e.reminderAfter, t.reminderBefore, e.reminderBefore);
        }
        for (StubState.Case c : server.cases()) {
            CaseEntity e = (CaseEntity) new CaseLoader(context).findById(c.id);
            // Status and priority are enums in the entity and are compared through their labels.
            same(c.id, c.version, e.version, c.number, e.number, c.name, e.name, c.description, e.description,
                    c.status, e.status.label, c.priority, e.priority.label, c.reporterId, e.reporterId, c.userId, e.userId,
                    c.groupId, e.groupId, c.assigneeId, e.assigneeId, c.created, e.created, c.closed, e.closed,
                    c.deadline, e.deadline, c.hasDocumentFragment, e.hasDocumentSnippet,
                    c.originDocumentId, e.originDocumentId, c.organizationCase, e.organizationCase);
        }
        for (StubState.Notification n : server.notifications()) {
            NotificationEntity e = (NotificationEntity) new DateRangeDao(context).findById(n.id);
            // The notification type is compared as the upper-cased server text against the enum
            // constant's name.
            same(n.id, n.version, e.version, n.name, e.name, n.description, e.description, n.date, e.date,
                    n.type.toUpperCase(), e.type.name(), n.organizationNotification, e.organizationNotification,
                    n.documentId, e.documentId, n.userId, e.userId);
        }
    }

    @Test
    public void entitiesSurviveParcelsAndGoBackToModels() throws Exception {
        sync(signIn(), SyncType.SYNC_ALL.ordinal());
        List<BaseEntity> entities = new ArrayList<>();
        entities.add(new ProfileDao(context).getProfile());
        entities.add(new RecordLoader(context).current());
        entities.addAll(new FlagDao(context).queryAll());
        entities.addAll(new DraftDao(context).queryAll());
        entities.addAll(new ItemLoader(context).queryAll());
        for (TaskEntry task : new RecordQueryDao(context).queryAll()) {
            entities.add(task);
            entities.add(new TaskMetaEntry(task));
            // The task must come back from its model equal in every field but localId and counter,
            // which the comparison leaves out.
            sameFields(task, new TaskEntry(task.toTaskModel()), "localId", "counter");
        }
        for (Object o : new CaseLoader(context).queryAll()) {
            CaseEntity aCase = (CaseEntity) o;
            entities.add(aCase);
            // the case number is the server's to give, so the upload model leaves it out
            sameFields(aCase, new CaseEntity(aCase.toCaseModel()), "localId", "counter", "number");
        }
        entities.addAll(new CaseLoader(context).listCases());
        for (Object o : new DateRangeDao(context).queryAll()) {
            entities.add((BaseEntity) o);
            entities.add(new NotificationMetaEntity((NotificationEntity) o));
        }
        for (Object o : new ItemDao(context).queryAll()) {
            entities.add((BaseEntity) o);
            entities.add(new GroupMetaEntity((GroupEntity) o));
        }
        for (Object o : new RecordDao(context).queryAll()) {
            entities.add((BaseEntity) o);
            entities.add(new GroupMemberMetaEntity((GroupMemberEntity) o));
        }
        // The threshold keeps the parcel check from passing vacuously on an empty list.
        assertTrue(entities.size() > 30);
        for (BaseEntity entity : entities) {
            Parcel parcel = Parcel.obtain();
            entity.writeToParcel(parcel, 0);
            // The write leaves the position at the end, so it is rewound before reading.
            parcel.setDataPosition(0);
            // getField finds only a public CREATOR, possibly inherited. An inherited one would
            // build the parent type, which sameFields then rejects.
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) entity.getClass().getField("CREATOR").get(null);
            sameFields(entity, creator.createFromParcel(parcel));
            // Returns the parcel to the pool once it has been read.
            parcel.recycle();
        }
    }

    @Test
    public void organizationWithoutSettingsKeepsItsCaseRights() {
        // Gson's fromJson from text parses leniently, which is why the unquoted names and single
        // quotes are accepted. The JSON has no settings object, only the two rights flags.
        OrganizationModel model = new Gson().fromJson("{id: 'org-2', type: 'Business', updated: '2024-01-02T03:04:05.000Z',"
                + " rightsCases: true, rightsTasks: true}", OrganizationModel.class);
        OrganizationEntry entry = new OrganizationEntry(model);
        assertTrue(entry.rightsCases);
        assertTrue(entry.rightsTasks);
    }
}
