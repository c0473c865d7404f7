/*
 * On completion, asks the sync repository to sync cases and then files, marks the presenter's case
 * data as synchronized, and sets a success load state.
 */
package app.cases.overview;

import app.cache.entity.CaseEntity;
import app.sync.SyncType;

public final class SyncStartAction implements io.reactivex.functions.Action {
    public final CaseDetailViewModel presenter;

    public SyncStartAction(CaseDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        CaseDetailViewModel presenter = this.presenter;

        presenter.syncRepository.requestSync(SyncType.SYNC_CASES);
        presenter.syncRepository.requestSync(SyncType.SYNC_FILES);

        presenter.caseData.changeState = CaseEntity.ChangeState.SYNCHRONIZED;
        presenter.state.setValue(LoadState.success());
    }
}
