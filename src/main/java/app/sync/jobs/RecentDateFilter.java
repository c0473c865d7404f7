/*
 * Keeps documents whose lastUpdated calendar date lies fewer than maxDays whole days from the
 * reference date, in either direction.
 */
package app.sync.jobs;

import org.joda.time.DateTime;
import org.joda.time.Days;

import app.cache.entity.DocumentEntity;

public final class RecentDateFilter implements java.util.function.Predicate {
    public final int maxDays;
    public final DateTime date;

    public RecentDateFilter(DateTime date, int maxDays) {
        this.date = date;
        this.maxDays = maxDays;
    }

    @Override
    public final boolean test(Object o) {
        DocumentEntity entity = (DocumentEntity) o;
        // Example: reference on day 10, lastUpdated on day 3 gives -7; with maxDays 7 the absolute
        // value 7 is not below 7, so the document is dropped.
        int days = Days.daysBetween(date.toLocalDate(), entity.lastUpdated.toLocalDate()).getDays();
        return Math.abs(days) < maxDays;
    }
}
