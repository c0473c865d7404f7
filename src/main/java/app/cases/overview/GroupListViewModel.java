package app.cases.overview;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.dao.CaseLoader;
import app.main.core.common.local.dao.FileDao;
import app.data.dao.GroupDao;
import app.main.core.common.local.dao.UserProvider;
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

/**
 * Builds the group tabs of the overview and reloads them after cases finish syncing.
 */
public class GroupListViewModel {

    public final h.b.p.a disposables = new h.b.p.a();

    public final CaseLoader caseRepository;
    public final f.p.o_2<List<OverviewTab>> groupsLiveData = new f.p.o_2<>();
    public final GroupDao groupRepository;
    public final UserProvider userProvider;


    public GroupListViewModel(FileDao fileRepository, CaseLoader caseRepository, GroupDao groupRepository, UserProvider userProvider) {
        this.caseRepository = caseRepository;
        this.groupRepository = groupRepository;
        this.userProvider = userProvider;
        // This call must stay after the field assignments, or the load would see null
        // repositories.
        this.loadGroups();
    }

    /**
     * Returns null for an unknown group or one without a name.
     */
    public final GroupTab buildGroup(String groupId) {
        GroupEntity group = (GroupEntity) this.groupRepository.findById(groupId);
        if (group != null) {
            String name = group.name;
            if (name != null) {
                ContentDao caseRepository = this.caseRepository;
                // Counts cases of the group whose status is not "closed" and that are not deleted.
                // For example, 5 cases with 2 closed and 1 open but deleted gives 2.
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

    public final void loadGroups() {

        EntryListLoader operation = new EntryListLoader(this);

        h.b.p.b_2 subscription = new h.b.r.d.d.a<>(
                operation)
                .i(h.b.t.a.b)
                .f(h.b.o.a.a.a())
                .g(new GroupTabsConsumer(this), new GroupErrorConsumer(this));

        disposables.b(subscription);
    }
    /**
     * Unlike CaseListViewModel this subscription is not sticky, so only events posted after
     * registration trigger a reload.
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
