/*
 * Holds one case for a screen that creates or edits it, with its file attachments, the groups and
 * members it may go to, and labels for its priority and status pickers. Each setter writes into
 * caseData and calls markDirty, which sets the dirty LiveData to true the first time. Picker
 * positions map to values by list order. Priority and status follow LabelMap key order, and groups
 * and assignees keep position 0 for the private or none entry. save hands the case to CaseSaver on
 * an io thread and reports through state.
 */
package app.cases.overview;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ixtadex.inspect4all.prominus.R;

import app.cache.function.EntityList;
import app.data.dao.CaseLoader;
import app.data.dao.CaseChildLoader;
import app.data.dao.StatusDao;
import app.data.dao.GroupDao;
import app.data.dao.ItemDao;
import app.data.dao.RecordDao;
import app.data.dao.RelationDao;
import app.data.dao.RecordLoader;
import app.database.dao.filter.ContentDao;
import app.cache.entity.FileEntity;
import app.cache.entity.FileRelationEntity;
import app.cache.entity.GroupEntity;
import app.cache.entity.GroupMemberEntity;
import app.cache.entity.UserEntity;
import app.cache.entity.CaseEntity;
import app.main.core.common.local.entity.cases.enums.CaseStatus;
import app.model.enums.Priority;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.IsNullClause;
import app.db.query.builder.clause.group.AndClause;
import app.data.schema.CaseNotesTable;
import app.data.schema.GroupRelationsTable;
import app.sync.SyncRequester;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class CaseDetailViewModel {
   /**
    * The case is edited in place: every setter changes this object, and CaseSaver stores it as it
    * stands.
    */
   public final CaseEntity caseData;
   /**
    * The case under edit, the same object as caseData.
    */
   public final CaseEntity currentCase;
   public final CaseChildLoader noteRepository;
   public final CaseLoader caseRepository;
   public final ItemDao groupRepository;
   /**
    * items are the files related to the case when this model was built. pendingItems are the files
    * the case should have once saved, and CaseSaver compares the two.
    */
   public final CaseFileState fileState;
   public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
   public final StatusDao fileRepository;
   public final UserEntity currentUser;
   public final RelationDao relationRepository;
   public final GroupDao groupRelationRepository;
   public final RecordDao memberRepository;
   public final SyncRequester syncRepository;
   /**
    * Key positions are the priority picker positions, and values are string resource ids.
    * getPriorityIndex, setPriorityIndex and getPriorityLabels all read this one map.
    */
   public final LabelMap<Priority, Integer> priorityLabels;
   public final LabelMap<CaseStatus, Integer> statusLabels;
   /**
    * save sets this to LOADING, and CaseErrorConsumer sets it to a failure.
    */
   public final androidx.lifecycle.MutableLiveData<LoadState> state = new androidx.lifecycle.MutableLiveData<>();
   public final androidx.lifecycle.MutableLiveData<LoadState> events = new androidx.lifecycle.MutableLiveData<>();
   /**
    * An unset value counts as clean, and markDirty only ever sets it to true.
    */
   public final androidx.lifecycle.MutableLiveData<Boolean> dirty = new androidx.lifecycle.MutableLiveData<>();

   /**
    * Counts the notes of this case that are not deleted and have a null user_id, then adds one:
    * with three such notes the next number is 4. Without a note repository it answers 1.
    */
   public int getNextNoteNumber() {
      ContentDao noteRepository = this.noteRepository;
      if (noteRepository == null) {
         return 1;
      }
      String caseId = this.caseData.uniqueId;
      UriClause notesFrom = new SelectClause(null, "COUNT(unique_identifier)").from(CaseNotesTable.CONTENT_URI);
      PrefixClause deletedColumn = new PrefixClause(notesFrom, "deleted");
      EqualsClause notDeleted = new EqualsClause(deletedColumn, "0");
      AndClause afterDeleted = new AndClause(notDeleted);
      PrefixClause caseColumn = new PrefixClause(afterDeleted, "case_uuid");
      EqualsClause sameCase = new EqualsClause(caseColumn, caseId);
      AndClause afterCase = new AndClause(sameCase);
      PrefixClause userColumn = new PrefixClause(afterCase, "user_id");
      return noteRepository.readFirstInt(noteRepository.queryCursor(new IsNullClause(userColumn).build())) + 1;
   }

   /**
    * Keeps named groups that allow adding cases, sorted by name. The owner picker, getGroupIndex
    * and setGroupIndex all count positions in this order, so it must not change between their
    * calls.
    */
   public final EntityList<GroupEntity> getGroups() {
      EntityList groups = this.groupRepository.queryAll().filter(HasGroupPredicate.INSTANCE);
      Collections.sort(groups, NameComparator.INSTANCE);
      return groups;
   }

   /**
    * Reads the group's relation rows and passes the mapped list to queryByIds. It keeps members
    * that pass HasLabelPredicate and sorts them with a comparator given the current user's full
    * name. A null group gives an empty list. The list is queried again on every call, so assignee
    * positions rely on the data staying the same between calls.
    */
   public final EntityList<GroupMemberEntity> getGroupMembers(String groupId) {
      if (groupId == null) {
         return new EntityList<>();
      }
      ContentDao groupRelationRepository = this.groupRelationRepository;
      UriClause relationsFrom = new SelectClause(null, "").from(GroupRelationsTable.contentUri);
      PrefixClause groupColumn = new PrefixClause(relationsFrom, "group_id");
      List memberIds = groupRelationRepository.readAll(groupRelationRepository.queryCursor(new EqualsClause(groupColumn, groupId).build())).map(CaseLabelExtractor.INSTANCE);
      String ownUserName = this.currentUser.fullName;
      EntityList members = this.memberRepository.queryByIds(memberIds).filter(HasLabelPredicate.INSTANCE);
      Collections.sort(members, new PreferredFirstComparator(ownUserName));
      return members;
   }

   public void setName(String name) {
      // The name is compared after trimming, so adding spaces around the same name leaves the case
      // clean. name must not be null.
      String trimmed = name.trim();
      if (!trimmed.equals(this.caseData.name)) {
         this.caseData.name = trimmed;
         this.markDirty();
      }
   }

   /**
    * Setting the value only when not yet dirty keeps observers from getting a repeated true on
    * every edit.
    */
   public final void markDirty() {
      if (!this.isDirty()) {
         this.dirty.setValue(Boolean.TRUE);
      }
   }

   public void setPriorityIndex(int priorityIndex) {
      int oldIndex = this.getPriorityIndex();
      if (priorityIndex != oldIndex) {
         this.caseData.priority = (Priority) ((ArrayList) this.priorityLabels.keys()).get(priorityIndex);
         this.markDirty();
      }
   }

   public void setStatusIndex(int statusIndex) {
      int oldIndex = this.getStatusIndex();
      if (statusIndex != oldIndex) {
         this.setStatus((CaseStatus) ((ArrayList) this.statusLabels.keys()).get(statusIndex));
         this.markDirty();
      }
   }

   /**
    * Closing stamps the closed date with the current time, and any other status clears it, so
    * reopening a case drops its old closed date. A status equal to the stored one changes nothing,
    * which keeps the first closed date.
    */
   public void setStatus(CaseStatus status) {
      CaseEntity caseData = this.caseData;
      if (status.status == caseData.status) {
         return;
      }
      if (status == CaseStatus.CLOSED) {
         caseData.closed = DateTime.now();
      } else {
         caseData.closed = null;
      }

      this.caseData.status = status.status;
      this.markDirty();
   }

   public void removeFile(String uniqueId) {
      // Only the first pending file whose id matches, ignoring case, is removed. The case is
      // marked dirty even when no file matches.
      Iterator<FileEntity> iterator = this.fileState.pendingItems.iterator();

      while (iterator.hasNext()) {
         FileEntity file = iterator.next();
         if (file.uniqueId.equalsIgnoreCase(uniqueId)) {
            // The list is changed directly rather than through the iterator, so the loop must stop
            // right after this removal instead of advancing the iterator again.
            this.fileState.pendingItems.remove(file);
            break;
         }
      }

      this.markDirty();
   }

   /**
    * Position 0 is the none label, and positions from 1 follow getGroupMembers for the case's
    * group, matching setAssigneeIndex and getAssigneeIndex.
    */
   public List<String> getAssigneeNames(Context context) {
      ArrayList list = new ArrayList<>();
      list.add(context.getString(R.string.view_main_case_item_detail_assignee_none));
      list.addAll(this.getGroupMembers(this.caseData.groupId).map(CaseValueExtractor.INSTANCE));
      return list;
   }

   public void setAssigneeIndex(int assigneeIndex) {
      int oldIndex = this.getAssigneeIndex();
      if (oldIndex == assigneeIndex) {
         return;
      }
      if (assigneeIndex == 0) {
         this.caseData.assigneeId = null;
      } else {
         CaseEntity caseData = this.caseData;
         // Position 2 picks the second member because position 0 is none. The index must not
         // exceed the member count.
         caseData.assigneeId = ((GroupMemberEntity) this.getGroupMembers(caseData.groupId).get(assigneeIndex - 1)).uniqueId;
      }

      this.markDirty();
   }

   public String getDescription() {
      String description = this.caseData.description;
      return description == null ? "" : description;
   }

   /**
    * The old text is trimmed before the comparison, but the new text is stored as given: an old
    * "note " and a new "note" count as equal and nothing changes. description must not be null.
    */
   public void setDescription(String description) {
      String oldDescription = this.caseData.description;
      if (!description.equals(oldDescription == null ? "" : oldDescription.trim())) {
         this.caseData.description = description;
         this.markDirty();
      }
   }

   public String getTitle() {
      String name = this.caseData.name;
      return name == null ? "" : name;
   }

   /**
    * Gives the deadline's date in the locale's medium date format, or a placeholder string when
    * there is no deadline.
    */
   public String getDeadlineText(Context context) {
      DateTime deadline = this.caseData.deadline;
      if (deadline == null) {
         return context.getString(R.string.view_main_case_item_detail_deadline_date_placeholder);
      }
      return StringUtils.formatDateTime(DateTimeFormat.mediumDate(), deadline);
   }

   public String getDeadlineTime() {
      DateTime deadline = this.caseData.deadline;
      return deadline == null ? "--:--" : StringUtils.formatDateTime(DateTimeFormat.shortTime(), deadline);
   }

   public boolean isDirty() {
      return this.dirty.getValue() == null ? false : this.dirty.getValue().booleanValue();
   }

   public int getStatusColor(Context context) {
      return this.caseData.isClosed() ? ContextCompat.getColor(context, R.color.casePriorityGrayColor) : ContextCompat.getColor(context, R.color.caseNoteGrayTintLight);
   }

   /**
    * The checks run in this order: the current user as owner gives PRIVATE, another user gives
    * OTHER_USER, a group gives GROUP, then the organization flag gives ORGANIZATION. A case with
    * none of these is also PRIVATE. Because the user is checked before the group, a case with both
    * counts as a user case.
    */
   public final CaseDetailViewModel.Ownership getOwnership() {
      CaseDetailViewModel.Ownership ownership = CaseDetailViewModel.Ownership.PRIVATE;
      if (this.currentUser.uniqueId.equals(this.caseData.userId)) {
         return ownership;
      } else if (this.caseData.userId != null) {
         return CaseDetailViewModel.Ownership.OTHER_USER;
      } else if (this.caseData.groupId != null) {
         return CaseDetailViewModel.Ownership.GROUP;
      } else {
         return this.caseData.organizationCase ? CaseDetailViewModel.Ownership.ORGANIZATION : ownership;
      }
   }

   public boolean isGroupOwned() {
      return this.getOwnership() == CaseDetailViewModel.Ownership.GROUP && !this.caseData.isClosed();
   }

   /**
    * True for a closed case owned by a group or by another user.
    */
   public boolean isShared() {
      CaseDetailViewModel.Ownership ownership = this.getOwnership();
      return (ownership == CaseDetailViewModel.Ownership.GROUP
            || ownership == CaseDetailViewModel.Ownership.OTHER_USER)
         && this.caseData.isClosed();
   }

   /**
    * A private case that still carries a group id maps to 0. Otherwise the result is the group's
    * position in getGroups plus one. A group missing from that list, such as one that forbids
    * adding cases, gives -1 + 1 = 0, the private entry.
    */
   public int getGroupIndex() {
      if (this.getOwnership() == CaseDetailViewModel.Ownership.PRIVATE && this.caseData.groupId != null) {
         return 0;
      }
      return this.getGroups().ids().indexOf(this.caseData.groupId) + 1;
   }

   /**
    * An assignee no longer among the group members also yields -1 + 1 = 0.
    */
   public int getAssigneeIndex() {
      if (TextUtils.isEmpty(this.caseData.assigneeId)) {
         return 0;
      }
      // Position 0 is the "none" entry of getAssigneeNames.
      return this.getGroupMembers(this.caseData.groupId).ids().indexOf(this.caseData.assigneeId) + 1;
   }

   /**
    * Returns -1 when the priority is not one of the four keys of priorityLabels, for example when
    * it is null.
    */
   public int getPriorityIndex() {
      Priority priority = this.caseData.priority;
      return ((ArrayList) this.priorityLabels.keys()).indexOf(priority);
   }

   /**
    * A null context gives an empty list. Otherwise each resource id is resolved in key order, so
    * label positions match getPriorityIndex.
    */
   public List<String> getPriorityLabels(Context context) {
      if (context == null) {
         return new ArrayList<>();
      }
      ArrayList<String> labels = new ArrayList<>();
      for (Integer labelId : (ArrayList<Integer>) (ArrayList) this.priorityLabels.values()) {
         labels.add(context.getString(labelId.intValue()));
      }
      return labels;
   }

   public int getStatusIndex() {
      // The stored status value is turned into a CaseStatus before its position is looked up. The
      // result is -1 if it is not among the three keys.
      CaseStatus status = CaseStatus.of(this.caseData.status);
      return ((ArrayList) this.statusLabels.keys()).indexOf(status);
   }

   public List<String> getStatusLabels(Context context) {
      ArrayList<String> labels = new ArrayList<>();
      for (Integer labelId : (ArrayList<Integer>) (ArrayList) this.statusLabels.values()) {
         labels.add(context.getString(labelId.intValue()));
      }
      return labels;
   }

   /**
    * In-progress cases count as open; only the closed status value does not.
    */
   public boolean isOpen() {
      return this.caseData.status != CaseStatus.CLOSED.status;
   }

   public boolean hasDeadline() {
      return this.caseData.deadline != null;
   }

   /**
    * Deadlines are compared by milliseconds, so the same instant in another time zone changes
    * nothing. Clearing an empty deadline, or a change where only one side is null, still marks the
    * case dirty.
    */
   public void setDeadline(DateTime deadline) {
      DateTime oldDeadline = this.caseData.deadline;
      if (deadline != null && oldDeadline != null && deadline.getMillis() == oldDeadline.getMillis()) {
         return;
      }

      this.caseData.deadline = deadline;
      this.markDirty();
   }

   /**
    * A case without a name is not saved, and state stays as it was. A new case gets its creation
    * time and keeps the NEW state, and any other case becomes CHANGED. CaseSaver runs on an io
    * thread with results on the main thread: success goes to SyncStartAction, and an error becomes
    * a failure in state.
    */
   public void save() {
      String name = this.caseData.name;
      if (name == null || name.length() == 0) {
         return;
      }

      CaseEntity caseData = this.caseData;
      if (caseData.changeState == CaseEntity.ChangeState.NEW) {
         caseData.created = DateTime.now();
      } else {
         caseData.changeState = CaseEntity.ChangeState.CHANGED;
      }

      this.state.setValue(new LoadState(LoadState.LoadStateType.LOADING));
      CaseSaver operation = new CaseSaver(this);
      io.reactivex.disposables.Disposable subscription = io.reactivex.Completable.create(operation).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SyncStartAction(this), new CaseErrorConsumer(this));
      this.disposables.add(subscription);
   }

   /**
    * A null case starts a new one owned by the current user. Files load on the calling thread:
    * each stored relation whose file exists and is not a download is added to items. A passed-in
    * list becomes pendingItems. Otherwise pendingItems starts with the stored files too, so a save
    * without file edits deletes and adds no relations.
    */
   public CaseDetailViewModel(CaseLoader caseRepository, StatusDao fileRepository, RelationDao relationRepository, RecordLoader userProvider, RecordDao memberRepository, ItemDao groupRepository, CaseChildLoader noteRepository, GroupDao groupRelationRepository, SyncRequester syncRepository, CaseEntity caseData, ArrayList<FileEntity> files) {
      this.currentUser = userProvider.current();
      if (caseData == null) {
         this.caseData = new CaseEntity();
         this.caseData.userId = this.currentUser.uniqueId;
      } else {
         this.caseData = caseData;
      }
      this.currentCase = this.caseData;

      this.caseRepository = caseRepository;
      this.fileRepository = fileRepository;
      this.relationRepository = relationRepository;
      this.groupRelationRepository = groupRelationRepository;
      this.memberRepository = memberRepository;
      this.groupRepository = groupRepository;
      this.noteRepository = noteRepository;
      this.syncRepository = syncRepository;
      this.statusLabels = new LabelMap<>();
      this.statusLabels.put(CaseStatus.OPEN, R.string.view_main_case_item_status_open);
      this.statusLabels.put(CaseStatus.IN_PROGRESS, R.string.view_main_case_item_status_inprogress);
      this.statusLabels.put(CaseStatus.CLOSED, R.string.view_main_case_item_status_closed);
      this.priorityLabels = new LabelMap<>();
      this.priorityLabels.put(Priority.CRITICAL, R.string.view_main_case_item_priority_critical);
      this.priorityLabels.put(Priority.HIGH, R.string.view_main_case_item_priority_high);
      this.priorityLabels.put(Priority.MEDIUM, R.string.view_main_case_item_priority_medium);
      this.priorityLabels.put(Priority.LOW, R.string.view_main_case_item_priority_low);
      this.fileState = new CaseFileState(relationRepository, fileRepository, this.caseData);
      CaseFileState fileState = this.fileState;
      if (files != null) {
         fileState.items.clear();
         fileState.pendingItems.clear();

         for (FileRelationEntity relation : fileState.relationDao.getCases(fileState.caseEntity.uniqueId)) {
            FileEntity file = (FileEntity) fileState.fileDao.findById(relation.fileId);
            if (file != null && !file.isDownload()) {
               fileState.items.add(file);
            }
         }
         this.disposables.add(io.reactivex.Completable.complete().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EmitEmptyAction(this), new ErrorNotifier(this)));
         // Pending files handed in by the caller replace the stored ones.
         fileState.pendingItems = files;
      } else {
         fileState.items.clear();
         fileState.pendingItems.clear();

         for (FileRelationEntity relation : fileState.relationDao.getCases(fileState.caseEntity.uniqueId)) {
            FileEntity file = (FileEntity) fileState.fileDao.findById(relation.fileId);
            if (file != null && !file.isDownload()) {
               fileState.items.add(file);
               fileState.pendingItems.add(file);
            }
         }
         this.disposables.add(io.reactivex.Completable.complete().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EmptyResultAction(this), new ErrorForwarder(this)));
      }

   }

   /**
    * The owner choices of a case: entry 0 is the private choice, then the groups in getGroups
    * order, as getGroupIndex counts them.
    */
   public List<String> getGroupLabels(Context context) {
      ArrayList<String> labels = new ArrayList<>();
      labels.add(context.getString(R.string.view_main_case_item_detail_owner_private));
      labels.addAll(this.getGroups().map(CaseKeyExtractor.INSTANCE));
      return labels;
   }

   /**
    * A case belongs to its user or to one group (see getOwnership): index 0 gives it to the
    * current user, any other index to that group of getGroups. The assignee, chosen for the old
    * owner, is cleared.
    */
   public void setGroupIndex(int groupIndex) {
      if (groupIndex == this.getGroupIndex()) {
         return;
      }
      if (groupIndex == 0) {
         this.caseData.userId = this.currentUser.uniqueId;
         this.caseData.groupId = null;
      } else {
         this.caseData.userId = null;
         this.caseData.groupId = this.getGroups().get(groupIndex - 1).uniqueId;
      }
      this.caseData.assigneeId = null;
      this.markDirty();
   }

   public enum Ownership {
      PRIVATE,
      OTHER_USER,
      GROUP,
      ORGANIZATION;
   }
}
