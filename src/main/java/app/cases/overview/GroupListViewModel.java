/*
 * Supplies the group tabs of the overview. loadGroups runs EntryListLoader as a Single on an io
 * thread and passes the result to CaseListConsumer on the main thread, and errors to
 * IgnoreErrorConsumer. The constructor loads once, and each sync progress that reports the cases
 * done loads again. buildGroup turns a group id into a tab with a count of its open cases.
 */
package app.cases.overview;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.dao.CaseLoader;
import app.data.dao.StatusDao;
import app.data.dao.ItemDao;
import app.data.dao.RecordLoader;
import app.database.dao.filter.ContentDao;
import app.cache.entity.GroupEntity;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.NotClause;
import app.db.query.builder.clause.group.AndClause;
import app.data.schema.CasesTable;
import app.sync.state.SyncProgress;
import app.overview.tab.GroupTab;
import app.overview.tab.OverviewTab;

public class GroupListViewModel {

    /**
     * Holds each load subscription; every sync event that reports the cases done adds one more.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public final CaseLoader caseRepository;
    public final androidx.lifecycle.MutableLiveData<List<OverviewTab>> groupsLiveData = new androidx.lifecycle.MutableLiveData<>();
    public final ItemDao groupRepository;
    public final RecordLoader userProvider;


    public GroupListViewModel(StatusDao fileRepository, CaseLoader caseRepository, ItemDao groupRepository, RecordLoader userProvider) {
        this.caseRepository = caseRepository;
        this.groupRepository = groupRepository;
        this.userProvider = userProvider;
        this.loadGroups();
    }

    /**
     * Returns null when the group is not found or has no name. Otherwise it counts the group's
     * cases whose status is not closed and whose deleted flag is 0. A group with two open cases
     * and one closed case gets a tab count of 2.
     */
    public final GroupTab buildGroup(String groupId) {
        GroupEntity group = (GroupEntity) this.groupRepository.findById(groupId);
        if (group != null) {
            String name = group.name;
            if (name != null) {
                ContentDao caseRepository = this.caseRepository;
                UriClause casesFrom = new SelectClause(null, "COUNT(version)").from(CasesTable.CONTENT_URI);
                PrefixClause groupColumn = new PrefixClause(casesFrom, "group_id");
                EqualsClause sameGroup = new EqualsClause(groupColumn, groupId);
                AndClause afterGroup = new AndClause(sameGroup);
                PrefixClause statusColumn = new PrefixClause(afterGroup, "status");
                NotClause notStatus = new NotClause(statusColumn);
                EqualsClause notClosed = new EqualsClause(notStatus, "closed");
                AndClause afterStatus = new AndClause(notClosed);
                PrefixClause deletedColumn = new PrefixClause(afterStatus, "deleted");
                int openCaseCount = caseRepository.readFirstInt(
                        caseRepository.queryCursor(new EqualsClause(deletedColumn, "0").build()));
                return new GroupTab(groupId, name, openCaseCount);
            }
        }

       return null;
    }

    /**
     * Each call starts a separate load, and a later call does not cancel an earlier one.
     */
    public final void loadGroups() {

        EntryListLoader operation = new EntryListLoader(this);

        io.reactivex.disposables.Disposable subscription = io.reactivex.Single.create(
                operation)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CaseListConsumer(this), new IgnoreErrorConsumer(this));

        disposables.add(subscription);
    }
    /**
     * Not sticky, unlike the case list, so only progress posted after registration triggers a
     * reload.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onSyncThreadUpdateEvent(SyncProgress progress) {
        if (progress.isCasesDone()) {
            this.loadGroups();
        }
    }
}
