/*
 * Tests a record against the view model's search query: an exact match on the record number's
 * text, or a case-insensitive substring match on its name.
 */
package app.cases.overview;

import android.text.TextUtils;

import app.model.ExtendedRecord;

import java.util.function.Predicate;

public final class SearchFilter implements Predicate<ExtendedRecord> {
    public final CaseListViewModel model;

    public SearchFilter(CaseListViewModel model) {
        this.model = model;
    }

    @Override
    public boolean test(ExtendedRecord entity) {
        CaseListViewModel model = this.model;

        // An empty or null query matches no record, so an empty search shows nothing instead of
        // everything.
        if (TextUtils.isEmpty(model.searchQuery)) {
            return false;
        }

        // Missing number or title counts as empty text
        String number = entity.number == null ? "" : String.valueOf(entity.number);
        String title = entity.name != null ? entity.name : "";

        // For query "12", number 12 matches while 123 does not, but a name such as "Case 12a"
        // still matches by substring.
        return number.equals(model.searchQuery) ||
                title.toLowerCase().contains(model.searchQuery.toLowerCase());
    }
}
