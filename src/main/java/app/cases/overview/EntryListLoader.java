/*
 * Builds the ordered tab list for a Single. The current user's open-case count comes first, then
 * the group tabs sorted with TitleComparator, then a tab with the closed-case count last. Any
 * exception from the repository, the user provider or buildGroup goes to the emitter as an error
 * instead of a partial list.
 */
package app.cases.overview;

import app.overview.tab.MyTab;
import app.overview.tab.OverviewTab;
import app.overview.tab.RecentTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryListLoader implements io.reactivex.SingleOnSubscribe<List<Object>> {
    public final GroupListViewModel source;

    public EntryListLoader(GroupListViewModel source) {
        this.source = source;
    }

    @Override
    public void subscribe(io.reactivex.SingleEmitter<List<Object>> emitter) {
        GroupListViewModel source = this.source;

        try {
            List<Object> items = new ArrayList<>();
            List<OverviewTab> groups = new ArrayList<>();

            items.add(new MyTab(source.caseRepository.countOpenForUser(source.userProvider.current().uniqueId)));

            for (String key: source.caseRepository.listGroupIds()) {
                OverviewTab group = source.buildGroup(key);

                // Groups that buildGroup returns as null or with position 0 get no tab.
                if (group != null && group.position != 0) {
                    groups.add(group);
                }
            }

            Collections.sort(groups, TitleComparator.INSTANCE);
            items.addAll(groups);
            items.add(new RecentTab(source.caseRepository.countClosed()));
            emitter.onSuccess(items);
        } catch (Exception exception) {
            emitter.onError(exception);
        }
    }
}
